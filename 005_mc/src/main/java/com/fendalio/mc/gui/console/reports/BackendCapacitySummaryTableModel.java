/*
 * Table model that shows a vector of BCRAvmgrTreeNode objects in one column, each row displaying
 * the node's full display name. populateCells swaps in a new row vector and tells listeners the
 * whole table changed. getValueAt(int) hands back the node itself for a row. setValueAt ignores
 * its input, so cells never change through the table.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;

import java.util.Vector;
import java.util.logging.Logger;

/**
 * BackendCapacitySummaryTableModel
 *  
 */
@SuppressWarnings("serial")
public class BackendCapacitySummaryTableModel extends MCSortTableModel {
    
    private Logger logger = Logger.getLogger(getClass().getName());
    
    // columns
    public final static int CNT = 1;
    public final static int NAME = 0;
    
    /**
     * constructor
     */
    public BackendCapacitySummaryTableModel(String sColHeader) {
        
        // colNames and colTypes are sized by CNT, so the model has exactly one column, at index
        // NAME.
        colNames = new String[CNT]; // col count        
        colTypes = new Class[CNT];
        colNames[NAME] = sColHeader;
        colTypes[NAME] = String.class; 
        
    } // BackendCapacitySummaryTableModel()

    /* (non-Javadoc)
     * @see com.fendalio.mc.gui.console.MCSortTableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {
        
        BCRAvmgrTreeNode node = (BCRAvmgrTreeNode)data.get(row);        
        switch (col) {
            case NAME:  return node.getNodeFullDispName(); 
            // Any column other than NAME yields null.
            default:    return null;
        }
    } // public Object getValueAt(int row, int col)

    /* (non-Javadoc)
     * @see com.fendalio.mc.gui.console.MCSortTableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int row, int col) {        
    } // setValueAt(Object value, int row, int col)
    
    public void populateCells (Vector<BCRAvmgrTreeNode> v) {
        logger.fine("DEBUG: Backend Capacity - populate selected domains/clients summaries");

        // The caller's vector becomes the row list itself, so rows follow later changes to that
        // vector; fireTableDataChanged then makes attached tables reread every row.
        data = v;
        fireTableDataChanged();
    }
    
    public Object getValueAt(int row) { 
        // Empty data or a negative row gives null, e.g. row -1 returns null without reaching
        // data.get.
        if (data.size() == 0 || row < 0) {
            return null;
        }

        return (BCRAvmgrTreeNode)data.get(row);
    } // getValueAt(int row)

    public void refreshRow(int row) {
        // Notifies listeners that only this one row changed, rather than the whole table.
        fireTableRowsUpdated(row, row); 
    } // refreshRow(int row)
    
    public void updateValueAt(Object value, int row, int col) { 
        // setValueAt does nothing, so this call only fires a full data-changed notice.
        setValueAt(value, row, col);
        fireTableDataChanged();
    } // void updateValueAt(Object value, int row, int col)


} // class BackendCapacitySummaryTableModel extends MCSortTableModel
