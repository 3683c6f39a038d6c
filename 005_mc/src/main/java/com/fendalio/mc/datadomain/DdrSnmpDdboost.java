/*
 * Reads DD Boost state from two SNMP scalars once, in the constructor, and keeps the results in
 * fields for the getters. Each instance builds and initializes its own DdrSnmpGetter. If
 * initialization fails or an exception is thrown, every field keeps its default: disabled, empty
 * user, and both no-data flags true.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import org.snmp4j.smi.Variable;

public class DdrSnmpDdboost {

	// DD Boost status scalar
	public static String ddboostStatusOid = "1.3.6.1.4.1.19746.1.12.1.1.0";
	// DD Boost user scalar
	public static String ddboostUserOid = "1.3.6.1.4.1.19746.1.12.1.2.0";


	// private var
	private boolean ddboostEnable = false;
	private String ddboostUser = "";
	private boolean noStatusData = true;
	private boolean noUserData = true;


	// Public method
	public DdrSnmpDdboost(String ddrHost, int port, String strCommunity, DdrSnmpGetConfig ddrSnmpGetConfig) {
		retrieveDdboostStatus(ddrHost, port, strCommunity, ddrSnmpGetConfig);
	}
	public boolean isDdboostEnable() {
		return ddboostEnable;
	}
	public String getDdboostUser() {
		return ddboostUser;
	}
	public boolean isNoStatusData() {
		return noStatusData;
	}
	public boolean isNoUserData() {
		return noUserData;
	}

	// Private method
	private void retrieveDdboostStatus(String hostName, int port, String communityString,
			DdrSnmpGetConfig ddrSnmpGetConfig) {
		try {
			DdrSnmpGetter ddrGetter =
					new DdrSnmpGetter(hostName, port, communityString, ddrSnmpGetConfig);

			if (!ddrGetter.initializeSnmp()) {
				return;
			}

			// Get DDBoostStatus
			Variable variable = ddrGetter.getScalarData(ddboostStatusOid);
			if (null != variable) {
				int status = variable.toInt();
				// Only a status of 1 counts. Any other value, such as 2, leaves ddboostEnable
				// false and noStatusData true, even though a value was read.
				if (1 == status) {
					this.noStatusData = false;
					this.ddboostEnable = true;
				}
			}

			// Get DDBoostUser
			variable = ddrGetter.getScalarData(ddboostUserOid);
			// Any non-null user value clears noUserData, even an empty string.
			if (null != variable) {
				this.noUserData = false;
				this.ddboostUser = variable.toString();
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}
	}
}
