/*
 * Renders a table cell holding a byte count as right-aligned text in the units chosen by
 * ByteUtils.formatUnits, with the exact count in the tooltip.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.util.ByteUtils;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FileSizeRenderer extends DefaultTableCellRenderer {
  
  private static DecimalFormat df = new DecimalFormat("#,##0");

  public Component getTableCellRendererComponent(JTable table,
                                 Object value,
                                 boolean isSelected,
                                 boolean hasFocus,
                                 int row,
                                 int column) {
    Component rendered = super.getTableCellRendererComponent(table,
        value,
        isSelected,
        hasFocus,
        row,
        column);

    // Cell values must be Double or null. Null and values at or below zero display 0, and only
    // null clears the tooltip. Example: 1234567.0 gets the tooltip 1,234,567 bytes.
    Double size = (Double) value;
    String text = null;

    setHorizontalAlignment(RIGHT);

    if (null != size) {
      if (size.doubleValue() <= 0) {
        text = "0";
      } else {
        text = ByteUtils.formatUnits(size);
      }
    } else {
      text = "0";
    }
    setText(text);
    if (null != size) {
      setToolTipText(df.format(size) + " bytes");
    } else {
      setToolTipText(null);
    }

    
    return rendered;
  }
}
