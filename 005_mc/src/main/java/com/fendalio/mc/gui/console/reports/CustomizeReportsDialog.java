/*
 * Dialog for choosing report columns, a filter and a sort order, laid out as three tabs. The
 * constructor builds the layout in jbInit, then packs it and centers it over the parent frame. On
 * the Columns tab an available-columns list sits west, the report's column list east, and the add
 * and remove buttons between them. The Apply button is hidden and OK is relabelled Run Report; OK
 * and Cancel share one listener that closes the dialog.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.FilterPanel;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.SortPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Dialog for customizing the columns, filter and sort of a report.
 */
public class CustomizeReportsDialog extends MCDialog {
   JPanel pnlBack = new JPanel(new BorderLayout());
   MCTabbedPane tabbedPaneR = new MCTabbedPane();
   JPanel pnlColumns = new JPanel(new BorderLayout());
   JPanel pnlWest = new JPanel(new FlowLayout(FlowLayout.LEFT));
   JLabel lblAvailableColumns = new JLabel();
   JList listAvailableColumns = new JList();
   Border border1;
   JPanel pnlEast = new JPanel(new FlowLayout(FlowLayout.LEFT));
   JList listReportColumns = new JList();
   JLabel lblReportColumns = new JLabel();
   Border border2;
   JPanel pnlCenter = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 20));
   JButton btnAdd = new JButton();
   JButton btnRemove = new JButton();
   Object[] criteria = {""};
   FilterPanel pnlFilter = new FilterPanel(criteria);
   SortPanel pnlSort = new SortPanel();

   ActionListener generalAction;

   public CustomizeReportsDialog(JFrame parent) {
      super(parent, "Customize Reports", true, "About_the_Reports_Display");
      // Layout is built before pack so the preferred sizes set in jbInit decide the window size;
      // an exception goes to the exception handler with this dialog, so construction still
      // completes.
      try {
         jbInit();
         pack();
         MCUtils.centerOverParent(this, parent);
      }
      catch(Exception ex) {
         MCExceptionHandler.handleException(this, ex);
      }
   }

   void jbInit() throws Exception {
      // btnApply, btnOk and btnCancel are not declared here, so they come from MCDialog.
      btnApply.setVisible(false);
      btnOk.setText("Run Report");

      // Empty borders pad the west panel 10 above and 5 on the left, and the east panel 10 above
      // and 10 on the right.
      border1 = BorderFactory.createEmptyBorder(10, 5, 0, 0);
      border2 = BorderFactory.createEmptyBorder(10, 0, 0, 10);
      lblAvailableColumns.setToolTipText("");
      lblAvailableColumns.setText("Available Columns:");
      pnlWest.setBorder(border1);
      pnlBack.setPreferredSize(new Dimension(500, 420));
      pnlBack.setBorder(MCResource.getPanelBorder());
      pnlWest.setPreferredSize(new Dimension(170, 330));
      pnlEast.setPreferredSize(new Dimension(170, 330));
      pnlEast.setBorder(border2);
      listAvailableColumns.setPreferredSize(new Dimension(170, 330));
      listAvailableColumns.setBorder(MCResource.getListBorder());
      // The report list is 158 wide against 170 for the available list, inside west and east
      // panels that are each 170 by 330.
      listReportColumns.setPreferredSize(new Dimension(158, 330));
      listReportColumns.setBorder(MCResource.getListBorder());
      lblReportColumns.setText("Report Columns:");
      lblReportColumns.setToolTipText("");
      btnAdd.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
      btnAdd.setToolTipText("Add");
      btnAdd.setText(">>");
      btnAdd.setBorder(MCResource.getButtonBorder());
      btnRemove.setText("<<");
      btnRemove.setToolTipText("Remove");
      btnRemove.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
      btnRemove.setBorder(MCResource.getButtonBorder());

      getContentPane().add(pnlBack);

      pnlBack.add(tabbedPaneR, BorderLayout.CENTER);

      tabbedPaneR.add(pnlColumns, "Columns");
      tabbedPaneR.add(pnlFilter, "Filter");
      tabbedPaneR.add(pnlSort, "Sort");

      pnlColumns.add(pnlWest, BorderLayout.WEST);
      pnlWest.add(lblAvailableColumns, null);
      pnlWest.add(listAvailableColumns, null);
      pnlColumns.add(pnlEast, BorderLayout.EAST);
      pnlEast.add(lblReportColumns, null);
      pnlEast.add(listReportColumns, null);
      pnlColumns.add(pnlCenter, BorderLayout.CENTER);

      // Insets of 120 above and below and 50 on each side push the flow-laid buttons toward the
      // middle of the center panel.
      Border border3 = BorderFactory.createEmptyBorder(120, 50, 120, 50);
      pnlCenter.setBorder(border3);
      pnlCenter.setPreferredSize(new Dimension(60, 400));
      pnlCenter.add(btnAdd, null);
      pnlCenter.add(btnRemove, null);

      // general action listener for our components
      generalAction = new ActionListener() {
         // The shared listener tells the buttons apart by event source; either one calls close().
         public void actionPerformed(ActionEvent e) {

            Object source = e.getSource();

            // user clicks ok or cancel button
            if (source == btnOk)
               close();
            else if (source == btnCancel)
               close();
         }
      };
      btnOk.addActionListener(generalAction);
      btnCancel.addActionListener(generalAction);
   }

    /**
     * Left empty, so privileges change nothing in this dialog.
     */
    public void updateForPrivileges()
    {
        
    }
}
