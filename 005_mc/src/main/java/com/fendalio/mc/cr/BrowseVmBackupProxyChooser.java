package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import com.fendalio.mc.wo.ProxyFoundStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * Chooses a proxy that can browse VMware image backups.
 */
public class BrowseVmBackupProxyChooser extends ProxyChooser {


    /**
     * Returns null and leaves found false when the plugin is not a VMware image or vApp plugin,
     * when nothing is eligible, or on any exception.
     */
    @Override
    public String getCid(LoginPrincipal user, int pluginNumber, String backupVcCid, ProxyFoundStatus proxyFoundStatus) {

        String proxyCid = null;

        try {
            if (!PluginKind.isVcbImagePlugin(pluginNumber) && !PluginKind.isVcdVappPlugin(pluginNumber)) {
                proxyFoundStatus.setFound(false);
                proxyFoundStatus.addReason("", "Input plugin number is not a VMware image plugin: " + pluginNumber);
                return null;
            }

            if (PluginKind.isVcdVappPlugin(pluginNumber)) {
                // vApp plugins are mapped to their FLR plugin here, and the FLR mapping is applied
                // again further down.
                pluginNumber = PluginKind.getFlrPluginNumber(pluginNumber);
            }

            ArrayList<String> allEligible = new ArrayList<String>();
            VmwareServiceAPI vmService = McsServiceUtil.getInstance().getVmwareService();
            ArrayList<VmwareVirtualCenterDescriptor> vcDescList = vmService.getVirtualCenters(null);

            // If no vCenter specified, any vCenter can be chosen
            if (backupVcCid == null) {

                // For each vCenter, search for eligible proxies
                proxyFoundStatus.getEligibleProxies().clear();
                for (VmwareVirtualCenterDescriptor vvcd : vcDescList) {
                    findProxiesAvailableForVmBackupBrowse(proxyFoundStatus, vvcd.getDirectory(), vvcd.getCid(), pluginNumber, vvcd.getDirectory());
                    allEligible.addAll(proxyFoundStatus.getEligibleProxies());
                }
            } else { // vc specified
                VmwareVirtualCenter vc = vmService.getVcByCid(backupVcCid);

                // vCenter maybe deleted
                if (vc != null) {
                    // The backed-up vCenter's directory is passed as the target, so only proxies
                    // inside that vCenter can qualify.
                    for (VmwareVirtualCenterDescriptor vvcd : vcDescList) {
                        // For each vCenter, search for eligible proxies
                        proxyFoundStatus.getEligibleProxies().clear();
                        findProxiesAvailableForVmBackupBrowse(proxyFoundStatus, vvcd.getDirectory(), vvcd.getCid(), pluginNumber, vc.getDirectory());
                        allEligible.addAll(proxyFoundStatus.getEligibleProxies());
                    }
                } else {
                    // For each vCenter, search for eligible proxies
                    proxyFoundStatus.getEligibleProxies().clear();
                    for (VmwareVirtualCenterDescriptor vvcd : vcDescList) {
                        findProxiesAvailableForVmBackupBrowse(proxyFoundStatus, vvcd.getDirectory(), vvcd.getCid(), pluginNumber, vvcd.getDirectory());
                        allEligible.addAll(proxyFoundStatus.getEligibleProxies());
                    }
                }
            }

            if (allEligible.size() > 0) {
                proxyFoundStatus.setFound(true);
            }

            // Choose from the lists of eligible proxies
            proxyCid = chooseOne(allEligible, user);
        } catch (Exception e) {
            MCException.logException(e);
        }

        return proxyCid;
    }

    /**
     * Find all proxies in the given vCenter that can browse the backed up vCenter.
     * Proxy used in FLR can be selected by user.
     */
    private void findProxiesAvailableForVmBackupBrowse(ProxyFoundStatus pfs,
                                                       String vcDomain, String vcCid, int backupPid, String backVcFQN) {

        // Each call resets found, so the value left at the end reflects only the last vCenter
        // searched.
        pfs.setFound(false); // init - assume none eligible
        boolean foundEligible = false;
        try {
            ClientRegistryServiceAPI crService = McsServiceUtil.getInstance().getClientRegistryService();
            ArrayList<ProxyClientDescriptor> lstProxies = new ArrayList<ProxyClientDescriptor>();

            // user selected proxy is set from browse VM image dialog
            ProxyClientDescriptor userSelectedProxy = pfs.getUserSelectedProxyForFLR();
            // User selected default proxy
            if (userSelectedProxy == null) {

                lstProxies = crService.getProxyDescriptors(vcCid);
                if (lstProxies == null || lstProxies.size() == 0) {
                    pfs.addReason("", "No proxies exist for vCenter " + vcDomain + ".");
                    pfs.setFound(false);
                    return;
                }
            } else {    // User selected a proxy from UI, validate this proxy is in this vCenter
                Vector<String> vcCids = userSelectedProxy.getVcCids();

                // Any non-empty vCenter list passes this check; if none of its entries match,
                // lstProxies stays empty and the reason is not recorded.
                if (vcCids != null && vcCids.size() > 0) {
                    for(String userSelectedProxyVcCid: vcCids){
                        // The user selected proxy is in this vCenter, add it and validate it later
                        if(userSelectedProxyVcCid.equals(vcCid))
                            lstProxies.add(userSelectedProxy);
                    }
                }else {
                    pfs.addReason("", "User selected proxy is not in this vCenter " + vcDomain + ".");
                    pfs.setFound(false);
                    return;
                }
            }

            // Browse VMware image restore requires restoring side to use file-level restore(FLR)
            int requiredPlugin = PluginKind.getFlrPluginNumber(backupPid);


            for (ProxyClientDescriptor d : lstProxies) {
                // Skipped before the status check, so a proxy that is too old never gets a status
                // reason as well.
                if (DatasetUtils.isClientUnsupportedForSecureMode(d.getAgentVersion())) {
                    pfs.addReason(d.getFqName(), "Proxy's version is unsupported for secure only mode.");
                    continue;
                }

                // Proxies are considered only when this vCenter is the one whose backup is being
                // browsed.
                if (vcDomain.equals(backVcFQN)) { // if backed up vCenter is the same as this vCenter
                    if (checkProxyStatus(pfs, d, vcDomain)) {
                        Client curProxy = crService.getClient(d.getID());
                        Integer[] pids = curProxy.getPluginNumbers();
                        ArrayList<Integer> al = new ArrayList<Integer>(Arrays.asList(pids));
                        if (al.contains(requiredPlugin)) {
                            foundEligible = true;
                            pfs.addEligible(curProxy.getID());
                        } else
                            pfs.addReason(d.getFqName(), "Does not support browsing vm image backups. Proxy does not have the file-level restore plugin.");
                    }
                } else {
                    pfs.addReason(d.getFqName(), "Proxy does not belong to vCenter " + backVcFQN + ".");
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }

        pfs.setFound(foundEligible);
    }
}
