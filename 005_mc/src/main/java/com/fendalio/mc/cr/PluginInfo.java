/*
 * Extends a PluginBuild with a drive string and three millisecond timestamps (last backup,
 * install, update), and derives from the build's support, disabled and obsolete flags whether
 * browsing, backup and restore are available. Custom action tags are checked by comparing the
 * build's tag, ignoring case, with a description from WOConstants or with a fixed word, and
 * supportsDd scans the build's default snapup flags. Timestamps are plain longs from
 * System.currentTimeMillis, with 0 left where no time was given.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.wo.WOConstants;

import java.io.Serializable;
import java.util.Vector;

public class PluginInfo extends PluginBuild implements Serializable
{
    private static final long serialVersionUID = -2039878708101619440L;
    
    protected String drives;
    protected long m_lBackedUpMillis = 0;
    protected long m_lInstalledMillis = 0;
    protected long m_lUpdatedMillis = 0;

    public PluginInfo(PluginBuild bld, String sDrives,
                      long lBackedUp, long lInstalled, long lUpdated)
    {
        super(bld);
        drives = sDrives;
        m_lBackedUpMillis = lBackedUp;
        m_lInstalledMillis = lInstalled;
        m_lUpdatedMillis = lUpdated;
    }

    public PluginInfo(PluginBuild bld)
    {
        // The backed-up time stays 0 and drives stays null; the install and update times are then
        // both set to the same current moment.
        this(bld, null, 0, 0, 0);
        long lNow = System.currentTimeMillis();
        m_lInstalledMillis = lNow;    // Set these to now...
        m_lUpdatedMillis = lNow;
    }

    public PluginInfo(PluginBuild bld,  long lInstalled, long lUpdated)
    {
        // Drives stays null and the backed-up time 0; only the install and update times come from
        // the caller.
        this(bld, null, 0, lInstalled, lUpdated);
    }

    public PluginInfo(PluginBuild bld, PluginInfo piiCopyMe)
    {
        // Only the drive string and the three times come from piiCopyMe; all build data comes from
        // bld, and piiCopyMe's own build data is not used.
        this(bld, piiCopyMe.getDrives(),
             piiCopyMe.getBackedUpMillis(),
             piiCopyMe.getInstalledMillis(),
             piiCopyMe.getUpdatedMillis());
        drives = piiCopyMe.drives;
        m_lBackedUpMillis = piiCopyMe.m_lBackedUpMillis;
        m_lInstalledMillis = piiCopyMe.m_lInstalledMillis;
        m_lUpdatedMillis = piiCopyMe.m_lUpdatedMillis;
    }

    public void setDrives(String drives) {
        this.drives = drives;
    }

    public String getDrives() {
        return(drives);
    }
    
    public void setBackedUpMillis(long lNewTime)
    {
        m_lBackedUpMillis = lNewTime;
    }

    /**
     * Stamps the current time; the no-argument setInstalledMillis and setUpdatedMillis work the
     * same way for their fields.
     */
    public void setBackedUpMillis()
    {
        setBackedUpMillis(System.currentTimeMillis());
    }

    public long getBackedUpMillis()
    {
        return m_lBackedUpMillis;
    }

    public void setInstalledMillis(long lNewTime)
    {
        m_lInstalledMillis = lNewTime;
    }

    public void setInstalledMillis()
    {
        setInstalledMillis(System.currentTimeMillis());
    }

    public long getInstalledMillis()
    {
        return m_lInstalledMillis;
    }

    public void setUpdatedMillis(long lNewTime)
    {
        m_lUpdatedMillis = lNewTime;
    }

    public void setUpdatedMillis()
    {
        setUpdatedMillis(System.currentTimeMillis());
    }

    public long getUpdatedMillis()
    {
        return m_lUpdatedMillis;
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("[PluginInfo=");
        buffer.append(super.toString());

        buffer.append(" Browseable=" + Boolean.toString(getIsBrowseable()));
        buffer.append(" Snapupable=" + Boolean.toString(getIsSnapupable()));
        buffer.append(" Restorable=" + Boolean.toString(getIsRestorable()));

        buffer.append(" ExportTag=" + Boolean.toString(IsExportTagSet()));
        buffer.append(" RestoreTag=" + Boolean.toString(IsRestoreTagSet()));
        buffer.append(" UpgradeTag=" + Boolean.toString(IsUpgradeTagSet()));
        buffer.append(" ImportTag=" + Boolean.toString(IsImportTagSet()));

        buffer.append(" InstalledMillis=" +
                      Long.toString(getInstalledMillis()));
        buffer.append(" UpdatedMillis=" +
                      Long.toString(getUpdatedMillis()));
        buffer.append(" BackedUpMillis=" +
                      Long.toString(getBackedUpMillis()));

        buffer.append(" Drives=" + getDrives());
        
        buffer.append(']');
        return(buffer.toString());
    }

    public boolean getIsBrowseable()
    {
        // True only when browsing is supported, neither browsing nor the whole plugin is disabled,
        // and the plugin is not obsolete; any one failing condition gives false.
        return (!getBrowseDisabled() && !getIsDisabled() &&
                getBrowseSupported() && !getIsObsolete());
    }

    public boolean getIsSnapupable()
    {
        // Same pattern as getIsBrowseable, using the backup supported and disabled flags;
        // getIsRestorable does the same with the restore flags.
        return (getBackupSupported() && !getIsDisabled() && !getIsObsolete() &&
                !getBackupDisabled());
    }

    public boolean getIsRestorable()
    {
        return (getRestoreSupported() && !getIsDisabled() && !getIsObsolete() &&
                !getRestoreDisabled());
    }

    private boolean IsCertainCustomActionTagSet(int certainCustomActionTag)
    {
        String customActionTag = getCustomActionTag();
        // A null or empty tag never matches; otherwise WOConstants turns the numeric code into a
        // description, which is compared ignoring case.
        if (null != customActionTag && 0 < customActionTag.length() &&
            customActionTag.equalsIgnoreCase(
                    WOConstants.getActionDescription(certainCustomActionTag))) {
            return(true);
        }
        return(false);
    }

    private boolean IsCertainCustomActionTagSet(String certainCustomActionTag)
    {
        String customActionTag = getCustomActionTag();
        if (null != customActionTag && 0 < customActionTag.length() &&
            customActionTag.equalsIgnoreCase(certainCustomActionTag)) {
            return(true);
        }
        return(false);
    
    }
    
    public boolean IsImportTagSet()
    {
        return(IsCertainCustomActionTagSet(19));
    }

    public boolean IsExportTagSet()
    {
        return(IsCertainCustomActionTagSet(16));
    }

    public boolean IsRestoreTagSet()
    {
        return(IsCertainCustomActionTagSet(3));
    }

    public boolean IsUpgradeTagSet()
    {
        // Unlike the other tag checks, this one compares with the fixed word "update" rather than
        // with a description looked up by code.
        return(IsCertainCustomActionTagSet("update"));
    }
    
    public boolean supportsDd() {
        boolean bIncludeAllFlags = false;
        // Fetches the default snapup flags with bIncludeAllFlags false; a null vector gives false,
        // and the first flag whose nameMatch("ddr") returns non-null ends the scan with true.
        Vector<SnapFlag> flags = getDefaultSnapupFlags(bIncludeAllFlags);
        if (null != flags)
        {
            for (SnapFlag sf: flags)
            {
                if (null != sf.nameMatch("ddr"))
                {
                    return(true);
                }
            }
        }
        return(false);
    }

}
