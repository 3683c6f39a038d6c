package com.fendalio.mc.esrs.pojo;

import java.io.Serializable;

/**
 * The remote-support gateway that an ESRSConnectionStatusDescriptor reports on.
 */
public class ESRSGatewayDescriptor implements Serializable {
	/**
	 * Fixed serial version: change it only when old serialized forms must stop matching.
	 */
	private static final long serialVersionUID = 1L;
}
