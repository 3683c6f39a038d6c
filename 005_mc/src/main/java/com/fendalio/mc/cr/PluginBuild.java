/*
 * Models one build of a plugin or client agent on top of its version-level record, adding a build
 * string, per-operation disable switches that the setters change only when the matching permission
 * is on, lists of related plugin numbers, and flag control groups filed by command name. Identity
 * is the cached key "pid:version:build", built in the constructor and rebuilt by resetKey, and
 * equals and hashCode compare it without regard to case. Flag groups enter through
 * addFlagControlGroup, are read back per command by getFlagControlGroups(cmd), and are flattened
 * into SnapFlag lists by the getDefault*Flags methods. getDocument and getDiffDocument write the
 * disable settings and comment as XML attributes, with a different attribute set for client
 * agents.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.util.MCException;

import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PluginBuild extends PluginVersion implements PluginCatalogConstants, Comparable {
    /**
     * Third part of the key; when it is "All" in any case, isDefault reports this build as the
     * default.
     */
    private String build;
    /**
     * Stays null until setMsgVer is called; it is not part of the key.
     */
    protected String msgVer = null;

    /**
     * Master switch. The constructor sets it to true while every other switch starts false, so a
     * new build begins disabled.
     */
    protected boolean disabled;
    protected boolean browseDisabled;
    protected boolean backupDisabled;
    protected boolean restoreDisabled;
    protected boolean validateDisabled;
    protected boolean sccBackupsDisabled;
    protected boolean mcAdhocBackupsDisabled;

    /**
     * The permissions start false, so each guarded setter below ignores its argument until the
     * matching permission is set. No error is raised when a change is ignored.
     */
    protected boolean canModifyDisable = false;
    protected boolean canModifyBrowse = false;
    protected boolean canModifyBackup = false;
    protected boolean canModifySCCBackup = false;
    protected boolean canModifyRestore = false;
    protected boolean canModifyValidate = false;

    /**
     * Written to XML only for client agents, and its setter has no permission check.
     */
    protected boolean sccRegistrationDisabled;

    protected boolean isUserAdded = false;
    protected boolean isBuildAll = false;

    /**
     * Plugin numbers are appended as given, so duplicates and insertion order are kept.
     */
    protected Vector<Integer> dependsUponList = new Vector<>();
    protected Vector<Integer> canRestoreWithList = new Vector<>();

    /**
     * There is one list per command name, and addFlagControlGroup picks the list from the group's
     * command.
     */
    protected Vector<FlagControlGroup> vSnapupCommands = new Vector<>();
    protected Vector<FlagControlGroup> vRestoreCommands = new Vector<>();
    private Vector<FlagControlGroup> vBrowseCommands = new Vector<>();
    protected Vector<FlagControlGroup> vValidateCommands = new Vector<>();
    protected Vector<FlagControlGroup> vReplConfigCommands = new Vector<>();

    protected boolean canModifyExtendedCancelTimeout = false;
    protected boolean extendedCancelTimeout = false;

    /**
     * Cached copy of getKey(pid, version, build). It must be refreshed through resetKey whenever
     * one of those parts changes, because equals and hashCode read only this field.
     */
    private String key;

    protected boolean isObsolete = false;
    protected String obsoleteComment = null;

    /**
     * Only the build-level switches are set here. The permissions, lists and obsolete state keep
     * their field defaults.
     */
    public PluginBuild(Integer pidNumber, String sKind, String sDescription, String sContent,
                       EncryptionModeEnum eEncryptionMode, String version, String build) {

        super(pidNumber, sKind, sDescription, sContent, eEncryptionMode, version);

        disabled = true;
        this.browseDisabled = false;
        this.backupDisabled = false;
        this.restoreDisabled = false;
        this.validateDisabled = false;
        this.sccBackupsDisabled = false;
        this.sccRegistrationDisabled = false;
        this.mcAdhocBackupsDisabled = false;

        this.build = build;
        // For example, pid 12, version "3.1" and build "7" give the key "12:3.1:7".
        this.key = getKey(pidNumber, version, build);

    }

    /**
     * Rebuilds the key from the current pid number, the inherited version field and the build, so
     * call it after changing any of them. setBuild already does this.
     */
    public void resetKey() {
        this.key = getKey(getPIDNumber(), version, build);
    }

    /**
     * The superclass copies the version-level state first, then update copies the build-level
     * state over it.
     */
    public PluginBuild(PluginBuild bld) {
        super(bld);
        this.update(bld);
    }

    /**
     * Copies every build-level field from the source except msgVer. The lists are copied into new
     * Vectors, so adding to this build's lists leaves the source's lists unchanged, but the
     * Integer and FlagControlGroup elements are shared.
     */
    public void update(PluginBuild pibCopyMe) {

        this.build = pibCopyMe.build;

        this.isObsolete = pibCopyMe.isObsolete;
        this.obsoleteComment = pibCopyMe.obsoleteComment;

        this.disabled = pibCopyMe.disabled;
        this.browseDisabled = pibCopyMe.browseDisabled;
        this.backupDisabled = pibCopyMe.backupDisabled;
        this.restoreDisabled = pibCopyMe.restoreDisabled;
        this.validateDisabled = pibCopyMe.validateDisabled;
        this.sccBackupsDisabled = pibCopyMe.sccBackupsDisabled;
        this.mcAdhocBackupsDisabled = pibCopyMe.mcAdhocBackupsDisabled;

        this.canModifyDisable = pibCopyMe.canModifyDisable;
        this.canModifyBrowse = pibCopyMe.canModifyBrowse;
        this.canModifyBackup = pibCopyMe.canModifyBackup;
        this.canModifySCCBackup = pibCopyMe.canModifySCCBackup;
        this.canModifyRestore = pibCopyMe.canModifyRestore;
        this.canModifyValidate = pibCopyMe.canModifyValidate;

        this.backupSupported = pibCopyMe.backupSupported;
        this.restoreSupported = pibCopyMe.restoreSupported;
        this.validateSupported = pibCopyMe.validateSupported;
        this.browseSupported = pibCopyMe.browseSupported;

        this.supportsExclusion = pibCopyMe.supportsExclusion;
        this.supportsInclusion = pibCopyMe.supportsInclusion;
        this.supportsCLOptions = pibCopyMe.supportsCLOptions;

        this.requiresAltPidForBackup = pibCopyMe.requiresAltPidForBackup;
        this.requiresAltPidForImgRestore = pibCopyMe.requiresAltPidForImgRestore;
        this.requiresAltPidForGranularRestore = pibCopyMe.requiresAltPidForGranularRestore;
        this.requiresAltPidForApplicationRestore = pibCopyMe.requiresAltPidForApplicationRestore;

        this.customActionTag = pibCopyMe.customActionTag;

        this.simulRestoreWorkorders = pibCopyMe.simulRestoreWorkorders;
        this.simulBackupWorkorders = pibCopyMe.simulBackupWorkorders;
        this.simulTotalWorkorders = pibCopyMe.simulTotalWorkorders;

        this.chooseClientForImgRestoreFirst = pibCopyMe.chooseClientForImgRestoreFirst;
        this.chooseClientForGranularRestoreFirst = pibCopyMe.chooseClientForGranularRestoreFirst;
        this.chooseClientForApplicationRestoreFirst = pibCopyMe.chooseClientForApplicationRestoreFirst;
        this.isUserAdded = pibCopyMe.isUserAdded;
        this.isBuildAll = pibCopyMe.isBuildAll;

        this.dependsUponList = new Vector<>(pibCopyMe.dependsUponList);
        this.canRestoreWithList = new Vector<>(pibCopyMe.canRestoreWithList);

        // The key is taken verbatim from the source rather than rebuilt through resetKey, so both
        // objects end up equal and with the same hash.
        this.key = pibCopyMe.key;

        this.sccRegistrationDisabled = pibCopyMe.sccRegistrationDisabled;

        // Each call returns the source's own list for that command, and the lists are copied into
        // new Vectors below.
        Vector<FlagControlGroup> vSnapup = pibCopyMe.getFlagControlGroups("snapup");
        Vector<FlagControlGroup> vRestore = pibCopyMe.getFlagControlGroups("restore");
        Vector<FlagControlGroup> vBrowse = pibCopyMe.getFlagControlGroups("browse");
        Vector<FlagControlGroup> vValidate = pibCopyMe.getFlagControlGroups("validate");
        Vector<FlagControlGroup> vReplConfig = pibCopyMe.getFlagControlGroups("repl_config");

        // When a source list is null, this build keeps its current list. In the copy constructor
        // that is the empty list from the field initializer.
        if (null != vSnapup) this.vSnapupCommands = new Vector<>(vSnapup);
        if (null != vRestore) this.vRestoreCommands = new Vector<>(vRestore);
        if (null != vBrowse) this.vBrowseCommands = new Vector<>(vBrowse);
        if (null != vValidate) this.vValidateCommands = new Vector<>(vValidate);
        if (null != vReplConfig) this.vReplConfigCommands = new Vector<>(vReplConfig);

        this.canModifyExtendedCancelTimeout = pibCopyMe.canModifyExtendedCancelTimeout;
        this.extendedCancelTimeout = pibCopyMe.extendedCancelTimeout;

    }

    public String getKey() {
        return key;
    }

    /**
     * Boxed overload: a null num prints as "null", so getKey(null, "1", "2") gives "null:1:2".
     */
    public static String getKey(Integer num, String version, String build) {
        return num + ":" + version + ":" + build;
    }

    /**
     * Primitive overload, so int callers build the same key without boxing.
     */
    public static String getKey(int num, String version, String build) {
        return num + ":" + version + ":" + build;
    }

    public void addDependsUpon(Integer pidNumber) {
        dependsUponList.add(pidNumber);
    }

    public void addCanRestoreWith(Integer pidNumber) {
        canRestoreWithList.add(pidNumber);
    }

    public Vector<Integer> getDependsUpon() {
        return dependsUponList;
    }

    public Vector<Integer> getCanRestore() {
        return canRestoreWithList;
    }

    /**
     * Takes effect only when canModifyDisable is true, and is otherwise a silent no-op.
     */
    public void setDisabled(boolean b) {
        if (canModifyDisable) {
            disabled = b;
        }
    }

    /**
     * Returns the same field as getIsDisabled.
     */
    public boolean getDisabled() {
        return disabled;
    }

    /**
     * Like the other guarded setters, this ignores the call unless its canModify flag is set.
     */
    public void setDisableBrowse(boolean b) {
        if (canModifyBrowse)
            this.browseDisabled = b;
    }

    public void setDisableBackup(boolean b) {
        if (canModifyBackup)
            this.backupDisabled = b;
    }

    public void setDisableRestore(boolean b) {
        if (canModifyRestore)
            this.restoreDisabled = b;
    }

    public void setDisableValidate(boolean b) {
        if (canModifyValidate)
            this.validateDisabled = b;
    }

    public boolean getIsDisabled() {
        return disabled;
    }

    public boolean getBackupDisabled() {
        return backupDisabled;
    }

    public boolean getRestoreDisabled() {
        return restoreDisabled;
    }

    public boolean getValidateDisabled() {
        return validateDisabled;
    }

    public boolean getBrowseDisabled() {
        return browseDisabled;
    }

    public boolean getSCCBackupsDisabled() {
        return sccBackupsDisabled;
    }

    /**
     * Gated by canModifySCCBackup, the same as setDisableSCCBackups below.
     */
    public void setSCCBackupsDisabled(boolean b) {
        if (canModifySCCBackup)
            sccBackupsDisabled = b;
    }

    public boolean getSCCRegistrationDisabled() {
        return sccRegistrationDisabled;
    }

    /**
     * Assigns without any permission check.
     */
    public void setSCCRegistrationDisabled(boolean b) {
        sccRegistrationDisabled = b;
    }

    public void setDisableSCCBackups(boolean b) {
        if (canModifySCCBackup)
            sccBackupsDisabled = b;
    }

    /**
     * Rebuilds the key because the build is part of it. Since hashCode depends on the key, change
     * the build before placing the object in a hashed collection, not while it is inside one.
     */
    public void setBuild(String s) {
        this.build = s;
        resetKey();
    }

    public String getBuild() {
        return build;
    }

    public void setIsObsolete(boolean b) {
        this.isObsolete = b;
    }

    public boolean getIsObsolete() {
        return this.isObsolete;
    }

    public void setIsBuildAll(boolean b) {
        this.isBuildAll = b;
    }

    public boolean getIsBuildAll() {
        return this.isBuildAll;
    }

    /**
     * Compares ignoring case, so "ALL" and "all" both count as default. The build must be non-null
     * here.
     */
    public boolean isDefault() {
        return build.equalsIgnoreCase("All");
    }

    public boolean getMCAdhocBackupsDisabled() {
        return mcAdhocBackupsDisabled;
    }

    /**
     * Assigns without any permission check, like setSCCRegistrationDisabled.
     */
    public void setMCAdhocBackupsDisabled(boolean b) {
        mcAdhocBackupsDisabled = b;
    }

    public boolean getIsUserAdded() {
        return isUserAdded;
    }

    public void setIsUserAdded(boolean b) {
        isUserAdded = b;
    }

    public void setObsoleteComment(String s) {
        obsoleteComment = s;
    }

    public String getObsoleteComment() {
        return obsoleteComment;
    }

    public void setCanModifyBrowse(boolean b) {
        canModifyBrowse = b;
    }

    public boolean getCanModifyBrowse() {
        return canModifyBrowse;
    }

    public boolean getCanModifyDisable() {
        return canModifyDisable;
    }

    public void setCanModifyDisable(boolean b) {
        canModifyDisable = b;
    }

    public void setCanModifyRestore(boolean b) {
        canModifyRestore = b;
    }

    public boolean getCanModifyRestore() {
        return canModifyRestore;
    }

    public void setCanModifyValidate(boolean b) {
        canModifyValidate = b;
    }

    public boolean getCanModifyValidate() {
        return canModifyValidate;
    }

    public void setCanModifyBackup(boolean b) {
        canModifyBackup = b;
    }

    public boolean getCanModifyBackup() {
        return canModifyBackup;
    }

    public void setCanModifySCCBackup(boolean b) {
        canModifySCCBackup = b;
    }

    public boolean getCanModifySCCBackup() {
        return canModifySCCBackup;
    }

    public void setCanModifySCCRegistration(boolean b) {
    }

    public boolean getCanModifySCCRegistration() {
        return false;
    }

    /**
     * Appends the build-level settings after the superclass text as space-separated name/value
     * pairs. The two plugin-number lists print through Vector.toString, for example "[3, 5]".
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append(super.toString());
        buf.append(" build: " + build);
        buf.append(" isObsolete:" + isObsolete);
        buf.append(" disabled:" + disabled);
        buf.append(" browseDisabled:" + this.browseDisabled);
        buf.append(" backupDisabled:" + backupDisabled);
        buf.append(" restoreDisabled:" + restoreDisabled);
        buf.append(" validateDisabled:" + validateDisabled);
        buf.append(" sccBackupsDisabled:" + sccBackupsDisabled);
        buf.append(" mcAdhocBackupsDisabled:" + mcAdhocBackupsDisabled);
        buf.append(" backupSupported:" + backupSupported);
        buf.append(" restoreSupported:" + restoreSupported);
        buf.append(" validateSupported:" + validateSupported);
        buf.append(" browseSupported:" + browseSupported);
        buf.append(" supportsExclusion:" + supportsExclusion);
        buf.append(" supportsInclusion:" + supportsInclusion);
        buf.append(" supportsCLOptions:" + supportsCLOptions);
        buf.append(" requiresAltPidForBackup: " + requiresAltPidForBackup);
        buf.append(" requiresAltPidForImgRestore: " + requiresAltPidForImgRestore);
        buf.append(" requiresAltPidForGranularRestore: " + requiresAltPidForGranularRestore);
        buf.append(" requiresAltPidForApplicationRestore: " + requiresAltPidForApplicationRestore);
        buf.append(" customActionTag: " + customActionTag);
        buf.append(" simulRestoreWorkorders: " + simulRestoreWorkorders);
        buf.append(" simulBackupWorkorders: " + simulBackupWorkorders);
        buf.append(" simulTotalWorkorders: " + simulTotalWorkorders);
        buf.append(" chooseClientForImgRestoreFirst: " + chooseClientForImgRestoreFirst);
        buf.append(" chooseClientForGranularRestoreFirst: " + chooseClientForGranularRestoreFirst);
        buf.append(" chooseClientForApplicationRestoreFirst: " + chooseClientForApplicationRestoreFirst);
        buf.append(" dependencies: " + dependsUponList.toString());
        buf.append(" restores: " + canRestoreWithList.toString());
        buf.append(" canModifyBrowse: " + canModifyBrowse);
        buf.append(" canModifyBackup: " + canModifyBackup);
        buf.append(" canModifySCCBackup: " + canModifySCCBackup);
        buf.append(" canModifyRestore: " + canModifyRestore);
        buf.append(" canModifyValidate: " + canModifyValidate);
        buf.append(" isBuildAll:" + isBuildAll);
        buf.append(" sccRegistrationDisabled:" + sccRegistrationDisabled);
        buf.append(" extencedCancelTimeout: " + extendedCancelTimeout);        
        return buf.toString();
    }

    /**
     * Matches the command exactly and with case. A group whose command is none of the five names
     * is dropped without notice, and a null command throws NullPointerException.
     */
    public void addFlagControlGroup(FlagControlGroup cg) {
        String cmd = cg.getCommand();

        if (cmd.equals("snapup")) {
            vSnapupCommands.add(cg);
        } else if (cmd.equals("restore")) {
            vRestoreCommands.add(cg);
        } else if (cmd.equals("browse")) {
            vBrowseCommands.add(cg);
        } else if (cmd.equals("validate")) {
            vValidateCommands.add(cg);
        } else if (cmd.equals("repl_config")) {
            vReplConfigCommands.add(cg);
        }
    }

    /**
     * Concatenates the lists in the fixed order snapup, restore, browse, validate, repl_config
     * into a new Vector. Changing the returned Vector leaves these lists alone, but its group
     * objects are shared.
     */
    public Vector<FlagControlGroup> getFlagControlGroups() {
        Vector<FlagControlGroup> v = new Vector<>();

        if (null != vSnapupCommands) v.addAll(vSnapupCommands);
        if (null != vRestoreCommands) v.addAll(vRestoreCommands);
        if (null != vBrowseCommands) v.addAll(vBrowseCommands);
        if (null != vValidateCommands) v.addAll(vValidateCommands);
        if (null != vReplConfigCommands) v.addAll(vReplConfigCommands);

        return v;
    }

    // pass-in boolean to know if should include ONLY non-empty values
    // or should include ALL default values no matter what
    public Vector<SnapFlag> getDefaultSnapupFlags(boolean bIncludeAllFlags) {
        // Walks the snapup groups in list order and appends each group's flattened flags,
        // including those of nested groups.
        Vector<SnapFlag> v = new Vector<>();

        Iterator it = vSnapupCommands.iterator();
        while (it.hasNext()) {
            FlagControlGroup grp = (FlagControlGroup) it.next();
            Vector<SnapFlag> gv = getDefaultFlagsForGroup(grp, bIncludeAllFlags);
            v.addAll(gv);
        }

        return v;
    }

    /**
     * Recursive: each group's nested groups are flattened first, then its own flags are appended.
     * For example, group A with flag f1 and child group B with flag f2 yields [f2, f1]. The
     * nested-group list must be non-null, or the for-each throws NullPointerException.
     */
    private Vector<SnapFlag> getDefaultFlagsForGroup(FlagControlGroup grp, boolean bIncludeAllFlags) {
        Vector<SnapFlag> v = new Vector<>();

        Vector vFlags = grp.getFlags();

        Vector<FlagControlGroup> vGroups = grp.getFlagControlGroups();
        for(FlagControlGroup cgrp : vGroups) {
            Vector<SnapFlag> cgv = getDefaultFlagsForGroup(cgrp, bIncludeAllFlags);
            v.addAll(cgv);
        }

        Iterator jt = vFlags.iterator();
        while (jt.hasNext()) {
            // The flag Vector is raw, so each element is cast and must be a PluginFlag.
            PluginFlag pf = (PluginFlag) jt.next();
            int pid = pf.getPluginNumber();
            String flag = pf.getName();
            String value = pf.getValue();
            String flagid = pf.getID();
            String flagType = pf.getType();
            int altPID = pf.getAlternatePluginNumber();

            // The flag's value fills both value arguments of SnapFlag. When bIncludeAllFlags is
            // false, flags with a null or empty value are skipped.
            if (bIncludeAllFlags)
                v.add(new SnapFlag(pid, flagType, flag, value, flagid, value, altPID));
            else {
                if (null != value && !value.equals(""))
                    v.add(new SnapFlag(pid, flagType, flag, value, flagid, value, altPID));
            }
        }

        return v;
    }

    /**
     * Same flattening as the snapup version, applied to the restore groups.
     */
    public Vector<SnapFlag> getDefaultRestoreFlags(boolean bIncludeAllFlags) {
        Vector<SnapFlag> v = new Vector<>();

        Iterator it = vRestoreCommands.iterator();
        while (it.hasNext()) {
            FlagControlGroup grp = (FlagControlGroup) it.next();
            Vector<SnapFlag> gv = getDefaultFlagsForGroup(grp, bIncludeAllFlags);
            v.addAll(gv);
        }

        return v;
    }

    /**
     * Same flattening, applied to the validate groups.
     */
    public Vector<SnapFlag> getDefaultValidateFlags(boolean bIncludeAllFlags) {
        Vector<SnapFlag> v = new Vector<>();

        Iterator it = vValidateCommands.iterator();
        while (it.hasNext()) {
            FlagControlGroup grp = (FlagControlGroup) it.next();
            Vector<SnapFlag> gv = getDefaultFlagsForGroup(grp, bIncludeAllFlags);
            v.addAll(gv);
        }

        return v;
    }

    /**
     * Unlike the other getDefault methods, this does not recurse into nested groups: only each
     * top-level browse group's own flags are read. It also passes each flag's command to SnapFlag.
     */
    public Vector<SnapFlag> getDefaultBrowseFlags(boolean bIncludeAllFlags) {
        Vector<SnapFlag> v = new Vector<>();

        Iterator it = vBrowseCommands.iterator();
        while (it.hasNext()) {
            FlagControlGroup grp = (FlagControlGroup) it.next();
            Vector vFlags = grp.getFlags();
            Iterator jt = vFlags.iterator();
            while (jt.hasNext()) {
                PluginFlag pf = (PluginFlag) jt.next();
                int pid = pf.getPluginNumber();
                String flag = pf.getName();
                String value = pf.getValue();
                String flagid = pf.getID();
                String flagType = pf.getType();

                int altPID = pf.getAlternatePluginNumber();

                if (bIncludeAllFlags)
                    v.add(new SnapFlag(pid, flagType, flag, value, flagid, value, altPID, pf.getCommand()));
                else {
                    if (null != value && !value.equals(""))
                        v.add(new SnapFlag(pid, flagType, flag, value, flagid, value, altPID, pf.getCommand()));
                }
            }
        }

        return v;
    }

    /**
     * Returns the live list, not a copy, so anything a caller adds goes straight into this build.
     * The match is exact and case-sensitive, and an unknown command returns null.
     */
    public Vector<FlagControlGroup> getFlagControlGroups(String cmd) {

        if (cmd.equals("snapup")) {
            return vSnapupCommands;
        } else if (cmd.equals("restore")) {
            return vRestoreCommands;
        } else if (cmd.equals("browse")) {
            return vBrowseCommands;
        } else if (cmd.equals("validate")) {
            return vValidateCommands;
        } else if (cmd.equals("repl_config")) {
            return vReplConfigCommands;
        }

        return null;
    }

    // builds an "agent" or "plugin" root with a "properties" child holding
    // id, version and build; unless bIdOnly, also the disable settings and comment
    public Document getDocument(boolean bIdOnly) {

        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

            Element root;

            // Whether this is a client agent decides both the root name here and which disable
            // attributes are written below.
            if (isClientAgent())
                root = doc.createElement("agent");
            else
                root = doc.createElement("plugin");

            doc.appendChild(root);

            Element child = doc.createElement("properties");
            child.setAttribute("id", getPIDNumber().toString());
            child.setAttribute("version", getVersion());
            child.setAttribute("build", getBuild());
            root.appendChild(child);

            if (!bIdOnly) {
                // Plugins get five disable attributes, while agents get only the activation
                // switch. The master disabled flag and mcAdhocBackupsDisabled are never written.
                if (!isClientAgent()) {
                    child.setAttribute("disableClientInitiatedBackups", sccBackupsDisabled ? "yes" : "no");
                    child.setAttribute("disableScheduledBackups", backupDisabled ? "yes" : "no");
                    child.setAttribute("disableRestore", restoreDisabled ? "yes" : "no");
                    child.setAttribute("disableBrowse", browseDisabled ? "yes" : "no");
                    child.setAttribute("disableValidate", validateDisabled ? "yes" : "no");
                } else {
                    child.setAttribute("disableClientInitiatedActivation", sccRegistrationDisabled ? "yes" : "no");
                }

                String comment = obsoleteComment;

                // A null obsolete comment is written as an empty attribute, so the attribute is
                // always present when settings are included.
                child.setAttribute("comment", (null != comment) ? comment : "");
            }
            return doc;
        } catch (Exception e) {
            MCException.logException(e);
        }

        return null;
    }

    // create xml document of the diff:
    // old values and new values of anything that was changed
    public Document getDiffDocument(PluginBuild orig) {

        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root;
            if (isClientAgent())
                root = doc.createElement("agent");
            else
                root = doc.createElement("plugin");

            doc.appendChild(root);

            Element child = doc.createElement("properties");
            child.setAttribute("id", getPIDNumber().toString());
            child.setAttribute("version", getVersion());
            child.setAttribute("build", getBuild());
            root.appendChild(child);

            // The attribute set is chosen by this object's kind, not by orig's.
            if (!isClientAgent()) {
                if (sccBackupsDisabled != orig.getSCCBackupsDisabled()) {
                    child.setAttribute("new-disableClientInitiatedBackups", sccBackupsDisabled ? "yes" : "no");
                    child.setAttribute("old-disableClientInitiatedBackups", orig.getSCCBackupsDisabled() ? "yes" : "no");
                }
                if (backupDisabled != orig.getBackupDisabled()) {
                    child.setAttribute("new-disableScheduledBackups", backupDisabled ? "yes" : "no");
                    child.setAttribute("old-disableScheduledBackups", orig.getBackupDisabled() ? "yes" : "no");
                }
                if (restoreDisabled != orig.getRestoreDisabled()) {
                    child.setAttribute("new-disableRestore", restoreDisabled ? "yes" : "no");
                    child.setAttribute("old-disableRestore", orig.getRestoreDisabled() ? "yes" : "no");
                }
                if (browseDisabled != orig.getBrowseDisabled()) {
                    child.setAttribute("new-disableBrowse", browseDisabled ? "yes" : "no");
                    child.setAttribute("old-disableBrowse", orig.getBrowseDisabled() ? "yes" : "no");
                }
                if (validateDisabled != orig.getValidateDisabled()) {
                    child.setAttribute("new-disableValidate", validateDisabled ? "yes" : "no");
                    child.setAttribute("old-disableValidate", orig.getValidateDisabled() ? "yes" : "no");
                }
            } else {
                if (sccRegistrationDisabled != orig.getSCCRegistrationDisabled()) {
                    child.setAttribute("new-disableClientInitiatedActivation", sccRegistrationDisabled ? "yes" : "no");
                    child.setAttribute("old-disableClientInitiatedActivation", orig.getSCCRegistrationDisabled() ? "yes" : "no");
                }
            }

            // A null comment counts as empty, so changing the comment from null to "" or back
            // produces no comment attributes.
            String newComment = (null == this.obsoleteComment) ? "" : this.obsoleteComment;
            String oldComment = (null == orig.getObsoleteComment()) ? "" : orig.getObsoleteComment();

            if (!newComment.equals(oldComment)) {
                child.setAttribute("new-comment", (null != newComment) ? newComment : "");
                child.setAttribute("old-comment", (null != oldComment) ? oldComment : "");
            }

            return doc;
        } catch (Exception e) {
            MCException.logException(e);
        }

        return null;
    }

    /**
     * Unlike the disable setters, this assigns without checking canModifyExtendedCancelTimeout.
     */
    public void setExtendedCancelTimeout(boolean b) {
        this.extendedCancelTimeout = b;
    }

    public void setCanModifyExtendedCancelTimeout(boolean b) {
        this.canModifyExtendedCancelTimeout = b;
    }

    public boolean getExtendedCancelTimeout() {
        return this.extendedCancelTimeout;
    }

    public boolean getCanModifyExtendedCancelTimeout() {
        return this.canModifyExtendedCancelTimeout;
    }

    // compared by key so builds can be looked up in hash tables
    @Override
    public boolean equals(Object o) {
        // Only the key is compared, so two builds with the same key are equal even when their
        // switches and lists differ. For example, "12:3.1:ALL" equals "12:3.1:all".
        if (!(o instanceof PluginBuild))
            return false;
        PluginBuild b = (PluginBuild) o;
        return (this.getKey().equalsIgnoreCase(b.getKey()));
    }

    @Override
    public int hashCode() {
        // Upper-casing and then lower-casing with Locale.ROOT folds case the way equalsIgnoreCase
        // does, so equal keys hash alike. For example, "5:1.0:All" and "5:1.0:ALL" both hash as
        // "5:1.0:all". A null key throws NullPointerException.
        return key.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }

    public void setMsgVer(String s) {
        this.msgVer = s;
    }

    public String getMsgVer() {
        return msgVer;
    }

    /**
     * Returns true as soon as any group in the browse list has the command "browse", and false for
     * an empty list. Groups filed through addFlagControlGroup always carry that command, so for
     * them the result is simply whether any browse group exists.
     */
    public boolean isAuthenticationRequire() {
        boolean isAuthReq = false;
        for (FlagControlGroup fcg : this.vBrowseCommands) {
            if (fcg.getCommand().equals("browse")) {
                isAuthReq = true;
                break;
            }
        }
        return isAuthReq;
    }

    /**
     * Returns the first restore group whose type is "editable-restore-targets-box", compared
     * without case, or null if no group has that type.
     */
    public FlagControlGroup getDestinationOptions() {
        FlagControlGroup destinationBoxGroup = null;
        for (FlagControlGroup fcg : this.vRestoreCommands) {
            if (fcg.getType().equalsIgnoreCase("editable-restore-targets-box")) {
                destinationBoxGroup = fcg;
                break;
            }
        }
        return destinationBoxGroup;
    }

}
