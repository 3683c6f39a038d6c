/*
 * Builds a filter form with status, type, group and plug-in combo boxes beside a client/domain
 * panel, and copies choices between these widgets and a FilterBean. The constructor fills the
 * combos from ActiveSessionTableModel's status and type tables, from the group list fetched
 * through Proxy for the current domain, and from the plug-in catalog. It then calls widgetInit to
 * select the bean's current values. setupBeanValuesFromWidgets does the reverse and writes the
 * selections back into a bean. Both directions also delegate to the client/domain panel, and one
 * shared renderer draws all four combos.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.reports.ReportBean;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.wo.WOConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Group, plug-in, type and status values are held in the bean in the form the combos show them,
 * except the plug-in, which is stored as its PID number string.
 */
public class FilterDialogPanel extends JPanel implements FilterConstants,GroupStoreConstants {
    private JLabel lblSelectStatus = new JLabel("Status:");
    private JLabel lblSelectType = new JLabel("Type:");
    protected JLabel lblSelectGroup = new JLabel("Group:");
    public MCComboBox cmbStatus,cmbType;
    protected MCComboBox cmbGroup;    
    private JLabel lblSelectPlugin = new JLabel("Plug-in:");
    private MCComboBox cmbPlugin;
    protected JPanel pnlOptions=new JPanel();
    protected FilterBean beanFilter=null;
    
    private ClientDomainPanel pnlClientDomain;  
    private JPanel pnlStatuses = new JPanel();
    /**
     * helpTopic and viewName are passed on to the client/domain panel; viewName also decides which
     * kind of that panel is built.
     */
    private String helpTopic, viewName; 
    /**
     * True only when viewName is "activity_monitor", which selects ClientDomainContainerPanel
     * instead of the plain ClientDomainPanel.
     */
    private boolean hasContainerOption;
    /**
     * Maps a group's display name to its fully qualified name, or to several such names joined by
     * "<br>" when groups share a display name; the renderer reads it for tooltips.
     */
    private Map<String, String> toolTips;

    public FilterDialogPanel(FilterBean bean, boolean showSearchResultType, String helpTopic, String viewName) {      
        
    	super();
		
    	this.beanFilter=bean;
        this.helpTopic = helpTopic;
        this.viewName = viewName;
        
        if ("activity_monitor".equals(this.viewName))
        	this.hasContainerOption = true;
 
        // All widgets are built and pre-selected before the constructor returns, so the bean
        // passed in must already hold its values.
        _init(showSearchResultType);
    }

    /**
     * Any exception thrown while building is logged and not rethrown, so construction still
     * completes with whatever widgets were made before the failure.
     */
    private void _init(boolean showSearchResultType) {
         
    	try
        {    	
            // Build the status choices
            Vector<String> statuses = hashToVector(ActiveSessionTableModel.statuses);
            // Inserted after sorting, so "All Statuses" stays first above the alphabetically
            // ordered descriptions.
            statuses.add(0, "All Statuses");
            this.cmbStatus = new MCComboBox<String>(statuses);

            // Build the types choices
            Hashtable<String, String> httypes = (Hashtable<String, String>) ActiveSessionTableModel.types.clone();
            if(showSearchResultType)
                httypes.put(String.valueOf(14), WOConstants.getActionDescription(14));
            
            Vector<String> types = hashToVector(httypes);
            // The four "All ..." choices go in at indexes 0 to 3 after sorting, so they lead the
            // list in this order ahead of the sorted type descriptions.
            types.add(0, "All Types");
            types.add(1, "All Backups");
            types.add(2, "All Backups & Restores");
            types.add(3, "All Replication Source & Destination");

            this.cmbType = new MCComboBox<String>(types);
            
            // Get the groups
            Vector<GroupDescriptor> groupList = Proxy.getBackupRestoreManagerInstance().
				getGroupListInclusive(MCGlobals.getDomainName());
            Vector<FilterInfo> groups = new Vector<FilterInfo>();
            toolTips = new HashMap<String, String>();

            // Concatenate the fully-qualified names of any groups with duplicate display names
            for (GroupDescriptor gd : groupList)
            {
            	// Only the first group with a given description gets a combo entry. For example,
            	// two groups both described "Nightly" with qualified names A and B give one
            	// "Nightly" entry whose tooltip text is "A<br>B", and selecting it yields the
            	// first group's id.
            	if (!toolTips.keySet().contains(gd.description))
                {
            		toolTips.put(gd.description, gd.getFullyQualifiedName());
    	            FilterInfo g = new FilterInfo(gd.getID(), gd.description);
    	            groups.add(g);
                }
            	else
            	{
            		StringBuilder sb = new StringBuilder(toolTips.get(gd.description));
            		sb.append("<br>");
            		sb.append(gd.getFullyQualifiedName());
            		toolTips.put(gd.description, sb.toString());
            	}
            }
                            
            // Add "All Groups" and "Admin On-Demand Group" options.
            groups.add(0,ALL_GROUPS_INFO);
            groups.add(new FilterInfo(null,"Admin On-Demand Group"));
            this.cmbGroup = new MCComboBox<FilterInfo>(groups);

            // One renderer instance is shared by all four combos; it handles FilterInfo,
            // PluginKind and plain String items.
            ComboBoxRenderer cbr = new ComboBoxRenderer();
            this.cmbGroup.setRenderer(cbr);
        
            // The client and domain selector pane
            if (hasContainerOption) {
            	this.pnlClientDomain = new ClientDomainContainerPanel (beanFilter,helpTopic, viewName);
            }
            else
            	this.pnlClientDomain = new ClientDomainPanel (beanFilter,helpTopic, viewName);
            
            // Labels are set up before they are stacked so they all share one fixed size and left
            // alignment in the vertical box.
            this.setLabelSettings(this.lblSelectStatus);
            this.setLabelSettings(this.lblSelectType);
            this.setLabelSettings(this.lblSelectGroup);
            this.setLabelSettings(this.lblSelectPlugin);
            
            // Get the plugins
            Vector plugins = PluginCatalogUtils.getPluginKinds();

            // Add "All Plugins" option
            plugins.add(0,"All Plugins");
            // Raw type, because the list mixes the "All Plugins" string with PluginKind objects.
            this.cmbPlugin = new MCComboBox(plugins);
            this.cmbPlugin.setRenderer(cbr);
            
            this.cmbType.setRenderer(cbr);
        	this.cmbStatus.setRenderer(cbr);
            setComboBoxSettings(this.cmbStatus);    
            setComboBoxSettings(this.cmbType);
            setComboBoxSettings(this.cmbGroup);
            setComboBoxSettings(this.cmbPlugin);
                        
        // The remainder of the dialog            
            this.pnlStatuses.setLayout(new BoxLayout(pnlStatuses, BoxLayout.Y_AXIS));
            this.pnlStatuses.add(this.lblSelectStatus);
            this.pnlStatuses.add(this.cmbStatus);
            this.pnlStatuses.add(this.lblSelectType);
            this.pnlStatuses.add(this.cmbType);
            this.pnlStatuses.add(this.lblSelectGroup);
            this.pnlStatuses.add(this.cmbGroup);
            this.pnlStatuses.add(this.lblSelectPlugin);
            this.pnlStatuses.add(this.cmbPlugin);
            
            EmptyBorder border = new EmptyBorder(10,10,10,10);
            
            JPanel pnlLeft = new JPanel(new BorderLayout());
            pnlLeft.setBorder(border);
            // Placed at NORTH so the column keeps its preferred height instead of stretching to
            // fill the dialog.
            pnlLeft.add(this.pnlStatuses, BorderLayout.NORTH);
    
            JPanel pnlRight = new JPanel(new BorderLayout());
            pnlRight.setBorder(border);
            pnlRight.add(pnlClientDomain, BorderLayout.NORTH);
            
            BoxLayout boxLayout = new BoxLayout(this.pnlOptions, BoxLayout.X_AXIS);
            this.pnlOptions.setLayout(boxLayout);
            this.pnlOptions.add(pnlLeft);
            this.pnlOptions.add(pnlRight);
    
            this.setLayout(new BorderLayout());
            this.add(this.pnlOptions, BorderLayout.CENTER);
            // Runs last, because it needs every combo and the client/domain panel to exist before
            // it selects the bean's values.
            this.widgetInit();
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
    
    }
     /**
      * Copies the bean's group, plug-in, type and status into the combos, then lets the
      * client/domain panel do the same for its own fields.
      */
     public void widgetInit()
    {
       FilterInfo group = beanFilter.getGroup();
       String plugin = beanFilter.getPlugin();
       String status =  beanFilter.getStatus();
       String type =  beanFilter.getType();
       
       // These are identity comparisons with the shared "all" constants, so only those exact
       // instances turn on the all-clients and all-domains flags.
       if(beanFilter.getClient()==ALL_CLIENTS_INFO)
           beanFilter.setAllClients(true);
       if(beanFilter.getDomain()==ALL_DOMAINS_INFO)
           beanFilter.setAllDomains(true);

       mySetSelectedItem(this.cmbGroup, group);
       
       // Any value other than "All Plugins" must be a PID number string, which is turned back into
       // its PluginKind; this reverses the conversion in setupBeanValuesFromWidgets.
       if(!plugin.equals("All Plugins"))
           {
		   PluginKind pk=PluginCatalogUtils.getPluginKind(Integer.valueOf(plugin));
		   this.cmbPlugin.setSelectedItem(pk);
           }
       else
               this.cmbPlugin.setSelectedItem(plugin);
   
       this.cmbType.setSelectedItem(type); 
      

       // A status of "0" (surrounding spaces ignored) is shown as "All Statuses", the same as the
       // literal text.
       if(status.equals("All Statuses") || status.trim().equals("0"))
    	   this.cmbStatus.setSelectedItem("All Statuses");
       else
          this.cmbStatus.setSelectedItem(status);
       this.pnlClientDomain.widgetInit();
    
    }

     // Selects the first item matching the given filter info by null id or by name
    private void mySetSelectedItem(MCComboBox b,FilterInfo fi)
    {
        int cnt=b.getItemCount();
        for(int i=0;i<cnt;i++){
	       if( b.getItemAt(i) instanceof JSeparator) 
	    	       continue;
	       
	        FilterInfo tmp=(FilterInfo) b.getItemAt(i);
	        
	        // A null id on both sides counts as a match even when the names differ, so a null-id
	        // filter selects the first null-id entry in list order.
	        if(fi.id==null && tmp.id==null)
			{
			   b.setSelectedIndex(i);
			   return;
			}
			
		   if (null != fi.name && null != tmp.name)
		   {
		   		if(fi.name.equals(tmp.name))
		   		{
			   		b.setSelectedIndex(i);
			   		return;
		   		}
		   }
        }
    }
    
    /**
     * Draws FilterInfo items by name, PluginKind items by description and other items as strings.
     * For selected group items it also sets the list's tooltip to that group's qualified names.
     */
    private class ComboBoxRenderer extends BasicComboBoxRenderer {               
        public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus) {
            FilterInfo i=null;
			PluginKind p=null;
            if (value instanceof FilterInfo)
                i = (FilterInfo) value;
			else if (value instanceof PluginKind)
				p=(PluginKind) value;
                    
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                
                // An index of -1 is the closed combo's own display cell, so the tooltip changes
                // only while the user moves through the open list.
                if (value instanceof FilterInfo && -1 < index)
                {
                	String name = toolTips.get(((FilterInfo)value).name);
                	if (name != null)
                	{
	                	// Wrapped in HTML so the "<br>" separators between duplicate groups' names
	                	// show as line breaks.
	                	StringBuilder sb = new StringBuilder("<html><body>");
	                	sb.append(name);
	                	sb.append("</body></html>");
	                	list.setToolTipText(sb.toString());
                	}
                	else
                	{
                		// Clears the tooltip for names that have no toolTips entry, such as the
                		// "All Groups" or on-demand entries, so the previous group's tooltip does
                		// not linger.
                		list.setToolTipText("");
                	}
                }    
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setFont(list.getFont());
            if (value instanceof FilterInfo)
            	setText((value == null) ? "" : i.name);
			else if (value instanceof PluginKind)
				setText((value == null) ? "" : p.getDescription());
			else
				setText((value==null) ? "" : (String) value);
            return this;
        }
    }

    public void setComboBoxSettings(MCComboBox comboBox) {
        comboBox.setAlignmentX(Component.LEFT_ALIGNMENT);
    }    

    /**
     * A fixed preferred and maximum size of 140 by 26 keeps each label from being stretched by the
     * vertical BoxLayout.
     */
    public void setLabelSettings(JLabel lbl) {
        lbl.setAlignmentX(Component.LEFT_ALIGNMENT);
        lbl.setPreferredSize(new Dimension(140, 26));
        lbl.setMaximumSize(new Dimension(140, 26));
    }

    /**
     * Keeps only the table's values and sorts them in natural String order; the keys are dropped,
     * so the combos hold and return descriptions rather than codes.
     */
    private Vector<String> hashToVector(Hashtable<String, String> h) {
 
       Vector<String> v = new Vector<String>(h.values());
       Collections.sort(v);
       return v;
            
    }
    
   
    /**
     * Writes the current selections into this panel's own bean, starting with the client/domain
     * panel's fields. A selected PluginKind is stored as its PID number string, and "All ..."
     * choices are stored as their literal text.
     */
    public void setupBeanValuesFromWidgets() {

        this.pnlClientDomain.setupBeanValuesFromWidgets();

        // Set the selected group
        FilterInfo i;
        
        Object selectedItem = this.cmbGroup.getSelectedItem();
        i=(FilterInfo) selectedItem;
        beanFilter.setGroup(i);
        
        selectedItem = this.cmbPlugin.getSelectedItem(); 
        
        if(selectedItem instanceof PluginKind) {
        	
            selectedItem=((PluginKind) selectedItem).getPIDNumber().toString();
        }

        beanFilter.setPlugin((String) selectedItem);
        selectedItem = this.cmbType.getSelectedItem();         
        beanFilter.setType((String) selectedItem);
        selectedItem = this.cmbStatus.getSelectedItem();         
        beanFilter.setStatus((String) selectedItem);

    }

        
    /**
     * Does the same as the no-argument version but writes into the given bean, which must be a
     * FilterBean or the cast fails.
     */
    public void setupBeanValuesFromWidgets(ReportBean bean) {

        FilterBean b = (FilterBean) bean;
        
        this.pnlClientDomain.setupBeanValuesFromWidgets(b);

        Object selectedItem = this.cmbGroup.getSelectedItem();         
        FilterInfo i;
        i=(FilterInfo) selectedItem;
        b.setGroup(i);      

        selectedItem = this.cmbPlugin.getSelectedItem();         

        if(selectedItem instanceof PluginKind)
        	selectedItem=((PluginKind) selectedItem).getPIDNumber().toString();
         b.setPlugin((String) selectedItem);

       selectedItem = this.cmbType.getSelectedItem();         
       b.setType((String) selectedItem);

       selectedItem = this.cmbStatus.getSelectedItem();         
       b.setStatus((String) selectedItem);

    }
    
    public void resetBean(DataFilter filter) {
        this.beanFilter.reset(filter);
    }


    /**
     * Enables or disables the group combo together with its caption so the two look the same.
     */
    public void setGroupEnabled(boolean b) {
        this.cmbGroup.setEnabled(b);
        this.lblSelectGroup.setEnabled(b);
    }
}
