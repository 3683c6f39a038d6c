package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.TableUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class provides an interface for the selection or
 * removal of client proxies relating to the currently
 * selected VCenter instance.
 */
public class VcProxiesPanel extends JPanel
{		
	private Logger logger = Logger.getLogger(getClass().getName());
	
	private GroupDescriptor gd = null;
	private JDialog parent = null;
	
	public MCSortTable tableProxies = null;
	public ProxyTableModel modelProxies = null;
	
	private MCButton btnSelectAll = new MCButton("Select All");
	private MCButton btnClearAll = new MCButton("Clear All");
	
	private JLabel lblDescription = null;
	private boolean newGroup;
	private JCheckBox cxAutoProxyMapping = new JCheckBox("Auto proxy mapping");
		
	
	/**
	 * Constructor
	 * @param gd the current selected group descriptor
	 */
	public VcProxiesPanel(final JDialog parent, final GroupDescriptor gd, boolean newGroup) 
	{
		try
		{
			this.gd = gd;	
			this.parent = parent;
			this.newGroup = newGroup;
			_init();
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
	}
	
	/**
	 * initialize
	 */
	private void _init()
	{
		try
		{
			setLayout(new BorderLayout());
			// Placeholder model so modelProxies is never null if loading fails; createProxiesTable
			// replaces it once the proxy lists are read.
			modelProxies = new ProxyTableModel(new ArrayList<>(), new HashMap<String, String>());
			JPanel pnlProxies = new JPanel(new BorderLayout());
			ArrayList<ProxyClientDescriptor> vGroupProxies = new ArrayList<ProxyClientDescriptor>();
			HashMap<String, String> vcenters = new HashMap<String, String>();
			
			try 
			{
				ArrayList<ProxyClientDescriptor> vAllProxies = new ArrayList<ProxyClientDescriptor>();
				
				//if regular group, get all proxies related to domain
				if (gd.getGroupType().equals(GroupTypeEnum.REGULAR))
				{
					String myDomain = gd.getDomain();
					lblDescription = new JLabel("<html>" +
							"Domain: " + myDomain + "<br>" +
					        "Select proxies to protect VMware entities in the group:" + 
					        "</html>");
					
					//get all virtual centers for the domain
					ArrayList<VmwareVirtualCenterDescriptor> vCenters = 
						Proxy.getVmwareInstance().getVirtualCenters(myDomain);
					
					//for each virtual center, get all proxies
					for (VmwareVirtualCenterDescriptor desc : vCenters)
					{
						// Maps each vCenter client ID to its directory name; the table model gets
						// this map alongside the proxy list.
						vcenters.put(desc.getVcCid(), desc.getDirectory());
						ArrayList<ProxyClientDescriptor> proxyDescs = Proxy.getClientInstance().getProxyDescriptors(desc.getVcCid());
						
						for (ProxyClientDescriptor proxyDesc : proxyDescs)
						{
							//Make sure we have no redundant proxies in our list
							if (!vAllProxies.contains(proxyDesc))
								vAllProxies.add(proxyDesc);
						}
					}
				}
				/*
				 * Otherwise we just need to get all proxies related to
				 * the current virtual center
				 */
				else
				{
					VmwareVirtualCenterDescriptor vc =
						Proxy.getVmwareInstance().getVirtualCenterByCid(gd.getVcCid());
					
					String vcName = vc.getDirectory();
					lblDescription = new JLabel("<html>" +
					        "vCenter " + vcName + "<br>" +
					        "Select proxies to protect virtual machines in the group:" +
					        "</html>");

					// A non-regular group is bound to a single vCenter, so its proxy list needs no
					// duplicate check.
					vAllProxies.addAll(Proxy.getClientInstance().getProxyDescriptors(gd.getVcCid()));
					
					vcenters.put(vc.getCid(), vc.getDirectory());
				}
				
				//retrieve proxies designated for the group
				if (!newGroup)
					vGroupProxies = Proxy.getUserManagerInstance().getGroupProxies(gd.getId());
				
				/*
				 * If no proxies exist we don't select any, otherwise check
				 * the ones that were retrieved above
				 */
				if (null != vGroupProxies && vGroupProxies.size() > 0)
				{
					// Checked state is set on the descriptors themselves before the table is
					// built, so the model shows it on first display.
					for (ProxyClientDescriptor d : vAllProxies)
					{
						if (vGroupProxies.contains(d))
							d.setChecked(true);
					}
				}
				
				tableProxies = createProxiesTable(vAllProxies, vcenters);
				MCScrollPane scrl = new MCScrollPane(tableProxies);
				scrl.setBorder(BorderFactory.createEmptyBorder());
				scrl.setPreferredSize(new Dimension(450, 150));	
				pnlProxies.add(scrl, BorderLayout.CENTER);
			}
			catch (Exception e)
			{
				MCException.logException(e);
				// On a load failure tableProxies stays null and lblDescription may be null; later
				// steps in _init that use them throw and fall into the outer handler.
				JOptionPane.showMessageDialog(parent, "Proxies failed to load.", "Error", JOptionPane.ERROR_MESSAGE);
			}
			
			EmptyBorder defaultEmptyBorder = new EmptyBorder(0, 15, 5, 15);
			setBorder(defaultEmptyBorder);
			
			
			JPanel pnlTmp = new JPanel(new BorderLayout());
			pnlTmp.add(pnlProxies, BorderLayout.CENTER);
		
			
			JPanel pnlFunctions = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			pnlFunctions.add(btnSelectAll);
			pnlFunctions.add(btnClearAll);
			
			//Disable all functions if we have a virtual center tenant
			if (gd.isVirtualCenterGroup() && Globals.isVCenterTenant())
			{
				btnSelectAll.setEnabled(false);
				btnClearAll.setEnabled(false);
				// select all proxies (for both new and existing VC groups)
				doSelectAll(); 
			}
			
			//add listeners
			btnSelectAll.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doSelectAll();
				}
			});			
			
			btnClearAll.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doClearAll();
				}
			});
			
			cxAutoProxyMapping.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doAutoProxyMap();
				}
			});

			
			//extra panel with different layout for buttons
			JPanel pnlButtons = new JPanel(new BorderLayout());
			pnlButtons.add(lblDescription, BorderLayout.WEST);
			pnlButtons.add(pnlFunctions, BorderLayout.EAST);
			EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);
			pnlButtons.setBorder(emptyBorder);
			
			// Add the auto proxy mapping check box, initialized from the group.
			cxAutoProxyMapping.setSelected(gd.isAutoProxyMapping());
			JPanel pnlAutoBtns = new JPanel(new BorderLayout());
			pnlAutoBtns.add(pnlButtons, BorderLayout.NORTH);
			pnlAutoBtns.add(cxAutoProxyMapping, BorderLayout.CENTER);
			// Auto proxy mapping is not available for Proxy default group.
			if (gd.isDefaultVirtualCenterGroup() || gd.getID().equals("Proxy:GID") ||
				gd.getID().equals("Default:GID"))
				cxAutoProxyMapping.setEnabled(false);				

			add(pnlAutoBtns, BorderLayout.NORTH);	
			add(pnlTmp, BorderLayout.CENTER);
			
			setBorder(MCResource.getPanelBorder());
			
			/*
			 * If the Auto Proxy Mapping check box is enabled,
			 * disable the clear and select all buttons
			 */			
			if (gd.isAutoProxyMapping() && !newGroup)
			{
				btnClearAll.setEnabled(false);
				btnSelectAll.setEnabled(false);
				tableProxies.setEnabled(false);
			}
		}
		catch (Exception e)
		{
			MCExceptionHandler.handleException(e);
		}
	}
	
	/**
	 * select all proxies
	 */
	private void doSelectAll()
	{
		// The table's model is the TableSorter installed in createProxiesTable, so the
		// ProxyTableModel is reached through it; calling this before the table exists throws.
		TableSorter sorter = (TableSorter)tableProxies.getModel();
		ProxyTableModel model = (ProxyTableModel)sorter.getModel();
		model.selectAll();
	}
	
	/**
	 * clear all proxies
	 */
	private void doClearAll()
	{
		TableSorter sorter = (TableSorter)tableProxies.getModel();
		ProxyTableModel model = (ProxyTableModel)sorter.getModel();
		model.clearAll();
	}	
	
	/**
	 * apply the auto proxy mapping check box state to the group and the controls
	 */
	private void doAutoProxyMap()
	{
		// if new group and auto proxy mapping are checked on,
		// clear all for selection in table
		if (cxAutoProxyMapping.isSelected() && newGroup)
			doClearAll();
		
		btnClearAll.setEnabled( ! cxAutoProxyMapping.isSelected());
		btnSelectAll.setEnabled( ! cxAutoProxyMapping.isSelected());
		tableProxies.setEnabled( ! cxAutoProxyMapping.isSelected());
		// Writes the choice straight into the group descriptor, so the caller sees it without any
		// separate apply step.
		gd.setAutoProxyMapping(cxAutoProxyMapping.isSelected());
	}
	
	/**
	 * 
	 * @param lst - list of proxy descriptors
	 * @return JTable object
	 */
	private MCSortTable createProxiesTable(
			ArrayList<ProxyClientDescriptor> lst, HashMap<String, String> vcenters)
	{
		// Replaces the placeholder model from _init; modelProxies and the sorter must wrap this
		// same instance for selectAll and clearAll to reach the rows shown.
		modelProxies = new ProxyTableModel(lst, vcenters);
		
		tableProxies = new MCSortTable(modelProxies)
        {

			public void tableChanged(TableModelEvent e) { // override
				super.tableChanged(e);
				repaint();
			} // end of tableChanged()

			public void doTableSort(int col, Integer order) {
				doTableSorting(col, order);
			}

			public boolean isColumnSortable(int col) {
				return true;
			}
			
			public void doSetWidthOfCols() { } // do nothing
        };
		
		//setup default table sorter to sort by name
        TableSorter sorter = new TableSorter(modelProxies);
		// Column 1 is marked as the initial sort column, in ascending order.
		tableProxies.setSortedColumnName(modelProxies.getColumnName(1));
		tableProxies.setSortedColumnAscending(true);
		tableProxies.setModel(sorter);
		tableProxies.setColumnSelectionAllowed(false);
		// The model keeps a reference to the sorter, and the table shows the sorter, not the raw
		// model.
		modelProxies.setSorter(sorter);
		
        //set size for checkbox column
        TableColumnModel tcm = tableProxies.getColumnModel();
        TableColumn tc = tcm.getColumn(0);
        int width = TableUtils.getPreferredWidthForColumn(tableProxies, tc);        
        // Adds 5 pixels of padding, then sets min and max to that width so the check box column
        // cannot be resized.
        width += 5;
        tc.setMinWidth(width);
        tc.setMaxWidth(width);
        tableProxies.sizeColumnsToFit(0);
        
		return tableProxies;
	}
	
	/**
	 * Sort by field based on order
	 * 
	 * @param col - int column
	 * @param order - sort order, ascending when equal to MCSortTable.ORDER_ASCENDING
	 */
	private void doTableSorting(int col, Integer order)
	{
		try
		{
			TableSorter sorter = (TableSorter)tableProxies.getModel();
			// Any order other than ORDER_ASCENDING sorts descending; a null order throws and is
			// only logged.
			sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));			
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
	}
}// end of class VcProxiesPanel
