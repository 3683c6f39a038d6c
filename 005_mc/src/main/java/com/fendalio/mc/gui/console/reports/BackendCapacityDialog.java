/*
 * Modal dialog that holds a BackendCapacitySettingsPanel. OK takes the root of the panel's tree,
 * has the shared selection bean rebuild its selections from it and then closes. Cancel and the
 * window's close button just close without touching the bean.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class BackendCapacityDialog extends MCDialog {
	private BackendCapacitySettingsPanel pnlSettings;
	
	public static final String title = "Edit Backend Capacity";
	/**
	 * The singleton instance, so the selections live on after this dialog closes.
	 */
	private BackendCapacitySelectionBean selectionBean = BackendCapacitySelectionBean.getInstance();

	MCTabbedPane tb = new MCTabbedPane();

	public BackendCapacityDialog(JDialog parent) {
		super(parent, title, true,
				"Edit_Backend_Capacity");

		// init ends with pack(), so the dialog already has its size when it is centered.
		init();

		MCUtils.centerOverParent(this, parent);

	}

	public void init() {
		pnlSettings = new BackendCapacitySettingsPanel(this);

		add(pnlSettings, BorderLayout.CENTER);

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOK();				
			}
		});
		
		// With Apply hidden, OK is the only way to commit the selection.
		btnApply.setVisible(false);
		btnOk.setEnabled(true);
		
		addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent wl) {
            	doCancel();
            }
        });		

		pack();
		validate();
	}

	public void doOK() {
		BCRAvmgrTreeNode rootNode = pnlSettings.pnlTree.getRoot();
		
        // Clears and rebuilds the bean's current lists from the tree, then merges in the earlier
        // selections.
        selectionBean.populateSelections(rootNode);
        
		close();
	}
	
	public void doCancel() {
		close();
	}

	public void updateForPrivileges() {

	}

	public void close() {
		super.close();
	}

}
