/*
 * Wraps an MCToolBar in a panel with a preferred size of 790x38 and a raised bevel border. The
 * toolbar sits in the NORTH slot of a BorderLayout, and callers reach it through getToolbar and
 * reach its refresh button through getBtnRefresh.
 */
package com.fendalio.mc.gui.console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class ToolbarPanel extends JPanel
{
   private MCToolBar toolBar;
   
   /**
    * Bevel colours in BorderFactory order: outer and inner highlight are white and light gray,
    * outer shadow is the company colour and inner shadow is dark gray.
    */
   Border border3 = BorderFactory.createBevelBorder(
      BevelBorder.RAISED, 
      Color.white, 
      Color.lightGray,
      MCResource.getCompanyColor(),
      Color.darkGray);
      
   public ToolbarPanel()
   {
      this.setPreferredSize(new Dimension(790,38));
      this.setBorder(border3);
      this.setLayout(new BorderLayout());

      toolBar = new MCToolBar();
      toolBar.setRollover(true);
      this.add(toolBar, BorderLayout.NORTH);
   }

   /**
    * Returns the toolbar
    * @return - MCToolBar
    */
   public MCToolBar getToolbar()
   {
      return (toolBar);
   }
   
   /**
    * Returns the refresh button
    * @return - JButton (refresh button)
    */
   public JButton getBtnRefresh() 
   {
      return toolBar.getBtnRefresh();
   }
} // class ToolbarPanel
