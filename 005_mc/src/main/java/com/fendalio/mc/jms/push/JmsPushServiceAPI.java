package com.fendalio.mc.jms.push;

import com.fendalio.asn.service.ServiceAPILocal;

/**
 * The local interface of the service that pushes the server's messages to the BRM broker.
 */
public interface JmsPushServiceAPI extends ServiceAPILocal
{
}
