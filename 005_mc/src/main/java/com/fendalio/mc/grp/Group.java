/*
 * Keeps one group's settings (schedule, dataset and retention policy ids, priority, retries,
 * timeout, domain, encryption, group type) together with a Hashtable of members keyed by MID, each
 * member carrying its own snapup history. Settings come in from a GroupDescriptor through update
 * and go back out through getGroupDescriptor, and replicate groups use a ReplGroupDescriptor to
 * carry the destination id and all-clients flag. Every method that reads or writes the member
 * table is synchronized on the group, and most readers get GroupMember copies rather than the
 * stored objects. A scheduler asks startScheduling whether a run may begin and calls
 * finishScheduling after it, which consumes the skipNext or runOnce flags.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.repl.ReplGroupDescriptor;
import com.fendalio.mc.sch.ScheduleDescriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

public class Group implements GroupStoreConstants, Serializable
{

    private String GID;

    private String           description;
    private boolean          readOnly   = false;
    private Date created;
    private Date             modified;

    protected int      priority;
    protected String   DATASETID;
    protected String   SCHEDID;
    protected String   POLICYID;
    /**
     * Maps each member's MID to its GroupMember; a MID appears at most once, and a later put under
     * the same MID replaces the earlier member together with its history.
     */
    protected Hashtable<String, GroupMember> m_htMidToGroupMember;
    protected ArrayList<String> groupProxies = new ArrayList<String>();

    protected boolean       enabled    = false;
    protected boolean       failedStop;
    protected boolean       skipNext;
    protected boolean       runOnce;
    protected String        targetDPN;
    protected int           retryCnt;
    protected int           timeOutMin;
    /**
     * Defaults to the root domain; getFullyQualifiedName and getSystemName both derive their
     * results from this value.
     */
    protected String        domain     = "/";
    protected EncryptionEnum encryptionMethod = EncryptionEnum.HIGH;
    
    private GroupTypeEnum groupType = GroupTypeEnum.REGULAR;
    private String vcCid = null;
    private String replDestID;
    private boolean allClients;
    private boolean autoProxyMapping;

    /**
     * Holds keys built by updateVcDatastoreList as vcCid, an underscore and the datastore URL,
     * with no duplicates.
     */
    protected ArrayList<String> myVcDatastoreLst = new ArrayList<String>();
    
    public Group(String GID)
    {
        init(GID);
        m_htMidToGroupMember  = new Hashtable<String, GroupMember>();
    }

    public Group(String GID, String description)
    {
        init(GID);
        this.description    = description;
        m_htMidToGroupMember  = new Hashtable<String, GroupMember>();        
    }
    
    public Group(Group s)
    {
        // getMemberTable hands back fresh GroupMember copies, so this group and the source never
        // share member objects or their histories.
        created = s.created();
        modified = (null == s.modified) ? created : s.modified();
        DATASETID = s.DATASETID;
        description = s.description;
        domain  = s.domain;
        enabled = s.enabled;
        encryptionMethod = s.encryptionMethod;
        failedStop = s.failedStop;
        GID = s.GID;
        m_htMidToGroupMember = s.getMemberTable();
        POLICYID = s.POLICYID;
        priority = s.priority;
        readOnly = s.readOnly;
        retryCnt = s.retryCnt;
        runOnce = s.runOnce;
        SCHEDID = s.SCHEDID;
        skipNext = s.skipNext;
        targetDPN = s.targetDPN;
        timeOutMin = s.timeOutMin;
        groupType = s.groupType;
        vcCid = s.vcCid;
        replDestID = s.replDestID;
        allClients = s.allClients;
        groupProxies.addAll(s.groupProxies);
        // The constructor copies modified from the source, or takes created when the source has
        // none (as a group stored from an older copy). restoreModified can still replace it later.
        autoProxyMapping = s.isAutoProxyMapping();
    }
    
    public Group(String GID, GroupDescriptor grpD)
    {
        init(GID);
        m_htMidToGroupMember  = new Hashtable<String, GroupMember>();
        update(grpD);
    }

    protected Group()
    {
    }

    /**
     * created and modified start out as the same Date object; sharing it stays harmless because
     * the accessors return clones and the setters always install a new Date.
     */
    private void init( String GID )
    {
        this.GID = GID;
        description = "";
        created = new Date();
        modified = created;
        enabled = false;
    }
    
    public String getID()
    {
        return GID;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public String getFullyQualifiedName() 
    {
        return PolicyIdentifier.formFullyQualifiedName(domain, description, false);
    }
    
    public Date created()
    {
        // A clone is returned so a caller that mutates the result cannot change the stored
        // creation time.
        return (Date)created.clone();
    }

    public void setCreationDate(Date create_date)
    {
        created = new Date(create_date.getTime());
    }

    public Date modified()
    {
        return (Date)modified.clone();
    }

    // Modification date must only be explicitly set to existing value
    public void restoreModified(Date mod_date)
    {
        // The time is copied into a new Date, so later changes to the caller's object do not reach
        // this group.
        modified = new Date(mod_date.getTime());
    }
    
    public boolean refersTo(ScheduleDescriptor schedD)
    {
        if (SCHEDID.equals(schedD.ID()))
            return true;        
        return false;
    }
    
    public String getScheduleID()
    {
        return SCHEDID;
    }
    
    public boolean readOnly()
    {
        return readOnly;
    }

    public boolean refersTo(RetentionPolicyDescriptor rpd)
    {
        if (POLICYID.equals(rpd.ID()))
            return true;
        return false;
    }

    public String getPolicyID()
    {
        return POLICYID;
    }

    public boolean refersTo(SnapsetDescriptor sd)
    {
        if (DATASETID.equals(sd.getID()))
            return true;
        return false;
    }

    public String getSnapsetID()
    {
        return DATASETID;
    }
    
    public String getTargetDPN()   
    {  
        return targetDPN;  
    }

    public int retryCnt()
    {
        return retryCnt;
    }
    
    public int timeOut()
    {
        return timeOutMin;
    }
    
    public boolean failedStop()
    {
        return failedStop;
    }

    public int priority()
    { 
        return priority;
    }

    public void skipNext( boolean b)
    {
        skipNext = b;
    }
    
    public boolean skipNext()
    {
        return skipNext;
    }
    
    public void runOnce(boolean b)
    {
        runOnce = b;
    }
    
    public boolean runOnce()
    {
        return runOnce;
    }
    
    /**
     * A run may start only when the group is enabled and skipNext is clear; for example
     * enabled=true with skipNext=true gives false, which leaves that run out.
     */
    public boolean startScheduling()
    {
        if (enabled)
        {
            if (skipNext)    
                return false;
           return true;
        }
        return false;
    }

    /**
     * skipNext is checked first: with both skipNext and runOnce set, the first call only clears
     * skipNext, and the group stays enabled until a later call sees runOnce and turns both it and
     * enabled off.
     */
    protected void finishScheduling()
    {
        if (skipNext)
        {
            skipNext = false;
        } 
        else if (runOnce)
        {
            enabled = false;
            runOnce = false;
        }
    }


    public synchronized long clientCnt() 
    { 
        return m_htMidToGroupMember.size();
    }
	
	public synchronized boolean containsClient(String MID)
    {
        // Hashtable rejects null keys, so a null MID is answered with false here instead of
        // reaching containsKey.
        return (null == MID) ? false : m_htMidToGroupMember.containsKey(MID);
    }
    
    /**
     * Overwrites every setting from the descriptor. replDestID and allClients change only when the
     * descriptor is a ReplGroupDescriptor; otherwise they keep their earlier values. The proxy
     * list is cleared and refilled, not merged.
     */
    protected void update(GroupDescriptor grpD)
    {
        description     = grpD.description.trim();
        priority        = grpD.priority;
        enabled         = grpD.enabled;
        failedStop      = grpD.failStop;
        retryCnt        = grpD.retryCnt;
        timeOutMin      = grpD.timeOut;
        skipNext        = grpD.skipNext;
        runOnce         = grpD.runOnce;
        SCHEDID  = grpD.getScheduleId();
        DATASETID = grpD.getDatasetId();
        POLICYID = grpD.getRetPolId();
        targetDPN       = grpD.targetDPN;
        domain          = grpD.domain;
        encryptionMethod = grpD.encryptionMethod;
        groupType = grpD.getGroupType();
        vcCid = grpD.getVcCid();
        
        if (grpD instanceof  ReplGroupDescriptor) {
            replDestID = ((ReplGroupDescriptor)grpD).getReplDestServerID();
            allClients = ((ReplGroupDescriptor)grpD).isAllClients();            
        }
        
        groupProxies.clear();
        groupProxies.addAll(grpD.groupProxies);
        autoProxyMapping = grpD.isAutoProxyMapping();
    }

    public boolean enabled()
    {
        return enabled;
    }
    
    /**
     * The descriptor's concrete type follows groupType, so REPLICATE groups get a
     * ReplGroupDescriptor carrying replDestID and allClients. clientCnt reflects the member table
     * at this moment, and CUIstatus is always reset to 0.
     */
    public GroupDescriptor getGroupDescriptor()
    {   
        GroupDescriptor grpD = null;
        if (GroupTypeEnum.REPLICATE.equals(groupType)){
            grpD = new ReplGroupDescriptor(getID());
        } else  {
            grpD = new GroupDescriptor(getID());
        }
        
        grpD.description    = getDescription();
        grpD.priority   = priority();
        grpD.enabled    = enabled();
        grpD.CUIstatus  = 0;
        grpD.failStop = failedStop();
        grpD.retryCnt   = retryCnt();
        grpD.timeOut    = timeOut();
        grpD.skipNext = skipNext();
        grpD.runOnce = runOnce();
        grpD.setScheduleId(getScheduleID());
        grpD.setDatasetId(getSnapsetID());
        grpD.setRetPolId(getPolicyID());
        grpD.targetDPN = getTargetDPN();
        grpD.clientCnt  = clientCnt();
        grpD.domain = domain;
        grpD.encryptionMethod = encryptionMethod;
        grpD.setGroupType(groupType);
        grpD.setVcCid(vcCid);
        
        if (GroupTypeEnum.REPLICATE.equals(groupType)) {            
            ((ReplGroupDescriptor)grpD).setReplDestServerID(replDestID);
            ((ReplGroupDescriptor)grpD).setAllClients(allClients);
        }
        // Proxies are put into the descriptor only for groups that are not REPLICATE.
        if (!GroupTypeEnum.REPLICATE.equals(groupType)) {
            grpD.setGroupProxies(getGroupProxies());           
        }
        grpD.setAutoProxyMapping(isAutoProxyMapping());
        return grpD;
    }
    
    public synchronized GroupMember addMember(String MID, GroupMemberType memberType)
    {
        // Uses the defaults priority 0, no priority override and an empty dataset id.
        return addMember(MID, memberType, 0, false, "");
    }
    
    public synchronized GroupMember addMember(String MID, GroupMemberType memberType
            , int priority, boolean isOverridePriority, String ds_id) 
    {
        GroupMember gm = new GroupMember(MID, memberType, priority, isOverridePriority, ds_id);
        Logger.getLogger(getClass().getName()).fine("....................... GROUP::addClientMbr "+MID);
        // Replaces any member already stored under this MID, so that member's snapup history is
        // lost.
        m_htMidToGroupMember.put(MID, gm);
        return gm;
    }
    

    /**
     * Always builds a fresh GroupMember from the descriptor. When bRetainBackupHistory is true,
     * each history entry is replayed into it in list order and each HLE entry is copied under its
     * contained id; when it is false, the new member starts with no history. The descriptor is
     * returned unchanged.
     */
    protected synchronized GroupMemberDescriptor update(GroupMemberDescriptor gmd, boolean bRetainBackupHistory)
    {
        GroupMember gm = new GroupMember(gmd.getMID(), gmd.getMemberType(), gmd.getPriority(), gmd.isOverridePriority(), gmd.getDatasetId());
        if (bRetainBackupHistory)
        {
            List<SnapupHistory> lst = gmd.getSnapupHistory();
            for (SnapupHistory h: lst)
            {
                gm.update(h);
            }
            
            Map<String, SnapupHistory> hleList = gmd.getHleSnapupHistory();
            for(Map.Entry<String, SnapupHistory> entry: hleList.entrySet())
            {
                // Each HLE entry gets a new SnapupHistory, so the member does not share history
                // objects with the descriptor.
                gm.updateHleSnapupHistory(new SnapupHistory(entry.getValue()) , entry.getKey());
            }
        }
        m_htMidToGroupMember.put(gmd.getMID(), gm);
        return gmd;
    }
    
    protected synchronized GroupMemberDescriptor update(GroupMemberDescriptor gmd)
    {

        // Unlike the two-argument form, no history is carried over: the stored member is replaced
        // by one holding only identity, type, priority and dataset id.
        GroupMember gm = new GroupMember(gmd.getMID(), gmd.getMemberType(), gmd.getPriority(), gmd.isOverridePriority(), gmd.getDatasetId());

        Logger.getLogger(getClass().getName()).fine("....................... GROUP::update GroupMemberDescriptor "+GID+" Member: "+gmd.toString());
        m_htMidToGroupMember.put(gmd.getMID(), gm);		
        return gmd;
    }


    /**
     * Returns false and changes nothing when sMid is not a member. A V_HLE member with a non-null
     * containedCid records the entry under that contained id; every other case goes to the
     * member's ordinary history.
     */
    public synchronized boolean update (String sMid, SnapupHistory sh, String containedCid)
    {
        boolean bRetVal = false;
        if (m_htMidToGroupMember.containsKey(sMid))
        {
            GroupMember member = m_htMidToGroupMember.get(sMid);
            if (member.getMemberType().equals(GroupMemberType.V_HLE) && containedCid != null){
                member.updateHleSnapupHistory(sh, containedCid);
            }else{
                member.update(sh);
            }
            bRetVal = true;
        }
        // The message is logged whether or not the member exists.
        Logger.getLogger(getClass().getName()).fine("....................... GROUP::update Client "+sMid+" : "+sh.toString());
        return bRetVal;
    }

    
    protected synchronized void removeClientMbr(String MID)
    {
        m_htMidToGroupMember.remove(MID);            
        Logger.getLogger(getClass().getName()).fine("....................... GROUP::removeClientMbr Removing "+MID+" from Group "+GID);
    }

    public synchronized boolean hasMember(String MID)
    {
        return m_htMidToGroupMember.containsKey(MID);
    }

    
    /**
     * Hands back a copy, or null for an unknown MID, so changes made by the caller do not reach
     * the stored member.
     */
    protected synchronized GroupMember getMember(String MID)
    {
        GroupMember gmRetVal = null;
        if (m_htMidToGroupMember.containsKey(MID))
        {
            gmRetVal = new GroupMember(m_htMidToGroupMember.get(MID));
        }
        return  gmRetVal;
    }

    
    /**
     * Looks up history along the same routes as update: V_HLE members with a containedCid use the
     * per-contained-id history and ignore iPidNumber, while all others look up by iPidNumber. The
     * result is null for an unknown MID.
     */
    public synchronized SnapupHistory getSnapupHistory(String sMid, int iPidNumber, String containedCid)
    {
        SnapupHistory shRetVal = null;
        if (m_htMidToGroupMember.containsKey(sMid))
        {
            GroupMember gm = m_htMidToGroupMember.get(sMid);
            if (null != gm)
            {
                if (gm.getMemberType().equals(GroupMemberType.V_HLE) && containedCid != null){
                    shRetVal = gm.getHleSnapupHistory(containedCid);
                } else{
                    shRetVal = gm.getSnapupHistory(iPidNumber); 
                }
            }
        }
        return shRetVal;
    }


    /**
     * The Vector is sized to the member count and filled with copies, so the caller may change it
     * and its elements freely.
     */
    public synchronized Vector<GroupMember> members()
    {
        Vector<GroupMember> vRetVal = new Vector<GroupMember>(m_htMidToGroupMember.size());
        for (GroupMember gm : m_htMidToGroupMember.values())
        {
            vRetVal.add( new GroupMember(gm) );
        }
        return vRetVal;
    }

    protected synchronized Vector<String> getMemberDescriptions()
    {
        Vector<String> vRetVal = new Vector<String>();
        // The returned strings are the MID keys of the table.
        for (String sMid : m_htMidToGroupMember.keySet())
        {
           vRetVal.add(sMid);
        }
        return vRetVal;
    }

    public synchronized Hashtable<String, GroupMember> getMemberTable()
    {
        Hashtable<String, GroupMember> hRetVal = new Hashtable<String, GroupMember>();        
        for (GroupMember gm : m_htMidToGroupMember.values())
        {
            GroupMember gmClone = new GroupMember(gm);
            // Each copy is keyed by its own getMID, which gives the same key layout as the stored
            // table.
            hRetVal.put(gmClone.getMID(), gmClone);
        }
        return hRetVal;
    }

    public String getDomain()
    {
        return domain;
    }

    public EncryptionEnum getEncryptionMethod() {
        return encryptionMethod;
    }
    
    public String getSystemName() {
        // The system name is derived only from the domain string.
        return PolicyIdentifier.extractSystemName(getDomain());
    }
    
    public void setGroupType(GroupTypeEnum e) {
        groupType = e;
    }
    
    public GroupTypeEnum getGroupType() {
        return groupType;
    }
    
    public void setVcCid(String e) {
        vcCid = e;
    }
    
    public String getVcCid() {
        return vcCid;
    }

    /**
     * @return the replDestID
     */
    public String getReplDestID() {
        return replDestID;
    }

    /**
     * @param replDestID the replDestID to set
     */
    public void setReplDestID(String replDestID) {
        this.replDestID = replDestID;
    }    
    
    public boolean isAllClients() {
        return allClients;
    }
    
    public void setAllClients(boolean b) {
        allClients = b;
    }
    
    /**
     * Unlike members and getMemberTable, this adds the stored GroupMember objects themselves, so
     * changes to them act on this group's members.
     */
    public synchronized List<GroupMember>  getMemberByType(GroupMemberType type) {
        List<GroupMember> ret = new ArrayList<GroupMember>();
        for (GroupMember gm : m_htMidToGroupMember.values()) {
            if (type.equals(gm.getMemberType())) {
                ret.add(gm);
            }
        }
        return ret;
    }
    
    public void addGroupProxy(String proxyCid) {
        // Keeps the proxy list free of duplicates; adding a cid that is already present does
        // nothing.
        if (!groupProxies.contains(proxyCid)) {
            groupProxies.add(proxyCid);
        }        
    }
    
    public ArrayList<String> getGroupProxies() {
        // Returns the live list, so changes the caller makes go straight into this group's
        // proxies.
        return groupProxies;
    }
    
    public void removeGroupProxy(String proxyCid) {
        // ArrayList.remove(Object) removes only the first matching entry, and add never allows a
        // second one.
        groupProxies.remove(proxyCid);
    }
    
    /**
     * Replaces the whole list; the raw ArrayList parameter means element types are not checked at
     * compile time.
     */
    public void setGroupProxies(ArrayList proxies) {
        groupProxies.clear();
        groupProxies.addAll(proxies);
    }
    
    /**
     * Returns true once any member's dataset id equals the descriptor's id, so it complements
     * refersTo, which checks only the group's own dataset id.
     */
    public synchronized boolean memberRefersTo(SnapsetDescriptor sd) {
        for (GroupMember gm : m_htMidToGroupMember.values()) {
            if (sd.getID().equals(gm.getDatasetId())) {
                return true;
            }
        }
        return false;
    }

    public void setAutoProxyMapping(boolean flag) {
        autoProxyMapping = flag;
    }

    public boolean isAutoProxyMapping() {
        return autoProxyMapping;
    }
    
    /**
     * The vcCid parameter hides the field of the same name. Each URL gives one key, for example
     * vcCid "vc1" and URL "ds1" give "vc1_ds1". Keys already in the list are skipped, so repeated
     * calls with the same URLs leave the list unchanged.
     */
    protected synchronized void updateVcDatastoreList(String vcCid, ArrayList<String> dsUrlLst) {
      
        for(String dsUrl: dsUrlLst) {
            String key = vcCid + "_" + dsUrl;
            if (!myVcDatastoreLst.contains(key)) {
                myVcDatastoreLst.add(key);
            }
        }
    }
    
    public ArrayList<String> getVcDatastorList() {
        // Returns the live list rather than a copy.
        return myVcDatastoreLst;
        
    }
}
