package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import com.fendalio.mc.wo.ProxyFoundStatus;

import java.util.ArrayList;
import java.util.Vector;

/** 
 * Choose among virtual machine proxies suitable for file-level restore of
 * an image backup.  If the user selected a proxy, only that proxy is considered.
 */
public class VmFlrProxyChooser extends ProxyChooser
{
  /**
   * Given that a file-level restore of virtual machine image backup has been requested,
   * choose a proxy suitable for it.
   * 
   * @param user         user principal issuing the request
   * @param pluginNumber plugin number of image to restore
   * @param vcCid         id of the vCenter for the restore operation
   * @param proxyFoundStatus  object which explains why proxy  search failed
   * @return String cid of chosen proxy or null
   */
  @Override
	public String getCid( LoginPrincipal user, 
							int pluginNumber,
							String vcCid,
							ProxyFoundStatus proxyFoundStatus
							)
	{
		String proxyCid = null;
		proxyFoundStatus.setFound( false );
		// When the user chose a proxy, only that proxy is considered, and only if it is tied to
		// vcCid.
		ProxyClientDescriptor userSelectedProxy = proxyFoundStatus.getUserSelectedProxyForFLR();
		try {
			VmwareServiceAPI vmService = McsServiceUtil.getInstance().getVmwareService();
			ClientRegistryServiceAPI crService = McsServiceUtil.getInstance().getClientRegistryService();
			
			// verify that a vCenter was given
			if (null == vcCid || vcCid.equals("") ) {
				proxyFoundStatus.addReason( "N/A", "No vCenter identified." );
				return null;
			}
			// verify that the plugin number is supported
			if ( !PluginKind.isVcbImagePlugin(pluginNumber) && !PluginKind.isVcdVappPlugin(pluginNumber)) {
				proxyFoundStatus.addReason( "N/A", "Virtual machine plugin is not supported for file-level restore: "  + pluginNumber );
				return null;
			}
			VmwareVirtualCenterDescriptor vc = vmService.getVcByCid(vcCid);
			// A vCenter that cannot be found is recorded as a reason but does not stop the search;
			// the proxy check then gets a null directory.
			if ( null == vc) {
				proxyFoundStatus.addReason( "N/A", "Could not find vCenter. vCenter id: " + vcCid );
			}
			ArrayList<String> alEligible = new ArrayList<String>(); // to collate eligible proxies
			ArrayList<ProxyClientDescriptor> alProxies = new ArrayList<ProxyClientDescriptor>();
			boolean proxyFound = false;
			// If the user has chosen a proxy, check if it is associated with the vCenter
			if (userSelectedProxy == null) {
				alProxies = crService.getProxyDescriptors( vcCid );
				if ( null ==alProxies || alProxies.size() == 0 ) {
					proxyFoundStatus.addReason( "", "No proxies exist for vCenter " + vcCid + "." );
					proxyFoundStatus.setFound( false );
					return null;
				}
			} else {
				final Vector<String> vcCids = userSelectedProxy.getVcCids();
				// A chosen proxy with vCenters, none of them vcCid, leaves the list empty without
				// recording a reason.
				if ( null != vcCids && vcCids.size() > 0 )
				{
					for (String userSelectedProxyVcCid : vcCids) {
						if (userSelectedProxyVcCid.equals(vcCid)){
							alProxies.add(userSelectedProxy);
						}
					}
				} else {
					proxyFoundStatus.addReason( "", "User selected proxy does not belong in this vCenter " + vcCid + ".");
					proxyFoundStatus.setFound( false );
					return null;
				}
			}

			for (ProxyClientDescriptor curProxy : alProxies) {

				if (checkProxyStatus(proxyFoundStatus, curProxy, vc != null ? vc.getDirectory() : null)) {
					// The file-level restore plugin is derived from the image plugin number, and
					// each proxy must carry exactly that number.
					int requiredPid = PluginKind.getFlrPluginNumber(pluginNumber);
					Client proxyClient = crService.getClient(curProxy.getID());
					if (null != proxyClient) {
						// look for the file-level restore plugin on the proxy
						Integer[] proxyPlugins = proxyClient.getPluginNumbers();
						for (int j = 0; j < proxyPlugins.length; j++) {
							int e = proxyPlugins[j];
							if (e == requiredPid) {
								proxyCid = curProxy.getID();
								proxyFound = true;
								break;
							}
						}

					}
					if (proxyFound) {
						alEligible.add(proxyCid);
						// Reset so the next proxy is judged on its own plugins.
						proxyFound = false;
					} else {

						proxyFoundStatus.addReason(curProxy.getFqName(), "Proxy does not have file-level restore plugin "
								+ requiredPid + ".");
					}
				}
			}
			if (!alEligible.isEmpty()){
				// Cast back to ArrayList because chooseOne is given the filtered list.
				alEligible = (ArrayList<String>) removeUnsupportedVersionProxyforSecureOnly(alEligible, proxyFoundStatus);
			}
			// pick any eligible proxy
			proxyCid = chooseOne( alEligible, user );

			if ( null != proxyCid ) {
				proxyFoundStatus.setFound( true );
			}	

		}
		catch (Exception e) {
			MCException.logException( e );	
			// Any exception gives null, even if a proxy was already chosen.
			proxyCid = null;
		}

		return proxyCid;
	}

}
