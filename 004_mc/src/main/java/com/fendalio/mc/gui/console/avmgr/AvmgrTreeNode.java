/*
 * A Swing tree node for a domain or client of the avmgr hierarchy, or for the tree root, wrapping
 * an AppDirComponent and caching that client's ClientDescriptor in cd. Slash-separated domain
 * paths are built by walking getPath() from the root and joining node names in convertPath. Child
 * counting and indexing skip children whose visible flag is false, so hidden nodes drop out of any
 * tree model. refreshDescriptor and refreshDescriptorPids fetch descriptor and plugin data through
 * Proxy.getClientInstance() and store them on the client node, which is this node or its parent;
 * most getters read only the cached cd.
 */
package com.fendalio.mc.gui.console.avmgr;

import com.fendalio.mc.app.AppClient;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.Dpn;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.vmware.VmwareTreeNode;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.ProxyGuestClientDescriptor;
import com.fendalio.mc.vmware.VcClientDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class provides a tree node that represents an avmgr domain
 * and client.
 *
 */
@SuppressWarnings("unchecked")
public class AvmgrTreeNode extends DefaultMutableTreeNode implements AvmgrConstants {
	/**
	 * Short node name returned by toString and used as the path segment; refreshDescriptor
	 * replaces it with the text after the last '/' of the descriptor's node name.
	 */
	protected String name;
	protected String displayName = null;
	protected AppDirComponent appNode;
	/**
	 * Client ID taken from appNode.getLocation(), returned by getCID and getID and used to fetch
	 * the descriptor.
	 */
	private String location;
	/**
	 * Stays 0 until a constructor or setKind assigns one of the kind constants.
	 */
	protected int kind = 0;
	private boolean enabled = true;
	private boolean replicated = false;
	/**
	 * Cached descriptor; read without refresh by most getters, written by refreshDescriptor,
	 * refreshDescriptorPids and several checks that load it lazily.
	 */
	protected ClientDescriptor cd = null;
	private String snapsetName = "";
	private String retentionPolicyName = "";
	/**
	 * Hidden children are skipped by getChildCount and getChildAt.
	 */
	private boolean visible = true;
	/**
	 * Consulted only for machine nodes; every other node reports itself as non-leaf.
	 */
	protected boolean leaf = true;
	private Vector pids = null;	//pids of a non-agentless client.
	private boolean deleted = false;
	private boolean checkable;
	private boolean selected;
	
	/**
	 * ROOT, DOMAIN and CLIENT are the only kinds this class assigns itself.
	 */
	public static final int ROOT 		= 11;
	public static final int DOMAIN 		= 12;
	public static final int CLIENT 		= 13;
	public static final int CLIENT_DATASET_NODE			= 61;
	public static final int CLIENT_RETENTION_NODE		= 62;
	public static final int CLIENT_GROUPS_NODE			= 63;
	public static final int CLIENT_USERS_NODE			= 64;
	public static final int PROFILES_ALL_NODE			= 71;
	public static final int PROFILE_NODE				= 72;
	public static final int PROFILE_CODES_NODE			= 73;
	public static final int PROFILE_NOTIFICATION_NODE	= 74;
	public static final int PROFILE_SYSLOG_NODE			= 75;
	public static final int PROFILE_SNMP_NODE			= 76;
	public static final int GROUPS_ALL_NODE				= 81;
	public static final int GROUP_NODE					= 82;
	public static final int GROUP_PROPERTIES_NODE		= 83;
	public static final int GROUP_DATASET_NODE			= 84;
	public static final int GROUP_SCHEDULE_NODE			= 85;
	public static final int GROUP_CLIENTS_NODE			= 86;
	public static final int GROUP_RETENTION_POLICY_NODE	= 87;
	public static final int GROUP_ALL_CLIENTS_NODE		= 88;
	public static final int GROUP_DEFAULT_DATASET_NODE	= 89;
	public static final int GROUP_DEFAULT_SCHEDULE_NODE	= 90;
	public static final int GROUP_DEFAULT_GROUP_PROPERTIES_NODE = 91;
	public static final int GROUP_DEFAULT_RETENTION_POLICY_NODE = 92;
	public static final int GROUP_DEFAULT_GROUP_NODE	= 93;
	public static final int REPORT_NODE					= 94;
	public static final int RETENTION_TREE_NODE			= 95;
	public static final int SCHEDULE_TREE_NODE			= 96;
	
	/**
	 * True only when the no-argument constructor found no domain name and fell back to the DPN
	 * name.
	 */
	private boolean rootIsDPN = false;
	
	private Logger logger = Logger.getLogger(getClass().getName());
	
	/**
	 * Explicit constructor for root node.
	 */
	public AvmgrTreeNode() {
		// An empty or "/" global domain name means the root is named after the DPN, which
		// convertPath later renders as "/".
		name = MCGlobals.getDomainName();
		if(name.equals("") || name.equals("/")) {
			name = getDPNName();
			rootIsDPN = true;
		}
		appNode = null;
		kind = ROOT;
		displayName = name;
	}

	/**
	 * Root with a caller-supplied name; rootIsDPN stays false.
	 */
	public AvmgrTreeNode(String rootName) {
		appNode = null;
		name = rootName;
		kind = ROOT;
		displayName = name;
	}
	
	/**
	 * kind comes from the component type; for a machine with a descriptor, the display name is
	 * taken from the descriptor. The component also becomes the Swing user object.
	 */
	public AvmgrTreeNode(AppDirComponent appNode) {
		this.appNode = appNode;
		name = appNode.getName();
		displayName = name;
		location = appNode.getLocation();
		setKind();
		if(appNode.isMachine()){
			cd = ((AppClient)appNode).getDescriptor();
			if (null != cd) {
				displayName = cd.getDisplayNodeName();
			}
		}
		this.setUserObject(appNode);
	}

	public boolean rootIsDPN(){
		return rootIsDPN;
	}
	
	public String getRootName(){
		// Walks up to the tree root, which must also be an AvmgrTreeNode for the cast to succeed.
		AvmgrTreeNode r = (AvmgrTreeNode) getRoot();
		return r.name;
	}
	
	protected String getDPNName(){
		Dpn dpn = Dpn.getInstance();
		return dpn.getName();
	}
	
	/**
	 * Leaves kind unchanged when appNode is null or is neither a directory nor a machine.
	 */
	private void setKind() {
		if (null != appNode) {
			if(appNode.isDirectory()) {
				kind = DOMAIN;
			} else if(appNode.isMachine()) {
				kind = CLIENT;
			}
		}
	}
	
	public String toString() {
		return getName();
	}
	
	public String getName() {
		return name;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public boolean isMachine() {
		if (null != appNode) {
			return appNode.isMachine();
		}
		return false;
	}
	
	/**
	 * Without a backing component, the root counts as a domain and VmwareTreeNode subclasses
	 * decide by their kind value.
	 */
	public boolean isDomain() {
		if (null != appNode) {
			return appNode.isDirectory();
		}
		else {						
			if (isRoot()) {
				return true;
			} else if (this instanceof VmwareTreeNode) {
				// Domain-like kinds of VMware tree nodes.
				return kind == DOMAIN  
					|| kind == 99 
					|| kind == 101
					|| kind == 103
					|| kind == 100
					|| kind == 102
					|| kind == 106
					|| kind == 105;
			} else {
				return false;
			}
		}	
	}
	
	public boolean isLeaf()	{
		if (isMachine()) {
			return leaf;
		} else {
			return false;
		}
	}

	public int getKind() {
		return kind;
	}
	
	/**
	 * Path of the containing domain: the last path element (this node) is dropped before
	 * converting. For root "dpn" (the DPN name), domain "clients" and client "host1", this yields
	 * "/" then "/clients/", and since kind is CLIENT the trailing slash stays.
	 */
	public String getAvmgrPathToClient() {
		if (kind !=CLIENT && kind != DOMAIN) return "";
		TreeNode[] tn = getPath();
		int len = tn.length -1;
		TreeNode[] dest = new TreeNode[len];
		System.arraycopy(tn, 0, dest, 0, len);
		TreePath tp = new TreePath(dest);
		return convertPath(tp, true);
	}
	
	/**
	 * Path including this node with the root shown as "/" when it carries the DPN name, e.g.
	 * "/clients" for domain node "clients".
	 */
	public String getDomain() {
		TreeNode[] tn = getPath();
		TreePath tp = new TreePath(tn);
		return convertPath(tp, true);
	}
	
	/**
	 * Like getDomain but keeps the root's own name, e.g. "dpn/clients" for domain "clients" under
	 * root "dpn".
	 */
	public String getFullDomain() {
		TreeNode[] tn = getPath();
		TreePath tp = new TreePath(tn);
		return convertPath(tp, false);
	}

	/**
	 * Every path element is cast to AvmgrTreeNode and contributes its name; trailing-slash
	 * trimming depends on this node's kind, not on the last element.
	 */
	private String convertPath(TreePath tp, boolean skipRoot){
		Object[] src = tp.getPath();
		String path = "";
		for(int i = 0; i < src.length; i++) {
			
			AvmgrTreeNode tn = (AvmgrTreeNode)src[i];
			String domain = tn.toString();
			if (skipRoot) {
				// The root, when named after the DPN, becomes a bare "/" instead of its name.
				if(i==0 && domain.equals(getDPNName())){
					path = path + "/";
				}
				else {
					path += domain;
					if (tn.isDomain() && !path.endsWith("/")) {
						path += "/";
					}
				}
			}
			else {
				path += domain;
				if (tn.isDomain() || domain.equals(getDPNName())) {
					path += "/";
				}
			}
		}
		// Domain nodes lose the trailing slash, as do roots unless the whole path is "/", so a
		// DPN-named root stays "/".
		if ((kind == DOMAIN) || ((kind == ROOT) & !path.equals("/")))
			if (path.endsWith("/"))
				path = path.substring(0, path.length() - 1);
			
		return path;
	}

	public String getID() {
		return getCID();
	}

	public String getCID() {
		return location;
	}
	
	public void setCID(String cid) {
		location = cid;
	}
	
	/**
	 * Reloads the plugin list from the cached descriptor on every call; returns null if no
	 * descriptor was ever cached.
	 */
	public Vector getPIDs() {
		refreshDescriptorPids();
		return pids;
	}
	
	public boolean isRetired() {
		cd = getDescriptorNoRefresh();	//does not refresh
		if (null != cd) {
			return cd.restoreOnly;
		} else {
			// This is for VC client to return false.
			return false;
		}
	}

	public boolean isMCRetiredDomain() {
		return AvmgrTreePanel.isRetiredPath(getDomain());
	}

	public EncryptionEnum getEncryptionMethod() {
		cd = getDescriptorNoRefresh();
		if (null != cd) {
			return cd.getEncryptionMethod();
		}
		// HIGH is the fallback when no descriptor is cached.
		return EncryptionEnum.HIGH ;
	}
	
	public boolean isRegistered() {
		if (null != cd) {
			return cd.registered;
		}
		
		return false;
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}
	
	/**
	 * The descriptor's enabled flag takes precedence; the local flag applies only when no
	 * descriptor is cached.
	 */
	public boolean isClientEnabled() {
		if (null != cd) {
			return cd.enabled;
		}
		return enabled;
	}

	public boolean isDeleted() {
		return deleted;
	}
	
	public String getSnapsetName() {
		if (isMachine()) {
			return snapsetName;
		} else {
			return "";
		}
	}

	public String getRetentionPolicyName() {
		if (isMachine()) {
			return retentionPolicyName;
		} else {
			return "";
		}
	}

	/**
	 * Get client descriptor
	 * 
	 * @param refresh whether to reload the descriptor first
	 */
	public ClientDescriptor getDescriptor(boolean refresh) {
		// Non-machine nodes and clients under a replicated directory get null, and no refresh
		// happens for them.
		if (isMachine() && !replicatedDirectory()) {
			if (refresh) {
				refreshDescriptor();
			}
			return cd;
		}
		else {
			return null;
		}
	}
	
	public ClientDescriptor getDescriptor() {
		return getDescriptor(true);
	}

	public ClientDescriptor getDescriptorNoRefresh() {
		return cd;
	}
	
	private boolean replicatedDirectory() {
		if(appNode != null && appNode.getDirectory() != null) {
			return AvmgrTreePanel.isReplicatedPath(appNode.getDirectory());
		} else {
			return false;
		}
	}
	
	/**
	 * Acts on this node when it is a client, otherwise on its parent if that is a client; anything
	 * else returns without change. The fetched descriptor also updates policy, dataset, name and
	 * display name.
	 */
	public void refreshDescriptor() {
		AvmgrTreeNode node = null;
		if (kind == CLIENT) {
			node = this;
		} 
		else {
			node = (AvmgrTreeNode)getParent();
			if(null == node) {
				return;
			}
			if(node.kind != CLIENT) {
				return;
			}
		}
		
		try {
			node.cd = Proxy.getClientInstance().getClientDescriptor(node.getCID());
			if (null != node.cd) {
				node.retentionPolicyName = node.cd.getPolicyName();
				node.snapsetName = node.cd.getDatasetName();

				String tmp = node.cd.getNodeName();
				//find last index of / in client name
				int pos = tmp.lastIndexOf("/");
				node.name = tmp.substring(pos+1, tmp.length());

				tmp = node.cd.getDisplayNodeName();
				if (null != tmp) {
					node.displayName = tmp;
				}
				else {
					node.displayName = node.name;
				}
			}
			
			// A missing descriptor disables the node unless it has no parent or sits under a
			// replicated or views path; a failed fetch below applies the same rule.
			if (null == node.cd && null != node.getParent() && !node.isReplicated() && !node.isViews()) {
				node.enabled = false;
			}
		}
		catch(Exception e) {
			if (null != node.getParent() && !node.isReplicated() && !node.isViews()) {
				node.enabled = false;
			}
		}
	}

	/**
	 * Same target selection as refreshDescriptor, but it reads only the cached descriptor; on
	 * failure the exception is logged and pids keeps its previous value.
	 */
	public void refreshDescriptorPids() {
		AvmgrTreeNode node = null;
		
		if (kind == CLIENT) {
			node = this;
		} else {
			node = (AvmgrTreeNode)getParent();
			if ((null == node) || (node.kind != CLIENT)) {
				return;
			}
		}
		
		try {
			node.cd = node.getDescriptorNoRefresh(); 
			if (null != node.cd) {
				node.pids = Proxy.getClientInstance().getPluginsNoAgent(node.cd.getID());
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
	}
	
	public String getHostName() {
		cd = getDescriptorNoRefresh();
		if (null != cd) {
			return cd.getDisplayNodeName();
		} else {
			// Placeholder text shown when no descriptor is cached.
			return "Client registered on another service.";
		}
	}
	
	/**
	 * Returns only the local flag, unlike isClientEnabled which prefers the descriptor.
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setVisible(boolean b) {
		visible = b;
	}
	
	public boolean isVisible() {
		return visible;
	}

	public void setMachineLeaf(boolean b) {
		leaf = b;
	}

	public Vector getChildren() {
		return children;
	}
	
	/**
	 * index counts visible children only and is mapped back to the real position. With children [A
	 * hidden, B, C], index 1 reaches visibleIndex 1 at C, realIndex 2, so C is returned.
	 */
	public TreeNode getChildAt(int index) {
        if (children == null) {
            throw new ArrayIndexOutOfBoundsException("node has no children at "+index);
        }
        int realIndex=-1;
        int visibleIndex=-1;
        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements()) {
        	AvmgrTreeNode node = (AvmgrTreeNode) enumeration.nextElement();
        	if( node.isVisible() ) visibleIndex++;
        	realIndex++;
        	if( visibleIndex == index) {
        		return (AvmgrTreeNode)children.elementAt(realIndex);
        	}
        }
        // Thrown when fewer visible children exist than the requested index needs.
        throw new ArrayIndexOutOfBoundsException("index unmatched index:"+index);
    }
	
    /**
     * Counts only visible children so that it agrees with getChildAt.
     */
    public int getChildCount() {
        if (children == null) {
            return 0;
        } else {
        	int count = 0;
            Enumeration enumeration = children.elements();
            while (enumeration.hasMoreElements()) {
            	AvmgrTreeNode node = (AvmgrTreeNode) enumeration.nextElement();
            	if( node.isVisible() ) count++;
            }
            return count;
        }
    }
    
    /**
     * Returns an empty vector when no descriptor is cached or the lookup fails; failures go to
     * MCExceptionHandler rather than the caller.
     */
    public Vector<GroupDescriptor> getClientGroups() {
        Vector<GroupDescriptor> groups = new Vector<GroupDescriptor>();
        try {
            ClientDescriptor cd = getDescriptorNoRefresh();
            if (null != cd) {
                
                Vector members = Proxy.getClientInstance().getGroupList(cd);
                Iterator itMembers = members.iterator();
                while (itMembers.hasNext()) {
                    GroupDescriptor gd = (GroupDescriptor)itMembers.next();
                    groups.add(gd);
                }
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
        return groups;
    }

    /**
     * Matches nodes by CID and gives false when either CID is null.
     */
    public boolean equals(AvmgrTreeNode n) {
    	if (getCID() != null && n.getCID() != null) {
    		return getCID().equals(n.getCID());
    	}
    	return false;
    }
    
    public void setReplicated(boolean b) {
    	replicated = b;
    }
    
	public boolean rootedAtReplicate() {
		return isReplicated();
	}
	
	/**
	 * Replication is decided from this node's domain path by AvmgrTreePanel.
	 */
	public boolean isReplicated() {
		return AvmgrTreePanel.isReplicatedPath(getDomain());
	}

	public boolean isViews() {
		return AvmgrTreePanel.isViewsPath(getDomain());
	}

	public boolean isVm() {
		if (null != cd) {
			return cd.getIsVm();
		} else {
			return false;
		}
	}
	

    public boolean isHle() {
        if (null != cd) {
            return cd.getIsHle();
        } else {
            return false;
        }
    }

    public boolean isVcdVapp(){
    	if(null != cd){
    		return cd.getClientType() == ClientTypeEnum.VCD_VAPP;
    	}else{
    		return false;
    	}
    }
    
    /**
     * isHle is checked first, so the cast runs only for descriptors that report themselves HLE.
     */
    public boolean isVApp() {
        return isHle()
            && ((HleClientDescriptor)cd).getHleType() == HleClientTypeEnum.HLE_VAPP;
    }

    public boolean getDirInVcDomain() {
        if (null != appNode) {
            return appNode.getDirInVcDomain();
        } else {
            return false;
        }
    }
	
    /**
     * Returns true if this node is a VirtualMachines Domain.
     */
    public boolean isVirtualMachinesDomain() {
        // True when the full path contains "VirtualMachines" anywhere and the node is not under a
        // replicated path.
        return getFullDomain().trim() != "" &&
               !rootedAtReplicate() &&
               getFullDomain().indexOf("VirtualMachines") != -1;
    }

    /**
     * Returns true if this node is a ContainerClients Domain.
     */
    public boolean isContainerClientsDomain() {
    	return getFullDomain().trim() != "" &&
    	   !rootedAtReplicate() &&
    	   getFullDomain().indexOf("ContainerClients") != -1;
    }
    
	/**
	 * Both branches test the cached descriptor; with none cached the result is false.
	 */
	public boolean isVirtualCenterClient() {
		if (null != cd) {
			return cd instanceof VcClientDescriptor;
		} else {
			return getDescriptorNoRefresh() instanceof VcClientDescriptor;
		}
	}

	public boolean isVirtualMachineClient() {
		if (null != cd) {
			return cd instanceof VmClientDescriptor;
		} else {
			return getDescriptorNoRefresh() instanceof VmClientDescriptor;
		}
	}
	
	/**
	 * Check if this node is Agent-less Image Client, through PID.
	 * 
	 * @param pid plugin id to look for
	 * @return true if the client has a plugin with the given id
	 */
	private boolean isVirtualMachineImageClientByPid(Integer pid) {
		// Loads the descriptor if none is cached, then the plugin list once if pids is still null;
		// true when any plugin's PID number equals pid.
		if (null == cd) {
			getDescriptor();
		}
		if (isVirtualMachineClient()) {
			if (null == pids) { 
				refreshDescriptorPids();
			}
			if (null != pids) {
				for(PluginInfo p : (Vector<PluginInfo>) pids) {
					if(p.getPIDNumber().equals(pid)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public boolean isWindowsVirtualMachineImageClient() {
		return isVirtualMachineImageClientByPid(3016);
	}

	public boolean isLinuxVirtualMachineImageClient() {
		return isVirtualMachineImageClientByPid(1016);
	}
	
	/**
	 * The Windows check runs first and may trigger descriptor and plugin loads that the Linux
	 * check then reuses.
	 */
	public boolean isVirtualMachineImageClient() {
		return isWindowsVirtualMachineImageClient() 
			|| isLinuxVirtualMachineImageClient();
	}

	public boolean isVirtualMachineProxyClient() {
		if (null != cd) {
			return (cd instanceof ProxyGuestClientDescriptor
			        || cd instanceof ProxyClientDescriptor);
		} else {
			// For non-machine nodes getDescriptor returns null without setting cd, so the result
			// is false.
			getDescriptor();
			return (cd instanceof ProxyGuestClientDescriptor
			        || cd instanceof ProxyClientDescriptor);
		}
	}
	
	public boolean isVirtualMachineTemplate() {
		if (null != cd) {
			return cd instanceof VmClientDescriptor 
			&& ((VmClientDescriptor)cd).isVmTemplate();			
		} else {
			// With no cached descriptor, getDescriptor is called for the type test and again for
			// the cast, each call refreshing.
			return getDescriptor() instanceof VmClientDescriptor 
			&& ((VmClientDescriptor)getDescriptor()).isVmTemplate();
		}
	}
	
	public String getVcCid() {
		if (null != appNode) {
			return appNode.getVcCid();
		} else {
			return null;
		}
	}

	public boolean isVirtualCenterDir() {
		if (null != appNode) {
            return appNode.isVirtualCenterDir();
		} else {
			return false;
		}
	}
	
    
	public void setAppNode(AppDirComponent appNode) {
		this.appNode=appNode;
	}

	/**
	 * Requires a cached descriptor.
	 */
	public String getAccountName() {
        return cd.getNodeName();
	}
	
	public boolean canClientBeAgentLess() {
		if (null != cd) {
			return cd.canBeAgentLess();
		}
		return false;
	}
	
	/**
	 * checkable and selected are plain flags with no effect inside this class.
	 */
	public void setCheckable(boolean checkable){
		this.checkable = checkable;
	}
	
	public boolean isCheckable(){
		return checkable;
	}
	
	public void setSelected(boolean selected){
		this.selected =selected;
	}
	
	public boolean isSelected(){
		return selected;
	}
}
