/*
 * Reads a user table over SNMP through the DdrSnmpTableData base class and turns its rows into
 * DdrSystemUserInfo objects keyed by user name. The constructor keeps four columns in order: name,
 * uid, role and status. getSnmpSystemUserInfo builds a fresh map on each call and clears noData
 * once rows exist. The per-user lookup and the enabled, admin and state checks each rebuild the
 * map through it, then compare status and role without regard to case.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.HashMap;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public class DdrSnmpSystemUser extends DdrSnmpTableData {

	public static String snmpSystemUserOid = "1.3.6.1.4.1.19746.1.13.5.1.1";
	public static OID snmpSystemUserIndex = new OID(DdrSnmpSystemUser.snmpSystemUserOid + ".1");
	public static OID snmpSystemUserName = new OID(DdrSnmpSystemUser.snmpSystemUserOid + ".2");
	public static OID snmpSystemUserUid = new OID(DdrSnmpSystemUser.snmpSystemUserOid + ".3");
	public static OID snmpSystemUserRole = new OID(DdrSnmpSystemUser.snmpSystemUserOid + ".4");
	public static OID snmpSystemUserStatus = new OID(DdrSnmpSystemUser.snmpSystemUserOid + ".5");
	
	/**
	 * Row layout follows this order: index 0 is the name, 1 the uid, 2 the role and 3 the status;
	 * the switch in getSnmpSystemUserInfo relies on it.
	 */
	public static OID[] snmpSystemUserOidArr = {
		DdrSnmpSystemUser.snmpSystemUserName,
		DdrSnmpSystemUser.snmpSystemUserUid,
		DdrSnmpSystemUser.snmpSystemUserRole,
		DdrSnmpSystemUser.snmpSystemUserStatus
	};
	
	private ArrayList<Variable[]> snmpSystemUserData = new ArrayList<Variable[]>();
	/**
	 * Becomes false once getSnmpSystemUserInfo sees data.
	 */
	private boolean noData = true;
	
	private static final String USER_ENABLED =	"enabled";
	private static final String USER_ADMIN =	"admin";
	
	public DdrSnmpSystemUser(String ddrHost, int port, String strCommunity, DdrSnmpGetConfig ddrSnmpGetConfig){
		super(ddrHost, port, strCommunity, ddrSnmpGetConfig, DdrSnmpSystemUser.snmpSystemUserOid);
		this.snmpSystemUserData = getTableData(DdrSnmpSystemUser.snmpSystemUserOidArr);
	}
	
	public ArrayList<Variable[]> getSnmpSystemUserData() {
		return this.snmpSystemUserData;
	}

	public boolean isNoData() {
		return this.noData;
	}
	
	public HashMap<String, DdrSystemUserInfo> getSnmpSystemUserInfo(){
		HashMap<String, DdrSystemUserInfo> ret = new HashMap<String, DdrSystemUserInfo>();
		
		try{
			if(null==this.snmpSystemUserData || this.snmpSystemUserData.isEmpty()){ return ret; }
			
			this.noData = false;
			String name;
			int userUid;
			for(Variable[] vbArr: this.snmpSystemUserData){
				if(null == vbArr || 1>vbArr.length){ continue; }
				// A row with no name cell, as in a row padded in by getTableData, cannot be keyed
				// and is skipped.
				if(null==vbArr[0]){ continue; }
				
				name = vbArr[0].toString();
				if(null==name || 0>=name.length()){ continue; }
				
				DdrSystemUserInfo ddrSUInfo = new DdrSystemUserInfo();
				ddrSUInfo.setUserName(name);
				
				// Starts at 1 because index 0 is the name; a null cell gives an empty string.
				for(int i=1; i<vbArr.length; i++){
					String vbStr = "";
					if(null!=vbArr[i]){ vbStr = vbArr[i].toString(); }
					
					switch(i){
					case 1: 
						// Uid defaults to 0 when the cell is empty or not an integer, so abc gives
						// 0 and 42 gives 42.
						userUid = 0;
						try{
							if(null!=vbStr && 0<vbStr.length()){
								userUid = Integer.parseInt(vbStr);
							}
						}catch(NumberFormatException nfe){
							userUid = 0;
						}
						ddrSUInfo.setUserUid(userUid); 
						break;
					case 2: ddrSUInfo.setUserRole(vbStr); break;
					case 3: ddrSUInfo.setUserStatus(vbStr); break;
					default: break;
					}
				}
				
				// The map is keyed by name, so a duplicate name keeps the last row's data.
				ret.put(name, ddrSUInfo);
			}
		}catch(Exception e){
			MCException.logException(e);
		}
		
		return ret;
	}
	
	public DdrSystemUserInfo getSnmpSystemUserInfo(String userName){
		if(null==userName || 0>=userName.length()){ return null; }
		
		HashMap<String, DdrSystemUserInfo> systemUserInfo = this.getSnmpSystemUserInfo();
		if(null==systemUserInfo || systemUserInfo.isEmpty()){ return null; }
		
		return systemUserInfo.get(userName);
	}
	
	public boolean isUserEnabled(String userName){
		DdrSystemUserInfo userInfo = this.getSnmpSystemUserInfo(userName);
		if(null == userInfo){ return false;}
		
		String status = userInfo.getUserStatus();
		if(null!=status && status.equalsIgnoreCase(DdrSnmpSystemUser.USER_ENABLED)){
			return true;
		}
		
		return false;
	
	}
	
	public boolean isUserAdmin(String userName){
		DdrSystemUserInfo userInfo = this.getSnmpSystemUserInfo(userName);
		if(null == userInfo){ return false;}
		
		String role = userInfo.getUserRole();
		if(null!=role && role.equalsIgnoreCase(DdrSnmpSystemUser.USER_ADMIN)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks in order: no table data gives UNKNOWN, an unknown name INVALID, a status other than
	 * enabled DISABLED, a role other than admin NOTADMIN, and otherwise OK.
	 */
	public DdrSystemUserStateEnum getUserState(String userName){
		// Must run before the noData test, since this call is what clears noData. A null or empty
		// name skips building the map, so on a fresh object it yields UNKNOWN rather than INVALID.
		DdrSystemUserInfo userInfo = this.getSnmpSystemUserInfo(userName);
		if(this.noData){
			return DdrSystemUserStateEnum.UNKNOWN;
		}
		
		if(null == userInfo){ return DdrSystemUserStateEnum.INVALID;}
		
		String status = userInfo.getUserStatus();
		if(null==status || !status.equalsIgnoreCase(DdrSnmpSystemUser.USER_ENABLED)){
			return DdrSystemUserStateEnum.DISABLED;
		}
		
		String role = userInfo.getUserRole();
		if(null==role || !role.equalsIgnoreCase(DdrSnmpSystemUser.USER_ADMIN)){
			return DdrSystemUserStateEnum.NOTADMIN;
		}
		
		return DdrSystemUserStateEnum.OK;
	}
}
