/*
 * Holds the disable flags being edited for one plugin build, as a single shared instance handed
 * out by getInstance. A dialog calls reset, then set to load the flags from a PluginBuild, and
 * changes single flags through the setters as the user clicks. Finally it calls setDescriptor to
 * copy every flag back into the build.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import com.fendalio.mc.cr.PluginBuild;

public class EditPluginBean {

	/**
	 * Flags start true except sccRegistrationDisabled; reset clears all seven to false, and set
	 * overwrites them from a build.
	 */
	protected boolean disabled = true;
	protected boolean disableBackup = true;
	protected boolean disableRestore = true;
	protected boolean disableValidate = true;
	protected boolean disableBrowse = true;
	protected boolean sccBackupsDisabled = true;
	protected boolean sccRegistrationDisabled = false;

	/**
	 * Created lazily by getInstance and then shared by every caller, so state left by one dialog
	 * stays until the next reset or set.
	 */
	protected static EditPluginBean _instance = null;
	
	protected EditPluginBean() {
		
	}
	
	/**
	 * Returns Object, so callers cast the result to EditPluginBean.
	 */
	public static Object getInstance() {
		if (null == _instance) 
			_instance = new EditPluginBean();
		
		return _instance;
	}
	
	public void reset() {
		sccRegistrationDisabled = false;
		disabled = false;
		disableBackup = false;
		disableRestore = false;
		disableValidate = false;
		disableBrowse = false;
		sccBackupsDisabled = false;
	}

	public void setDisabled(boolean b) {
		disabled = b;
	}
	public void setDisableBrowse(boolean b) {
		disableBrowse = b;
	}

	public void setDisableBackup(boolean b) {
		disableBackup = b;
	}

	public void setDisableRestore(boolean b) {
		disableRestore = b;
	}

	public void setDisableValidate(boolean b) {
		disableValidate = b;
	}

	public boolean getIsDisabled() {
		return disabled;
	}

	public boolean getDisableBrowse() {
		return disableBrowse;
	}

	public boolean getDisableBackup() {
		return disableBackup;
	}

	public boolean getDisableRestore() {
		return disableRestore;
	}

	public boolean getDisableValidate() {
		return disableValidate;
	}

	public void setSCCBackupsDisabled(boolean b) {
		sccBackupsDisabled = b;
	}

	public boolean getSCCBackupsDisabled() {
		return sccBackupsDisabled;
	}

	public void set(PluginBuild d) {
		disabled = d.getIsDisabled();
		disableBrowse = d.getBrowseDisabled();
		disableBackup = d.getBackupDisabled();
		disableRestore = d.getRestoreDisabled();
		disableValidate =  d.getValidateDisabled();		
		sccBackupsDisabled = d.getSCCBackupsDisabled();
		sccRegistrationDisabled = d.getSCCRegistrationDisabled();
	}

	/**
	 * Mirror of set: writes the same seven flags back, including sccRegistrationDisabled, which
	 * only set or its own setter changes.
	 */
	public void setDescriptor(PluginBuild d) {
		d.setDisabled(disabled);
		d.setDisableRestore(disableRestore);
		d.setDisableValidate(disableValidate);
		d.setDisableBackup(disableBackup);
		d.setDisableBrowse(disableBrowse);
		d.setSCCBackupsDisabled(sccBackupsDisabled);
		d.setSCCRegistrationDisabled(sccRegistrationDisabled);
	}
	
	public void setSCCRegistrationDisabled(boolean b) {
		sccRegistrationDisabled = b;
	}
	
	public boolean getSCCRegistrationDisabled() {
		return sccRegistrationDisabled;
	}

}
