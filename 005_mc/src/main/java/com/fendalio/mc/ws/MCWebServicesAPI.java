/*
 * Marker service interface for the web services service, with no methods of its own.
 */
package com.fendalio.mc.ws;

import com.fendalio.asn.service.ServiceAPI;

public interface MCWebServicesAPI extends ServiceAPI {}
