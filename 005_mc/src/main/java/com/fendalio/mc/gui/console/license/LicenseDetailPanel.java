/*
 * Panel with a preferred size of 400x355 that keeps the model number it was built with. In jbInit
 * it defines the two column headers, Component and Quantity, and switches to absolute positioning.
 */
package com.fendalio.mc.gui.console.license;

import com.fendalio.mc.gui.console.MCDefaultTableModel;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * This panel shows itemized components for a particular licensed bundle.
 * ModelNmber is Licensed Component ID in MCS speak.
 */

public class LicenseDetailPanel extends JPanel
{
  Vector<String> colsVector;
  JLabel lblModelNum = new JLabel();
  JLabel lblModelNumData = new JLabel();
  JLabel lblModelName = new JLabel();
  JLabel lblModelNameData = new JLabel();
  MCDefaultTableModel dmTableModel;
  MCScrollPane scrollPaneMDetail;
  JTable tableModelDetail;
  String modelNum;
  //******************************************************************************************************************
  public LicenseDetailPanel(String modelNum)
  {
    this.setPreferredSize(new Dimension(400, 355));
    this.modelNum = modelNum;
    // Any exception from jbInit goes to MCExceptionHandler instead of propagating, so the
    // constructor still returns a panel even when setup stops partway.
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      MCExceptionHandler.handleException(this, e);
    }
  }


  //******************************************************************************************************************
  private void jbInit() throws Exception
  {
    // Header names in display order: column 0 is Component and column 1 is Quantity.
    colsVector = new Vector<String>();
    colsVector.add("Component");
    colsVector.add("Quantity");

    // With a null layout, any child added later needs explicit bounds or it will not appear.
    setLayout(null);

  }
}
