/*
 * Provides the session monitor tab: a table of active cluster sessions, a refresh timestamp and an
 * "Active: n" count. doRefresh asks DpnSessionsTableModel to reload, then shows either the table
 * or a red failure label in the scroll pane, depending on whether the reload succeeded.
 * Double-clicking a row opens a dialog holding a DpnSessionDetailTable for that session. doExport
 * hands the table model to an export dialog tagged with a report event, and doCancel collects the
 * selected sessions by ID for CancelProgressBar after a yes/no confirmation.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.app.AppSession;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.ClusterWindow;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExportDialog;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTimePanel;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.TableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class DpnSessionPanel extends MCTabPanel {
    private DpnSessionsTableModel model = null;
    public DpnSessionsTable table = null;
    private MCScrollPane scrollTable = null;
    private ClusterWindow parent = null;
    /**
     * Shown in place of the table when a refresh fails; the constructor makes it red and centered.
     */
    private JLabel lblDpnFailure = new JLabel(AvmaintConstants.DPN_QUERY_FAILURE);

    private String clname = this.getClass().getName();
    private Logger logger = Logger.getLogger(clname);
    private MCTimePanel pnlTime = new MCTimePanel();
    /**
     * Reads "Active: 0" until the first doRefresh replaces it with the model's row count.
     */
    private JLabel lblCount = new JLabel("Active: 0");
    /**
     * Passed through to the table when column widths are fitted to the data.
     */
    private JTabbedPane pane;


    public DpnSessionPanel(ClusterWindow parent, JTabbedPane pane) {

        this.parent = parent;
        this.pane = pane;

        setLayout(new BorderLayout());

        model = new DpnSessionsTableModel();
        table = new DpnSessionsTable(model);
        setName("Session Monitor");
        scrollTable = new MCScrollPane(table);
        JPanel pnlStats = new JPanel(new BorderLayout());
        JPanel pnlCount = new JPanel(new BorderLayout());
        pnlCount.add(lblCount, BorderLayout.EAST);
        pnlStats.add(pnlTime, BorderLayout.NORTH);
        pnlStats.add(pnlCount, BorderLayout.SOUTH);
        add(pnlStats, BorderLayout.NORTH);
        add(scrollTable, BorderLayout.CENTER);
        lblCount.setFont(MCResource.getBoldLabelFont11());
        this.setPreferredSize(new Dimension(790, 480));

        // Only double clicks open the detail dialog; single clicks just change the selection.
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    doDisplayDetail();
                }
            }
        });

        lblDpnFailure.setForeground(Color.red);
        lblDpnFailure.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * The steps run in order: the model reload must finish before its row count is read for the
     * label, and its status decides whether the table or the failure label is visible. Column
     * widths are recomputed only when the inherited resizeColumns flag is set.
     */
    public void doRefresh() {
        logger.entering(clname, "doRefresh");
        pnlTime.setTime(new Date());
        boolean status = model.doRefresh(table);
        validateRowCount(status);
        lblCount.setText("Active: " + model.getRowCount());

        if (resizeColumns) {
            setTableColWidthsForData();
        }
        logger.exiting(clname, "doRefresh");
    }


    /**
     * Checks only the refresh status, not the row count, so a successful refresh that finds no
     * sessions still shows the empty table.
     */
    private void validateRowCount(boolean statusOK) {
        if (statusOK) {
            scrollTable.setViewportView(table);
        }
        else {
            scrollTable.setViewportView(lblDpnFailure);
        }
    }

    /**
     * The selected row is passed to the model, which translates it through the sorter's index
     * before looking up the session. Nothing opens when no row is selected, because the row is
     * then -1.
     */
    private void doDisplayDetail() {
        int row = table.getSelectedRow();
        final AppSession session = model.getSessionNodeAtRow(row);

        if (row >= 0) {
            DpnSessionDetailTable tbl = new DpnSessionDetailTable(session);

            // Only the Close button stays visible: Apply and OK are hidden below, and Close just
            // closes the dialog.
            final MCDialog dlg = new MCDialog(parent, "Session Detail", false) {
                public void updateForPrivileges() {
                }
            };

            dlg.setResizable(true);
            JPanel pnl = new JPanel(new BorderLayout());
            pnl.add(new MCScrollPane(tbl));
            dlg.getContentPane().add(pnl, BorderLayout.CENTER);
            dlg.btnApply.setVisible(false);
            dlg.btnCancel.setText("Close");
            dlg.btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dlg.close();
                }
            });
            dlg.btnOk.setVisible(false);

            MCUtils.centerOverParent(dlg, parent);
            dlg.setVisible(true);
        }
    }

    /**
     * Records the export as a REPORT_EXPORTED event, attributed to the logged-in principal, whose
     * "report" attribute is the server name followed by " Session Monitor".
     */
    public void doExport() {
        XMLEventData eData = new XMLEventData(new XMLEventData.Entry[]{});
        EventSource eSrc = new EventSource("MCGUI", this.getClass().getName());
        int eCode = EventCodeConstants.REPORT_EXPORTED;

        String server = MCResource.getDpnName();
        eData.setAttribute("report", server + " Session Monitor");
        Event ev = new Event(this, eCode, eSrc, eData, Globals.getLoginPrincipal());

        // table.getModel() returns the TableSorter that DpnSessionsTable installed, so the export
        // reads rows through the sorter rather than from DpnSessionsTableModel directly.
        AbstractTableModel model = (AbstractTableModel) table.getModel();
        MCExportDialog dlg = new MCExportDialog(this, model, ev);
        dlg.doExport();
    }


    public void doCancel() {
        // These are table row indices; getObjectAt on the underlying model translates them through
        // the sorter.
        int[] rows = table.getSelectedRows();
        if (rows.length > 0) {
            TableSorter sorter = (TableSorter) table.getModel();
            DpnSessionsTableModel model = (DpnSessionsTableModel) sorter.getModel();

            // Makes the prompt singular or plural; for example, three selected rows give
            // "...cancel the selected 3 activities?".
            String activity = rows.length > 1 ? "activities" : "activity";
            String msg = "Are you sure you want to cancel the selected "
                    + rows.length
                    + " "
                    + activity + "?";

            // 0: yes/no option type
            int response =
                    MCOptionPane.showConfirmDialog(getTopLevelAncestor(), msg, "Cancel Activity?",
                            0);
            switch (response) {
                case 0:
                    // Keyed by session ID, so selected rows that share an ID collapse into one
                    // entry, and the sessions are handed over ordered by ID string.
                    TreeMap<String, AppSession> sessions =
                            new TreeMap<String, com.fendalio.mc.app.AppSession>();
                    AppSession as;
                    for (int i = 0; i < rows.length; i++) {
                        as = (AppSession) model.getObjectAt(rows[i]);
                        sessions.put(as.getSID(), as);
                    }

                    new CancelProgressBar(parent, sessions);
                    break;
                // Any response other than 0 cancels nothing.
                default:
                    break;
            }
        }
        else {
            MCOptionPane.showMessageDialog(getTopLevelAncestor(), "No row selected for cancellation.");
        }
    }

    public void setTableColWidthsForData() {
        table.setTableColWidthsForData(pane);
    }
}
