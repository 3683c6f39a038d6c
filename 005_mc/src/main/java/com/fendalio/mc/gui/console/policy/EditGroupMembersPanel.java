/*
 * Builds a Swing panel for editing which clients belong to one group: a domain tree on the left
 * filters a checkable client table on the right. In update mode the table lists the group's
 * current members, and Add and Remove change pending include and exclude lists held in a
 * GroupClientListBean. Move instead calls the server at once for each checked client. In create
 * mode the table lists candidate clients, and their checked rows become the include list. Tree
 * selection and the sub-domain checkbox both write the shared ClientDomainBean filter and then
 * refresh the table through doFilterOk, while getClients turns the include list into
 * GroupMemberDescriptors for the caller.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.ProgressTask;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.ToggleListSelectionModel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.monitor.ClientDomainBean;
import com.fendalio.mc.gui.console.monitor.FilterInfo;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SizeSequence;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel whose mode is fixed at construction by bForUpdate: true edits an existing group's members,
 * false picks clients for a new group. The table model is a GroupMembersTableModel in the first
 * case and a GroupNonMembersTableModel in the second, and most methods branch on the flag to cast
 * it correctly.
 */
@Deprecated
public class EditGroupMembersPanel extends JPanel implements GroupStoreConstants{
    private Logger logger = Logger.getLogger(getClass().getName());
    /**
     * Set by Add, Remove and Move and by setForNew, and never cleared again; isModified reports
     * it.
     */
    private boolean hasChanges = false;
    /**
     * Set when beanInit cannot read the stored members, so that getClients refuses to build a list
     * from an include list that may be incomplete.
     */
    private boolean membersLoadFailed = false;
    /**
     * Shared filter state: the tree writes its domain, the checkbox writes its inclusive flag, and
     * doFilterOk copies both into the table model.
     */
    private ClientDomainBean beanFilter = new ClientDomainBean();
    /**
     * Holds the pending include and exclude lists of ClientListElements that Add, Remove and
     * getClients work on.
     */
    private GroupClientListBean bean = new GroupClientListBean();
    private GroupDescriptor gd = null;

    private MCSortTable tblMembers;
    private MCScrollPane tblScrollMembers;
    /**
     * The table's selection model, shared with lstListener. Its selection drives the row check
     * state, and cleanup detaches the listener from it.
     */
    private DefaultListSelectionModel lsm = new ToggleListSelectionModel();
	private MCButton btnSelectAll = new MCButton("Select All");
	private MCButton btnClearAll = new MCButton("Clear All");
	private MCButton btnMoveAll = new MCButton("Move...");
	private MCButton btnDeleteAll = new MCButton("Remove");
	private MCButton btnAddAll = new MCButton("Add...");

    private boolean bForUpdate;
    private JDialog parent;
    private JLabel lblClientVal;
    private JLabel lblDomainVal;
    private JLabel lblDescription = new JLabel("Current group members: ");
    private JLabel lblCheckedClients = new JLabel("Clients checked:");
    private JLabel lblCntCheckedClients = new JLabel();
    private JLabel lblCntCurrentMembers = new JLabel();
    private JLabel lblToBeAdded = new JLabel("Adding:");
    private JLabel lblToBeRemoved = new JLabel("Removing:");
    private JLabel lblCntAdd = new JLabel();
    private JLabel lblCntRemove = new JLabel();
    /**
     * Only cntCurrentMembers is set from the model, and it is read from the unsorted model's row
     * count at build time.
     */
    private Integer cntCheckedClients = 0;
    private Integer cntCurrentMembers = 0;
    /**
     * Running totals of pending changes compared with what the server stores. Re-adding a stored
     * member that is pending removal lowers cntClientsToRemove instead of raising cntClientsToAdd,
     * and removing a client that is pending addition works the other way round.
     */
    private Integer cntClientsToAdd = 0;
    private Integer cntClientsToRemove = 0;
    private AvmgrTreePanel pnlTree;
    private MCSplitPane splitPane = new MCSplitPane();
    private JCheckBox cxAllDomains = null;

    /**
     * Builds the components first and loads stored members afterwards, so the first table refresh
     * in jbInit runs with an empty include list. Move and Remove start disabled until a row is
     * selected. Any exception is logged only, which can leave the panel partly built.
     */
    public EditGroupMembersPanel(GroupDescriptor gd, boolean bForUpdate, JDialog parent) {
        try {
        	this.parent = parent;
        	this.gd = gd;
        	this.bForUpdate = bForUpdate;
        	jbInit();
        	if (bForUpdate) {
            	beanInit(gd);
        	}
        	btnMoveAll.setEnabled(false);
        	btnDeleteAll.setEnabled(false);
        } catch(Exception e) {
            MCException.logException(e);
        }
    }

    private void jbInit() throws Exception {
    	this.setLayout(new BorderLayout());

        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

        // tree
        boolean bMachinesVisible = false;
        // Machines are hidden so the tree shows domains only, rooted at the group's own domain,
        // with the special roots turned off.
        pnlTree = new AvmgrTreePanel(gd.getDomain(), bMachinesVisible);
        pnlTree.setTreeRootVisible(true);
        pnlTree.setRetiredRootVisible(false);
        pnlTree.setReplicateRootVisible(false);
        pnlTree.setDeletedRootVisible(false);
        pnlTree.setViewsRootVisible(false);

        TreeSelectionModel tsm = pnlTree.tree.getSelectionModel();
        // The listener is attached now, but the root is only selected at the end of jbInit, after
        // tblMembers exists, because each selection calls doFilterOk, which reads the table model.
        tsm.addTreeSelectionListener(new ClientTreeSelectionListener());

        // member table
        TableModel model;
        if (bForUpdate) {
        	model = new GroupMembersTableModel(gd, cntCheckedClients, lblCntCheckedClients);
        } else {
        	// Create mode starts with an empty exclude list.
        	Vector excludeList = new Vector();
        	model = new GroupNonMembersTableModel(gd, excludeList, true, cntCheckedClients, lblCntCheckedClients);
        }
        tblMembers = new MCSortTable(model) {
            public void tableChanged(TableModelEvent e) {
                super.tableChanged(e);
                repaint();
            }

            public void doTableSort(int col, Integer order) {
                doTableSorting(col, order, tblMembers);
            }
            public boolean isColumnSortable(int col) {
                return true;
            }
            public void doSetWidthOfCols() {
            }
            public void setRowHeight(int row, int rowHeight)
            {
                try
                {
                    // Gets the immediate superclass of this anonymous table and looks up its
                    // no-argument getRowModel, a SizeSequence, so the height of one row can be set
                    // directly. If the lookup or the call fails, or the height is negative, the
                    // catch block falls back to super.setRowHeight. For example, setRowHeight(3,
                    // -1) throws IllegalArgumentException here, and the call is passed on to the
                    // superclass.
                    Class<?> jTableClass = this.getClass().getSuperclass();
                    Class<?>[] params = new Class[0];
                    Method getRowModelMethod = jTableClass.getDeclaredMethod(
                            "getRowModel", params);
                    getRowModelMethod.setAccessible(true);
                    SizeSequence rowModel = (SizeSequence) getRowModelMethod
                            .invoke(this);

                    if (rowHeight < 0)
                        throw new IllegalArgumentException(
                                "New row height less than 0");

                    rowModel.setSize(row, rowHeight);
                    resizeAndRepaint();

                }
                catch (Exception ex)
                {
                    super.setRowHeight(row, rowHeight);
                }

            }

        };;

        tblScrollMembers = new MCScrollPane(tblMembers);
        TableSorter sorter = new TableSorter(model);
        // The table shows the sorter, which wraps the raw model. The raw model is then handed the
        // sorter so that it can map view rows to its own rows. Code that needs the raw model
        // therefore goes through sorter.getModel().
        tblMembers.setModel(sorter);
        tblMembers.setColumnSelectionAllowed(false);
        if (bForUpdate) {
        	((GroupMembersTableModel) model).setSorter(sorter);
        } else {
        	((GroupNonMembersTableModel) model).setSorter(sorter);
        }

        cntCurrentMembers = model.getRowCount();

        myDoSetWidthOfCols(tblMembers);
        tblMembers.setSelectionModel(lsm);
        lsm.addListSelectionListener(lstListener);

        btnMoveAll.setToolTipText("Move checked clients to another group");
        btnDeleteAll.setToolTipText("Remove checked clients from this group");
        btnAddAll.setToolTipText("Add clients to this group");

        // layout the buttons
        JPanel pnlFunctions = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlFunctions.add(btnSelectAll);
        pnlFunctions.add(btnClearAll);
        pnlFunctions.add(btnMoveAll);
        pnlFunctions.add(btnDeleteAll);
        pnlFunctions.add(btnAddAll);
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtons.add(pnlFunctions, BorderLayout.CENTER);

        // create right panel
        JPanel pnlRight = new JPanel(new BorderLayout());
        pnlRight.add(pnlButtons, BorderLayout.NORTH);
        pnlRight.add(tblScrollMembers, BorderLayout.CENTER);

        String helpTopic = "";
        JPanel pnlTmp = new JPanel(new BorderLayout());
        JPanel pnlDescription = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JPanel pnlTmpDesc =new JPanel(new BorderLayout());
        JPanel pnlCount = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlCount.add(lblCheckedClients);
        lblCntCheckedClients.setText(cntCheckedClients.toString());
        pnlCount.add(lblCntCheckedClients);

        // pnlDescription stays empty, and pnlCount is built but never added to the layout, so the
        // checked-clients count label is not shown.
        pnlTmpDesc.add(pnlDescription, BorderLayout.WEST);
        pnlTmp.add(pnlTmpDesc, BorderLayout.EAST);
        JPanel pnlT = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlT.add(lblDescription);
        cxAllDomains = new JCheckBox("Show sub-domain members");
        cxAllDomains.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				handleAllDomainCheck();
			}
        });

        pnlT.add(cxAllDomains);
        pnlTmp.add(pnlT, BorderLayout.WEST);

        splitPane.setBorder(MCResource.getPanelBorder());
        this.add(pnlTmp, BorderLayout.NORTH);
        splitPane.setLeftComponent(pnlTree);
        splitPane.setRightComponent(pnlRight);
        this.add(splitPane, BorderLayout.CENTER);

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

        btnAddAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doAddMembers();
            }
        });
        btnDeleteAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doDeleteMembers();
            }
        });
        btnMoveAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doMove();
            }
        });
        // Selecting the root fires the tree listener once. After that, turning the checkbox on and
        // calling handleAllDomainCheck refreshes the table again with the root domain and
        // sub-domains included, so the first view covers the whole tree.
        pnlTree.setRootSelected();
        cxAllDomains.setSelected(true);
        handleAllDomainCheck();
    }

    /**
     * Copies the stored members, in the server's sorted map order, into the include list, skipping
     * members flagged restore-only. On any exception it sets membersLoadFailed, and some members
     * may already have been added by then.
     */
    public void beanInit(GroupDescriptor gd) {
        try {
			TreeMap included = Proxy.getClientInstance().getSortedGroupMembers(gd);
			if (null != included) {
				Collection c = included.values();
			    for (Iterator it = c.iterator(); it.hasNext(); ) {
			    	GroupMemberDescriptor gmd = (GroupMemberDescriptor) it.next();
	            	MembershipRow row = new MembershipRow(gmd);
	            	ClientListElement elem = new ClientListElement(row);
	            	if (!gmd.getRestoreOnly())
	            		bean.addToInclNodeList(elem);
			    }
			}
		} catch (Exception e) {
	        MCException.logException(e);
	        membersLoadFailed = true;
		}
	}

    /**
     * PolicyIntegrity supplies clientInOtherGroups for canRemove. The post-check callback is left
     * empty here.
     */
    private PolicyIntegrity integrity = new PolicyIntegrity() {
		public void postClientCheckCallback() {
		}
	};

	/**
	 * In create mode the table's checked rows are appended to the include list on each call, so
	 * calling this more than once adds them again if the bean does not reject duplicates. Rows
	 * lacking a descriptor are fetched by client id under GID; rows the server has no descriptor
	 * for are logged and dropped from the result. Any exception ends the loop and is rethrown
	 * unchecked, so no partial list is returned.
	 */
	public Vector<GroupMemberDescriptor> getClients(String GID) {
		// After a failed load this throws instead of returning a list without the stored members.
		if (membersLoadFailed) {
			throw new IllegalStateException("Current group members could not be loaded");
		}
		if (!bForUpdate) {
			// add checked values
			TableSorter mSorter = (TableSorter) tblMembers.getModel();
			GroupNonMembersTableModel mModel = (GroupNonMembersTableModel) mSorter.getModel();
			Vector<MembershipRow> v = mModel.getCheckedClients();
			for (MembershipRow r : v) {
				ClientListElement elem = new ClientListElement(r);
				bean.addToInclNodeList(elem);
			}
		}
		GroupMemberDescriptor gmd = null;
		Vector<GroupMemberDescriptor> vGMD = new Vector<GroupMemberDescriptor>();
        try {
			// In update mode the include list is whatever beanInit loaded plus Add results minus
			// removed or moved clients. In create mode it also holds the rows just appended above.
			Vector v = bean.getInclNodeList();
			for (Iterator it=v.iterator(); it.hasNext(); ) {
			    ClientListElement elem = (ClientListElement) it.next();
			    MembershipRow row = (MembershipRow) elem.getElement();
				// Rows built from stored members carry their descriptor. Rows added from the table
				// or the Add dialog are looked up on the server by id within the group named by
				// GID.
				if (!row.hasGroupMemberDescriptor()) {
				    gmd =  Proxy.getClientInstance().getGroupMemberDescriptor(GID, row.id);
				    if (null == gmd) {
					    logger.warning("Could not get GroupMemberDescriptor for client " + row.fqn + " cid:" + row.id);
				    }
				} else {
					gmd = row.gmd;
				}
				if (null != gmd)
					vGMD.add(gmd);
			}
		} catch (Exception e) {
	        MCException.logException(e);
	        throw new IllegalStateException("Could not collect group members", e);
		}
		return vGMD;
	}

	public void setEditable(boolean b) {
		tblMembers.setEnabled(b);
	}

    /**
     * Reports only the hasChanges flag; the add and remove counters are not consulted.
     */
    public boolean isModified() {
    	return hasChanges? true:false;
    }

    /**
     * Detaches the selection listener, empties the bean, cleans up the tree and drops gd. Handlers
     * that read gd afterwards would fail, so this is called only when the panel is being
     * discarded.
     */
    public void cleanup() {
        bean.reset();
        lsm.removeListSelectionListener(lstListener);
        pnlTree.cleanup();

        gd = null;
    }

// table handlers
    private void doTableSorting(int col, Integer order,
            MCSortTable table) {
        try {
            TableSorter sorter = (TableSorter) table.getModel();
            // Sorting moves the rows and drops the table's selection, so the checks that follow
            // the selection are cleared with it rather than left on rows no longer shown selected.
            doClearAllClients();
            sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
        }
        catch (Exception e) {
            MCException.logException(e);
        }
    }

    private void myDoSetWidthOfCols (MCSortTable table) {
        table.getColumnModel();

        TableSorter sm = (TableSorter)table.getModel();
    }

    /**
     * Checks every row in the model, then selects all view rows. Selecting the rows fires
     * lstListener, which sets each row's check state again through doRowSelected and enables Move
     * and Remove.
     */
    private void doSelectAllClients() {
		TableSorter sorter = (TableSorter) tblMembers.getModel();
		if (bForUpdate) {
	        GroupMembersTableModel model = (GroupMembersTableModel) sorter.getModel();
	        model.selectAll();
		} else {
	        GroupNonMembersTableModel model = (GroupNonMembersTableModel) sorter.getModel();
	        model.selectAll();
		}
		// With an empty table the selection range would be 0 to -1, so it is set only when rows
		// exist.
		int cnt = tblMembers.getRowCount();
		if (cnt > 0)
			tblMembers.setRowSelectionInterval(0, cnt-1);
    }

    /**
     * Unchecks every row in the model. Only create mode also clears the table selection.
     */
    private void doClearAllClients() {
		TableSorter sorter = (TableSorter) tblMembers.getModel();
		if (bForUpdate) {
	        GroupMembersTableModel model = (GroupMembersTableModel) sorter.getModel();
	        model.clearAll();
		} else {
	        GroupNonMembersTableModel model = (GroupNonMembersTableModel) sorter.getModel();
	        model.clearAll();
	        tblMembers.clearSelection();
		}
    }
    /**
     * Requires update mode, because the model cast expects a GroupMembersTableModel. The dialog is
     * given the current exclude and include lists, and it is modal as used here, since its result
     * is read straight after show().
     */
    private void doAddMembers() {
        AddGroupMemberDialog dlg = new AddGroupMemberDialog(parent, gd, bean.getExcludeList(), bean.getInclNodeList());
        dlg.show();
        TableSorter mSorter = (TableSorter) tblMembers.getModel();
        final GroupMembersTableModel mModel = (GroupMembersTableModel) mSorter.getModel();
    	if (dlg.hasChanges()) {
			hasChanges = true;
			final Vector<MembershipRow> v = dlg.getCheckedClients();
			ProgressTask progressTask = new ProgressTask(parent) {
				protected Void doInBackground() throws Exception {
					int count = 0;
					for (MembershipRow r : v) {
						ClientListElement elem = new ClientListElement(r);
						// addToInclNodeList returning false skips the row without counting it. For
						// example, with 4 checked rows where 1 is already included, progress stops
						// at 75.
						if (bean.addToInclNodeList(elem)) {
							bean.removeFromExcludeList(elem);
							count++;
					    	setProgress((int)(((double)count/v.size())*100));
					        try {
								// Compares each client with the stored membership to decide which
								// counter moves. If the server check throws, neither counter
								// changes.
								if (!Proxy.getClientInstance().existsGroupMember(gd.getId(), elem.getId())) {
									cntClientsToAdd++;
									lblCntAdd.setText(cntClientsToAdd.toString());
								} else {
									cntClientsToRemove--;
									lblCntRemove.setText(cntClientsToRemove.toString());
								}
							} catch (Exception e) {
		                        MCException.logException(e);
							}
						}
					}
					return null;
				}

				@Override
				protected void done() {
					super.done();
					// The table is rebuilt from the updated include list with an empty exclude
					// list once the task finishes, and the buttons disabled before execute are
					// turned back on.
					mModel.refresh(gd, new Vector(), bean.getInclNodeList());
					enableButtons(true);
				}
			};
			enableButtons(false);
			progressTask.execute();
        }
    	// Cleanup runs right after execute, without waiting for the background task, which holds
    	// its own reference to the checked rows.
    	dlg.cleanup();
    }

    /**
     * Acts on the checked rows of the members model. For each row, canRemove decides whether it
     * may leave the group. Allowed rows move from the include list to the exclude list and are
     * dropped from the table; the names of the others are collected for one error message at the
     * end.
     */
    private void doDeleteMembers() {
		TableSorter mSorter = (TableSorter) tblMembers.getModel();
		final GroupMembersTableModel mModel = (GroupMembersTableModel) mSorter.getModel();
		final Vector<MembershipRow> v = mModel.getCheckedClients();
		if (v.size() == 0) {
	        MCOptionPane.showMessageDialog(
	                getParent(),
	                "No client checked for operation.",
	                MCGlobals.TITLE,
	                1);
			return;
		}
		ProgressTask progressTask = new ProgressTask(parent) {
			private Vector<String> vCantRemove = new Vector<String>();
			@Override
			protected Void doInBackground() throws Exception {
				int count = 0;
				for (final MembershipRow r : v) {
					hasChanges = true;
					ClientListElement elem = new ClientListElement(r);
					String cName = canRemove(r);
					// A null name means the row may be removed; any other value is the client name
					// to report.
					if (null == cName) {
						bean.removeFromInclNodeList(elem);
						bean.addToExcludeList(elem);
						count++;
				    	setProgress((int)(((double)count/v.size())*100));
						// The table model is changed on the event thread through invokeLater
						// rather than from the task body.
						SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
								mModel.remove(r);
							}
                        });
				        try {
							if (Proxy.getClientInstance().existsGroupMember(gd.getId(), elem.getId())) {
								cntClientsToRemove++;
								lblCntRemove.setText(cntClientsToRemove.toString());
							} else {
								cntClientsToAdd--;
								lblCntAdd.setText(cntClientsToAdd.toString());
							}
						} catch (Exception e) {
	                        MCException.logException(e);
						}
					} else {
			        	vCantRemove.add(cName);
					}
				}
				return null;
			}

			@Override
			protected void done() {
				super.done();
				enableButtons(true);
		        // One failure gives a four-line message naming the client and the group. Several
		        // failures put a header wrapped to 60 columns in front of the list of names.
		        if (vCantRemove.size() == 1) {
		        	String client = vCantRemove.get(0);
		        	String group = gd.getName();
		        	String[] msg = new String[]{"Cannot delete client '" + client + "' from group '" + group + "'",
		        			"because client does not belong to any other group.  Add", "client '" + client + "' to another group before trying to ",
		        			"remove it from the group."};
		        	MCOptionPane.showMessageDialog(
		                    EditGroupMembersPanel.this,
		                    msg,
		                    "Error Message", // title
		                    0);

		        } else if (vCantRemove.size() > 1) {
		        	String group = gd.getName();
		        	String msg = "Cannot delete the following clients from the group because " +
		        	"they do not belong to any other group.  Add the clients to another " +
		        	"group before trying to remove them from this group:";
		        	JustifyString jf = new JustifyString(60);
		        	vCantRemove.add(0, jf.left(msg));
		        	MCOptionPane.showMessageDialog(
		                    EditGroupMembersPanel.this,
		                    vCantRemove.toArray(),
		                    "Error Message", // title
		                    0);

		        }
			}
		};
		enableButtons(false);
		progressTask.execute();
	}

	/**
	 * Requires parent to be an MCDialog, since its OK button is disabled along with Move, Remove
	 * and Add while a task runs.
	 */
	private void enableButtons(boolean enabled) {
		((MCDialog)parent).btnOk.setEnabled(enabled);
		btnMoveAll.setEnabled(enabled);
		btnDeleteAll.setEnabled(enabled); 
		btnAddAll.setEnabled(enabled);
	}

	/**
	 * Returns whatever clientInOtherGroups reports for this client against gd. doDeleteMembers
	 * treats null as permission to remove and any other string as the name to report.
	 */
	private String canRemove(MembershipRow row) {
		try {
			ClientDescriptor cd = Proxy.getClientInstance().getClientDescriptor(row.id);
			return integrity.clientInOtherGroups(cd, gd, this);
		} catch (Exception e) {
			MCException.logException(e);
			return null;
		}
	}
	
    /** check if destination group can take the client */
    private boolean canMove(MembershipRow row, GroupDescriptor destGroup) {
        try {
			ClientDescriptor cd = Proxy.getClientInstance().getClientDescriptor(row.id);
	        return destGroup.isGroupClientCompatible(cd);
		} catch (RemoteException e) {
			MCException.logException(e);
		} catch (ServiceException e) {
			MCException.logException(e);
		}
		return false;
    }
	/**
	 * Unlike Add and Remove, each move is sent to the server at once with the login principal. A
	 * client leaves the table and the include list only when the server answers with the
	 * membership-updated event code.
	 */
	private void doMove() {
		TableSorter mSorter = (TableSorter) tblMembers.getModel();
		final GroupMembersTableModel mModel = (GroupMembersTableModel) mSorter.getModel();
		final Vector<MembershipRow> v = mModel.getCheckedClients();
		if (v.size() == 0) {
	        MCOptionPane.showMessageDialog(
	                getParent(),
	                "No client checked for operation.",
	                MCGlobals.TITLE,
	                1);
			return;
		}
		GroupMembersMoveDialog dlg = new GroupMembersMoveDialog(parent, gd);
		dlg.show();
		// A null group, as the code allows, makes the task do nothing. The buttons are still
		// disabled and then re-enabled when it finishes.
		final GroupDescriptor selectedGroup = dlg.getSelectedGroup();
		dlg.cleanup();

		ProgressTask progressTask = new ProgressTask(parent) {
			private Vector<String> vCantMove = new Vector<String>();
			@Override
			protected Void doInBackground() throws Exception {
				if (null != selectedGroup) {
					int count = 0;
					for (final MembershipRow r : v) {
						hasChanges = true;
						ClientListElement elem = new ClientListElement(r);
						if (canMove(r, selectedGroup)) {
							count++;
					    	setProgress((int)(((double)count/v.size())*100));
					        try {
					        	logger.info("moving group member: "+elem.getFullyQualifiedDispName()
										+ " from " + gd.getFullyQualifiedName() + " to " + selectedGroup.getFullyQualifiedName());
								// Any other returned code adds the client to the failure list. An
								// exception is only logged, so that client is neither removed nor
								// reported.
								int ecode = Proxy.getClientInstance().moveGroupMember
								(elem.getFullyQualifiedName(), gd.getFullyQualifiedName(),
										selectedGroup.getFullyQualifiedName(), Globals.getLoginPrincipal());
								// 22243: member was moved
								if (ecode == EventCodeConstants.CR_CLIENT_GROUP_MEMBERSHIP_UPDATED) {
									bean.removeFromInclNodeList(elem);
									SwingUtilities.invokeLater(new Runnable() {
			                            public void run() {
											mModel.remove(r);
										}
			                        });
								} else {
									vCantMove.add(elem.getFullyQualifiedDispName());
								}
							} catch (Exception e) {
		                        MCException.logException(e);
							}
						} else {
							vCantMove.add(elem.getFullyQualifiedDispName());
						}
					}
				}
				return null;
			}

			@Override
			protected void done() {
				super.done();
				enableButtons(true);
		        // Failure reporting matches doDeleteMembers: one client gives a fixed two-line
		        // message, and several give a 60-column header followed by the names.
		        if (vCantMove.size() == 1) {
		        	String client = vCantMove.get(0);
		        	String group = gd.getName();
		        	String[] msg = new String[]{"Cannot move client '" + client + "' from group '" + group + "'.",
		        			"Client may not be available to add to a group because it is not in the group's domain or any of the group's sub-domains."};
		        	MCOptionPane.showMessageDialog(
		                    EditGroupMembersPanel.this,
		                    msg,
		                    "Error Message", // title
		                    0);

		        } else if (vCantMove.size() > 1) {
		        	String group = gd.getName();
		        	String msg = "Cannot move the following clients from the group because " +
		        	"it is not in the group's domain or any of the group's sub-domains.:";
		        	JustifyString jf = new JustifyString(60);
		        	vCantMove.add(0, jf.left(msg));
		        	MCOptionPane.showMessageDialog(
		                    EditGroupMembersPanel.this,
		                    vCantMove.toArray(),
		                    "Error Message", // title
		                    0);
		        }
			}
		};
		enableButtons(false);
		progressTask.execute();

	}

    private void doShowFilterDialog() {
        beanFilter.setClient(new FilterInfo("", lblClientVal.getText()));
        beanFilter.setDomain(new FilterInfo("", lblDomainVal.getText()));
        if(lblClientVal.getText().equals("All Clients")) {
            beanFilter.setAllClients(true);
        } else {
            beanFilter.setAllClients(false);
        }
        if(lblDomainVal.getText().equals("All Domains")) {
            beanFilter.setAllDomains(true);
        } else {
            beanFilter.setAllDomains(false);
        }
        String rootDomain = gd.getDomain();
        ClientFilterDialog dlg = new ClientFilterDialog(parent, beanFilter, rootDomain);
        dlg.addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doFilterOk();
            }
        });
        dlg.show();
        dlg.cleanup();
        lblClientVal.setText(beanFilter.getClient().name);
        lblDomainVal.setText(beanFilter.getDomain().name);
    }

    /**
     * Pushes the current client filter, domain filter and inclusive flag into whichever model is
     * in use, then rebuilds it. Update mode passes the bean's exclude and include lists, and
     * create mode passes an empty exclude list with the include list.
     */
    private void doFilterOk() {
		if (bForUpdate) {
	        GroupMembersTableModel model = (GroupMembersTableModel) ((TableSorter) tblMembers.getModel()).getModel();
	        model.setClientFilter(beanFilter.getClient());
	        model.setDomainFilter(beanFilter.getDomain());
	        model.setInclusive(beanFilter.getInclusive());
	        model.refresh(gd, bean.getExcludeList(), bean.getInclNodeList());
		} else {
	        GroupNonMembersTableModel model = (GroupNonMembersTableModel) ((TableSorter) tblMembers.getModel()).getModel();
	        model.setClientFilter(beanFilter.getClient());
	        model.setDomainFilter(beanFilter.getDomain());
	        model.setInclusive(beanFilter.getInclusive());
	        model.refresh(gd, new Vector(), bean.getInclNodeList());
	
		}
    }

    /**
     * Called on a create-mode panel: it hides the actions that need existing members, changes the
     * wording, and marks the panel modified so a new group always counts as pending.
     */
    public void setForNew() {
		btnMoveAll.setVisible(false);
		btnDeleteAll.setVisible(false); 
		btnAddAll.setVisible(false);
		lblDescription.setText("Select clients to include in group:");
		cxAllDomains.setText("Show sub-domain clients");
		hasChanges = true; // set new group is always pending
    }

    private class ClientTreeSelectionListener implements TreeSelectionListener {
        /**
         * A cleared selection gives a null path and is ignored. Otherwise only the domain filter
         * changes, so the checkbox's inclusive setting carries over.
         */
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null) {
                AvmgrTreeNode node = (AvmgrTreeNode) path.getLastPathComponent();

                beanFilter.setDomain(new FilterInfo("", node.getDomain()));
                doFilterOk();
            }
        }
    }

	private void handleAllDomainCheck() {
		// Requires a selected tree node, which jbInit ensures by selecting the root before the
		// first call.
		String domain = pnlTree.getSelectedNode().getDomain();
		beanFilter.setDomain(new FilterInfo("", domain));
		beanFilter.setInclusive(cxAllDomains.isSelected());
	    doFilterOk();
	}

	private ListSelectionListener lstListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            doSetActionsEnabledOnRowSelected(e);
            doRowSelected(e);
        }
    };

    /**
     * Ignores events while the selection is still adjusting. Move and Remove are disabled when
     * nothing is selected and enabled for one or more selected rows.
     */
    private void doSetActionsEnabledOnRowSelected(ListSelectionEvent e)
    {
        ToggleListSelectionModel lsm = (ToggleListSelectionModel)e.getSource();
        TableSorter sorter = (TableSorter) tblMembers.getModel();
    	if (bForUpdate) {
            TableModel model = (GroupMembersTableModel) sorter.getModel();
    	} else {
            TableModel model = (GroupNonMembersTableModel) sorter.getModel();
    	}
        if (e.getValueIsAdjusting()) {
            return;
        }
        if (lsm.isSelectionEmpty()) {
            btnMoveAll.setEnabled(false);
            btnDeleteAll.setEnabled(false);
        } else {
            int[] iArray = tblMembers.getSelectedRows();
            if (iArray.length > 1) {
                    btnMoveAll.setEnabled(true);
                    btnDeleteAll.setEnabled(true);
            } else {
                    btnMoveAll.setEnabled(true);
                    btnDeleteAll.setEnabled(true);
            }
        }
    }

	private void doRowSelected(ListSelectionEvent e)
    {
        TableSorter sorter = (TableSorter) tblMembers.getModel();

        if (!e.getValueIsAdjusting()) {
            int first = e.getFirstIndex();
            // A first index below zero carries no changed rows, so nothing is updated.
            if (first >= 0) {
                // Row check state follows table selection for each changed index. The indices are
                // view rows; the model maps them through its sorter.
                for (int i = first; i <= e.getLastIndex(); i++) {
                	if (bForUpdate) {
                        GroupMembersTableModel model = (GroupMembersTableModel) sorter.getModel();
                        model.setChecked(i, tblMembers.isRowSelected(i));
                	} else {
                        GroupNonMembersTableModel model = (GroupNonMembersTableModel) sorter.getModel();
                        model.setChecked(i, tblMembers.isRowSelected(i));
                	}
                }
            }
        } else {
        }
    }
}
