/*
 * Holds a list of DdrNfsDatastoreInfo rows and shows each one as six string columns. doRefresh
 * replaces the whole list, and delete removes rows by datastore name after a successful removal.
 * The model also supplies per-column tooltip text to the table header.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.util.DdrNfsDatastoreInfo;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Provides the backing store for the Data Domain NFS datastore table.
 */
public class DdrNfsDatastoreTableModel extends com.fendalio.mc.gui.console.MCSortTableModel {

    /**
     * Must equal the number of column constants below and the length of toolTipStr.
     */
    private static final int CNT = 6;
    
    public static final int DATASTORE = 0;
    public static final int AGE = 1;
    public static final int VCENTER = 2;
    public static final int ESX = 3;
    public static final int VM = 4;
    public static final int VALID = 5;

    private String clname = this.getClass().getName();
    private Logger logger = Logger.getLogger(clname);

    /**
     * One tooltip per column, in column-index order; only the Valid column has text.
     */
    private String[] toolTipStr = { "", "", "", "", "", "If it is automatically created by Data Domain system commands" };

    public DdrNfsDatastoreTableModel() {
        super();
        myInit();
    }

    private void myInit() {
        this.colTypes = new Class[CNT];

        this.colTypes[DATASTORE] = java.lang.String.class;
        this.colTypes[VCENTER] = java.lang.String.class;
        this.colTypes[ESX] = java.lang.String.class;
        this.colTypes[VM] = java.lang.String.class;
        this.colTypes[AGE] = java.lang.String.class;
        this.colTypes[VALID] = java.lang.String.class;

        this.colNames = new String[CNT];
        this.colNames[DATASTORE] = "Datastore";
        this.colNames[VCENTER] = "vCenter";
        this.colNames[ESX] = "ESX Host";
        this.colNames[VM] = "Virtual Machine Created";
        // The newline splits the header over two lines for the multi-line header renderer.
        this.colNames[AGE] = "Age\n(hours)";
        this.colNames[VALID] = "Valid";
    }

    /*
     * Returns the value for the cell at columnIndex and rowIndex.
     */
    @Override
    public Object getValueAt(int row, int col) {
        // A bad row index or an element of the wrong type is logged, and "N/A" is returned instead
        // of an exception reaching the table.
        try {
            DdrNfsDatastoreInfo i = (DdrNfsDatastoreInfo) data.get(row);
            switch (col) {
            case DATASTORE:
                return i.getDatastore();
            case VCENTER:
                return i.getVcenter();
            case ESX:
                return i.getEsx();
            case VM:
                return i.getVm();
            case AGE:
                return i.getAge();
            case VALID:
                // The boolean flag is shown as "Yes" or "No" text, matching the String column
                // type.
                return (i.getIsValid()) ? "Yes" : "No";
            default:
                return "N/A";
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return "N/A";
    }

    public void doRefresh(ArrayList<DdrNfsDatastoreInfo> ddrNfsDatastoreInfo) {
        data.removeAllElements();
        // A null or empty list leaves the table empty; the list's elements are copied into data
        // rather than the list itself being kept.
        if (null != ddrNfsDatastoreInfo && 0 < ddrNfsDatastoreInfo.size()) {
            data.addAll(ddrNfsDatastoreInfo);
        }
        fireTableDataChanged();
    }

    public void delete(String dsName) {
        if (null != data) {
            // Iterating backwards means removing index i never shifts an element not yet checked;
            // every row with a matching name is removed, not only the first.
            for (int i = data.size() - 1; i >= 0; i--) {
                DdrNfsDatastoreInfo ddrNfsDsInfo = (DdrNfsDatastoreInfo) data.get(i);
                if (ddrNfsDsInfo.getDatastore().equals(dsName)) {
                    data.remove(i);
                }
            }
        }
        fireTableDataChanged();
    }
    
    public String[] getToolTipStr() {
        return toolTipStr;
    }
}
