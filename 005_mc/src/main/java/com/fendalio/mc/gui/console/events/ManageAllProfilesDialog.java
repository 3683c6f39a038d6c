/*
 * Shows a dialog listing event profiles in a tree, with New, Edit, Copy, Delete and Disable/Enable
 * buttons that call into the embedded EventMgmtPanel. A tree selection listener decides which
 * buttons are usable for the selected node, based on its kind and on whether its profile is
 * read-only, factory or email-home. It also keeps the Disable button's label in step with the
 * profile's active state. OK and Cancel both close the dialog, and close detaches the listeners it
 * added before handing off to the base class.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ManageAllProfilesDialog extends MCDialog {

    private JPanel pnlTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JButton btnNew = new JButton("New");

    private static final String DISABLE_LABEL = "Disable";
    private static final String ENABLE_LABEL = "Enable";

    private JButton btnEdit = new JButton("Edit");
    private JButton btnDisable = new JButton(DISABLE_LABEL);

    private JButton btnCopy = new JButton("Copy");
    private JButton btnDelete = new JButton("Delete");

    /**
     * Holds the profile tree and table; every button action is delegated to it.
     */
    private EventMgmtPanel pnlEvent = null;

    /**
     * Kept so close can detach it from the tree's selection model.
     */
    private MyTreeSelectionListener tsl = null;

    public ManageAllProfilesDialog(JFrame parent) {

        super(parent, "Manage All Profiles", true, "Manage_All_Profiles_window");

        this.parent = parent;
        pnlEvent = new EventMgmtPanel(parent);

        setResizable(true);

        // hides the apply button
        btnApply.setVisible(false);

        TreeSelectionModel tsm = pnlEvent.pnlTree.tree.getSelectionModel();
        tsl = new MyTreeSelectionListener();
        tsm.addTreeSelectionListener(tsl);

        addOkActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        // Only New starts enabled; the other buttons wait for a tree selection to enable them.
        btnNew.setEnabled(true);
        btnNew.setBorder(MCResource.getButtonBorder());
        btnNew.setPreferredSize(MCResource.getButtonSize());

        btnNew.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doNew();
            }
        });

        btnEdit.setEnabled(false);
        btnEdit.setBorder(MCResource.getButtonBorder());
        btnEdit.setPreferredSize(MCResource.getButtonSize());

        btnEdit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doEdit();
            }
        });

        btnCopy.setEnabled(false);
        btnCopy.setBorder(MCResource.getButtonBorder());
        btnCopy.setPreferredSize(MCResource.getButtonSize());

        btnCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCopy();
            }
        });

        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doDelete();
            }
        });

        btnDisable.setEnabled(false);
        btnDisable.setBorder(MCResource.getButtonBorder());
        btnDisable.setPreferredSize(MCResource.getButtonSize());
        btnDisable.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doDisableProfile();
            }
        });

        btnDelete.setEnabled(false);
        btnDelete.setBorder(MCResource.getButtonBorder());
        btnDelete.setPreferredSize(MCResource.getButtonSize());

        pnlTop.add(btnNew);
        pnlTop.add(btnEdit);
        pnlTop.add(btnCopy);
        pnlTop.add(btnDelete);
        pnlTop.add(btnDisable);

        getContentPane().add(pnlEvent, BorderLayout.CENTER);
        getContentPane().add(pnlTop, BorderLayout.NORTH);

        pack();
        MCUtils.centerOverParent(this, parent);
        // Selects the root node; a resulting selection change runs the listener, which sets the
        // buttons for a root.
        pnlEvent.pnlTree.setRootSelected();

        // The fixed size is applied after pack and after centering, so centering uses the packed
        // size.
        setSize(600, 430);

        // Recomputes the table's column widths each time the dialog is shown or resized.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                pnlEvent.setTableColWidthsForData();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                pnlEvent.setTableColWidthsForData();
            }
        });
    }

    private void doNew() {
        pnlEvent.doNewProfile(this);
    }

    private void doEdit() {
        // After the edit, the selected node is read again and the Disable label is refreshed from
        // the profile's active state; factory nodes keep their label.
        pnlEvent.doEditProfile(this);

        AvmgrTreeNode node = pnlEvent.pnlTree.getSelectedNode();
        ProfileTreeNode n = (ProfileTreeNode) node;
        MCEventProfile p = n.getEventDescriptor();
        if (!n.isFactory()) {
            btnDisable.setText(p.isActive() ? DISABLE_LABEL : ENABLE_LABEL);
        }

    }

    @Override
    public void updateForPrivileges() {
    }

    /**
     * Resets button states on each selection change. For a profile node, New is off; with no
     * profile every action is off, and read-only profiles allow Copy and Disable/Enable only.
     * Writable factory profiles allow Edit only, and writable custom profiles allow Edit, Copy and
     * Disable/Enable, plus Delete. Root nodes allow only New; any other node allows only Edit,
     * unless its parent is a read-only custom profile.
     */
    private class MyTreeSelectionListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = e.getNewLeadSelectionPath();
            // An empty selection disables every button, New included, and resets the label.
            if (null != path) {

                AvmgrTreeNode node = (AvmgrTreeNode) path.getLastPathComponent();
                int kind = node.getKind();

                // 72: event profile node; 12 and 11: profile tree roots
                if (node.getKind() == 72) {
                    ProfileTreeNode n = (ProfileTreeNode) node;
                    MCEventProfile p = n.getEventDescriptor();

                    btnNew.setEnabled(false);

                    // A profile node without a descriptor disables every action.
                    if (null != p) {
                        // Read-only profiles may still be copied and switched on or off, but not
                        // edited or deleted.
                        if (p.getIsReadOnly()) {
                            btnEdit.setEnabled(false);
                            btnDelete.setEnabled(false);
                            btnCopy.setEnabled(true);
                            btnDisable.setEnabled(true);
                            btnDisable.setText(p.isActive() ? DISABLE_LABEL : ENABLE_LABEL);
                        } else {
                            btnEdit.setEnabled(true);

                            // Factory profiles can be edited but not copied, deleted or disabled,
                            // and their label is reset to Disable.
                            if (n.isFactory()) {
                                btnDelete.setEnabled(false);
                                btnDisable.setEnabled(false);
                                btnDisable.setText(DISABLE_LABEL);
                                btnCopy.setEnabled(false);
                            } else {

                                btnDisable.setEnabled(true);
                                // The label shows what a click will do: Disable for an active
                                // profile, Enable for an inactive one.
                                btnDisable.setText(p.isActive() ? DISABLE_LABEL : ENABLE_LABEL);

                                btnCopy.setEnabled(true);
                                /* If email home, we should NOT be able to delete selected action. */
                                if (n.isEmailHome()) {
                                    btnDelete.setEnabled(false);
                                } else {
                                    btnDelete.setEnabled(true);
                                }
                            }
                        }
                    } else {
                        btnEdit.setEnabled(false);
                        btnCopy.setEnabled(false);
                        btnDelete.setEnabled(false);
                        btnDisable.setEnabled(false);
                        btnDisable.setText(DISABLE_LABEL);
                    }
                } else if (kind == 12 || kind == 11) {
                    btnNew.setEnabled(true);
                    btnEdit.setEnabled(false);
                    btnCopy.setEnabled(false);
                    btnDelete.setEnabled(false);
                    btnDisable.setEnabled(false);
                    btnDisable.setText(DISABLE_LABEL);

                } else {
                    // Other nodes sit under a profile node, and the parent, cast to
                    // ProfileTreeNode, decides whether Edit is allowed.
                    ProfileTreeNode parent = (ProfileTreeNode) node.getParent();

                    btnNew.setEnabled(false);
                    // Edit is blocked only for a read-only custom parent; a factory parent allows
                    // it even when read-only.
                    if (!parent.isFactory() && parent.getIsReadOnly()) {
                        btnEdit.setEnabled(false);
                    } else {
                        btnEdit.setEnabled(true);
                    }

                    btnCopy.setEnabled(false);
                    btnDelete.setEnabled(false);
                    btnDisable.setEnabled(false);
                    btnDisable.setText(DISABLE_LABEL);
                }

            } else {
                btnNew.setEnabled(false);
                btnEdit.setEnabled(false);
                btnCopy.setEnabled(false);
                btnDelete.setEnabled(false);
                btnDisable.setEnabled(false);
                btnDisable.setText(DISABLE_LABEL);

            }
        }
    }

    private void doCopy() {
        pnlEvent.doCopyProfile(this);
    }

    public void doDelete() {
        pnlEvent.doDelete();
    }

    private void doDisableProfile() {
        // Passes true to disable when the label reads Disable, and false to enable. The label
        // flips only if the panel reports a change: Disable with true returned becomes Enable,
        // while false leaves it as is.
        boolean stateChange = pnlEvent.doDisableProfile(btnDisable.getText().equals(DISABLE_LABEL));
        if (stateChange) {
            if (btnDisable.getText().equals(DISABLE_LABEL)) {
                btnDisable.setText(ENABLE_LABEL);
            } else {
                btnDisable.setText(DISABLE_LABEL);
            }
        }
    }

    @Override
    public void close() {

        // The selection listener is removed first, so later panel cleanup no longer drives the
        // buttons. Each button's listeners are then stripped before the base class closes the
        // dialog.
        TreeSelectionModel tsm = pnlEvent.pnlTree.tree.getSelectionModel();
        tsm.removeTreeSelectionListener(tsl);

        pnlEvent.cleanup();

        MCUtils.removeAllListeners(btnNew);
        MCUtils.removeAllListeners(btnEdit);
        MCUtils.removeAllListeners(btnDisable);
        MCUtils.removeAllListeners(btnCopy);
        MCUtils.removeAllListeners(btnDelete);

        super.close();
    }
}
