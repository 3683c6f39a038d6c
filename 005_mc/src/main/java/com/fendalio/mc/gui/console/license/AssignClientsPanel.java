/*
 * Builds the client-assignment panel as a two-tab pane, Avtar and Rman, that fills the center of
 * this panel. Only the Avtar tab gets content. On the left is a bottom-tabbed pane switching
 * between listAllClients and listGroupView, in the middle are the >> and << buttons, and on the
 * right is the listLicensedAvtar list. The constructor runs jbInit and sends any exception it
 * throws to MCExceptionHandler.
 */
package com.fendalio.mc.gui.console.license;

import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTabbedPane;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class AssignClientsPanel extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  MCTabbedPane tabbedPane = new MCTabbedPane();
  JPanel pnlAvtar = new JPanel();
  JPanel pnlRman = new JPanel();
  JList listAllClients = new JList();
  JLabel lblAllClients = new JLabel();
  JButton btnAdd = new JButton();
  JButton btnRemove = new JButton();
  JList listLicensedAvtar = new JList();
  JLabel lblLicensed = new JLabel();
  MCTabbedPane tabbedPaneClientList = new MCTabbedPane();
  JList listGroupView = new JList();

  public AssignClientsPanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      MCExceptionHandler.handleException(this, ex);
    }
  }

  void jbInit() throws Exception
  {
    setLayout(borderLayout1);
    // With no layout manager, each child of the Avtar tab needs explicit bounds: the left column
    // spans x 10 to 174, the buttons x 191 to 244, and the right column starts at x 260.
    pnlAvtar.setLayout(null);
    listAllClients.setBorder(BorderFactory.createLoweredBevelBorder());
    lblAllClients.setToolTipText("");
    lblAllClients.setText("All clients:");
    lblAllClients.setBounds(new Rectangle(10, 7, 165, 20));
    btnAdd.setToolTipText("Add to Licensed Clients List");
    btnAdd.setMargin(new Insets(0, 0, 0, 0));
    btnAdd.setText(">>");
    btnAdd.setBounds(new Rectangle(191, 113, 53, 23));
    // Both buttons forward clicks to named handler methods.
    btnAdd.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnAdd_actionPerformed(e);
      }
    });
    btnAdd.setBorder(MCResource.getButtonBorder());
    btnRemove.setBounds(new Rectangle(191, 152, 53, 23));
    btnRemove.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnRemove_actionPerformed(e);
      }
    });
    btnRemove.setText("<<");
    btnRemove.setBorder(MCResource.getButtonBorder());
    btnRemove.setToolTipText("Remove from licensed clients list.");
    btnRemove.setMargin(new Insets(0, 0, 0, 0));
    // Starts at y 26, just under its label at y 6, and matches the left column's 164-pixel width.
    listLicensedAvtar.setBounds(new Rectangle(260, 26, 164, 282));
    listLicensedAvtar.setBorder(BorderFactory.createLoweredBevelBorder());
    lblLicensed.setBounds(new Rectangle(260, 6, 167, 22));
    lblLicensed.setText("Licensed Avtar clients:");
    lblLicensed.setToolTipText("");
    tabbedPaneClientList.setTabPlacement(JTabbedPane.BOTTOM);
    // Sits under the All clients label, which spans y 7 to 27, and is 26 pixels taller than the
    // licensed list.
    tabbedPaneClientList.setBounds(new Rectangle(10, 26, 164, 308));
    add(tabbedPane, BorderLayout.CENTER);
    tabbedPane.add(pnlAvtar,"Avtar");
    // The Rman tab is added with no children.
    tabbedPane.add(pnlRman,"Rman");
    pnlAvtar.add(lblAllClients, null);
    pnlAvtar.add(btnAdd, null);
    pnlAvtar.add(btnRemove, null);
    pnlAvtar.add(lblLicensed, null);
    pnlAvtar.add(listLicensedAvtar, null);
    pnlAvtar.add(tabbedPaneClientList, null);
    // These lists get no bounds of their own; the client tab pane sizes whichever tab is showing.
    tabbedPaneClientList.add(listAllClients,"Clients");
    tabbedPaneClientList.add(listGroupView,"By Group");
  }

  void btnAdd_actionPerformed(ActionEvent e)
  {
	  // Need to add code
  }

  void btnRemove_actionPerformed(ActionEvent e)
  {
	// Need to add code
  }
}
