/*
 * Builds the Tools menu: seven items, each opening a management dialog owned by the parent frame.
 * Each item's listener builds a new dialog per click and shows it; the datasets, schedules and
 * plug-ins dialogs also get an OK listener that refreshes the policy window. updateForPrivileges
 * sets each item's enabled and visible state from MCPrivileges and hides the whole menu when no
 * item stays visible; the constructor calls it once, and callers can call it again later.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.console.connectemc.ManageAllConnectEMCDialog;
import com.fendalio.mc.gui.console.events.ManageAllProfilesDialog;
import com.fendalio.mc.gui.console.policy.ManageAllDatasetsDialog;
import com.fendalio.mc.gui.console.policy.ManageAllRetentionDialog;
import com.fendalio.mc.gui.console.policy.ManageAllSchedulesDialog;
import com.fendalio.mc.gui.console.policy.plugin.ManageAllPluginsDialog;
import com.fendalio.mc.gui.console.reports.ManageAllReportsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 *This has the Tools menu with the following items:
 * 		Manage Datasets
 * 		Manage Schedules
 * 		Manage Retention Policies
 * 		Manage Agents & Plug-ins
 * 		Manage Profiles
 * 		Manage Reports
 * 		Manage ConnectEMC
 */

public class MCToolsMenu extends JMenu implements MCPrivilegeConstants {
	/**
	 * Owner frame passed to every dialog this menu opens; set once in the constructor.
	 */
	private JFrame parent;
	private JMenuItem menuReports        = new JMenuItem("Manage Reports...");
	private JMenuItem miProfiles 		 = new JMenuItem("Manage Profiles...");
	private JMenuItem menuRetentionPolicy  = new JMenuItem("Manage Retention Policies...");
	private JMenuItem menuDataset        = new JMenuItem("Manage Datasets...");
	private JMenuItem menuSchedule       = new JMenuItem("Manage Schedules...");
	private final String STR_MANAGE_PLUGINS = "Manage Agents & Plug-ins...";
	private JMenuItem menuPlugin   	     = new JMenuItem(STR_MANAGE_PLUGINS);
	private JMenuItem menuConnectEMC	 = new JMenuItem("Manage ConnectEMC...");
	
	public MCToolsMenu(JFrame parent) {
		setText("Tools");
		setMnemonic('T');
	
		this.parent = parent;
	
		add(menuDataset);
		add(menuSchedule);
		add(menuRetentionPolicy);
		add(menuPlugin);
		add(miProfiles);
		add(menuReports);
		add(menuConnectEMC);
		
		miProfiles.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { openManageAllProfilesDialog(); }
		});
		menuRetentionPolicy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { openManageAllRPoliciesDialog(); }
		});
		menuDataset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { openManageAllDatasetsDialog(); }
		});
		menuSchedule.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { openManageAllSchedulesDialog(); }
		});
		menuPlugin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { openManageAllPluginsDialog(); }
		});
		menuReports.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { openManageAllReportsDialog(); }
		});
		
		menuConnectEMC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { openManageAllConnectEMCDialog(); }
		});
		// Runs last, so every item already exists and is in the menu before its enabled and
		// visible states are set.
		updateForPrivileges();
	}
	
	/**
	 * Launch the Manage All Profiles dialog.
	 */
	private void openManageAllProfilesDialog() {
		// A new dialog is built on every click, so no dialog object is reused between openings.
		ManageAllProfilesDialog dlg = new ManageAllProfilesDialog(parent);
		dlg.show();
	}

	/**
	 * Launch the Manage All Retention dialog.
	 */
	private void openManageAllRPoliciesDialog() {
		ManageAllRetentionDialog mard = new ManageAllRetentionDialog(parent);
		mard.show();
	}

	/**
	 * Launch the Manage All Datasets dialog.
	 */
	private void openManageAllDatasetsDialog() {
		ManageAllDatasetsDialog madd = new ManageAllDatasetsDialog(parent);
		// After OK, refresh the policy window so it shows the edited datasets; getInstance can
		// return null, and then nothing is refreshed.
		madd.addOkActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PolicyWindow w = PolicyWindow.getInstance();
				if(null != w) w.refresh();
			}
		});
		
		madd.show();
	}

	/**
	 * Launch the Manage All Schedules dialog.
	 */
	private void openManageAllSchedulesDialog() {
		ManageAllSchedulesDialog masd = new ManageAllSchedulesDialog(parent);
		// Same OK hook as for datasets: refresh the policy window only when one exists.
		masd.addOkActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PolicyWindow w = PolicyWindow.getInstance();
				if(null != w) w.refresh();
			}
		});
		
		masd.show();
	}
	
	/**
	 * Launch the Manage All Plugins dialog.
	 */
	private void openManageAllPluginsDialog() {
		ManageAllPluginsDialog dlg = new ManageAllPluginsDialog(parent);
		// Plug-in changes also refresh the policy window after OK, skipping the refresh when there
		// is no instance.
		dlg.addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				PolicyWindow w = PolicyWindow.getInstance();
				if(null != w) w.refresh();
			}
		});
		dlg.show();
	}

	/**
	 * Launch the Manage All Reports dialog.
	 */
	private void openManageAllReportsDialog() {
		// The reports dialog gets no OK listener, so this menu refreshes nothing after it.
		ManageAllReportsDialog dlg = new ManageAllReportsDialog(parent);
		dlg.show();
	}

	private void openManageAllConnectEMCDialog() {
		ManageAllConnectEMCDialog dlg = new ManageAllConnectEMCDialog(parent);
		dlg.show();
	}

	/**
	 * Update the menu items and visibility based on privileges.
	 */
	public void updateForPrivileges() {
		// Each item is enabled only when MCPrivileges.can returns true for its numeric code, and
		// the same code sets its visibility below, so an item is either usable and shown or
		// disabled and hidden.
		menuReports.setEnabled(MCPrivileges.can(54));
		menuRetentionPolicy.setEnabled(MCPrivileges.can(6));
		menuSchedule.setEnabled(MCPrivileges.can(8));
		menuDataset.setEnabled(MCPrivileges.can(7));
		menuPlugin.setEnabled(MCPrivileges.can(52));
		menuConnectEMC.setEnabled(MCPrivileges.can(63));
		
		menuReports.setVisible(MCPrivileges.can(54));
		menuRetentionPolicy.setVisible(MCPrivileges.can(6));
		menuSchedule.setVisible(MCPrivileges.can(8));
		menuDataset.setVisible(MCPrivileges.can(7));
		menuPlugin.setVisible(MCPrivileges.can(52));
		menuConnectEMC.setVisible(MCPrivileges.can(63));
		
		// Profiles follow the same rule with their own code.
		miProfiles.setEnabled(MCPrivileges.can(57));
		miProfiles.setVisible(MCPrivileges.can(57));
		
		
		// The non-short-circuit & checks all seven items, and the condition is true only when
		// every one is hidden. For example, if can returns false for all seven codes, the Tools
		// menu itself is hidden; if only code 54 passes, just the reports item shows and the menu
		// stays visible. The else branch shows again a menu hidden by an earlier call.
		if( // hide the menu when none of its items is visible
				  !menuDataset.isVisible()
		        & !menuSchedule.isVisible() 
		        & !menuRetentionPolicy.isVisible() 
		        & !menuPlugin.isVisible()
		        & !miProfiles.isVisible()
		        & !menuReports.isVisible()
		        & !menuConnectEMC.isVisible()
				)
			setVisible(false);
		else
			setVisible(true);
	}
}
