/*
 * Reads the file-system status scalar once, in the constructor, through a fresh DdrSnmpGetter and
 * stores it as a DdrSnmpFileSystemStatusEnum.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import org.snmp4j.smi.Variable;

public class DdrSnmpFilesysStatus {

	// File system status scalar
	public static String fileSystemStatusOid = "1.3.6.1.4.1.19746.1.3.1.1.0";

	// private var
	private DdrSnmpFileSystemStatusEnum fileSystemStatus =
			DdrSnmpFileSystemStatusEnum.UNKNOWN;


	// Public method
	public DdrSnmpFilesysStatus(String ddrHost, int port, String strCommunity, DdrSnmpGetConfig ddrSnmpGetConfig) {
		this.fileSystemStatus = retrieveFileSystemStatus(ddrHost, port, strCommunity, ddrSnmpGetConfig);
	}

	public DdrSnmpFileSystemStatusEnum getFileSystemStatus() {
		return fileSystemStatus;
	}

	// Private method
	private DdrSnmpFileSystemStatusEnum retrieveFileSystemStatus(String hostName, int port, String communityString,
			DdrSnmpGetConfig ddrSnmpGetConfig) {
		try {
			DdrSnmpGetter ddrGetter =
					new DdrSnmpGetter(hostName, port, communityString, ddrSnmpGetConfig);

			// Without an initialized getter no request is sent, and the status stays UNKNOWN.
			if (!ddrGetter.initializeSnmp()) {
				return DdrSnmpFileSystemStatusEnum.UNKNOWN;
			}

			// Get filesystem status value.
			Variable variable = ddrGetter.getScalarData(fileSystemStatusOid);
			if (null != variable) {
				// Raw SNMP codes 1, 2 and 3 map to ENABLED, DISABLED and RUNNING; these are not
				// the enum's ordinals.
				int status = variable.toInt();
				if (1 == status) {
					return DdrSnmpFileSystemStatusEnum.ENABLED;
				} else if (2 == status) {
					return DdrSnmpFileSystemStatusEnum.DISABLED;
				} else if (3 == status) {
					return DdrSnmpFileSystemStatusEnum.RUNNING;
				}
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}

		// This is reached for a missing value, for any other code such as 4, or after a caught
		// exception, so callers cannot tell these cases apart.
		return DdrSnmpFileSystemStatusEnum.UNKNOWN;
	}
}
