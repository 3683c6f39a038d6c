package com.fendalio.mc.jms.push;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.BrmUtils;

/**
 * Pushes the server's messages to the BRM: when the BRM service is enabled, declares at start the
 * local queue that the shovels forward to the BRM broker.
 */
public class JmsPushService extends Service implements JmsPushServiceAPI
{
	public static final String SERVICE_NAME = "com.fendalio.mc.jms.push.JmsPushService";

	public JmsPushService() throws ServiceException
	{
		super(SERVICE_NAME);
	}

	public void start() throws NetworkException
	{
		super.start();
		// The base service starts first. The queue is declared only when BRM is enabled, and a
		// failure only logs a warning; start still completes.
		if (BrmUtils.getEnablePreference() && !BrmUtils.declareBrmQueueSSL(BrmUtils.getBrmHostname()))
			log.warning("Cannot declare the BRM queue for " + BrmUtils.getBrmHostname());
	}
}
