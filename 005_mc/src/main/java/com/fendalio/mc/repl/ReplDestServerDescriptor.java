/*
 * Describes a replication destination server: ID, display name and domain, host, pid, plugin name,
 * encryption level, destination system ID and a list of configuration flags. equals and hashCode
 * depend on the ID alone, while sorting uses the domain-qualified name. The host follows the
 * flags: setConfigFlags copies the value of a "dstaddr" flag into it, and clone depends on that
 * order. The descriptor can also render itself as a "group" XML element, either whole or as a diff
 * against an earlier copy.
 */
package com.fendalio.mc.repl;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * This class represents the MC abstraction for a remote Fendalio server
 * that can receive client replication.
 * 
 */
public class ReplDestServerDescriptor implements Serializable,
                                                 Comparable<ReplDestServerDescriptor> {
    private static final long serialVersionUID = 3471602110712734624L;

    /**
     * equals and hashCode dereference this field, so it must be non-null before either is called.
     */
    protected String          ID;

    private String            name             = "";                   // friendly
                                                                        // name.
    private String            domain           = "/";

    /**
     * Replaced by the first "dstaddr" flag value passed to setConfigFlags; no public setter
     * exists.
     */
    private String            host             = "Unknown";

    private int               pid              = 0x03f0;

    private String            pluginName;
    private EncryptionEnum                encryptionMethod = EncryptionEnum.HIGH; // default to
                                                                      // HIGH

    private String            destSystemId;                // DPN System ID

    /**
     * list of custom configuration flags to be saved on the remote fendalio
     */
    private Vector<SnapFlag>  configFlags      = new Vector<SnapFlag>();

    public ReplDestServerDescriptor() {
        // The generated ID is "RD" followed by the current time in milliseconds.
        ID = "RD" + (new Date()).getTime();
        setDefaults();
    }

    public ReplDestServerDescriptor(String ID, String name) {
        this.ID = ID;
        this.name = name;
        setDefaults();
    }

    private void setDefaults() {
        // Only a null name is replaced. The default constructor already gets "" from the field
        // initializer, so this matters for the two-argument constructor.
        if (name == null)
            name = "";
    }

    /**
     * @return id
     */
    public String getID() {
        return ID;
    }

    /**
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * @param domain
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * @return host
     */
    public String getHost() {
        return host;
    }

    public void setEncryptionMethod(EncryptionEnum s) {
        encryptionMethod = s;
    }

    public EncryptionEnum getEncryptionMethod() {
        return encryptionMethod;
    }

    @Override
    public int compareTo(ReplDestServerDescriptor o) {
        // Orders by the domain-plus-name form, while equals compares IDs. Sorted collections can
        // therefore treat two descriptors with different IDs but the same qualified name as one
        // entry.
        return this.getFullyQualifiedName().compareTo(o.getFullyQualifiedName());
    }

    public String getFullyQualifiedName() {
        return PolicyIdentifier.formFullyQualifiedName(domain, name, false);
    }
    
    public String getFullyQualifiedHostname() {
        // Built the same way as getFullyQualifiedName, with host in place of name.
        return PolicyIdentifier.formFullyQualifiedName(domain, host, false);
    }

    /**
     * When bJustId is true, only name, domain and destId are written; otherwise host and
     * encryption method follow. Any exception, such as a null encryption method, is logged, and
     * the element is returned with the attributes set up to that point.
     */
    public org.w3c.dom.Element toSimpleXml(boolean bJustId) {
        org.w3c.dom.Document doc;
        doc = AxionSystem.getXmlDocument();
        org.w3c.dom.Element elRetVal = doc.createElement("group");
        ReplDestServerDescriptor dest = this;
        try {

            elRetVal.setAttribute("name", getName());
            elRetVal.setAttribute("domain", getDomain());
            elRetVal.setAttribute("destId", getID());
            if (!bJustId) {
                elRetVal.setAttribute("host", dest.getHost());
                elRetVal.setAttribute("encryptionMethod", dest.getEncryptionMethod().toString());
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return elRetVal;
    }

    /**
     * Name, domain and destId are always written, while host and encryption appear only as
     * new-/old- attribute pairs when they differ from old. The host comparison is null-safe
     * through StringUtils.equals; the encryption comparison goes through toString.
     */
    public org.w3c.dom.Element toSimpleXmlDiff(ReplDestServerDescriptor old) {
        org.w3c.dom.Document doc;
        doc = AxionSystem.getXmlDocument();
        org.w3c.dom.Element elRetVal = doc.createElement("group");
        ReplDestServerDescriptor dest = this;
        try {

            elRetVal.setAttribute("name", getName());
            elRetVal.setAttribute("domain", getDomain());
            elRetVal.setAttribute("destId", getID());
            if (!StringUtils.equals(dest.getHost(), old.getHost())) {
                elRetVal.setAttribute("new-host", dest.getHost());
                elRetVal.setAttribute("old-host", old.getHost());
            }
            if (!dest.getEncryptionMethod().toString().equals(
                                                              old.getEncryptionMethod().toString())) {
                elRetVal.setAttribute("new-encryptionMethod", dest.getEncryptionMethod()
                        .toString());
                elRetVal.setAttribute("old-encryptionMethod", old.getEncryptionMethod()
                        .toString());
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return elRetVal;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        ReplDestServerDescriptor ret = new ReplDestServerDescriptor(this.ID, this.name);
        ret.setDomain(this.getDomain());

        // Vector.clone is shallow, so the copy gets its own list but shares the SnapFlag objects
        // with this descriptor.
        ret.setConfigFlags((Vector<SnapFlag>) this.getConfigFlags().clone());
        ret.setEncryptionMethod(this.getEncryptionMethod());
        ret.setPid(this.getPid());
        ret.setPluginName(this.getPluginName());
        ret.setDestSystemId(this.getDestSystemId());
        // Assigned after setConfigFlags, which may have set host from a "dstaddr" flag, so the
        // clone ends up with this descriptor's host either way.
        ret.host = this.host;
        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ReplDestServerDescriptor) {
            // Any instance of this class or a subclass with the same ID is equal; name, host and
            // flags are ignored.
            return ((ReplDestServerDescriptor) obj).ID.equals(ID);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    public void setConfigFlags(Vector<SnapFlag> flags) {
        this.configFlags = flags;

        // Stops at the first flag whose ID is "dstaddr"; with none, host keeps its previous value.
        // flags must be non-null, and each flag checked before a match needs a non-null flag ID.
        for (SnapFlag cur : flags) {
            if (cur.getFlagID().equals("dstaddr")) {
                host = cur.value;
                break;
            }
        }
    }

    public Vector<SnapFlag> getConfigFlags() {
        return configFlags;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPid() {
        return pid;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public Hashtable<String, String> configFlagsToHashtable() {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        Vector<SnapFlag> configFlags = this.getConfigFlags();
        if (null != configFlags) {
            for (SnapFlag flag : configFlags) {
                // Keys and values are both escaped for XML attributes, and a later flag with the
                // same ID replaces an earlier one. Hashtable rejects null keys and values, so each
                // escaped result must be non-null.
                ht.put(MCXmlUtils.escapeAttributeValue(flag.getFlagID()),
                        MCXmlUtils.escapeAttributeValue(flag.value));
            }
        }
        return ht;
    }

	public String getDestSystemId() {
		return destSystemId;
	}

	public void setDestSystemId(String destSystemId) {
		this.destSystemId = destSystemId;
	}
}
