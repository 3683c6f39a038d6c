/*
 * Reads a license table over SNMP through the DdrSnmpTableData base constructor and turns its rows
 * into a feature-to-key map used for license checks. The constructor keeps only the key and
 * feature columns, in that order, so each row arrives as a two-element array.
 * getSnmpSystemLicenseInfo rebuilds the map from those rows on every call.
 * getSnmpSystemLicenseKey, isFeatureLicensed and isDdboostLicensed all go through it, so every
 * check costs one pass over the rows.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.HashMap;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public class DdrSnmpSystemLicense extends DdrSnmpTableData {

	public static String snmpSystemLicenseOid = "1.3.6.1.4.1.19746.1.13.4.1.1";
	public static OID snmpSystemLicenseIndex = new OID(DdrSnmpSystemLicense.snmpSystemLicenseOid + ".1");
	public static OID snmpSystemLicenseKey = new OID(DdrSnmpSystemLicense.snmpSystemLicenseOid + ".2");
	public static OID snmpSystemLicenseFeature = new OID(DdrSnmpSystemLicense.snmpSystemLicenseOid + ".3");
	
	/**
	 * Column order here fixes the row layout: index 0 holds the key and index 1 the feature, and
	 * the index column is left out.
	 */
	public static OID[] snmpSystemLicenseOidArr = {
		DdrSnmpSystemLicense.snmpSystemLicenseKey,
		DdrSnmpSystemLicense.snmpSystemLicenseFeature,
	};
	
	private ArrayList<Variable[]> snmpSystemLicenseData = new ArrayList<Variable[]>();
	/**
	 * Stays true until getSnmpSystemLicenseInfo runs on a non-empty row list, so reading it before
	 * that call always gives true.
	 */
	private boolean noData = true;
	
	private static final String DDBOOST = "DDBOOST";
	private static final String DDVE_DDBOOST = "DDVE-DDBOOST";
	
	public DdrSnmpSystemLicense(String ddrHost, int port, String strCommunity, DdrSnmpGetConfig ddrSnmpGetConfig){
		super(ddrHost, port, strCommunity, ddrSnmpGetConfig, DdrSnmpSystemLicense.snmpSystemLicenseOid);
		this.snmpSystemLicenseData = getTableData(DdrSnmpSystemLicense.snmpSystemLicenseOidArr);
	}

	public ArrayList<Variable[]> getSnmpSystemLicenseData() {
		return this.snmpSystemLicenseData;
	}

	public boolean isNoData() {
		return this.noData;
	}
	
	public HashMap<String, String> getSnmpSystemLicenseInfo(){
		HashMap<String, String> ret = new HashMap<String, String>();
		
		try{
			if(null==this.snmpSystemLicenseData || this.snmpSystemLicenseData.isEmpty()){
				return ret;
			}
			
			this.noData = false;
			String feature;
			String licKey;
			for(Variable[] vbArr: this.snmpSystemLicenseData){
				// Rows padded in by getTableData for missing indexes hold nulls, and any row
				// without both cells is dropped here.
				if(null == vbArr || 2!=vbArr.length){ continue; }
				if(null==vbArr[0] || null==vbArr[1]){ continue; }
				
				licKey = vbArr[0].toString();
				feature = vbArr[1].toString();
				if(null==licKey || 0>=licKey.length()){ continue; }
				if(null==feature || 0>=feature.length()){ continue; }
				
				// The map is keyed by feature, so a feature listed twice keeps the key of its last
				// row.
				ret.put(feature, licKey);
			}
		}catch(Exception e){
			MCException.logException(e);
		}
		
		return ret;
	}
	
	public String getSnmpSystemLicenseKey(String feature){
		if(null==feature || 0>=feature.length()){ return null; }
		
		HashMap<String, String> licKeys = this.getSnmpSystemLicenseInfo();
		if(null==licKeys || licKeys.isEmpty()){ return null; }
		
		return licKeys.get(feature);
	}
	
	public boolean isFeatureLicensed(String feature){
		String licKey = this.getSnmpSystemLicenseKey(feature);
		if(null == licKey){ return false;}
		
		return true;
	}
	
	/**
	 * True when either feature name has a key; matching is exact and case-sensitive because it is
	 * a HashMap lookup.
	 */
	public boolean isDdboostLicensed(){
		boolean ret = this.isFeatureLicensed(DdrSnmpSystemLicense.DDBOOST) ||
					  this.isFeatureLicensed(DdrSnmpSystemLicense.DDVE_DDBOOST);
		
		return ret;
	}
}
