/*
 * Detail panel for one component that stores the name it is given and uses absolute positioning.
 * jbInit builds a three-column header list, adds the scroll pane, the button and the two labels,
 * and puts the table into the scroll pane's viewport. Exceptions from jbInit are passed to
 * MCExceptionHandler.
 */
package com.fendalio.mc.gui.console.license;

import com.fendalio.mc.gui.console.MCDefaultTableModel;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class ComponentDetailPanel extends JPanel 
{
  Vector<String> colsVector;
  MCDefaultTableModel dmTableModel;
  JLabel lblCompType = new JLabel();
  JLabel lblCompTypeData = new JLabel();
  MCScrollPane scrollPaneMDetail;
  JTable tableModelDetail;
  JButton btnViewLicensedClients = new JButton();
  String component;

  public ComponentDetailPanel(String component)
  {
    setPreferredSize(new Dimension(400,355));
    this.component = component;
    try 
    {
      jbInit();
    } 
    catch (Exception e) 
    {
      MCExceptionHandler.handleException(this, e);
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(null);

    colsVector = new Vector<>();
    colsVector.add("Model #");
    colsVector.add("Model Name");
    colsVector.add("Quantity");

    // The inner try reports failures while adding components on their own, after the column
    // headers are already in place.
    try 
    {      
      add(scrollPaneMDetail, null);
      add(btnViewLicensedClients, null);
      add(lblCompTypeData, null);
      add(lblCompType, null);
      scrollPaneMDetail.getViewport().add(tableModelDetail, null);
    }
    catch (Exception e) 
    {
      MCExceptionHandler.handleException(this, e);
    }
  }
}
