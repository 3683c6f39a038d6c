package com.fendalio.asn.service;

import java.rmi.Remote;

/**
 * Cross process client-side Service API.
 **/

public interface ServiceAPI extends Remote {

}
