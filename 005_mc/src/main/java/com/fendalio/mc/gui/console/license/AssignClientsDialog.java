/*
 * Modal Assign Clients dialog, 450 by 470 pixels, with an AssignClientsPanel in the center and a
 * column of two radio buttons, automatic and manual assignment, above it. The inherited Apply
 * button is hidden and Cancel calls close(). Choosing a radio button calls setWidgetsAuto or
 * setWidgetsManual.
 */
package com.fendalio.mc.gui.console.license;

import com.fendalio.mc.gui.console.MCDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AssignClientsDialog extends MCDialog 
{

  JFrame parent;
  AssignClientsPanel pnlAssignClients = new AssignClientsPanel();
  JPanel pnlTop = new JPanel();
  JRadioButton rdoAutoAssign = new JRadioButton("Automatic Assignment");
  JRadioButton rdoManualAssign = new  JRadioButton("Manual Assignment");
  ButtonGroup btnGroupAssign = new ButtonGroup();

  public AssignClientsDialog(JFrame parent)
  {
    super(parent, "Assign Clients", true);
    this.parent = parent;
    setSize(450,470);
    
    btnApply.setVisible(false);

    pnlTop.setLayout(new BoxLayout(pnlTop, BoxLayout.Y_AXIS));
    // The 170 by 1 rigid area sets the column's width, and the 200 by 47 preferred size leaves
    // room for the two radio rows beneath it.
    pnlTop.add(Box.createRigidArea(new Dimension(170,1)));
    pnlTop.setPreferredSize(new Dimension(200, 47));
    // The group makes the two choices mutually exclusive; neither is selected at start, so no
    // setup method runs until the user picks one.
    btnGroupAssign.add(rdoAutoAssign);
    btnGroupAssign.add(rdoManualAssign);
    pnlTop.add(rdoAutoAssign);
    pnlTop.add(rdoManualAssign);
    
    getContentPane().add(pnlAssignClients, BorderLayout.CENTER);
    getContentPane().add(pnlTop, BorderLayout.NORTH);

    btnCancel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close();
      }
    });
    
    rdoAutoAssign.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setWidgetsAuto();
      }
    });
    
    rdoManualAssign.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setWidgetsManual();
      }
    });
    
  }
  
  void setWidgetsAuto(){
	  // Need to add code
	  
  }
  
  void setWidgetsManual(){
	  // Need to add code
  }
  
  void setWidgetsEnabled(boolean value){
	// Need to add code
  }

  public void updateForPrivileges()
  {
  }
}
