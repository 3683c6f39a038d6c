/*
 * Holds one named event-handling profile: which notification channels are switched on, the email,
 * syslog, SNMP and cemcHandler handler objects with their settings, email options, a map of
 * attached reports, and capacity and forecast values. The copy constructor clones the four
 * handlers and takes a fresh report map from its source, and it records the source's fully
 * qualified name. getDocument turns the profile into a DOM tree with properties, syslog, snmp,
 * email (holding the reports) and codes sections. getDiffDocument builds the same sections against
 * another profile but fills them only with new-/old- attribute pairs for values that differ.
 */
package com.fendalio.mc.event;

import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;

import java.util.Date;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Wraps up a custom EventProfile and other info
 */
public class CustomEventProfile extends EventProfile {

    public static final String EMAIL_HOME_ADDRESS = "emailhome@vendor.example";
    public static final String EMAIL_HOME_EPID = "INIT_EV_HIGH_PRIORITY";
    public static final String CONNECTEMC_LOGS_EPID = "INIT_EV_LOGS_CONNECTEMC";
        
    /**
     * The default id is the creation time in milliseconds as a decimal string, so two profiles
     * made in the same millisecond start with equal ids until setID is called; isEmailHome
     * compares this value with EMAIL_HOME_EPID.
     */
    private String epid = "" + (new Date()).getTime();
    private Date lastEmailSendDate = new Date();
    /**
     * A null scheduleID is what makes appendToChild write the fixed "as they occur" text instead
     * of the schedule name.
     */
    private String scheduleID = null;
    private String scheduleName = null;

    private boolean emailNodelist = false;
    private boolean emailLogs = false;
    private String logDir = null;
    private EmailEventNotification emailHandler = new EmailEventNotification();
    private SyslogEventNotification syslogHandler = new SyslogEventNotification();
    private SNMPEventNotification snmpHandler = new SNMPEventNotification();
    private ConnectEMCNotification cemcHandler=new ConnectEMCNotification();

    private boolean emailEnabled = true;
    private boolean inlineEmailAttachments = false;
    private boolean syslogEnabled = true;
    private boolean snmpEnabled = true;
    private boolean connectEMCEnabled=false;
    private String copiedFromFqn = null;
    private String encryptionKey = null;
    /**
     * These encryption defaults are only stored and exposed through getters and setters; none of
     * the documents built here include them.
     */
    private String encryptionAlg = "AES";
    private int encryptionBit = 128;

    
    // Reports keyed by report id
    private TreeMap<String,CustomEventProfileReport> tmReports = new TreeMap<String,CustomEventProfileReport>();
    
    // capacity and forecast
    private Integer forecastDays;
    /**
     * forecastDays and capacityPercentage are boxed and may stay null; the copy constructor shares
     * the same boxed values with its source.
     */
    private Double capacityPercentage;
    
    public CustomEventProfile(String name)
    {
        super(name);
    }

    /**
     * Copies flags and settings from p, but lastEmailSendDate restarts at the current time, and
     * epid keeps its own fresh time-based default instead of taking p's id.
     */
    public CustomEventProfile(CustomEventProfile p)
    {
        super(p);
        this.lastEmailSendDate = new Date();
        this.scheduleID = p.scheduleID;
        this.emailNodelist = p.emailNodelist;
        this.emailLogs = p.emailLogs;
        this.logDir = p.logDir;
        this.emailEnabled = p.emailEnabled;
        this.inlineEmailAttachments = p.inlineEmailAttachments;
        this.syslogEnabled = p.syslogEnabled;
        this.snmpEnabled = p.snmpEnabled;
        this.connectEMCEnabled = p.connectEMCEnabled;
        // copiedFromFqn is built from p's domain and name, so it names p itself and replaces any
        // copiedFrom value p carried.
        this.copiedFromFqn = PolicyIdentifier.
                formFullyQualifiedName(p.getDomain(), p.getName(), false);
        
        // If any clone throws, the exception is logged and the rest of this block is skipped. The
        // reports, forecastDays and capacityPercentage then keep their defaults, but the object is
        // still constructed.
        try {
            this.emailHandler = (EmailEventNotification)p.emailHandler.clone();
            this.cemcHandler = (ConnectEMCNotification)p.cemcHandler.clone();
            this.syslogHandler = (SyslogEventNotification)p.syslogHandler.clone();
            this.snmpHandler = (SNMPEventNotification)p.snmpHandler.clone();
            // getReports returns a new TreeMap, so putting or removing reports on the copy leaves
            // p's map alone. The report objects inside are the same instances as p's.
            this.tmReports = p.getReports();
            this.forecastDays = p.forecastDays;
            this.capacityPercentage = p.capacityPercentage;
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Looks up the preference for eventCode in the inherited prefs map, which is keyed by event
     * code.
     */
    public EventHandlingPreference get(int eventCode){ return prefs.get(eventCode); }
    public ConnectEMCNotification getCemcHandler(){return cemcHandler;}
    public EmailEventNotification getEmailHandler() { return emailHandler; }
    public SyslogEventNotification getSyslogHandler() { return syslogHandler; }
    public SNMPEventNotification getSNMPHandler() { return snmpHandler; }
    public void setEmailHandler(EmailEventNotification n){ emailHandler = n; }
    public String getID(){ return epid; }
    public void setID(String s){ this.epid = s; }
    public Date getLastEmailCheckDate(){ return lastEmailSendDate; }
    public void setLastEmailCheckDate(Date d){ lastEmailSendDate = d; }
    public String getScheduleID(){ return scheduleID; }
    public void setScheduleID(String s){ scheduleID = s; }

    /**
     * Returns a detached "profile" element carrying the full property attributes; doc only serves
     * as the factory, so the caller must append the element itself.
     */
    public Element getChildElement(Document doc)
    {
        Element child = doc.createElement("profile");
        appendToChild(child, false);
        return child;
    }

    /**
     * With bIdOnly true, only name and domain are written, with null written as "". Full mode adds
     * every flag as "true" or "false" and numPrefs from the inherited size(). The scheduleId
     * attribute holds either the fixed text (no schedule) or scheduleName.
     */
    private void appendToChild(Element child, boolean bIdOnly)
    {
        child.setAttribute("name", (null == name) ? "" : name);
        child.setAttribute("domain", (null == domain) ? "" : domain);
        if(!bIdOnly){
            child.setAttribute("enabled", Boolean.toString(active));
            child.setAttribute("emailEnabled", Boolean.toString(emailEnabled));
            child.setAttribute("inlineEmailAttachments", Boolean.toString(inlineEmailAttachments));
            child.setAttribute("syslogEnabled", Boolean.toString(syslogEnabled));
            child.setAttribute("snmpEnabled", Boolean.toString(snmpEnabled));
            child.setAttribute("connectEMCEnabled", Boolean.toString(connectEMCEnabled));
            child.setAttribute("emailServerLogs", Boolean.toString(emailLogs));
            child.setAttribute("emailServerStatus", Boolean.toString(emailNodelist));
            child.setAttribute("isSystem", Boolean.toString(this.isSystem));
            child.setAttribute("numPrefs", Integer.toString(size()));
            child.setAttribute("scheduleId", 
            (null == scheduleID) ? "Email events as they occur" : scheduleName);
            child.setAttribute("lastEmailSendDate", (null == lastEmailSendDate) ? "" : 
                lastEmailSendDate.toString());

            // The copiedFrom attribute is left out entirely for profiles that were not made by the
            // copy constructor or setCopiedFromFqn.
            if( null != copiedFromFqn )
                child.setAttribute("copiedFrom", copiedFromFqn);
        }
    }

    /**
     * Returns null if the DOM cannot be built, and the exception is logged. With bIdOnly true, the
     * result is only profile/properties carrying name and domain.
     */
    public Document getDocument(boolean bIdOnly)
    {
        try{
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Document doc = dbf.newDocumentBuilder().newDocument();

            Element root = doc.createElement("profile");
            doc.appendChild(root);

            Element child = doc.createElement("properties");
            appendToChild(child, bIdOnly);
            root.appendChild(child);
            // The id-only form stops here, so no handler, report or code sections appear.
            if(bIdOnly){ return(doc); }

            Element child1 = doc.createElement("syslog");
            syslogHandler.appendToChild(child1);
            root.appendChild(child1);

             Element child2 = doc.createElement("snmp");
            snmpHandler.appendToChild(child2);
            root.appendChild(child2);

            Element child3 = doc.createElement("email");
            emailHandler.appendToChild(child3, doc);
            root.appendChild(child3);
            // The email flags here are written as "yes" or "no", unlike the "true"/"false" values
            // in the properties element.
            child3.setAttribute("sendNodelist", (emailNodelist ? "yes" : "no"));
            child3.setAttribute("sendLogs", (emailLogs ? "yes" : "no"));
            child3.setAttribute("logDir", (null == logDir) ? "" : logDir);

            // a failure while adding the reports still leaves the rest of the document
            try{
                // "num" is the map size taken before the loop. Reports come out in TreeMap order,
                // sorted by report id string; for example, ids "10" and "9" appear as "10" then
                // "9".
                Element grandChild = doc.createElement("reports");
                grandChild.setAttribute("num", Integer.toString(tmReports.size()));
                child3.appendChild(grandChild);
                for(CustomEventProfileReport s: tmReports.values()){
                    Element greatGrandChild = doc.createElement("report");
                    grandChild.appendChild(greatGrandChild);
                    s.appendToChild(greatGrandChild);
                }
            } catch (Exception e) {
                MCException.logException(e);
            }

            // Each code element carries only the event code of one preference, in the iteration
            // order of prefs; the other preference settings are not written.
            Element child4 = doc.createElement("codes");
            for(EventHandlingPreference p: prefs.values())
            {
                Element grandChild = doc.createElement("code");
                grandChild.setAttribute("id", Integer.toString(p.getEventCode()));
                child4.appendChild(grandChild);
            }
            root.appendChild(child4);

            return doc;

        } catch (Exception e) {
            MCException.logException(e);
            return null;
        }
    }

    public String toString()
    {
        // Appends three indented lines (schedule id, last email date and epid) after the
        // superclass text.
        StringBuffer b = new StringBuffer(super.toString());
        b.append("  scheduleID: " + scheduleID + "\n");
        b.append("  lastEmailSendDate: " + lastEmailSendDate + "\n");
        b.append("  epid: " + epid + "\n");
        return b.toString();
    }

    /**
     * Changing the active flag also resets the date returned by getLastEmailCheckDate to the
     * current time, whether the profile is being enabled or disabled.
     */
    public void setActive(boolean b){ active = b; lastEmailSendDate = new Date(); }
    public void setEmailNodelist(boolean b){ emailNodelist = b; }
    public boolean getEmailNodelist(){ return emailNodelist; }
    public void setEmailLogs(boolean b){ emailLogs = b; }
    public boolean getEmailLogs(){ return emailLogs; }
    public void setLogDir(String s){ this.logDir = s; }
    public String getLogDir(){ return this.logDir; }
    public void setEmailEnabled(boolean b){ emailEnabled = b; }
    public void setInlineEmailAttachments(boolean b){ inlineEmailAttachments = b; }
    public void setSyslogEnabled(boolean b){ syslogEnabled = b; }
    
    public boolean getEmailEnabled(){ return emailEnabled; }
    public boolean getInlineEmailAttachments(){ return inlineEmailAttachments; }
    public boolean getSyslogEnabled(){ return syslogEnabled; }
    
    /**
     * These syslog accessors delegate to syslogHandler, and the profile keeps no separate copy of
     * the values.
     */
    public void setSyslogHost(String s){ syslogHandler.setHost(s); }
    public void setSyslogPort(int i){ syslogHandler.setPort(i); }
    public void setSyslogFacility(int i){ syslogHandler.setFacility(i); }
    public void setSyslogFormat(int i){ syslogHandler.setFormat(i); }
    public String getSyslogHost(){ return syslogHandler.getHost(); }
    public int getSyslogPort(){ return syslogHandler.getPort(); }
    public int getSyslogFacility(){ return syslogHandler.getFacility(); }
    public int getSyslogFormat(){ return syslogHandler.getFormat(); }
    
    public void setSNMPEnabled(boolean b){ snmpEnabled = b; }
    public boolean getSNMPEnabled(){ return snmpEnabled; }

    public void setConnectEMCEnabled(boolean b){ connectEMCEnabled = b; }
    public boolean getConnectEMCEnabled(){ return connectEMCEnabled; }

    
    /**
     * These SNMP accessors delegate straight to snmpHandler.
     */
    public void setSNMPHost(String s){ snmpHandler.setHost(s); }
    public String getSNMPHost(){ return snmpHandler.getHost(); }
    public void setSNMPPort(int i){ snmpHandler.setPort(i); }
    public int getSNMPPort(){ return snmpHandler.getPort(); }
    public void setSNMPCommunity(String s){ snmpHandler.setCommunity(s); }
    public String getSNMPCommunity(){ return snmpHandler.getCommunity(); }
    
    /**
     * Stores a new TreeMap built from tm, so later puts or removes on tm do not change this
     * profile's map.
     */
    public void setReports( TreeMap<String,CustomEventProfileReport> tm ){ tmReports = new TreeMap<String,CustomEventProfileReport> (tm); }
    /**
     * Reports are keyed by r.getID(), so adding a report whose id is already present replaces the
     * earlier entry.
     */
    public void addReport( CustomEventProfileReport r ){ tmReports.put(r.getID(),r); }
    public void removeReport( String rptid ){ tmReports.remove(rptid); }
    /**
     * Changes the stored report object in place; rptid must be a key in the map. Because
     * getReports and the copy constructor share report instances, the change is visible through
     * them too.
     */
    public void updateReport(String rptid, String reportName, String dateColumn){ 
        CustomEventProfileReport r = tmReports.get(rptid);
        r.setReportName(reportName);
        r.setReportDateColumn(dateColumn);
    }
    /**
     * Mutating the returned map does not change which reports the profile holds, but calling
     * setters on the reports inside does change them.
     */
    public TreeMap<String,CustomEventProfileReport> getReports(){ return new TreeMap<String,CustomEventProfileReport> (tmReports); }
    
    /**
     * Returns the enabled flag of the report stored under rptid, or false when no key equals it; a
     * null rptid also gives false because key.equals(null) is false.
     */
    public boolean hasReportEnabled(String rptid)
	{
    	for(String key : tmReports.keySet()){
    		if (key.equals(rptid)){    			
    			CustomEventProfileReport rpt = tmReports.get(rptid);
    			return rpt.getEnabled();
    		} // if
    	}
		return false;
	} // hasReportEnabled
    
    
    public void setScheduleName(String s){ this.scheduleName = s; }

    /**
     * Treats this profile as the new state and orig as the old one. Every section element is
     * present even when nothing changed, and only differing values get new-/old- attributes.
     * Returns null if building the DOM fails.
     */
    public Document getDiffDocument(CustomEventProfile orig)
    {
        //copy info from orig to make an xml diff

        try{
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Document doc = dbf.newDocumentBuilder().newDocument();
            
            //add properties to record without changes
            Element root = doc.createElement("profile");
            doc.appendChild(root);
            Element child = doc.createElement("properties");
            // Writing the properties in id-only form identifies which profile the diff belongs to
            // without listing its unchanged properties.
            boolean bIdOnly = true;
            appendToChild(child, bIdOnly);
            root.appendChild(child);

           //syslog & snmp & email server config
            Element child1 = doc.createElement("syslog");
            this.syslogHandler.appendDiffsToChild(orig.getSyslogHandler(),child1);
            root.appendChild(child1);

            Element child2 = doc.createElement("snmp");
            this.snmpHandler.appendDiffsToChild(orig.getSNMPHandler(),child2);
            root.appendChild(child2);

            Element child3 = doc.createElement("email");
            emailHandler.appendDiffsToChild(orig.getEmailHandler(),doc,child3);
            root.appendChild(child3);
            if(emailNodelist != orig.getEmailNodelist())
            {
                child3.setAttribute("new-sendNodelist", (emailNodelist ? "yes" : "no"));
                child3.setAttribute("old-sendNodelist", (orig.getEmailNodelist() ? "yes" : "no"));
            }
            if(emailLogs != orig.getEmailLogs()){
                child3.setAttribute("new-sendLogs", (emailLogs ? "yes" : "no"));
                child3.setAttribute("old-sendLogs", (orig.getEmailLogs() ? "yes" : "no"));
            }
            // This is a null-safe equality test: two null logDir values count as equal, and in the
            // attributes a null is written as "".
            if(!(null == this.logDir ? null == orig.getLogDir() : this.logDir.equals(orig.getLogDir()))){
                child3.setAttribute("new-logDir", (null == logDir) ? "" : logDir);
                child3.setAttribute("old-logDir", (null == orig.getLogDir()) ? "" : orig.getLogDir());
            }

            // append changes to reports
            try{
                Element grandChild = doc.createElement("reports");
                child3.appendChild(grandChild);
                // Only reports whose id exists in both profiles are compared, so reports added
                // here or dropped from orig leave no entry. Every compared report still adds an
                // element carrying its name, because appendDiffsToChild returns one even when
                // nothing differs.
                for(CustomEventProfileReport s: tmReports.values()){
                    if( null != orig.tmReports && null != orig.tmReports.get(s.getID()) ){
                        Element greatGrandChild = s.appendDiffsToChild(orig.tmReports.get(s.getID()), doc);
                        if( null != greatGrandChild ){
                            grandChild.appendChild(greatGrandChild);
                        } // if null
                    } // if null
                } // for
            } catch (Exception e) {
                MCException.logException(e);
            }
            
            //append changes to codes - can have an exception - still want a doc
            try{
                //need to show both added and deleted codes
                Element grandChild = doc.createElement("codes");
                root.appendChild(grandChild);
                // The counts are written only when the sizes differ. For example, 3 old codes and
                // 4 new ones give new-numCodes="4" and old-numCodes="3".
                if(orig.prefs.size() != this.prefs.size()){
                    grandChild.setAttribute("new-numCodes", (null != this.prefs) ? (new Integer(this.prefs.size())).toString() : "0");
                    grandChild.setAttribute("old-numCodes", (null != orig.prefs) ? (new Integer(orig.prefs.size())).toString() : "0");
                }
                
                // added codes
                for(EventHandlingPreference s: this.prefs.values()){
                   // Each added code becomes an attribute name with an empty value; for example,
                   // code 5 present here but not in orig gives added-code-5="". Swapping one code
                   // for another keeps the sizes equal, so no counts are written, but the added
                   // and deleted attributes still show the swap.
                   if( !orig.prefs.containsKey( s.getEventCode()) ){
                       grandChild.setAttribute("added-code-" + Integer.toString(s.getEventCode()),"");
                   } // if
                }
                
                // deleted codes
                for(EventHandlingPreference s: orig.prefs.values()){
                   if( !this.prefs.containsKey( s.getEventCode()) ){
                       grandChild.setAttribute("deleted-code-" + Integer.toString(s.getEventCode()),"");
                   } // if
                }
            } catch (Exception e) {
                MCException.logException(e);
            }

            return doc;

        } catch (Exception e) {
            MCException.logException(e);
            return null;
        }
    }

    public String getCopiedFromFqn(){ return copiedFromFqn; }
    public void setCopiedFromFqn(String s){ copiedFromFqn = s; }

    public void setForecastDays(Integer i) { forecastDays = i; }
    public Integer getForecastDays() { return forecastDays; }
    public void setCapacityPercentage(Double d) { capacityPercentage = d; }
    public Double getCapacityPercentage() { return capacityPercentage; }

    /**
     * True only when epid equals EMAIL_HOME_EPID exactly; a null epid gives false.
     */
    public boolean isEmailHome(){
        return ( ( (null != epid) && (epid.equals(EMAIL_HOME_EPID)) ) ? true : false );
    }

    public String getEncryptionKey() {
        return this.encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public String getEncryptionAlg() {
        return this.encryptionAlg;
    }

    public void setEncryptionAlg(String encryptionAlg) {
        this.encryptionAlg = encryptionAlg;
    }

    public int getEncryptionBit() {
        return this.encryptionBit;
    }

    public void setEncryptionBit(int encryptionBit) {
        this.encryptionBit = encryptionBit;
    }
}
