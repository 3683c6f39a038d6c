/*
 * Holds one shared set of validation choices (receiving client, plug-in, plug-in number, label,
 * path and encryption level) that dialogs fill in and that is later turned into a snapset
 * descriptor of flags. getInstance creates the object on first use and returns it after that, so
 * every caller sees the same values until reset is called. buildSnapsetDescriptor reads the stored
 * values and, when a PluginInfo is set, first copies its number into the plug-in number used by
 * every flag.
 */
package com.fendalio.mc.gui.console.archive;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.util.Vector;

/**
 *	get encryption method object, receiving client object
 *	validation PID, path for any PID, validation label #
 */
public class SelectClientBean
{
    /**
     * Created on the first getInstance call and never cleared, so values set by one dialog stay
     * visible to later readers until reset runs.
     */
    private static SelectClientBean instance = null;
    private AvmgrTreeNode m_receivingClient = null;
    private PluginInfo m_pid = null;
    /**
     * Plug-in number put into every flag; buildSnapsetDescriptor overwrites it from m_pid whenever
     * a PluginInfo is set, so setPluginNumber only decides the flags when m_pid is null.
     */
    private int m_pluginNum = 0;
    private String m_labelNum = null;
    private String m_path = null;

    private SelectClientBean()
    {
    }

    /**
     * Default encryption level; reset restores this same value.
     */
    private EncryptionEnum encryption = EncryptionEnum.HIGH;

    public static SelectClientBean getInstance()
    {
        if (null == instance)
        {
            instance = new SelectClientBean();
        }
        return instance;
    }

    public void setReceivingClient(AvmgrTreeNode recClient)
    {
        m_receivingClient = recClient;
    }

    public AvmgrTreeNode getReceivingClient()
    {
        return m_receivingClient;
    }

    /**
     * Returns every field to its start value: no client, no plug-in, label or path, plug-in number
     * 0 and HIGH encryption.
     */
    public void reset()
    {
        m_receivingClient = null;
        encryption = EncryptionEnum.HIGH;
        m_pid = null;
        m_labelNum = null;
        m_path = null;
        m_pluginNum = 0;
        m_pid = null;
    }

    public void setEncryptionMethod(EncryptionEnum encryptionMethod)
    {
        encryption = encryptionMethod;
    }

    public EncryptionEnum getEncryptionMethod()
    {
        return encryption;
    }

    public void setPID(PluginInfo pid)
    {
        m_pid = pid;
    }

    public PluginInfo getPID()
    {
        return m_pid;
    }

    public void setPath(String path)
    {
        m_path = path;
    }

    public String getPath()
    {
        return m_path;
    }

    public void setLabelNum(String labelNum)
    {
        m_labelNum = labelNum;
    }

    public String getLabelNum()
    {
        return m_labelNum;
    }

    /**
     * Builds a descriptor with an empty target list and four flags in fixed order: labelnum,
     * validate set to "true", path and encrypt. Each flag gets the same flag ID and the current
     * plug-in number; for example, with a PluginInfo numbered 7, all four flags carry 7, and
     * m_pluginNum stays 7 afterwards.
     */
    public com.fendalio.mc.grp.SnapsetDescriptor buildSnapsetDescriptor()
    {
        com.fendalio.mc.grp.SnapsetDescriptor sd = new com.fendalio.mc.grp.SnapsetDescriptor();

        // create the flag vector
        sd.flags = new Vector();
        sd.targets = new Vector();

        // With no PluginInfo, the earlier number is kept: 0 after reset, or whatever
        // setPluginNumber stored.
        if (null != m_pid)
        {
            m_pluginNum = m_pid.getPIDNumber();
        }
        // create the label flag
        com.fendalio.mc.grp.SnapFlag flagL = new com.fendalio.mc.grp.SnapFlag(m_pluginNum, "string", "labelnum", m_labelNum);
        // The label is passed as stored and may be null if setLabelNum was never called.
        flagL.setFlagID("99998");
        sd.flags.add(flagL);
        com.fendalio.mc.grp.SnapFlag flagN = new com.fendalio.mc.grp.SnapFlag(m_pluginNum, "bool", "validate", "true");
        flagN.setFlagID("99998");
        sd.flags.add(flagN);

        com.fendalio.mc.grp.SnapFlag flagPath = new com.fendalio.mc.grp.SnapFlag(m_pluginNum, "string", "path", getPath());
        flagPath.setFlagID("99998");
        sd.flags.add(flagPath);

        // The encryption method must not be null here, because getValue is called on it directly.
        com.fendalio.mc.grp.SnapFlag flagE = new com.fendalio.mc.grp.SnapFlag(m_pluginNum, "string", "encrypt", getEncryptionMethod().getValue());
        flagE.setFlagID("99998");
        sd.flags.add(flagE);
        return sd;
    }

    public void setPluginNumber(int i)
    {
        m_pluginNum = i;
    }
    public int getPluginNumber()
    {
        return m_pluginNum;
    }

}
