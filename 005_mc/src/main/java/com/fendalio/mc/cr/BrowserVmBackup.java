package com.fendalio.mc.cr;

/**
 * Browser for the backups of a virtual machine.
 */
public class BrowserVmBackup extends Browser {

	/**
	 * Only fixes the browse type to VBACKUP; the rest passes through unchanged.
	 */
	public BrowserVmBackup(String cid, String address, String port, String portSecurity, int time_out_millis, EncryptionModeEnum eEncryptType) {
		super(cid, address, port, portSecurity, time_out_millis, eEncryptType, BrowseTypeEnum.VBACKUP);
	}
}
