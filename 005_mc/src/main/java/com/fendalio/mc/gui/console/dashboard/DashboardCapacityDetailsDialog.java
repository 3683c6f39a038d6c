/*
 * A non-modal dialog that shows server (disk) utilization and metadata (stripe) utilization side
 * by side in two DashboardCapacityChart panels, with a Close button that disposes it. The
 * constructor builds the layout, then gives each chart its own clone of the entry. Each clone's
 * Utilization is adjusted so that the effective percent and the state info follow the figure that
 * chart reports.
 */
package com.fendalio.mc.gui.console.dashboard;

import com.fendalio.mc.dpn.DashboardStates;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DashboardCapacityDetailsDialog extends JDialog {

  public DashboardCapacityDetailsDialog(Frame parent,
                                        String title,
                                        DashboardPanelCapacity.Entry entry) {
    // The false argument makes the dialog non-modal, so the dashboard stays usable while it is
    // open.
    super(parent, title, false);
    
    initComponents();
    
    DashboardPanelCapacity.Entry e = entry.clone();
    Utilization u = e.getUtilization();
    // The effective percent and the state info are both taken from the disk figure, so the bar and
    // its state agree.
    u.setEffectivePercentFull(u.getDiskPercentFull());
    u.setStateInfo(DashboardStates.getCapacityStateInfo(u.getDiskPercentFull()));
    dashboardCapacityChart1.updateChart(e, true, "Server Utilization");
    
    // A fresh clone is taken from the original entry rather than reusing e, so the metadata chart
    // starts from the entry's own values.
    e = entry.clone();
    u = e.getUtilization();
    // Copies the stripe figure into the disk field, because the chart draws from diskPercentFull;
    // the chart's own label for a non-Fendalio view still reads the stripe value.
    u.setDiskPercentFull(u.getStripePercentFull());
    u.setEffectivePercentFull(u.getDiskPercentFull());
    u.setStateInfo(DashboardStates.getCapacityStateInfo(u.getStripePercentFull()));
    stripeCapacityChart.updateChart(e, false, "Metadata Utilization");
    // Packs again after the charts have their texts, so the dialog is sized to the filled labels.
    pack();
  }
  
  private void initComponents()
  {
    jScrollPane1 = new JScrollPane();
    jPanel1 = new JPanel();
    cPanel = new JPanel();
    dashboardCapacityChart1 = new DashboardCapacityChart();
    stripeCapacityChart = new DashboardCapacityChart();
    buttonPanel = new JPanel();
    closeButton = new JButton();

    // Closing the window disposes it, the same as the Close button.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    jScrollPane1.setBorder(null);
    jPanel1.setLayout(new GridBagLayout());

    // One row of two equal-width cells with a 10-pixel gap, so both charts get the same size.
    cPanel.setLayout(new GridLayout(1, 2, 10, 10));

    cPanel.add(dashboardCapacityChart1);

    cPanel.add(stripeCapacityChart);

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.insets = new Insets(10, 10, 0, 10);
    jPanel1.add(cPanel, gridBagConstraints1);

    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 10));

    closeButton.setText("Close");
    closeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        closeButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(closeButton);

    // gridx 0 with a relative gridy places the button row below the charts.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.weightx = 1.0;
    jPanel1.add(buttonPanel, gridBagConstraints1);

    jScrollPane1.setViewportView(jPanel1);

    getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    pack();
  }

  private void closeButtonActionPerformed(ActionEvent evt) {
    dispose();
  }
  
  private JPanel buttonPanel;
  private JButton closeButton;
  private JScrollPane jScrollPane1;
  private JPanel jPanel1;
  
  private DashboardCapacityChart stripeCapacityChart;
  private DashboardCapacityChart dashboardCapacityChart1;
  private JPanel cPanel;
}
