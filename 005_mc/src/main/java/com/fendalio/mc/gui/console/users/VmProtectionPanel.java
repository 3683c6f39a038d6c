/*
 * Shows a sortable table of virtual-machine protection status for one vCenter client, with a row
 * count above it. _init wraps a VmProtectionTableModel in a TableSorter, installs the sorter as
 * the table's model and hands it back to the data model; column sort requests come back through
 * doTableSorting. addData and removeData forward to the model and update the count label.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;

public class VmProtectionPanel extends JPanel {
  private MCSortTable table = null;
  private VmProtectionTableModel dm = null;
  private JLabel lblCount = new JLabel();
  
  //--Constructor(s)
  
  public VmProtectionPanel() {
    setLayout(new BorderLayout());
    _init();
  } // VmProtectionPanel
  
  private void _init() {
    try {
      dm = new VmProtectionTableModel();

      table = new MCSortTable(dm) {
            public void tableChanged(TableModelEvent e) {
              super.tableChanged(e);
              repaint();
            }
            
            public void doTableSort(int col, Integer order) {
              doTableSorting(col, order);
            } // doTableSort
    
            public boolean isColumnSortable(int col) {
              return true;
            } // isColumnSortable
    
            public void doSetWidthOfCols() {}
          };
      TableSorter sorter = new TableSorter(dm);
      table.setModel(sorter);
      table.setColumnSelectionAllowed(false);
      dm.setSorter(sorter);
      MCScrollPane scrlPane = new MCScrollPane(table);
      add(lblCount, BorderLayout.NORTH);
      add(scrlPane, BorderLayout.CENTER);
      
      table.doLayout();
    } catch (Exception e) {
      MCException.logException(e);
    }
  } // init

  private void doTableSorting(int col, Integer order) {
    try {
      // Relies on _init having installed the TableSorter as the table model; otherwise the cast
      // fails and the exception is logged.
      TableSorter sorter = (TableSorter)table.getModel();
      // Any order other than ORDER_ASCENDING sorts descending.
      sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
    } catch (Exception e) {
      MCException.logException(e);
    } // catch
  }  // doTableSorting

  public void removeData() {
    dm.removeData();
    lblCount.setText("");
  }
  
  public void addData(String vcCid){
    try{
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      dm.addData(vcCid);
      // dm.addData appends to the rows already loaded, so the count includes earlier loads that
      // removeData has not cleared.
      lblCount.setText("Number of virtual machines: " + table.getRowCount());
    } finally {
      // Restores the normal cursor even when loading throws.
      setCursor(Cursor.getDefaultCursor());
    }
  }
} // class VmProtectionPanel
