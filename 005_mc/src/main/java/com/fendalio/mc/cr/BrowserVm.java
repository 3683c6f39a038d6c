package com.fendalio.mc.cr;

/**
 * Browser for the file system of a virtual machine, through its proxy.
 */
public class BrowserVm extends Browser {

	/**
	 * Only fixes the browse type to VFS; the rest passes through unchanged.
	 */
	public BrowserVm(String cid, String address, String port, String portSecurity, int time_out_millis, EncryptionModeEnum eEncryptType) {
		super(cid, address, port, portSecurity, time_out_millis, eEncryptType, BrowseTypeEnum.VFS);
	}
}
