/*
 * Confirmation dialog shown before remote backups are permanently deleted from one or more
 * servers. The constructor that takes servers picks singular or plural wording, lists up to five
 * server names and packs the window. Delete starts disabled and is enabled only while the
 * acknowledgement checkbox is ticked. Either button disposes the dialog. getResponse then reports
 * whether Delete was the button pressed.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.gui.console.BaseDialog;
import com.fendalio.mc.repl.ReplDestServerDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.UIManager;

public class DeleteRemoteBackupsFrame extends BaseDialog
{
    private static final Logger LOG = Logger.getLogger(DeleteRemoteBackupsFrame.class.getName());
    /**
     * Set only by the Delete button handler; getResponse reads it after the dialog is disposed.
     */
    private boolean deleteClicked;
    /**
     * Holds the descriptors passed to the server-list constructor.
     */
    List<ReplDestServerDescriptor> servers = new ArrayList<ReplDestServerDescriptor>();
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox acceptCB;
    private javax.swing.JPanel agreePanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JButton deleteBtn;
    private javax.swing.JLabel iconLbl;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel messageLbl;
    /**
     * Shows the server names in bold, one per HTML line, with at most five names before a count of
     * the rest.
     */
    private javax.swing.JLabel nameVal;
    private javax.swing.JPanel panel;
    private javax.swing.JPanel panel2;
    private javax.swing.JScrollPane sp;

    // End of variables declaration//GEN-END:variables
    /**
     * Creates a new instance of DeleteRemoteBackupsFrame
     */
    public DeleteRemoteBackupsFrame()
    {
        init();
    }
    
    public DeleteRemoteBackupsFrame(java.awt.Window owner)
    {
        super(owner);
        init();
    }
    
    /**
     * Builds the dialog through this(owner) and init, then fills in the question and the name list
     * from the given servers.
     */
    public DeleteRemoteBackupsFrame(java.awt.Window owner, List<ReplDestServerDescriptor> servers)
    {
        this(owner);
        init();
        if(null != this.servers){
            this.servers.addAll(servers);
            // A single server gets "this server" and any other count gets "these servers".
            if(1 == servers.size())
                messageLbl.setText("<html><b>Are you sure you want to permanently delete all remote backups from this server?</b></html>");
            else
                messageLbl.setText("<html><b>Are you sure you want to permanently delete all remote backups from these servers?</b></html>");
            StringBuilder sb = new StringBuilder();
            // Indices 0 to 4 are shown by name; at i = 5 the loop adds the count of the rest and
            // stops. For example, 8 servers show five names and then "3 more..." (8 - 5).
            for(int i=0; i<servers.size(); i++){
            	if(i>4){
            	    sb.append("<br>").append(servers.size()-i).append(" more...");
            	    break;
            	}
                ReplDestServerDescriptor rdsd = servers.get(i); 
                // A <br> goes before each name except the first, so the list has no leading blank
                // line.
                sb.append(0 == sb.length() ? "":"<br>").append(rdsd.getName());
            }
            nameVal.setText("<html><b>"+sb.toString()+"</b></html>");
        }
        // Packs after the label texts are set, so the window is sized to the final HTML content.
        pack();
    }
    
    /**
     * Builds the components, sets the look-and-feel question icon and makes Delete the root pane's
     * default button.
     */
    private void init(){
        initComponents();
        iconLbl.setIcon(UIManager.getIcon("OptionPane.questionIcon"));
        getRootPane().setDefaultButton(deleteBtn);
    }
    
    /**
     * Returns 0 when Delete was clicked and 1 otherwise, whether the user chose Cancel or closed
     * the window.
     */
    public int getResponse()
    {
        if (deleteClicked)
            return 0;
        else
            return 1;
    }
    
    /**
     * Lays out a scroll pane with no scroll bars around panel2. In panel2, column 0 holds the icon
     * and column 1 holds the message, the names and the acknowledgement rows. A button row spans
     * both columns below them.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        sp = new javax.swing.JScrollPane();
        panel2 = new javax.swing.JPanel();
        iconLbl = new javax.swing.JLabel();
        panel = new javax.swing.JPanel();
        messageLbl = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        nameVal = new javax.swing.JLabel();
        agreePanel = new javax.swing.JPanel();
        acceptCB = new javax.swing.JCheckBox();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        deleteBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();

        setTitle("Delete Remote Backups");
        setName("DeleteRemoteBackupsFrame");
        setResizable(false);
        sp.setBorder(null);
        sp.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        panel2.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        panel2.add(iconLbl, gridBagConstraints1);

        panel.setLayout(new java.awt.GridBagLayout());

        messageLbl.setText(" ");
        messageLbl.setToolTipText("");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        panel.add(messageLbl, gridBagConstraints1);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        // The names are drawn 3 points larger than the label's default font.
        nameVal.setFont(nameVal.getFont().deriveFont(nameVal.getFont().getSize()+3f));
        nameVal.setText(" ");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel1.add(nameVal, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(10, 0, 0, 0);
        panel.add(jPanel1, gridBagConstraints1);

        agreePanel.setLayout(new java.awt.GridBagLayout());

        // Top alignment keeps the checkbox level with the first line of its two-line label text.
        acceptCB.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        acceptCB.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        acceptCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acceptCBActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        agreePanel.add(acceptCB, gridBagConstraints1);

        jLabel2.setText("<html>I understand this action is <b>permanent</b> and <b>irreversible</b>.</html>");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // The explanation labels sit in column 1, to the right of the checkbox in column 0.
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1;
        agreePanel.add(jLabel2, gridBagConstraints1);

        jLabel3.setText("<html>These remote backups will no longer be available for restore operations.</html>");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1;
        agreePanel.add(jLabel3, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(20, 0, 10, 10);
        panel.add(agreePanel, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 0, 20);
        panel2.add(panel, gridBagConstraints1);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 10));

        deleteBtn.setMnemonic('D');
        deleteBtn.setText("Delete");
        // Delete starts disabled, so the dialog cannot be confirmed until acceptCB is ticked.
        deleteBtn.setEnabled(false);
        deleteBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteBtnActionPerformed(evt);
            }
        });

        buttonPanel.add(deleteBtn);

        cancelBtn.setMnemonic('C');
        cancelBtn.setText("Cancel");
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelBtn);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Spanning two columns centres the buttons under both the icon and the message.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        panel2.add(buttonPanel, gridBagConstraints1);

        sp.setViewportView(panel2);

        getContentPane().add(sp, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents
    
        private void acceptCBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_acceptCBActionPerformed
            // Unticking the box disables Delete again, so the button always mirrors the checkbox.
            deleteBtn.setEnabled(acceptCB.isSelected());
        }//GEN-LAST:event_acceptCBActionPerformed
        
        private void deleteBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteBtnActionPerformed
            // The flag is set before dispose, so a caller that reads getResponse after the dialog
            // closes sees 0.
            deleteClicked = true;
            dispose();
        }//GEN-LAST:event_deleteBtnActionPerformed
        
        private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
            // Cancel leaves deleteClicked false, so getResponse returns 1.
            dispose();
        }//GEN-LAST:event_cancelBtnActionPerformed
    
}
