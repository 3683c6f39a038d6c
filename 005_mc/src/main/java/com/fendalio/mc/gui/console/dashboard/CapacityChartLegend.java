/*
 * Builds a one-row legend for the capacity chart: a "Legend:" caption followed by four
 * swatch-and-text entries for the usage bands and for available space. The band limits and colours
 * come from DashboardPanelCapacity constants, so the legend tracks them.
 */
package com.fendalio.mc.gui.console.dashboard;

import info.clearthought.layout.TableLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class CapacityChartLegend extends JPanel {  
  
  public CapacityChartLegend() {
    buildGUI();
  }
  
  private void buildGUI() {
    
    double SPACE = 9;
    double PREF = TableLayout.PREFERRED;
    double FILL = TableLayout.FILL;
      
    // Columns 1, 3, 5, 7 and 9 hold items, and the even columns between them are 9-pixel spacers.
    // The FILL columns at both ends share the leftover width, which centres the row. Row 1 is the
    // only content row and sits between two 9-pixel gaps.
    double[][] layoutDim = {{FILL, PREF, SPACE, PREF, SPACE, PREF, SPACE, PREF, SPACE, PREF, FILL}, 
        {SPACE, PREF, SPACE}};
    
    this.setLayout(new TableLayout(layoutDim));
    
    int row = 1, col = 1;
    
    this.add(col + "," + row, getLabel("Legend:", null));
                    
    // Stepping by 2 skips the spacer column. After four steps col reaches 9, the last item column,
    // so adding another entry needs two more columns in layoutDim.
    col += 2;
    
    this.add(col + "," + row, getLabel("0-" + DashboardPanelCapacity.CAP_WARNING + "% used",
                                       new LegendIcon(false, DashboardPanelCapacity.GREEN_COLOR)));
    
    col += 2;
    
    this.add(col + "," + row, getLabel(DashboardPanelCapacity.CAP_WARNING + "-" + DashboardPanelCapacity.CAP_ERROR + "% used", 
                                       new LegendIcon(false, DashboardPanelCapacity.YELLOW_COLOR)));
    
    col += 2;
    
    this.add(col + "," + row, getLabel(">" + DashboardPanelCapacity.CAP_ERROR + "% used", 
                                       new LegendIcon(false, DashboardPanelCapacity.RED_COLOR)));
    
    col += 2;
    
    this.add(col + "," + row, getLabel("Available", 
                                       new LegendIcon(false, DashboardPanelCapacity.BLUE_COLOR)));
  }
  
  private JLabel getLabel(String text, Icon icon) {
    Font font = new Font("Dialog", Font.PLAIN, 10);
    // A null icon gives a plain text label, which is how the caption is built.
    final JLabel lbl = icon != null ? new JLabel(text, icon, SwingConstants.LEFT) : new JLabel(text);
    lbl.setFont(font);
    return lbl;
  }
  
  /**
   * A fixed 8 × 15 icon drawn in one colour, either as a filled rectangle or, when line is true,
   * as a horizontal 1.5-pixel line. Every entry in this legend passes false.
   */
  public class LegendIcon implements Icon {

    private int width   = 8;
    private int height  = 15;
    private boolean isLine;
    private Color fillColor;
      
    public LegendIcon(boolean line, Color color) {
      isLine = line;
      fillColor = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      // Drawing on a copy of the Graphics means the colour and stroke set here do not leak into
      // the label's own painting. The copy is released by the dispose call below.
      Graphics2D g2d = (Graphics2D) g.create();
      
      g2d.setColor(fillColor);
      if(!isLine) {
        g2d.fillRect(0, 0, width, height);
      } 
      else {
        g2d.setStroke(new BasicStroke(1.5f));
        g2d.drawLine(0, 7, width + 2, 7);
      }
      
      g2d.dispose();
    }

    public int getIconWidth(){
      return width;
    }

    public int getIconHeight(){
      return height;
    }
  }
}
