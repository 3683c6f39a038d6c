/*
 * Enables and disables the backup list console's buttons, menu items and popup menu items to match
 * the current selection or activity. Each nested State switches whole widget groups on or off
 * through the static helpers inherited from StateDelegator, then turns single widgets back on or
 * off. The group arrays and state objects are static and shared. StateDelegator.setActionsState
 * runs the chosen state first and setPrivileges after it, so privileges can only turn off what a
 * state turned on, never the reverse. The arrays read UnscheduledBackupFrame's static fields when
 * this class is initialized, so those widgets must exist by then or setEnabled fails on null.
 */
package com.fendalio.mc.gui.console;

import java.awt.Component;

public class SnapupRestoreStateDelegator extends StateDelegator {

	/**
	 * Enables every backup/restore action except the three restore-start widgets, and disables all
	 * manage and instant-restore widgets.
	 */
	private static class SnapupState implements State {

		@Override
		public void setActionsState() {

			allOn(brActionWidgets);

			// brActionWidgets also holds both instant-restore menu items, so allOff(irWidgets)
			// must run after allOn or those items stay enabled.
			allOff(manageWidgets);
			allOff(irWidgets);
			off (UnscheduledBackupFrame.btnRestore, UnscheduledBackupFrame.miStartRestore, UnscheduledBackupFrame.pmiStartRestore);
		}
	}

	/**
	 * Mirrors SnapupState with the same groups and order, but it disables the three backup-start
	 * widgets instead of the restore ones.
	 */
	private static class RestoreState implements State {

		@Override
		public void setActionsState() {

			allOn(brActionWidgets);

			allOff(manageWidgets);
			allOff(irWidgets);
			off (UnscheduledBackupFrame.btnStartBU, UnscheduledBackupFrame.miBackupNow, UnscheduledBackupFrame.pmiBackupNow);
		}
	}

	/**
	 * irWidgets is not switched here, but its items are also in brActionWidgets, so they go off
	 * too.
	 */
	private static class NoBackupSelectedState implements State {

		@Override
		public void setActionsState() {

			allOff(brActionWidgets);
			allOff(manageWidgets);
		}

	}

	/**
	 * This state delegator comes into play when
	 * allowManageRemoteBackupsAtSourceIs is set to
	 * false. We want the ONLY action able to be taken
	 * when false is to view the backup list focused on
	 * a clients backups (view stats).
	 */
	private static class AllowManageRemoteBackupsAtSourceIsFalseSelectedState implements State {

		@Override
		public void setActionsState() {

			allOff(brActionWidgets);
			allOff(manageWidgets);
			
			// The view-stats menu and popup items are the only widgets left on. setPrivileges
			// never touches them.
			on(UnscheduledBackupFrame.miViewStats, UnscheduledBackupFrame.pmiViewStats);

		}

	}

	/**
	 * All 13 manage widgets go on. setPrivileges then disables any whose privilege is missing.
	 */
	private static class SingleBackupSelectedState implements State {

		@Override
		public void setActionsState() {

			allOff(brActionWidgets);
			allOn(manageWidgets);

		}

	}
	
	private static class ViewOnlyBackupSelectedState implements State {

		@Override
		public void setActionsState() {

			allOff(brActionWidgets);
			allOn(manageWidgets);

			// Leaves 5 of the 13 manage widgets on: the three validate widgets and the two
			// view-stats items.
			off(UnscheduledBackupFrame.btnDelete);
			off(UnscheduledBackupFrame.btnChangeDate);
			off(UnscheduledBackupFrame.miChangeExDate);
			off(UnscheduledBackupFrame.pmiChangeExDate);
			off(UnscheduledBackupFrame.miDelete);
			off(UnscheduledBackupFrame.pmiDelete);
			off(UnscheduledBackupFrame.miChangeRecurrence);
			off(UnscheduledBackupFrame.pmiChangeRecurrence);

		}

	}

	/**
	 * Enables exactly the eight widgets ViewOnlyBackupSelectedState disables, so validate and
	 * view-stats stay off here.
	 */
	private static class MultipleBackupSelectedState implements State {

		@Override
		public void setActionsState() {

			allOff(brActionWidgets);
			allOff(manageWidgets);

			on(UnscheduledBackupFrame.btnDelete);
			on(UnscheduledBackupFrame.btnChangeDate);
			on(UnscheduledBackupFrame.miChangeExDate);
			on(UnscheduledBackupFrame.pmiChangeExDate);
			on(UnscheduledBackupFrame.miDelete);
			on(UnscheduledBackupFrame.pmiDelete);
			on(UnscheduledBackupFrame.miChangeRecurrence);
			on(UnscheduledBackupFrame.pmiChangeRecurrence);
		}

	}

	/**
	 * Touches only the two instant-restore items, so every other widget keeps whatever the
	 * previous state set.
	 */
	private static class InstantRestoreState implements State {

		@Override
		public void setActionsState() {

			allOn(irWidgets);
		}
	}

	private static class NoInstantRestoreState implements State {

		@Override
		public void setActionsState() {

			allOff(irWidgets);
		}
	}

	/**
	 * Each widget is disabled when its privilege code is missing: 43 gates change-date and
	 * recurrence, 42 gates delete, 44 gates validate. Nothing is enabled here, so a widget a state
	 * turned off stays off even when allowed.
	 */
	@Override
	public void setPrivileges() {
		if (!MCPrivileges.can(43)) {
			off(UnscheduledBackupFrame.miChangeExDate);
		}
		if (!MCPrivileges.can(43)) {
			off(UnscheduledBackupFrame.miChangeRecurrence);
		}
		if (!MCPrivileges.can(42)) {
			off(UnscheduledBackupFrame.miDelete);
		}
		if (!MCPrivileges.can(44)) {
			off(UnscheduledBackupFrame.miValidateSnapset);
		}
		if (!MCPrivileges.can(43)) {
			off(UnscheduledBackupFrame.pmiChangeExDate);
		}
		if (!MCPrivileges.can(43)) {
			off(UnscheduledBackupFrame.pmiChangeRecurrence);
		}
		if (!MCPrivileges.can(42)) {
			off(UnscheduledBackupFrame.pmiDelete);
		}
		if (!MCPrivileges.can(44)) {
			off(UnscheduledBackupFrame.pmiValidateSnapset);
		}
		if (!MCPrivileges.can(43)) {
			off(UnscheduledBackupFrame.btnChangeDate);
		}
		if (!MCPrivileges.can(42)) {
			off(UnscheduledBackupFrame.btnDelete);
		}
		if (!MCPrivileges.can(44)) {
			off(UnscheduledBackupFrame.btnValidate);
		}
	}

	/**
	 * Created on the first call. Later calls return that same object.
	 */
	public static SnapupRestoreStateDelegator getInstance() {
		if (delegator == null) {
			delegator = new SnapupRestoreStateDelegator();
		}
		return delegator;
	}

	private SnapupRestoreStateDelegator() {

	}

	public static SnapupRestoreStateDelegator delegator = null;

	/**
	 * The state objects hold no fields, so one shared instance of each serves every caller.
	 */
	public static final State snapupState = new SnapupState();
	public static final State restoreState = new RestoreState();

	public static final State emptyState = new NoBackupSelectedState();
	public static final State singleBackupSelectedState = new SingleBackupSelectedState();
	public static final State multipleBackupSelectedState = new MultipleBackupSelectedState();
	public static final State viewOnlyBackupSelectedState = new ViewOnlyBackupSelectedState();

	public static final State instantRestoreState = new InstantRestoreState();
	public static final State noInstantRestoreState = new NoInstantRestoreState();

	// this is the state used if allowManageRemoteBackupsAtSourceIs is set to false
	public static final State allowManageRemoteBackupsAtSourceIsFalseState = new AllowManageRemoteBackupsAtSourceIsFalseSelectedState();
	
	static Component[] brActionWidgets = {
		UnscheduledBackupFrame.miViewActivity, UnscheduledBackupFrame.miCheckAll, UnscheduledBackupFrame.miUnCheckAll,
		UnscheduledBackupFrame.miPreviewList, UnscheduledBackupFrame.btnStartBU, UnscheduledBackupFrame.btnRestore,
		UnscheduledBackupFrame.btnViewActivity, UnscheduledBackupFrame.btnPreviewList, UnscheduledBackupFrame.btnCheckAll,
		UnscheduledBackupFrame.btnUnCheckAll, UnscheduledBackupFrame.miBackupNow, UnscheduledBackupFrame.miStartRestore,
		UnscheduledBackupFrame.miInstantRestore, UnscheduledBackupFrame.pmiStartRestore,
		UnscheduledBackupFrame.pmiInstantRestore, UnscheduledBackupFrame.pmiBackupNow, UnscheduledBackupFrame.pmiViewActivity,
		UnscheduledBackupFrame.pmiCheckAll, UnscheduledBackupFrame.pmiUnCheckAll, UnscheduledBackupFrame.pmiPreviewList };

	static Component[] manageWidgets = { UnscheduledBackupFrame.miChangeExDate, UnscheduledBackupFrame.miDelete,
		UnscheduledBackupFrame.miValidateSnapset, UnscheduledBackupFrame.miChangeRecurrence, UnscheduledBackupFrame.miViewStats,
		UnscheduledBackupFrame.pmiChangeExDate, UnscheduledBackupFrame.pmiDelete, UnscheduledBackupFrame.pmiValidateSnapset,
		UnscheduledBackupFrame.pmiChangeRecurrence, UnscheduledBackupFrame.pmiViewStats, UnscheduledBackupFrame.btnChangeDate,
		UnscheduledBackupFrame.btnDelete, UnscheduledBackupFrame.btnValidate };

	static Component[] irWidgets = { UnscheduledBackupFrame.miInstantRestore, UnscheduledBackupFrame.pmiInstantRestore };

}
