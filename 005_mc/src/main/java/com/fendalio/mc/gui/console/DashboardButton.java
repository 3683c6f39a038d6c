package com.fendalio.mc.gui.console;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ButtonUI;

/**
 * Shared class for the buttons on the dashboard.
 *
 */

public class DashboardButton extends JButton
{

  public DashboardButton(ImageIcon imageIcon)
  {
    super(imageIcon);
  }

  public DashboardButton()
  {
  }

  /**
   * Sets up a common button UI for all buttons on the dashboard.
   *
   * @param ui the UI delegate to install
   */
  @Override
  public void setUI(ButtonUI ui)
  {
    // JButton calls setUI from its constructor and on every look-and-feel change, so the flat
    // style is reapplied each time.
    super.setUI(ui);
    this.setOpaque(false);
    this.setContentAreaFilled(false);
    this.setFocusPainted(false);
    // Leaves a 1 px gap on the right only.
    this.setBorder(new EmptyBorder(0, 0, 0, 1));
  }
}
