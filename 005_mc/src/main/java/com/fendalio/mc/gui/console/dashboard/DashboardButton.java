/*
 * A flat, text-only button showing bold, centred 15-point text with no fill, border or opaque
 * background. Its text starts as "0".
 */
package com.fendalio.mc.gui.console.dashboard;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ButtonUI;

public class DashboardButton extends JButton {

  public DashboardButton() {
    super();
    setFont(getFont().deriveFont((float) 15).deriveFont(Font.BOLD));
    setHorizontalAlignment(SwingConstants.CENTER);
    setHorizontalTextPosition(SwingConstants.CENTER);
    setContentAreaFilled(false);
    setBorderPainted(false);
    setOpaque(false);
    setText("0");
  }

  /**
   * Swing calls setUI from the JButton constructor and again on every look-and-feel update.
   * Resetting the border here keeps it empty after a theme change that would otherwise install the
   * default border.
   */
  @Override
  public void setUI(ButtonUI ui) {
    super.setUI(ui);
    setBorder(new EmptyBorder(0, 0, 0, 0));
  }
}
