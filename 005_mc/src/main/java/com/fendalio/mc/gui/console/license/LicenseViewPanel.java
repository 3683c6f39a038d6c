/*
 * Panel meant to list licensed bundles in a table with the columns Model #, Model Name and Start
 * Date. The constructor sets BorderLayout and rebuilds the shared column vector.
 * getSelectedComponent reads column 0 of the selected row from the static table model, and
 * showLicenseDetailDialog hands that value to a new LicenseDetailDialog.
 */
package com.fendalio.mc.gui.console.license;

import com.fendalio.mc.gui.console.MCDefaultTableModel;
import com.fendalio.mc.gui.console.MCScrollPane;

import java.awt.BorderLayout;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * This tabbed panel shows for a particular bundle: model#, model name, start date.
 */

public class LicenseViewPanel extends JPanel
{
  /**
   * These fields are static, so each new LicenseViewPanel replaces the vector that every instance
   * shares.
   */
  static Vector<String> colsVector;
  static MCDefaultTableModel dmTableModel;
  JTable table;
  MCScrollPane scroll;

  //******************************************************************************************************************
  public LicenseViewPanel()
  {
    this.setLayout(new BorderLayout());
    colsVector = new Vector<String>();
    colsVector.add("Model #");
    colsVector.add("Model Name");
    colsVector.add("Start Date");
  }


 //******************************************************************************************************************
  public static void updateTableData()
  {
  }

  //******************************************************************************************************************
  public void showLicenseDetailDialog()
  {
    LicenseDetailDialog ldd = new LicenseDetailDialog(null, getSelectedComponent());
    ldd.show();
  }

 //******************************************************************************************************************
  public String getSelectedComponent()
  {
    // returns the Licensed Component ID of the selected table row
    String modelNum = null;
    // getSelectedRow returns -1 when nothing is selected, and that -1 goes to getValueAt
    // unchanged. It is a view index used directly as a model row, which holds only while rows are
    // not sorted or filtered.
    int row = table.getSelectedRow();
    // Column 0 is Model #, following the colsVector order. The cast expects that cell to hold a
    // String.
    modelNum = (String)dmTableModel.getValueAt(row, 0);
    // Logged at FINE level, so it appears only when the logger's level allows it.
    Logger.getLogger(this.getClass().getName()).fine("modelNum is " + modelNum);
    return modelNum;
  }

}
