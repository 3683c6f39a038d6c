/*
 * Runs an embedded Jetty server that hosts a web application, as a service whose lifecycle is
 * driven through start and stop. start reads its settings from the preferences service and returns
 * early if the SDK is disabled. Otherwise it configures the server from a Jetty XML file and gives
 * it a single connector built for the configured protocol and port. It then deploys the war at the
 * root context and starts the server. The fields filled in by start are shared with stop and
 * serviceStatus, so both rely on start having run.
 */
package com.fendalio.mc.ws;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSChannelConnector;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.util.logging.Logger;

import org.mortbay.jetty.Connector;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.webapp.WebAppContext;
import org.mortbay.xml.XmlConfiguration;

public class MCWebServices extends Service implements MCWebServicesAPI {
	public static final String SERVICE_NAME = "com.fendalio.mc.ws.MCWebServices";
	private static final String WEBSERVICES_PATH = "com/fendalio/mc/mcsdk";
	
	/**
	 * Static, so it is shared by all instances and reassigned on each start.
	 */
	protected static MCSPreferencesServiceAPI prefService = null;
	
	/**
	 * Set from preferences in start, and stop only stops the Jetty server while this is true.
	 */
	private boolean sdkEnabled = true;
	private Server server;	
	private String config, protocol;
	private int port;
	private String keyStore;		
	
	private static final String PROTOCOL_HTTPS = "https";
	private WebAppContext webapp;

	public MCWebServices() throws ServiceException {
		super(SERVICE_NAME);
		clname = getClass().getName();
		log = Logger.getLogger(clname);
	}


	/**
	 * Starts the webservice
	 */
	@Override
	public void start() throws ServiceException {
		try {
			prefService = (MCSPreferencesServiceAPI) env.getService("com.fendalio.mc.prefs.MCSPreferencesService");
			// Defaults to true when the preference is absent; returning here also skips
			// super.start().
			sdkEnabled = prefService.getBoolean(WEBSERVICES_PATH, "sdk_enabled", true);
			if(!sdkEnabled) {
				log.severe(SERVICE_NAME + " is disabled");
				return;
			}
			server = new Server();
			config = prefService.getString(WEBSERVICES_PATH, "jetty_config", "lib/jetty-mc.xml");			
			XmlConfiguration configuration = new XmlConfiguration(new FileInputStream(config));
			// The XML configuration is applied before setConnectors, so any connectors it declares
			// are replaced by the single one built below.
			configuration.configure(server);
			protocol = prefService.getString(WEBSERVICES_PATH, "sdk_protocol", PROTOCOL_HTTPS);
		    // With no preferences set, this gives https on port 9443.
		    port = prefService.getInt(WEBSERVICES_PATH, "sdk_port", 9443);
		    Connector connector = setChannelConnector();
		    server.setConnectors(new Connector[]{connector});
		    webapp = new WebAppContext();
		    webapp.setContextPath("/");		    
		    webapp.setWar(prefService.getString(WEBSERVICES_PATH, "axis_home", ""));
		    server.setHandler(webapp);
		    server.start();
			// Reached only after server.start() returns without an exception.
			super.start();
		} catch(Exception e) {
			MCException.logException(e);
			// Any failure in the steps above, including a missing config file, is logged and
			// rethrown wrapped in a ServiceException.
			throw new ServiceException("Lifecycle error.", e); 
		}
	}

	/**
	 * Creates the connector for the configured protocol and port
	 * and records its keystore
	 */
	private Connector setChannelConnector() throws Exception {
		boolean useHttps = false;
		// The check ignores case, so "HTTPS" also selects TLS, and any other value gives a non-TLS
		// connector.
		if (protocol.equalsIgnoreCase(PROTOCOL_HTTPS)) {			
			useHttps = true;
		}
		MCSChannelConnector mcsCipherSuites  = new MCSChannelConnector(prefService);
		Connector connector =  mcsCipherSuites.getChannelConnector(useHttps, port);
		// Recorded only so serviceStatus can report it.
		keyStore = mcsCipherSuites.getKeyStore();
		return connector;
	}

	/**
	 * Shuts down the web server
	 */
	@Override
	public void stop() throws ServiceException, NetworkException {
		// The base service is stopped first, even when the SDK was disabled and no server was
		// started.
		super.stop();
		if(sdkEnabled) {
			try {
				server.stop();
			} catch(Exception ne) {
				MCException.logException(ne);
				throw new ServiceException("Disabled MCWebServices service stop() error.", ne);
			}
		}
	}

	/**
	 * Returns the current state of the service
	 */
	public String serviceStatus() {
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("MC Web Services\n");
		try {			
			stringBuilder.append("\nServer running: ").append(server.isRunning());		
			stringBuilder.append("\nTemp directory: ").append(webapp.getTempDirectory().getAbsolutePath());
			stringBuilder.append("\nProtocol: ").append(protocol);
			stringBuilder.append("\nPort: ").append(port);
			// The keystore line is only shown for https, matching the choice made in
			// setChannelConnector.
			if (protocol.equalsIgnoreCase(PROTOCOL_HTTPS)) {
				stringBuilder.append("\nKeystore: ").append(keyStore);
			}
			stringBuilder.append("\nWSDL: ");
			stringBuilder.append(protocol).append("://").append(InetAddress.getLocalHost().getHostName()).append(":");
			stringBuilder.append(port).append("/services/mcService").append("?wsdl");
		} catch(Exception ex) {
			// If any step fails, for example because start returned early and server is null, the
			// report is cut short at that point and what was built so far is returned.
			log.warning(ex.getMessage());
		}
		return  stringBuilder.toString();
	}	
}
