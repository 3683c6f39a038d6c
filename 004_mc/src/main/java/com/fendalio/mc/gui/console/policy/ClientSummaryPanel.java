/*
 * Shows the clients under one domain tree node in a tree table, with a row of action buttons, a
 * "Show sub-domain clients" checkbox and a right-click popup menu. Every selection read or write
 * goes through the shared selection model lsm, and each settled change maps the selected count and
 * client type to an action state on PolicyStateDelegator. Rows are turned into clients by
 * converting view rows to model rows, reading the AvmgrTreeNode in column 0 and taking its
 * descriptor. Popup items, double-click and reset act only on the first selected client, calling
 * the Proxy services directly, while the static buttons get their listeners from outside through
 * the set...ActionListener methods.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PolicyStateDelegator;
import com.fendalio.mc.gui.console.PolicyWindow;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.StringConstants;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.repl.ReplGroupDescriptor;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class ClientSummaryPanel extends MCTabPanel implements StringConstants {
    // instance variables
    private JFrame          parent;
    /**
     * Starts at the root "/"; setDomain replaces it with a normalized form and clearTable sets it
     * back to null.
     */
    private String          domain = null;
    /**
     * When checked, handleAllDomainCheck rebuilds the table so it also lists clients of
     * sub-domains of domainNode.
     */
    private JCheckBox       cxAllDomains = null;
    private ActionListener  alAllDomains;

    // Button for Clients Panel
    public static MCButton  btnEdit = new MCButton("Edit");
    /**
     * These buttons are static, like btnEdit above, so every panel shares one instance of each,
     * and listeners added through the setters build up on that shared instance.
     */
    public static MCButton  btnDetail = new MCButton("Details");
    public static MCButton  btnBackup = new MCButton("Back Up");
    public static MCButton  btnRepl = new MCButton("Replicate");

    // Client Popup Menu items
    protected JPopupMenu          pmnuClient          = new JPopupMenu();
    public static JMenuItem       pmniCClientEdit     = new JMenuItem("Edit Client...");
    /**
     * Its checked state mirrors "client is disabled" for the row under the popup, and its listener
     * reads that state as the requested new setting.
     */
    public static JCheckBoxMenuItem pmniCClientDisable = new JCheckBoxMenuItem("Disable all backups of this client");
    public static JMenuItem       pmniCClientReset    = new JMenuItem("Reset Client");
    public static JMenuItem       pmniCClientSnapupNow = new JMenuItem("Back Up Client Now");
    public static JMenuItem       pmniCClientReplicate = new JMenuItem("Replicate Client Now");

    /**
     * Shared instance that receives the action state chosen from the current selection.
     */
    private PolicyStateDelegator  actionsDelegator    = PolicyStateDelegator.getInstance();
    
    /**
     * Installed on the table in the constructor, so selecting through lsm and through the table
     * changes the same rows.
     */
    protected ListSelectionModel  lsm = new DefaultListSelectionModel();

    // Buttons for the client table
    MCButton btnSelectAll = new MCButton("Select All");
    MCButton btnClearAll = new MCButton("Clear All");

    /**
     * Node whose clients are listed; setSelectedNode replaces it, but the rows only change on the
     * next handleAllDomainCheck or refresh.
     */
    private AvmgrTreeNode domainNode;

    protected ClientTreeTablePane	myTTPane;

    //
    // Create a new panel to hold client data
    //
    public ClientSummaryPanel(JFrame parent, AvmgrTreeNode node) {
        super();
        setLayout(new BorderLayout());
        domain = "/";
        this.parent = parent;
        domainNode = node;

        // init creates myTTPane, so it must run before the selection model and listeners are
        // attached to the table.
        init();
        myTTPane.setSelectionModel(lsm);
        // The listener updates the action state only once a selection change has settled.
        lsm.addListSelectionListener(lstListener);
        
        cxAllDomains = new JCheckBox("Show sub-domain clients");
        cxAllDomains.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        alAllDomains = new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              handleAllDomainCheck();
           }
        };
        cxAllDomains.addActionListener(alAllDomains);
        myTTPane.addMouseListener(mouseL);
        pmnuClient.add(pmniCClientEdit);
        pmnuClient.add(pmniCClientDisable);
        pmnuClient.addSeparator();
        pmnuClient.add(pmniCClientReset);
        pmnuClient.addSeparator();
        pmnuClient.add(pmniCClientSnapupNow);
        pmnuClient.add(pmniCClientReplicate);

        // add buttons to the panel
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        pnlButtons.add(btnSelectAll);
        pnlButtons.add(btnClearAll);
        pnlButtons.add(btnDetail);
        pnlButtons.add(btnEdit);
        pnlButtons.add(btnBackup);
        pnlButtons.add(btnRepl);
        
        JPanel topButtonPanel = new JPanel(new GridBagLayout());
        GridBagConstraints row1 = new GridBagConstraints();
        row1.gridx = 0;
        row1.gridy = GridBagConstraints.RELATIVE;
        row1.weightx = 1;
        row1.anchor = GridBagConstraints.NORTHWEST;
        row1.fill = GridBagConstraints.NONE;
        row1.insets = new Insets(5, 5, 5, 0);
        topButtonPanel.add(cxAllDomains, row1);
        
        GridBagConstraints row2 = new GridBagConstraints();
        row2.gridx = 0;
        row2.gridy = GridBagConstraints.RELATIVE;
        row2.weightx = 1;
        row2.weighty = 1;
        row2.anchor = GridBagConstraints.NORTHWEST;
        row2.fill = GridBagConstraints.NONE;
        row2.insets = new Insets(0, 0, 0, 0);
        topButtonPanel.add(pnlButtons, row2);
        
        add(topButtonPanel, BorderLayout.NORTH);

        MCScrollPane tableScroll = new MCScrollPane(myTTPane);
        tableScroll.getViewport().add(myTTPane, null);

        add(tableScroll, BorderLayout.CENTER);

        // register listener for select and clear all buttons
        btnSelectAll.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        	    doSelectAllClients();
        	}
        });

        btnClearAll.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        	    doClearAllClients();
        	}
        });

        // register listeners for popup menu items
        pmniCClientDisable.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        	    // By the time the action fires, the item has already toggled, so b is the
        	    // requested state: true asks to disable the first selected client. The selection
        	    // is then set again by client ID.
        	    boolean b = pmniCClientDisable.isSelected();
        	    ClientDescriptor[] clients = getSelectedClients();
        	    if (clients.length > 0) {
                    doDisableClient(clients[0], b);
                    myTTPane.repaint();
                    setSelectedClients(clients);
                }
        	} // End action performed
        });

        pmniCClientReset.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e){
        	    doResetClient();
        	}
        });
        
        pmniCClientSnapupNow.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        	    ClientDescriptor[] clients = getSelectedClients();
        	    if (clients.length > 0) {
                    // Only the first selected client is backed up, even when several rows are
                    // selected.
                    doBackupNow(clients[0]);
                }
        	}
        });
        
        pmniCClientReplicate.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        	    ClientDescriptor[] clients = getSelectedClients();
        	    if (clients.length > 0) {
                    doReplicateNow(clients[0]);
                }
        	}
        });
    }

    //
    // initialize the object variables
    //
    private void init() {
        btnSelectAll.setMinimumSize(MCResource.getButtonSize());
        btnSelectAll.setMaximumSize(MCResource.getButtonSize());
        btnClearAll.setMinimumSize(MCResource.getButtonSize());
        btnClearAll.setMaximumSize(MCResource.getButtonSize());
        btnEdit.setMinimumSize(MCResource.getButtonSize());
        btnEdit.setMaximumSize(MCResource.getButtonSize());
        btnDetail.setMinimumSize(MCResource.getButtonSize());
        btnDetail.setMaximumSize(MCResource.getButtonSize());
        btnBackup.setMinimumSize(MCResource.getButtonSize());
        btnBackup.setMaximumSize(MCResource.getButtonSize());
        
        // The table is built for domainNode and leaves out retired replicated clients.
        myTTPane = new ClientTreeTablePane(domainNode);
        myTTPane.setIncludeRetiredReplicated(false);
        myTTPane.setShowGrid(true);
        myTTPane.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    //
    // reset selected client
    //
    public boolean doResetClient() {
        // Returns the service's answer for the first selected client, and false when nothing is
        // selected or when the call throws, in which case the exception is only logged.
        ClientDescriptor[] clients = getSelectedClients();
        if (clients.length > 0) {
            try {
                return Proxy.getClientInstance().resetClient(clients[0].getID(), Globals.getLoginPrincipal());
            } catch (Exception ex) {
                MCException.logException(ex);
            }
        }
        return false;
    }

    private void doReplicateNow(ClientDescriptor cd) {
        try {
            if (null != cd) {
                // The client's replication groups are fetched first and handed to the dialog along
                // with the client ID.
                ArrayList<ReplGroupDescriptor> groups = Proxy.getReplInstance().getReplGroupListByClientID(cd.getID());
            
                ReplClientNowDialog dlg = new ReplClientNowDialog(parent, groups, cd.getID());
                dlg.show();
            }            
        } catch (Exception ex) {
            MCException.logException(ex);
        }
    }

    private void doBackupNow(ClientDescriptor cd) {
        // Keeps the client's groups that are neither REPLICATE nor VALIDATE and whose domain is
        // within the login domain. If the lookup throws, the error is logged and the dialog still
        // opens with whatever groups were collected before the failure.
        Vector<GroupDescriptor> groups = new Vector<GroupDescriptor>();

        try {
            if (null != cd) {
                Vector members = Proxy.getClientInstance().getGroupList(cd);
                Iterator itMembers = members.iterator();
                String loginDomain = MCGlobals.getDomainName();
                while (itMembers.hasNext()) {
                    GroupDescriptor gd = (GroupDescriptor) itMembers.next();
                    if ((gd.getGroupType() != GroupTypeEnum.REPLICATE) &&
                        (gd.getGroupType() != GroupTypeEnum.VALIDATE) &&
                        AppUtils.memberOfDomain(loginDomain, gd.getDomain()) ) {
                        groups.add(gd);
                    }
                }
            }
        } catch (Exception ex) {
            MCException.logException(ex);
        }
        
        BUClientNowDialog bcd = new BUClientNowDialog(parent, groups, cd.getID());
        bcd.show();
    } // end doBackupNow


    // double click will bring up the edit client dialog
    protected MouseListener mouseL = new MouseAdapter() {
    	public void mouseClicked(MouseEvent e) {
        	// A double-click opens the edit dialog for the first selected client.
        	if (e.getClickCount() == 2) {
                ClientDescriptor[] clients = getSelectedClients();
        	    if (clients.length > 0) {
        	        doEditProperties(clients[0]);
        	    }
            }
        }

    	// The popup is checked on both release and press because which of the two events is the
    	// popup trigger differs between platforms.
    	public void mouseReleased(MouseEvent e) {
		    if (e.isPopupTrigger()) {
		        showPopup(e);
		    }
    	}

        public void mousePressed(MouseEvent e) {
            if (e.isPopupTrigger()) {
                showPopup(e);
            }
        }

        private void showPopup(MouseEvent me) {
            // A right-click on an unselected row makes it the only selected row, while a click on
            // an already selected row keeps a multi-row selection. A point outside every row gives
            // -1 and shows no menu. The disable item's check is then set from the clicked row's
            // client.
            int popupRow = myTTPane.rowAtPoint(me.getPoint());

            if (popupRow >= 0) {
                if (!lsm.isSelectedIndex(popupRow)) {
                    lsm.setSelectionInterval(popupRow, popupRow);
                }
                
                MCUtils.showTablePopup(pmnuClient, me, myTTPane, myTTPane);

                ClientDescriptor[] clients = getClients(popupRow);
                if (clients != null && clients.length > 0) {
                    pmniCClientDisable.setSelected(!clients[0].enabled);
                }
            }
        }
    };


    private void doEditProperties(ClientDescriptor cd) {
    	// Create the dialog
    	EditClientDialog d = new EditClientDialog(parent, cd);
    	d.setVisible(true);
    	// The table is repainted once setVisible returns.
    	myTTPane.repaint();
    }


    /** do a refresh on the selected tab; overridden from MCTabPanel */
    public void refresh() {
        // Rebuilding the model can drop the selection, so the selected clients are saved first and
        // then selected again by ID.
        ClientDescriptor[] clients = getSelectedClients();
        handleAllDomainCheck();
        setSelectedClients(clients);
    }

    //
    // handle status of all domains checkbox
    //
    private void handleAllDomainCheck() {
        // Rebuilds the rows for domainNode, and includes sub-domain clients when the checkbox is
        // ticked.
        myTTPane.updateModel(domainNode, cxAllDomains.isSelected());
        if (resizeColumns) {
        }
    }

    public void doSelectAllClients() {
        // Selects view rows 0 through rowCount-1; an empty table gives the interval (0, -1), which
        // the default selection model ignores.
        lsm.setSelectionInterval(0, myTTPane.getRowCount()-1);
    }

    public void doClearAllClients() {
        lsm.clearSelection();
    }

    public void setPopupEditListener(ActionListener al) {
        pmniCClientEdit.addActionListener(al);
    }

    public void setEditActionListener(ActionListener al) {
        btnEdit.addActionListener(al);
    }
    
    public void setBackupActionListener(ActionListener al) {
        btnBackup.addActionListener(al);
    }
    
    public void setReplicateActionListener(ActionListener al) {
        btnRepl.addActionListener(al);
    }
    
    public void setDetailActionListener(ActionListener al) {
        btnDetail.addActionListener(al);
    }
    
    public void setDomain(String s) {
        domain = PolicyIdentifier.normalizeDomain(s);
    }

    /**
     * Acts only on the first selected client and does nothing when no row is selected.
     */
    public void doDisableClient(boolean b) {
        ClientDescriptor[] clients = getSelectedClients();
        if (clients.length > 0) {
            doDisableClient(clients[0], b);
        }
    }
    
    private void doDisableClient(ClientDescriptor cd, boolean b) {
        // With b true, the prompt reads "Are you sure you want to disable all backups of <name>?"
        // under the title "Disable Client Backups?"; with b false it asks to "enable backups".
        String action = b ? "disable all" : "enable";
        String title = b ? "Disable Client Backups?" : "Allow Client Backups?";
        int response = MCOptionPane.showConfirmDialog(
                getTopLevelAncestor(),
                "Are you sure you want to " + action
                        + " backups of " + cd.getDisplayNodeName() + "?",
                title,
                JOptionPane.YES_NO_OPTION);

        switch (response) {
        case JOptionPane.YES_OPTION:
            // On Yes, enabled becomes !b on the local descriptor before the update call, so the
            // table shows the new value even if the update fails and the error is reported.
            cd.enabled = !b;

            try {
                Proxy.getClientInstance().update(cd, Globals.getLoginPrincipal());
            } catch (Exception e) {
                MCExceptionHandler.handleException(this, e);
            }

            PolicyWindow.setDisableClientMenu(b);
            break;
        case JOptionPane.NO_OPTION:
            // On No, the policy window's disable menu is set back to the opposite of the requested
            // state. Closing the dialog any other way changes nothing.
            PolicyWindow.setDisableClientMenu(!b);
            break;
        default:
            break;

        }
    }

    private ListSelectionListener lstListener = new ListSelectionListener() {
    	public void valueChanged(ListSelectionEvent e) {
    	    // Events flagged as still adjusting, such as those fired during a mouse drag, are
    	    // skipped so the state is computed once per finished change.
    	    if (!e.getValueIsAdjusting()) {
                doSetActionsEnabledOnRowSelected();
            }
        }
    };
	/**
	 * Chooses the state from the count: none gives noClientState, more than one gives
	 * multClientState, and exactly one gives csvmState for VMACHINE or VCD_VAPP clients and
	 * clientState otherwise. For a single client it also syncs the policy window's disable menu
	 * item to !enabled.
	 */
	protected void doSetActionsEnabledOnRowSelected() {
        ClientDescriptor[] clients = getSelectedClients();
        if (clients.length == 0) {
            actionsDelegator.setActionsState(PolicyStateDelegator.noClientState);
        } else if (clients.length > 1) {
            actionsDelegator.setActionsState(PolicyStateDelegator.multClientState);
        } else {
            ClientDescriptor cd = clients[0];

            if (cd != null) {
                if (cd.getClientType().equals(ClientTypeEnum.VMACHINE) ||
                    cd.getClientType().equals(ClientTypeEnum.VCD_VAPP) ) {
                    actionsDelegator.setActionsState(PolicyStateDelegator.csvmState);
                } else {
                    actionsDelegator.setActionsState(PolicyStateDelegator.clientState);
                }
    		    PolicyWindow.mniCClientDisable.setSelected(!cd.enabled);
            }
        }
    }

	public void refreshSelectedRow() {
	    myTTPane.repaint();
	}

	/**
	 * Uses the same count-to-state mapping as doSetActionsEnabledOnRowSelected, but without the
	 * null check or the menu sync.
	 */
	public void setState() {
        ClientDescriptor[] clients = getSelectedClients();
        if (clients.length == 0) {
            actionsDelegator.setActionsState(PolicyStateDelegator.noClientState);
        } else if (clients.length > 1) {
            actionsDelegator.setActionsState(PolicyStateDelegator.multClientState);
        } else {
            ClientDescriptor cd = clients[0];

            if (cd.getClientType().equals(ClientTypeEnum.VMACHINE) ||
                cd.getClientType().equals(ClientTypeEnum.VCD_VAPP) ) {
                    actionsDelegator.setActionsState(PolicyStateDelegator.csvmState);
            } else {
                actionsDelegator.setActionsState(PolicyStateDelegator.clientState);
            }
        }
	}

    public boolean isClientTableSelectionEmpty() {
        return myTTPane.getSelectionModel().isSelectionEmpty();
    }

    public void clearClientSelection() {
        myTTPane.getSelectionModel().clearSelection();
    }

    public void clearTable() {
        // Clears the domain and the selection; the rows themselves stay in the table.
        domain = null;
        myTTPane.clearSelection();
    }
    

    public void setTableColWidthsForData() {} // no-op
    public void setSelectedNode(AvmgrTreeNode node) { domainNode = node; }

    /** Returns the ClientDescriptors of the selected clients */
    public ClientDescriptor[] getSelectedClients() {
        // getSelectedRows gives view indexes, which getClients converts to model rows.
        return getClients(myTTPane.getSelectedRows());
    }

    /** Returns the AppDirComponents of the selected clients */
    public Vector<AppDirComponent> getCheckedClients() {
        return new Vector<AppDirComponent>(Arrays.asList(getSelectedAppDirComponents()));
    }

    /**
     * Each node's user object is cast to AppDirComponent and given the node's descriptor, so the
     * returned components are the nodes' own objects with that field updated.
     */
    public AppDirComponent[] getSelectedAppDirComponents() {
        AvmgrTreeNode[] nodes = getNodes(myTTPane.getSelectedRows());
        AppDirComponent[] dc = new AppDirComponent[nodes.length];

        for (int i = 0; i < nodes.length; i++) {
            dc[i] = (AppDirComponent) nodes[i].getUserObject();
            dc[i].setClientDescriptor(nodes[i].getDescriptorNoRefresh());
        }

        return dc;
    }

    /**
     * The result has one entry per row that resolves to a node, so it can be shorter than rows.
     */
    public ClientDescriptor[] getClients(int... rows) {
        AvmgrTreeNode[] nodes = getNodes(rows);
        ClientDescriptor[] clients = new ClientDescriptor[nodes.length];

        for (int i = 0; i < nodes.length; i++) {
            clients[i] = nodes[i].getDescriptorNoRefresh();
        }

        return clients;
    }

    public AvmgrTreeNode[] getNodes(int... rows) {
        List<AvmgrTreeNode> nodes = new ArrayList<AvmgrTreeNode>();
        for (int i = 0; i < rows.length; i++) {
            // Each view row is mapped to its model row. Indexes outside 0 to getRowCount()-1 and
            // null cells are dropped, so rows {0, 5} in a three-row table yield one node.
            int modelIndex = myTTPane.convertRowIndexToModel(rows[i]);
            if (modelIndex > -1 && modelIndex < myTTPane.getRowCount()) {
                AvmgrTreeNode atn = (AvmgrTreeNode) myTTPane.getModel().getValueAt(modelIndex, 0);
                if (atn != null) {
                    nodes.add(atn);
                }
            }
        }
        return nodes.toArray(new AvmgrTreeNode[nodes.size()]);
    }

    /** Selects the rows in the table corresponding to the ClientDescriptors */
    protected void setSelectedClients(ClientDescriptor... clients) {
        // A null argument leaves the selection alone. Otherwise every model row is mapped to its
        // view row and added to or removed from the selection so that it matches the given
        // clients. For example, given {A} while rows A and B are selected, B is deselected; an
        // empty array clears every row.
        if (clients != null) {
            TableModel model = myTTPane.getModel();
            for (int i = 0; i < model.getRowCount(); i++) {
                AvmgrTreeNode node = (AvmgrTreeNode) model.getValueAt(i, 0);
                ClientDescriptor cd = node.getDescriptorNoRefresh();
                int viewIndex = myTTPane.convertRowIndexToView(i);

                if (contains(clients, cd)) {
                    if (!lsm.isSelectedIndex(viewIndex)) {
                        lsm.addSelectionInterval(viewIndex, viewIndex);
                    }
                } else {
                    if (lsm.isSelectedIndex(viewIndex)) {
                        lsm.removeSelectionInterval(viewIndex, viewIndex);
                    }
                }
            }
        }
    }

    private boolean contains(ClientDescriptor[] clients, ClientDescriptor client) {
        for (ClientDescriptor cd : clients) {
            // Matches on getID() rather than on identity, so descriptors fetched again after a
            // rebuild still match the saved ones.
            if (cd.getID().equals(client.getID())) {
                return true;
            }
        }
        return false;
    }

}
