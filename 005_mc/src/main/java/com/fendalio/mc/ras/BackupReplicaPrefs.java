/*
 * Holds four mutable boolean replication preferences with plain getters and setters and no other
 * logic. The initial values equal the matching _DEF constants of BackupReplicaConstants, which the
 * class implements but never reads.
 */
package com.fendalio.mc.ras;

public class BackupReplicaPrefs implements BackupReplicaConstants 
{
    /**
     * The default matches ALLOW_MANAGE_REMOTE_BACKUPS_AT_SOURCE_DEF from the EBMS group of
     * constants, not a key of the first group.
     */
    private boolean allowManageRemoteBackups   = false;
    private boolean allowDestReplicaMgm        = false;
    private boolean getBackupsFromExternalServer = false;
    /**
     * The only flag that starts true, as SHOW_EXTERNAL_BACKUPS_DEF does.
     */
    private boolean showExternalBackups = true;

    public boolean isAllowManageRemoteBackups() {
        return allowManageRemoteBackups;
    }

    public void setAllowManageRemoteBackups(boolean allowManageRemoteBackups) {
        this.allowManageRemoteBackups = allowManageRemoteBackups;
    }

    public boolean isAllowDestReplicaMgm() {
        return allowDestReplicaMgm;
    }

    public void setAllowDestReplicaMgm(boolean allowDestReplicaMgm) {
        this.allowDestReplicaMgm = allowDestReplicaMgm;
    }

    public boolean isGetBackupsFromExternalServer() {
        return getBackupsFromExternalServer;
    }

    public void setGetBackupsFromExternalServer(boolean getBackupsFromExternalServer) {
        this.getBackupsFromExternalServer = getBackupsFromExternalServer;
    }

    public boolean isShowExternalBackups() {
        return showExternalBackups;
    }

    public void setShowExternalBackups(boolean showExternalBackups) {
        this.showExternalBackups = showExternalBackups;
    }
}
