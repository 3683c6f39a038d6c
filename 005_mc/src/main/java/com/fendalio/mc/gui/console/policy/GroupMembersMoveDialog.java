/*
 * Lists the other groups in the domain that a group's members can be moved to and records the one
 * the user picks. A candidate must differ from the source group and match it on whether VcCid is
 * set. OK stores the single selection, then closes. The caller reads getSelectedGroup afterwards,
 * and it is null when the dialog was cancelled or nothing was chosen.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class GroupMembersMoveDialog extends MCDialog {
    /**
     * Backed by a DefaultListModel so that entries can be added here and cleared in cleanup.
     */
    private JList lstAvailable = new JList(new DefaultListModel());

    private GroupDescriptor gdOrig;
    private MCScrollPane scrollAvailable = new MCScrollPane();
    private GroupDescriptor selectedGroup;

    public GroupMembersMoveDialog(final JDialog parent, final GroupDescriptor gd) {
        super(parent, "Move Group Members", true, "Edit_Group");
        setTitle("Move Group Members from Group " + gd.description);
        gdOrig = gd;

        // Only OK and Cancel remain visible.
        btnApply.setVisible(false);
        btnHelp.setVisible(false);

        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        try {
            scrollAvailable.setViewportView(lstAvailable);
            lstAvailable.setCellRenderer(new GroupListRenderer());
            lstAvailable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            Vector v;

            v = Proxy.getBackupRestoreManagerInstance().getGroupListInclusive(MCGlobals.getDomainName());

            GroupDescriptor cur;

            Iterator it = v.iterator();
            while (it.hasNext()) {
                cur = (GroupDescriptor) it.next();
                
                // For example, a source group with a null VcCid lists only other groups with a
                // null VcCid. A source with one set lists every other group that has any VcCid
                // set, not necessarily the same one.
                if (!cur.getId().equals(gd.getId()) &&
                    (((gd.getVcCid() == null &&
                     cur.getVcCid() == null)) ||
                    (gd.getVcCid() != null &&
                     cur.getVcCid() != null)))
                {
                    ((DefaultListModel) lstAvailable.getModel()).addElement(cur);
                }
            }

        	// doOK runs before close so that the selection is read while the list still holds its
        	// entries.
        	addOkActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	doOK();
                    close();
                }
            });

            JPanel pnl = new JPanel(new BorderLayout());
            pnl.setBorder(MCResource.getDefaultEmptyBorder());
            pnl.add(new JLabel("Select group to move clients to:"), BorderLayout.NORTH);
            pnl.add(scrollAvailable, BorderLayout.CENTER);
            getContentPane().add(pnl, BorderLayout.CENTER);

            MCUtils.centerOverParent(this, parent);
        } catch (Exception e) {
            MCException.logException(e);
        }

    }

    private void doOK() {
    	// Null when no row is selected, which leaves getSelectedGroup null after OK.
    	GroupDescriptor gd = (GroupDescriptor) lstAvailable.getSelectedValue();
    	selectedGroup = gd;
    }

    // Implementation of abstract_MCDialog
    public void updateForPrivileges() {
    }

    /*
      overridden cleanup method to release resources
    */
    public void cleanup() {
        // Empties the list before the base cleanup runs.
        DefaultListModel model = (DefaultListModel) lstAvailable.getModel();

        model.clear();

        super.cleanup();
    }

    public void close() {
        super.close();
    }

    public GroupDescriptor getSelectedGroup(){
    	return selectedGroup;
    }
}
