/*
 * A tab panel that lists NFS datastores and can unmount or remove the selected one. doRefresh
 * loads the list from the Proxy data-domain instance in a background task. When the list is not
 * empty, it passes it through the Proxy vmware instance for host and VM details, and it fills the
 * table model when the task is done. Delete asks for confirmation and then builds a
 * DdrNfsDatastoreTaskStatusDialog that runs the removal and updates the same table model. The
 * panel stays disabled from the start of either action until a refresh finishes or the status
 * dialog is closed after its task is done.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.gui.console.ClusterWindow;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.ProgressTask;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.DdrNfsDatastoreInfo;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class DdrNfsDatastorePanel extends MCTabPanel {
    private MCButton btnDelete = new MCButton("Unmount/Remove");

    private DdrNfsDatastoreTableModel model = null;
    public DdrNfsDatastoreTable table = null;
    private MCScrollPane scrollTable = null;

    private String clname = this.getClass().getName();
    private Logger logger = Logger.getLogger(clname);

    private ClusterWindow parent = null;
    /**
     * An indeterminate bar that is shown only while a refresh is running.
     */
    private JProgressBar progressBar = new JProgressBar(JProgressBar.HORIZONTAL);

    public DdrNfsDatastorePanel(ClusterWindow parent) {
        super();
        this.parent = parent;
        setLayout(new BorderLayout());
        model = new DdrNfsDatastoreTableModel();
        table = new DdrNfsDatastoreTable(model);
        this.setName("Data Domain NFS Datastores");

        scrollTable = new MCScrollPane(table);
        
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // FlowLayout ignores the BorderLayout string constraints, so only the order of the add
        // calls matters: the progress bar sits just left of the button in the right-aligned row.
        pnlButtons.add(progressBar, BorderLayout.EAST);
        progressBar.setIndeterminate(true);
        progressBar.setVisible(false);

        pnlButtons.add(btnDelete, BorderLayout.WEST);        
        
        add(pnlButtons, BorderLayout.NORTH);
        add(scrollTable, BorderLayout.CENTER);

        setPreferredSize(new Dimension(790, 480));

        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent evt) {

            }
        });

        // button ================================

        btnDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteNfsDatastore();
            }
        });
    }

    @Override
    public void doRefresh() {
        ProgressTask progressTask = new ProgressTask(parent) {
            private ArrayList<DdrNfsDatastoreInfo> ddrNfsDatastoreInfo = null;
            @Override
            protected Void doInBackground() throws Exception {
                progressBar.setVisible(true);
                try {
                    // An exception from either proxy call is logged and swallowed. The list keeps
                    // its last assigned value: null if the first call failed, or the list without
                    // added details if the second call failed.
                    ddrNfsDatastoreInfo = Proxy.getDataDomainInstance().getNfsDatastores();
                    // update ESX host and VM info
                    if (null != ddrNfsDatastoreInfo && 0 < ddrNfsDatastoreInfo.size()) {
                            // The enrichment result replaces the list; it runs only when at least
                            // one datastore came back.
                            ddrNfsDatastoreInfo = Proxy.getVmwareInstance().updateNfsDatastoreInfo(ddrNfsDatastoreInfo);
                    }
                } catch (Exception e) {
                    MCException.logException(e);
                }
                return null;
            }
            
            @Override
            protected void done() {
                super.done();
                /*
                 * To update the table data with the retrieved list
                 */
                model.doRefresh(ddrNfsDatastoreInfo);
                enableThisPanel(true);
                progressBar.setVisible(false);
            }
        };
        // Disabling before execute means the panel cannot start another refresh or a delete until
        // done re-enables it.
        enableThisPanel(false);
        progressTask.execute();
    }
    
    private void deleteNfsDatastore() {
        String confirm = null;
        confirm = "Are you sure you want to unmount/remove the datastore";

        int row = -1;
        // Nothing happens when no row is selected.
        if ((row = table.getSelectedRow()) >= 0) {
            int response = MCOptionPane.showConfirmDialog(parent, confirm, "Confirmation", JOptionPane.YES_NO_OPTION);
            switch (response) {
            // Case 0 is JOptionPane.YES_OPTION; No or closing the confirmation falls to default
            // and changes nothing.
            case 0:
                DdrNfsDatastoreInfo info = null;
                info = (DdrNfsDatastoreInfo) model.getObjectAt(row);
                String dlgTitle = "Unmount/Remove Datastore";
                // Re-enabling happens only through statusDlgClose, so the panel stays disabled
                // while the removal task runs.
                enableThisPanel(false);

                // The dialog's constructor starts the removal task at once, passing the table
                // model so that a successful task can delete the row.
                final DdrNfsDatastoreTaskStatusDialog resultDlg = new DdrNfsDatastoreTaskStatusDialog(parent, dlgTitle,
                        info, model);

                // The Cancel button and the window close both go through statusDlgClose, so both
                // paths re-enable the panel under the same condition.
                resultDlg.btnCancel.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        statusDlgClose(resultDlg);
                    }
                });

                // If users close the dialog from the x button, re-enable the panel once the task is done
                resultDlg.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        statusDlgClose(resultDlg);
                    }
                });

                break;
            default:
                break;
            }
        }
    }
    
    private void statusDlgClose(DdrNfsDatastoreTaskStatusDialog resultDlg) {
        // Closing the dialog before its task finishes leaves the panel disabled; only a close
        // after isTaskDone returns true re-enables it.
        if (resultDlg.isTaskDone()) {
            // All tasks are completed
            enableThisPanel(true);
        }
    }
    

    private void enableThisPanel(boolean bEnabled) {
        btnDelete.setEnabled(bEnabled);
        table.setEnabled(bEnabled);
        setEnabled(bEnabled);
    }
}
