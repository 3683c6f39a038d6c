/*
 * Asks the user to confirm permanently deleting a client and shows how many local and remote
 * backups go with it. The constructor that takes a client node starts LocalBackupWorker and runs
 * initRemoteBackups, which checks remote capability and service state before it starts
 * RemoteBackupWorker. Both workers fetch off the event thread and update their labels in done().
 * The remote count and error live in fields that the worker writes and displayRemoteBackups reads,
 * so ticking the remote checkbox rewrites the text without fetching again. After the dialog is
 * disposed, the caller reads getResponse and shouldRemoteBackupsBeDeleted.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.ebms.rest.model.ReplBackupFilter;
import com.fendalio.ebms.rest.model.ReplClient;
import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.gui.console.BaseDialog;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

public class DeleteClientFrame extends BaseDialog
{
    private static final Logger LOG = Logger.getLogger(DeleteClientFrame.class.getName());

    private static final String HEADER = "<html><b>Are you sure you want to permanently delete this client and all of its backups?</b></html>";

    private static final String LOCAL_BACKUPS_FETCH = "Fetching local backups...";
    /**
     * The <cnt> token is swapped for the backup count with replaceAll; the token has no regex
     * metacharacters and the replacement is plain digits, so the swap is literal.
     */
    private static final String LOCAL_BACKUPS_SUCCESS = "<html><cnt> local backups will be deleted</html>";
    private static final String LOCAL_BACKUPS_FAILED = "<html><font color=\"#FF0000\">Failed to retrieve local backups</html>";

    private static final String REMOTE_BACKUPS_FETCH = "Fetching remote backups...";
    private static final String REMOTE_BACKUPS_SUCCESS = "<html><cnt> remote backups found</html>";
    private static final String REMOTE_BACKUPS_SUCCESS_AND_DELETE = "<html><cnt> remote backups will be deleted</html>";
    private static final String REMOTE_BACKUPS_FAILED = "<html><font color=\"#FF0000\">Failed to retrieve remote backups</html>";

    /**
     * Client being deleted; when it is null no fetch starts, and the workers read its CID.
     */
    private AvmgrClientTreeNode ctn;
    /**
     * Set only by the Delete button, so closing the window or pressing Cancel leaves it false.
     */
    private boolean deleteClicked;
    /**
     * -1 means the remote count is not known yet, and displayRemoteBackups leaves the label alone
     * while it stays -1 and no error is recorded.
     */
    private int remoteBackupCnt = -1;
    /**
     * Non-null after a failed remote listing; it takes precedence over the count when the label is
     * rendered.
     */
    private Exception remoteBackupEx;


    /**
     * Builds the UI only; with no client, the name and count labels keep their initial text.
     */
    public DeleteClientFrame()
    {
        init();
    }

    public DeleteClientFrame(Window owner)
    {
        super(owner);
        init();
    }

    /**
     * The name is set and both fetches start here, after this(owner) has built the components the
     * workers write to.
     */
    public DeleteClientFrame(Window owner, AvmgrClientTreeNode ctn)
    {
        this(owner);

        this.ctn = ctn;
        if (this.ctn != null)
        {
            nameVal.setText("<html><b>" + ctn.getDisplayName() + "</b></html>");

            localVal.setText(LOCAL_BACKUPS_FETCH);
            new LocalBackupWorker().execute();

            initRemoteBackups();
        }
    }

    /**
     * deleteBtn starts disabled in initComponents, so making it the default button lets Enter
     * confirm only after the acknowledgement box is ticked.
     */
    private void init()
    {
        initComponents();
        iconLbl.setIcon(UIManager.getIcon("OptionPane.questionIcon"));
        getRootPane().setDefaultButton(deleteBtn);
    }

    /**
     * Loads the client's local archives in the background and reports either the count or a
     * failure in localVal.
     */
    private class LocalBackupWorker extends SwingWorker<List<AppSnapup>, Void>
    {
        /**
         * Written in doInBackground and read in done(), telling a RemoteException apart from an
         * empty result.
         */
        Exception ex;

        @Override
        protected List<AppSnapup> doInBackground() throws Exception
        {
            List<AppSnapup> backups = new ArrayList<>();
            try
            {
                backups.addAll(Proxy.getBackupRestoreManagerInstance().getClientArchives(ctn.getCID(), null, null));
            }
            catch (RemoteException ex)
            {
                LOG.log(Level.WARNING, ex.getMessage(), ex);
                this.ex = ex;
            }
            // On RemoteException the list is empty, and done() shows the failure text because ex
            // is set rather than reporting zero.
            return backups;
        }

        @Override
        protected void done()
        {
            super.done();

            List<AppSnapup> backups = new ArrayList<>();
            try
            {
                // Any other exception from doInBackground arrives here through get() and is only
                // logged; this.ex stays null, so the label then shows a count of 0.
                backups.addAll(get());
            }
            catch (Exception ex)
            {
                LOG.log(Level.WARNING, ex.getMessage(), ex);
            }

            if (this.ex != null)
            {
                localVal.setText(LOCAL_BACKUPS_FAILED);
            }
            else
            {
                // For example, 5 archives give "<html>5 local backups will be deleted</html>".
                localVal.setText(LOCAL_BACKUPS_SUCCESS.replaceAll("<cnt>", backups.size() + ""));
            }
        }
    }

    /**
     * Lists the client's replicated backups; its results go into the outer fields rather than
     * through get().
     */
    private class RemoteBackupWorker extends SwingWorker<List<AppReplBackup>, Void>
    {
        @Override
        protected List<AppReplBackup> doInBackground() throws Exception
        {
            List<AppReplBackup> backups = new ArrayList<>();

            // Resets to the unknown state, so a failure leaves the count at -1 and no earlier
            // result survives.
            remoteBackupCnt = -1;
            remoteBackupEx = null;

            try
            {
                ClientDescriptor client = Proxy.getClientInstance().getClientDescriptor(ctn.getCID());
                // Builds the replication client key from the descriptor's ID, node name and fully
                // qualified display name.
                ReplClient replClient = new ReplClient(client.getID(), client.getNodeName(), client.getFqDisplayName());
                backups.addAll(Proxy.getEbmsInstance().getBackupListingByClient(replClient, createFilter()));

                // Reached only if the listing returned, so the count becomes non-negative only on
                // success.
                remoteBackupCnt = backups.size();
            }
            catch (RemoteException ex)
            {
                LOG.log(Level.WARNING, ex.getMessage(), ex);
                remoteBackupEx = ex;
            }

            return backups;
        }

        @Override
        protected void done()
        {
            super.done();
            displayRemoteBackups();
        }
    }

    /**
     * Picks the remote label text from the shared fields and the checkbox; both the worker's
     * done() and the checkbox listener call it.
     */
    private void displayRemoteBackups()
    {
        if (remoteBackupEx != null)
        {
            remoteVal.setText(REMOTE_BACKUPS_FAILED);
        }
        else if (remoteBackupCnt > -1)
        {
            if (deleteRemoteCB.isSelected())
            {
                // For example, 3 backups with the box ticked show "3 remote backups will be
                // deleted", and unticked show "3 remote backups found".
                remoteVal.setText(REMOTE_BACKUPS_SUCCESS_AND_DELETE.replaceAll("<cnt>", remoteBackupCnt + ""));
            }
            else
            {
                remoteVal.setText(REMOTE_BACKUPS_SUCCESS.replaceAll("<cnt>", remoteBackupCnt + ""));
            }
        }
    }

    /**
     * Builds a filter whose range runs from midnight on 1 January 1970 in the default time zone to
     * one day after now.
     */
    public static ReplBackupFilter createFilter()
    {
        Date today = new Date();
        // 1000*60*60*24 is 86,400,000 ms, which fits in an int, so the product does not overflow
        // before it is added to the long time.
        Date before = new Date(today.getTime() + (1000 * 60 * 60 * 24)); // add one day to current day
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");
        // If parsing fails, after keeps this value, so both bounds are now plus one day.
        Date after = before;
        try
        {
            after = sdf.parse("1970-1-1");
        }
        catch (ParseException e)
        {
            MCException.logException(e);
        }

        ReplBackupFilter replBackupFilter = new ReplBackupFilter();
        replBackupFilter.setBefore(before);
        replBackupFilter.setAfter(after);

        return replBackupFilter;
    }

    /**
     * Reads the checkbox live; it is unticked unless the user ticked it while it was enabled.
     */
    public boolean shouldRemoteBackupsBeDeleted()
    {
        return deleteRemoteCB.isSelected();
    }

    /**
     * OK_OPTION only after Delete was pressed; Cancel or closing the window give NO_OPTION.
     */
    public int getResponse()
    {
        if (deleteClicked)
            return JOptionPane.OK_OPTION;
        else
            return JOptionPane.NO_OPTION;
    }

    /**
     * Decides whether remote backups can be counted, calling the Ebms and monitor proxies on the
     * calling thread, which is the constructor's, before any worker starts.
     */
    private void initRemoteBackups()
    {
        boolean canManageRemoteBackups;
        boolean remoteServiceEnabled;
        try
        {
            canManageRemoteBackups = Proxy.getEbmsInstance().canManageRemoteBackups();
        }
        catch (Exception ex)
        {
            LOG.log(Level.WARNING, ex.getMessage(), ex);
            deleteRemoteCB.setEnabled(false);
            deleteRemoteLbl.setEnabled(false);
            remoteVal.setText("<html><font color=\"#FF0000\">Remote backups are unavailable</html>");
            remoteVal.setToolTipText(ex.getMessage());
            return;
        }

        // Without the right to manage remote backups the whole remote section is hidden, not just
        // disabled.
        if (!canManageRemoteBackups)
        {
            remotePanel.setVisible(false);
            return;
        }

        try
        {
            remoteServiceEnabled = false;
            // The service is looked up by this exact name; a null result counts as not running.
            ExternalServiceInfo info = Proxy.getMonitorInstance().getServiceInfo("Remote Backup Manager Service");
            if (info != null)
            {
                // state 2 means the service is running
                remoteServiceEnabled = info.getState() == 2;
            }

            if (!remoteServiceEnabled)
            {
                deleteRemoteCB.setEnabled(false);
                deleteRemoteLbl.setEnabled(false);
                // Falls back to the lookup name when no service info came back.
                String name = info == null ? "Remote Backup Manager Service" : info.getName();
                remoteVal.setText("<html><font color=\"#FF0000\">" + name + " is not running</html>");
                return;
            }
        }
        catch (Exception ex)
        {
            deleteRemoteCB.setEnabled(false);
            deleteRemoteLbl.setEnabled(false);
            remoteVal.setText("<html><font color=\"#FF0000\">Remote backups are unavailable</html>");
            remoteVal.setToolTipText(ex.getMessage());
            return;
        }

        if (canManageRemoteBackups && remoteServiceEnabled)
        {
            // Only this path starts RemoteBackupWorker; each early return leaves the count at -1,
            // so later checkbox clicks do not change the label.
            remoteVal.setText(REMOTE_BACKUPS_FETCH);
            new RemoteBackupWorker().execute();
        }
    }

    /**
     * Lays out panel2 with the icon in column 0, the content panel in column 1 and the button row
     * below, spanning both columns; inside panel each section is placed in column 0 below the one
     * before.
     */
    private void initComponents()
    {
        sp = new JScrollPane();
        panel2 = new JPanel();
        iconLbl = new JLabel();
        panel = new JPanel();
        messageLbl = new JLabel();
        jPanel1 = new JPanel();
        nameVal = new JLabel();
        localVal = new JLabel();
        remotePanel = new JPanel();
        deleteRemoteCB = new JCheckBox();
        deleteRemoteLbl = new JLabel();
        remoteVal = new JLabel();
        agreePanel = new JPanel();
        acceptCB = new JCheckBox();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        buttonPanel = new JPanel();
        deleteBtn = new JButton();
        cancelBtn = new JButton();

        setTitle("Delete Client");
        setName("DeleteClientFrame");
        setResizable(false);
        sp.setBorder(null);
        sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        panel2.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        panel2.add(iconLbl, gridBagConstraints);
        panel.setLayout(new GridBagLayout());

        messageLbl.setText(HEADER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panel.add(messageLbl, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());
        // Makes the client name 3 points larger than the label's default font.
        nameVal.setFont(nameVal.getFont().deriveFont(nameVal.getFont().getSize() + 3F));
        // The three-argument constructor overwrites this with the client's display name.
        nameVal.setText("<html><b>client01.example</b></html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel1.add(nameVal, gridBagConstraints);

        localVal.setText(" ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(localVal, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        panel.add(jPanel1, gridBagConstraints);

        remotePanel.setLayout(new GridBagLayout());

        deleteRemoteCB.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                deleteRemoteCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        remotePanel.add(deleteRemoteCB, gridBagConstraints);

        deleteRemoteLbl.setText("Also delete remote backups on external servers.");
        gridBagConstraints = new GridBagConstraints();
        // The label and remoteVal share column 1, so the count text sits under the label and lines
        // up with it, beside the checkbox.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        remotePanel.add(deleteRemoteLbl, gridBagConstraints);

        remoteVal.setText(" ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        remotePanel.add(remoteVal, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(20, 0, 0, 0);
        panel.add(remotePanel, gridBagConstraints);

        agreePanel.setLayout(new GridBagLayout());

        acceptCB.setVerticalAlignment(SwingConstants.TOP);
        acceptCB.setVerticalTextPosition(SwingConstants.TOP);
        acceptCB.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                acceptCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        agreePanel.add(acceptCB, gridBagConstraints);

        jLabel2.setText("<html>I understand this action is <b>permanent</b> and <b>irreversible</b>.</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        agreePanel.add(jLabel2, gridBagConstraints);

        // With gridx set and gridy left relative, this label goes under jLabel2 in column 1,
        // beside the checkbox.
        jLabel3.setText("<html>This client will no longer be available for backup and restore operations.</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        agreePanel.add(jLabel3, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(20, 0, 10, 10);
        panel.add(agreePanel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 0, 20);
        panel2.add(panel, gridBagConstraints);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 10));

        deleteBtn.setMnemonic('D');
        deleteBtn.setText("Delete");
        // Starts disabled; acceptCBActionPerformed is the only code that enables it.
        deleteBtn.setEnabled(false);
        deleteBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                deleteBtnActionPerformed(evt);
            }
        });
        buttonPanel.add(deleteBtn);

        cancelBtn.setMnemonic('C');
        cancelBtn.setText("Cancel");
        cancelBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cancelBtnActionPerformed(evt);
            }

        });
        buttonPanel.add(cancelBtn);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Spans the icon and content columns and goes in the row below the icon in column 0.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        panel2.add(buttonPanel, gridBagConstraints);
        sp.setViewportView(panel2);
        getContentPane().add(sp, BorderLayout.CENTER);
    }

    /**
     * Re-renders the remote text so it says "will be deleted" or "found" to match the box, using
     * the already fetched count.
     */
    private void deleteRemoteCBActionPerformed(ActionEvent evt)
    {
        displayRemoteBackups();
    }

    /**
     * Ties Delete to the acknowledgement box, so unticking it disables Delete again.
     */
    private void acceptCBActionPerformed(ActionEvent evt)
    {
        deleteBtn.setEnabled(acceptCB.isSelected());
    }

    /**
     * The flag must be set before dispose so that getResponse returns OK_OPTION to the caller.
     */
    private void deleteBtnActionPerformed(ActionEvent evt)
    {
        deleteClicked = true;
        this.dispose();
    }

    private void cancelBtnActionPerformed(ActionEvent evt)
    {
        this.dispose();
    }

    private JCheckBox acceptCB;
    private JPanel agreePanel;
    private JPanel buttonPanel;
    private JButton cancelBtn;
    private JButton deleteBtn;
    private JCheckBox deleteRemoteCB;
    private JLabel deleteRemoteLbl;
    private JLabel iconLbl;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JLabel localVal;
    private JLabel messageLbl;
    private JLabel nameVal;
    private JPanel panel;
    private JPanel panel2;
    private JPanel remotePanel;
    private JLabel remoteVal;
    private JScrollPane sp;
}
