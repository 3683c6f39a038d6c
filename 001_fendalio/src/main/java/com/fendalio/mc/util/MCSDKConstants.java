package com.fendalio.mc.util;

public class MCSDKConstants {

	//Default Port for Un-secure Fendalio Agent
	public static final int DEAFAULT_UNSECURE_AGENT_PORT = 28002; 

}
