/*
 * Handles a client-initiated backup-now request. processXmlInput checks, in order, that the client
 * exists and is registered, that it is enabled and not restore-only, the global ad hoc option, the
 * file-system plugin option, and that no snapup work order is pending. It then requests an ad hoc
 * backup for each enabled group. Each rejection sets one flag and returns, and getXmlOutput turns
 * the flags into a result element. Both methods are synchronized, so output cannot be read while
 * the checks are running on the same instance.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.dpn.MCUserPasswordCache;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.wo.WOStatus;
import com.fendalio.mc.wo.WOStatusFilter;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;

import java.util.List;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class ClientBackupNowAdhocRequest extends GenericAdhocRequest {
	private static final Logger logger =
		Logger.getLogger(ClientBackupNowAdhocRequest.class.getName());

	private static ClientRegistryServiceAPI cr_service;
	
	/**
	 * Rejection flags; a single call sets at most one, since each check returns right after
	 * setting its flag.
	 */
	private boolean client_has_active_or_queued_backup = false;
	private boolean client_inititated_backups_disabled = false;
	private boolean client_all_backups_disabled = false;
	private boolean client_all_groups_disabled = false;
	private boolean client_not_active = false;

	public ClientBackupNowAdhocRequest(String CID, String xmlInput) {
		super(CID, xmlInput);
	}
	

	@Override
	public synchronized void processXmlInput() throws Exception {
		ClientRegistryServiceAPI crService = getCRService();
		
		String cid = getCID();
		ClientDescriptor cd = crService.getClientDescriptor(cid);
		if (cd == null) {
			client_not_active = true;
			logger.fine(getClass().getSimpleName() + "  rejected; client not found");
			return;
		}
		
		if (! cd.registered) {
			client_not_active = true;
			logger.fine(getClass().getSimpleName() + "  rejected; client is not active");
			return;
		}
		
		// Restore-only and disabled clients both map to the "backups-disabled" result.
		if (cd.restoreOnly || !cd.enabled) {
			client_all_backups_disabled = true;
			logger.fine(getClass().getSimpleName() + "  rejected; all backups for client disabled " +
					"(restoreOnly=" + cd.restoreOnly + " enabled=" + cd.enabled + ")");
			return;
		}
		
		// Check global option
		if (! ClientRegistryGlobalStore.getInstance().clientAdhocBackupAllowed()) {
			client_inititated_backups_disabled = true;
			logger.fine(getClass().getSimpleName() + "  rejected; client initiated backups disabled");
			return;
		}
		
		// Check plugin option
		Client c = crService.getClient(cid);

		// SCC backup request attribute defaults to true.
		boolean sccBackupAllowed = true;
		// Only the first file-system plugin decides; with no such plugin, sccBackupAllowed stays
		// true.
		PluginInfo[] plugins = c.getPluginInfos();
		for (int i=0; i<plugins.length; i++) {
			// check scc attribute if this is a filesystem plugin
			if( PluginKind.isFileSystemPlugin( plugins[i].getPluginNumber() ) ) {
				sccBackupAllowed = c.querySccSnapupAllowed( plugins[i].getPluginNumber() );
				break;
			}
		}
		if( !sccBackupAllowed ) {
			client_inititated_backups_disabled = true;
			logger.fine(getClass().getSimpleName() + "  rejected; client initiated backups disabled for plugin");
			return;
		}
		
		cid = cid == null ? "" : cid;
		
		// Since all backups are legal at this point, check for an existing or queued backup for this client.
		WOStatusFilter filter = new WOStatusFilter();
		// All item filters are switched on and then completed items turned off, leaving unfinished
		// work orders for this client's domain and node.
		filter.setAllItemFilters();
		filter.setCompletedItemFilter(false);
		filter.setDomainNameFilter(cd.getDomain());
		filter.setClientNameFilter(cd.getNodeName());
		WorkOrderSchedulingServiceAPI woService = ClientRegistryService.getWOQ();
		List<WOStatus> woStatusList;
		woStatusList = woService.queryStatus(filter);
		for (WOStatus woStatus : woStatusList) {
			// Any snapup work order with an action code other than 2 marks the request as
			// redundant and stops the scan.
			if (WOConstants.isSnapup(woStatus.getActionCode()) && woStatus.getActionCode() != 2) {
				client_has_active_or_queued_backup = true;
				break;
			}
		}
		// Do not run active or queued backup
		if (client_has_active_or_queued_backup) {
			logger.fine(getClass().getSimpleName() + "  for data: " + getXmlInput() + "  rejected due to possible redundancy");
			return;
		}
		// Get client's list of backup groups
	   	List<GroupDescriptor> cGrpList = crService.getGroupList( cd );
	   	
		MCUserPasswordCache passwordCache = MCUserPasswordCache.getInstance();
		LoginPrincipal principal = new LoginPrincipal(passwordCache.getUsername(), "/", passwordCache.getPassword());
		
		Preferences root = Preferences.systemRoot();
		Preferences mc_pref = root.node("com/fendalio/mc");
		// The DPN address is read from system preferences key "hfsaddr"; when the key is absent,
		// "NO_VALUE" is passed on as the address.
		String dpnAddr  = mc_pref.get("hfsaddr", "NO_VALUE");
		int backupsRequested = 0;
		int backupsRejectedDueToDisabledGroup = 0;
		StringBuilder buff = new StringBuilder();
	   	// Enabled groups each get one backup request, and disabled groups are only counted. For
	   	// example, 2 enabled and 1 disabled give 2 requests and success, while 0 enabled and 3
	   	// disabled give all-groups-disabled. A client with no groups gets success.
	   	for( GroupDescriptor gd: cGrpList )
	   	{
	   		if (gd.getEnabled()) {
		   		if (buff.length() > 0)
		   			buff.append(", ");
		   		buff.append(gd.getFullyQualifiedName());
		   		crService.requestAdHocBackupGroup(gd.getId(), cd.getID(), dpnAddr, principal,null );	   			
		   		backupsRequested++;
	   		} else {
	   			backupsRejectedDueToDisabledGroup++;
	   		}
	   	}
	   	if (backupsRequested == 0 && backupsRejectedDueToDisabledGroup > 0) {
	   		client_all_groups_disabled = true;
	   		return;
	   	}
	   	if (backupsRequested > 0)
	   		logger.fine(getClass().getSimpleName() + "  for data: " + getXmlInput() + "  groups: " + buff.toString());
	}

	@Override
	public synchronized String getXmlOutput() {
		// The first flag set in this order decides the reason; with no flag set the result is
		// success.
		String xml;
		if (client_not_active) {
			xml = "<result value=\"rejected\" reason=\"client-not-active\"></result>";
		} else if (client_has_active_or_queued_backup) {
			xml = "<result value=\"rejected\" reason=\"possible-redundancy\"></result>";
		} else if (client_all_backups_disabled) {
			xml = "<result value=\"rejected\" reason=\"backups-disabled\"></result>";
		} else if (client_inititated_backups_disabled) {
			xml = "<result value=\"rejected\" reason=\"client-initiated-backups-disabled\"></result>";
		} else if (client_all_groups_disabled) {
			xml = "<result value=\"rejected\" reason=\"all-groups-disabled\"></result>";
		} else {
			xml = "<result value=\"success\"></result>";
		}
		
		return xml;
	}
	
	/**
	 * Caches the service in a static field on success; after a failure it logs the error and
	 * returns null, and the next call looks it up again.
	 */
	private static ClientRegistryServiceAPI getCRService() {
		ClientRegistryServiceAPI crService = cr_service;
		try {
			if (null == crService){
				crService = cr_service =
					(ClientRegistryServiceAPI) ServiceContainerImpl.getInstance().
				getService("com.fendalio.mc.cr.ClientRegistryService");
			}
		} catch (Exception e) {
	    	MCException.logException(e);
		}
		return crService;
	}	
}
