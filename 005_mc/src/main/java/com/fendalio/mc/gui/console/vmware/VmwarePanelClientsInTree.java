/*
 * Shows a VMware tree on the left of an inner split pane and the selected node's properties on the
 * right. populate builds everything once, guarded by a null root. It wires a single-selection
 * listener that refills the right panel and sets the actions state through PolicyStateDelegator.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.PolicyStateDelegator;
import com.fendalio.mc.vmware.VmwareAlertDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class VmwarePanelClientsInTree  extends JPanel implements IVmwareEventListener {

	protected VmwareTreeRoot root = null;
	private JTree tree = null;

	private MCSplitPane splitPane = new MCSplitPane();
	private JPanel rightPanel = new JPanel(new BorderLayout());
	private JPanel leftPanel = new JPanel(new BorderLayout());
	private PolicyStateDelegator actionsDelegator = PolicyStateDelegator.getInstance();




	public VmwarePanelClientsInTree() {
		VmwareEventGenerator.getInstance().addListener(this);
	}

	public void populate( ) {

		if (null ==root ) {

			 // The root stays visible here, and no virtual centers are added, so the tree shows
			 // whatever VmwareTreeRoot(false) builds.
			 root = new VmwareTreeRoot(false);
			 tree = new JTree(root);
		     tree.setCellRenderer(new VmwareTreeRenderer());

		      // Create the split pane
		      setLayout(new BorderLayout());
		      leftPanel.add(new MCScrollPane(tree),BorderLayout.CENTER);
		      splitPane.setLeftComponent(leftPanel);
		      splitPane.setRightComponent(rightPanel);
		      this.add(splitPane);

		      TreeSelectionModel tsm = tree.getSelectionModel();
		      tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		      tsm.addTreeSelectionListener(new VmwareTreeSelectionListener());

	  		}

	}

	private class VmwareTreeSelectionListener implements TreeSelectionListener {
		
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			TreePath path = e.getNewLeadSelectionPath();
			if (path != null) {
				VmwareTreeNode node = (VmwareTreeNode) path.getLastPathComponent();
				refreshRightPanel(node);							
			}		
		}
	}

	/**
	 * A null node or the root leaves the right panel empty. Any other node gets only the
	 * properties panel, placed in the center.
	 */
	private void refreshRightPanel(VmwareTreeNode node) {
		
		rightPanel.removeAll();		

		if (null != node && !node.isRoot()) {
			rightPanel.add(new VmwarePropertiesPanel(node), BorderLayout.CENTER);
		}

		splitPane.setRightComponent(rightPanel);

		// Update the actions state for the selected node
		if (null != node && node.isVm()) {
			actionsDelegator.setActionsState(PolicyStateDelegator.vmState);
		} else {
			actionsDelegator.setActionsState(PolicyStateDelegator.noVmState);
		}
	}

	/**
	 * Alerts are ignored, so the constructor's registration with the event generator has no effect
	 * on the display.
	 */
	@Override
	public void handle(VmwareAlertDescriptor alert, VmwareMorDescriptor mor) {
	}
}
