/*
 * Holds the settings of one backup group and converts them to and from XML. A group has an ID, a
 * domain and a name that together form its fully qualified name, plus run flags, an encryption
 * level, a group type, and three PolicyIdentifier references to a dataset, a schedule and a
 * retention policy. It also keeps per-client dataset overrides and a list of proxy CIDs. The
 * static parseXmlGroups overloads turn a file, string or input source into a root element, then
 * build one instance per group element through the Element constructor; appendAsXmlElement and
 * toXml write that same form back. toSimpleXml and toSimpleXmlDiff emit a flatter, attribute-only
 * form, the latter listing only what changed against an older copy.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;

import java.io.File;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.FactoryConfigurationError;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This code describes one group
 *
 */
public class GroupDescriptor implements GroupStoreConstants, Serializable,
        Comparable<GroupDescriptor> {
    /**
     * Tag name of a single group element; the Element constructor rejects any other name, and
     * parseXmlGroups collects elements with this tag under XMLGROUPNAME.
     */
    public static final String XMLNAME = "group";
    public static final String XMLGROUPNAME = "Groups";
    /**
     * Identity of the group: equals and hashCode use only this value, and isDefaultGroup and
     * isDefaultProxyGroup compare it against fixed literals.
     */
    protected String GID = null;
    /**
     * Doubles as the group's name through getName and setName, and is combined with domain to form
     * the fully qualified name.
     */
    public String description = null;
    /**
     * Not read or written by the XML code here; populatePropertyFields always resets it to false
     * on the destination.
     */
    public boolean readOnly = false;
    public int priority = 0;
    public boolean enabled = false;
    public int CUIstatus = 0;
    public boolean failStop = false;
    public int retryCnt = 0;
    public int timeOut = 0;
    /**
     * The XML form stores at most one override, so if both skipNext and runOnce are true the
     * written and simple forms report only skipnext.
     */
    public boolean skipNext = false;
    public boolean runOnce = false;
    /**
     * Each reference starts from a Default id and is replaced by the Element constructor; copies
     * build a new PolicyIdentifier so two groups never share one instance.
     */
    private PolicyIdentifier m_piSchedule = new PolicyIdentifier("Default:SCHEDULEID");
    private PolicyIdentifier m_piDataset = new PolicyIdentifier("Default:SNAPID");
    private PolicyIdentifier m_piRetPol = new PolicyIdentifier("Default:POLICYID");
    public String targetDPN = null;
    public long clientCnt = 0;
    /**
     * Defaults to the root domain; getFullyQualifiedName and getSystemName both derive their
     * results from it.
     */
    public String domain = "/";
    /**
     * Used unless the group XML carries an encryptmethod attribute, which the Element constructor
     * maps onto one of three levels.
     */
    public EncryptionEnum encryptionMethod = EncryptionEnum.HIGH;
    /**
     * Written as the version attribute by appendAsXmlElement; the Element constructor does not
     * read it back.
     */
    private String m_sVersion = "4.1.0";
    private boolean checked = false;  // not part of xml
    private String copiedFromFqn = null; // name group copied from
    //group type can be regular, validate or replicate
    private GroupTypeEnum groupType = GroupTypeEnum.REGULAR;
    //Hashmap keeps track of the group members which do not follow the group's
    //dataset and override the dataset used for backup. Key of hashmap is the
    //cid of the client, value is the dataset ID
    private HashMap<String, String> memberOverrideDatsetIdMap = new HashMap<String, String>();
    //list containg MCS/proxy CIDs for all clients in this group
    protected ArrayList<String> groupProxies = new ArrayList<String>();
    //whether the proxy mapping is generated automatically
    private boolean autoProxyMapping;

    /**
     * The ID is the decimal string of the current time in milliseconds since the epoch, so two
     * groups built in the same millisecond get the same ID and compare equal.
     */
    public GroupDescriptor() {
        GID = "" + (new Date()).getTime();
    }

    /*
    * Constructor initializes with a given GroupID
    */
    public GroupDescriptor(String GID) {
        // Only the ID is set; every other field keeps its declared default.
        this.GID = GID;
    }

    /**
     * A copy gets a fresh clock-based ID, so it is never equal to its source unless both are
     * created in the same millisecond.
     */
    public GroupDescriptor(GroupDescriptor src) {
        this.GID = "" + (new Date()).getTime();
        populatePropertyFields(src, this);
    }

    /**
     * Works only on its two arguments, not on this instance; the copy constructor passes this as
     * dest. checked is not copied, and readOnly is forced to false.
     */
    public void populatePropertyFields(GroupDescriptor src, GroupDescriptor dest) {
        dest.description = src.description;
        dest.priority = src.priority;
        dest.enabled = src.enabled;
        dest.readOnly = false;
        dest.CUIstatus = src.CUIstatus;
        dest.failStop = src.failStop;
        dest.retryCnt = src.retryCnt;
        dest.timeOut = src.timeOut;
        dest.skipNext = src.skipNext;
        dest.runOnce = src.runOnce;
        dest.m_piSchedule = new PolicyIdentifier(src.m_piSchedule);
        dest.m_piDataset = new PolicyIdentifier(src.m_piDataset);
        dest.m_piRetPol = new PolicyIdentifier(src.m_piRetPol);
        dest.targetDPN = src.targetDPN;
        dest.clientCnt = src.clientCnt;
        dest.domain = src.domain;
        dest.encryptionMethod = src.encryptionMethod;
        // Runs after the identifiers are replaced, renaming the new copies to the source's fully
        // qualified schedule, dataset and policy names.
        dest.setNames(src.getFqScheduleName(), src.getFqDatasetName(), src.getFqPolicyName());
        // Records where the copy came from; toSimpleXml later emits it as copiedFrom.
        dest.copiedFromFqn = src.getFullyQualifiedName();
        dest.groupType = src.groupType;
        dest.vcCid = src.vcCid;
        // Merges rather than replaces: a CID already in dest is overwritten, while other dest
        // entries stay.
        for (String cid : src.memberOverrideDatsetIdMap.keySet()) {
            dest.memberOverrideDatsetIdMap.put(cid, src.memberOverrideDatsetIdMap.get(cid));
        }
        // setGroupProxies clears dest's own list and adds the source entries, so the two groups
        // keep separate list objects.
        dest.setGroupProxies(src.groupProxies);
        dest.setAutoProxyMapping(src.autoProxyMapping);
    }

    /**
     * Renames all three references in one call and returns this so calls can be chained.
     */
    public GroupDescriptor setNames(String sFqScheduleName, String sFqDatasetName,
                                    String sFqPolicyName) {
        m_piSchedule.rename(sFqScheduleName);
        m_piDataset.rename(sFqDatasetName);
        m_piRetPol.rename(sFqPolicyName);
        return this;
    }

    public void setScheduleName(String s) {
        m_piSchedule.rename(s);
    }

    public void setDatasetName(String s) {
        m_piDataset.rename(s);
    }

    public void setPolicyName(String s) {
        m_piRetPol.rename(s);
    }

    public String getScheduleName() {
        return m_piSchedule.getName();
    }

    public String getFqScheduleName() {
        return m_piSchedule.getFqName();
    }

    public String getScheduleId() {
        return m_piSchedule.getId();
    }

    public void setScheduleId(String sNewId) {
        m_piSchedule.setId(sNewId);
    }

    public String getDatasetName() {
        return m_piDataset.getName();
    }

    public String getFqDatasetName() {
        return m_piDataset.getFqName();
    }

    public String getDatasetId() {
        return m_piDataset.getId();
    }

    public void setDatasetId(String sNewId) {
        m_piDataset.setId(sNewId);
    }

    public String getPolicyName() {
        return m_piRetPol.getName();
    }

    public String getFqPolicyName() {
        return m_piRetPol.getFqName();
    }

    public String getRetPolId() {
        return m_piRetPol.getId();
    }

    public void setRetPolId(String sNewId) {
        m_piRetPol.setId(sNewId);
    }

    public void setDomain(String s) {
        domain = s;
    }

    public String getDomain() {
        return domain;
    }

    public String getName() {
        return description;
    }

    public void setName(String s) {
        description = s;
    }

    public void setEncryptionMethod(EncryptionEnum s) {
        encryptionMethod = s;
    }

    public EncryptionEnum getEncryptionMethod() {
        return encryptionMethod;
    }

    public String getID() {
        return GID;
    }

    /**
     * Alias of getID; equals calls this one on the other object.
     */
    public String getId() {
        return getID();
    }

    /**
     * Built from domain and description, so renaming or moving the group changes the value that
     * compareTo sorts on.
     */
    public String getFullyQualifiedName() {
        return PolicyIdentifier.formFullyQualifiedName(domain, description, false);
    }

    // Comparable implementation, by fully qualified name
    @Override
    public int compareTo(GroupDescriptor p) {
        // Ordering uses the fully qualified name while equals uses the GID, so sorted collections
        // key on name and hash collections key on ID.
        return getFullyQualifiedName().compareTo(p.getFullyQualifiedName());
    }

    //
    //  XML Support
    //
    /**
     *
     *  Converts an XML element that represents a group into an
     * instance of this class
     *
     * @param elGroup The DOM element that represents the group
     * @throws IllegalArgumentException If the element is not structured
     *   properly
     */
    public GroupDescriptor(Element elGroup) throws IllegalArgumentException {
        // this() first assigns a clock-based ID, which is replaced below by the ID read from the
        // element.
        this();
        try {
            // Be sure we got something that makes sense
            if (!elGroup.getNodeName().equals(XMLNAME)) {
                // Any other element name is rejected before any field is read.
                throw new IllegalArgumentException(XMLNAME + " not found by XML parser");
            }
            // Extract the basics (name, domain, id)
            PolicyIdentifier pi = new PolicyIdentifier(elGroup);
            // PolicyIdentifier reads the id, domain and name that appendAsXmlElement wrote through
            // its own PolicyIdentifier.
            GID = pi.getId();
            domain = pi.getDomain();
            description = pi.getName();
            //Get the group type from xml
            groupType = GroupTypeEnum.getValue(elGroup.getAttribute("type"));
            // Extract the simple attributes
            String sTmp = elGroup.getAttribute("enabled");
            if (null != sTmp) {
                // Only "true" or "1" enable the group; any other value, such as "yes", leaves it
                // disabled.
                enabled = sTmp.equals("true") || sTmp.equals("1");
            }
            // Extract "encryptmethod" attribute value
            sTmp = elGroup.getAttribute("encryptmethod");
            if (null != sTmp) {
                // Matching is exact and case-sensitive: None and Axion give NONE, AES and Medium
                // give MEDIUM, High gives HIGH, and any other text, such as "high", throws.
                if (sTmp.equals("None")) {
                    encryptionMethod = EncryptionEnum.NONE;
                } else if (sTmp.equals("Axion")) {
                    encryptionMethod = EncryptionEnum.NONE;
                } else if (sTmp.equals("AES")) {
                    encryptionMethod = EncryptionEnum.MEDIUM;
                } else if (sTmp.equals("Medium")) {
                    encryptionMethod = EncryptionEnum.MEDIUM;
                } else if (sTmp.equals("High")) {
                    encryptionMethod = EncryptionEnum.HIGH;
                } else {
                    throw new IllegalArgumentException("Invalid \"encryptmethod\" value");
                }
            }
            // Pull the "override_schedule" element (optional)
            NodeList nl = elGroup.getElementsByTagName("override_schedule");
            // getElementsByTagName searches all descendants, not just direct children, so an
            // element nested deeper also counts toward this limit.
            if (nl.getLength() > 1) {
                throw new IllegalArgumentException("Element \"" + XMLNAME + "\" must not have" + " more than one \"override_schedule\" element");
            } else if (nl.getLength() == 1) {
                Element el = (Element) nl.item(0);
                // There are currently only two types, either "skipnext" or "runonce"
                sTmp = el.getAttribute("type");
                // An unknown type leaves both flags false; at most one flag is set from the XML.
                if (sTmp.equals("skipnext")) {
                    skipNext = true;
                } else if (sTmp.equals("runonce")) {
                    runOnce = true;
                }
            }
            // Pull the "dataset" element (mandatory)
            nl = elGroup.getElementsByTagName("dataset");
            // Zero or several dataset elements reject the whole group rather than keeping the
            // default dataset.
            if (nl.getLength() != 1) {
                throw new IllegalArgumentException("Element \"" + XMLNAME + "\" must have" + " exactly one \"dataset\" element");
            }
            Element el = (Element) nl.item(0);
            // Replaces the default dataset reference with the one described by the child element;
            // schedule and retention below follow the same pattern.
            m_piDataset = new PolicyIdentifier(el);
            // Pull the "schedule" element (mandatory)
            nl = elGroup.getElementsByTagName("schedule");
            if (nl.getLength() != 1) {
                throw new IllegalArgumentException("Element \"" + XMLNAME + "\" must have" + " exactly one \"schedule\" element");
            }
            el = (Element) nl.item(0);
            m_piSchedule = new PolicyIdentifier(el);
            // Pull the "retention" element (mandatory)
            nl = elGroup.getElementsByTagName("retention");
            if (nl.getLength() != 1) {
                throw new IllegalArgumentException("Element \"" + XMLNAME + "\" must have" + " exactly one \"retention\" element");
            }
            el = (Element) nl.item(0);
            m_piRetPol = new PolicyIdentifier(el);
        } catch (Exception ex) {
            // This also catches the IllegalArgumentExceptions thrown above, so the caller always
            // sees "Invalid XML, parse exception:" followed by the original exception text.
            MCException.logException(ex);
            throw new IllegalArgumentException("Invalid XML, parse exception:" + ex);
        } catch (FactoryConfigurationError e) {
            String sTmp = "Could not locate an XML parser";
            Logger.getLogger(getClass().getName()).severe(sTmp);
            throw new IllegalArgumentException(sTmp);
        }
    }

    /**
     *
     *  Parse groups out of an XML string and add them to the supplied
     * collection
     *
     *@param sXml The XML contents
     *@param lgd The list that receives the parsed groups
     */
    public static String parseXmlGroups(String sXml, List<GroupDescriptor> lgd) {
        // Wraps the XML text in a reader and delegates to the InputSource overload, so the same
        // return rules apply.
        return parseXmlGroups(new InputSource(new StringReader(sXml)), lgd);
    }

    public static String parseXmlGroups(File f, List<GroupDescriptor> lgd) {
        // A null file is refused at once instead of failing later inside the parser.
        if (null == f) {
            throw new IllegalArgumentException("File cannot be null");
        }
        // Builds a file: URI from the absolute path; for example, C:\data\g.xml becomes
        // file:C:/data/g.xml once backslashes are replaced on a backslash-separator platform.
        String uri = "file:" + f.getAbsolutePath();
        if (File.separatorChar == '\\') {
            uri = uri.replace('\\', '/');
        }
        return parseXmlGroups(new InputSource(uri), lgd);
    }

    public static String parseXmlGroups(InputSource is, List<GroupDescriptor> lgd) {
        List<Element> leTmp = new ArrayList<Element>(1);
        // getRootElement fills leTmp with the root element; only a null return lets parsing go on,
        // and any other value is passed back unchanged with no groups parsed.
        String sRetVal = AxionSystem.getRootElement(is, leTmp);
        if (null == sRetVal) {
            // If no root element was supplied, the method returns null and leaves lgd untouched.
            if (!leTmp.isEmpty()) {
                Element elRoot = leTmp.get(0);
                sRetVal = parseXmlGroups(elRoot, lgd);
            }
        }
        return sRetVal;
    }

    public static String parseXmlGroups(Element elRoot, List<GroupDescriptor> lgd) {
        String sRetVal = null;
        // Any entries already in the caller's list are discarded before parsing.
        lgd.clear();
        List<Element> leTmp = new LinkedList<Element>();
        // parseXml gathers the group elements into leTmp; its return value is handed back, but
        // groups are built from whatever it gathered either way.
        sRetVal = AxionSystem.parseXml(elRoot, leTmp, XMLNAME, XMLGROUPNAME, null);
        if (leTmp.size() > 0) {
            for (Element elGroup : leTmp) {
                // An invalid group throws IllegalArgumentException out of this loop, leaving lgd
                // holding only the groups parsed before it.
                GroupDescriptor gd = new GroupDescriptor(elGroup);
                lgd.add(gd);
            }
        }
        return sRetVal;
    }

    /**
     *
     *  Produces an XML element for the group that appended as a child
     * of the object provided
     *
     *@param nAppendHere  The node to that is to be the parent of the
     * generated element
     *@param bVerbose Indicates whether XML should be generated verbosely
     * @return The generated group element
     */
    public Element appendAsXmlElement(Node nAppendHere, boolean bVerbose) {
        // A temporary identifier writes the name, domain and ID part of the element in the form
        // the Element constructor reads back.
        PolicyIdentifier pi = new PolicyIdentifier(domain, description, GID);
        Element elRetVal = pi.appendAsXmlElement(nAppendHere, XMLNAME, bVerbose);
        // The owner document is needed to create the override_schedule child below.
        Document doc = elRetVal.getOwnerDocument();
        elRetVal.setAttribute("version", m_sVersion);
        // Create the enabled attribute
        elRetVal.setAttribute("enabled", enabled ? "true" : "false");
        elRetVal.setAttribute("encryptmethod", getEncryptionMethod().getName());
        //Create the group type attribute
        elRetVal.setAttribute("type", groupType.name());
        // With both flags set, skipnext is written and runOnce is lost when the XML is read back.
        if (skipNext || runOnce) {
            Element child = doc.createElement("override_schedule");
            elRetVal.appendChild(child);
            child.setAttribute("type", skipNext ? "skipnext" : "runonce");
        }

        // The children are written as dataset, schedule, retention; the reader finds each by tag
        // name, so their order is not relied on.
        m_piDataset.appendAsXmlElement(elRetVal, "dataset", bVerbose);
        m_piSchedule.appendAsXmlElement(elRetVal, "schedule", bVerbose);
        m_piRetPol.appendAsXmlElement(elRetVal, "retention", bVerbose);

        return elRetVal;
    }

    /**
     *
     *  Generates an XML element based on the current state of this
     * group instance
     *
     *@param  bVerbose Indicates whether or not verbose XML should be
     * generated
     *@return The generated XML element
     */
    public Element toXml(boolean bVerbose) {
        // Each call makes a new document, and the group element becomes its child.
        Document doc = AxionSystem.getXmlDocument();
        return appendAsXmlElement(doc, bVerbose);
    }

    /**
     *
     *  Generate a DOM element appended to the node provided
     *
     *@param nAppendHere The node to which the output node will be
     * appended as a child
     *@param bVerbose    Indicates whether XML should be generated verbosely
     *@return            The Node for the groups
     */
    public static Element appendGroupXmlElement(Node nAppendHere, boolean bVerbose) {
        // Creates the container element that group elements are appended under.
        return AxionSystem.appendNamedXmlElement(nAppendHere, XMLGROUPNAME, bVerbose);
    }

    /**
     *
     *  Creates a new XML document holding an empty groups element
     *
     *@param bVerbose  Indicates whether or not verbose XML should be
     * generated
     * @return The groups element
     */
    public static Element getGroupXmlDocument(boolean bVerbose) {
        // Starts a new document whose container element is ready to receive groups through
        // appendAsXmlElement.
        Document doc = AxionSystem.getXmlDocument();
        return appendGroupXmlElement(doc, bVerbose);
    }

    public String toXmlString(boolean bVerbose) {
        try {
            // Serializes the whole owner document, not just the element, so the result is the full
            // document holding this group.
            Element el = toXml(bVerbose);
            Document doc = el.getOwnerDocument();
            return AxionSystem.toXMLString(doc);
        } catch (Exception e) {
            MCException.logException(e);
        }
        // If building or serializing fails, the error is logged and a minimal element carrying
        // only the ID is returned instead.
        return "<" + GroupDescriptor.XMLNAME + " id=\"" + this.getID() + "\"/>";
    }

    @Override
    public String toString() {
        // Produces non-verbose XML, so each call builds and serializes a new document.
        return toXmlString(false);
    }

    public boolean getSkipNext() {
        return skipNext;
    }

    public boolean getRunOnce() {
        return runOnce;
    }

    public long getClientCnt() {
        return clientCnt;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * Returns group system
     *
     * @return the system name extracted from the group's domain
     */
    public String getSystemName() {
        // The system name is derived from the domain, so it changes whenever setDomain is called.
        return PolicyIdentifier.extractSystemName(getDomain());
    }

    /**
     *   xml element for simplified xml
     *
     * @param bJustId boolean indicating whether to include other group attributes
     *                than id
     * @return simplified xml of the group
     */
    public Element toSimpleXml(boolean bJustId) {
        // The element is created by a new document but not attached to it.
        Document doc = AxionSystem.getXmlDocument();
        Element elRetVal = doc.createElement(GroupDescriptor.XMLNAME);
        GroupDescriptor gd = this;
        try {
            elRetVal.setAttribute("name", getName());
            elRetVal.setAttribute("domain", getDomain());
            elRetVal.setAttribute("groupId", getId());
            if (!bJustId) {
                if (null != copiedFromFqn) {
                    elRetVal.setAttribute("copiedFrom", copiedFromFqn);
                }
                // Written as the text "true" or "false".
                elRetVal.setAttribute("enabled", new Boolean(gd.enabled).toString());
                elRetVal.setAttribute("dataset", gd.getFqDatasetName());
                elRetVal.setAttribute("datasetId", gd.getDatasetId());
                elRetVal.setAttribute("schedule", gd.getFqScheduleName());
                elRetVal.setAttribute("scheduleId", gd.getScheduleId());
                elRetVal.setAttribute("retentionPolicy", gd.getFqPolicyName());
                elRetVal.setAttribute("retentionPolicyId", gd.getRetPolId());
                // Uses toString of the enum here, while appendAsXmlElement writes getName, so the
                // two forms may spell the level differently.
                elRetVal.setAttribute("encryptionMethod", gd.getEncryptionMethod().toString());
                if (!gd.skipNext && !gd.runOnce) {
                    elRetVal.setAttribute("override", "no");
                } else {
                    // identify which override is set
                    elRetVal.setAttribute("override", skipNext ? "skipnext" : "runonce");
                }
            }
        } catch (Exception e) {
            // On an exception the error is logged and the element is returned with whatever
            // attributes were set before the failure.
            MCException.logException(e);
        }

        return elRetVal;
    }


    /**
     * this creates differences xml element for gang editted/modified clients
     *
     * @param old Original group descriptor uses as comparison basis
     * @return xml element
     */
    public Element toSimpleXmlDiff(GroupDescriptor old) {
        Document doc = AxionSystem.getXmlDocument();
        Element elRetVal = doc.createElement(GroupDescriptor.XMLNAME);
        GroupDescriptor gd = this;
        try {
            // An unchanged name gives a single name attribute; for example, renaming A to B gives
            // new-name="B" and old-name="A".
            if (getName().equals(old.getName())) {
                elRetVal.setAttribute("name", getName());
            } else {
                elRetVal.setAttribute("new-name", getName());
                elRetVal.setAttribute("old-name", old.getName());
            }
            elRetVal.setAttribute("domain", getDomain());
            elRetVal.setAttribute("groupId", getId());
            // Each field that differs gets a new- and old- attribute pair; fields that match are
            // left out entirely.
            if (gd.enabled != old.enabled) {
                elRetVal.setAttribute("new-enabled", new Boolean(gd.enabled).toString());
                elRetVal.setAttribute("old-enabled", new Boolean(old.enabled).toString());
            }
            // The ID attributes are emitted only when the fully qualified names differ; an ID
            // change under the same name is not reported.
            if (!gd.getFqDatasetName().equals(old.getFqDatasetName())) {
                elRetVal.setAttribute("new-dataset", gd.getFqDatasetName());
                elRetVal.setAttribute("old-dataset", old.getFqDatasetName());
                elRetVal.setAttribute("new-datasetId", gd.getDatasetId());
                elRetVal.setAttribute("old-datasetId", old.getDatasetId());
            }
            if (!gd.getFqScheduleName().equals(old.getFqScheduleName())) {
                elRetVal.setAttribute("new-schedule", gd.getFqScheduleName());
                elRetVal.setAttribute("old-schedule", old.getFqScheduleName());
                elRetVal.setAttribute("new-scheduleId", gd.getScheduleId());
                elRetVal.setAttribute("old-scheduleId", old.getScheduleId());
            }
            if (!gd.getFqPolicyName().equals(old.getFqPolicyName())) {
                elRetVal.setAttribute("new-retentionPolicy", gd.getFqPolicyName());
                elRetVal.setAttribute("old-retentionPolicy", old.getFqPolicyName());
                elRetVal.setAttribute("new-retentionPolicyId", gd.getRetPolId());
                elRetVal.setAttribute("old-retentionPolicyId", old.getRetPolId());
            }
            if (!gd.getEncryptionMethod().toString().equals(old.getEncryptionMethod().toString())) {
                elRetVal.setAttribute("new-encryptionMethod", gd.getEncryptionMethod().toString());
                elRetVal.setAttribute("old-encryptionMethod", old.getEncryptionMethod().toString());
            }
            // For example, if this group has skipNext set and the old one has no override, the
            // result holds new-override="skipnext" and old-override="no".
            if (gd.skipNext != old.skipNext || gd.runOnce != old.runOnce) {
                if (!gd.skipNext && !gd.runOnce) {
                    elRetVal.setAttribute("new-override", "no");
                } else {
                    // identify which override is set
                    elRetVal.setAttribute("new-override", skipNext ? "skipnext" : "runonce");
                }
                if (!old.skipNext && !old.runOnce) {
                    elRetVal.setAttribute("old-override", "no");
                } else {
                    // identify which override is set
                    elRetVal.setAttribute("old-override", old.skipNext ? "skipnext" : "runonce");
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }

        return elRetVal;

    }


    public void setChecked(boolean b) {
        checked = b;
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * The default and proxy groups are recognized only by these fixed ID literals.
     */
    public boolean isDefaultGroup() {
        return GID.equals("Default:GID");
    }

    public boolean isDefaultProxyGroup() {
        return GID.equals("Proxy:GID");
    }

    public boolean isDefaultVirtualCenterGroup() {
        // Recognized by its display name alone, so renaming the group changes the result.
        return getName().equals("Default Virtual Machine Group");
    }

    public boolean isVirtualCenterGroup() {
        // Any non-empty vcCid marks the group as tied to a virtual center.
        return vcCid != null && !vcCid.isEmpty();
    }

    public boolean isContainerClientsGroup() {
        // Always false for this class.
        return false;
    }

    public boolean isReplicationGroup() {
        return groupType.equals(GroupTypeEnum.REPLICATE);
    }

    public boolean isValidationGroup() {
        return groupType.equals(GroupTypeEnum.VALIDATE);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof GroupDescriptor)) {
            return false;
        }
        return ((GroupDescriptor) obj).getId().equals(GID);
    }

    @Override
    public int hashCode() {
        // Based on the same GID that equals compares, so the two stay consistent.
        return GID.hashCode();
    }

    public String getCopiedFromFqn() {
        return copiedFromFqn;
    }

    public void setCopiedFromFqn(String s) {
        copiedFromFqn = s;
    }

    /**
     * Copies only enabled, encryption and the three policy references; the name, domain, type,
     * flags and proxies are left unchanged.
     */
    public void updateGangEditProps(GroupDescriptor src) {
        this.enabled = src.enabled;
        this.encryptionMethod = src.encryptionMethod;
        this.m_piSchedule = new PolicyIdentifier(src.m_piSchedule);
        this.m_piDataset = new PolicyIdentifier(src.m_piDataset);
        this.m_piRetPol = new PolicyIdentifier(src.m_piRetPol);
        // Renames the new references to the source's fully qualified names, as
        // populatePropertyFields does.
        this.setNames(src.getFqScheduleName(), src.getFqDatasetName(), src.getFqPolicyName());
    }

    public void setGroupType(GroupTypeEnum e) {
        this.groupType = e;
    }

    public GroupTypeEnum getGroupType() {
        return groupType;
    }

    /**
     * Copied by populatePropertyFields and tested by isVirtualCenterGroup; an empty string counts
     * the same as null.
     */
    private String vcCid = null;

    public void setVcCid(String e) {
        this.vcCid = e;
    }

    public String getVcCid() {
        return vcCid;
    }

    /**
     * @return true if given client is compatible with this group.
     */
    public boolean isGroupClientCompatible(ClientDescriptor cd) {
        // The proxy-group check comes first, so that group accepts only proxy clients whatever its
        // type.
        if (isDefaultProxyGroup()) {
            // ONLY proxy clients are compatible with this group.
            if (cd.getIsProxy()) {
                return true;
            }
        } else {
            // all clients are compatible with a regular group
            if (getGroupType().equals(GroupTypeEnum.REGULAR)) {
                // A regular group returns here, before the vcCid check, so a regular group with a
                // vcCid still accepts every client.
                return true;
            }
            // The virtual center test comes before the type tests, so a validation group with a
            // vcCid also accepts HLE clients, not only VMs.
            if (isVirtualCenterGroup()) {
                // VM or HLE only
                if (cd.getIsVm() || cd.getClientType().equals(ClientTypeEnum.HLE)) {
                    return true;
                }
            } else if (isValidationGroup()) {
                // VM only
                return cd.getIsVm();
            } else if (isReplicationGroup()) {
                // replicate group accepts all clients
                return true;
            }
        }
        // Reached when no branch accepted the client, for example a non-proxy client offered to
        // the proxy group.
        return false;
    }

    public String getMemberOverrideDatasetId(String cid) {
        // Returns null when the client has no override and follows the group's dataset.
        return memberOverrideDatsetIdMap.get(cid);
    }

    public void setMemberOverrideDatasetId(String cid, String ds_id) {
        memberOverrideDatsetIdMap.put(cid, ds_id);
    }

    public void addGroupProxy(String proxyCid) {
        // Duplicates are skipped, so each proxy CID appears at most once.
        if (!groupProxies.contains(proxyCid)) {
            groupProxies.add(proxyCid);
        }
    }

    /**
     * Returns the live list, so changes made by the caller change this group.
     */
    public ArrayList<String> getGroupProxies() {
        return groupProxies;
    }

    public void removeGroupProxy(String proxyCid) {
        // Does nothing if the CID is absent.
        groupProxies.remove(proxyCid);
    }

    public void setGroupProxies(ArrayList proxies) {
        // Clears first, so the list ends up holding only the given proxies, in their given order.
        groupProxies.clear();
        groupProxies.addAll(proxies);
    }

    public void setAutoProxyMapping(boolean flag) {
        // Only stored and returned here, and copied by populatePropertyFields; none of the XML
        // forms include it.
        autoProxyMapping = flag;
    }

    public boolean isAutoProxyMapping() {
        return autoProxyMapping;
    }
}   // GroupDescriptor
