/*
 * Component table view whose constructor uses BorderLayout and fills a five-name column list.
 * colsVector and dmTableModel are static, so each new panel replaces the list shared by all
 * instances. getSelectedComponent reads column 0 of the table's selected row from the shared
 * model, and showComponentDetailDialog opens a detail dialog for that name with no parent frame.
 * updateTableData is the static hook EnterLicensePanel calls after an accepted license.
 */
package com.fendalio.mc.gui.console.license;

import com.fendalio.mc.gui.console.MCDefaultTableModel;
import com.fendalio.mc.gui.console.MCScrollPane;

import java.awt.BorderLayout;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTable;

public class ComponentViewPanel extends JPanel 
{
  JTable table;
  static Vector<String> colsVector;
  static MCDefaultTableModel dmTableModel;
  MCScrollPane scroll;

  public ComponentViewPanel()
  {
    setLayout(new BorderLayout());
    colsVector = new Vector<String>();
    colsVector.add("Component Type");
    colsVector.add("Status");
    colsVector.add("Expiration Date");
    colsVector.add("Quantity");
    colsVector.add("In-use");
  }

  public void showComponentDetailDialog()
  {
    ComponentDetailDialog cdd = new ComponentDetailDialog(null, getSelectedComponent());
    cdd.show();
  }

  //Auxiliary methods

  public String getSelectedComponent()
  {
    String component = null;
    int row = table.getSelectedRow();
    component = (String)dmTableModel.getValueAt(row, 0);
    Logger.getLogger(getClass().getName()).fine("component is " + component);
    return component;
  }
  
  //method to be called when a new license has been entered
  public static void updateTableData() {
  }

}
