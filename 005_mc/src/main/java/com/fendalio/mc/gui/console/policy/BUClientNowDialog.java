/*
 * Modal dialog that lets the user pick a group and then starts a backup of one client using that
 * group's properties. The groups vector fills a combo box laid out at fixed positions. OK runs
 * doBackup and then closes the dialog. doBackup opens a status dialog and runs a
 * GroupBackupRequestTask for the selected group, this client and the Dpn name. Cancel only closes
 * the dialog.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.JobRequestResult;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.Dpn;
import com.fendalio.mc.gui.console.GroupDescriptorListRenderer;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.task.BackupRestoreRequestTaskStatusDialog;
import com.fendalio.mc.gui.console.task.GroupBackupRequestTask;
import com.fendalio.mc.util.MCException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Prompt dialog used to launch backup of a single client to a group
 */
public class BUClientNowDialog extends MCDialog
{
     //--------------------------------------------------------------------------
    // INSTANCE VARIABLES
    //--------------------------------------------------------------------------

    private JPanel pnlBack = new JPanel();
    /**
     * Built in jbInit from the groups vector; its items are drawn by GroupDescriptorListRenderer.
     */
    private JComboBox cmbClientsGroupList;
    private Border basicRBorder;
    private JLabel lblGroup = new JLabel();
    private Vector groups = null;
    /**
     * Client ID passed unchanged to the backup task.
     */
    private String CID = "";

    //--------------------------------------------------------------------------
    // CONSTRUCTORS
    //--------------------------------------------------------------------------

    /**
     * Dialog for selecting a group for the manual backup request.
     *
     * @param parent the parent frame
     * @param groups the list of groups
     * @param CID the ID of the client to back up
     */
    public BUClientNowDialog(JFrame parent, Vector groups, String CID)
    {
        // The third argument makes the dialog modal, so the constructor returns only after pack
        // and centring, and the caller's flow waits while it is shown.
        super(parent, "Select Group for Client Backup", true, "Select_Group_for_Client_Snapup");

        this.groups = groups;
        this.CID = CID;
        try
        {
            jbInit();
            pack();
            MCUtils.centerOverParent(this, parent);
        }
        catch (Exception ex)
        {
            MCException.logException(ex);
        }
    }

    //--------------------------------------------------------------------------
    // METHODS
    //--------------------------------------------------------------------------

    private void jbInit() throws Exception
    {
        // Only OK and Cancel are used, so the inherited Apply button is hidden.
        btnApply.setVisible(false);

        basicRBorder =
                BorderFactory.createEtchedBorder(Color.white,
                                                 new Color(148, 145, 140));

        lblGroup.setText("Use Properties of Group:");

        lblGroup.setBounds(new Rectangle(64, 57, 169, 24));
        // With a null layout the label and combo box keep the pixel bounds set on them, and the
        // fixed 300x180 preferred size is what pack uses to size the dialog.
        pnlBack.setLayout(null);
        pnlBack.setPreferredSize(new Dimension(300, 180));
        pnlBack.setBorder(MCResource.getPanelBorder());
        // The combo box is built directly from the groups vector; if the vector is empty nothing
        // is selected, and doBackup then does nothing.
        cmbClientsGroupList = new JComboBox<>(groups);
        cmbClientsGroupList.setRenderer(new GroupDescriptorListRenderer());
        
        cmbClientsGroupList.setBounds(new Rectangle(64, 80, 172, 24));
        getContentPane().add(pnlBack);

        pnlBack.add(lblGroup, null);

        pnlBack.add(cmbClientsGroupList, null);

        btnCancel.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        close();
                    }
                }
        );

        addOkActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // The backup request starts before the dialog closes, so its status dialog
                        // opens while this one is still showing.
                        doBackup();
                        close();
                    }
                }
        );
    }

    public void doBackup()
    {
        // The selected item is null when the list is empty, and in that case no request is made.
        GroupDescriptor gd = (GroupDescriptor)cmbClientsGroupList.getSelectedItem();
      
          Dpn dpn = Dpn.getInstance();
         int status = -1;
          List<JobRequestResult> results = null;
          if( null != gd )
          {
              String GID = gd.getID();
              
              // The status dialog is owned by this dialog's parent frame and shows the start
              // message before the task runs.
              BackupRestoreRequestTaskStatusDialog statusDlg = 
                  new BackupRestoreRequestTaskStatusDialog((JFrame)parent, "Group Backup Request");
                  statusDlg.appendResults("Group backup request initiating...");
                  
              // The task is given the status dialog for its progress output, plus the group ID,
              // the client ID and the Dpn instance's name.
              GroupBackupRequestTask gbrTask = 
                  new GroupBackupRequestTask(statusDlg, GID, CID, dpn.getName());
              gbrTask.execute();
          }        
    }

    /**
     * Left empty, so privilege changes do not alter this dialog.
     */
    public void updateForPrivileges(){}

}
