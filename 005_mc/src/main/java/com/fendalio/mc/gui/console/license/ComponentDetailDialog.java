/*
 * Modal Component Detail dialog, 400 by 420 pixels, that hands the component name to a new
 * ComponentDetailPanel placed in the center. It uses the base dialog's read-only button set and
 * closes when Close is pressed.
 */
package com.fendalio.mc.gui.console.license;

import com.fendalio.mc.gui.console.MCDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class ComponentDetailDialog extends MCDialog 
{
  JFrame parent;
  String component;
  ComponentDetailPanel pnlComponentDetail;

  public ComponentDetailDialog(JFrame parent,String component)
  {
    super(parent, "Component Detail", true);
    this.parent = parent;
    this.component = component;
    pnlComponentDetail = new ComponentDetailPanel(component);

    setSize(400,420);
    getContentPane().add(pnlComponentDetail, BorderLayout.CENTER);

    setReadOnlyButtons();
    btnClose.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close();
      }
    });
  }

  public void updateForPrivileges()
  {
  }
}
