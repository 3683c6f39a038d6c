package com.fendalio.mc.cr;

/**
 * 
 * A class that has helper methods to handle both sides of the msgver negotiation between client agent and MCS.
 *
 */
public class ClientMcsMsgverNegotiator
	implements bcServerConstants {

	/**
	 * 	The max msgver version supported by the MCS.
	 */
	public final static String MSG_VERSION_ID = "5";
	
	/**
	 * Prefers the catalog msgver and falls back to the XML one; with neither, returns
	 * MSG_VERSION_ID. Comparison is lexicographic on strings, so "10" sorts below "4" and is
	 * replaced with "5".
	 */
	public static String getClientMcsMutuallyAgreedMsgver(String clientMsgverFromCatalog, String clientMsgverFromXML){
		
		String localClientMsgver = MSG_VERSION_ID;
		
		if((null != clientMsgverFromCatalog && clientMsgverFromCatalog.length() >= 1) ||
		   (null != clientMsgverFromXML && clientMsgverFromXML.length() >= 1)) {
			if(null == clientMsgverFromCatalog || clientMsgverFromCatalog.length() < 1)
				clientMsgverFromCatalog = clientMsgverFromXML;
			// should not never be less than the mimimum
			// but just in case, assign to highest supported
			if (clientMsgverFromCatalog.compareTo("4") < 0)
				clientMsgverFromCatalog = MSG_VERSION_ID;
			// newer than supported: downgrade to the highest supported
			if (clientMsgverFromCatalog.compareTo(MSG_VERSION_ID) > 0)
				clientMsgverFromCatalog = MSG_VERSION_ID;
			// older or equal: work with the client's value
			if (clientMsgverFromCatalog.compareTo(MSG_VERSION_ID) <= 0)
				localClientMsgver = clientMsgverFromCatalog;
		}
		
		return localClientMsgver;
	}
}
