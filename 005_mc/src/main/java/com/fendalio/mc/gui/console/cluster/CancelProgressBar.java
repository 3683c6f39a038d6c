/*
 * Non-modal dialog that asks the server to kill a set of sessions on a background thread and then
 * reports how many were killed. The constructor builds and shows the window, then starts a
 * SwingWorker whose done() runs on the event thread, fills the bar and enables Close. The static
 * instance is set in the constructor and cleared in close(), which also refreshes the cluster
 * window.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.app.AppSession;
import com.fendalio.mc.gui.console.ClusterWindow;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;

import java.awt.BorderLayout;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * Progress window shown while sessions are canceled on the server. Only one runs at a time;
 * getInstance() returns it while it is open.
 */
public class CancelProgressBar extends MCDialog {

    /**
     * Shared by every caller through getInstance(); each new dialog overwrites it.
     */
    private static CancelProgressBar instance = null;

    private ClusterWindow cw;
    private JProgressBar progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
    private JLabel labelResults = new JLabel();

    public CancelProgressBar(ClusterWindow parent, final TreeMap<String, AppSession> sessions) {
        super(parent, "Cancel Sessions", false);
        instance = this;
        cw = parent;

        btnApply.setVisible(false);
        btnOk.setVisible(false);
        btnHelp.setVisible(false);
        btnCancel.setVisible(false);
        btnClose.setVisible(true);
        // Close stays disabled until done() has run, so the Close button cannot be used while the
        // request is still pending.
        btnClose.setEnabled(false);

        // The count picks singular or plural: 1 gives "Canceling 1 session...", 3 gives "Canceling
        // 3 sessions...".
        labelResults.setText("Canceling " + sessions.size() + (sessions.size() == 1 ? " session..." : " sessions..."));
        progressBar.setIndeterminate(true);
        JPanel pnlTop = new JPanel(new BorderLayout());
        pnlTop.add(labelResults, BorderLayout.NORTH);
        pnlTop.add(progressBar, BorderLayout.SOUTH);
        pnlTop.setBorder(MCResource.getPanelBorder());
        getContentPane().add(pnlTop, BorderLayout.CENTER);
        setSize(300, 150);
        MCUtils.centerOverParent(this, parent);
        setVisible(true);

        // The server call runs off the event thread, so the window keeps painting while the
        // request is pending.
        new SwingWorker<Integer, Void>() {
            protected Integer doInBackground() throws Exception {
                return Proxy.getDpnInstance().killSessions(sessions);
            }

            protected void done() {
                progressBar.setIndeterminate(false);
                progressBar.setMaximum(sessions.size());
                try {
                    // get() rethrows any failure of killSessions as an exception, which lands in
                    // the catch below. If 2 of 5 sessions are killed, the bar stands at 2 of a
                    // maximum of 5 and the label reads "2 of 5 sessions canceled.".
                    int killed = get();
                    progressBar.setValue(killed);
                    labelResults.setText(killed + " of " + sessions.size() + " sessions canceled.");
                } catch (Exception e) {
                    labelResults.setText("The sessions could not be canceled.");
                    MCExceptionHandler.handleException(CancelProgressBar.this, e);
                }
                btnClose.setEnabled(true);
            }
        }.execute();
    }

    /**
     * @return the open cancel window, or null
     */
    public static CancelProgressBar getInstance() {
        return instance;
    }

    @Override
    public void close() {
        // Cleared before the window closes, so getInstance() returns null once it is gone; the
        // cluster window is then refreshed.
        instance = null;
        super.close();
        cw.refresh();
    }

    public void updateForPrivileges() {
    }
}
