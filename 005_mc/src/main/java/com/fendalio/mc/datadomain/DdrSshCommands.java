package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.io.File;
import java.util.ArrayList;

/**
 * I used this class to encapsulate all the relevant SSH commands of a given MC operation into
 * a single connection session.
 * 
 */
public class DdrSshCommands extends DdrSsh
{
	/**
	 * This constructor reads the Dd hostname and credentials from the given DdrInfo.
	 * The ssh user name, if not empty, overrides the DdrInfo user name.
	 * 
	 * @param ddrInfo
	 * @param sshUserName: ssh user name
	 * @param ddrSshFilePair
	 */
	public DdrSshCommands(DdrInfo ddrInfo,
			String sshUserName,
			ArrayList<File> ddrSshFilePair
			)
	{
		super(ddrInfo.getPrimaryHostname(),
				ddrInfo.getUsername(),
				ddrInfo.getPassword());
		
		// An empty or null ssh user name keeps the user name taken from the DdrInfo passed to
		// super.
		if(null!= sshUserName && 0 < sshUserName.length())
        	username = sshUserName;
        
        sshKeyFilePair = ddrSshFilePair;
	}
	
	/**
	 * This method initializes the ssh client and, if that succeeds, collects the SNMP,
	 * ddboost client and OST specific info.
	 * 
	 * @param info - this param is an IN/OUT parameter.
	 */
	public DdrInactiveStateEnum getDdrInfo(DdrInfo info)
	{
		DdrInactiveStateEnum ddrState = initializeDdrSshClient();
		if(ddrState == DdrInactiveStateEnum.OK)
		{
			ddrState = execGetDdrInfo(info);
		}
		
		return ddrState;
	}
	
	public DdrInactiveStateEnum getDdrInfo(DdrInfo info, boolean useSshKeyFile)
	{
		DdrInactiveStateEnum ddrState = initializeDdrSshClient(useSshKeyFile);
		if(ddrState == DdrInactiveStateEnum.OK)
		{
			ddrState = execGetDdrInfo(info);
		}
		
		return ddrState;
	}
	
	public DdrInactiveStateEnum getDdrInfoEx(DdrInfo info, boolean useCredsIfSshkeyfails)
	{
		DdrInactiveStateEnum ddrState = initializeDdrSshClientEx(useCredsIfSshkeyfails);
		if(ddrState == DdrInactiveStateEnum.OK)
		{
			ddrState = execGetDdrInfo(info);
		}
		
		return ddrState;
	}

	/**
	 * Runs every check on the open session and returns one state, picked by a fixed priority: ssh
	 * key files, SNMP community, OST, non OST user, then SNMP trap host. Any exception thrown here
	 * becomes CLI_EXCEPTION.
	 */
	private DdrInactiveStateEnum execGetDdrInfo(DdrInfo info)
	{
		DdrInactiveStateEnum ddrState = DdrInactiveStateEnum.OK;
		try
		{
			// first I set non OST info
			getSnmpInfo(info);
			// The global ddboost client query runs for every DDOS version, before the version
			// check.
			getGlobalDdboostClientInfo(info);
			DdrSshSnmpCmd snmpCmd = new DdrSshSnmpCmd(getSshClient());
			
			// I create a list of return error code
			boolean bInTrapHostList = true;		// defaults to true; only checked below DDOS 5.3
			DdrInactiveStateEnum ostState = DdrInactiveStateEnum.OK;
			DdrInactiveStateEnum nonOstUserState = DdrInactiveStateEnum.OK;
			
			String ddosVersion = info.getDdosVersion();
			boolean ddos5_3 = DdosVersion.isDdosVersion5_3OrHigher(ddosVersion);
			// At DDOS 5.3 or higher the trap host, OST and non OST user checks are skipped, so
			// their states stay OK and never affect the result.
			if (!ddos5_3) {
			    // verify snmp configuration
                bInTrapHostList = snmpCmd.isHostInSnmpTrapHosts(info.getHfsaddr() + ":" + info.getSnmpTrapPort());
                // Then I get OST related info
                ostState = getOstInfo(info);
                if (info.isUseNonOstUser())
                {
                    // verify the state of the non OST user
                    nonOstUserState = getNonOstInfo(info);
                }
			}
			
			/*
			 * I choose the most relevant one for error reporting.
			 */
			// first check the ssh key file pair.
			DdrInactiveStateEnum SshKeyFileState = checkSshKeyFileInfo(sshKeyFilePair);
			// The community check runs for every version, so a missing community is reported even
			// at DDOS 5.3 or higher.
			boolean bInCommunities = snmpCmd.isStringInSnmpReadOnlyCommunities(info.getSnmpCommunity());
			// The order of these branches is the reporting priority; only the first failing check
			// is returned, so reordering changes which error a user sees.
			if(DdrInactiveStateEnum.OK != SshKeyFileState)
			{
				ddrState = SshKeyFileState;
			}
			else if(!bInCommunities)
			{
				ddrState = DdrInactiveStateEnum.MISSING_SNMP_COMMUNITY;
			}
			else if(DdrInactiveStateEnum.OK != ostState)
			{
				ddrState = ostState;
			}
			else if(DdrInactiveStateEnum.OK != nonOstUserState)
			{
				ddrState = nonOstUserState;
			}
			else if(!bInTrapHostList)
			{
				ddrState = DdrInactiveStateEnum.INVALID_SNMP_TRAP_HOST;
			}
		} 
		catch (Exception e)
		{
			MCException.logException(e);
            ddrState = DdrInactiveStateEnum.CLI_EXCEPTION;
		}
		
		return ddrState;
	}
	
	private DdrInfo getSnmpInfo(DdrInfo info)
	{
		DdrSshSnmpCmd snmpCmd = new DdrSshSnmpCmd(getSshClient());
		info.setSnmpStatus(snmpCmd.getSnmpStatus() == DdrSshCmdGetStatusEnum.ENABLED);
		return info;
	}
	
	/**
	 * Failures while reading license, user or boost option are only logged, and the decision below
	 * then uses whatever values the DdrInfo already held.
	 */
	private DdrInactiveStateEnum getOstInfo(DdrInfo info)
	{
		DdrInactiveStateEnum ret = DdrInactiveStateEnum.OK;
		try
		{
		    String ddosVersion = info.getDdosVersion();
			DdrSshDdboostCmd ddrSshDdboostCmd = new DdrSshDdboostCmd(getSshClient());
			DdrSshLicense ddrSshLicense = new DdrSshLicense(getSshClient());
			info.setOstLicensed(ddrSshLicense.isOstLicensed(ddosVersion));
			info.setOstUserEnabled(ddrSshDdboostCmd.getOstUserEnabled(ddosVersion));
			info.setBoostOptionStatus(ddrSshDdboostCmd.getBoostOptionStatus(ddosVersion));
		} 
		catch (Exception e)
	    {
			MCException.logException(e);
	    }
		
		// Licensing is reported before a disabled OST user, and both before a disabled boost
		// option.
		if(!info.isOstLicensed())
		{
			ret = DdrInactiveStateEnum.DDBOOST_NOT_LICENSED;
		}
		else if(!info.getOstUserEnabled())
		{
			ret = DdrInactiveStateEnum.OST_USER_DISABLED;
		}
		else if(DdrBoostOptionEnum.DISABLED == info.getBoostOptionStatus())
		{
			ret = DdrInactiveStateEnum.DDBOOST_OPTION_DISABLED;
		}
		
		return ret;
	}
	
	/**
	 * A failed lookup is mapped to UNKNOWN, which becomes NON_OST_USER_UNKNOWN; any user state not
	 * listed below maps to OK.
	 */
	private DdrInactiveStateEnum getNonOstInfo(DdrInfo info)
	{
		DdrSystemUserStateEnum nonOstUserState = DdrSystemUserStateEnum.OK;
		try
		{
		    DdrSshUserCmd userCmd = new DdrSshUserCmd(getSshClient());
			nonOstUserState = userCmd.getUserState(info.getNonOstUserName());
			info.setNonOstUserState(nonOstUserState);
		}
	    catch (Exception e) 
	    {
            MCException.logException(e);
	    	nonOstUserState = DdrSystemUserStateEnum.UNKNOWN;
		}
		
		DdrInactiveStateEnum ret = DdrInactiveStateEnum.OK;
		if(DdrSystemUserStateEnum.UNKNOWN == nonOstUserState) {
			ret = DdrInactiveStateEnum.NON_OST_USER_UNKNOWN;
		} else if(DdrSystemUserStateEnum.INVALID == nonOstUserState) {
			ret = DdrInactiveStateEnum.NON_OST_USER_INVALID;
		} else if(DdrSystemUserStateEnum.DISABLED == nonOstUserState) {
			ret = DdrInactiveStateEnum.NON_OST_USER_DISABLED;
		} else if(DdrSystemUserStateEnum.NOTADMIN == nonOstUserState) {
			ret = DdrInactiveStateEnum.NON_OST_USER_NOT_ADMIN;
		}
		
		return ret;
	}
	
	/**
	 * When no "*" client exists, the encryption strength and authentication mode are copied from
	 * an empty DdrDdboostClient.
	 */
	private DdrInfo getGlobalDdboostClientInfo(DdrInfo info)
	{
		DdrSshDdboostClientsCmd ddboostClientsCmd = new DdrSshDdboostClientsCmd(getSshClient());
		DdrDdboostClient globalDdboostClient = ddboostClientsCmd.getGlobalDdboostClient();
		info.setEncryptionStrength(globalDdboostClient.getEncryptionStrength());
		info.setAuthenticationMode(globalDdboostClient.getAuthenticationMode());
		
		return info;
	}
}
