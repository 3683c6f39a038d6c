/*
 * A panel that shows one capacity bar chart beside "Utilization" and "Total" value labels, under a
 * bold title. The constructor builds the layout first, then creates a JFreeChart ChartPanel from
 * DashboardPanelCapacity.createChart. That chart is seeded with 0 used and 100 available, and its
 * zooming and popup menu are turned off. updateChart works on a clone of the given entry: the
 * clone is pointed at this panel's chart and handed to DashboardPanelCapacity.updateChart, and
 * then the labels are filled from the clone.
 */
package com.fendalio.mc.gui.console.dashboard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.DefaultCategoryDataset;

public class DashboardCapacityChart extends JPanel {
  
  /**
   * Created in the constructor after initComponents; getChart exposes it.
   */
  ChartPanel cp;
  
  /**
   * Keeps at most one decimal and drops a trailing zero, so 42.0 prints as "42" and 87.36 as
   * "87.4".
   */
  DecimalFormat df = new DecimalFormat("###.#");

  public DashboardCapacityChart() {
    // Must come first, because chartPanel, which receives the chart below, is created inside
    // initComponents.
    initComponents();
    
    DefaultCategoryDataset dataSet = new DefaultCategoryDataset();
    // One empty-named category with two series keyed by the "Used" and "Available" labels. Until
    // the first update, the bar shows 0 percent used.
    dataSet.addValue(0.0, DashDataRequestEnum.CAPACITY_GRAPH_USED.getDataRequested(), "");
    dataSet.addValue(100.0, DashDataRequestEnum.CAPACITY_GRAPH_AVIL.getDataRequested(), "");
    cp = new ChartPanel(DashboardPanelCapacity.createChart(dataSet));
    cp.setMouseZoomable(false);
    cp.setPopupMenu(null);
    cp.setOpaque(false);         
    cp.setBackground(Color.red);
    chartPanel.add(cp, BorderLayout.CENTER);
    
    setBorder(BorderFactory.createLineBorder(new Color(231, 231, 231)));
    setBackground(DashboardPanelCapacity.PANEL_BACKGROUND);
  }
  
  public void updateChart(DashboardPanelCapacity.Entry entry, boolean isFendalio, String title) {
    
    // Only the clone is given this panel's chart, so the caller's entry keeps whatever chart
    // reference it already had.
    DashboardPanelCapacity.Entry clone = entry.clone();
    clone.setChartPanel(cp);
    DashboardPanelCapacity.updateChart(clone);
    titleLbl.setText(title);
    // The total text is copied from the clone's total-capacity label rather than computed here.
    totalVal.setText(clone.getTotalCapacityLabel().getText());
    // The Total row shows only in the Fendalio view; other views show utilization alone.
    totalVal.setVisible(isFendalio);
    totalLbl.setVisible(isFendalio);
    // The Fendalio view shows disk percent full; any other view shows stripe percent full.
    if(isFendalio) {
      usedVal.setText(df.format(clone.getUtilization().getDiskPercentFull()) + "%");
    } else {
      usedVal.setText(df.format(clone.getUtilization().getStripePercentFull()) + "%");
    }
  }
  
  public ChartPanel getChart() { return cp; }
  
  /**
   * The title spans both columns in the first row. The chart holder goes below it in column 0, and
   * the label panel sits beside the chart in column 1, because an unset gridy places each
   * component below the last one in that column.
   */
  private void initComponents() {

    titleLbl = new JLabel();
    chartPanel = new JPanel();
    labelPanel = new JPanel();
    usedLbl = new JLabel();
    usedVal = new JLabel();
    totalLbl = new JLabel();
    totalVal = new JLabel();

    setLayout(new GridBagLayout());

    titleLbl.setFont(titleLbl.getFont().deriveFont(titleLbl.getFont().getStyle() | Font.BOLD));
    titleLbl.setText("Disk Usage");
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    add(titleLbl, gridBagConstraints);

    // Fixing both the minimum and preferred size at 30 × 100 keeps the bar narrow. weighty then
    // lets it grow only vertically.
    chartPanel.setMinimumSize(new Dimension(30, 100));
    chartPanel.setOpaque(false);
    chartPanel.setPreferredSize(new Dimension(30, 100));
    chartPanel.setLayout(new BorderLayout());
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(0, 10, 10, 10);
    add(chartPanel, gridBagConstraints);

    labelPanel.setOpaque(false);
    labelPanel.setLayout(new GridBagLayout());

    // Inside labelPanel, the captions sit in column 1 and the values in column 2. Each pair lands
    // on its own row because gridy is left relative.
    usedLbl.setText("Utilization:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    labelPanel.add(usedLbl, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 5, 5, 0);
    labelPanel.add(usedVal, gridBagConstraints);

    totalLbl.setText("Total:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    labelPanel.add(totalLbl, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 5, 5, 0);
    labelPanel.add(totalVal, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(2, 0, 20, 20);
    add(labelPanel, gridBagConstraints);

  }

  /**
   * Assigned in initComponents, which the constructor calls before anything reads them.
   */
  private JLabel totalVal;
  private JLabel totalLbl;
  private JLabel usedVal;
  private JLabel usedLbl;
  private JPanel labelPanel;
  private JPanel chartPanel;
  private JLabel titleLbl;

}
