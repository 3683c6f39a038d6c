package com.fendalio.mc.dpn;

import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;

import java.util.Vector;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;

/**
 * Implementation of DOMCache
 * Keeps the server information up to date in the database.
 *
 * calls avhostname -f and avhostname -i
 */
public class ServerInfoCache implements DOMCache {	

	public static final String name = "ServerInfoCache";

	private Vector<PollingRequest> cmds = new Vector<PollingRequest>();

	private ServerInfo serverInfo;
	private ServerInfo dbServerInfo;

        private MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

	private String hardwareid;

	private Logger logger = Logger.getLogger(this.getClass().getName());

	public ServerInfoCache() {
		try {
			// append the commands in order of processing

			// add getting the server fqdn using avhostname -f
			String cmd1 = "avhostname -f";
			cmds.add(new PollingRequest(cmd1, null));

			// add the command to get the ipaddr using avhostname -i
			String cmd2 = "avhostname -i";
			cmds.add(new PollingRequest(cmd2, null));

			// add hardwareid
			hardwareid = McsServiceUtil.getInstance().getEventService().getHardwareId();

			serverInfo = new ServerInfo();

			// Obtain what's stored in the database and save it off
			// to check later whether an update needs to occur.
			dbServerInfo = getServerInfoFromDB();

			// start from what is stored in the database
			if (dbServerInfo != null) {
				serverInfo = dbServerInfo.clone();
			}

		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * This cache keeps no document.
	 */
	@Override
	public Document getDocument() {
		return null;
	}

	@Override
	public Vector<PollingRequest> getCommands() {
		return cmds;
	}

	@Override
	public int getRetries() {
		int retries = 0;
		for (PollingRequest cmd : cmds) {
			retries += cmd.getRetries();
		}
		return retries;
	}

	/**
	 * Takes the fqdn and ip address from the command results
	 * and stores the server information in the database if it changed.
	 */
	@Override
	public boolean update(Vector<PollingRequest> newdocs) {

		// Both positional results are read below, so fewer requests than commands is rejected.
		if (newdocs.size() != cmds.size()) {
			return false;
		}

		String fqdn = "";
		String ipaddr = "";

		logger.info("Performing serverinfo update ...");

		PollingRequest request = newdocs.elementAt(0);
		if (request != null) {
			String result = request.getResult();
			if (result != null) {
				// chomp strips only a single trailing line break. A missing result leaves the
				// field as "", which is then written as the value.
				fqdn = StringUtils.chomp(result);
				logger.info("request fqdn: "+fqdn);
			}
		}

		request = newdocs.elementAt(1);
		if (request != null) {
			String result = request.getResult();
			if (result != null) {
				ipaddr = StringUtils.chomp(result);
				logger.info("request ipaddr: "+ipaddr);
			}
		}

		serverInfo.setFqdn(fqdn);
		serverInfo.setIpaddr(ipaddr);
		serverInfo.setHardwareId(hardwareid);

		// only update the database with this dervied information if it has changed
		if (serverInfo.equals(dbServerInfo) == false) {
			if (updateServerInfoDB() == true) {
				logger.info("serverinfo updated in DB. " + serverInfo.toString());
				// dbServerInfo is a copy, because serverInfo is changed in place on every update.
				dbServerInfo = serverInfo.clone();
			}
		}
		return true;
	}

	private ServerInfo getServerInfoFromDB() {
		return datatap.getServerInfo();
	}

    private boolean updateServerInfoDB() {
		return datatap.updateServerInfo(serverInfo);
	}


	@Override
	public boolean handleFailure(Vector<PollingRequest> newdocs) throws Exception {
		return false;
	}

	@Override
	public void flush() {

	}

	@Override
	public void preProcess() {
		return;
	}

	@Override
	public void postProcess(boolean success) {
		return;
	}

	// returns possibly null value.
	public ServerInfo getServerInfo() {
		return serverInfo;
	}
}
