/*
 * Turns a DpnInfo snapshot into node utilization and disk capacity rows and stores them through
 * the data tap. insert walks the modules, then each module's node status entries. It builds one
 * utilization descriptor per node and one capacity descriptor per disk on that node. Only after
 * the whole walk does it write the utilizations first and the capacities second. Any exception
 * during the walk or either write is logged and ends the call, so a failure partway through the
 * walk stores nothing.
 */
package com.fendalio.mc.rpt;

import com.fendalio.mc.cm.DiskInfo;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.InterfaceInfo;
import com.fendalio.mc.cm.LoadavgInfo;
import com.fendalio.mc.cm.ModuleInfo;
import com.fendalio.mc.cm.NodestatusInfo;
import com.fendalio.mc.cm.StatInfo;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.datatap.NodeCapacityDescriptor;
import com.fendalio.mc.datatap.NodeUtilizationDescriptor;
import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

public class NodelistInserter implements AvmaintConstants {
    private Logger logger = Logger.getLogger(getClass().getName());
    private MCDataTap dataTap = null;
    /**
     * Up to two decimals with trailing zeros dropped: 3.14159 becomes 3.14 and 12.5 stays 12.5.
     */
    private static final NumberFormat hundrethsFormat = new DecimalFormat("#.##");
    /**
     * Rounds to a whole number with at least one digit: 0.4 becomes 0 and 1234.6 becomes 1235.
     */
    private static final NumberFormat numf = new DecimalFormat("#0");

    /**
     * The data tap is fetched once here and reused by every insert call.
     */
    public NodelistInserter() {
        dataTap = MCDataTapFactory.getDataSourceAccessor();
    }

    /**
     * A null snapshot is ignored without touching the data tap.
     */
    public void insert(DpnInfo dpnInfo) {
        if (dpnInfo == null)
            return;
        Vector<NodeCapacityDescriptor> caps = new Vector<NodeCapacityDescriptor>();
        Vector<NodeUtilizationDescriptor> utilizations = new Vector<NodeUtilizationDescriptor>();
        try
        {
            for(Iterator<ModuleInfo> modules = dpnInfo.getModulesIterator(); modules.hasNext();) {
                ModuleInfo moduleInfo = modules.next();

                for(Iterator<NodestatusInfo> nodes = moduleInfo.getNodestatus().iterator(); nodes.hasNext();) {
                    NodeUtilizationDescriptor nodeUtil = new NodeUtilizationDescriptor();

                    NodestatusInfo nodestatusInfo = nodes.next();

                    nodeUtil.setNodeName(nodestatusInfo.getId());
                    nodeUtil.setState(nodestatusInfo.getState());
                    // Scaled by 1000 in long arithmetic, so a value such as 1,700,000,000 becomes
                    // 1,700,000,000,000 without int overflow; disk rows reuse the same scaled
                    // value.
                    nodeUtil.setTimeStamp(nodestatusInfo.getTimestamp()*1000L);

                    // Offline nodes keep only name, state and timestamp, with the metric fields
                    // left at the descriptor's starting values, yet the node is still stored and
                    // its disks still recorded; getState() must be non-null.
                    if (nodestatusInfo.getState().equals("OFFLINE") == false) {
                        nodeUtil.setNetPing(Double.toString(nodestatusInfo.getPing()));
                        nodeUtil.setDiskReads(numf.format(nodestatusInfo.getDiffReads()));
                        nodeUtil.setDiskWrites(numf.format(nodestatusInfo.getDiffWrites()));
                        nodeUtil.setUtilization(hundrethsFormat.format(nodestatusInfo.getEffectiveUsedPercent()));
                        // The read-only flag comes from the snapshot-wide config, so every node
                        // and disk row gets the same value.
                        nodeUtil.setDiskreadonly((dpnInfo.getGsanConfig()).getDiskreadonly());


                        StatInfo statInfo = nodestatusInfo.getStat();
                        if (statInfo != null) {
                            nodeUtil.setCpuUser(hundrethsFormat.format(statInfo.getDiffCpuUserPct()));
                            nodeUtil.setCpuSys(hundrethsFormat.format(statInfo.getDiffCpuSysPct()));
                        } else {
                            // Without stat data, both CPU fields get the literal 0.00.
                            nodeUtil.setCpuUser("0.00");
                            nodeUtil.setCpuSys("0.00");
                        }

                        LoadavgInfo loadavgInfo = nodestatusInfo.getLoadavg();
                        if (loadavgInfo != null) {
                            // The load field is left unset when the node has no load-average data.
                            nodeUtil.setCpuLoad(loadavgInfo.getOne());
                        }

                        // Network rates come from the eth0 interface only; a node without it
                        // reports 0 in and 0 out.
                        InterfaceInfo interfaceInfo = nodestatusInfo.getInterface("eth0");
                        if(interfaceInfo != null) {
                            nodeUtil.setNetIn(numf.format(interfaceInfo.getRecvKbps()));
                            nodeUtil.setNetOut(numf.format(interfaceInfo.getTransKbps()));
                        }

                        else {
                            nodeUtil.setNetIn("0"); nodeUtil.setNetOut("0");
                        }

                    }

                    utilizations.add(nodeUtil);

                    for(Iterator<DiskInfo> disks = nodestatusInfo.getDisks().iterator(); disks != null && disks.hasNext(); ) {
                        NodeCapacityDescriptor nodeCap = new NodeCapacityDescriptor();

                        DiskInfo diskInfo = disks.next();

                        nodeCap.setTimeStamp(nodestatusInfo.getTimestamp()*1000L);
                        nodeCap.setNodeName(nodestatusInfo.getId());

                        // Each capacity row is keyed by node name plus disk id and carries that
                        // node's timestamp.
                        nodeCap.setDisk(Integer.toString(diskInfo.getId()));

                        nodeCap.setCapacity(numf.format(diskInfo.getFs_size()));
                        nodeCap.setUsed(numf.format(diskInfo.getFs_used()));

                        nodeCap.setStripesReserved(numf.format(diskInfo.getStripeReserved()));
                        nodeCap.setStripesUsed(numf.format(diskInfo.getStripeUsed()));

                        nodeCap.setUtilization(hundrethsFormat.format(diskInfo.getEffectiveUsedPercent()));
                        nodeCap.setDiskreadonly((dpnInfo.getGsanConfig()).getDiskreadonly());

                        caps.add(nodeCap);
                    }
                }
            }
                logger.fine(("Inserting node utilizations"));
                // Utilizations are written before capacities, so if this write throws, the
                // capacity write is skipped.
                dataTap.insertDPNNodeUtilization(utilizations);
                logger.fine(("Inserting node capacities"));
                dataTap.insertDPNNodeCapacity(caps);
        } catch(Exception e){
            MCException.logException(e);
        }

        return;
    }

}
