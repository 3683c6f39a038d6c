/*
 * Builds the console's home window: a toolbar whose buttons depend on the logged-in role and on
 * two privilege checks, plus, for some admins, a dashboard in the centre. layoutWidgets decides
 * what is shown, and only it sets the dashboard or dashboardSubDom fields. The refresh button and
 * the public refresh methods then go to whichever of those two was built. If neither was built,
 * they do nothing.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.gui.console.dashboard.MCDashboard;
import com.fendalio.mc.gui.console.dashboard.MCDashboardSubDomainAdmin;
import com.fendalio.mc.gui.console.swing.MCToolBarUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class DashboardHomeFrame extends HomeFrame
{
    /**
     * Builds the frame on the first call and stores it in the inherited homeFrame field. Later
     * calls return that same object, cast back to this type.
     */
    public static DashboardHomeFrame getInstance() {
        if (null == homeFrame) { homeFrame = new DashboardHomeFrame(); }
        return (DashboardHomeFrame)homeFrame;
    }
    
	/**
	 * Holds the full dashboard, which is set only for the ROOT role. At most one of this field and
	 * dashboardSubDom is ever non-null.
	 */
	private MCDashboard dashboard;
	private MCDashboardSubDomainAdmin dashboardSubDom;
    
    private DashboardHomeFrame() {
       MCGlobals.getRole();
       btnHelp.setOpaque(false);
       btnRefresh.setOpaque(false);
       // If the full dashboard exists, only it is refreshed; otherwise the sub-domain dashboard is
       // refreshed. Roles that got no dashboard make this a no-op.
       btnRefresh.addActionListener(new ActionListener()
       {
          public void actionPerformed(ActionEvent e) {
    	      if (dashboard != null)
    	    	  dashboard.refresh();
    	      else if (dashboardSubDom != null)
    	    	  dashboardSubDom.refresh();
          }
       });

	   btnHelp.addActionListener( new CSH.DisplayHelpFromSource(MCResource.getHelpBroker()) );
    }
    
    protected void layoutWidgets() {
      //create toolbar
      JToolBar mainToolbar = new JToolBar();
      mainToolbar.setUI(new MCToolBarUI());
      // Any role other than ROOT or ADMIN gets an empty toolbar, with no refresh or help button
      // and no centre dashboard.
      AvmgrPrivilege role = MCGlobals.getRole();

      //only admin roles get the toolbar buttons
      if (role == AvmgrPrivilege.ROOT || role == AvmgrPrivilege.ADMIN) {
    	  boolean policyAdmin = !MCPrivileges.can(4);
		  boolean serverAdmin = !MCPrivileges.can(3);
    	  // The condition comes down to policyAdmin alone. It is true whenever can(4) returns
    	  // false, whatever can(3) returns.
    	  if ((policyAdmin & serverAdmin) || (policyAdmin & !serverAdmin)) {
    	      // without the policy privilege: no schedule group, server management or dashboard
    		  mainToolbar.add(btnSnapupRestore);
    		  mainToolbar.add(btnReplication);
        	  mainToolbar.add(btnBackupActivity);
              mainToolbar.add(btnConsoleAdministration);
    	  } else {
    		  mainToolbar.add(btnScheduleGroup);
    		  mainToolbar.add(btnSnapupRestore);
    		  mainToolbar.add(btnReplication);
    	      mainToolbar.add(btnBackupActivity);
    	      mainToolbar.add(btnConsoleAdministration);
    	      mainToolbar.add(btnClusterManagement);
    	      if (role == AvmgrPrivilege.ROOT) {
    	          dashboard = new MCDashboard();
    		      MCScrollPane pane = new MCScrollPane(dashboard);
    	    	  pane.setBorder(null);
    	    	  pane.setBackground(Color.WHITE);
    		      add(pane, BorderLayout.CENTER);
    	      } else {
    		      add(dashboardSubDom = new MCDashboardSubDomainAdmin(), BorderLayout.CENTER);
    	      }
    	  }
    	  
    	  // The glue pushes refresh and help to the far right edge, after whichever set of buttons
    	  // was added.
    	  mainToolbar.add(Box.createHorizontalGlue());
    	  mainToolbar.add(btnRefresh);
    	  mainToolbar.add(btnHelp);
      }
      // Added even when it is empty, so the frame's top area is laid out the same for every role.
      add(mainToolbar, BorderLayout.PAGE_START);
      pack();
   }
    
    /**
     * Each toolbar button this class knows gets its fixed ON image as the normal icon and its OFF
     * image as the pressed icon. Any other button is left unchanged.
     */
    public void setImageButtonSettings(JButton button, ImageIcon rollover, ImageIcon pressed) {
        if (button == btnSnapupRestore) {
        	btnSnapupRestore.setIcon(MCImages.DB_BACKUP_RESTORE_ON);
        	btnSnapupRestore.setPressedIcon(MCImages.DB_BACKUP_RESTORE_OFF);
        } else if (button == btnBackupActivity) {
        	btnBackupActivity.setIcon(MCImages.DB_ACTIVITY_ON);
        	btnBackupActivity.setPressedIcon(MCImages.DB_ACTIVITY_OFF);
        } else if (button == btnConsoleAdministration) {
        	btnConsoleAdministration.setIcon(MCImages.DB_ADMIN_ON);
        	btnConsoleAdministration.setPressedIcon(MCImages.DB_ADMIN_OFF);
        }  else if (button == btnScheduleGroup) {
        	btnScheduleGroup.setIcon(MCImages.DB_POLICY_ON);
        	btnScheduleGroup.setPressedIcon(MCImages.DB_POLICY_OFF);
        } else if (button == btnClusterManagement) {
        	btnClusterManagement.setIcon(MCImages.DB_SERVER_ON);
        	btnClusterManagement.setPressedIcon(MCImages.DB_SERVER_OFF);
        } else if (button == btnReplication) {
        	btnReplication.setIcon(MCImages.DB_REPL_ON);
        	btnReplication.setPressedIcon(MCImages.DB_REPL_OFF);
        }
    }
    
    /**
     * The sub-domain dashboard has no separate system-info or jobs panel, so these calls fall back
     * to its full refresh. Only activities has a dedicated call on both dashboards.
     */
    public void refreshSystemInfoPanel() {
    	if (dashboard != null)
    		dashboard.refreshSystemInfoPanel();
    	else if (dashboardSubDom != null)
    		dashboardSubDom.refresh();
    }
    
    public void refreshJobsPanel() {
    	if (dashboard != null)
    		dashboard.refreshJobsPanel();
    	else if (dashboardSubDom != null)
    		dashboardSubDom.refresh();
    }
    
    public void refreshActivitiesPanel() {
    	if (dashboard != null)
    		dashboard.refreshActivitiesPanel();
    	else if (dashboardSubDom != null)
    		dashboardSubDom.refreshActivities();
    }
}
