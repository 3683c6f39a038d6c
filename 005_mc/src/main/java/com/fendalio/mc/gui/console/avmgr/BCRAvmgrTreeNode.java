package com.fendalio.mc.gui.console.avmgr;

import ca.ansir.swing.tristate.TriState;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.gui.console.policy.membership.MemberDescriptor;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.vmware.VmClientDescriptor;

import java.util.Vector;

/**
 * Tree node with a tri-state checkbox. Its own client nodes are held in a separate list, apart
 * from its tree children, and both feed into its check state.
 */
public class BCRAvmgrTreeNode extends AvmgrTreeNode implements java.lang.Comparable<BCRAvmgrTreeNode> {
	private TriState checkboxState = TriState.UNSELECTED;
	private boolean selected = false;
	private boolean processedClients = false;
	private boolean expanded = false;
	private Vector < BCRAvmgrTreeNode > clients = new Vector < BCRAvmgrTreeNode > ();
	private boolean manuallyClicked = false;
	protected boolean forceLeaf;
	private boolean browsed;	

	public BCRAvmgrTreeNode() {		
	}

	public BCRAvmgrTreeNode(String rootName) {
		super(rootName);
		setCheckable(true);
	}
	
	public BCRAvmgrTreeNode(com.fendalio.mc.app.AppDirComponent appNode) {		
		super(appNode);
		setCheckable(true);
	}

	public com.fendalio.mc.app.AppDirComponent getAppNode() {
		return appNode;
	}

	/**
	 * Sets the parent link without adding the node as a tree child, so getChildCount does not
	 * count clients.
	 */
	public void addClient(BCRAvmgrTreeNode node) {
		clients.add(node);
		node.parent = this;
	}

	public int getClientCount() {
		return clients.size();
	}

	public Vector < BCRAvmgrTreeNode > getClients() {
		return clients;
	}

	public TriState getCheckboxState() {
		return checkboxState;
	}

	public void setCheckboxState(TriState checkboxState) {
		this.checkboxState = checkboxState;
	}

	/*
	 * Update the ancestor's check state after current node is being checked/un-checked
	 */
	public void updateAncestorsChcekboxState() {
		BCRAvmgrTreeNode parentNode = (BCRAvmgrTreeNode) getParent();
		while (null != parentNode) {
			parentNode.updateCheckboxState();
			parentNode = (BCRAvmgrTreeNode) parentNode.getParent();
		}
	}

	/**
	 * Update the checkbox mark of a BCRAvmgrTreeNode by calculating its clients (determine if each of them are being
	 * checked/unchecked or not) and the states of its children (only need to go one level down)
	 */
	public void updateCheckboxState() {
		// MIXED from either source settles the result at once. If both are null the node is
		// UNSELECTED; if only one is present it decides.
		TriState clientState = getClientsCheckedState();
		if (null != clientState && TriState.MIXED == clientState) {
			this.checkboxState = TriState.MIXED;
			return;
		}

		TriState childrenStaten = getchildrenChcekboxState();
		if (null != childrenStaten && TriState.MIXED == childrenStaten) {
			this.checkboxState = TriState.MIXED;
			return;
		}

		if (null == clientState) {
			if (null == childrenStaten) {
				checkboxState = TriState.UNSELECTED;
			} else {
				checkboxState = childrenStaten;
			}
		} else if (null == childrenStaten) {
			checkboxState = clientState;
		} else if (TriState.SELECTED == clientState && TriState.SELECTED == childrenStaten) {
			checkboxState = TriState.SELECTED;
		} else if (TriState.UNSELECTED == clientState && TriState.UNSELECTED == childrenStaten) {
			checkboxState = TriState.UNSELECTED;
		} else {
			checkboxState = TriState.MIXED;
		}

	}

	/**
	 * Return null if no clients, otherwise return
	 * <ul>
	 * <li>TriState.SELECTED if all clients are selected</li>
	 * <li>TriState.UNSELECTED if all clients are unselected</li>
	 * <li>TriState.MIXED if some clients are selected and others are unselected</li>
	 * </ul>
	 *
	 * @return either TriState.UNSELECTED, TriState.MIXED, TriState.SELECTED or null
	 */
	public TriState getClientsCheckedState() {
		TriState retState = null;
		int nChecked = 0;
		final Vector < BCRAvmgrTreeNode > vTempClients = getClients();
		int nSize = vTempClients.size();
		if (0 < nSize) {
			for (BCRAvmgrTreeNode tmpNode : vTempClients) {
				if (tmpNode.appNode.getChecked()) {
					nChecked++;
				}
			}

			if (0 == nChecked) {
				retState = TriState.UNSELECTED;
			} else if (nSize == nChecked) {
				retState = TriState.SELECTED;
			} else {
				retState = TriState.MIXED;
			}
		}

		return retState;
	}

	/**
	 * Return null if no children
	 * <ul>
	 *  <li>TriState.SELECTED if all children are checked.</li>
	 *  <li>TriState.UNSELECTED if all CHILDREN are not checked.</li>
	 *  <li>TriState.MIXED if some are check and others are not</li>
	 * </ul>
	 *
	 * @return either TriState.UNSELECTED, TriState.MIXED, TriState.SELECTED or null
	 */
	public TriState getchildrenChcekboxState() {
		TriState retState = null;
		int childCount = getChildCount();
		if (0 < childCount) {
			int checkedChildren = 0;
			TriState tmpStates = TriState.UNSELECTED;
			for (int i = 0; i < childCount; ++i) {
				BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode) getChildAt(i);
				if (null != childNode && !childNode.isLeaf()) {
					// Only non-leaf children are counted, but the total below still uses
					// getChildCount. So with 3 children of which one is a leaf and two are
					// selected, checkedChildren is 2 against 3 and the result is MIXED.
					if (childNode.isSelected()) { // A selected child makes this state TriState.MIXED
						return TriState.MIXED;
					}

					tmpStates = childNode.getCheckboxState();
					if (TriState.MIXED == tmpStates) {
						return TriState.MIXED;
					} else if (TriState.SELECTED == tmpStates) {
						checkedChildren++;
					}
				}
			}

			if (0 == checkedChildren) { // All children are unselected.
				retState = TriState.UNSELECTED;
			} else if (childCount == checkedChildren) { // All children are selected.
				retState = TriState.SELECTED;
			} else { // Some children are selected and some are unselected.
				retState = TriState.MIXED;
			}
		}

		return retState;
	}

	public boolean isProcessedClients() {
		return processedClients;
	}

	public boolean isExpanded() {
		// A node that already has children counts as expanded even if the flag was never set.
		return expanded || this.getChildCount() > 0;
	}

	public void setProcessedClients(boolean processedClients) {
		this.processedClients = processedClients;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Check all clients in the node
	 * 
	 * @param bCheck - true to check, false to uncheck
	 */
	public void setNodeClientsChecked(boolean bCheck) {
		final Vector < BCRAvmgrTreeNode > vTempClients = getClients();
		int nSize = vTempClients.size();
		if (0 < nSize) {
			for (BCRAvmgrTreeNode tmpNode : vTempClients) {
				tmpNode.appNode.setChecked(bCheck);
			}
		}
	}

	public String getNodeFullName() {
		String fullName = null;
		com.fendalio.mc.app.AppDirComponent appNode = getAppNode();
		if (null == appNode) {
			fullName = "/";
		} else {
			fullName = getAppNode().getDirectory();
			if (!fullName.endsWith("/")) {
				fullName = fullName.concat("/");
			}

			fullName = fullName.concat(getAppNode().getName());
		}

		return fullName;
	}

	// Compare logically (directory and unique name) only
	public boolean logicallyEqual(BCRAvmgrTreeNode node) {
		com.fendalio.mc.app.AppDirComponent thisAppNode = getAppNode();
		com.fendalio.mc.app.AppDirComponent tmpAppNode = node.getAppNode();
		if (null == thisAppNode && null == tmpAppNode) {
			return true;
		} else if ((null != thisAppNode && null == tmpAppNode) || (null == thisAppNode && null != tmpAppNode)) {
			return false;
		} else {
			String dirThis = thisAppNode.getDirectory(),
					nameThis = thisAppNode.getName();
			String dirTmp = tmpAppNode.getDirectory(),
					nameTmp = tmpAppNode.getName();

			if (dirThis.equals(dirTmp) && nameThis.equals(nameTmp)) {
				return true;
			} else {
				return false;
			}
		}

	}

	public boolean isLogicalAncestorOf(BCRAvmgrTreeNode node) {
		com.fendalio.mc.app.AppDirComponent thisAppNode = getAppNode();
		// A null app node stands for "/", which is an ancestor of every node.
		if (null == thisAppNode) { // null is "/"
			return true;
		} else {
			com.fendalio.mc.app.AppDirComponent tmpAppNode = node.getAppNode();
			if (null == tmpAppNode) { // "/" has no ancestors except itself.
				return false;
			} else {
				// This is a prefix test of this node's full path plus "/" against "directory/",
				// so only nodes beneath this exact path count as descendants.
				String nameThis = getNodeFullName() + "/",
						nameTmp = tmpAppNode.getDirectory() + "/";

				if (nameTmp.startsWith(nameThis)) {
					return true;
				} else {
					return false;
				}

			}
		}
	}

	/**
	 * Return the fully qualified name of the node, using display names.
	 */
	public String getNodeFullDispName() {
		String fullName = null;
		com.fendalio.mc.app.AppDirComponent appNode = getAppNode();
		if (null == appNode) {
			fullName = "/";
		} else {
			final String domain = getAppNode().getDirectory(),
					name = this.getDisplayName();
			final boolean bNormalize = false;
			fullName = PolicyIdentifier.formFullyQualifiedName(domain, name, bNormalize);
		}

		return fullName;
	}

	/**
	 * An explicit selection shows as fully checked. A computed SELECTED state without explicit
	 * selection shows only as MIXED.
	 */
	public TriState getCheckboxDisplayState() {
	    if (selected) {
    			return TriState.SELECTED;
    		} else if (TriState.SELECTED == checkboxState || TriState.MIXED == checkboxState) {
    			return TriState.MIXED;
    		} else {
    			return TriState.UNSELECTED;
    		}
	}

	public boolean isManuallyClicked() {
		return manuallyClicked;
	}

	public void setManuallyClicked(boolean manuallyClicked) {
		this.manuallyClicked = manuallyClicked;
	}	
	
	public void setLeaf(boolean forceLeaf) {
		this.forceLeaf = forceLeaf;
	}

	@Override
	public boolean isLeaf() {
		// A forced leaf overrides everything; the root is never a leaf.
		if (this.forceLeaf)
			return true;
		else if (this.isRoot())	
			return false;
		else
			return !this.getAllowsChildren();
	}
	
	@Override
	public boolean isCheckable() {
		if (!super.isCheckable()) {
			return false;
		}
		// without a client descriptor only member descriptors are checkable
		ClientDescriptor cd = getDescriptorNoRefresh();
		if (cd == null) {
			Object obj = this.getUserObject();
			if (obj instanceof MemberDescriptor) {
				return true;
			} else {
				return false;
			}
		}
		
		// Deleted VMs and vCenter clients cannot be checked.
		if (cd.getIsVm() && ((VmClientDescriptor) cd).isDeleted())
			return false;
		if (cd.getClientType().equals(ClientTypeEnum.VCENTER))
			return false;
		return true;
	}
	
	public void setBrowsed(boolean flag){
		this.browsed = flag;
	}
	
	public boolean isBrowsed(){
		return this.browsed;
	}

	@Override
	public int compareTo(BCRAvmgrTreeNode that) {
		if (this == that)
			return 0;
		// Ordered by display name ignoring case, with CID as the tiebreaker, so two different
		// nodes compare equal only when both match.
		int r = this.getDisplayName().toLowerCase().compareTo(that.getDisplayName().toLowerCase());
		if (r == 0)
			r = this.getCID().compareTo(that.getCID());	// same name so compare cid
		return r;
	}
}
