/*
 * A modal dialog for editing an existing group across tabs for properties, dataset, schedule,
 * retention policy and members, plus proxies for virtual-center or regular groups. The constructor
 * builds every panel from the same GroupDescriptor, loads the current members from the server, and
 * removes the dataset, schedule and retention tabs for the group whose ID is "Default:GID".
 * apply() copies the panels' choices into the descriptor, warns when the schedule or retention
 * changed, and validates a renamed group. It then sends the group update, then the membership (the
 * full list or only the override entries), then the proxy map when automatic proxy mapping is off.
 * A failed status keeps the dialog open on the name field; otherwise the dialog closes, also after
 * a handled exception.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.DashboardHomeFrame;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.policy.membership.MemberSelectorPanel;
import com.fendalio.mc.vmware.ProxyClientDescriptor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class EditGroupDialog extends MCDialog implements GroupStoreConstants
{
	/**
	 * These indices follow the order in which the constructor adds the tabs, and they hold only
	 * while every tab is present.
	 */
	public static final int TAB_PROPERTIES = 0;
	public static final int TAB_DATASET = 1;
	public static final int TAB_SCHEDULE = 2;
	public static final int TAB_RETENTION = 3;
	public static final int TAB_CLIENTS = 4;
	public static final int TAB_VC_PROXIES = 5;

    protected MCTabbedPane groupTabbedPane = new MCTabbedPane();

	public EditGroupPropertiesPanel pnlEditGroupProps;
	public EditSchedulePanel pnlEditSchedule;
	public EditDatasetPanel pnlEditFiles;
		
	private MemberSelectorPanel memberSelectorPanel;
		
	private GroupDescriptor gd;
    private String originalGroupName;
    
    protected RetentionPolicyPanel pnlRetentionPolicy;
    protected VcProxiesPanel pnlProxies;
    

    private boolean forDefault = false;
	
    public EditGroupDialog(JFrame parent, GroupDescriptor gd)
    {
    	super( parent, "Edit Group", true, "Edit_Group" );
		setTitle("Edit Group - " + gd.description);
			
		this.gd = gd;
        // Saved so that apply() validates the name only when the group was renamed.
        originalGroupName = gd.description;

    	pnlEditGroupProps = new EditGroupPropertiesPanel(gd);

    	pnlEditSchedule = new EditSchedulePanel(gd, parent);
    	pnlEditFiles = new EditDatasetPanel(gd);
    	pnlRetentionPolicy = new RetentionPolicyPanel(parent, gd);
    	
    	// pnlProxies is created only for virtual-center or regular groups and stays null for any
    	// other group.
    	if (gd.isVirtualCenterGroup() || gd.getGroupType().equals(GroupTypeEnum.REGULAR)) {
			pnlProxies = new VcProxiesPanel(this, gd, false);
			if (gd.isVirtualCenterGroup()) {
				setHelpTopicName("Editing_Virtual_Machine_Groups");
			}
		}
		
    	boolean bForUpdate = true;
		groupTabbedPane.add("Group Properties", pnlEditGroupProps);
		groupTabbedPane.add("Dataset", pnlEditFiles);
		groupTabbedPane.add("Schedule", pnlEditSchedule);
		groupTabbedPane.add("Retention Policy", pnlRetentionPolicy);		
		
		// Puts the same components back at the constant indices, which relies on the add order
		// above matching the TAB_ constants.
		groupTabbedPane.setComponentAt( TAB_PROPERTIES, pnlEditGroupProps );
		groupTabbedPane.setComponentAt( TAB_DATASET, pnlEditFiles );
		groupTabbedPane.setComponentAt( TAB_SCHEDULE, pnlEditSchedule );
		groupTabbedPane.setComponentAt( TAB_RETENTION, pnlRetentionPolicy );

		//in-line tab
		memberSelectorPanel = new MemberSelectorPanel();
		memberSelectorPanel.setMoveEnabled( true );
		memberSelectorPanel.getDomainTree().setRetiredVisible( false );
		
		try
		{	
			// If loading the members fails, the exception is reported and construction goes on;
			// the Members tab is still added.
			memberSelectorPanel.setGroup( gd, false, Proxy.getClientInstance().getGroupMembers( gd ) );	
			memberSelectorPanel.setDomainSelectionEnabled( false );
		}
		catch( Exception ex )
		{
			MCExceptionHandler.handleException( ex );
		}
			
		groupTabbedPane.add( "Members", memberSelectorPanel );
		groupTabbedPane.setComponentAt( TAB_CLIENTS, memberSelectorPanel );
		// The Proxies tab is not shown for virtual-center groups when Globals.isVCenterTenant() is
		// true, even though pnlProxies exists and apply() may still read its checked list.
		if ((gd.isVirtualCenterGroup() && !Globals.isVCenterTenant()) || gd.getGroupType().equals(GroupTypeEnum.REGULAR)) {
			groupTabbedPane.add( "Proxies", pnlProxies );
			groupTabbedPane.setComponentAt( TAB_VC_PROXIES, pnlProxies );
		}
		
        // The default group is recognised only by this exact ID.
        if (gd.getID().equals("Default:GID")) {
            setTabsForDefaultGroup(true);
        }
        else {
            setTabsForDefaultGroup(false);
        }

		_init();
		
    	MCUtils.centerOverParent( this, parent );
    }

	private void _init()
    {
		btnApply.setVisible( false );
		
		try
        {
            jbInit();
			// If jbInit() throws, pack() is skipped and the exception is reported.
			pack();
        }
        catch(Exception ex)
        {
            MCExceptionHandler.handleException( this, ex );
        }
    }

	private void jbInit() throws Exception
	{
		getContentPane().add( groupTabbedPane, BorderLayout.CENTER );
		
		addOkActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{
				apply();			
			}
		} );
		
		btnCancel.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{
				close();
			}
		} );
	}
	
	protected void restoreSession()
	{
		super.restoreSession();
		
		groupTabbedPane.setSelectedIndex( TAB_PROPERTIES );
	}
	
	public void setTab( int index )
	{
        // The default group has three tabs removed, which shifts the indices, so only the
        // properties tab is selected for it.
        if( !forDefault )
        {
            groupTabbedPane.setSelectedIndex( index );
        }
        else
        {
            groupTabbedPane.setSelectedIndex( TAB_PROPERTIES );
        }
	}

	public void apply()
	{
		// Runs before the name check below, which reads gd.description.
		pnlEditGroupProps.setDescriptor(gd);
		
		// The old IDs are captured before the panels overwrite them; gd keeps the new IDs even if
		// the name check returns early.
		String oldScheduleID = gd.getScheduleId();
		String oldRetentionID = gd.getRetPolId();
		
		gd.setScheduleId(pnlEditSchedule.getScheduleIDForGroup());
		gd.setDatasetId(pnlEditFiles.getDatasetIDForGroup());
		gd.setRetPolId(pnlRetentionPolicy.getRetentionIDForGroup());		
		
		// The warning is only informational; apply() goes on with the update after it.
		if (!(oldScheduleID.equals(gd.getScheduleId())) || !(oldRetentionID.equals(gd.getRetPolId()))) {
			MCUtils.showAdvancedRetentionWarning(gd.getRetPolId(), gd.getScheduleId(), this);  
		}		

        // Example: if the group keeps its original name, the character-set check is skipped
        // entirely.
        if( !originalGroupName.equals( gd.description ) &&
            !MCUtils.nameValidated( gd.description, MCPreferences.getValidInputCharacterSet() ) ) {
            MCUtils.showNameInvalidError( this );
            setNameHasFocus();
            return;
        }

		try
		{
			Logger.getLogger(getClass().getName()).fine("updating group " + gd.description);
			Logger.getLogger(getClass().getName()).fine("dataset:"+gd.getDatasetId());
			Logger.getLogger(getClass().getName()).fine("schedule:"+gd.getScheduleId());
			
			// Member and proxy changes are sent only after the group update succeeds.
			AppStatus status = Proxy.getClientInstance().updateGroup( gd, Globals.getLoginPrincipal() );
			
			if( status.isSuccessful() )
			{
				// A changed membership replaces the whole member list; otherwise only members with
				// changed override descriptors are sent.
				if( memberSelectorPanel.hasMembershipChanged() )
				{				
					//set the membership
					Vector<GroupMemberDescriptor> v = new Vector<GroupMemberDescriptor>();
					v.addAll( memberSelectorPanel.getFinalMembership() );

    				Proxy.getClientInstance().putGroupMemberList( gd.getID(), v, Globals.getLoginPrincipal() );
				}
				else
				{
					//only override descriptor has changed
					Vector<GroupMemberDescriptor> v = new Vector<GroupMemberDescriptor>();
					v.addAll( memberSelectorPanel.getDSOverrideMemberList() );
					
					// An empty override list skips the server call.
					if( !v.isEmpty() )
					{
						Proxy.getClientInstance().updateGroupMembers( gd.getID(), v, Globals.getLoginPrincipal() );
					}
				}
					
				// The proxy-map result replaces status, so a failure here also keeps the dialog
				// open, while the results of the member calls are not checked.
				if (!gd.isAutoProxyMapping() && (gd.isVirtualCenterGroup() || gd.getGroupType().equals(GroupTypeEnum.REGULAR))) {
					ArrayList<ProxyClientDescriptor> al = pnlProxies.modelProxies.getChecked();
					java.util.ArrayList<String> alCids = new ArrayList<String>();
					for ( ProxyClientDescriptor d : al ) {
						alCids.add( d.getID() );
					}
			
					status = Proxy.getUserManagerInstance().updateGroupProxyMap( gd.getID(), alCids, Globals.getLoginPrincipal() );
				}
				
				// The jobs panel is refreshed only after a successful group update.
				DashboardHomeFrame.getInstance().refreshJobsPanel();
			}
			
			// status here is either the failed group update or the failed proxy-map update.
			if( !status.isSuccessful() )
			{
				EventDetailOptionDialog dlg = new EventDetailOptionDialog( this, status.getEvent() );
				dlg.show();
				
				//return to name field
				setNameHasFocus();
				
				return;
			}
		}
		catch( Exception e )
		{
			// After a handled exception the method falls through and closes the dialog.
			MCExceptionHandler.handleException( this, e );
		}
		
		close();
	}
	
	public void cleanup()
    {
        pnlEditGroupProps.cleanup();
        pnlRetentionPolicy.cleanup();
        pnlEditSchedule.cleanup();
        pnlEditFiles.cleanup();
        gd = null;

        super.cleanup();
    }
    
	public void close()
    {
        super.close();
    }
    /**
     * For the default group, the three tabs are removed by component; for any other group, the
     * components are set again at their constant indices.
     */
    private void setTabsForDefaultGroup(boolean isDefault)
    {
        this.forDefault = isDefault;
        if (isDefault){            
            groupTabbedPane.remove(pnlEditFiles);
            groupTabbedPane.remove(pnlEditSchedule);
            groupTabbedPane.remove(pnlRetentionPolicy);
        }
        else{
            groupTabbedPane.setComponentAt( TAB_PROPERTIES, pnlEditGroupProps );
            groupTabbedPane.setComponentAt( TAB_DATASET, pnlEditFiles );
            groupTabbedPane.setComponentAt( TAB_SCHEDULE, pnlEditSchedule );
            groupTabbedPane.setComponentAt( TAB_RETENTION, pnlRetentionPolicy );
        }
    }

    /**
     * Each control is a static field on its panel class and is enabled or made editable from
     * MCPrivileges.can with a fixed numeric code.
     */
    public void updateForPrivileges()
    {
    	//specific stuff
    	EditGroupPropertiesPanel.cxDisabled.setEnabled( MCPrivileges.can( 25 ) );
    	EditGroupPropertiesPanel.cxOverrideSchedule.setEnabled( MCPrivileges.can( 26 ) );
    	EditGroupPropertiesPanel.txtName.setEditable( MCPrivileges.can( 32 ) );
    	EditGroupPropertiesPanel.txtDomain.setEditable( MCPrivileges.can( 45 ) );
    	
    	EditSchedulePanel.cmbExistingSchedule.setEnabled( MCPrivileges.can( 27 ) );
    	EditDatasetPanel.cmbExistingDataset.setEnabled( MCPrivileges.can( 28 ) );
    	RetentionPolicyPanel.cmbExistingPolicy.setEnabled( MCPrivileges.can( 29 ) );
    	
    	EditGroupPropertiesPanel.pnlEncryption.setEnabled( MCPrivileges.can( 49 ) );
    	
    	//general read-only check
    	if( !MCPrivileges.can( 17 ) )
    	{
    		// Applied when the general privilege check fails, on top of the per-control settings
    		// above.
    		setReadOnlyButtons();
    	}
    }
    
    private void setNameHasFocus()
    {
    	// Switches to the properties tab first so that the name field is showing when focus is
    	// requested.
    	groupTabbedPane.setSelectedComponent( pnlEditGroupProps );
    	EditGroupPropertiesPanel.txtName.requestFocusInWindow();
    }


}
