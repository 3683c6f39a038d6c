/*
 * Holds one dataset's selection for a job (target, include and exclude path lists plus a list of
 * flags) and renders it as XML workorder text together with a session ticket. toCmdString drives
 * the build: it gets a ticket from doSessionTicket and turns it into a session ID in
 * createSessionID. It then adjusts flags and concatenates the open tag, the target, exclude and
 * include sections, the directive and catalog flags, the VM XML, the proxy directives, the close
 * tag and the ticket. flagList is shared mutable state: several builders sort it by name in place,
 * and validateRestoreDestinationFlag and doTargetList rewrite or remove flags, so the order in
 * which sections are built matters. update and getSnapsetDescriptor share the list objects with
 * descriptors rather than copying them. Static helpers build the ticket XML, sign it, format hex
 * strings and mask password values.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientRegistryService;
import com.fendalio.mc.cr.FlagControlGroup;
import com.fendalio.mc.cr.PluginCatalogStore;
import com.fendalio.mc.cr.PluginFlag;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.cr.PluginVersion;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.util.Prefs;
import com.fendalio.mc.util.SessionTicketUtil;
import com.fendalio.mc.vmware.RestoreTypeEnum;
import com.fendalio.mc.vmware.VmwareChangeIdDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareServiceUtil;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.io.Serializable;
import java.io.StringReader;
import java.net.InetAddress;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Builders branch on int action codes. doCmdOpen writes work="backup" for 1, 2, 13 and 19, and
 * work="restore" for 3, 4, 16 and 17. doSessionTicket also accepts 6. Unknown codes lead to an
 * empty section or a logged exception, depending on the builder.
 */
public class Snapset implements Serializable
{
    private static final long serialVersionUID = -663120143115776L;
    /**
     * Identity of the dataset. The ID is fixed at construction, while name and domain change
     * through rename in setName, setDomain and update.
     */
    private PolicyIdentifier m_pi;      //const: id, name and domain
    /**
     * Starts as BACKUP; update overwrites it with the descriptor's type, and toString calls
     * type.getName() on it.
     */
    private SnapsetType type                    = SnapsetType.BACKUP;
    /**
     * Exported to descriptors by getSnapsetDescriptor but never taken back by update, so it
     * survives a descriptor update unchanged.
     */
    private boolean     readOnly                = false;
    /**
     * Together with linkToID this decides refersTo: a link is reported only when this is set and
     * linkToID equals the descriptor ID.
     */
    private boolean     isLink                  = false;
    private String      linkToID                = null;
    private String      linkToName              = null;
    private Vector<SnapTarget> targetList;  //list of disk paths to backup/restore
    private Vector<SnapExclude> excludeList;//list of disk paths to avoid backing up
    /**
     * Rendered as <include> or <includelist> depending on plugin version; see doInclude for the
     * version split.
     */
    private Vector<SnapInclude> includeList;
    private Vector<SnapFlag>    flagList;   //list of command line flags

    /**
     * Kept in step with descriptors by update and getSnapsetDescriptor; none of the workorder
     * builders read it.
     */
    private boolean     ALLDATA                 = true;
    /**
     * Set by _doFlags once a matching MCS flag named path is rendered, and never reset. From then
     * on _doFlags stops writing the token path, and doSessionTicket receives it as bPathOverride
     * on the next build.
     */
    private boolean     pathOverride            = false;

    /**
     * When non-null, appended as is into the workorder right after the ad hoc command section in
     * _toCmdString.
     */
    private String      m_sRawInclude           = null;
    /**
     * Written as a key attribute only for action codes 1 and 19 in doCmdOpen; other codes ignore
     * it.
     */
    private String      m_sKey                  = null;
    /**
     * Round-trips between update and getSnapsetDescriptor; the copy constructor does not carry it
     * over.
     */
    private String      copiedFromFqn           = null;

    private static transient Logger log = Logger.getLogger( Snapset.class.getName() );
    /**
     * Transient like targetVc and prevChangeIDs, so these are gone after deserialization and must
     * be set again through their setters before VM workorders are built.
     */
    private transient VmwareMorDescriptor targetVm;
    private transient VmwareVirtualCenterDescriptor targetVc;
    /**
     * Restore type. When non-null, doTargetList writes each target's saveas directly, and the
     * restore branch of doVmwareXml reads its workorder value.
     */
    private RestoreTypeEnum vmAction;
    /**
     * prevBackup and prevSnapName are only passed on, into the backup and restore VM elements
     * built by doVmwareXml.
     */
    private String prevBackup;
    private String prevSnapName;
    /**
     * Written as the cbDenialReason attribute on image and image IR workorders, and only when
     * non-empty.
     */
    private String cbtDenialReason;
    /**
     * Matches a vcServerUserPassword attribute whose quoted value has no whitespace. _toCmdString
     * uses it to put a masked copy of the VM XML into the workorder text, while the unmasked XML
     * still feeds doProxyDirectives.
     */
    protected static String vcPasswordPattern = "vcServerUserPassword=\"\\S+\"";

    /**
     * Forwarded to VM elements only for plugin versions 6.1.100 and above, and also handed to
     * doProxyDirectives.
     */
    private transient List<VmwareChangeIdDescriptor> prevChangeIDs;
    /**
     * Taken from descriptors in update and copied by the copy constructor; passed to the FLR proxy
     * directives.
     */
    protected UUID mcsConnectionId  = null;
    /**
     * When true, the VM restore element gets its transport type set and the proxy stylesheet
     * receives the isDiffDatacenter parameter.
     */
    private boolean diffDatacenter  = false;
    
    /**
     * When false, _toCmdString skips doSessionTicket and appends no ticket text, and _doFlags
     * leaves out the id and password flags.
     */
    private boolean generateSessionTicket  = true;
    /**
     * Reassigned by _toCmdString on every build from createSessionID and exposed through
     * getSessionID.
     */
    private String sessionID;

    /**
     * Joins the prefix and the current epoch milliseconds with a colon, e.g. prefix ds at 123456
     * ms gives ds:123456. Two calls within the same millisecond return the same ID.
     */
    public static String newSnapsetID(String prefix)
    {
        return prefix + ":" + (new Date()).getTime();
    }

    /**
     * Splits the fully qualified name into domain and name through PolicyIdentifier and starts
     * with four empty vectors. The list getters stay non-null unless a setter stores null.
     */
    public Snapset( String DATASETID, String sFqName)
    {
        m_pi = new PolicyIdentifier(PolicyIdentifier.extractDomainFromFqName(sFqName),
                                    PolicyIdentifier.extractNameFromFqName(sFqName),
                                    DATASETID);
        this.targetList  = new Vector<SnapTarget>();
        this.excludeList = new Vector<SnapExclude>();
        this.includeList = new Vector<SnapInclude>();
        this.flagList    = new Vector<SnapFlag>();
    }

    /**
     * Creates the empty instance from the descriptor's fully qualified name, then pulls type, link
     * data, lists, flags and connection ID from the descriptor via update.
     */
    public Snapset( String DATASETID, SnapsetDescriptor SnapsetD)
    {
        this( DATASETID, SnapsetD.getFqName());
        update(SnapsetD);
    }

    /**
     * generateSessionTicket is assigned after update has run; update never touches it.
     */
    public Snapset( String DATASETID, SnapsetDescriptor SnapsetD, boolean generateSessionTicket )
    {
        this( DATASETID, SnapsetD );
        this.generateSessionTicket = generateSessionTicket;
    }
    
    //copy constructor
    public Snapset( Snapset orig)
    {
        // Lists are copied into new vectors, but the elements are the same objects, so changing a
        // flag's value through the copy also changes the original. Fields not copied here keep
        // their defaults, e.g. generateSessionTicket is true, targetVm is null and copiedFromFqn
        // is null.
        this.m_pi = new PolicyIdentifier(orig.m_pi);
        this.type = orig.type;
        this.readOnly = orig.readOnly;
        this.isLink = orig.isLink;
        this.linkToID = orig.linkToID;
        this.linkToName = orig.linkToName;

        this.targetList = new Vector<SnapTarget>(orig.targetList);
        this.excludeList = new Vector<SnapExclude>(orig.excludeList);
        this.includeList = new Vector<SnapInclude>(orig.includeList);
        this.flagList = new Vector<SnapFlag>(orig.flagList);

        this.ALLDATA = orig.ALLDATA;
        this.pathOverride = orig.pathOverride;
        
        this.m_sKey           = orig.m_sKey;
        this.m_sRawInclude    = orig.m_sRawInclude;
        
        this.mcsConnectionId = orig.mcsConnectionId;
        this.diffDatacenter = orig.diffDatacenter;
    }

    public String getID(){ return m_pi.getId();}
    private void setFqName(String sNewFqName) { m_pi.rename(sNewFqName);}
    /**
     * Returns the fully qualified name from the identifier; there is no separate description text.
     */
    public String getDescription()  { return m_pi.getFqName();}

    public boolean getAllData() { return ALLDATA; }

    public void setAllData(boolean flag) {ALLDATA = flag; }

    /**
     * Each rename keeps the other half: setDomain keeps the current name, and setName keeps the
     * current domain.
     */
    public void setDomain(String s){ m_pi.rename(s, m_pi.getName());}
    public void setName(String s)  { m_pi.rename(m_pi.getDomain(), s); }
    public String getDomain()  { return m_pi.getDomain(); }
    public String getName()  { return m_pi.getName(); }

    /**
     * The getters return the live vectors, so callers that add or remove elements directly change
     * what the builders render.
     */
    public Vector<SnapTarget>  getTargets()   {  return this.targetList; }
    public void            setTargets(Vector<SnapTarget> v)  { this.targetList = v; }

    public Vector<SnapInclude> getIncludes()  { return this.includeList; }
    public void                    setIncludes(Vector<SnapInclude> v) { this.includeList = v; }

    public Vector<SnapExclude> getExcludes()  { return this.excludeList; }
    public void            setExcludes(Vector<SnapExclude> v) { this.excludeList = v; }

    public Vector<SnapFlag>    getFlags()     { return this.flagList; }
    public void                    setFlags(Vector<SnapFlag> v)  { this.flagList = v; }

    public void            readOnly(boolean b) {readOnly = b;}
    public boolean             readOnly()               {return readOnly;}
    public boolean             isLink()                 {return isLink;}
    public void            isLink(boolean flag) {isLink = flag;}
    public String          linkToID()               {return linkToID;}
    public void                    linkToID(String key) {linkToID = key;}
    public String          linkToName()             {return linkToName;}
    public void                    linkToName(String key) {linkToName = key;}

    public boolean             refersTo(SnapsetDescriptor sd)
    {
        // Only links count; a non-link returns false even if a stale linkToID happens to equal the
        // descriptor ID.
        if( isLink() && linkToID.equals(sd.getID()))
            return true;
        return false;

    }

    /**
     * True when any target matches the plugin number; a null target list gives false instead of
     * throwing.
     */
    public boolean hasPID( int iPluginNumber)
    {
        if( null != this.targetList)
        {
            for( SnapTarget t : this.targetList)
            {
                if( t.match(iPluginNumber))
                {
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * Removes at most one existing flag, the first that sameKindAs reports, then appends sf only
     * if its value is non-null. Passing a flag with a null value therefore deletes the old one.
     * Example: with label=a present, updating with label=b leaves a single label=b at the end of
     * the list.
     */
    public void update(SnapFlag sf)
    {
        Iterator<SnapFlag> it = flagList.iterator();
        while(it.hasNext())
        {
            SnapFlag osf = it.next();
            if(sf.sameKindAs(osf))
            {
                flagList.remove(osf);
                break;
            }
        }
        if(null != sf.value)
        {
            flagList.addElement(sf);
        }
    }

/**
 * Builds the opening workorder tag from the common attributes for the action code, the
 * plugin-specific VM attributes from the append helpers, and finally the closing part held in eol.
 * An unknown code gives a tag that carries only an invalid-code marker.
 */
private String doCmdOpen( int actionCode, String CID, String PID, int iPidNumber,
                          String WID, String sessionID,
                          String gsansid, String scriptName, String msgver,
                          String targetCid, String customActionTag)
    {
        StringBuffer sb = new StringBuffer("<workorder ");

        // eol holds the time attribute in epoch seconds, the optional customaction and the closing
        // bracket. It is appended last in every valid branch, so all other attributes land inside
        // the tag.
        String eol = " time=\"" + ((new Date()).getTime()/1000) + "\"";
        if( null != customActionTag)
        {
            eol += " customaction=\"" + customActionTag + "\"";
        }
        eol += " >";

        String sPidNumber = Integer.toString(iPidNumber);
        // The client's secure ticket version decides whether sessionid is written empty: version 2
        // or higher blanks it unless secure_st_mode is unsecure_only. If the client lookup throws,
        // the passed session ID is kept.
        String sessionIdForWorkorder = sessionID;
        
        try {
            Client client = McsServiceUtil.getInstance().getClientRegistryService().getClient(CID);
            int secureStVer = getSecureStVersion(client.getSecureStVersion());
            if (sessionIdNeedToBeBlank(secureStVer)) {
                sessionIdForWorkorder = "";
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        
        switch (actionCode)
        {
            // Codes 1 and 19 carry gsansid, the optional key and script attributes, and a fixed
            // on-demand did value.
            case 1: //fallthrough
            case 19:
                sb.append("work=\"backup\" type=\"work\" ack=\"yes\"") //static
                   .append(" cid=\"").append(CID).append("").append(WID)
                   .append("\" pid=\"").append(PID)
                   .append("\" pidnum=\"").append(sPidNumber)
                   .append("\" msgver=\"").append(msgver)
                   .append("\" sessionid=\"").append(sessionIdForWorkorder)
                   .append("\" gsansid=\"").append(gsansid)
                   .append("\"");
                if( null != m_sKey)
                {
                    sb.append(" key=\"").append(m_sKey).append("\"");
                }
                if( null != scriptName)
                {
                    sb.append(" script=\"").append(scriptName).append("\"");
                }
                sb.append("  did=\"on-demand\"");  // is now always set to on-demand
                appendTargetCid( sb, iPidNumber, targetCid);
                appendTargetInstanceUuid( sb, iPidNumber, targetVm);
                appendVcCid( sb, iPidNumber, targetVc);
                appendCbtDenialReason( sb, iPidNumber);
                sb.append(eol);
                break;
            // Codes 2 and 13 omit gsansid and key. Only code 2 writes the snapset ID as did, so a
            // code 13 tag has no did at all.
            case 2: //fallthrough
            case 13:
                sb.append("work=\"backup\" type=\"work\" ack=\"yes\"") //static
                   .append(" cid=\"").append(CID).append("").append(WID)
                   .append("\" pid=\"").append(PID)
                   .append("\" pidnum=\"").append(sPidNumber)
                   .append("\" msgver=\"").append(msgver)
                   .append("\" sessionid=\"").append(sessionIdForWorkorder)
                   .append("\"");
                if( null != scriptName)
                {
                    sb.append(" script=\"").append(scriptName).append("\"");
                }
                if(actionCode == 2)
                {
                    sb.append("  did=\"").append(m_pi.getId()).append("\"");
                }
                appendTargetCid( sb, iPidNumber, targetCid);
                appendTargetInstanceUuid( sb, iPidNumber, targetVm);
                appendVcCid( sb, iPidNumber, targetVc);
                appendCbtDenialReason( sb, iPidNumber);
                sb.append(eol);
                break;
            // Restore codes 3, 16 and 17 carry gsansid, plus the target fully qualified name and
            // the CBT denial reason where the plugin kind allows them.
            case 3: //fallthrough
            case 16:
            case 17:
                sb.append("work=\"restore\" type=\"work\" ack=\"yes\"")
                   .append(" cid=\"").append(CID).append("").append(WID)
                     .append("\" pid=\"").append(PID)
                     .append("\" pidnum=\"").append(sPidNumber)
                     .append("\" msgver=\"").append(msgver)
                     .append("\" sessionid=\"").append(sessionIdForWorkorder)
                     .append("\" gsansid=\"").append(gsansid)
                     .append("\"");
                appendTargetCid( sb, iPidNumber, targetCid);
                appendTargetInstanceUuid( sb, iPidNumber, targetVm);
                appendVcCid( sb, iPidNumber, targetVc);
                appendTargetFqn( sb, iPidNumber, targetCid);
                appendCbtDenialReason( sb, iPidNumber);
                sb.append(eol);
                break;
            // Code 4 matches codes 3, 16 and 17 except that it has no gsansid and no CBT denial
            // reason.
            case 4:
                sb.append("work=\"restore\" type=\"work\" ack=\"yes\"")
                   .append(" cid=\"").append(CID).append("").append(WID)
                   .append("\" pid=\"").append(PID)
                   .append("\" pidnum=\"").append(sPidNumber)
                   .append("\" msgver=\"").append(msgver)
                   .append("\" sessionid=\"").append(sessionIdForWorkorder)
                   .append("\"");
                appendTargetCid( sb, iPidNumber, targetCid);
                appendTargetInstanceUuid( sb, iPidNumber, targetVm);
                appendVcCid( sb, iPidNumber, targetVc);
                appendTargetFqn( sb, iPidNumber, targetCid);
                sb.append(eol);
                break;
            default:
                sb.append("Invalid actionCode\" ");
                break;
        }
        return sb.toString();
    }

    /**
     * Adds targetCid for image, image FLR, vApp and image IR plugins and ignores it for all
     * others. A null targetCid is written as the text null, since it goes through string
     * concatenation.
     */
    private void appendTargetCid(StringBuffer buf, int iPidNumber, String targetCid)
    {
        if ( PluginKind.isVcbImagePlugin(iPidNumber)
          || PluginKind.isVcbImageFlrPlugin(iPidNumber)
          || PluginKind.isVcdVappPlugin(iPidNumber)
          || PluginKind.isVcbImageIrPlugin(iPidNumber) )
        {
            buf.append(" targetCid=\"" +  targetCid + "\"");
        }
    }

    /**
     * For image and image IR plugins, resolves the client path for targetCid through the proxy
     * service. The attribute string is fully built before append, so a failed lookup is logged and
     * adds nothing.
     */
    private void appendTargetFqn( StringBuffer buf, int iPidNumber, String targetCid )
    {
        try
        {
            if ( PluginKind.isVcbImagePlugin(iPidNumber) || PluginKind.isVcbImageIrPlugin(iPidNumber) )
            {
                buf.append(" targetFqName=\"" + ClientRegistryService.getDPNProxyService().getClientPathFromCid(targetCid) + "\"");
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    /**
     * Emits the legacy newline-separated <targets> block only for plugin versions below 6.1.100.
     * doTargetList runs from 5.0.100, so versions between 5.0.100 and 6.1.100 get both forms. The
     * result is empty when nothing matches, or when any matching item equals one of the all-disks
     * markers, which also discards items already collected.
     */
    private String doTarget(int iPluginNumber, PluginVersion.Version pVersion, int actionCode)
    {
        if( pVersion.compareTo(PluginVersion.v6_1_100) < 0 )
        {
            boolean empty = true;
            StringBuffer sb = new StringBuffer("<targets>");
            Iterator it = targetList.iterator();
            while(it.hasNext())
            {
                SnapItem si = (SnapTarget)it.next();
                if(si.match(iPluginNumber))
                {
                    if(si.equals("ALL") ||
                       si.equals("All virtual disks") ||
                       si.equals("All virtual disks/") )
                    {
                        return "";
                    }

                    // On restore code 3 for an NDMP plugin, an empty matching item becomes the
                    // root path / and ends the scan, so later targets are not written.
                    if( si.equals("") && (actionCode == 3) &&
                            ( PluginKind.isNDMPPlugin(iPluginNumber)))
                    {
                        sb.append("/");
                        sb.append("\n");
                        empty = false;

                        break;
                    }

                    sb.append(si.toCommandString(iPluginNumber));
                    sb.append("\n");
                    empty = false;
                }
            }
            if( empty)
            {
                return "";
            }
            else
            {
                sb.append("</targets>");
                return sb.toString();
            }
        }
        else
        {
            return "";
        }
    }
    /**
     * Picks the format from the plugin version: up to 6.0.100 a newline list in <exclude>, from
     * 6.0.100 on an <excludelist> of escaped path elements. Exactly 6.0.100 gets both, one after
     * the other. Example: 5.x gives only <exclude> and 7.x only <excludelist>; no matching item
     * gives empty text.
     */
    private String doExclude(int iPluginNumber, PluginVersion.Version pVersion)
    {
        java.lang.StringBuffer sb = new java.lang.StringBuffer();
        boolean empty = true;
        
        if( pVersion.compareTo(PluginVersion.v6_0_100) <= 0 )
        {
            sb.append("<exclude>");
            Iterator it = excludeList.iterator ();
            while(it.hasNext())
            {
                SnapItem si = (SnapExclude)it.next();
                if(si.match(iPluginNumber))
                {
                    sb.append(si.toCommandString(iPluginNumber));
                    sb.append("\n");
                    empty = false;
                }
            }
            // Returning here when nothing matched also skips the list format, which would match
            // the same items and so would be empty too.
            if( empty)
            {
                return "";
            }
            sb.append("</exclude>");
        }

        if( pVersion.compareTo(PluginVersion.v6_0_100) >= 0 )
        {
            sb.append("<excludelist>");
            Iterator it = excludeList.iterator ();
            while(it.hasNext())
            {
                SnapItem si = (SnapExclude)it.next();
                if(si.match(iPluginNumber))
                {
                    sb.append("<path name=\"");
                    // Values are escaped as attribute text in the list form, while the legacy
                    // block above writes toCommandString output directly.
                    sb.append( MCXmlUtils.escapeAttributeValue(si.toCommandString(iPluginNumber)) );
                    sb.append("\"");
                    empty = false;
                    sb.append("/>");
                }
            }
            if( empty)
            {
                return "";
            }
            sb.append("</excludelist>");
        }
    
        return sb.toString();
    }
    /**
     * Same version split, output shapes and empty handling as doExclude, applied to includeList
     * with <include> and <includelist>.
     */
    private String doInclude(int iPluginNumber, PluginVersion.Version pVersion)
    {
        java.lang.StringBuffer sb = new java.lang.StringBuffer();
        boolean empty = true;
        
        if( pVersion.compareTo(PluginVersion.v6_0_100) <= 0 )
        {
            sb.append("<include>");
            Iterator it = includeList.iterator ();
            while(it.hasNext())
            {
                SnapItem si = (SnapInclude)it.next();
                if(si.match(iPluginNumber))
                {
                    sb.append(si.toCommandString(iPluginNumber));
                    sb.append("\n");
                    empty = false;
                }
            }
            if( empty)
            {
                return "";
            }
            sb.append("</include>");
        }

        if( pVersion.compareTo(PluginVersion.v6_0_100) >= 0 )
        {
            sb.append("<includelist>");
            Iterator it = includeList.iterator ();
            while(it.hasNext())
            {
                SnapItem si = (SnapInclude)it.next();
                if(si.match(iPluginNumber))
                {
                    sb.append("<path name=\"");
                    sb.append( MCXmlUtils.escapeAttributeValue(si.toCommandString(iPluginNumber)) );
                    sb.append("\"");
                    empty = false;
                    sb.append("/>");
                }
            }
            if( empty)
            {
                return "";
            }
            sb.append("</includelist>");
        }
        
        return sb.toString();
    }
    
    /**
     * Used for plugins older than 3.0.0. Joins matching manual flags as --name=value separated by
     * single spaces, with values trimmed and null shown as empty. Example: manual flags b=' x '
     * and a=1 give --a=1 --b=x after the name sort. Errors are logged, and whatever was built so
     * far is returned.
     */
    private String getFreeFormFlags( int iPluginNumber)
    {
        StringBuffer sb = new StringBuffer();

        try
        {
            // Sort the flags by name
            SnapFlagComparatorByName comparator = new SnapFlagComparatorByName();
            // Sorting reorders flagList itself, so the stored flag order changes as a side effect
            // of each build; the other flag builders sort the same way.
            Collections.sort(flagList, comparator);
            
            Iterator it = flagList.iterator();
            while(it.hasNext())
            {
                SnapFlag sf = (SnapFlag)it.next();
                if(sf.isManualFlag())
                {
                    if(sf.match(iPluginNumber))
                    {
                        if( sb.length() == 0)
                        {
                            sb.append("--");
                        }
                        else
                        {
                            sb.append(" --");
                        }
                        String val = null != sf.value ? sf.value : "";
                        val = val.trim();
                        sb.append(sf.name + "=" + val );
                    }
                }
            }
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
        
        return sb.toString();
    }

    /**
     * Wraps matching manual flags in <free-form>, each padded with spaces. Before rendering, each
     * flag copies its type from the catalog entry with the same name and plugin number, so
     * toCommandString uses the catalog's type. The VM override flags are appended inside the same
     * element.
     */
    private String doFreeFormFlags( int iPluginNumber, int actionCode)
    {
        PluginCatalogStore pcs = PluginCatalogStore.getInstance();
        Vector <FlagControlGroup> flags = null;
        flags  = pcs.getFlagControlGroups(iPluginNumber);

        StringBuffer sb = null;
        sb  = new StringBuffer("<free-form>");
        
        // Sort the flags by name
        SnapFlagComparatorByName comparator = new SnapFlagComparatorByName();
        Collections.sort(flagList, comparator);
        
        Iterator it = flagList.iterator();
        while(it.hasNext())
        {
            SnapFlag sf = (SnapFlag)it.next();
            if(sf.isManualFlag())
            {
                if(sf.match(iPluginNumber))
                {
                    Iterator it2 = flags.iterator();
                    while(it2.hasNext())
                    {
                        FlagControlGroup cur = (FlagControlGroup)it2.next();
                        Iterator it3 = cur.getFlags().iterator();
                        while(it3.hasNext())
                        {
                            PluginFlag curFlag = (PluginFlag)it3.next();
                            // A name match is not enough: the catalog flag must also belong to the
                            // same plugin number as the snapset flag before its type is copied.
                            if(null != sf.nameMatch(curFlag.getName()))
                            {
                                if(sf.getPluginNumber() == curFlag.getPluginNumber())
                                {
                                    sf.setType(curFlag.getType());
                                }
                            }
                        }
                    }
                    sb.append(" ");
                    sb.append(sf.toCommandString(iPluginNumber));
                    sb.append(" ");
                }
            }
        }
        
        sb.append(this.doVmwareOverrideFlags(iPluginNumber, actionCode));
        
        sb.append("</free-form>");
        return sb.toString();
    }
    
    /**
     * Renders matching browse flags inside <browse-from-catalog>; the element is written even when
     * no flag matches.
     */
    private String doBrowseFromCatalogFlags( int iPluginNumber)
    {
        StringBuffer sb = null;
        sb  = new StringBuffer("<browse-from-catalog>");
        
        // Sort the flags by name
        SnapFlagComparatorByName comparator = new SnapFlagComparatorByName();
        Collections.sort(flagList, comparator);
        
        Iterator it = flagList.iterator();
        while(it.hasNext())
        {
            SnapFlag sf = (SnapFlag)it.next();
            if(sf.isBrowseFlag())
            {
                if(sf.match(iPluginNumber))
                {
                    sb.append(" ");
                    sb.append(sf.toCommandString(iPluginNumber));
                    sb.append(" ");
                }
            }
        }
        sb.append("</browse-from-catalog>");
        return sb.toString();
    }
    
    /**
     * Lower-case flag names that getPluginCatalogFlags passes on for backup codes 1, 2 and 19 to
     * plugins older than 3.0.0.
     */
    private final static Vector<String> snapupXFlags = new Vector<String>(){{
        add("label");
    }};
    /**
     * Names passed on for restore codes 3, 4, 16 and 17. Flag names are lower-cased before lookup,
     * so entries here must stay lower case.
     */
    private final static Vector<String> restoreXFlags = new Vector<String>(){{
        add("existing-file-overwrite");
        add("existing-file-overwrite-option");
        add("open-file-restore-option");
        add("preservepaths");
        add("restoresystem");
        add("restorehidden");
    }};
    
    /**
     * Builds the xFlags text for plugins below 3.0.0. It keeps only catalog flags (not manual, MCS
     * or browse) that match the plugin and whose lower-cased name is in the set for the action
     * code's group; other codes contribute nothing. Example: a catalog flag named Label on code 1
     * is kept, because label is listed.
     */
    private String getPluginCatalogFlags(int actionCode, int iPluginNumber)
    {
        StringBuffer sb = new StringBuffer();

        try
        {
            // Sort the flags by name
            SnapFlagComparatorByName comparator = new SnapFlagComparatorByName();
            Collections.sort(flagList, comparator);
            
            for( SnapFlag sf : flagList)
            {
                if(sf.isManualFlag() || sf.isMCSFlag() || sf.isBrowseFlag() )
                {
                    continue;
                }
                
                switch(actionCode)
                {
                    case 1: //fallthrough
                    case 2: //fallthrough
                    case 19: //fallthrough
                        if(sf.match(iPluginNumber) && snapupXFlags.contains(sf.name.toLowerCase()))
                        {
                            sb.append(" ");
                            sb.append(sf.toCommandString(iPluginNumber));
                            sb.append(" ");
                        }
                            break;
                    case 3: //fallthrough
                    case 4: //fallthrough
                    case 16: //fallthrough
                    case 17: //fallthrough
                        if(sf.match(iPluginNumber) && restoreXFlags.contains(sf.name.toLowerCase()))
                        {
                            sb.append(" ");
                            sb.append(sf.toCommandString(iPluginNumber));
                            sb.append(" ");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
        
        return sb.toString();
    }
    
    /**
     * Renders every matching catalog flag in <catalog>, without the name sets, and always emits
     * the element. It runs after doTargetList in _toCmdString, so a target flag removed there no
     * longer appears here.
     */
    private String doPluginCatalogFlags( int iPluginNumber)
    {
        StringBuffer sb = null;
        sb  = new StringBuffer("<catalog>");
        
        // Sort the flags by name
        SnapFlagComparatorByName comparator = new SnapFlagComparatorByName();
        Collections.sort(flagList, comparator);
        
        Iterator it = flagList.iterator();
        while(it.hasNext())
        {
            SnapFlag sf = (SnapFlag)it.next();
            if(sf.isManualFlag() || sf.isMCSFlag() || sf.isBrowseFlag() )
            {
                continue;
            }
            if(sf.match(iPluginNumber))
            {
                sb.append(" ");
                sb.append(sf.toCommandString(iPluginNumber));
                sb.append(" ");
            }
        }
        
        sb.append("</catalog>");
        return sb.toString();
    }
    
    /**
     * Passes all arguments through unchanged to _doFlags.
     */
    private String doFlags( int actionCode, String CID, int iPluginNumber,
                                   String hfsAddr, String xFlags, String targetCid)
    {
        return _doFlags(actionCode, CID, iPluginNumber, hfsAddr, xFlags, targetCid);
    }
    
    /**
     * Orders by name with String.compareTo, which is case-sensitive, so upper-case names sort
     * before lower-case ones.
     */
    public static class SnapFlagComparatorByName implements Comparator<SnapFlag>
    {
            public int compare( SnapFlag sf1, SnapFlag sf2)
            {
                return sf1.name.compareTo(sf2.name);
            }
    }
    /**
     * Builds <directives> in this order: MCS flags that match the plugin, then hfsaddr and
     * hfsport, then the authorization token flags for the action code, then xFlags. A token lookup
     * failure is logged and skips the remaining token flags, but the element is still closed.
     */
    private String _doFlags( int actionCode, String CID, int iPluginNumber,
                                   String hfsAddr, String xFlags, String targetCid)
    {
        StringBuffer sb = null;
        sb  = new StringBuffer("<directives>");

        // Sort the flags by name
        SnapFlagComparatorByName comparator = new SnapFlagComparatorByName();
        Collections.sort(flagList, comparator);
        
        Iterator it = flagList.iterator();
        while(it.hasNext())
        {
            SnapFlag sf = (SnapFlag)it.next();
            if(sf.isManualFlag() || !sf.isMCSFlag() || sf.isBrowseFlag() )
            {
                continue;
            }

            if( sf.match(iPluginNumber))
            {
                // Plugin 1008 never receives expire or retention-type from this method, even when
                // they are set as MCS flags.
                if( iPluginNumber == 1008 &&
                       (    sf.name.equals("expire")
                         || sf.name.equals("retention-type")
                       )
                  )
                {
                        continue;
                }

                sb.append(" ");
                sb.append(sf.toCommandString(iPluginNumber));
                sb.append(" ");
                
                // path was previously added.
                if( sf.name.equalsIgnoreCase("path") )
                {
                    // The field persists on the object: from now on the token path below is
                    // skipped, and doSessionTicket receives it at the start of the next
                    // _toCmdString call.
                    pathOverride = true;
                }
            }
        }
        
        sb.append("<flag type=\"string\" name=\"hfsaddr\" value=\"" + hfsAddr + "");
        try
        {
            Prefs.setRoot("");
            // hfsport comes from preferences with a default of 27000; a preference failure
            // silently leaves the flag out.
            String sHfsport = Prefs.getString("hfsport", "27000");
            sb.append("<flag type=\"string\" name=\"hfsport\" value=\"" + sHfsport + "");
        }
        catch( Exception e) {}
        
        try
        {
            Hashtable tokens;
            switch( actionCode)
            {
                case 1: //fallthrough
                case 2: //fallthrough
                case 19: //fallthrough
                    // For virtualization plugins, the backup tokens belong to the target client
                    // rather than to CID.
                    if (PluginKind.isVirtualizationPlugin(iPluginNumber))
                    {
                        tokens = ClientRegistryService.getDPNProxyService().getBackupAuthorizationTokens(targetCid);
                    }
                    else
                    {
                        tokens = ClientRegistryService.getDPNProxyService().getBackupAuthorizationTokens(CID);
                    }
                    break;
                case 3: //fallthrough
                case 4: //fallthrough
                case 16: //fallthrough
                case 17: //fallthrough
                    // Restores use targetCid's tokens for virtualization plugins except image IR,
                    // which falls to the CID branch.
                    if ( PluginKind.isVirtualizationPlugin(iPluginNumber) && !PluginKind.isVcbImageIrPlugin(iPluginNumber)) // VCB image IR has been handled via isVirtualizationPlugin.
                    {
                        tokens = ClientRegistryService.getDPNProxyService().getRestoreAuthorizationTokens(targetCid);
                    }
                    else
                    {
                        tokens = ClientRegistryService.getDPNProxyService().getRestoreAuthorizationTokens(CID);
                    }
                    break;
                // Code 13 builds its token table from the root password cache, with path set to /,
                // instead of asking the proxy service.
                case 13:
                {
                    Hashtable h = new Hashtable();
                    RootPasswordCache rpc = RootPasswordCache.getInstance();
                    h.put("", rpc.getUsername());
                    h.put("", rpc.getPassword());
                    h.put("path", "/");
                    
                    tokens = h;
                    break;
                }
                    
                // Any other code throws into the catch below, so no id, password or path flag is
                // written.
                default:
                    throw new Exception("Snapset:getCommandPackage -- Invalid actionCode");
            }
            
            // The identity and password flags are written only when this snapset generates session
            // tickets.
            if( generateSessionTicket )
            {
                String x = (String)tokens.get("");
                if( null != x ) sb.append("<flag type=\"string\" name=\"id\" value=\"" + x + "");
                
                x = (String)tokens.get("");
                if( null != x ) sb.append("<flag type=\"password\" name=\"ap\" value=\"" + x + "");
            }
            
            // Check for pathOverride
            if( !pathOverride )
            {
                // The token path is added only when no explicit path flag has been rendered, in
                // this build or an earlier one.
                String x = (String)tokens.get("path");
                if( null != x ) sb.append("<flag type=\"string\" name=\"path\" value=\"" + x + "");
            }
        }
        catch( Exception e)
        {
            MCException.logException(e);
            log.warning( e.getMessage() );
        }
        // For plugins below 3.0.0, xFlags carries the catalog flags chosen by
        // getPluginCatalogFlags; otherwise it is empty.
        if( null != xFlags)
        {
            sb.append(xFlags);
        }
        sb.append("</directives>");
        return sb.toString();
    }


    /**
     * Null or empty input gives no <cmd> element; any other text is inserted between the tags as
     * is.
     */
    private String doAdHocCmd(String cmdLine)
    {
        if( null == cmdLine || 0 >= cmdLine.length())
        {
            return "";
        }
        
        StringBuffer sb = new StringBuffer("<cmd>");
        sb.append(cmdLine);
        sb.append("</cmd>");
        
        return sb.toString();
    }
    
    
    /**
     * Overload without a path flag, so pathCid falls back to CID or targetCid by plugin kind.
     */
    public static SessionTicketEx doSessionTicket(
            int actionCode,
            String sessionID,
            String CID,
            int iPidNumber,
            String targetCid,
            boolean overtime,
            boolean bPathOverride)
    {
        String pathFlag = null; 
        return doSessionTicket(
            actionCode,
            sessionID,
            CID,
            iPidNumber,
            targetCid,
            overtime,
            bPathOverride,
            pathFlag);
    }
    
    /**
     * Builds both ticket forms from the same data: a legacy <session-ticket> attribute string, and
     * a secure XML document with session_ticket, payload and signature metadata. The
     * secure_st_mode preference and the client's secure version decide which form is returned as
     * text. The document is stored on the result every time, so createSessionID can sign it later.
     */
    public static SessionTicketEx doSessionTicket(
            int actionCode,
            String gsanSessionId,
            String CID,
            int iPidNumber,
            String targetCid,
            boolean overtime,
            boolean bPathOverride,
            String pathFlag)
    {
        SessionTicketEx ret = new SessionTicketEx();
        
        String path=null;
        String permissions=null;
        
        // Now get the next ticket_serial
        long serialNumber = getTicketSerialNo();
        
        StringBuffer sb = new StringBuffer("<session-ticket ");
        
        // The serial from getTicketSerialNo (0 if that lookup failed) becomes both the legacy
        // ticket-ordinal and the secure serial_number.
        sb.append(" ticket-ordinal=\"" + serialNumber + "\"");
        sb.append("" + gsanSessionId + "\"");
        
        String dpnID = null;
        // If the lookup fails, dpnID stays null and is concatenated into the legacy text as null.
        try
        {
            dpnID = ClientRegistryService.getDPNProxyService().getDpnID();
        }
        catch(Exception e)
        {
            MCException.logException(e);
            log.warning("Snapset.doSessionTicket ERROR - Unable to get DPN ID");
        }
        sb.append("" + dpnID + "\"");
        
        String pathCid = null;
        try
        {
            Hashtable tokens;
            switch( actionCode)
            {
                // pathCid is chosen in this order: the client resolved from an explicit path flag,
                // else CID for non-virtualization plugins, else targetCid. Example: a
                // virtualization plugin with no path flag uses targetCid for both client-id and
                // tokens.
                case 1: //fallthrough
                case 2: //fallthrough
                case 19: //fallthrough
                {
                    // Keep the ID of the Client-id passed into --path
                    if ( null != pathFlag )
                    {
                        pathCid = getCidOfPath( pathFlag );
                    }
                    
                    // Normal cid for running the backup
                    else if ( !PluginKind.isVirtualizationPlugin(iPidNumber))
                    {
                        pathCid = CID;
                    }
                    
                    // Target cid for virtualization
                    else
                    {
                        pathCid = targetCid;
                    }
                    
                    sb.append(" client-id=\"" + pathCid + "\"");
                
                    tokens = ClientRegistryService.getDPNProxyService().getBackupAuthorizationTokens(pathCid);
                    
                    break;
                }
                // Same order of choice as the backup branch, but restore tokens are fetched for
                // the chosen client.
                case 3: //fallthrough
                case 4: //fallthrough
                case 16: //fallthrough
                case 17: //fallthrough
                {
                    // Keep the ID of the Client-id passed into --path
                    pathCid = null;
                    if( null != pathFlag )
                    {
                        pathCid = getCidOfPath( pathFlag );
                    }
                    
                    // Normal cid for running the restore
                    else if ( !PluginKind.isVirtualizationPlugin(iPidNumber))
                    {
                        pathCid = CID;
                    }
                    
                    // Target cid for virtualization
                    else
                    {
                        pathCid = targetCid;
                    }
                    
                    sb.append(" client-id=\"" + pathCid + "\"");
                
                    tokens = ClientRegistryService.getDPNProxyService().getRestoreAuthorizationTokens(pathCid);
                    
                    break;
                }
                // client-id is CID when it equals targetCid and targetCid otherwise, so the
                // written text always equals targetCid; the restore tokens are fetched for
                // targetCid.
                case 6:
                {    
                    sb.append(" client-id=\"");
                    if ( CID.equals( targetCid) )
                    {
                        pathCid = CID;
                    }
                    else
                    {
                        pathCid = targetCid;
                    }
                    sb.append( pathCid );
                    sb.append( "\"" );
                    
                    tokens = ClientRegistryService.getDPNProxyService().getRestoreAuthorizationTokens(targetCid);
                    
                    break;
                }
                // The client ID is resolved from the path flag, and the tokens are the root
                // password cache credentials with path /.
                case 13:
                {
                    pathCid = getCidOfPath( pathFlag );
                    sb.append(" client-id=\"" + pathCid + "\"");
                    
                    Hashtable h = new Hashtable();
                    RootPasswordCache rpc = RootPasswordCache.getInstance();
                    h.put("", rpc.getUsername());
                    h.put("", rpc.getPassword());
                    h.put("path", "/");
                    
                    tokens = h;
                    break;
                }
                default:
                    throw new Exception("Snapset:getCommandPackage -- Invalid actionCode: " + actionCode);
            }
            
            // Get the auth-tokens
            String x = (String)tokens.get("");
            if( null != x ) sb.append(" user-id=\"" + x + "\"");
            
            x = (String)tokens.get("");
            // The password never appears in the legacy ticket; only a * marker is written when a
            // password token exists.
            if( null != x ) sb.append(" passwd=\"*\"");
            
            // If overriding path use the passed in path.
            if( !bPathOverride )
            {
                // Without an override, the token path is written and also becomes the payload path
                // in the secure document.
                x = (String)tokens.get("path");
                if( null != x ) sb.append(" path=\"" + x + "\"");
                path = x ;
            }
            // Check for Restore Path in case it differs from the Backup Path.
            if( bPathOverride && (actionCode==3) )
            {
                // With an override on restore code 3, the token path is kept only if it equals the
                // path flag ignoring case and outer spaces, e.g. token /c/x and flag ' /C/X '
                // match. Otherwise no path is written and the payload path stays null.
                x = (String)tokens.get("path");
                if ( x!=null && x.trim().equalsIgnoreCase(pathFlag.trim()) )
                {
                    sb.append(" path=\"" + x + "\"");
                    path = x;
                }
            }
                
            // Backup codes get read,backup,readdir; codes 13, 6 and 4 get read only.
            switch( actionCode)
            {
                case 1: //fallthrough
                case 2: //fallthrough
                case 19: //fallthrough
                {
                    permissions = "read,backup,readdir";
                    sb.append(" permissions=\"" + permissions + "\"");
                    break;
                }
                case 3: 
                case 16: //fallthrough
                case 17:
                {
                    // Restore codes 3, 16 and 17 get read,backup for the three plugin kinds
                    // checked here. Every other plugin falls through into the code 4 block and
                    // gets read.
                    if( PluginKind.isSQLPlugin(iPidNumber) ||
                        PluginKind.isSqlVssPlugin(iPidNumber) 
                        || PluginKind.isVcdVappPlugin(iPidNumber))
                    {
                        permissions = "read,backup";
                        sb.append(" permissions=\"" + permissions + "\"");
                        break;
                    }
                }//fallthrough
                case 4: 
                {
                    permissions = "read";
                    sb.append(" permissions=\"" + permissions + "\"");
                    break;
                }
                case 13:
                {
                    permissions = "read";
                    sb.append(" permissions=\"" + permissions + "\"");
                    break;
                }
                case 6:
                {
                    permissions = "read";
                    sb.append(" permissions=\"" + permissions + "\"");
                    break;
                }
                
                default:
                    throw new Exception("Snapst:getCommandPackage -- Invalid actionCode " + actionCode );
            }
            
        }
        catch (Exception e)
        {
            // Any failure above leaves permissions null and path possibly null; the ticket is
            // still finished and returned, but without those values.
            MCException.logException(e);
            log.warning(e.getMessage());
        }
        
        sb.append(" overtime=\"");
        sb.append(overtime);
        sb.append("\"");
    
        //
        // Finish off the open tag
        //
        sb.append(" valid-time-start=\"" +((new Date()).getTime()/1000 - 2*3600) + "\"" ); //safety factor of 2 hours...
        
        // The legacy ticket is valid from now minus 7200 seconds until now plus 60*60*24*7 =
        // 604800 seconds, both in epoch seconds.
        int deadband = 60*60*24*7;          //give 1 weeks worth of validity time
        
        sb.append(" valid-time-end=\""   +((new Date()).getTime()/1000 + deadband) + "\"" );
    
        //
        // Close the tag
        //
        sb.append(" />");
        
        //
        //-----BEGIN SECURE ST SUPPORT CODE---------------------
        //
        String secureStVersion = "";
        String clientIp = null;
        
        // get the client version
        if (null != CID  &&  0 < CID.length())
        {
            // The client's secure version and address are read only when CID is non-empty.
            // Otherwise the version stays empty, which getSecureStVersion treats as 0.
            try
            {
                Client client = McsServiceUtil.getInstance().getClientRegistryService().getClient(CID);
                if (null != client)
                {
                    secureStVersion = client.getSecureStVersion();
                    clientIp = client.getAddress();
                }
            }
            catch (Exception e)
            {
                MCException.logException(e);
                String errorMsg = "Failed to get the client info, CID='";
                errorMsg += CID;
                errorMsg += "'.";
                log.warning(errorMsg);
            }
        }
        
        //get the DPN ip address
        String serverIp = null;
        // The server address is resolved by name lookup from the configured hfs address. A failure
        // leaves server_ip empty in the document.
        try
        {
            String serverFQDN = McsServiceUtil.getInstance().getDPNProxyService().getHfsaddr();
            if (null != serverFQDN  &&  0 < serverFQDN.length())
            {
                InetAddress inetAddr = InetAddress.getByName(serverFQDN);
                if (null != inetAddr)
                {
                    serverIp = inetAddr.getHostAddress();
                }
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
            String errorMsg = "Failed to get the Server IP info.";
            log.warning(errorMsg);
        }
        
        // get the new deadband(in seconds)
        // default 5 minutes
        int deadbandNewSt = 5 * 60;
        // The secure ticket lifetime is the service's minutes times 60, e.g. 10 minutes gives 600
        // seconds; it stays 300 seconds when the service call fails.
        try
        {
            deadbandNewSt = McsServiceUtil.getInstance().getSessionTicketService().getSessionTicketExpirationMinutes() * 60;
        }
        catch (Exception e)
        {
            MCException.logException(e);
            log.warning("Failed to get the session ticket expiration time in minutes.");
        }
        
        // The secure ticket window starts at the current second with no backdating, unlike the
        // legacy ticket's two-hour allowance.
        long curTime = (new Date()).getTime();
        long curTimeAdj = curTime/1000;
        
        // create xml document
        Document doc = null;
        try 
        {      
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } 
        catch (Exception e)
        {
            MCException.logException(e);
        }
        //
        // Create the secure st connection element
        //
        Element root = doc.createElement("secure_st_connection");
        // Children are added in the order session_ticket, payload, signatures. createSessionID_new
        // signs the first two, and createSessionID writes the result into signature_metadata.
        doc.appendChild(root);
        root.setAttribute("version","2");

        //
        // Add the st session ticket and payload
        //
        addStSessionTicketElement( doc,
                serialNumber,
                pathCid,
                clientIp,
                serverIp,
                curTimeAdj,
                curTimeAdj + deadbandNewSt );
        
        addStPayloadElement( doc,
                gsanSessionId,
                dpnID,
                path,
                permissions,
                overtime );
        
        addStSignatureMetadataElement( doc );
        
        StringBuilder sbNewSt = new StringBuilder();
        sbNewSt.append( MCXmlUtils.toString(doc.getDocumentElement()));
        
        // The unsigned document rides on the result so that createSessionID can sign it and
        // rewrite the ticket text.
        ret.setSessionTicketDoc(doc);
        
        String sessionTicket = sb.toString(); // old session ticket
        int secureStVer = getSecureStVersion(secureStVersion);
        // Mode selection: unsecure_only forces version 0 and the legacy text. secure_only returns
        // the XML text but keeps the client's version. mixed, the default, returns XML only for
        // version 2 or higher. Example: mixed with client version 1 returns the legacy text with
        // version 1.
        Prefs.setRoot("");
        String secureStOnlyVal = Prefs.getString("secure_st_mode", "mixed");
        if (secureStOnlyVal.equals("unsecure_only"))
        {
            secureStVer = 0;
        }
        else if (secureStOnlyVal.equals("secure_only"))
        {
            sessionTicket = sbNewSt.toString();
        }
        else if (secureStOnlyVal.equals("mixed")  &&  2 <= secureStVer)
        {
            sessionTicket = sbNewSt.toString();
        }
        //
        // -----END SECURE ST SUPPORT CODE---------------------
        //

        ret.setSessionTicket(sessionTicket);
        ret.setVersion(secureStVer);

        return ret;
    }
    
    /**
     * Returns 0 unless the ticket feature is on and the text parses as an int, e.g. '2' gives 2,
     * while '2a' gives 0 and a fine-level log entry.
     */
    private static int getSecureStVersion(String secureStVersion) 
    {
        int secureStVer = 0;
        boolean stOn = stFeatureOn();
        if (stOn 
                && null != secureStVersion  && 0 < secureStVersion.length())
        {
            try
            {
                secureStVer = Integer.parseInt(secureStVersion);
            }
            catch (Exception e)
            {
                String errorMsg = "Exception when converting secureStVersion to integer, assuming it is 0.";
                log.fine(errorMsg);
            }
        }
        return secureStVer;
    }
    
    /**
     * True for version 2 or higher unless the mode preference is unsecure_only; callers use it to
     * blank the session ID placed in workorders.
     */
    private static boolean sessionIdNeedToBeBlank(int secureStVer)
    {
        Prefs.setRoot("");
        String secureStOnlyVal = Prefs.getString("secure_st_mode", "mixed");
        if (2 <= secureStVer  && !secureStOnlyVal.equals("unsecure_only"))
        {
            return true;
        }
        return false;
    }

    /**
     * Computes the ID first, and for version 2 and up this also signs the ticket on status. It
     * then returns empty text when the blanking rule applies; the signed ticket stays on status
     * either way.
     */
    public static String createSessionIDEx(SessionTicketEx status)
    {
        String sessionId = createSessionID(status);
        if(sessionIdNeedToBeBlank(status.getVersion())) 
        {
            return "";
        }
        else {
            return sessionId;
        }
    }
    
    //-----BEGIN SECURE ST SUPPORT CODE---------------------
    public static String createSessionID(SessionTicketEx status)
    {
        // For version 2 and above, the signature hex is the session ID and is also stored in
        // signature_metadata, after which the ticket text becomes the signed XML. Below 2, the ID
        // is a digest of the ticket text itself.
        String sessionTicket = status.getSessionTicket();
        int sessionTicketVer = status.getVersion();
        String sessionId = "";
        if (2 <= sessionTicketVer)
        {
            sessionId = createSessionID_new(status.getSessionTicketDoc());
            
            // add signature to session ticket
            Document doc = status.getSessionTicketDoc();
            Element root = status.getSessionTicketDoc().getDocumentElement();
            NodeList nodeList = root.getElementsByTagName("signature_metadata");
            // item(0) relies on addStSignatureMetadataElement having created the element, so the
            // document must come from doSessionTicket.
            Node node = nodeList.item(0);
            ((Element)node).setAttribute("signature", sessionId);
            status.setSessionTicket(MCXmlUtils.toString(doc.getDocumentElement()));
            status.setSessionTicketDoc(doc);
        }
        else 
        {
            sessionId = createSessionID_Old(sessionTicket);
        }
        return sessionId;
    }
    //-----END SECURE ST SUPPORT CODE---------------------
    
    private static String createSessionID_new(Document sessionTicket)
    {
        try 
        {
            // The signed bytes are a fresh wrapper holding only the serialized session_ticket and
            // payload, without the root's version attribute or the signatures element, so the
            // signature does not cover itself. The text is encoded with the platform default
            // charset, and any failure returns null.
            StringBuilder stuffToSign = new StringBuilder();
            Element root = sessionTicket.getDocumentElement();
            NodeList session_ticket = root.getElementsByTagName("session_ticket");
            NodeList payload = root.getElementsByTagName("payload");
            Node nodeSt = session_ticket.item(0);
            Node nodePayload = payload.item(0);
            stuffToSign.append("<secure_st_connection>");
            stuffToSign.append( MCXmlUtils.toString((Element)nodeSt));
            stuffToSign.append( MCXmlUtils.toString((Element)nodePayload));
            stuffToSign.append("</secure_st_connection>");
            byte []toSign = stuffToSign.toString().getBytes();
            byte[] signedData = signDataWithSessionTicketKey(toSign);
            // convert the byte array to hex string.
            return byteArray2HexStr(signedData);
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
        
        return null;
    }
    
    /**
     * Returns null when the key pair is missing, the algorithm name is empty, or signing throws;
     * no exception reaches the caller.
     */
    public static byte[] signDataWithSessionTicketKey(byte []data)
   {
        try
        {
            // Get session ticket key pair
            KeyPair stKeyPair = McsServiceUtil.getInstance().getSessionTicketService().getSessionTicketKeyPair();
            if (null == stKeyPair)
            {
                log.warning("Snapset:createSessionID: ERROR - session ticket key pair is null.");
                return null;
            }
            
            PrivateKey stPriKey = stKeyPair.getPrivate();
            // sign the session ticket.
            String algorithm = McsServiceUtil.getInstance().getSessionTicketService().getSessionTicketSignatureAlgorithm();
            if (null == algorithm  ||  0 >= algorithm.length())
            {
                log.warning("Snapset:createSessionID: ERROR - session ticket signature algorithm is empty.");
                return null;
            }
            
            return SessionTicketUtil.signData(stPriKey, algorithm, data);
        }
        catch (Exception e)
        {
            MCException.logException(e);
            log.warning("Snapset:createSessionID: ERROR - Failed to sign the session ticket.");
        }
        
        return null;
   }
    
    /**
     * Same key and algorithm checks as the byte overload, but it signs through the String overload
     * of SessionTicketUtil.signData.
     */
    public static String signDataWithSessionTicketKey(String data)
   {
        try
        {
            // Get session ticket key pair
            KeyPair stKeyPair = McsServiceUtil.getInstance().getSessionTicketService().getSessionTicketKeyPair();
            if (null == stKeyPair)
            {
                log.warning("Snapset:createSessionID: ERROR - session ticket key pair is null.");
                return null;
            }
            
            PrivateKey stPriKey = stKeyPair.getPrivate();
            // sign the session ticket.
            String algorithm = McsServiceUtil.getInstance().getSessionTicketService().getSessionTicketSignatureAlgorithm();
            if (null == algorithm  ||  0 >= algorithm.length())
            {
                log.warning("Snapset:createSessionID: ERROR - session ticket signature algorithm is empty.");
                return null;
            }
            
            return SessionTicketUtil.signData(stPriKey, algorithm, data);
        }
        catch (Exception e)
        {
            MCException.logException(e);
            log.warning("Snapset:createSessionID: ERROR - Failed to sign the session ticket.");
        }
        
        return null;
   }
    
    /**
     * Lookup failures are logged and give serial 0, so a ticket is still produced.
     */
    private static long getTicketSerialNo()
    {
        try
        {
            return McsServiceUtil.getInstance().getSessionTicketService().getTicketSerialNo();
        }
        catch (Exception e)
        {
            MCException.logException(e);
            log.warning("Snapset:getTicketSerialNo: ERROR - Failed to get the session ticket serial no.");
        }
        
        return 0;
    }  

    // old version of session ticket.
    public static String createSessionID_Old(String sessionTicket)
    {
        String secret = "";
        String pair = sessionTicket + secret;
        char[] in = pair.toCharArray();
        
        byte[] result = null;
        try
        {
            // A SHA digest has 20 bytes, and all 20 are turned into 40 hex characters; if the
            // digest cannot be created, null is returned.
            MessageDigest sha = MessageDigest.getInstance("SHA");

            // Each char is cast to a byte, so only its low 8 bits feed the digest; characters
            // above U+00FF lose their high bits.
            for(int i = 0; i < pair.length(); i++)
            {
                sha.update((byte)in[i]);
            }
            
            result = sha.digest();
            
            return byteArray2HexStr( result, 20);
        }
        catch(Exception e)
        {
            MCException.logException(e);
            log.warning("Snapset:createSessionID: ERROR -  Bad Digestion.");
            
            return null;
        }
    }
    
    // length of byte array to be converted to Hex String is number of bytes in bstr
    private static String byteArray2HexStr(byte[] bstr)
    {        
        int cnt  = bstr.length;
        
        String ret = byteArray2HexStr(bstr, cnt);

        return ret;
    }
    
    // length of byte array to be converted to Hex String is cnt
    private static String byteArray2HexStr(byte[] bstr, int cnt)
    {        
        StringBuffer sb = new StringBuffer();
        
        // cnt must not exceed bstr.length, otherwise the indexing throws.
        for(int i = 0 ; i < cnt ; i++)
        {
            sb.append(byte2HexStr(bstr[i]));
        }

        return sb.toString();
    }

    /**
     * Always returns two lower-case hex digits: the byte is masked to 0..255, and a 0 is prefixed
     * when the high nibble is zero, e.g. -5 gives fb and 10 gives 0a.
     */
    private static String byte2HexStr(byte ch)
    {
        StringBuffer sb = new StringBuffer();
        int hex = ch & 0x0ff;
        if (0 != (hex & (~0x0f)))
        {
            sb.append(Integer.toHexString(hex));
        }
        else
        {
            sb.append("0" + Integer.toHexString(hex));
        }

        return sb.toString();
    }

    private String doCmdClose()
    {
        return " </workorder> ";
    }

    /**
     * Public entry for building the full workorder text. It passes no ad hoc command, so for
     * plugins 3.0.0 and newer the <cmd> element is left out.
     */
    public String toCmdString(int actionCode, String CID, String PID, int iPidNumber,
                              String WID, String hfsAddr, String sessionID,
                              String pluginVersion, String msgver,
                              String targetCid, boolean overtime,
                              String customActionTag)
    {
        String adHocCmd = null;
        return _toCmdString(actionCode, CID,  PID, iPidNumber,
                                WID, hfsAddr, sessionID, adHocCmd,
                                pluginVersion, msgver, targetCid,
                                overtime,
                                customActionTag);
    }
    /**
     * Order matters here. The ticket is made first, using pathOverride and the path flag as they
     * stand before this build. Flags are then adjusted (encryption, strength default, label,
     * restore destination) before any section is rendered. Finally the sections are concatenated.
     */
    private String _toCmdString(int actionCode, String CID,  String PID, int iPidNumber,
                                String WID, String hfsAddr, String gsansid, String sCmd,
                                String pluginVersion, String msgver,
                                String targetCid, boolean overtime,
                                String customActionTag)
    {
        // Get the session ticket, and the actual session ID
        SessionTicketEx status = new SessionTicketEx();
        if( generateSessionTicket )
        {
            status = doSessionTicket(actionCode, gsansid, CID, iPidNumber, targetCid, overtime, pathOverride, getPathFlag() );
        }
        // Assigns the sessionID field read by getSessionID. Without ticket generation,
        // createSessionID receives a fresh SessionTicketEx built here.
        sessionID = createSessionID( status );
        String sessionTicket = "";
        if( generateSessionTicket )
        {
            sessionTicket = status.getSessionTicket();
        }
        
        String scriptName = extractScriptFlag(iPidNumber);
        String xFlags = "";
        String myCmd;
        Map<String, String> extraElementXmlMap = null;

        // Old version: add the freeform directives here instead
        if( DatasetUtils.compareVersions(pluginVersion, "3.0.0") < 0 )
        {
            // For plugins older than 3.0.0, manual flags go out as --name=value text inside <cmd>
            // after any ad hoc command, and the chosen catalog flags travel in xFlags.
            // doFreeFormFlags still emits its own <free-form> element as well.
            String cmd = getFreeFormFlags(iPidNumber);
            StringBuffer buf = new StringBuffer();
            if( null != sCmd)
            {
                buf.append(sCmd);
                buf.append(" ");
            }
            buf.append(cmd);
            myCmd = buf.toString();
            
            xFlags = getPluginCatalogFlags(actionCode, iPidNumber);
        }
        // New version: freeform directives are already in sCmd
        else 
        {
            myCmd = sCmd;
        }
        
        // The encryption flag is adjusted on the flag objects before the strength flag is looked
        // up.
        DatasetUtils.adjustEncryptionFlag(this, iPidNumber, pluginVersion);
        SnapFlag ddEncryptionStrengthFlag = this.getDdEncryptionStrengthFlag( iPidNumber );
        // The preference root is switched to a separate node before the client encryption defaults
        // are read.
        Prefs.setRoot("com/fendalio/mc/datadomain");
        String ddToClientEncryption = "high";

        // Codes 1 and 2 read the backup default and codes 3 and 4 the restore default; all other
        // codes use high. A strength value of default, in any case, is overwritten in the stored
        // flag, so it no longer says default after this build. Example: code 3 with no preference
        // set turns default into high.
        switch( actionCode)
        {
            case 1: //fallthrough
            case 2: //fallthrough
                ddToClientEncryption = Prefs.getString(
                    "default_dd_client_backup_encryption",
                    "high" );
                break;
            case 3: //fallthrough
            case 4: //fallthrough
                ddToClientEncryption = Prefs.getString(
                    "default_dd_client_restore_encryption",
                    "high" );
                break;
            default:
                break;
        }
        if ( null != ddEncryptionStrengthFlag &&
             ddEncryptionStrengthFlag.value.equalsIgnoreCase("default")) {

            ddEncryptionStrengthFlag.value = ddToClientEncryption;
        }
        
        // Parsed once and reused by every version-gated section below.
        PluginVersion.Version version = new PluginVersion.Version(pluginVersion);

        //vmware nextgen - vm backup and restore
        String vmwareElement = doVmwareXml(iPidNumber, actionCode, targetCid, version);
        String vmwareElementNoPassword = vmwareElement.replaceAll(vcPasswordPattern, "vcServerUserPassword=\"*******\"");

        // Plugins older than 3.7.3 of the four kinds checked here get a label flag generated from
        // WID when none is set.
        if( DatasetUtils.compareVersions(pluginVersion, "3.7.3") < 0 )
        {
            if (    PluginKind.isSQLPlugin(iPidNumber)
                 || PluginKind.isExchangeDatabasePlugin(iPidNumber)
                 || PluginKind.isExchangeMsgPlugin(iPidNumber)
                 || PluginKind.isFileSystemPlugin(iPidNumber)
                )
            {
                addLabelIfNotSet(WID, iPidNumber);
            }
        }
        
        // Some logic to mitigate issues with tri-state of --target flag.
        validateRestoreDestinationFlag();
        
        // Java evaluates this concatenation left to right, so each section sees flag changes made
        // by earlier ones, e.g. a target flag consumed in doTargetList. The ticket text follows
        // the closing tag.
        return
        doCmdOpen(actionCode, CID, PID, iPidNumber, WID, sessionID, gsansid, scriptName,
                  msgver, targetCid, customActionTag)
        + doTarget( iPidNumber, version, actionCode)
        + doTargetList( iPidNumber, version, actionCode)
        + doExclude( iPidNumber, version)
        + doInclude( iPidNumber, version)
        + doFlags(actionCode, CID, iPidNumber, hfsAddr, xFlags, targetCid)
        + doPluginCatalogFlags( iPidNumber )
        + doBrowseFromCatalogFlags( iPidNumber )
        + doFreeFormFlags( iPidNumber, actionCode )
        + doAdHocCmd(myCmd)
        + (null != m_sRawInclude ? m_sRawInclude : "")
        + vmwareElementNoPassword // no password for log
        + doProxyDirectives(vmwareElement, iPidNumber, actionCode, targetCid, prevChangeIDs, version)
        + doCmdClose()
        + sessionTicket;
   }

    /**
     * Searches flags of every plugin. A non-null nameMatch result counts as present, and null
     * entries are skipped.
     */
    public boolean containsFlag(String flagName)
    {
        Iterator it = flagList.iterator();
        while(it.hasNext())
        {
            SnapFlag sf = (SnapFlag)it.next();
            if( null != sf)
            {
                if( null != sf.nameMatch(flagName))
                {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Like containsFlag, but also requires the flag's getPluginNumber to equal pluginNumber
     * exactly.
     */
    public boolean containsFlagForPlugin(String flagName, int pluginNumber)
    {
        Iterator it = flagList.iterator();
        while(it.hasNext())
        {
            SnapFlag sf = (SnapFlag)it.next();
            if( null != sf)
            {
                if( null != sf.nameMatch(flagName) && (sf.getPluginNumber() == pluginNumber))
                {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Returns the nameMatch result of the first flag that matches the plugin and answers to
     * script, or null; doCmdOpen writes it as the script attribute.
     */
    private String extractScriptFlag(int iPluginNumber)
    {
        String resultStr = null;

        for( SnapFlag scriptFlag : flagList)
        {
            if( scriptFlag.match(iPluginNumber))
            {
                resultStr = scriptFlag.nameMatch("script");
                if( null != resultStr)
                {
                    return resultStr;
                }
            }
        }

        return resultStr;
    }
    
    /**
     * IDs 99999, 99998 and 99997 never match; 99999 is the ID this class gives to the label and
     * changed-block flags it generates. Otherwise it returns the first non-null idMatch among
     * flags matching the plugin.
     */
    public String extractFlagValueByID( String flagID, int iPluginNumber )
    {
        String resultStr = null;
        
        if ( flagID!=null && !flagID.equals("99999") && !flagID.equals("99998") && !flagID.equals("99997") )
        {
            for( SnapFlag snapFlag : flagList )
            {
                if ( snapFlag.match(iPluginNumber))
                {
                    resultStr = snapFlag.idMatch(flagID);
                    if( null != resultStr)
                    {
                        return resultStr;
                    }
                }
            }
        }
        return resultStr;
    }
    
    /**
     * Takes name, domain, link data, type, ALLDATA, copiedFromFqn and connection ID from the
     * descriptor. Lists are taken by reference and only when non-null, so a null list keeps the
     * current one, and later edits through either object affect both. readOnly and the session
     * settings stay unchanged. Returns the same descriptor it was given.
     */
    public SnapsetDescriptor update(SnapsetDescriptor snapsetD)
    {
        m_pi.rename(snapsetD.getDomain(), snapsetD.getName());
        isLink = snapsetD.isLink;
        linkToID = snapsetD.linkToID;
        linkToName = snapsetD.linkToName;
        type = snapsetD.getType();

        //TODO: full deep copy??
        if(null != snapsetD.targets)
        {
            targetList = snapsetD.targets;
        }
        if(null != snapsetD.excludes)
        {
            excludeList = snapsetD.excludes;
        }
        if(null != snapsetD.includes)
        {
            includeList = snapsetD.includes;
        }
        if(null != snapsetD.flags)
        {
            flagList = snapsetD.flags;
        }
        ALLDATA = snapsetD.ALLDATA;
        copiedFromFqn = snapsetD.getCopiedFromFqn();
        
        mcsConnectionId = snapsetD.mcsConnectionId;
        
        return snapsetD;
    }
    /**
     * Exports the state with the live vectors shared rather than copied; mcsConnectionId is not
     * exported.
     */
    public SnapsetDescriptor getSnapsetDescriptor()
    {
        SnapsetDescriptor ssd = new SnapsetDescriptor(this.getID());
        ssd.setFqName(m_pi.getFqName());
        ssd.type = type;
        ssd.isLink = isLink;
        ssd.linkToID = linkToID;
        ssd.linkToName = linkToName;
        ssd.readOnly = readOnly;
        ssd.targets = targetList;
        ssd.excludes = excludeList;
        ssd.includes = includeList;
        ssd.flags = flagList;
        ssd.ALLDATA = ALLDATA;
        ssd.setCopiedFromFqn(copiedFromFqn);
        return ssd;
    }

    /**
     * Returns the first flag named expire from any plugin; null when there is none.
     */
    public String getExpiration()
    {
        for(SnapFlag fl : flagList)
        {
            if(fl.name.equals("expire"))
            {
                return fl.value;
            }
        }
        return null;
    }

    /**
     * Returns the first encrypt flag's value regardless of plugin; null when absent.
     */
    public String getEncryption()
    {
        for(SnapFlag fl : flagList)
        {
            if(fl.name.equals("encrypt"))
            {
                return fl.value;
            }
        }
        return null;
    }

    /**
     * Returns the first encrypt-strength flag's value regardless of plugin; null when absent.
     */
    public String getEncryptionStrength()
    {
        for(SnapFlag fl : flagList)
        {
            if(fl.name.equals("encrypt-strength"))
            {
                return fl.value;
            }
        }
        return null;
    }
    
    /**
     * Compares plugin numbers exactly rather than through match; null when that plugin has no
     * encrypt flag.
     */
    public SnapFlag getEncryptionFlag(int pluginNumber)
    {
        for(SnapFlag fl : flagList)
        {
            if(fl.name.equals("encrypt"))
            {
                if(fl.getPluginNumber() == pluginNumber)
                {
                    return fl;
                }
            }
        }
        return null;
    }

    /**
     * _toCmdString uses it to replace a default strength value with the preference-based one.
     */
    private SnapFlag getDdEncryptionStrengthFlag( int pluginNumber )
    {
        for( SnapFlag fl : flagList )
        {
            if( fl.name.equals("ddr-encrypt-strength") )
            {
                if( fl.getPluginNumber() == pluginNumber )
                {
                    return fl;
                }
            }
        }
        
        return null;
    }

    /**
     * Multi-line summary. Flag entries get no newline added here, unlike the target, include and
     * exclude entries.
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("" + m_pi.getId());
        buf.append("\n");
        buf.append("type: " + type.getName());
        buf.append("\n");
        buf.append("description: " + m_pi.getFqName());
        buf.append("\n");
        buf.append("ALLDATA: " + ALLDATA);
        buf.append("\n");
        buf.append("pathOverride: " + pathOverride);
        buf.append("\n");

        if(null != targetList)
        {
            buf.append("num targetList:" + targetList.size() + "\n");
            for( SnapTarget st : targetList )
            {
                buf.append(st.toString() + "\n");
            }
        }

        if(null != includeList)
        {
            buf.append("num includeList:" + includeList.size() + "\n");
            for( SnapInclude st : includeList )
            {
                buf.append(st.toString() + "\n");
            }
        }
        if(null != excludeList)
        {
            buf.append("num excludeList:" + excludeList.size() + "\n");
            for( SnapExclude st : excludeList )
            {
                buf.append(st.toString() + "\n");
            }
        }
        if(null != flagList)
        {
            buf.append("num flagList:" + flagList.size() + "\n");
            for( SnapFlag st : flagList )
            {
                buf.append(st.toString());
            }
        }
        return buf.toString();
    }

    /**
     * The stored text goes into the workorder as is, after the ad hoc command.
     */
    public void setRawInclude(String rawInclude)
    {
        this.m_sRawInclude = rawInclude;
    }

    public void setKey(String key)
    {
        m_sKey = key;
    }

    /**
     * The system name is derived from the domain part only.
     */
    public String getSystemName()
    {
        return PolicyIdentifier.extractSystemName(getDomain());
    }

    /**
     * These add methods recreate a list that a setter set to null before appending.
     */
    public void addTarget(SnapTarget s)
    {
        if(null == targetList)
        {
            targetList = new Vector<SnapTarget>();
        }
        targetList.add(s);
    }

    public void addInclude(SnapInclude s)
    {
        if(null == includeList)
        {
            includeList = new Vector<SnapInclude>();
        }
        includeList.add(s);
    }

    public void addExclude(SnapExclude s)
    {
        if(null == excludeList)
        {
            excludeList = new Vector<SnapExclude>();
        }
        excludeList.add(s);
    }
    public void addFlag(SnapFlag s)
    {
        if(null == flagList)
        {
            flagList = new Vector<SnapFlag>();
        }
        flagList.add(s);
    }

    //vmware nextgen -- vm backups and VM FLR Restores
    public void setTargetVm(VmwareMorDescriptor d) {
        this.targetVm = d;
    }

    public void setTargetVc(VmwareVirtualCenterDescriptor d) {
        this.targetVc = d;
    }

    public void setPrevChangeIDs(List<VmwareChangeIdDescriptor> prevChangeIDs) {

        this.prevChangeIDs = prevChangeIDs;
    }

    public void setVmAction(RestoreTypeEnum s) {
        this.vmAction = s;
    }

    public RestoreTypeEnum getVmAction() {
        return this.vmAction;
    }

    /**
     * Only image and image IR plugins produce VM XML: codes 1 and 2 a backup element, codes 3 and
     * 4 a restore element. Missing VC or VM descriptors are logged and give empty text, which also
     * leaves doProxyDirectives with nothing to transform.
     */
    private String doVmwareXml(int iPidNumber, int actionCode, String targetCid, PluginVersion.Version pluginVersion)
    {
        StringBuffer buf = new StringBuffer();
        if (PluginKind.isVcbImagePlugin(iPidNumber) || PluginKind.isVcbImageIrPlugin(iPidNumber))
        {
            switch (actionCode)
            {
            case 1: // fallthrough
            case 2: // fallthrough
            {
                if(null == targetVc || null == targetVm)
                {
                    log.warning("vCenter and/or target virtual machine object is null");
                    break;
                }

                VmBackupWorkorderElement vmElement = new VmBackupWorkorderElement(targetVc, targetVm);
                vmElement.setPrevBackup(prevBackup);
                vmElement.setPrevSnapName(prevSnapName);
                vmElement.setVmMorId(targetVm.getRef());

                // Change IDs go into the element only for plugin versions 6.1.100 and above.
                if(pluginVersion.compareTo(PluginVersion.v6_1_100) >= 0)
                {
                    vmElement.setPrevChangeIDs(prevChangeIDs);
                }

                buf.append(vmElement.toString());
                break;
            }
            case 3: // fallthrough
            case 4:
            {
                if(null == targetVc || null == targetVm)
                {
                    log.warning("vCenter and/or target virtual machine object is null");
                    break;
                }

                VmRestoreWorkorderElement vmElement = new VmRestoreWorkorderElement(targetVc, targetVm);
                vmElement.setVmAction(vmAction.getWorkorderValue());
                // For a new VM, the vmx text loses its identity values and the nvram file is
                // renamed after the target VM, e.g. a VM named web01 gets nvram = web01.nvram.
                // Each pattern replaces its first match up to the last quote on that line, because
                // . does not cross line ends.
                if(vmAction.equals(RestoreTypeEnum.NEW_VM))
                {
                    String orig_vmx = vmElement.getVmxContent();
                    // clear vc.uuid, uuid.bios and uuid.location and rename the nvram file for the new VM
                    String modified_vmx = orig_vmx.replaceFirst("vc.uuid = \".*\"",
                                                                "vc.uuid = \"\"");
                    modified_vmx = modified_vmx.replaceFirst("uuid.bios = \".*\"",
                                                             "uuid.bios = \"\"");
                    modified_vmx = modified_vmx.replaceFirst("uuid.location = \".*\"",
                                                             "uuid.location = \"\"");
                    // quoteReplacement keeps any $ or backslash in the VM name literal in the
                    // replacement.
                    modified_vmx = modified_vmx.replaceFirst("nvram = \".*.nvram\"",
                                                             "nvram = \"" +
                                                             Matcher.quoteReplacement(VmwareServiceUtil.getUTF7IfInUnicode(targetVm.getName()) + ".nvram\""));
                    vmElement.setVmxContent(modified_vmx);
                }

                vmElement.setPrevBackup(prevBackup);
                vmElement.setPrevSnapName(prevSnapName);
                vmElement.setVmMorId(targetVm.getRef());

                if(pluginVersion.compareTo(PluginVersion.v6_1_100) >= 0)
                {
                    vmElement.setPrevChangeIDs(prevChangeIDs);
                }

                // A different datacenter makes the restore element carry the transport type set
                // here.
                if( diffDatacenter )
                {
                    vmElement.setTransportType("");
                }

                buf.append(vmElement.toString());
                break;
            }
            default:
            {
                break;
            }
            }
        }

        return buf.toString();
    }

    /**
     * Emits <targetlist> for plugin versions 5.0.100 and above, always with the wrapper even when
     * no path matches. Backup codes write each non-empty matching target with its backup
     * attribute, and restore codes also work out saveas. Other codes give an empty list.
     */
    private String doTargetList( int iPluginNumber, PluginVersion.Version pVersion, int actionCode )
   {
       if( pVersion.compareTo(PluginVersion.v5_0_100) < 0 )
       {
           return "";
       }

       StringBuffer buf = new StringBuffer();
       buf.append( "<targetlist>" );

       switch( actionCode )
       {
           case 1:
           case 2:
           case 13:
           case 19:
               {
                   Iterator it = targetList.iterator();
                   while( it.hasNext() )
                   {
                       SnapItem si = (SnapTarget)it.next();
                       if( si.match( iPluginNumber ) )
                       {
                           // A matching ALL target closes the list at once: paths written before
                           // it stay, and later ones are not written.
                           if( si.equals( "ALL" ) )
                           {
                               buf.append( "</targetlist>" );
                               return buf.toString();
                           }
                           if (!((SnapTarget)si).value.equals(""))
                           {
                           buf.append( "<path name=\"" );
                           buf.append( MCXmlUtils.escapeAttributeValue( si.toCommandString( iPluginNumber ) ) );
                           buf.append( "\"" );
                               buf.append( " backup=\"" + ((SnapTarget)si).getOverallCanBackup() + "\"" );
                           // diskCapacity is added for image plugins only when changed block
                           // tracking is on for this exact plugin number.
                           if( PluginKind.isVcbImagePlugin(iPluginNumber) && getChangeBlockTracking(iPluginNumber) )
                           {
                               buf.append(" diskCapacity=\"" + targetVm.getDiskCapacity(si.toCommandString(iPluginNumber))+ "\"");
                           }
                           buf.append( ">" ).append(((SnapTarget)si).getXMLAttributes()).append("</path>");
                   }
              }
                   }
               }
               break;

           case 3:
           case 4:
           case 16:
           case 17:
           {
               String saveas = null;
               String flrSaveas = null;
               String path = null;
                                   
               for( Iterator it = this.targetList.iterator(); it.hasNext(); )
                    {
                   SnapItem si = (SnapTarget)it.next();
                                                  
                   // check all child paths (e.g. of a vmdk file) for this vm
                   if( PluginKind.isVirtualizationPlugin(iPluginNumber) && !((SnapTarget)si).getBelongsToVm() )
                   {
                        // For virtualization plugins, targets not marked as belonging to the VM
                        // are skipped before matching.
                        continue;
                   }
                   
                   if( si.match( iPluginNumber ) )
                   {
                       // On restore, ALL is skipped instead of ending the list.
                       if( si.equals("ALL") )
                       {
                           continue;
                       }

                       String target = ((SnapTarget)si).value;
                       if (!target.equals("") && !target.equals("All virtual disks/"))
                       {
                           buf.append( "<path name=\"" );
                           if (!PluginKind.isVcbImageFlrPlugin(iPluginNumber)) //vmware FLR backup gets saveas from BCD directives
                           {
                                buf.append( MCXmlUtils.escapeAttributeValue( si.toCommandString( iPluginNumber ) ) );
                           }
                           else
                           {
                            // normalize the path to forward slashes without a trailing slash
                            path = si.toCommandString( iPluginNumber );
                               // Example: C:\dir\ becomes C:/dir, while a lone / stays /.
                               path = path.replace( "\\","/" );
                               if( path.length() > 1 && path.endsWith("/") )
                               {
                                path = path.substring(0, path.length()-1 );
                               }
                               buf.append( MCXmlUtils.escapeAttributeValue( path ) );
                           }
                           
                           buf.append( "\"" );

                           
                           if (PluginKind.isVcbImageFlrPlugin(iPluginNumber))
                           {
                               // get saveas from target=/tmp/xxxxxx
                               saveas = getRestoreTargetFlagAndRemove();
                               // The first FLR path consumes the target flag, which removes every
                               // non-manual target flag from flagList, and later paths reuse
                               // flrSaveas. Without any target flag, each path uses the result of
                               // DPNUtils.stripPath on its own path, or / when that is empty.
                               if( null == saveas )
                               {
                                // reuse the saveas of an earlier path once the target flag has been removed
                                if( null == flrSaveas )
                                {
                                    saveas = DPNUtils.stripPath(path, true);
                                    if (null == saveas || saveas.isEmpty())
                                    {
                                        saveas = "/";
                                    }
                                }
                                   else
                                {
                                    saveas = flrSaveas;
                                }
                               }
                               else
                               {
                                // The consumed target gets the same slash cleanup as paths, e.g.
                                // /tmp/x/ becomes /tmp/x.
                                saveas = saveas.replace( "\\","/" );
                                   if( saveas.length() > 1 && saveas.endsWith("/") )
                                   {
                                    saveas = saveas.substring( 0, saveas.length()-1 );
                                   }
                                   flrSaveas = saveas;
                               }
                           }
                           else
                           {
                               // Other plugins take the saveas stored on each target.
                               saveas = ((SnapTarget)si).getSaveAs();
                           }

                           // A null saveas leaves out both the saveas and the backup attributes
                           // for that path.
                           if( null != saveas )
                           {
                               // For vm restore
                               if(null != vmAction)
                                {
                                   buf.append(" saveas=\"" + MCXmlUtils.escapeAttributeValue(saveas) + "\"");
                               }
                               else if (PluginKind.isVcbImageFlrPlugin(iPluginNumber)) 
                               {
                                   buf.append(" saveas=\"" + MCXmlUtils.escapeAttributeValue(saveas) + "\"");
                               }
                               else
                               {
                                   // Targets that are neither a VM restore nor image FLR get
                                   // saveas only under the conditions in
                                   // processSaveAsFlagForNonVmImageFlrPlugins.
                                   processSaveAsFlagForNonVmImageFlrPlugins(iPluginNumber, pVersion, buf, saveas);
                               } 

                               if( PluginKind.isVirtualizationPlugin(iPluginNumber) )
                               {
                                   buf.append( " backup=\"" + ((SnapTarget)si).getOverallCanBackup() + "\"" );
                               }
                           }

                           buf.append( ">" ).append(((SnapTarget)si).getXMLAttributes()).append("</path>");
                       } // end if (!target.equals("") && !target.equals("All virtual disks/")) 
                   } // end if match
               }
           }

           default:
           {
               break;
           }
       }

       buf.append( "</targetlist>" );
       return buf.toString();
    }

   /**
    * Image plugins with VM XML on codes 1 to 4 get proxy directives from an XSLT transform of that
    * XML. Image FLR and vApp plugins build theirs from descriptor classes. The result is
    * serialized XML, or empty text when nothing applies or anything throws.
    */
   private String doProxyDirectives(String vmwareXml, int iPidNumber, int actionCode, String targetCid, List<VmwareChangeIdDescriptor> changeIDs, PluginVersion.Version pluginVersion)
   {
      Element elProxyDirectives = null;
      Document doc = null;

      DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
      dfactory.setValidating(false);
      dfactory.setNamespaceAware(false);

      // These version gates, together with diffDatacenter, reach the stylesheet as parameters.
      String isV6_1_100_OR_GREATER = (pluginVersion.compareTo(PluginVersion.v6_1_100) >= 0) ? "" : "";
      String isV7_1_101_OR_GREATER = (pluginVersion.compareTo( PluginVersion.v7_1_101) >= 0) ? "" : "";
      
      try
      {
      if( PluginKind.isVcbImagePlugin(iPidNumber) )
      {
         switch( actionCode )
         {
         case 1:
         case 2:
            case 3:
            case 4:
            {
                  if( (null != vmwareXml) && !vmwareXml.equals("") )
               {
                   Prefs.setRoot("");
                   // The stylesheet path comes from preferences, defaulting to
                   // lib/proxyDirectives.xslt, and the stylesheet is loaded again on every call.
                   String xslFile = Prefs.getString("proxyDirectivesXslFile", "lib/proxyDirectives.xslt");
                   Transformer xformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xslFile));

                     // do not resolve external entities
                     dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                     dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                     doc = dfactory.newDocumentBuilder().parse(new InputSource(new StringReader(vmwareXml)));
                     xformer.setParameter("isV7_1_101_OR_GREATER", isV7_1_101_OR_GREATER );
                     xformer.setParameter("isV6_1_100_OR_GREATER", isV6_1_100_OR_GREATER );
                     xformer.setParameter("isDiffDatacenter", diffDatacenter ? "" : "" );

                     DOMSource source = new DOMSource (doc);
                     DOMResult result = new DOMResult();
                     xformer.transform(source, result);

                     Document docResult = (Document)result.getNode();
                     elProxyDirectives = docResult.getDocumentElement();  
               }
               
               break;
            }
            default:
            {
               break;
            }
         }
      }
        else if (PluginKind.isVcbImageFlrPlugin(iPidNumber))
        {
            // FLR directives are built from targetCid and the transient VM and VC descriptors,
            // plus the plugin version and connection ID.
            WorkorderVmwareFlrProxyDirectives directives = new WorkorderVmwareFlrProxyDirectives(targetCid, targetVm, targetVc);
            directives.setPluginVersion(pluginVersion);
            directives.setMcsConnectionId(mcsConnectionId);
        elProxyDirectives = directives.getElement();
      }
        else if (PluginKind.isVcdVappPlugin(iPidNumber))
      {
    
            WorkorderVcdVappProxyDirectives directives = new WorkorderVcdVappProxyDirectives();
            // vApp directives take only the restore type, from the last matching
            // restore-destination flag.
            directives.setRestoreType(getRestoreOptionFlag(iPidNumber));
            elProxyDirectives = directives.getElement();

        }
        if (null == elProxyDirectives)
        {
            return "";
        }
        else
        {
            return MCXmlUtils.toString(elProxyDirectives);
        }
        
    }
    catch (Exception e)
    {
        MCException.logException(e);
        return "";
    }
   }

    /**
     * Adds a string label flag with ID 99999 built from WID, unless the
     * enforce_max_backup_label_len preference is false or a label flag already exists for any
     * plugin. Errors are logged and no label is added.
     */
    private void addLabelIfNotSet(String WID, int iPluginNumber)
    {
        try
        {
            Prefs.setRoot("");
            boolean bEnforce = Prefs.getBoolean("enforce_max_backup_label_len", true);
            if( bEnforce )
            {
                boolean bHasLabel = false;
                for( SnapFlag fl : flagList )
                {
                    if( fl.name.equals("label") )
                    {
                        bHasLabel = true;
                        break;
                    }
                }
                if( !bHasLabel )
                {
                    WID.getBytes();
                    String label;
                    // limit the label to 48 bytes
                    if( WID.length() > 48 )
                    {
                        // A WID over 48 characters is cut: if the pattern matches, the first 34
                        // bytes of group 1 plus group 2, otherwise the first 48 bytes of WID.
                        // Shorter WIDs are used as is.
                        String patternString = "";
                        Pattern pattern = Pattern.compile(patternString);
                        Matcher m = pattern.matcher(WID);
                        boolean matchFound = m.find();
                        if( matchFound )
                        {
                            String prefix = m.group(1);
                            byte[] prefixBytes = prefix.getBytes();
                            String ts = m.group(2);
                            label = new String(prefixBytes, 0, 34) + ts;
                        }
                        else
                        {
                            byte[] widBytes = WID.getBytes();
                            label = new String(widBytes, 0, 48);
                        }
                    }
                    else
                    {
                        label = WID;
                    }
                    SnapFlag sf = new SnapFlag(iPluginNumber, "string", "label", label);
                    sf.setFlagID("99999");
                    addFlag(sf);
                }
            }
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
    }

    /**
     * Adds the saveas attribute for plugins other than VMware image FLR, when the
     * plugin version is at least 6.1.100, no --target flag is set and the restore
     * destination is "multiple".
     */
    private void processSaveAsFlagForNonVmImageFlrPlugins(int pluginNumber, PluginVersion.Version pluginVersion,
            StringBuffer buf, String saveas)
    {
        log.info("Processing saveas attribute on restore: saveas: '" + saveas + "' has --target: "
                + hasRestoreTargetFlag() + " restoreDestinationFlag: " + getRestoreOptionFlag(pluginNumber)
                + " pluginNumber: " + pluginNumber);
        if( pluginVersion.compareTo(PluginVersion.v6_1_100 ) >=0 )
        {
            if (!hasRestoreTargetFlag())
            {
                String restoreOptionFlag = getRestoreOptionFlag(pluginNumber);
                if (null != restoreOptionFlag && restoreOptionFlag.equals("multiple"))
                {
                    buf.append( " saveas=\"" + MCXmlUtils.escapeAttributeValue(saveas) + "\"");
                }
            }

       }
    }

    /**
     * The last matching flag wins because the loop never stops early, e.g. single followed by
     * multiple yields multiple; null when none matches.
     */
    private String getRestoreOptionFlag(int pluginNumber)
    {
        String restoreOption = null;
        for( SnapFlag fl : this.flagList)
        {
            if( fl.name.equals("restore-destination") && fl.match(pluginNumber) )
            {
                restoreOption = fl.value;
            }
        } 

        return restoreOption;
    }

    /**
     * Normalizes the first restore-destination flag that is neither manual nor MCS, and only when
     * a target flag exists. original becomes multiple if the targets carry differing saveas
     * values, and single otherwise. For multiple, the target flag is then removed unless there is
     * exactly one target with a blank value. Example: saveas /a and /b give multiple, and the
     * target flag is dropped.
     */
    private void validateRestoreDestinationFlag()
    {
        for( SnapFlag fl : this.flagList)
        {
            if( !fl.name.equals("restore-destination") || fl.isManualFlag() || fl.isMCSFlag() )
            {
                continue;
            }
            
            log.info("Validating --restore-destination flag " + fl.name);
            if (hasRestoreTargetFlag())
            {
                // One target, or several targets with equal saveas values, ends as single; the
                // comparison stops at the first difference.
                if (fl.value.equals("original"))
                {
                    String saveas = null;
                    if (null != this.targetList)
                    {
                        for( SnapTarget t : this.targetList)
                        {
                            if (null == saveas)
                            {
                                saveas = t.getSaveAs();
                            }
                            else
                            {
                                if (!saveas.equals(t.getSaveAs()))
                                {
                                    log.info("Changing --restore-destination to multiple from " + fl.value);
                                    fl.value = "multiple";
                                    break;
                                }
                            }
                        }                    
                        
                        if (fl.value.equals("original")) {
                            log.info("Changing --restore-destination to single from " + fl.value);
                            fl.value = "single";
                        }

                    }
                }

                if( fl.value.equals("multiple") )
                {
                    // remove the target flag
                    boolean oneSnapTargetOnly = this.targetList != null && this.targetList.size() == 1;
                    // Removal is skipped only for exactly one target whose value is blank, so that
                    // case keeps its target flag.
                    if (!oneSnapTargetOnly || ( this.targetList.get(0).value != null && this.targetList.get(0).value.trim().length() != 0) )
                    {
                        getRestoreTargetFlagAndRemove();
                    }
                }
            }
            
            // Only the first qualifying flag is examined; any later restore-destination flags are
            // left alone.
            break;
        }
    }

    /**
     * Manual target flags do not count.
     */
    private boolean hasRestoreTargetFlag()
    {
        for( SnapFlag fl : this.flagList)
        {
            if( fl.name.equals("target") && !fl.isManualFlag()  )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Joins every target flag value, manual ones included, each followed by one space.
     */
    private String getTargetFlags()
    {
        StringBuilder sb = new StringBuilder();

        for( SnapFlag fl : this.flagList)
        {
            if( fl.name.equals("target")  )
            {
                sb.append( fl.value );
                sb.append(" ");
            } 
        }

        return sb.toString();
    }

    /**
     * Removes every non-manual target flag through the iterator and returns the last removed
     * value, or null; hasRestoreTargetFlag is false afterwards.
     */
    private String getRestoreTargetFlagAndRemove()
    {
        String target = null;
        for( Iterator<SnapFlag> it = this.flagList.iterator(); it.hasNext(); )
        {
            SnapFlag fl = it.next();
            if( fl.name.equals("target") && !fl.isManualFlag() )
            {
                target = fl.value;
                log.fine("Removing target directives --target=" + target);
                it.remove();
            } 
        }

        return target;
    }

    /**
     * For image plugins only, adds a boolean utilize_changed_block_list=false flag with ID 99999
     * inside <free-form>. Codes 1 and 2 need both descriptors set and the VM version check to
     * pass. Codes 3 and 4 also add it for DIFFERENT_VM or NEW_VM restores.
     */
    private String doVmwareOverrideFlags(int iPluginNumber, int actionCode)
    {
        StringBuilder sb = new StringBuilder();
        SnapFlag sf;
        if (PluginKind.isVcbImagePlugin(iPluginNumber))
        {
            
            switch(actionCode)
            {
                case 1:
                case 2:
                    if( null != targetVc && null != targetVm &&
                        null != targetVm.getVersion() && targetVm.getVersion().equals("") )
                    {
                         sf = new SnapFlag( iPluginNumber, "boolean", "utilize_changed_block_list", "false" );
                        sf.setAlternatePID( iPluginNumber );
                        sf.setFlagID( "99999" );
                        sb.append(" ");
                        sb.append(sf.toCommandString(iPluginNumber));
                        sb.append(" ");
                    }

                    break;

                case 3:
                case 4:
                    // turn changed block tracking off for a different or new VM
                     if ( null != targetVm && null != targetVm.getVersion() && targetVm.getVersion().equals("") || RestoreTypeEnum.DIFFERENT_VM.equals(vmAction) || RestoreTypeEnum.NEW_VM.equals(vmAction))
                    {
                        // && binds tighter than ||, so the VM version test and each of the two
                        // restore types are independent alternatives.
                        sf = new SnapFlag( iPluginNumber, "boolean", "utilize_changed_block_list", "false");
                         sf.setFlagID( "99999" );
                         sf.setAlternatePID( iPluginNumber );
                         sb.append(" ");
                         sb.append(sf.toCommandString(iPluginNumber));
                         sb.append(" ");
                    }
                    break;
                    
                default:
                    break;
            }
        }

        return sb.toString();
    }
    
    /**
     * A matching manual flag wins at once; otherwise the last matching non-manual value is
     * returned, or null when none matches.
     */
    public String getParallelTypeFlag(int pluginNumber)
    {
        String  value = null;
        for(SnapFlag fl : this.flagList)
        {
            if(fl.name.equals("parallel-type")  && fl.match(pluginNumber))
            {
                if(fl.isManualFlag())
                {
                    return fl.value;
                }
                value = fl.value;
            }
        }
        return value;
    }
    
    /**
     * Same rule as getParallelTypeFlag: a manual flag wins immediately, otherwise the last match.
     */
    public String getDdrIndex(int pluginNumber)
    {
        String value = null;
        for (SnapFlag fl : this.flagList)
        {
            if (fl.name.equals("ddr-index")  && fl.match(pluginNumber))
            {
                if (fl.isManualFlag())
                {
                    return fl.value;
                }

                value = fl.value;
            }
        }
        
        return value;
    }
    
    public String getDdrFlag(int pluginNumber)
    {
        for (SnapFlag fl : this.flagList)
        {
            if (fl.name.equals("")  && fl.match(pluginNumber))
            {
                return fl.value;
            }
        }
        
        return null;
    }
    
    /**
     * Defaults to 1. A manual flag that parses is returned at once, and one that does not is
     * logged and skipped entirely. Non-manual flags overwrite the value in list order when they
     * parse, e.g. 4 followed by abc leaves 4.
     */
    public int getMaxStreamsFlag(int pluginNumber) 
    {
        int value = 1;
        for(SnapFlag fl : this.flagList)
        {
            if(fl.name.equals("max-streams") && fl.match(pluginNumber))
            {
                if(fl.isManualFlag())
                {
                    try
                    {
                        return Integer.valueOf(fl.value);
                    }
                    catch(Exception e)
                    {
                        MCException.logException(e);
                        continue;
                    }
                }

                try
                {
                    value = Integer.valueOf(fl.value);
                }
                catch(Exception e)
                {
                    MCException.logException(e);
                }
            }
        }
        return value;
    }
    /**
     * Boolean.valueOf is true only for true in any case, so yes or 1 give false. A manual flag
     * wins at once; otherwise the last match is used, and the default is false.
     */
    public boolean getAllNodesFlag(int pluginNumber)
    {
        boolean value = false;
        for(SnapFlag fl : this.flagList)
        {
            if(fl.name.equals("allnodes") && fl.match(pluginNumber))
            {
                try
                {
                    if( fl.isManualFlag() )
                    {
                        return Boolean.valueOf(fl.value);
                    }

                    value = Boolean.valueOf(fl.value);
            }
            catch(Exception e)
            {
                MCException.logException(e);
            }
        }
        }
        return value;
       }
    /**
     * Returns the first matching flag whose value parses as an int; values that do not parse are
     * logged and skipped, and -1 means none was found.
     */
    public int getNumChannels(int pluginNumber)
    {
        for(SnapFlag fl : this.flagList)
        {
            if(fl.name.equals("no_of_channels")  && fl.match(pluginNumber))
            {
                try
                {
                    return Integer.valueOf(fl.value);
                }
        catch(Exception e)
        {
            MCException.logException(e);
        }
            }
        }
        return -1;
    }
    
    /**
     * Returns the first flag carrying either path name, across all plugins; _toCmdString passes
     * its value to doSessionTicket as pathFlag.
     */
    public String getPathFlag()
    {
        for(SnapFlag fl : this.flagList)
        {
            if(fl.name.equals("path") || fl.name.equals("[avtar]path"))
            {
                return fl.value;
            }
        }
        return null;
    }

    public void setMcsConnectionId( UUID i )
    {
        this.mcsConnectionId  = i;
    }

    /**
     * Normalizes the path with the extra normalization switched off. A null result falls back to
     * the proxy service's lookup for /, otherwise the client ID for the normalized path is
     * fetched. Errors give null.
     */
    private static String getCidOfPath( String path )
    {
        String cid = null;
        try
        {
            boolean bNormalize = false;
            String fqnPath = PolicyIdentifier.normalizeFqName( path, bNormalize );
        
            if ( null == fqnPath )
            {
                cid = McsServiceUtil.getInstance().getDPNProxyService().lastChanceAvmgrPathToCid( "/" );
            }
            else
            {
                cid = McsServiceUtil.getInstance().getDPNProxyService().getClientId( fqnPath );
            }
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }

        return cid;
    }

    /**
     * Replaces the value of each password-type attribute written in type, name, value order with
     * seven asterisks, keeping the name, e.g. type="password" name="pw" value="x1". Returns empty
     * text on any failure.
     */
    public static String overwritePluginFlagPasswd(String str)
    {
        try
        {
            String pluginPasswdPattern = "type=\"password\"\\s*name=\"(\\S+)\"\\s*value=\"\\S+\"";
            Pattern pattern = Pattern.compile(pluginPasswdPattern);
            Matcher matcher = pattern.matcher(str);
            StringBuffer sb = new StringBuffer();
            while (matcher.find())
            {
                // quoteReplacement keeps any $ or backslash in the captured name literal.
                String replacement = "type=\"password\" name=\"" + Matcher.quoteReplacement(matcher.group(1)) + "\" value=\"*******\"";
                matcher.appendReplacement(sb, replacement);
            }
            matcher.appendTail(sb);
            return sb.toString();
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
        return "";
    }
    /**
     * Same masking for attributes written in type, value, name order.
     */
    public static String overwritePluginFlagPasswd2(String str)
    {
        try
        {
            String pluginPasswdPattern = "type=\"password\"\\s*value=\"\\S+\"\\s*name=\"(\\S+)\"";
            Pattern pattern = Pattern.compile(pluginPasswdPattern);
            Matcher matcher = pattern.matcher(str);
            StringBuffer sb = new StringBuffer();
            while (matcher.find())
            {
                String replacement = "type=\"password\" value=\"*******\" name=\"" + Matcher.quoteReplacement(matcher.group(1)) + "\"";
                matcher.appendReplacement(sb, replacement);
            }
            matcher.appendTail(sb);
            return sb.toString();
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
        return "";
    }

    public void setType( SnapsetType type )
    {
        this.type = type;
    }

    public SnapsetType getType()
    {
        return this.type;
    }

    public String getSessionID()
    {
        return this.sessionID;
    }
    
    /**
     * False when the service lookup throws.
     */
    private static boolean stFeatureOn()
    {
        boolean stFeatureOn = false;
        
        try
        {
            stFeatureOn = McsServiceUtil.getInstance().getSessionTicketService().isStFeatureOn();
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
        
        return stFeatureOn;
    }
    
    /**
     * Appends session_ticket under the existing root, so the root must already exist. Null or
     * empty IDs and addresses become empty attributes, and both times are epoch seconds.
     */
    private static void addStSessionTicketElement ( 
            Document doc, 
            long serialNumber, 
            String clientId,
            String clientIp,
            String serverIp,
            long validStartTime,
            long validEndTime )
    {
        try
        {
            // create child element
            Element root = doc.createElement("session_ticket");
            doc.getDocumentElement().appendChild(root);
            
            // add attributes
            root.setAttribute("serial_number", Long.toString(serialNumber));
            root.setAttribute("client_id", (null != clientId  && 0 < clientId.length()) ? clientId : "");
            root.setAttribute("client_ip", (null != clientIp  && 0 < clientIp.length()) ? clientIp : "");
            root.setAttribute("server_ip", (null != serverIp  && 0 < serverIp.length()) ? serverIp : "");
            root.setAttribute("valid_time_start", Long.toString(validStartTime));
            root.setAttribute("valid_time_end", Long.toString(validEndTime));
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
        
    }

    /**
     * Adds payload with a nested version 1 element holding the session ID, DPN ID, path,
     * permissions and overtime. Failures are logged, and the element may then be missing or
     * incomplete.
     */
    private static void addStPayloadElement (
            Document doc,
            String id,
            String dpnId,
            String path,
            String permissions,
            boolean overtime )
    {
        try
        {
            // create child element
            Element root = doc.createElement("payload");
            Element elChild = doc.createElement("fendalio_payload");
            doc.getDocumentElement().appendChild(root);
            root.appendChild(elChild);
            
            // add attributes
            elChild.setAttribute("version", "1");
            elChild.setAttribute("", id);
            elChild.setAttribute("", dpnId);
            elChild.setAttribute("path", path);
            elChild.setAttribute("permissions", permissions);
            elChild.setAttribute("overtime", String.valueOf(overtime));
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
        
    }

    /**
     * Adds signer and key metadata with an empty signature slot that createSessionID fills later.
     * The algorithm name is split on with into hash and auth parts, e.g. SHA256withECDSA gives
     * SHA256 and ECDSA. A name without with throws here; the error is logged and the element stays
     * partly filled.
     */
    private static void addStSignatureMetadataElement(Document doc )
    {
        try
        {
            // create child element
            Element root = doc.createElement("signatures");
            Element elChild = doc.createElement("signature_metadata");
            doc.getDocumentElement().appendChild(root);
            root.appendChild(elChild);
            
            // add attributes
            String signerid = McsServiceUtil.getInstance().getSessionTicketService().getSessionTicketSignerId();
            elChild.setAttribute("signer_id", signerid);
            
            String authkeyid = McsServiceUtil.getInstance().getSessionTicketService().getSessionTicketAuthKeyId();
            elChild.setAttribute("auth_key_id", authkeyid);
            
            elChild.setAttribute("signature", "");
            
            String authkeysize = McsServiceUtil.getInstance().getSessionTicketService().getSessionTicketEcCurveName();
            elChild.setAttribute("auth_key_size", authkeysize);
  
            String algorithm = McsServiceUtil.getInstance().getSessionTicketService().getSessionTicketSignatureAlgorithm();
            String strs[] = algorithm.split("with");
            String hashalgorithm = strs[0];
            String authalgorithm = strs[1];
            
            elChild.setAttribute("auth_algorithm", authalgorithm);
            elChild.setAttribute("hash_algorithm", hashalgorithm);
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
        
    }

    private String createdDateStr;
    public String getCreatedDate()
    {
        return createdDateStr;
    }
    public void setCreatedDate(String createdDateStr)
    {
        this.createdDateStr = createdDateStr;
    }

    /**
     * Reads only the first utilize_changed_block_list flag for this exact plugin number; new
     * Boolean(String) is true only for true in any case.
     */
    private boolean getChangeBlockTracking(int pluginNumber)
    {
        for( SnapFlag fl : flagList )
        {
            if( fl.name.equals("utilize_changed_block_list") &&  fl.getPluginNumber() == pluginNumber )
            {
                return new Boolean(fl.value);
            }
        }
        return false;
     }

    // semi-incremental / change list
    public void setPrevBackup(String s)
    {
        prevBackup = s;
    }

    public String getPrevBackup()
    {
        return prevBackup;
    }

    public void setPrevSnapName(String s)
    {
        prevSnapName = s;
    }

    public String getPrevSnapName()
    {
        return prevSnapName;
    }

    /**
     * Returns the first labelnum flag's value from any plugin, or null.
     */
    public String getLabelNum()
    {
        for(SnapFlag fl : flagList)
        {
            if(fl.name.equals("labelnum"))
            {
                return fl.value;
            }
        }
        return null;
    }

    /**
     * Updates every labelnum flag; when none exists, nothing is added.
     */
    public void setLabelNum(String labelNum)
    {
        for(SnapFlag fl : flagList)
        {
            if(fl.name.equals("labelnum"))
            {
                fl.value = labelNum;
            }
        }
    }
    
    public String getCbtDenialReason()
    {
        return cbtDenialReason;
    }

    public void setCbtDenialReason( String s) 
    { 
        cbtDenialReason = s; 
    }

    public void setDiffDatacenter( boolean diffDatacenter )
    {
        this.diffDatacenter = diffDatacenter;
    }

    /**
     * Image and image IR plugins only; a null or empty reason is left out, and the attribute is
     * named cbDenialReason.
     */
    private void appendCbtDenialReason( StringBuffer buf, int iPluginNumber)
    {
        try
        {
            if ( PluginKind.isVcbImagePlugin(iPluginNumber) || PluginKind.isVcbImageIrPlugin(iPluginNumber) )
            {
                String cbtDenialReason = getCbtDenialReason();
                if( cbtDenialReason != null && !cbtDenialReason.equals("") )
                {
                    buf.append(" cbDenialReason=\"" +  getCbtDenialReason() + "\"");
                }
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }
    
    /**
     * Written for image and image IR plugins, and only when the descriptor is present.
     */
    private void appendTargetInstanceUuid( StringBuffer buf, int iPluginNumber, VmwareMorDescriptor desc)
    {
        try
        {
            if( (PluginKind.isVcbImagePlugin(iPluginNumber) || PluginKind.isVcbImageIrPlugin(iPluginNumber))
                 && null != desc )
            {
                buf.append(" targetUUID=\"" + desc.getInstanceUuid() + "\"");
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }
    
    /**
     * For image and image IR plugins, appends the VC descriptor's cid. The string is built before
     * append, so a failure is logged and adds nothing.
     */
    private void appendVcCid( StringBuffer buf, int iPluginNumber, VmwareVirtualCenterDescriptor desc)
    {
        try
        {
            if( PluginKind.isVcbImagePlugin(iPluginNumber) || PluginKind.isVcbImageIrPlugin(iPluginNumber) )
            {
                buf.append("" + desc.getCid() + "\"");
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }
}
