/*
 * Holds everything the validate wizard edits for one group (the group descriptor, its snapshot
 * set, schedule, retention policy, members and derived VM validate configurations) and turns it
 * into label/value rows for a summary table. setDataset stores the snapshot set and also rebuilds
 * the two validate configurations from its flags, so it must be called before getProperties or
 * getLocationInfo, which read both. getProperties builds seven rows, then fills the membership,
 * location and options rows with HTML text. getLocationInfo supplies the location lines and looks
 * up a vCenter name through Proxy when a CID is present.
 */
package com.fendalio.mc.gui.console.validate;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.cr.VmValidateConfigDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.CommonStrings;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ValidateGroup {

    private GroupDescriptor group;
    private SnapsetDescriptor dataset;
    private ScheduleDescriptor schedule;
    private RetentionPolicyDescriptor retention;
    private VmValidateConfigDescriptor[] validateConfig;
    /**
     * Starts empty rather than null, so getProperties can test isEmpty before any setMembers call;
     * setMembers replaces the list reference itself.
     */
    private List<GroupMemberDescriptor> members = new ArrayList<GroupMemberDescriptor>();
    /**
     * True while the group is being created; ValidateGeneralPanel reads it to keep the Disabled
     * box cleared.
     */
    private boolean newGroup;

    public ValidateGroup(GroupDescriptor group, boolean newGroup){
        this.group = group;
        this.newGroup = newGroup;
    }

    /**
     * @return the group
     */
    public GroupDescriptor getGroup() {
        return group;
    }

    /**
     * @param group the group to set
     */
    public void setGroup(GroupDescriptor group) {
        this.group = group;
    }

    /**
     * @return the dataset
     */
    public SnapsetDescriptor getDataset() {
        return dataset;
    }

    /**
     * @param dataset the dataset to set
     */
    public void setDataset(SnapsetDescriptor dataset) {
        // Dereferences dataset.flags, so a null argument throws NullPointerException, and it
        // replaces any array given earlier to setValidateConfig.
        this.dataset = dataset;
        // Both descriptors are built from the same flags vector; getLocationInfo reads only
        // element 0.
        validateConfig = new VmValidateConfigDescriptor[] {
            new VmValidateConfigDescriptor(dataset.flags, 3016),
            new VmValidateConfigDescriptor(dataset.flags, 1016)
        };
    }

    /**
     * @return the newGroup
     */
    public boolean isNewGroup() {
        return newGroup;
    }

    /**
     * @param newGroup the newGroup to set
     */
    public void setNewGroup(boolean newGroup) {
        this.newGroup = newGroup;
    }

    /**
     * @return the members
     */
    public List<GroupMemberDescriptor> getMembers() {
        return members;
    }

    /**
     * @param members the members to set
     */
    public void setMembers(List<GroupMemberDescriptor> members) {
        this.members = members;
    }


    /**
     * @return the schedule
     */
    public ScheduleDescriptor getSchedule() {
        return schedule;
    }

    /**
     * @param schedule the schedule to set
     */
    public void setSchedule(ScheduleDescriptor schedule) {
        this.schedule = schedule;
    }

    /**
     * @return the retention
     */
    public RetentionPolicyDescriptor getRetention() {
        return retention;
    }

    /**
     * @param retention the retention to set
     */
    public void setRetention(RetentionPolicyDescriptor retention) {
        this.retention = retention;
    }

    /**
     * @return the validateConfig
     */
    public VmValidateConfigDescriptor[] getValidateConfig() {
        return validateConfig;
    }

    /**
     * @param validateConfig the validateConfig to set
     */
    public void setValidateConfig(VmValidateConfigDescriptor[] validateConfig) {
        this.validateConfig = validateConfig;
    }

    /**
     * The row order is fixed and the indexes 3, 4 and 6 used below depend on it: Membership,
     * Location and More Options start as placeholders and are overwritten with HTML. Each row is a
     * two-element label and value array.
     */
    public String[][] getProperties(){
        String[][] arr = new String[][]{
            {"Name", group.getName()},
            {"Disabled", !group.getEnabled() ? "Yes" : "No"},
            {CommonStrings.ENCRYPTION_LABEL, group.getEncryptionMethod().getName()},
            {"Membership", "None"},
            {"Location", ""},
            {"Schedule", getSchedule() == null ? "None" : getSchedule().getName()},
            {"More Options", "None"},
        };

        if(!members.isEmpty()){
            // The HTML wrapper lets the table cell show one member per line.
            String mb = "<html><b></b>";
            // Lists at most the first ten members; with 13 members, ten lines are shown followed
            // by "3 more...".
            for(int i = 0; i < getMembers().size() && i < 10; i++){
                GroupMemberDescriptor gmd = getMembers().get(i);
                // A member whose client domain is "/" and whose client name is null or empty is
                // shown as just "/" instead of its fully qualified display name.
                if(gmd.getClientDomain().equals("/") && ((gmd.getClientName() == null) || (gmd.getClientName().isEmpty()))){
                    mb += "/<br>";
                } else {
                    mb += gmd.getFullyQualifiedDisplayName() + "<br>";
                }
            }
            if(getMembers().size() > 10){
                mb += (getMembers().size()-10) + " more..." + "<br>";
            }
            mb += "</html>";
            arr[3][1] = mb;
        }

        // advanced options
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        // Copies the flags before sorting so the dataset's own vector keeps its order.
        List<SnapFlag> list = new ArrayList<SnapFlag>(getDataset().flags);
        Collections.sort(list, new Comparator<SnapFlag>() {
                @Override
                public int compare(SnapFlag o1, SnapFlag o2) {
                    // Orders by plugin number, then name, then value, with null names or values
                    // compared as empty strings through formatString.
                    int result = Integer.valueOf(o1.getPluginNumber()).compareTo(Integer.valueOf(o2.getPluginNumber()));
                    if (result == 0) {
                        result = formatString(o1.name).compareTo(formatString(o2.name));
                        if (result == 0) {
                            result = formatString(o1.value).compareTo(formatString(o2.value));
                        }
                    }
                    return result;
                }
        });
        // Skips flags whose value is an empty string and the seven names tested below; a null
        // value is not skipped, and StringBuilder appends it as "null".
        for(SnapFlag sf : list){
            // get out early if it's a empty string or some other undesirable element
            if(( (sf.value != null) && sf.value.isEmpty() ) ||
               sf.name.equals("vmware_datacenter") ||
               sf.name.equals("dataStore") ||
               sf.name.equals("esxserver") ||
               sf.name.equals("folder") ||
               sf.name.equals("folderPath") ||
               sf.name.equals("resourcePool") ||
               sf.name.equals("vc_cid")
               ) {
                continue;
            }

            String value = sf.value;
            // Password-type flags show a fixed mask instead of their value.
            if(sf.getType().equals("password")){
                value = "*******";
            }
            sb.append(sf.name).append("=").append(value);
            sb.append("<br>");
        }
        sb.append("</html>");
        arr[6][1] = sb.toString();

        // location is a few lines of data
        sb = new StringBuilder();
        sb.append("<html>");
        String[][] locArr = getLocationInfo();
        // Puts <br> only between pairs, so seven entries give seven lines with no trailing break.
        for(int i = 0; i < locArr.length; i++){
            if(i > 0){
                sb.append("<br>");
            }
            sb.append(locArr[i][0]).append(": ").append(locArr[i][1]);
        }
        sb.append("</html>");
        arr[4][1] = sb.toString();

        return arr;
    }

    /**
     * Returns seven label/value rows taken from the first validate configuration, so a
     * configuration must already be set through setDataset or setValidateConfig.
     */
    protected String[][] getLocationInfo(){
        String[][] arr = new String[7][2];
        arr[0][0] = "Datacenter";
        arr[0][1] = getValidateConfig()[0].getDatacenter();

        arr[1][0] = "ESX Server";
        arr[1][1] = getValidateConfig()[0].getEsxServer();

        arr[2][0] = "Datastore";
        arr[2][1] = getValidateConfig()[0].getDataStore();

        arr[3][0] = "Folder Path";
        arr[3][1] = getValidateConfig()[0].getFolderPath();

        arr[4][0] = "Folder";
        arr[4][1] = getValidateConfig()[0].getFolder();

        arr[5][0] = "Resource Pool";
        arr[5][1] = getValidateConfig()[0].getResourcePool();

        arr[6][0] = "vCenter";
        // Defaults to the raw CID, which stays shown when the CID is null or empty, no vCenter
        // matches, or the lookup fails.
        arr[6][1] = getValidateConfig()[0].getVcCID();
        if( (getValidateConfig()[0].getVcCID() != null) && ! getValidateConfig()[0].getVcCID().isEmpty()){
            try{
                VmwareVirtualCenterDescriptor vc = Proxy.getVmwareInstance().getVirtualCenterByCid(getValidateConfig()[0].getVcCID());
                if(vc != null){
                    arr[6][1] = vc.getName();
                }
            } catch(Exception ex){
                // A lookup failure is reported through MCExceptionHandler and does not stop the
                // summary from being built.
                MCExceptionHandler.handleException(ex);
            }
        }
        return arr;
    }

    private String formatString(String str) {
        // Null becomes "" so the comparator never calls compareTo on null.
        return str == null ? "" : str;
    }

}
