/*
 * Picks a proxy client for browsing a virtual machine in a given vCenter. It builds a candidate
 * list: either all proxies registered for that vCenter, or only the user-selected proxy when it
 * serves that vCenter. It then drops candidates whose agent version is unsupported in secure-only
 * mode, that fail the inherited reachability check, or that lack the browse plugin derived from
 * the source plugin number. Survivors go to the inherited chooseOne, and each rejection is
 * recorded as a reason on the shared ProxyFoundStatus. Its found flag ends true only when at least
 * one candidate passed every filter.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.wo.ProxyFoundStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Logger;

public class BrowseVmProxyChooser extends ProxyChooser {
    private Logger logger = Logger.getLogger(getClass().getName());

    @Override
    public String getCid(LoginPrincipal user, int pluginNumber, String vcCid, ProxyFoundStatus proxyFoundStatus) {

        String proxyCid = null;
        boolean proxyFound = false;
        // Cleared first so every early return below leaves the status as not found.
        proxyFoundStatus.setFound(false);

        ProxyClientDescriptor userSelectedProxy = proxyFoundStatus.getUserSelectedProxyForFLR();

        try {
            // 1. Service request should pass in vCenter madatorily.
            if ((null == vcCid) || (vcCid.trim().equals(""))) {
                // Reasons not tied to one proxy use an empty name, while per-proxy reasons carry
                // the proxy's FQ name.
                proxyFoundStatus.addReason("", "No vCenter defined for browse virtual machine.");
                return null;
            }

            ClientRegistryServiceAPI crService = McsServiceUtil.getInstance().getClientRegistryService();
            // 2. Get list of eligible proxies by ensuring proxy has the given plugin number
            ArrayList<String> alEligible = new ArrayList<String>(); // array holds eligible cids
            ArrayList<ProxyClientDescriptor> alProxies = new ArrayList<ProxyClientDescriptor>(); // array holds proxy
                                                                                                 // descriptors
            int requiredPid = PluginKind.getFlrPluginNumber(pluginNumber);
            VmwareServiceAPI vmService = McsServiceUtil.getInstance().getVmwareService();
            // The vCenter is used only for its directory, which the reachability check receives.
            VmwareVirtualCenter vc = vmService.getVcByCid(vcCid);
            // With no user choice, every proxy registered for the vCenter is a candidate, and a
            // null or empty registry result ends the search.
            if (userSelectedProxy == null) {
                alProxies = crService.getProxyDescriptors(vcCid);

                if (null == alProxies || alProxies.size() == 0) {
                    proxyFoundStatus.addReason("", "No proxies found for specified vCenter.");
                    proxyFoundStatus.setFound(false);
                    return null;
                }
            } else {
                Vector<String> vcCids = userSelectedProxy.getVcCids();

                if (vcCids == null || vcCids.size() <= 0) {
                    proxyFoundStatus.addReason("", "User selected proxy does not belong in this vCenter " + vcCid + ".");
                    proxyFoundStatus.setFound(false);
                    return null;
                }

                // The user-selected proxy is a candidate only if one of its vCenter CIDs equals
                // vcCid. Otherwise the list stays empty, nothing becomes eligible and found ends
                // false.
                for (String userSelectedProxyVcCid : vcCids) {
                    if (userSelectedProxyVcCid.equals(vcCid)) {
                        alProxies.add(userSelectedProxy);
                    }
                }
            }

            // 3. Now apply filters like version support and reachability
            for (ProxyClientDescriptor curProxy : alProxies) {
                // Skip proxy based on proxy version
                if (DatasetUtils.isClientUnsupportedForSecureMode(curProxy.getAgentVersion())) {
                    logger.info(curProxy.getFqName() + "is removed from eligiable list because proxy's version is unsupported for secure only mode.");
                    proxyFoundStatus.addReason(curProxy.getFqName(), "Proxy's version is unsupported for secure only mode.");
                    continue;
                }
                // Skip that proxy If it is not reachable
                boolean status = checkProxyStatus(proxyFoundStatus, curProxy, vc.getDirectory());

                // checkProxyStatus is given the status object and the vCenter's directory, and a
                // false result skips this proxy without adding a reason here.
                if (!status) {
                    continue;
                }

                // grab full client profile
                Client c = crService.getClient(curProxy.getID());

                // Check that proxy has the plugin number we are looking for
                Integer[] pids = c.getPluginNumbers();
                ArrayList<Integer> al = new ArrayList<Integer>(Arrays.asList(pids));

                // Eligibility needs the plugin number that PluginKind derives from the source
                // number, not pluginNumber itself, and contains compares the boxed value by
                // equality.
                if (al.contains(requiredPid)) {
                    alEligible.add(curProxy.getCid());
                    proxyFound = true;
                } else {
                    proxyFoundStatus.addReason(curProxy.getFqName(), "Proxy does not contain required browse plugin " + requiredPid);
                }
            }

            // 4. Now select one candidate from the eligible list
            proxyCid = chooseOne(alEligible, user);
            logger.fine("Browse virtual machine proxy choosen: " + proxyCid
                    + " requiredPid: " + requiredPid + " srcPid: " + pluginNumber);

        } catch (Exception e) {
            // Any exception is logged, and the method still records proxyFound and returns
            // proxyCid, which stays null unless chooseOne already returned.
            MCException.logException(e);
        }
        proxyFoundStatus.setFound(proxyFound);
        return (proxyCid);
    }
}
