/*
 * Gathers the label, tooltip and choice-list values used for group and client settings.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.OvertimeOptionEnum;

import java.util.Vector;

public interface GroupStringConstants {
  
    public static final String DISABLED = "Disabled";
    public static final String OVERRIDE_SCH = "Override Schedule";
    public static final String RUN_NEXT = "Run Next Backup Once";
    public static final String SKIP_NEXT = "Skip Next Backup";
    
    /**
     * Each tooltip pairs with the label above it that has the same name after TT_, such as
     * TT_RUN_NEXT with RUN_NEXT.
     */
    public static final String TT_RUN_NEXT = "Only the next scheduled backup will be performed and the schedule will be disabled afterward.";
    public static final String TT_SKIP_NEXT = "The next scheduled backup will be skipped and will resume at the following scheduled backup.";
    public static final String TT_OVERRIDE_SCH = "Check if want to be able to Skip Next or Run Once.";

	public static final String SELECT_DATASET = "Select an Existing Dataset:";
	public static final String SELECT_SCH = "Select an Existing Schedule:";
	public static final String SELECT_RP = "Select an Existing Retention Policy:";

    public static final String APPLY_CHANGE = "Apply change";
    /**
     * Index 0 leaves a value alone and index 1 applies it, so code can compare the selection
     * against APPLY_CHANGE. The double-brace initializer makes an anonymous Vector subclass; final
     * fixes only the reference, so any holder can still change the contents.
     */
    public static final Vector<String> vCmbValues = new Vector<String>() {{ add("Don't change"); add(APPLY_CHANGE); }};

    public static final String CLIENT_DISABLE = "Disable all backups";
    public static final String CLIENT_ACTIVATE = "Activated";
    public static final String CLIENT_SCC_BACKUPS = "Allow client initiated backups";
    public static final String CLIENT_FILE_SEL_SCC_BACKUPS = "Allow file selection on client initiated backups";
    /**
     * Both quota labels give megabytes as the unit.
     */
    public static final String CLIENT_HARD_QUOTA = "Hard limit (MB)";
    public static final String CLIENT_SOFT_QUOTA = "Soft limit (MB)";
    /**
     * Entries run in this order, index 0 NEVER through index 3 ALWAYS, built in the same
     * double-brace form as vCmbValues.
     */
    public static final Vector<OvertimeOptionEnum> vOvertimeOptions = new Vector<OvertimeOptionEnum>()
    {{ add(OvertimeOptionEnum.NEVER); add(OvertimeOptionEnum.NEXT); 
       add(OvertimeOptionEnum.NEXT_SUCCESS); add(OvertimeOptionEnum.ALWAYS); }};
    public static final String CLIENT_ENCRYPTION = "Override group encryption to";
	public static final String OVERRIDE_GROUP_RP = "Override group retention policy";

	public static final String ALLOW_CLIENT_ADD_TO_DATASET = "Allow additions to source data";
	public static final String ALLOW_CLIENT_OVERRIDE_SCHEDULE = "Allow override of group's daily schedule";

	public static final String MODIFY_PARMS = "Modify properties and select to apply changes:";

}
