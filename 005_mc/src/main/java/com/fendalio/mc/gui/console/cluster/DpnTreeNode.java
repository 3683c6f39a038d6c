/*
 * Builds a four-level tree of cluster status (one root for the server, a child per module, a child
 * per node within a module, a child per partition of a node) from server info fetched once, when
 * the root is constructed. Each entry records a kind code and the info object for its level.
 * sizeInfo points to that same object, so the size and stripe formatters work at any level. The
 * getters check the kind and, where the level does not carry the value, return a fixed placeholder
 * such as "Unknown", "N/A", "NaN", "?", "0" or an empty string. The root also publishes its info
 * through NodelistInfo, which dpnTimedOut reads back on every entry.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.cm.CMDisplayFormatter;
import com.fendalio.mc.cm.DiskInfo;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.GatewayInfo;
import com.fendalio.mc.cm.ModuleInfo;
import com.fendalio.mc.cm.NodestatusInfo;
import com.fendalio.mc.cm.SizeInfo;
import com.fendalio.mc.cm.StripestatesInfo;
import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.logging.Logger;

public class DpnTreeNode extends ServerTreeNode 
implements AvmaintConstants {
	
	// various node types (kind)
	public static final int KIND_DISK = 4;
	public static final int KIND_NODE = 3;
	public static final int KIND_MODULE = 2;
	/**
	 * Kind codes run from 1 at the root to 4 at a partition, one step per tree level; the renderer
	 * switches on them to pick icons.
	 */
	public static final int KIND_DPN = 1;
	
	public static final String UNKNOWN = "Unknown";
	private static final String NA = "N/A";
	private static final String NaN="NaN";
	
	/**
	 * Holds the same object as whichever of dpnInfo, moduleInfo, nodestatusInfo or diskInfo this
	 * entry's kind carries, so the size getters need no kind check; it stays null at the root if
	 * the fetch failed.
	 */
	public SizeInfo sizeInfo = null;

	public DpnInfo dpnInfo = null;
	protected ModuleInfo moduleInfo = null;
	protected NodestatusInfo nodestatusInfo = null;
	protected DiskInfo diskInfo = null;
	
	/**
	 * Passed to every formatter that takes a normalize flag; nothing in this class sets it to
	 * anything but false.
	 */
	private boolean bNormalize = false;
	private Logger logger = Logger.getLogger(this.getClass().getName());
	
	
	/**
	 * Formats a value already in megabytes with grouping and a unit suffix, e.g. 1234567.8 becomes
	 * "1,234,568MB".
	 */
	public static final NumberFormat megaBytesFormat = new DecimalFormat("#,##0'MB'");
	
	/**
	 * Constructor for the root node
	 *
	 */
	public DpnTreeNode(String name) {
		
		this.kind = KIND_DPN;
		this.name = name;
		
		// On any failure the root is left with no info and no children; it still exists, and its
		// getters fall back to their placeholders.
		try {
			logger.finer("Calling getDpnInfo()");
			this.dpnInfo = Proxy.getClusterInstance().getDpnInfo();
			this.sizeInfo = this.dpnInfo;
			// Published statically so that dpnTimedOut on a module, node or partition, none of
			// which hold dpnInfo, reads the same cluster info.
			NodelistInfo.setDpnInfo(this.dpnInfo);
		}catch (ServiceException e) {
			MCException.logException(e);
			return;
			
		
		}catch (Exception e) {
			MCExceptionHandler.handleException(e);
			return;
		}
		
		if (null == dpnInfo)
			return;
		Iterator<ModuleInfo> iter = dpnInfo.getModulesIterator();
		// i counts only inserted children, so a null module leaves no gap in the child indexes:
		// modules [A, null, B] become children 0 and 1.
		int i = 0;
		while (iter.hasNext()) {
			ModuleInfo mi = iter.next();
			if (mi != null) {
				// The module constructor builds its own nodes and partitions recursively, so the
				// whole tree exists before the root constructor returns.
				this.insert(new DpnTreeNode(mi), i);
				i++;
			}
		}

		
	}
	
	/**
	 * Constructor for module nodes
	 * @param mi
	 */
	private DpnTreeNode(ModuleInfo mi) {
		this.kind = KIND_MODULE;
		this.moduleInfo = mi;
		this.sizeInfo = mi;
		this.name = "Module " + this.moduleInfo.getId();
	
		// Assumes the module's node status list is non-null; null entries within it are skipped
		// with the same gap-free indexing as the root.
		Iterator<NodestatusInfo>iter = this.moduleInfo.getNodestatus().iterator();
		int i = 0;
	    while (iter.hasNext()) {
	    	NodestatusInfo ni = iter.next();
	    	if (ni != null) {
	    		this.insert(new DpnTreeNode(ni), i);
	    		i++;
	    	}
	    }
	}
	
	/*
	 * Constructor for node entries
	 */
	private DpnTreeNode(NodestatusInfo ni) {
		this.kind = KIND_NODE;
		this.nodestatusInfo = ni;
		this.sizeInfo = ni;
		this.name = "Node " + this.nodestatusInfo.getId();
		
		// Each non-null disk becomes a partition leaf, indexed without gaps as in the module
		// constructor.
		Iterator<DiskInfo>iter = this.nodestatusInfo.getDisks().iterator();
		int i = 0;
		while (iter.hasNext()) {
			DiskInfo di = iter.next();
			
			if (di != null) {
				this.insert(new DpnTreeNode(di) , i);
				i++;
			}
		}
	    
	}
	
	/**
	 * Constructor for a partition
	 * @param di
	 */
	private DpnTreeNode(DiskInfo di) {
		this.kind = KIND_DISK;
		this.diskInfo = di;
		this.sizeInfo = di;
		this.name = "Partition " + this.diskInfo.getId();

	}
	
	/**
	 * Returns null for any entry that is not a module, so callers must test the kind or the
	 * result.
	 */
	public String getModuleID()
	{
		String moduleID=null;
		if (this.kind == KIND_MODULE && moduleInfo != null)
		{
			moduleID=String.valueOf(moduleInfo.getId());
		}
		return moduleID;
	}
	
	/**
	 * A node returns its own display name; a partition returns its parent node's name, "Node "
	 * followed by that node's id. The root and modules return null.
	 */
	public String getNodeName() {
		
		if (this.kind == KIND_NODE) {
			return this.getName();
		}
		
		if (this.kind == KIND_DISK) {
			// The cast holds for partitions, because only the node constructor inserts them.
			DpnTreeNode parent = (DpnTreeNode) this.getParent();
			if ( null != parent)
				return parent.getName();
		}
		
		return null;
	}
	
	public String getAccessMode() {
		
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return nodestatusInfo.getAccessmode();
		} 		
		
		return "";
		
	}
	
	public String getState() {
		
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return nodestatusInfo.getState();
		}
		if (this.kind == KIND_DISK && diskInfo != null) {
			return diskInfo.getState();
		}
		
		return "";
	}
	
	/**
	 * Placeholders differ between getters ("Unknown" here, "" for ping, "N/A" for disk I/O, "NaN"
	 * for network), so callers comparing against them must use the matching constant.
	 */
	public String getLoad() {
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return CMDisplayFormatter.getLoad(this.nodestatusInfo);		
		} 
		return UNKNOWN;
	}
	
	public String getCpuTotalPct() {
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return CMDisplayFormatter.getCpuTotalPct(this.nodestatusInfo);		
		} 
		return UNKNOWN;
	}
	
	public String getCpuUser() {
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return CMDisplayFormatter.getCpuUser(this.nodestatusInfo);		
		} 
		return UNKNOWN;
	}
	
	public String getCpuSys() {
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return CMDisplayFormatter.getCpuSys(this.nodestatusInfo);		
		} 
		return UNKNOWN;
	}
	
	public String getPing() {
		
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return CMDisplayFormatter.getPing(this.nodestatusInfo);		
		} 
		return "";
	}
	
	public boolean isDpn() {
		return this.kind == KIND_DPN ;
	}

	public boolean isModule() {
		return this.kind == KIND_MODULE ;
	}
	
	/**
	 * Is this a leaf(aka partition) node
	 * @return
	 */
	public boolean isDisk(){
		return this.kind == KIND_DISK;
	}
	
	public String getDiskWrites() {
		
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return CMDisplayFormatter.getDiskWrites(this.nodestatusInfo);		
		} 

		return NA;
	}
	
public String getDiskReads() {
		
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return CMDisplayFormatter.getDiskReads(this.nodestatusInfo);		
		} 

		return NA;
	}
	
	

	public String getFormattedNetworkIn() {
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return CMDisplayFormatter.getFormattedNetworkIn(this.nodestatusInfo);	
		}
		
		return NaN;
		
	}public String getFormattedNetworkOut() {
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return CMDisplayFormatter.getFormattedNetworkOut(this.nodestatusInfo);	
		}
		return NaN;
		
	}

	/**
	 * Root entries use the cluster address, nodes go through the formatter, and modules use their
	 * gateway's address. A partition, or any entry whose info or gateway is null, gets "".
	 */
	public String getIPAddr() {
		if (this.kind == KIND_DPN) {
			if (null != dpnInfo)
				return dpnInfo.getIPAddr();
		} 
		else if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return CMDisplayFormatter.getIPAddr(this.nodestatusInfo);
		}
		
		else if (this.kind == KIND_MODULE && moduleInfo != null){

			GatewayInfo gi = moduleInfo.getGateway();
			if (gi != null)
				return gi.getIpaddr();           
		}
		
		
		return "";
	}
	
	/**
	 * Only the root and nodes have a port; everything else, including a root whose fetch failed,
	 * reports "?".
	 */
	public String getPort() {
		if (this.kind == KIND_DPN) {
			if (null != dpnInfo)
				return dpnInfo.getHfsport();
		}
		else if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return CMDisplayFormatter.getPort(this.nodestatusInfo);
		}
		
		return "?";
	}
	
	public String getMACAddr() {
		
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return nodestatusInfo.getMacaddr();
		}
		
		return NA;	
	
	}
	
	/**
	 * Assumes a node's sysConfig and its hardware check are non-null. A null or whitespace-only
	 * generation is shown as "N/A".
	 */
	public String getHardwareGeneration() {
		
		String gen = null;
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			gen = nodestatusInfo.getSysConfig().getHwCheck().getGeneration();
		}
		
		return (gen == null || gen.trim().isEmpty()) ? NA : gen;
	}

     public String getHardwareGenerationDescription() {
	
		String desc = null;
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			desc = nodestatusInfo.getSysConfig().getHwCheck().getGenDesc();
		}
		
		return (desc == null || desc.trim().isEmpty()) ? NA : desc;
	}
     
	/**
	 * Counts children, which are only the non-null node entries the module constructor inserted.
	 * Every other kind reports 0.
	 */
	public Integer getNumNodes() {
		
		if (this.kind == KIND_MODULE) {
			return new Integer(getChildCount());
		}
		
		return new Integer(0);
		
	}
	
	/**
	 * For a node this is the number of non-null disks turned into partitions.
	 */
	public Integer getNumDisks() {
		
		if (this.kind == KIND_NODE) {
			return new Integer(getChildCount());
		}
		
		return new Integer(0);
		
	}
	
	/**
	 * Returns "0" when sizeInfo is null, i.e. at a root whose fetch failed.
	 */
	public String getFormattedBytesAvailable() {
		
		if (null != this.sizeInfo) {
			return CMDisplayFormatter.getFormattedBytesAvailable(this.sizeInfo,bNormalize);
		}
		return "0";
		
	}
	
	public String getFormattedDiskBytesAvailable() {
		return getFormattedBytesAvailable();
	}
	
	/**
	 * Reports the stripe-used figure under the bytes-used name.
	 */
	public String getFormattedBytesUsed() {
		return getFormattedStripeUsed();
	}

	
	/**
	 * Only the root holds dpnInfo, so every other entry returns 0.0.
	 */
	public double getBytesProtected() {
		
		
		if (null != this.dpnInfo) {
			return this.dpnInfo.getBytesProtected();
		}
		
		return 0.;
	}
	
	/**
	 * Unlike getFormattedBytesAvailable, this hands sizeInfo to the formatter without a null
	 * check.
	 */
	public String getFormattedDiskBytesUsed() {
		return CMDisplayFormatter.getFormattedDiskBytesUsed(this.sizeInfo,bNormalize);
	}
	
	public String getFormattedStripeReserved() {
		return CMDisplayFormatter.getFormattedStripeReserved(this.sizeInfo,bNormalize);
	}

	/**
	 * Takes the free filesystem value as-is, already in megabytes: 2048.0 shows as "2,048MB", and
	 * a missing sizeInfo shows "0MB".
	 */
	public String getFormattedDiskBytesFree() {
	
		double d = 0.0;
		if (null != this.sizeInfo) {
			d = this.sizeInfo.getFs_totalFree();
		}
		
		return megaBytesFormat.format(d);
	}
		
	public String getFormattedStripeUsed() {
		return CMDisplayFormatter.getFormattedStripeUsed(this.sizeInfo,bNormalize);
	}
	
	/**
	 * Same formatting as getFormattedDiskBytesFree, applied to the stripe value after garbage
	 * collection.
	 */
	public String getFormattedStripeFree() {
		
		double d = 0.;
		if (null != this.sizeInfo) {
			d = this.sizeInfo.getStripeGCFree();
		}
		return megaBytesFormat.format(d);
		
	}
	
	public String getFormattedEffectiveUsedPercent() {
		return CMDisplayFormatter.getFormattedEffectiveUsedPercent(this.sizeInfo);
	}
	
	
	public String getTransitioningStripeCnt() {
		int cnt = 0;
				
		// A partition delegates to the formatter. A node adds up the count over its disks, skipping
		// null disks and null stripestates, and assumes nodestatusInfo is non-null. Any other
		// kind returns "0".
		if (this.kind == KIND_DISK && diskInfo != null) {
			return CMDisplayFormatter.getTransitioningStripeCnt(diskInfo);
		}
		else if (this.kind == KIND_NODE) {
			Iterator <DiskInfo>iter = this.nodestatusInfo.getDisks().iterator();

			while (iter.hasNext()) {
				DiskInfo di = iter.next();
				StripestatesInfo si = (di != null) ? di.getStripestates() : null;
				if (si != null)
					cnt += si.getTransitioningStripeCount();

			}
		}
		
		
		return String.valueOf(cnt);
	}
	
	/**
	 * This and the next three counters read one partition's stripe states. Nodes, modules and the
	 * root always get "0", as does a partition with no stripe states.
	 */
	public String getStripeOfflineCnt() {
		int cnt = 0;
				
		if (this.kind == KIND_DISK && diskInfo != null) {
			
			StripestatesInfo si =diskInfo.getStripestates();
			
			if ( null != si)
				cnt =  si.getOffline();
		}
		return String.valueOf(cnt);
	}
	
	public String getStripeOnlineCnt() {
		int cnt = 0;
				
		if (this.kind == KIND_DISK && diskInfo != null) {
			
			StripestatesInfo si =diskInfo.getStripestates();
			
			if ( null != si)
				cnt =  si.getOnline();
		}
		return String.valueOf(cnt);
	}
	
	public String getStripeMigratingCnt() {
		int cnt = 0;
				
		if (this.kind == KIND_DISK && diskInfo != null) {
			
			StripestatesInfo si =diskInfo.getStripestates();
			
			if ( null != si)
				cnt =  si.getMigrating();
		}
		return String.valueOf(cnt);
	}
	
	public String getStripeRestartingCnt() {
		int cnt = 0;
				
		if (this.kind == KIND_DISK && diskInfo != null) {
			
			StripestatesInfo si =diskInfo.getStripestates();
			
			if ( null != si)
				cnt =  si.getRestarting();
		}
		return String.valueOf(cnt);
	}
	
	public String getStripeReadyCnt() {
		int cnt = 0;
				
		if (this.kind == KIND_DISK && diskInfo != null) {
			
			StripestatesInfo si =diskInfo.getStripestates();
			
			if ( null != si)
				cnt =  si.getReady();
		}
		return String.valueOf(cnt);
	}

	public String getStripeOfflineMediaError() {
		int cnt = 0;
				
		// Same pattern as getTransitioningStripeCnt: a node sums offline media-error stripes over
		// its disks, skipping null disks and null stripe states.
		if (this.kind == KIND_DISK && diskInfo != null) {
			return CMDisplayFormatter.getStripeOfflineMediaError(diskInfo);
		}
		else if (this.kind == KIND_NODE) {
			Iterator<DiskInfo> iter = this.nodestatusInfo.getDisks().iterator();

			while (iter.hasNext()) {
				DiskInfo di = iter.next();
				StripestatesInfo si = (di != null) ? di.getStripestates() : null;
				if (si != null)
					cnt += si.getOffline_media_error();
			}
		}
		
		return String.valueOf(cnt);
	}
	
	/**
	 * The count comes straight from the node info; other kinds get "?".
	 */
	public String getNumStripes() {
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return Integer.toString(nodestatusInfo.getNstripes());
		} 
		return "?";
	}
	
	public String getGsanVersion() {
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return  CMDisplayFormatter.getGsanVersion(this.nodestatusInfo);
		} 
		return UNKNOWN;
	}
	
	public String getKernelVersion() {
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return  CMDisplayFormatter.getKernelVersion(this.nodestatusInfo);
		} 
		return UNKNOWN;
	}
	
	public String getFormattedUptime() {
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return  CMDisplayFormatter.getFormattedUptime(this.nodestatusInfo,bNormalize);
		} 
		return "?";
	}
 
	/**
	 * Nodes and the root use their own create time. Modules, partitions and missing info pass 0 to
	 * the formatter, which decides how that displays.
	 */
	public String getGsanUptime() {

		long hfscreatetime = 0;

		if ( kind == KIND_NODE && nodestatusInfo != null ) {
			hfscreatetime = this.nodestatusInfo.getHfscreatetime();
		}
		else if ( kind == KIND_DPN && dpnInfo != null ) {
			hfscreatetime = this.dpnInfo.getHfscreatetime();
		}

		return CMDisplayFormatter.getFormattedGsanUptime(hfscreatetime, bNormalize);
	}
	
	public String getDispatcher() {
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return nodestatusInfo.getDispatcher_port();
		} 
		return "?";
	}
	
	public int getNumActiveSessions() {
		
		if (this.kind == KIND_DPN && dpnInfo != null) {
		     return dpnInfo.getActiveSessions();                           
		}
		return 0;
	}

	/**
	 * Reads the info the root published. Any exception while reading it, including a null info,
	 * yields false.
	 */
	public boolean dpnTimedOut() {
		try {
			return NodelistInfo.getDpnInfo().getTimeout();
		} catch (Exception ex) {
		} 
		return false;
	}
	
	/**
	 * True only for a count other than "" and "0"; since the offline count is "0" for everything
	 * but partitions, only a partition can return true.
	 */
	public boolean hasStripesOffline() {
		String cnt = getStripeOfflineCnt();
		return ((cnt != null) && (cnt.equals("") == false) && (cnt.equals("0") == false));
	}
	
	/**
	 * Unlike hasStripesOffline, a node can also return true, because its count is summed over its
	 * disks.
	 */
	public boolean hasOfflineMediaErrorStripes() {
		
		String cnt = getStripeOfflineMediaError();
		return ((cnt != null) && (cnt.equals("") == false) &&  (cnt.equals("0") == false));
		
	}
	
	/**
	 * Makes two remote checkpoint queries on each call. The local flag shadows the field with the
	 * same false value. Any failure is logged and yields null, so callers must handle a null
	 * array.
	 */
	public String[] getLastCheckpointDate() {
		
		try {
			logger.finer("Querying for checkpoints.");
			CheckPoint lastCheckPoint = Proxy.getClusterInstance().getLastCheckpoint();
			CheckPoint lastValidCheckPoint = Proxy.getClusterInstance().getLastValidatedCheckpoint();
			boolean bNormalize = false;
			return CMDisplayFormatter.getFormattedLastCheckpointDates(lastCheckPoint, lastValidCheckPoint,bNormalize);
		    
		}catch (Exception e) {
			MCException.logException(e);
			return null;
		}
		
	}
	
	public DiskInfo getDiskInfo() {
		return this.diskInfo;
	}
	
	public NodestatusInfo getNodeStatusInfo() {
		return this.nodestatusInfo;
	}

	/**
	 * Return the NODE_STATE_* value corresponding to the current node. 
	 */
	public int getNodeState() {
		// Only the root and nodes carry a state; modules, partitions and missing info return 0.
		switch (kind) {
			case KIND_DPN:
				if (null != dpnInfo)
					return dpnInfo.getState();
				break;
			case KIND_NODE:
				if (null != nodestatusInfo)
					return nodestatusInfo.getNodeState();
				break;
		}
		return 0;
	}



    public String getRunlevel() {
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return nodestatusInfo.getRunlevel();	
		}
		return "";
    }

    public String getAccessmode() {
		if (this.kind == KIND_NODE && nodestatusInfo != null) {
			return nodestatusInfo.getAccessmode();
		}
		return "";
    }
    
    @Override
    public DpnInfo getDpnInfo(){
    	return dpnInfo;
    }

    /**
     * This and the next two getters return a value only at a root whose fetch succeeded, and ""
     * elsewhere.
     */
    public String getAxionSystemId() {
		if (kind == KIND_DPN && dpnInfo != null) {
			return dpnInfo.getAxionSystemId();
		}
		return "";
    }

    public String getHfsaddr() {
		if (kind == KIND_DPN && dpnInfo != null) {
			return dpnInfo.getHfsaddr();
		}
		return "";
    }

    public String getSystemName() {
		if (kind == KIND_DPN && dpnInfo != null) {
			return dpnInfo.getConfSystemname();
		}
		return "";
    }
}
