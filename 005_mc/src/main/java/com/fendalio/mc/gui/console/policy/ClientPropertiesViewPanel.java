/*
 * Builds a tabbed, read-only view of one client. A Details tab comes from ClientPropertyTable, and
 * a Plug-ins tab lists each plug-in's description, version-build and three dates. Only for an HLE
 * vApp client, a Virtual Machines tab lists member names and OS types. Plug-in and member rows are
 * fetched through Proxy while init() builds the tables, and a failed fetch goes to
 * MCExceptionHandler and leaves that table empty. The owning dialog calls setTableColWidthsForData
 * to fit the details and plug-in columns.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.Client;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MultiLineHeaderRenderer;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.vmware.HleClientDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ClientPropertiesViewPanel extends JPanel {
    private com.fendalio.mc.gui.console.MCScrollPane scrollApplication = new com.fendalio.mc.gui.console.MCScrollPane();
    private com.fendalio.mc.gui.console.MCScrollPane scrollAgent = new com.fendalio.mc.gui.console.MCScrollPane();
    private com.fendalio.mc.gui.console.MCScrollPane scrollMembers = new  com.fendalio.mc.gui.console.MCScrollPane();

    /**
     * Set once in the constructor, before init() builds every table from it. When it is null, the
     * plug-in and member tables skip the Proxy lookup entirely.
     */
    private ClientDescriptor cd;
    private MCTable tblDetails;
    private MCTable tblPlugins;
    /**
     * Created only for an HLE vApp client and null otherwise.
     */
    private MCTable tblMembers;
    private MCTabbedPane tbPane = new MCTabbedPane();
    
    public ClientPropertiesViewPanel(ClientDescriptor cd) {
        this.cd = cd;

        init();
    }
    
    private void init() {
        setLayout(new BorderLayout());
       
        tblDetails = new ClientPropertyTable(cd);
        scrollApplication.setViewportView(tblDetails);
        scrollApplication.setPreferredSize(new Dimension(400,220));
        tbPane.add("Details", scrollApplication);

        tblPlugins = createAgentPropsTable();
        scrollAgent.setViewportView(tblPlugins);
        scrollAgent.setPreferredSize(new Dimension(560,80));
        tbPane.add("Plug-ins", scrollAgent);
        
        // The instanceof check runs first, so the cast is applied only to HLE descriptors. Other
        // HLE types get no Virtual Machines tab.
        if ((cd instanceof HleClientDescriptor)&&(((HleClientDescriptor) cd).getHleType()==HleClientTypeEnum.HLE_VAPP)) {
            tblMembers = createMemberPropsTable();
            scrollMembers.setViewportView(tblMembers);
            scrollMembers.setPreferredSize(new Dimension(560,80));
            tbPane.add("Virtual Machines", scrollMembers);
        }
        
        add(tbPane, BorderLayout.CENTER);
    }

     private MCTable createMemberPropsTable() {        
        Object[] columns = {"Name", "OS"};
        Object[][] rows = null;
        
        if(null != cd){
            String CID = cd.getID();                       
            Vector v = null;
            try {
                // Fetches the member clients of this container by its ID. On any exception the
                // error is shown, and an empty Vector yields a table with zero rows.
                v = Proxy.getUserManagerInstance().getClientsUnderContainerClient(CID);
            } catch (Exception e) {
                com.fendalio.mc.gui.console.MCExceptionHandler.handleException(this, e);
                v = new Vector();
            }
            Iterator it = v.iterator();
            rows = new Object[v.size()][3];
            int i = 0;
            while (it.hasNext()) {
                AppDirComponent vm = (AppDirComponent) it.next();
                // Only Client entries fill a row, and the row index advances only for them.
                if (vm instanceof Client) {
                    ClientDescriptor vmCD = ((Client)vm).getDescriptor();
                    rows[i++] = new Object[] { vmCD.getDisplayNodeName(), vmCD.getOS_Type()};
                }
            }      
        }
        DefaultTableModel dm = new DefaultTableModel(rows, columns) { // get rid of edit
            public boolean isCellEditable(int row, int col) {
                return false;
            }

            
        };
        MCTable table = new MCTable(dm) {
            public void doSetWidthOfCols() { } // get rid of adjusting column widths
        };
        
        // use multi-line headers for all columns
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
         for(Enumeration enumeration = table.getColumnModel().getColumns(); enumeration.hasMoreElements();)
             ((TableColumn)enumeration.nextElement()).setHeaderRenderer(renderer);
         
         return table;
    }
     
    /**
     * A zero timestamp means no date and shows as an empty cell. Any other value, for example
     * 86400000, becomes a Date formatted by MCDateFormat.
     */
    private String longDateToStr(long milliSeconds) {
        if (milliSeconds != 0) {
            Date d = new Date(milliSeconds);
            return MCDateFormat.formatForDisplay(d);
        } else {
            return "";
        }
    }

    private MCTable createAgentPropsTable() {        
        Object[] columns = {"Plug-in Type", "Plug-in Version",
                            "Initial Install Date", "Last Version Registered",
                            "Last Successful Backup"};
        Object[][] rows = null;
        
        if(null != cd) {
            String CID = cd.getID();                       
            Vector<PluginInfo> v = null;
            try {
                // Because the sort is inside the try, a failure in either the fetch or the sort
                // falls back to an empty list.
                v = Proxy.getClientInstance().getPluginsNoAgent(CID);
                Collections.sort(v, pluginComparatorByPid);
            } catch (Exception e) {
                com.fendalio.mc.gui.console.MCExceptionHandler.handleException(this, e);
                v = new Vector<PluginInfo>();
            }
            Iterator it = v.iterator();
            rows = new Object[v.size()][6];
            int i = 0;
            while (it.hasNext()) {
                PluginInfo plugin = (PluginInfo) it.next();
                // Version and build are joined with a hyphen, so version 5 and build 12 show as
                // 5-12.
                rows[i++] = new Object[] { plugin.getDescription(),
                                           plugin.getVersion() + "-" + plugin.getBuild(),
                                           longDateToStr(plugin.getInstalledMillis()),
                                           longDateToStr(plugin.getUpdatedMillis()),
                                           longDateToStr(plugin.getBackedUpMillis()) };
            }      
        }
        DefaultTableModel dm = new DefaultTableModel(rows, columns) { // get rid of edit
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
         
        MCTable table = new MCTable(dm) {
            public void doSetWidthOfCols() { } // get rid of adjusting column widths
        };
        
        // use multi-line headers for all columns
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        //Set the renderer for all the columns
        for(Enumeration enumeration = table.getColumnModel().getColumns(); enumeration.hasMoreElements();)
            ((TableColumn)enumeration.nextElement()).setHeaderRenderer(renderer);

        return table;
    }
    
    /**
     * get table columns to show all data.
     */
    public void setTableColWidthsForData() {
        // Only the details and plug-in tables are sized to the tab pane; the optional members
        // table is left as it is.
        tblDetails.setTableColWidthsForData(tbPane);
        tblPlugins.setTableColWidthsForData(tbPane);
    }
    
    private class PluginInfoComparator implements Comparator<PluginInfo> {
        public int compare(PluginInfo o1, PluginInfo o2) {
            PluginInfo node1 = o1;
            PluginInfo node2 = o2;
            // Orders plug-ins by ascending getPIDNumber(), using that value's own compareTo.
            return node1.getPIDNumber().compareTo(node2.getPIDNumber());
        }        
    }

    /**
     * Declared last, but as an instance field initializer it is assigned before the constructor
     * body runs, so init() can already sort with it.
     */
    private PluginInfoComparator pluginComparatorByPid = new PluginInfoComparator();
}
