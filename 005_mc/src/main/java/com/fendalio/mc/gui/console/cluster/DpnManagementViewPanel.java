/*
 * Builds the right-hand detail view for whichever tree item is selected: the public setFor*
 * methods refill reusable property tables with rows of {label, value} arrays, stack their scroll
 * panes in vertical split panes, and hand the outer split pane to addSplitPane, which makes it the
 * panel's only child. Tables, scroll panes and most split panes are fields created once, so each
 * selection overwrites the rows left by the previous one. The constructor's init must run before
 * any other call, since it installs the table models and the partition renderer. tblGSAN and
 * scrollGSAN are shared by the node, Data Domain and root views, which each retitle that border.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.cm.CMDisplayConstants;
import com.fendalio.mc.cm.CMDisplayFormatter;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.GcstatusInfo;
import com.fendalio.mc.cm.NodeStateAggregateEnum;
import com.fendalio.mc.cm.NodestatusInfo;
import com.fendalio.mc.cm.StorageTypeEnum;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.dpn.LicenseInfo;
import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.lm.LicenseManagerServiceRemoteAPI;
import com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI;
import com.fendalio.mc.util.ByteUtils;
import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * This class is responsible for creating the right side panel displayed
 * when a item in the left side tree in the Fendalio Management module
 * is selected.
 *
 */

public class DpnManagementViewPanel  extends JPanel implements AvmaintConstants {

    /**
     * Outer pane for setForDpn: dpnSplitPane1 (DPN details over maintenance) goes on top and the
     * garbage collection table goes below.
     */
    private MCSplitPane   dpnSplitPane      = new MCSplitPane(MCSplitPane.VERTICAL_SPLIT);
    private MCSplitPane   dpnSplitPane1     = new MCSplitPane(MCSplitPane.VERTICAL_SPLIT);
    /**
     * Used by both setForNode and setForRoot; for a Fendalio node its top is nodeSplitPane1 (DPN
     * details over OS details) and its bottom is the hardware table.
     */
    private MCSplitPane   nodeSplitPane     = new MCSplitPane(MCSplitPane.VERTICAL_SPLIT);
    private MCSplitPane   nodeSplitPane1    = new MCSplitPane(MCSplitPane.VERTICAL_SPLIT);
    
    /**
     * Partition view: DPN-side partition stats on top, hardware-side stats below.
     */
    private MCSplitPane   diskSplitPane     = new MCSplitPane(MCSplitPane.VERTICAL_SPLIT);
    private MCSplitPane   moduleSplitPane   = new MCSplitPane(MCSplitPane.VERTICAL_SPLIT);

    /**
     * Each table is paired with one scroll pane made here; the create* methods refill the table
     * and return that same scroll pane instance rather than building a new one.
     */
    private MCPropertyValueTable tblOS          = new MCPropertyValueTable();
    private MCScrollPane  scrollOS                = new MCScrollPane(tblOS);
    private MCPropertyValueTable tblHW            = new MCPropertyValueTable();
    private MCScrollPane  scrollHW                = new MCScrollPane(tblHW);

    /**
     * Shared by createGsanTable, createDataDomainNodeTable and createServerRootTable, so whichever
     * ran last decides its rows and border title.
     */
    private MCPropertyValueTable tblGSAN         = new MCPropertyValueTable();
    private MCScrollPane  scrollGSAN               = new MCScrollPane(tblGSAN);

    /**
     * This table's value column gets the DiskGsanTableRenderer in init.
     */
    private MCPropertyValueTable tblDiskGSAN         = new MCPropertyValueTable();
    private MCPropertyValueTable tblDiskHW         = new MCPropertyValueTable();
    private MCScrollPane  scrollDiskGsan               = new MCScrollPane(tblDiskGSAN);
    private MCScrollPane  scrollDiskHardware               = new MCScrollPane(tblDiskHW);

    /**
     * Main DPN details table filled by setForDpn.
     */
    private MCPropertyValueTable dpntbl = new MCPropertyValueTable();
    private MCScrollPane  scrollDPN                = new MCScrollPane(dpntbl);

    // Maintenance and Garbage Collection
    private MCPropertyValueTable tblMaint = new MCPropertyValueTable();
    /**
     * Shows only the single "Suspended" row built in setForDpn.
     */
    private MCScrollPane scrollMaint = new MCScrollPane(tblMaint);

    /**
     * Garbage collection status rows built in setForDpn.
     */
    private MCPropertyValueTable tblGC = new MCPropertyValueTable();
    private MCScrollPane scrollGC = new MCScrollPane(tblGC);
    
    // Module properties
    private MCPropertyValueTable tblModule  = null;

    /**
     * Supplies the GSAN_UPTIME, GSAN_VERSION and TIME_SINCE_INIT row labels, built from the
     * configured DPN name.
     */
    private CMDisplayConstants display      = new CMDisplayConstants(MCResource.getDpnName());
    /**
     * Nothing in this class changes it from false; it is passed to the formatter for the bytes
     * protected and quota rows.
     */
    private boolean bNormalize               = false;

    public DpnManagementViewPanel() {
        init();
    }
    
    /**
     * Initialize the data tables
     */
    private void init() {
        // BorderLayout lets addSplitPane place a single split pane at CENTER so it fills the
        // panel.
        setLayout( new BorderLayout() );

        // Outer panes get 560x320 with the divider at 270 pixels.
        setSplitPaneProperties(dpnSplitPane);
        setSplitPaneProperties(nodeSplitPane);
        setSplitPaneProperties(moduleSplitPane);
        setSplitPaneProperties(diskSplitPane);

        // Inner panes only get the thin divider; their size and divider position are left to their
        // defaults.
        nodeSplitPane1.setDividerSize(4);
        dpnSplitPane1.setDividerSize(4);
        
        // Set the preferred table size
        scrollGSAN.setPreferredSize(new Dimension(560, 80));
        scrollOS.setPreferredSize(new Dimension(560, 80));
        scrollHW.setPreferredSize(new Dimension(560, 80));

        // Partition tables are twice as tall as the node tables.
        scrollDiskGsan.setPreferredSize(new Dimension(560, 160));
        scrollDiskHardware.setPreferredSize(new Dimension(560, 160));

        scrollDPN.setPreferredSize(new Dimension(560, 200));
        // A height of 53 fits the maintenance table's single row.
        scrollMaint.setPreferredSize(new Dimension(560, 53));
        scrollGC.setPreferredSize(new Dimension(560, 80));

        // Set the table models
        tblOS.setModel( new MCPropertyValueTableModel() );
        tblGSAN.setModel( new MCPropertyValueTableModel() );
        tblHW.setModel( new MCPropertyValueTableModel() );
        tblDiskHW.setModel( new MCPropertyValueTableModel() );
        tblDiskGSAN.setModel( new MCPropertyValueTableModel() );

        dpntbl.setModel( new MCPropertyValueTableModel() );

        tblMaint.setModel( new MCPropertyValueTableModel() );

        tblGC.setModel( new MCPropertyValueTableModel() );

        // Column 1 must already exist in the column model, so this only works after the model is
        // set above.
        TableColumnModel cm = tblDiskGSAN.getColumnModel();
        DiskGsanTableRenderer r = new DiskGsanTableRenderer();
        cm.getColumn(1).setCellRenderer(r);

        // Set the names for the panels.
        setBorderNames();
    }

    /**
     * Initialize the properties of the split pane.
     * @param sp the split pane
     */
    private void setSplitPaneProperties( MCSplitPane sp ) {
        // Shared sizing for the four outer split panes.
        sp.setPreferredSize(new Dimension(560, 320));
        sp.setDividerLocation(270);
        sp.setDividerSize(4);
    }


    /**
     * Create the hardware data table for the specified node.
     * @param node The node to use to generate the table data.
     */
    private MCScrollPane createHardwareTable( DpnTreeNode node ) {

        // Rows go in only when the node is not offline; an offline node leaves the table empty,
        // but the scroll pane is still returned and shown.
        Vector<Object> vecData = new Vector<Object>();

        if (!node.getState().equals(NodeStateAggregateEnum.OFFLINE.getDisplayValue())) {
            vecData.add(new Object[] { "IP address",
                    node.getIPAddr() });
            vecData.add(new Object[] { "Mac address",
                    node.getMACAddr() });
            vecData.add(new Object[] { "Number of partitions",
                    node.getNumDisks() });
            vecData.add(new Object[] { "Generation",
                    node.getHardwareGeneration() });
            vecData.add(new Object[] { "Generation Description",
                    node.getHardwareGenerationDescription() });
        }

        // replaceData overwrites whatever rows the previous node left in the table.
        tblHW.replaceData(vecData);
        return scrollHW;
    }

    /**
     * Create and return the OS details table
     * @param node The selected DPN tree node
     * @return the table
     */
    private MCScrollPane createOSTable( DpnTreeNode node ) {
        Vector<Object> vecData = new Vector<Object>();

        // Same offline rule as the hardware table: an offline node shows an empty OS table.
        if (!node.getState().equals(NodeStateAggregateEnum.OFFLINE.getDisplayValue())) {
            vecData.add(new Object[] { "Version",
                    node.getKernelVersion() });
            vecData.add(new Object[] { "Node uptime",
                    node.getFormattedUptime() });

            // size data
            SizeStats stats = new SizeStats(node);
            vecData.addAll(stats.getAsHWTableRows());

            // Misc Stats
            vecData.add(new Object[] { "Load average",
                    node.getLoad() });
            vecData.add(new Object[] { "CPU %",
                    node.getCpuTotalPct() });
            vecData.add(new Object[] { "Ping time (sec)",
                    node.getPing() });
            vecData.add(new Object[] { "Disk reads",
                    node.getDiskReads() });
            vecData.add(new Object[] { "Disk writes",
                    node.getDiskWrites() });
            vecData.add(new Object[] { "Network reads",
                    node.getFormattedNetworkIn() });
            vecData.add(new Object[] { "Network writes",
                    node.getFormattedNetworkOut() });
        }

        tblOS.replaceData(vecData);
        return scrollOS;

    }

    /**
     * Create and return the DPN details table
     * @param node The selected DPN tree node
     * @return the table
     */
    private MCScrollPane createGsanTable( DpnTreeNode node ) {

        Vector<Object> vecData = new Vector<Object>();

        // Without node status info the State row reads UNKNOWN; with it, the State row is the
        // aggregate of DPN and node state.
        NodestatusInfo nsi = node.getNodeStatusInfo();
        if (null != nsi)
        {
            DpnInfo dpnInfo = node.getDpnInfo();
            // The State row uses the node's cached DPN info, or the cluster's DPN info when none
            // is cached. It is added only when that info is available.
            {
                //try to get dpn info manually
                try
                {   
                    if (null == dpnInfo)
                        dpnInfo = Proxy.getClusterInstance().getDpnInfo();
                    // Combines the DPN's state, this node's own state and the DPN timeout into one
                    // aggregate value for display.
                    NodeStateAggregateEnum e = CMDisplayFormatter.getAggregateNodeState(dpnInfo.getState(), nsi.getNodeState(), dpnInfo.getTimeout());
                    vecData.add(new Object[] { "State",
                            e.getDisplayValue() });         
                }
                catch (Exception e)
                {
                    // Any failure in the cluster lookup or aggregation is only logged, so the
                    // table then starts at Runlevel without a State row.
                    MCException.logException(e);
                }
            }
        }
        else 
        {
            vecData.add(new Object[] { "State",
                    NodeStateAggregateEnum.UNKNOWN.getDisplayValue() });         
        }

        // Independent of the State logic above: an offline node that has status info shows only
        // the State row.
        if (!node.getState().equals(NodeStateAggregateEnum.OFFLINE.getDisplayValue())) {
            vecData.add(new Object[] { "Runlevel",
                    node.getRunlevel() });
            vecData.add(new Object[] { "Accessmode",
                    node.getAccessmode() });
            vecData.add(new Object[] { "Port",
                    node.getPort() });
            vecData.add(new Object[] { "Dispatcher",
                    node.getDispatcher() });
            // Label text comes from the display constants, so it follows the configured DPN name.
            vecData.add(new Object[] { display.GSAN_UPTIME,
                    node.getGsanUptime() });

            // size data
            SizeStats stats = new SizeStats(node);
            vecData.addAll(stats.getAsGSANTableRows());

            vecData.add(new Object[] { "Number of stripes",
                    node.getNumStripes() });

            vecData.add(new Object[] { display.GSAN_VERSION, node.getGsanVersion() });
        }

        tblGSAN.replaceData(vecData);
        return scrollGSAN;
    }
    
    /**
     * Create and return the DPN details table for a disk
     * @param node The selected DPN tree node
     * @return the table
     */
    private MCScrollPane createDiskGsanTable( DpnTreeNode node ) {

        // A null partition produces an empty table rather than an exception.
        Vector<Object> vecData = new Vector<Object>();
        if ( null != node)
        {
            // size data
            SizeStats stats = new SizeStats(node);
            vecData.addAll(stats.getAsGSANTableRows());
            
            // Unlike the node table, State here is the partition's own state string and is not
            // aggregated with the DPN state.
            vecData.add(new Object[] { "State",
                    node.getState() });     
            
            vecData.add(new Object[] { "Number of offline stripes",
                    node.getStripeOfflineMediaError() });

            vecData.add(new Object[] { "Number of transitioning stripes",
                    node.getTransitioningStripeCnt() });         
        }

        tblDiskGSAN.replaceData(vecData);
        return scrollDiskGsan;
    }
    
    /**
     * Create and return the Hardware table for disk
     * @param node The selected DPN tree node
     * @return the table
     */
    private MCScrollPane createDiskHardwareTable( DpnTreeNode node ) {

        Vector<Object> vecData = new Vector<Object>();
        // A null partition leaves the hardware table empty.
        if ( null != node)
        {
            // size data
            SizeStats stats = new SizeStats(node);
            vecData.addAll(stats.getAsHWTableRows());            
        }

        tblDiskHW.replaceData(vecData);
        return scrollDiskHardware;
    }

    /**
     * Assign the proper names to the components.
     */
    public void setBorderNames() {
        // Restores the default titles, because setForRoot and the Data Domain branch of setForNode
        // retitle scrollGSAN.
        scrollOS.setBorder(MCResource.getTitledBorder("OS Details"));
        scrollHW.setBorder(MCResource.getTitledBorder("Hardware Details"));
        scrollGSAN.setBorder(MCResource.getTitledBorder(MCResource.getDpnName() + " Details"));          
    }

    /**
     * Update the outer border for this panel.
     * @param nodeType The type of node that is selected in the tree view.
     */
    public void setOuterPanelBorder( int nodeType ) {

        // Codes 1 to 4 select the DPN, module, node and partition titles. Code 0 passes a null
        // title, and any other code leaves the current border unchanged; for example, setForRoot
        // with a kind of 5 keeps whatever border was last set.
        switch (nodeType) {
            case 1:
                setBorder(MCResource.getTitledBorder(MCResource.getDpnName() + " Information"));
                break;
            case 2:
                setBorder(MCResource.getTitledBorder("Module Information"));
                break;
            case 3:
                setBorder(MCResource.getTitledBorder("Node Information"));
                break;
            case 4:
                setBorder(MCResource.getTitledBorder("Partition Information"));
                break;
            default:
                if (nodeType == 0) {
                    setBorder(MCResource.getTitledBorder(null));
                }
                break;
        }
    }

    /**
     * Update this panel to display information about the specified disk.
     * @param disk The disk to use to create the table data.
     */
    public void setForDisk(DpnTreeNode disk) {
        
        // Partition views also retitle their two panes on every call, since these borders are not
        // set in setBorderNames.
        setOuterPanelBorder(4);
        scrollDiskHardware.setBorder(MCResource.getTitledBorder("OS Details"));
        scrollDiskGsan.setBorder(MCResource.getTitledBorder(MCResource.getDpnName() + " Details"));
          
        // Both tables are rebuilt from the same partition before the pane is swapped in.
        diskSplitPane.setTopComponent(createDiskGsanTable(disk));
        diskSplitPane.setBottomComponent(createDiskHardwareTable(disk));
        addSplitPane(diskSplitPane);
    }

    /**
     * Update this panel to display information for the specified node.
     * @param serverNode The node to use to create the table data.
     */
    public void setForNode(ServerTreeNode serverNode) {

        // setBorderNames runs first so a previous root or Data Domain view cannot leave its title
        // on scrollGSAN.
        setOuterPanelBorder(3);
        setBorderNames();

        // Any storage type other than FENDALIO is taken to be Data Domain, and the node is cast to
        // DdrTreeNode.
        if (serverNode.getStorageType().equals(StorageTypeEnum.FENDALIO)) {
            // The cast relies on every Fendalio-typed server node being a DpnTreeNode.
            DpnTreeNode node = (DpnTreeNode)serverNode;
            // Nesting gives three stacked tables: DPN details, then OS details, then hardware
            // details.
            nodeSplitPane1.setTopComponent( createGsanTable(node));
            nodeSplitPane1.setBottomComponent( createOSTable(node));
            nodeSplitPane.setTopComponent(nodeSplitPane1);
            nodeSplitPane.setBottomComponent( createHardwareTable(node));
            addSplitPane(nodeSplitPane);
        }
        else {
            // The Data Domain view reuses scrollGSAN under its own title and clears the bottom, so
            // only one table shows.
            scrollGSAN.setBorder(MCResource.getTitledBorder("Data Domain Server Details"));
            nodeSplitPane.setTopComponent(createDataDomainNodeTable((DdrTreeNode)serverNode));
            nodeSplitPane.setBottomComponent(null);

            addSplitPane(nodeSplitPane);
        }
    }

    /**
     * Update this panel to display information for the root node.
     * @param serverNode the root node to use to create the table data.
     */
    public void setForRoot(ServerTreeNode serverNode) {

        // The outer border follows the node's kind code, using the mapping in setOuterPanelBorder.
        setOuterPanelBorder(serverNode.getKind());
        scrollGSAN.setBorder(MCResource.getTitledBorder("Bytes Protected Summary"));

        // Same split pane as the node view, with a single table and an empty bottom.
        nodeSplitPane.setTopComponent(createServerRootTable(serverNode));
        nodeSplitPane.setBottomComponent(null);

        addSplitPane(nodeSplitPane);
    }

    /**
     * Update this panel to display information for the specified module.
     * @param module The module to use to create the table data.
     */
    public void setForModule( DpnTreeNode  module) {

        setOuterPanelBorder(2);

        Vector<Object> vecData = new Vector<Object>();

        // Get size data
        SizeStats stats = new SizeStats(module);
        // Summary size rows come first, followed by the module-specific rows.
        vecData.addAll(stats.getSummaryAsTableRows());

        // Specific module data
        vecData.add(new Object[] { "Number of nodes",
                module.getNumNodes() });
        vecData.add(new Object[] { "IP address",
                module.getIPAddr() });

        // The module table is built from the data on the first call and refilled on later calls.
        if (null == tblModule)  
            tblModule = new MCPropertyValueTable(vecData);         
        else 
            tblModule.replaceData(vecData);    

        // A new scroll pane wraps the shared module table each time this runs.
        moduleSplitPane.setTopComponent(new MCScrollPane(tblModule));
        moduleSplitPane.setBottomComponent( null);
        addSplitPane(moduleSplitPane);
    }

    /**
     * Update this panel to not display information.
     */
    public void clearPanel() {
        // A fresh split pane with no components and no divider shows an empty area in place of the
        // previous view.
        MCSplitPane  sp = new MCSplitPane();
        sp.setTopComponent(null);
        sp.setBottomComponent(null);
        sp.setDividerSize(0);
        addSplitPane(sp);
        setBorder( null);
    }

    /**
     * Create the panel contents for a DPN item.
     * @param node The DPN to use to generate the table data.
     */
    public void setForDpn(DpnTreeNode node) 
    {   
        // All three DPN pane titles are reset on each call.
        setOuterPanelBorder(1);
        scrollDPN.setBorder(MCResource.getTitledBorder(MCResource.getDpnName() + " Details"));
        scrollMaint.setBorder(MCResource.getTitledBorder("Maintenance Activities Details"));
        scrollGC.setBorder(MCResource.getTitledBorder("Garbage Collection Details"));

        Vector<Object> vecData = new Vector<Object>();
        
        // With a null node no table is refilled, so the three panes still show whatever rows the
        // previous DPN left in them.
        if ( null != node)
        {  
            // active sessions and bytes protected and bytes protected quota
            vecData.add(new Object[] { "Active sessions", new Integer(node.getNumActiveSessions())  });          

            SizeStats stats = new SizeStats(node);
            vecData.addAll(stats.getSummaryAsTableRows());
            vecData.add(new Object[] { "Bytes protected", CMDisplayFormatter.getFormattedBytesProtected(node.getDpnInfo(), bNormalize)});            
            
            // Quota and expiration are fetched in separate try blocks, so a failure turns only the
            // affected row into "N/A".
            LicenseManagerServiceRemoteAPI lService =  Proxy.getLicenseManagerInstance();
            try {
                // The quota value and the flag from bytesProtectedQuotaChecked together decide the
                // formatted quota text.
                long quota = lService.getBytesProtectedQuota();

                vecData.add(new Object[] { "Bytes protected quota",
                        CMDisplayFormatter.getFormattedBytesProtectedQuota(lService.bytesProtectedQuotaChecked(), quota, bNormalize) });
            } catch (Exception e) {
                MCException.logException(e);
                vecData.add(new Object[] { "Bytes protected quota", "N/A" });  
            }
            
            try
            {
                LicenseInfo licenseInfo = lService.getLicenseInfo();
                // This local flag shadows the field of the same name for the expiration row.
                boolean bNormalize = false;
                vecData.add(new Object[] { "License expiration",
                        CMDisplayFormatter.getFormattedLicenseExpiration(licenseInfo, bNormalize) });

            } catch (Exception e2)
            {
                MCException.logException(e2);
                vecData.add(new Object[] { "License expiration", "N/A" });
            }            
 
            vecData.add(new Object[] {display.TIME_SINCE_INIT, node.getGsanUptime()});
            // Index 0 of the returned array is the last checkpoint and index 1 is the last
            // validated checkpoint.
            String[] dates =  node.getLastCheckpointDate();

            vecData.add(new Object[] {"Last checkpoint", dates[0]});
            vecData.add(new Object[] {"Last validated checkpoint", dates[1]});        
            vecData.add(new Object[] {"System Name",node.getSystemName()});
            vecData.add(new Object[] {"System ID",node.getAxionSystemId()});
            vecData.add(new Object[] {"HFSAddr",node.getHfsaddr()});
            vecData.add(new Object[] {"HFSPort",node.getPort()});
            vecData.add(new Object[] {"IP address",node.getIPAddr() });

            // The same vector is emptied and refilled for the maintenance table and then for the
            // garbage collection table.
            dpntbl.replaceData(vecData);
            vecData.clear();

            //maintenance details
            MaintenanceWindowsInfo mwInfo = null;
            // Suspended reads "N/A" when there is no DPN info or no maintenance windows info;
            // otherwise it is Yes or No, taken from getStopped.
            if (null != node.dpnInfo)
                mwInfo = node.dpnInfo.getMaintenanceWindowsInfo();
            
            vecData.add(new Object[] { "Suspended" , (mwInfo == null ? "N/A" : (mwInfo.getStopped() ? "Yes" : "No"))});
            tblMaint.replaceData(vecData);
            vecData.clear();

            //garbage collection details
            GcstatusInfo gcInfo = new GcstatusInfo ();
            if ( null != node.dpnInfo)
                gcInfo = node.dpnInfo.getGcstatus();

            vecData.add(new Object[] { "Status" , gcInfo.getStatus()});
            vecData.add(new Object[] { "Result" , gcInfo.getResult()});
            // Start and end times go through getSafeTimeString, so missing or zero times read
            // "N/A".
            vecData.add(new Object[] { "Start time" , getSafeTimeString(gcInfo.getStart_time())});
            vecData.add(new Object[] { "End time", getSafeTimeString(gcInfo.getEnd_time())});
            vecData.add(new Object[] { "Passes", gcInfo.getPasses() });
            // The recovered byte count is boxed as a Long before formatting with units.
            vecData.add(new Object[] { "Bytes recovered", ByteUtils.formatUnits(Long.valueOf(gcInfo.getBytes_recovered())) });
            vecData.add(new Object[] { "Chunks deleted", gcInfo.getChunks_deleted() });
            vecData.add(new Object[] { "Index stripes", gcInfo.getIndexstripes_total() });
            vecData.add(new Object[] { "Index stripes processed", gcInfo.getIndexstripes_processed() });
            tblGC.replaceData(vecData);
        }
         
        // Final layout: details over maintenance, with garbage collection below both.
        dpnSplitPane1.setTopComponent( scrollDPN);
        dpnSplitPane1.setBottomComponent( scrollMaint);
        dpnSplitPane.setTopComponent(dpnSplitPane1);
        dpnSplitPane.setBottomComponent( scrollGC);

        addSplitPane(dpnSplitPane);           
    }

    /**
     * Add the specified split pane to this panel.
     * @param sp The component to add to this panel.
     */
    private void addSplitPane(MCSplitPane sp) {
        // removeAll keeps exactly one split pane in the panel; validating both the pane and the
        // panel lays out the new contents.
        removeAll();
        add(sp, BorderLayout.CENTER);
        sp.validate();
        validate();
    }

    /**
     * This renderer shows the value in row 4 of the partition table
     * in red unless it starts with "0".
     *
     */

    private class DiskGsanTableRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent( JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column )
        {
            // A null value becomes the text "-1", which does not start with "0", so a null in row
            // 4 is drawn in red.
            String text = (value == null) ? "-1" : value.toString();
            
            //coloring the second column
            if( !text.startsWith("0") && row == 4 )
            {
                setForeground( Color.red );
            }
            else
                setForeground( UIManager.getColor("Table.foreground") );

            // The text, not the raw value, is passed on, so null cells display as "-1".
            return super.getTableCellRendererComponent( table, text, isSelected, hasFocus, row, column );
        }
    }

    /**
     * A null timestamp, or one at epoch zero (getTime() of 0), reads "N/A"; any other value is
     * formatted for display.
     */
    private String getSafeTimeString( Timestamp time ){
        if (time != null && time.getTime() != 0)
            return MCDateFormats.formatForDisplay(time);
        else
            return "N/A";
    }

    /**
     * Create the table with the DataDomain details of the specified node
     * @param child The DataDomain node
     */
    private MCScrollPane createDataDomainNodeTable( DdrTreeNode child ) {

        // Each String[] from the Data Domain info becomes one table row, with the general details
        // first and the state details after them.
        Vector<Object> vecData = new Vector<Object>();

        ArrayList<String[]> ddrDetail = new ArrayList<String[]>();
        DdrInfo ddrInfo = child.getDdrInfo();
        ddrDetail.addAll(ddrInfo.getDdrDetailInfo());
        ddrDetail.addAll(ddrInfo.getDdrStateDetailInfo());

        Iterator iterator = ddrDetail.iterator();
        while (iterator.hasNext()) {
            String[] detail = (String[]) iterator.next();
            vecData.add( detail);
        }

        tblGSAN.replaceData(vecData);
        return scrollGSAN;
    }

    /**
     * Create the table that lists the Total Bytes Protected
     * broken down by DPN and AM
     * @param node the AmServerNode
     */
    private MCScrollPane createServerRootTable(ServerTreeNode node ) {

        // Builds the bytes protected summary; the total is summed in a double as the rows are
        // added.
        Vector<Object> vecData = new Vector<Object>();
        Vector vecSub = null;

        double fendalioBytesProtected = 0;
        double totalProtectedBytes = 0;

        // A null node yields null rather than a scroll pane.
        if (node == null)
            return null;

        vecSub = node.getChildren();

        // Nodes with no children produce only the Total row, showing zero.
        if (vecSub != null && vecSub.size() > 0) {

            //check whether the rollup node has Fendalio or DD systems under it
            if (vecSub.size() == 1) {     
                
                if ( (vecSub.get(0) instanceof DpnTreeNode)) {

                    Iterator<DpnTreeNode> itr = vecSub.iterator();

                    while (itr.hasNext()) {

                        DpnTreeNode dpnNode = itr.next();
                        String node2Name =  "  " + dpnNode.getName();
                        fendalioBytesProtected = dpnNode.getBytesProtected();
                        vecData.add(new Object[] {node2Name, ByteUtils.formatUnits(fendalioBytesProtected)});

                        totalProtectedBytes = totalProtectedBytes + fendalioBytesProtected;

                    }
                 } 
            
            }
            else {

                // With several children, each child's own children form a group, and the class of
                // the first grandchild decides how the whole group is read; these rows are
                // indented four spaces.
                Iterator<ServerTreeNode> itr = node.getChildren().iterator();
            
                while (itr.hasNext()) {

                    vecSub = itr.next().getChildren();

                    if (vecSub != null && vecSub.size() > 0) {
                        
                        if ( (vecSub.get(0) instanceof DpnTreeNode)) {

                            Iterator<DpnTreeNode> itr1 = vecSub.iterator(); 
                            MCSManagerServiceRemoteAPI mcsm = Proxy.getMCSManagerInstance();
    
                            while (itr1.hasNext()) {
    
                                DpnTreeNode dpnNode = itr1.next();
                                String node2Name = "    " + dpnNode.getName();
                                try {
                                    // Every Fendalio node in the group gets the same figure from the
                                    // MCS manager, not a per-node value, so the total grows by
                                    // that figure once per node. A remote failure counts the node
                                    // as zero bytes and still adds a row.
                                    fendalioBytesProtected = mcsm.getFendalioBytesProtected();
                                } catch (RemoteException e2) {
                                    MCException.logException(e2);
                                    fendalioBytesProtected = 0.0;
                                }
                                vecData.add(new Object[] {node2Name, ByteUtils.formatUnits(fendalioBytesProtected)});
                                totalProtectedBytes = totalProtectedBytes + fendalioBytesProtected;
    
                            }                                    
                        }
                        else if ((vecSub.get(0) instanceof DdrTreeNode)){

                            Iterator<DdrTreeNode> itr1 = vecSub.iterator(); 

                            while (itr1.hasNext()) {
    
                                DdrTreeNode ddrNode = itr1.next();
                                // Data Domain rows use the primary hostname and the system's own
                                // bytes protected figure.
                                String node2Name = "    " + ddrNode.getDdrInfo().getPrimaryHostname();
                                vecData.add(new Object[] {node2Name, ByteUtils.formatUnits(Double.valueOf(ddrNode.getDdrInfo().getBytesProtected()))});
                                totalProtectedBytes = totalProtectedBytes + ddrNode.getDdrInfo().getBytesProtected();
    
                            }                                                                    
                        }
                    }                
                }
            }

        }

        // The Total row goes first and the per-system rows follow; for example, two Data Domain
        // systems with 100 and 200 bytes give a Total of 300 bytes, formatted with units.
        Vector<Object>rightSide = new Vector<Object>();

        // HTML markup makes the Total label and value render in bold.
        rightSide.add(new Object[] { "<html><b>Total</b></html>", "<html><b>"+ByteUtils.formatUnits(totalProtectedBytes)+"</b></html>"});        
        rightSide.addAll(vecData);          
        tblGSAN.replaceData(rightSide);
        return scrollGSAN;
    }
}
