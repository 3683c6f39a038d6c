/*
 * ReplUtils turns a snapshot descriptor filled in by the UI into a separate copy the server can
 * process for replication, and it also orders group members by delegating to
 * ReplGroupMemberPrioritizer. The three public translateForWorkorder overloads fill in defaults
 * and pass everything to _translateForWorkorder. That method deep-copies the flags, then adds or
 * updates plugin-1008 flags for the destination, path or source, encryption, device and label
 * rules. It then rebuilds the target list and rewrites includes and retention as catalog flags.
 * The small private helpers resolve internal accounts, HLE child VMs and ancestor metadata
 * targets, and read the shared preferences node com/fendalio/mc/repl on each call.
 */
package com.fendalio.mc.repl;

import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.dpn.DPNProxyService;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.util.ReplConstants;
import com.fendalio.mc.vmware.HleClient;
import com.fendalio.mc.vmware.VmClient;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.vmware.cache.VcInventoryCache;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Replication helper.
 * Translate SnapsetDescriptor for sending to server.
 * Prioritize GroupMemberDescriptor.
 */
public class ReplUtils implements ReplConstants {
    private static final Logger LOG = Logger.getLogger(ReplUtils.class.getName());

    /** Translate a desc filled from the UI for processing at the server. */
    public static SnapsetDescriptor translateForWorkorder(
            SnapsetDescriptor sd, RetentionPolicyDescriptor rpd,
            List<GroupMemberDescriptor> members,
            ReplDestServerDescriptor replDest,
            boolean isReplInternalAccounts,
            boolean allClients) 
    {
    	// Fixed defaults here: not ad hoc, treated as a group, no client, path or device, and no
    	// include mode. With destPath null the dpnname branch is used, and the device flags are
    	// skipped.
    	boolean isClientAdhoc = false;
        return _translateForWorkorder(sd, rpd, members, replDest, isClientAdhoc,
        		isReplInternalAccounts, allClients, true, null, null, null, null, false);
    }
    
    /** Translate a desc filled from the UI for processing at the server. */
    public static SnapsetDescriptor translateForWorkorder(
	            SnapsetDescriptor sd, RetentionPolicyDescriptor rpd,
	            List<GroupMemberDescriptor> members,
	            ReplDestServerDescriptor replDest,
	            boolean isClientAdhoc,
	            boolean isReplInternalAccounts,
	            boolean allClients,
	            boolean isReplGroup,
	            String clientFqn,
	            String destPath,
	            String destDevice,
	            String destDdrIndex) 	        
    {
        // Same as the full overload, with include mode turned off, so a non-null destPath produces
        // dstpath and srcpath flags.
        return _translateForWorkorder(sd, rpd, members, replDest, isClientAdhoc,
        		isReplInternalAccounts, allClients, isReplGroup, clientFqn, destPath, destDevice, destDdrIndex, false);
    }
    
    /** Translate a desc filled from the UI for processing at the server. */
    public static SnapsetDescriptor translateForWorkorder(
	            SnapsetDescriptor sd, RetentionPolicyDescriptor rpd,
	            List<GroupMemberDescriptor> members,
	            ReplDestServerDescriptor replDest,
	            boolean isClientAdhoc,
	            boolean isReplInternalAccounts,
	            boolean allClients,
	            boolean isReplGroup,
	            String clientFqn,
	            String destPath,
	            String destDevice,
	            String destDdrIndex,
	            boolean isReplicationWithIncludeFlag)
    {
        return _translateForWorkorder(sd, rpd, members, replDest, isClientAdhoc,
        		isReplInternalAccounts, allClients, isReplGroup, clientFqn, destPath, destDevice, destDdrIndex, isReplicationWithIncludeFlag);
    }

    /** Translate a desc filled from the UI for processing at the server. */
    private static SnapsetDescriptor _translateForWorkorder(
	            SnapsetDescriptor sd, RetentionPolicyDescriptor rpd,
	            List<GroupMemberDescriptor> members,
	            ReplDestServerDescriptor replDest,
	            boolean isClientAdhoc,
	            boolean isReplInternalAccounts,
	            boolean allClients,
	            boolean isReplGroup,
	            String clientFqn,
	            String destPath,
	            String destDevice,
	            String destDdrIndex,
	            boolean isReplicationWithIncludeFlag) 
    {
        // The flags are rebuilt as a new Vector of new SnapFlag objects, so flags added below go
        // into the copy's own list and not into sd.flags.
        SnapsetDescriptor copy = new SnapsetDescriptor(sd);
        copy.flags = new Vector<SnapFlag>();
        for (SnapFlag flag : sd.flags) {
            copy.flags.add(new SnapFlag(flag, flag.value));
        }

        // Any exception in the steps below is logged and rethrown as IllegalStateException, so
        // callers never get a partly translated copy.
        try {
            //Put configured flags.
            for (SnapFlag flag : replDest.getConfigFlags()) {
                // A configured flag is matched by its flag ID. If the copy already has it for
                // plugin 1008, only the value is updated by name; otherwise a new plugin-1008 flag
                // keeps the configured type, name, value and ID.
                if (copy.containsFlagForPlugin(flag.getFlagID(), 1008)) {
                    copy.updateFlag(flag.name, 1008, flag.value);
                } else {
                    SnapFlag f = new SnapFlag(1008, flag.getType(), flag.name, flag.value);
                    f.setFlagID(flag.getFlagID());
                    copy.flags.add(f);
                }
            }

            //Put path flags, or source dpn to dpnname flag.
            if (destPath != null && !isReplicationWithIncludeFlag) {
            	String flagId = "dstpath";
            	String flagName = flagId;
                if (!copy.containsFlagForPlugin(flagName, 1008)) {
                    SnapFlag f = new SnapFlag(1008, "string", flagName, destPath);
                    f.setFlagID(flagId);
                    copy.flags.add(f);
                }
            	flagId = "srcpath";
            	flagName = flagId;
                if (!copy.containsFlagForPlugin(flagName, 1008)) {
                    SnapFlag f = new SnapFlag(1008, "string", flagName, clientFqn);
                    f.setFlagID(flagId);
                    copy.flags.add(f);
                }
            } else {
            	String flagId = "dpnname";
            	String flagName = flagId;
                if (!copy.containsFlagForPlugin(flagName, 1008)) {
                    // The dpnname value is the address that the DPN proxy service reports at
                    // translation time.
                    SnapFlag f = new SnapFlag(1008, "string", flagName,
                    		McsServiceUtil.getInstance().getDPNProxyService().getHfsaddr());
                    f.setFlagID(flagId);
                    copy.flags.add(f);
                }
                
                // In include mode clientFqn is carried in the include flag instead of srcpath.
                if(isReplicationWithIncludeFlag) {
                	flagId = "include";
                	flagName = flagId;
                    if (!copy.containsFlagForPlugin(flagName, 1008)) {
                        SnapFlag f = new SnapFlag(1008, "string", flagName, clientFqn);
                        f.setFlagID(flagId);
                        copy.flags.add(f);
                    }
                }
            }

            //Put destination encryption method flag.
            String val = replDest.getEncryptionMethod().getValue();
            // Unlike the path flags, the encryption flag is always written: it is updated if
            // present and added otherwise. The destination's setting therefore overrides whatever
            // the UI sent.
            String flagId = "dstencrypt";
            String flagName = flagId;
            if (copy.containsFlagForPlugin(flagName, 1008)) {
                copy.updateFlag(flagName, 1008, val);
            } else {
                SnapFlag snapFlag = new SnapFlag(1008, "string", flagName, val);
                snapFlag.setFlagID(flagId);
                copy.flags.add(snapFlag);
            }

            // The device flag is written only when a device is given. The ddr-index flag is added
            // only for device "ddr" with a non-null index.
            if (destDevice != null) {
              	flagId = "destination-data";
               	flagName = flagId;
                if (copy.containsFlagForPlugin(flagName, 1008)) {
                    copy.updateFlag(flagName, 1008, destDevice);
                } else {
                    SnapFlag snapFlag = new SnapFlag(1008, "string", flagName, destDevice);
                    snapFlag.setFlagID(flagName);
                    copy.flags.add(snapFlag);
                }
                if (destDevice.equals("ddr") && (destDdrIndex != null)) {
                	flagId = "[avtar]ddr-index:1";
                	flagName = flagId;
                	SnapFlag snapFlag = new SnapFlag(1008, "int", flagName, destDdrIndex,"99999",null, 0);
                    copy.flags.add(snapFlag);
                }
            }
            
            // Check labelnumber and allsnapups
            SnapFlag labelNumberFlag = copy.getFlag("[avtar]labelnumber", 1008);
        	// A label number that cannot be parsed is logged and treated as 0. For example, "3"
        	// forces [avtar]allsnapups to "false", while "0" or "abc" leaves it unchanged.
        	if (labelNumberFlag != null) {
        		Integer num = 0;
        		try {
        		    num = Integer.parseInt(labelNumberFlag.value);
                } catch (NumberFormatException ex) {
                    LOG.warning(ex.getMessage());
                }
    			if (num > 0) {
    				LOG.warning("Setting [avtar]allsnapups = false. Having both [avtar]labelnumber and [avtar]allsnapups is invalid.");
    				copy.updateFlag("[avtar]allsnapups", 1008, "false");
    			}
    		}
        	
            // The UI's targets are discarded. The target list is rebuilt only from internal
            // accounts and the branch chosen below.
            copy.targets.clear();
            // Each internal account becomes an unnormalized name under "/", for example
            // formFullyQualifiedName("/", "MC_BACKUPS", false). These targets stay in place
            // alongside the ones the branches below add.
            if (!isClientAdhoc && isReplInternalAccounts) {
                String[] arr = getInternalAccounts();
                boolean bNormalize = false;
                for (int i = 0; i < arr.length; ++i) {
                    SnapTarget st = new SnapTarget(1008, PolicyIdentifier.formFullyQualifiedName("/", arr[i], bNormalize));
                    copy.targets.add(st);
                }
            }
            
            // There are three cases. A group that is not all clients gets one or more targets per
            // member. A single client gets clientFqn. All clients get the root "/".
            if (!allClients && isReplGroup) {

                Iterator<GroupMemberDescriptor> iter = members.iterator();
                while (iter.hasNext()) {
                    // Calculate target for each group member
                    GroupMemberDescriptor member = iter.next();
                    // A CLIENT or DOMAIN member with no client name targets its domain, otherwise
                    // its full name. V_HLE expands to the VMs it contains, and other member types
                    // add nothing.
                    switch (member.getMemberType()) {
                    case CLIENT:
                        // fall through
                    case DOMAIN: {
                        SnapTarget st;
                        if (null == member.getClientName()) {
                            st = new SnapTarget(1008, member.getClientDomain());
                        } else {
                            st = new SnapTarget(1008, member.getFullyQualifiedName());
                        }
                        copy.targets.add(st);
                        break;
                    } /* domain/client case */
                    case V_HLE: {
                        copy.targets.addAll(getHLEClients(member.getCID()));
                        break;
                    } /* V_HLE */
                    default:
                        // Nothing to do
                        break;
                    }
                }

                // The preference is read on every translation and defaults to true when it is not
                // set.
                java.util.prefs.Preferences prefs = java.util.prefs.Preferences.systemRoot().node("com/fendalio/mc/repl");
                boolean includeDomainMetadata = prefs.getBoolean("include_domain_metadata", true);
                List<SnapTarget> metadataFqnList = new ArrayList<SnapTarget>();
                // For every target, the .fendalio_metadata entry of each ancestor domain up to the
                // root is added, unless the include_domain_metadata preference is false. Metadata
                // entries are collected separately so the loop does not modify copy.targets while
                // iterating.
                if (includeDomainMetadata) {
                    // This also covers internal account targets, because they are already in
                    // copy.targets at this point.
                    for (SnapTarget st : copy.targets) {
                        addMetadataTargets(metadataFqnList, st.value);
                    }
                }
                copy.targets.addAll(metadataFqnList);
            } else if (!allClients && !isReplGroup) {
                // Only backups visible to the current client
                SnapTarget st = new SnapTarget(1008, clientFqn);
                copy.targets.add(st);
            } else {
            	// all clients
                SnapTarget st = new SnapTarget(1008, "/");
                copy.targets.add(st);
            }
            
            // The original sd.includes are converted into catalog flags through
            // BackupFilterDescriptor, and those flags overwrite the copy's catalog flags.
            copy.includes.clear();
            BackupFilterDescriptor bfd = new BackupFilterDescriptor(sd.includes);
            copy.overwriteCatalogFlags(bfd.toSnapFlagList());


            // A null rpd leaves retention untouched. toSnapFlags also returns no flags unless
            // rpd.Override is set.
            if (rpd != null) {
                copy.overwriteCatalogFlags(toSnapFlags(rpd));
            }
        } catch (Exception ex) {
            MCException.logException(ex);
            throw new IllegalStateException("Could not translate descriptor for workorder", ex);
        }
        return copy;
    }

    @SuppressWarnings("unused")
	private static void populateExcludedMembers(SnapsetDescriptor copy) {
        // Builds the set of current target values and asks TargetListAssistant, backed by a DPN
        // subdomain lookup, for the members to exclude.
        TargetListAssistant tla = new TargetListAssistant(new DPNSubdomainLookupProvider(McsServiceUtil.getInstance().getDPNProxyService()), getSelectedSet(copy.targets));
        Set<String> excludedList = tla.getExclusiveMembers();
        if (null != excludedList && excludedList.size() > 0) {
            LOG.fine("Excluding members: " + excludedList);
            String flagName = "exclude";
            String flagValue = getFlagValue(copy.flags, 1008, "string", flagName);
            String excluded = StringUtils.join(excludedList, ",");
            // A non-blank existing exclude flag is extended with a comma. For example, "a" plus
            // {b, c} gives "a,b,c", and the order of b and c follows the set's iteration order.
            // Otherwise a new string flag named and ID'd "exclude" is added.
            if (null != flagValue && !flagValue.trim().equals("")) {
                LOG.fine("Exclude flag exist, appending");
                String newFlag = flagValue + "," + excluded;
                copy.updateFlag(flagName, 1008, newFlag);
            } else {
                LOG.fine("Adding new exclude flag.");
                String newFlag = excluded;
                SnapFlag flag = new SnapFlag(1008, "string", flagName, newFlag);
                flag.setFlagID(flagName);
                copy.flags.add(flag);
            }
        } else {
            LOG.fine("No excluding members.");
        }
    }

    /**
     * Returns the value of the first flag that matches plugin number, type and name exactly.
     * Returns null when the list is null or nothing matches.
     */
    private static String getFlagValue(Vector<SnapFlag> flags, int pluginNum, String flagType, String name) {
        String ret = null;
        if (null != flags) {
            for (SnapFlag f : flags) {
                if (f.getPluginNumber() == pluginNum &&
                        f.getType().equals(flagType) &&
                        f.name.equals(name)) {
                    ret = f.value;
                    break;
                }

            }
        }
        return ret;
    }

    /**
     * Collects the target values into a set, so duplicates collapse. A null vector gives an empty
     * set.
     */
    private static Set<String> getSelectedSet(Vector<SnapTarget> targets) {
        Set<String> ret = new HashSet<String>();
        if (null != targets) {
            for (SnapTarget t : targets) {
                ret.add(t.value);
            }
        }
        return ret;
    }

    /**
     * Adds a .fendalio_metadata target for the parent domain of fqn, then recurses on that parent
     * until the parent is "/". If extractDomainFromFqName gives "/a" for "/a/b" and "/" for "/a",
     * then "/a/b" adds entries under "/a" and "/" and stops. The contains check, which relies on
     * SnapTarget equality, keeps entries shared by several targets from being added twice.
     */
    private static void addMetadataTargets(List<SnapTarget> metadataFqnList,String fqn) {

        String parent = PolicyIdentifier.extractDomainFromFqName(fqn);
        SnapTarget st = new SnapTarget(1008, PolicyIdentifier.formFullyQualifiedName(parent, ".fendalio_metadata", false));
        if (!metadataFqnList.contains(st)) {
            metadataFqnList.add(st);
        }

        if (! parent.equals("/")) {
            addMetadataTargets(metadataFqnList, parent);
        }

    }
    /**
     * Resolves the client by CID and finds its virtual center through the client's vcCid. It lists
     * the inventory items under the client's instance UUID for its view type, and each child's
     * VmClient description becomes a target.
     */
    private static List<SnapTarget> getHLEClients(String CID) {
        List<SnapTarget> retList = new ArrayList<SnapTarget>();
        try {

            ClientStore cacheMgr = ClientStore.getInstance();
            Client client = cacheMgr.get(CID);
            // An unknown CID yields an empty list rather than an error.
            if(client == null){
            	return retList;
            }
            HleClient hleClient = (HleClient) client;
            String uuid = hleClient.getInstanceUuid();
            VmwareVirtualCenter vc = McsServiceUtil.getInstance().getVmwareService().getVcByCid(hleClient.getVcCid());
        	VcInventoryCache vcCache = vc.getVcInventoryCache();
            Collection<VmInventoryItemDescriptor> hleContainedVMs = vcCache.getChildItemsUnderParent(uuid,hleClient.getViewType());
            if (hleContainedVMs != null && hleContainedVMs.size() > 0) {
                for (Iterator<VmInventoryItemDescriptor> it = hleContainedVMs.iterator(); it.hasNext();) {
                    VmInventoryItemDescriptor desc = it.next();
                    VmClient vmClient = (VmClient) cacheMgr.get(desc.getCID());
                    retList.add(new SnapTarget(1008,vmClient.getDescription()));

                }
            }
        } catch (Exception ex) {
            MCException.logException(ex);
        }

        return retList;
    }

    /**
     * @return The input list, prioritized.
     */
    public static List<GroupMemberDescriptor> getPrioritzedMembers(List<GroupMemberDescriptor> unsortedMembers) {
        // A new prioritizer is created on each call, so no ordering state is kept between calls.
        ReplGroupMemberPrioritizer prioritizer = new ReplGroupMemberPrioritizer();
        return prioritizer.prioritize(unsortedMembers);
    }

    private static String[] getInternalAccounts() {
        String[] ret = null;
        String internalAccounts = null;
        String defaultAccounts = "AVI_BACKUPS,EM_BACKUPS,MC_BACKUPS,EBR_BACKUPS";
        java.util.prefs.Preferences prefs = java.util.prefs.Preferences.systemRoot().node("com/fendalio/mc/repl");
        // Reads a comma-separated list from the preference, falling back to four built-in account
        // names when the preference is absent.
        internalAccounts = prefs.get("internal_accounts", defaultAccounts);
        
        // An explicitly empty preference returns no accounts only when the DPN server mode is
        // "VDP".
        if (internalAccounts != null && internalAccounts.length() == 0 
        		&& (StringUtils.equals(((DPNProxyService) McsServiceUtil.getInstance().getDPNProxyService()).getServerMode(), 
        				"VDP")) ) {
        	return new String[0];
        }
        try {
            // The catch falls back to the built-in defaults if splitting fails.
            ret = internalAccounts.split(",");
        } catch (Exception ex) {
            ret = defaultAccounts.split(",");
        }
        return ret;
    }

    private static List<SnapFlag> toSnapFlags(RetentionPolicyDescriptor expiration) {
        List<SnapFlag> ret = new ArrayList<SnapFlag>();

	    String expirationPolicyFlagId = "expiration-policy";
	    String expirationPolicyFlagName = "[avtar]" + expirationPolicyFlagId;
        // Only an overriding policy produces a flag. It is the single "[avtar]expiration-policy"
        // flag with flag ID "expiration-policy".
        if (expiration.Override) {
            String expirationPolicyFlag = getSnapFlagRepresentationForCUSTOM(expiration);
            SnapFlag f = new SnapFlag(1008, "string", expirationPolicyFlagName, expirationPolicyFlag);
            f.setFlagID(expirationPolicyFlagId);
            ret.add(f);
        }

        return ret;
    }

    private static String getSnapFlagRepresentationForCUSTOM(RetentionPolicyDescriptor expiration) {
        // Each period is paired with its unit. For example, 7 days, 4 weeks, 12 months, 1 year and
        // a duration of 60 days give
        // "dailies=days=7,weeklies=weeks=4,monthlies=months=12,yearlies=years=1,none=days=60".
        return "dailies=" + getSnapFlagRepresentationByDuration(expiration.getDailyRetention(), expiration.getRetentionUnitDaily())
                + ",weeklies=" + getSnapFlagRepresentationByDuration(expiration.getWeeklyRetention(), expiration.getRetentionUnitWeekly())
                + ",monthlies=" + getSnapFlagRepresentationByDuration(expiration.getMonthlyRetention(), expiration.getRetentionUnitMonthly())
                + ",yearlies=" + getSnapFlagRepresentationByDuration(expiration.getYearlyRetention(), expiration.getRetentionUnitYearly())
                + ",none=" + getSnapFlagRepresentationByDuration(expiration.duration, expiration.unit);
    }

    private static String getSnapFlagRepresentationByDuration(int period, RetentionPolicyDescriptor.DurationUnits unit) {
        String ret = null;
        // Only DAYS, WEEKS, MONTHS and YEARS are accepted, and any other unit throws
        // IllegalArgumentException. A 3-week period returns "weeks=3".
        if (RetentionPolicyDescriptor.DurationUnits.DAYS.equals(unit)) {
            ret = "days";
        } else if (RetentionPolicyDescriptor.DurationUnits.WEEKS.equals(unit)) {
            ret = "weeks";
         } else if (RetentionPolicyDescriptor.DurationUnits.MONTHS.equals(unit)) {
            ret = "months";
        } else if (RetentionPolicyDescriptor.DurationUnits.YEARS.equals(unit)) {
            ret = "years";
        } else {
            throw new IllegalArgumentException("Unexpected error: " + period + " - " + unit.getDisplayString());
        }
        ret += "=" + String.valueOf(period);

        return ret;
    }
    
    /**
     * Extract string flag data by its flagID from list.
     * @param flagID flag ID to look for
     * @param flagList list of flags we want to search
     * @return string value of the flag
     */
    public static String extractFlagValueByID(String flagID, Vector<SnapFlag> flagList) {
    	String resultStr = null;
        // A null ID and the three reserved IDs return null without searching. Otherwise the result
        // is the first non-null idMatch among plugin-1008 flags.
        if (flagID != null && !flagID.equals("99999") && !flagID.equals("99998") && !flagID.equals("99997")) {
            for (SnapFlag snapFlag : flagList) {
                if (snapFlag.match(1008)) {
                    resultStr = snapFlag.idMatch(flagID);
                	if (null != resultStr)
                		return resultStr;
                } 
            }
        }
        return resultStr;
    }
    
    /**
     * Get flag from list by its name.
     * @param flagName flag name
     * @param flagList list of flags to search
     * @return SnapFlag instance
     */
    public static SnapFlag extractFlagByName(String flagName, Vector<SnapFlag> flagList) {
    	SnapFlag f = null;
    	if (flagName != null) {
    		for (SnapFlag snapFlag : flagList) {
    			// Returns the first plugin-1008 flag whose name matches exactly. A null name or no
    			// match gives null.
    			if (snapFlag.match(1008) && snapFlag.name.equals(flagName)) {
    				return snapFlag;
    			}
    		}
    	}
    	return f;
    }
}
