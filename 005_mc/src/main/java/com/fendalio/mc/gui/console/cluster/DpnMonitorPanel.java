/*
 * Shows a server-monitor tab: a time stamp over a cluster table bound to the cluster window's
 * model. When the remote Data Domain service reports any systems, it adds a second tab whose table
 * is sized by their largest network count. Each refresh queries the system count and network count
 * again, and tears down or rebuilds the Data Domain tab when either no longer fits the current
 * table. It then updates both table models and swaps in a failure label whenever the cluster table
 * is empty.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.datatap.NodeUtilViewFilter;
import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.gui.console.ClusterWindow;
import com.fendalio.mc.gui.console.Dpn;
import com.fendalio.mc.gui.console.MCExportDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCTimePanel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/**
 * Server Monitor tab. Without Data Domain systems, it shows only the cluster table. With one or
 * more systems, it shows the tabs "Fendalio" and "Data Domain". The number of Data Domain network
 * columns is fixed when the table is built, so a change in that number means the table has to be
 * built again.
 */
public class DpnMonitorPanel extends MCTabPanel implements AvmaintConstants
{
    
    public ClusterTable table;
    private MCSortTable ddTable;
    private String clname = getClass().getName();
    private Logger logger = Logger.getLogger(clname);
    
    private MCScrollPane scrollTable, ddScrollTable;
    /**
     * Replaces the cluster table in its scroll pane whenever the table has no rows.
     */
    private JLabel lblDpnFailure = new JLabel(DPN_QUERY_FAILURE);
    
// Panels
    JPanel pnlTop = new JPanel(new BorderLayout());
    JPanel pnlNode = new JPanel(new BorderLayout());
    /**
     * Holds whichever view sits in the center of pnlNode: scrollTable alone, or monitorPane when
     * Data Domain systems exist.
     */
    Container pnlContainer;
	MCTabbedPane tabbedPane = new MCTabbedPane();
	private MCTabbedPane nodeSummaryTabbedPane = new MCTabbedPane();
	private MCTabbedPane moduleSummaryTabbedPane = new MCTabbedPane();
	private MCTabbedPane dpnSummaryTabbedPane = new MCTabbedPane();
    MCTimePanel pnlTime = new MCTimePanel();
    
//Models
    private Dpn dpn;
	private ClusterWindow parent = null;
    
    private MCTabbedPane monitorPane;
    /**
     * The network count the current Data Domain table was built with. refresh compares the live
     * count against it.
     */
    private int lastMaxDdrEthCount;
    /**
     * Remembers whether the Data Domain tab (1) or the cluster tab (0) was last shown, so a
     * rebuilt tab pane can reopen the same tab.
     */
    private int lastSelectedTabIndex;
    
//Public Methods  
    
    public DpnMonitorPanel(ClusterWindow parent)
    {
        this.parent = parent; //Construct Main Panel using Cluster Model
        setLayout(new BorderLayout());
        setName("Server Monitor");
        dpn = Dpn.getInstance();

		JPanel pnlTmp1 = new JPanel(new BorderLayout());
		pnlTmp1.add(pnlTime, BorderLayout.EAST);

		JPanel pnlTmp2 = new JPanel(new BorderLayout());
		pnlTmp2.add(pnlTmp1, BorderLayout.NORTH);

		pnlTop.add(pnlTmp2, BorderLayout.CENTER);
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM); 

// Setup tabs
        table = new ClusterTable(parent.model, false);
        scrollTable = new MCScrollPane(table);
        scrollTable.setBorder(MCResource.getTitledBorder(MCResource.getDpnName() + " " + dpn.getName()));
        pnlNode.add(pnlTop,BorderLayout.NORTH);

        // This must come after scrollTable is created, because createTablesPanel embeds that
        // scroll pane.
        pnlContainer = createTablesPanel();
        pnlNode.add(pnlContainer, BorderLayout.CENTER);
        
        add(pnlNode,BorderLayout.CENTER);

        validateRowCount();

        lblDpnFailure.setForeground(Color.red);
        lblDpnFailure.setHorizontalAlignment(JLabel.CENTER);
    }

    /**
     * Because getNumberDdrs returns 0 when the query fails, a failed query falls back to the plain
     * cluster table. The finally block sets column widths on both return paths.
     */
    private Container createTablesPanel()
    {
// Setup Tab Pane and Tables
            try 
            {
                if(0 < getNumberDdrs())
                {
	                monitorPane = new MCTabbedPane();
	                monitorPane.add("Fendalio", scrollTable);
	                // The count is stored here, so every rebuild also resets the value that
	                // refresh compares against.
	                lastMaxDdrEthCount = getDdrsMaxNetworkNumber();
	                monitorPane.add("Data Domain", createDataDomainTable(lastMaxDdrEthCount));
	                addListenerToMonitorPane();
                }else
                    return scrollTable;
            } 
            finally
            {
                setTableColWidthsForData();
            }
            return monitorPane;
    }

    private Container createDataDomainTable(int ethCount)
    {
    	ddTable = new DdrMonitorTable(parent.model, ethCount);
    	ddScrollTable = new MCScrollPane(ddTable);
    	return ddScrollTable;
    }

    /**
     * Determines the number of Data Domain systems known to the server
     * @return # of Data Domain systems, 0 if the query fails
     */
    public int getNumberDdrs()
    {
    	// Both remote and service errors are only logged, and the method then reports 0 systems.
    	int nDdrs = 0;
    	try
    	{
	    	nDdrs = Proxy.getDataDomainInstance().numberOfDdrs();
    	}
        catch (RemoteException e)
        {
            MCException.logException(e);
        }
        catch (ServiceException e)
        {
            MCException.logException(e);
        }
    	return nDdrs;
    }
    
    public void updateAdminComponents()
    {
    }
    
    public void refresh() 
    {
        logger.entering(clname, "refresh");
        // The three checks below run in this order so that a removal can be followed by a rebuild
        // in the same call. For example, if the network count goes from 4 to 6 with 2 systems
        // present, the second check removes the tab and the third rebuilds it with 6.
        int n = getNumberDdrs();
        
        //If last ddrTable was created and current ddr number is 0 then remove ddr tab
        if ((n == 0) && (null != ddTable) )
        {
            removeDDPanel();
            // Resetting to 0 means that when Data Domain systems appear again, the cluster tab is
            // shown first.
            lastSelectedTabIndex = 0;
        }
        
        // if last table was created correctly and # of max eths is different now, remove ddr tab
        //   then it will be re-created properly in next "if" check.
        if ((0 < n) && (null != ddTable) )
        {
            int curEthCount = getDdrsMaxNetworkNumber();
            if(curEthCount != lastMaxDdrEthCount)
            {
                lastMaxDdrEthCount = curEthCount;
                removeDDPanel();
            }
        }

        // if current ddr number > 0 and no ddr table, create ddr table
        if( (n > 0) && (ddTable == null) ) {
            // The new container takes the center slot of pnlNode in place of the plain cluster
            // scroll pane.
            pnlContainer = createTablesPanel();
            pnlNode.add(pnlContainer, BorderLayout.CENTER);
            // If the Data Domain tab was showing before the rebuild, it is selected again.
            if (1 == lastSelectedTabIndex)
            	monitorPane.setSelectedIndex(1);
        }
        
        pnlTime.setTime(new Date());
        
        table.update(parent.model, false);
        if( ddTable != null )
        {
                // The Data Domain table's model is a TableSorter wrapping a DdrMonitorTableModel,
                // and the wrapped model receives the new data.
                TableSorter sorter = (TableSorter) ddTable.getModel();
                ((DdrMonitorTableModel) sorter.getModel()).update(parent.model);
        }
        validateRowCount();
        if(resizeColumns)
            setTableColWidthsForData();
        logger.exiting(clname, "refresh");
    }

    private void validateRowCount() 
    {
    	if ( table.getRowCount() == 0 ) 
    	{
    		scrollTable.setViewportView( lblDpnFailure );
    	} 
    	else 
    	{
    		scrollTable.setViewportView( table );
    	}
    }
    /**
     * Exports the model beneath the sorter for the table on the selected tab: index 0 is the
     * cluster table and any other index is the Data Domain table. Without the tab pane, only the
     * cluster table can be exported.
     */
    public void doExport()
    {
    	MCExportDialog dlg;
        if (null != monitorPane)
        {
            int curIdx = monitorPane.getSelectedIndex();
            
            if( 0 == curIdx)
            {
                TableSorter sorter = (TableSorter) table.getModel();
                AbstractTableModel model = (AbstractTableModel) sorter.getModel();
                dlg = new MCExportDialog(this, model);
                dlg.doExport();
            }
            else
            {
        	    TableSorter sorter = (TableSorter) ddTable.getModel();
        	    AbstractTableModel model = (AbstractTableModel) sorter.getModel();
        	    dlg = new MCExportDialog(this, model);
        	    dlg.doExport();
            }
        }
        else
        {
            if (null != table)
            {
                TableSorter sorter = (TableSorter) table.getModel();
                AbstractTableModel model = (AbstractTableModel) sorter.getModel();
                dlg = new MCExportDialog(this, model);
                dlg.doExport();
            }
        }
    }
    
    public void doGraph()
    {
        NodeUtilViewFilter filter = new NodeUtilViewFilter();
        NodeUtilReportGraphOptionsDialog dlg = new NodeUtilReportGraphOptionsDialog((JFrame)getTopLevelAncestor(),
                                                                            filter);
        dlg.setVisible(true);
   }
    
    /**
     * Returns 0 if the remote call throws any exception.
     */
    private int getDdrsMaxNetworkNumber()
    {
        int maxEthCount = 0;
        try
        {
            maxEthCount = Proxy.getDataDomainInstance().getDdrsMaxNetworkNumber();
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
        
        return maxEthCount;
    }
    
    /**
     * Setting ddTable to null lets the next check in refresh rebuild the tab pane. Adding
     * scrollTable to pnlNode takes it out of the discarded tab pane, because a Swing component has
     * only one parent.
     */
    private void removeDDPanel()
    {
        pnlNode.remove(monitorPane);
        ddTable = null;
        monitorPane = null;
        pnlNode.add(scrollTable, BorderLayout.CENTER);
    }
    
    private void addListenerToMonitorPane()
    {
        // The listener only records the index while both tabs exist.
        if(null != monitorPane)  // to save last selected tab index.
        {
            monitorPane.addChangeListener(new ChangeListener()
                                    {
                                        public void stateChanged(ChangeEvent e)
                                        {
                                            // if there is a tab in there
                                            if( (null != monitorPane) && (1 < monitorPane.getTabCount()) )
                                                lastSelectedTabIndex = monitorPane.getSelectedIndex();
                                        }
                                    });
        }
    }
    
    /**
     * Column widths are fitted against pnlNode for every table that currently exists.
     */
    public void setTableColWidthsForData()
    {
        if (null != pnlNode)
        {
            if (null != table)
            {
                table.setTableColWidthsForData( pnlNode );
            }
            
            if (null != ddTable)
            {
                ddTable.setTableColWidthsForData(pnlNode);
            }
        }
    }
            
}
