/*
 * Result codes for client registration, plus a default client timeout in seconds and a default
 * retry count. Apart from success (0), each code is a distinct single bit, from 1 up to 32.
 */
package com.fendalio.mc.cr;

public abstract interface ClientRegistrationConstants
{
	public static final int CR_SUCCESS 					       = 0;
	public static final int CR_ERROR   					       = 1;
	public static final int CR_ALREADY_REGISTERED 		       = 2;
	public static final int CR_CID_NOT_FOUND   			       = 4;
	public static final int CR_PID_NOT_FOUND   			       = 8;
	public static final int CR_INCOMPATIBLE_VERSION		   = 16;
	public static final int CR_PID_NO_LICENSE  			   = 32;
    public static final int CR_DEFAULT_CLIENT_TIMEOUT_SEC  = 10; /* seconds */
    public static final int CR_DEFAULT_CLIENT_NUM_RETRIES  = 1;
}
