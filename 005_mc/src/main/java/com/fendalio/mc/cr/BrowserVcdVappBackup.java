package com.fendalio.mc.cr;

/**
 * Browser for the backups of a vCloud vApp.
 */
public class BrowserVcdVappBackup extends Browser {

	/**
	 * Only fixes the browse type to VCD_VAPP_BACKUP; every connection and encryption setting
	 * passes through unchanged.
	 */
	public BrowserVcdVappBackup(String cid, String address, String port, String portSecurity, int time_out_millis, EncryptionModeEnum eEncryptType) {
		super(cid, address, port, portSecurity, time_out_millis, eEncryptType, BrowseTypeEnum.VCD_VAPP_BACKUP);
	}
}
