/*
 * Modal dialog that lets the user pick one client from a browse tree and leaves that choice in the
 * SelectClientBean instance instead of returning it. A selection listener on the client table
 * stores the selected node in the bean once the row settles. OK closes the dialog only when the
 * bean holds a receiving client. Cancel closes it without clearing that value.
 */
package com.fendalio.mc.gui.console.archive;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrBrowsePanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

public class BrowseForClientDialog extends MCDialog {

	ActionListener generalAction;

	/**
	 * Same object that doOK and doClientSelected also fetch through getInstance; its receiving
	 * client is the dialog's only output.
	 */
	private SelectClientBean bean = SelectClientBean.getInstance();
	private AvmgrTreeNode selectedClient;
	private AvmgrBrowsePanel pnlBrowse;

	/** The Help file for this Screen. **/
	private static final String help = "Validate_Snapup";

	/**
	 * Constructs a BrowseForClientDialog object with no source or destination
	 * client.
	 * 
	 * @param parent
	 *            the parent of this dialog
	 */
	public BrowseForClientDialog(JDialog parent) {
		super(parent, "Select Client", true, help);
		try {
			_init();
			pack();
			// setSize after pack replaces the packed size with a fixed 400 by 460 window.
			setSize(400, 460);
			MCUtils.centerOverParent(this, parent);
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	private void _init() throws Exception {
		btnApply.setVisible(false);
		btnHelp.setVisible(false);
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.setBorder(MCResource.getPanelBorder());
		pnlBrowse = new AvmgrBrowsePanel(null, null);
		pnlBrowse.setPreferredSize(new Dimension(300, 350));

		// Show the tree root; hide the retired, replication and deleted roots.
		pnlBrowse.pnlDomain.setTreeRootVisible(true);
		pnlBrowse.pnlDomain.setRetiredRootVisible(false);
		pnlBrowse.pnlDomain.setReplicateRootVisible(false);
		pnlBrowse.pnlDomain.setDeletedRootVisible(false);

		// Listens on the client table's selection model, so any change of selected row, by mouse
		// or keyboard, updates the bean.
		pnlBrowse.pnlClient.myTTPane.getSelectionModel().addListSelectionListener(
				new javax.swing.event.ListSelectionListener() {
					public void valueChanged(javax.swing.event.ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()) // mouse is not down in
							// the middle of operation
							doClientSelected(e);
					}
				});

		MCScrollPane scrl = new MCScrollPane(pnlBrowse);
		scrl.setPreferredSize(new Dimension(300, 300));
		pnl.add(scrl, BorderLayout.CENTER);
		getContentPane().add(pnl);
		// One listener serves both buttons and tells them apart by the event source.
		generalAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object source = e.getSource();
				if (source == btnCancel) {
					close();
				} else if (source == btnOk) {
					doOK();
				}
			}
		};
		btnCancel.addActionListener(generalAction);
		addOkActionListener(generalAction);

	}

	private void doOK() {
		// Make sure a client has been selected.
		SelectClientBean bean = SelectClientBean.getInstance();
		// Checks the bean, not the table, so the test passes whenever a node was stored there
		// earlier.
		if (null == bean.getReceivingClient()) {
			String msg[] = { "No client selected to perform validation." };
			MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
		} else
			close();
	}

	/**
	 * Reads column 0 of the selected row, which is cast to AvmgrClientTreeNode; a cell of another
	 * type would throw ClassCastException. A null cell clears the receiving client, so an earlier
	 * choice no longer satisfies doOK.
	 */
	private void doClientSelected(ListSelectionEvent e) {
		// Get the selected client
		AvmgrClientTreeNode node = (AvmgrClientTreeNode) pnlBrowse.pnlClient.myTTPane.getValueAt(pnlBrowse.pnlClient.myTTPane
				.getSelectedRow(), 0);
		if (null != node) {
			SelectClientBean bean = SelectClientBean.getInstance();
			bean.setReceivingClient(node);

		} else
			bean.setReceivingClient(null);
	}

	public void updateForPrivileges() {}

}
