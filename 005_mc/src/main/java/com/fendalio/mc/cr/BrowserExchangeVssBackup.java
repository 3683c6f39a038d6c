package com.fendalio.mc.cr;

/**
 * Custom browser specifically for the <code>Exchange VSS Backup</code> agent.
 * 
 */
public class BrowserExchangeVssBackup extends BackupBrowser {

	/**
	 * Used to construct an instance of the browser.
	 * 
	 * @param browseCid
	 * @param address
	 * @param port
	 * @param eEncryptType 
	 */
	public BrowserExchangeVssBackup(String browseCid,String address,String port,String portSecurity, int time_out_millis,  EncryptionModeEnum eEncryptType) {
		// Adds nothing to BackupBrowser; it exists as a separate type for this agent.
		super(browseCid,address,port, portSecurity, time_out_millis, eEncryptType);
	}	
	
}
