/*
 * Holds the in-progress dataset settings in one shared instance that is created lazily. The state
 * covers the source, exclude, include and command lists, each with its own snap-in type and name,
 * plus the override, client-add, all-data and plugin-number settings. setDescriptor copies this
 * state into a SnapsetDescriptor, takes the link settings from the inherited byContent and linkID
 * fields, and builds its flags from the per-target options followed by the command list.
 * setCmdList splits incoming flags between the command list and addFlag, and updateSrcList prunes
 * sources for one plugin. reset returns the fields to their start values and drops the four lists.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.grp.SnapExclude;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapInclude;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.PluginCatalogUtils;

import java.util.Iterator;
import java.util.Vector;

public class GroupDatasetBean extends GroupBean implements GroupStoreConstants {

    /**
     * Created on the first getInstance call; every later call returns the same object, so all
     * callers share one bean's state until reset is called.
     */
    private static GroupDatasetBean _instance = null;
    private GroupDatasetBean() {
        super();
    }
    public static GroupDatasetBean getInstance() {
        if( null == _instance ) {
            _instance = new GroupDatasetBean();
        }
        return _instance;
    }

    private SnapsetDescriptor descriptor = null;
    
    /**
     * The starting value of existingDataset, which reset restores.
     */
    private String existingDataset= "Default:SNAPID";
    private boolean overrideGroup = false;
    private boolean allowClientAddToDataset = false;
    private boolean allData = false;
    private int pluginNumber = 0;

    private String srcText = "";
    /**
     * The four lists start out null and are created by the first add to each of them.
     */
    private Vector<SnapTarget> srcList = null;
    private String srcSnapinType = "";
    private String srcName = "";
  
    private String exclText = "";
    private Vector<SnapExclude> exclList;
    private String exclSnapinType = "";
    private String exclName = "";
    
    private String inclText = "";
    private Vector<SnapInclude> inclList;
    private String inclSnapinType = "";
    private String inclName = "";
    
    private String cmdText = "";
    private Vector<SnapFlag> cmdList;
    private String cmdSnapinType = "";
    private String cmdName = "";
    
    /* (non-Javadoc)
     * @see com.fendalio.mc.gui.console.policy.GroupBean#reset()
     */
    public void reset() {
        // Each list is emptied before its field is nulled, so a vector that was handed in through
        // a setter and is still held elsewhere ends up empty as well.
        super.reset();
        this.descriptor = null;
        // name is an inherited field that reset clears here as well.
        this.name = "";
        this.existingDataset= "Default:SNAPID";
        this.overrideGroup = false;
        this.allowClientAddToDataset = false;
        this.allData = false;
        this.pluginNumber = 0;
    
        this.srcText = "";
        if( null != this.srcList ) this.srcList.removeAllElements();
        this.srcSnapinType = "";
        this.srcName = "";
      
        this.exclText = "";
        if( null != this.exclList ) this.exclList.removeAllElements();
        this.exclName = "";
        
        this.inclText = "";
        if( null != this.inclList ) this.inclList.removeAllElements();
        this.inclName = "";
        
        this.cmdText = "";
        if( null != this.cmdList ) this.cmdList.removeAllElements();
        this.cmdName = "";
        this.cmdSnapinType = "";
        
        this.cmdList = null;
        this.inclList = null;
        this.srcList = null;
        this.exclList = null;
    }
    public boolean isAllowClientAddDataset() {
        return allowClientAddToDataset;
    }
    public void setAllowClientAddDataset(boolean allowClientAddDataset) {
        this.allowClientAddToDataset = allowClientAddDataset;
    }
    public void setOverrideGroup(boolean b) {
        this.overrideGroup = b;
    }
    public boolean isOverrideGroup() {
        return this.overrideGroup;
    }
    public void setSrcList(Vector<SnapTarget> v) {
        // Keeps the caller's vector itself, so later add and remove calls here change the caller's
        // vector, and the caller's changes show up here.
        this.srcList = v;
    }
    public void setExclList(Vector<SnapExclude> v) {
        this.exclList = v;
    }
    public void setInclList(Vector<SnapInclude> v) {
        this.inclList = v;
    }
    public void setCmdList(Vector<SnapFlag> v) {
        // Unlike the other list setters, this one fills its own vector: it reuses and empties the
        // current one, or creates one. A null argument leaves cmdList empty but not null.
        if(null == this.cmdList)
        {
            this.cmdList = new Vector<SnapFlag>();
        }
        else 
        {
            this.cmdList.removeAllElements();
        }
        // Flags with ID "99999" go into the command list; all others
        // are handed to addFlag.
        if(null != v) {
            Iterator it = v.iterator();
            while (it.hasNext()) {
                SnapFlag f = (SnapFlag) it.next();
                if(f.getFlagID().equals("99999"))
                {
                    this.cmdList.add(f);
                }
                else
                {
                    addFlag(f);
                }
            }
        }
    }

    public Vector<SnapTarget> getSrcList() {
        return this.srcList;
    }
    public Vector<SnapExclude> getExclList() {
        return this.exclList;
    }
    public Vector<SnapInclude> getInclList() {
        return this.inclList;
    }
    public Vector<SnapFlag> getCmdList() {
        return this.cmdList;
    }
    
    public void setSrcSnapinType(String type) {
        this.srcSnapinType = type;
    }
    public void setExclSnapinType(String type) {
        this.exclSnapinType = type;
    }
    public void setInclSnapinType(String type) {
        this.inclSnapinType = type;
    }
    public void setCmdSnapinType(String type) {
        this.cmdSnapinType = type;
    }
    public String getSrcSnapinType() {
        return this.srcSnapinType;
    }
    /**
     * This getter, like the include and command ones, returns its own stored snap-in type.
     */
    public String getExclSnapinType() {
        return this.exclSnapinType;
    }
    public String getInclSnapinType() {
        return this.inclSnapinType;
    }
    public String getCmdSnapinType() {
        return this.cmdSnapinType;
    }
    
    public void setExistingDataset(String name) {
        this.existingDataset= name;
    }
    public String getExistingDataset() {
        return this.existingDataset;
    }
    
    public void setSrcName(String name) {
        this.srcName = name;
    }
    public String getSrcName() {
        return this.srcName;
    }
    
    public void setExclName(String name) {
        this.exclName = name;
    }
    public String getExclName() {
        return this.exclName;
    }
    
    public void setInclName(String name) {
        this.inclName = name;
    }
    public String getInclName() {
        return this.inclName;
    }
    
    public void setCmdName(String name) {
        this.cmdName = name;
    }
    public String getCmdName() {
        return this.cmdName;
    }

    public void deleteSrcList() {
        // Empties the list before dropping it, so a vector shared with a caller is emptied too.
        if( null != this.srcList ) {
            this.srcList.removeAllElements();
        }
        this.srcList = null;
    }
    public void removeFromSrcList(SnapTarget s) {
        // Needs srcList to be non-null, that is, set or added to since the last reset;
        // removeElement drops only the first element equal to s.
        this.srcList.removeElement(s);
    }
    public void removeFromExclList(SnapExclude s) {
        this.exclList.removeElement(s);
    }
    public void removeFromInclList(SnapInclude s) {
        this.inclList.removeElement(s);
    }
    public void removeFromCmdList(SnapFlag s) {
        this.cmdList.removeElement(s);
    }
    
    public void addToSrcList(SnapTarget s) {
        // Creates the list on first use, so adding works straight after reset.
        if( null == this.srcList ) {
            this.srcList = new Vector<SnapTarget>();
        }
        this.srcList.add(s);
    }
    public void addToExclList(SnapExclude s) {
        if( null == this.exclList ) {
            this.exclList = new Vector<SnapExclude>();
        }
        this.exclList.add(s);
    }
    public void addToInclList(SnapInclude s) {
        if( null == this.inclList ) {
            this.inclList = new Vector<SnapInclude>();
        }
        this.inclList.add(s);
    }
    public void addToCmdList(SnapFlag s) {
        if( null == this.cmdList ) {
            this.cmdList = new Vector<SnapFlag>();
        }
        this.cmdList.add(s);
    }
    
    public void setAllData(boolean b) {
        allData = b;
    }
    
    public boolean isAllData() {
        return allData;
    }
    public void setPluginNumber(int num) {
        this.pluginNumber = num;
    }
    public void setPluginNumber(Integer num) {
        // Unboxes num, so a null Integer throws NullPointerException.
        this.pluginNumber = num.intValue();
    }    
    public int getPluginNumber() {
        return this.pluginNumber;
    }

    public SnapsetDescriptor getDescriptor() {
        return descriptor;
    }
    public void setDescriptor(SnapsetDescriptor sd) {
        // Stores sd and overwrites its link, target, exclude, include, flag and ALLDATA fields
        // from this bean. Targets, excludes and includes get this bean's own vectors, while flags
        // is a new vector. A null sd is stored and nothing else is set.
        descriptor = sd;
        if(null != sd) {
            sd.isLink = !this.byContent;
            sd.linkToID = this.linkID;
            sd.targets = getSrcList();
            sd.excludes = getExclList();
            sd.includes = getInclList();
            // Per-target options go first and command flags second, so the flag order follows that
            // sequence.
            sd.flags = new Vector<SnapFlag>();
            // getOptions loops over sd.targets, so it is only called when a source list exists.
            if(null != sd.targets) {
                sd.flags.addAll(getOptions(sd.targets));
            }
            if(null != getCmdList()) {
                sd.flags.addAll(getCmdList());
            }
            sd.ALLDATA = isAllData();
        }
    }
    
    public Vector<SnapFlag> getOptions(Vector<SnapTarget> targets) {
        // For each target, keeps each flag in m.values() whose plugin number matches the target's
        // plugin number; contains stops a flag that matches several targets from being added
        // twice. For example, two plugin-3 targets and one plugin-3 flag give that flag once.
        Vector myFlags = new Vector<SnapFlag>();
        for( SnapTarget snapT: targets ) {
            for( SnapFlag snapF : m.values() ) {
                if( snapT.getPluginNumber() == snapF.getPluginNumber() && !(myFlags.contains(snapF) )) {
                    myFlags.add(snapF);
                }
            }
        }
        return myFlags;
    }
    // Removes the given plugin's "ALL" targets from the sources list, or all
    // of its targets if the plugin does not support multiple targets.
    public void updateSrcList(Integer pidNumber) {
        updateSrcList(pidNumber.intValue());
    }
    public void updateSrcList(int pidNumber) {
        
        if(null != this.srcList) {
            // Walks by index and steps i back after each removal so the element shifted into slot
            // i is checked too. With [p3 "ALL", p3 "ALL", p5 "x"] and pid 3, both removals happen
            // at index 0 and p5 "x" is kept.
            for(int i=0; this.srcList.size() >i; i++) {
                SnapTarget st = this.srcList.get(i);
                int pid1 = st.getPluginNumber();
                String value1 = st.value;
                // The kind is consulted only for this plugin's targets whose value is not "ALL".
                PluginKind pk = PluginCatalogUtils
                .getPluginKind(Integer.valueOf(pidNumber));
                if( pid1 == pidNumber ) {
                    if (value1.equals("ALL")){
                        this.srcList.removeElementAt(i);
                        i--;
                    }else{
                        if (!pk.supportsMultipleTargets()) {
                            this.srcList.removeElementAt(i);
                            i--;
                        }
                    }
                }
            }
        }
    }
}
