/*
 * Supplies named empty borders for spacing dashboard panels. BORDER is an even 5-pixel margin, and
 * the others add 7-pixel gaps on the bottom and/or right, with insets given as top, left, bottom,
 * right. setBorder replaces the border of that shared constant everywhere it is used.
 */
package com.fendalio.mc.gui.console.dashboard;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public enum DashboardBorderEnum {
  
  BORDER (BorderFactory.createEmptyBorder(5,5,5,5)),
  UPPER_LEFT (BorderFactory.createEmptyBorder(0,0,7,7)),
  UPPER_RIGHT (BorderFactory.createEmptyBorder(0,0,7,0)),
  LOWER_LEFT (BorderFactory.createEmptyBorder(0,0,0,7)),
  LOWER_RIGHT (BorderFactory.createEmptyBorder(0,0,7,0));
  
  DashboardBorderEnum(Border border) {
    this.border = border;
  }
  
  private Border border;

  public Border getBorder() {
    return border;
  }

  public void setBorder(Border border) {
    this.border = border;
  }
}
