/*
 * Fetches four scalar values once, in the constructor: serial number, current time, system version
 * and model number. It keeps them as strings, with one missing-data flag for each. Each value is
 * fetched on its own, so one missing value does not stop the others. The getters only read the
 * stored strings, except that getCurrentTimeInMills parses the time text and getSystemVersion
 * strips a fixed prefix.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.snmp4j.smi.Variable;

public class DdrSnmpSystemProperties {
	
	public static String serialNumberOid = "1.3.6.1.4.1.19746.1.13.1.1.0";
	public static String currentTimeOid = "1.3.6.1.4.1.19746.1.13.1.2.0";
	public static String systemVersionOid = "1.3.6.1.4.1.19746.1.13.1.3.0";
	public static String modelNumberOid = "1.3.6.1.4.1.19746.1.13.1.4.0";
	
	private String serialNumber = "";
	private boolean noSnData = true;
	
	private String currentTime = "";
	private boolean noCtData = true;
	
	public static String systemVersionPrefix = "Data Domain OS ";
	private String systemVersion = "";
	private boolean noSvData = true;
	
	private String modelNumber = "";
	private boolean noMnData = true;

	private boolean noData = true;
	
	public DdrSnmpSystemProperties(String ddrHost, int port, String strCommunity, DdrSnmpGetConfig ddrSnmpGetConfig){
		this.retrieveSystemProperties(ddrHost, port, strCommunity, ddrSnmpGetConfig);
	}
	
	public String getSerialNumber() {
		return this.serialNumber;
	}
	
	public String getCurrentTime() {
		return this.currentTime;
	}
	
	/**
	 * Parses the stored text with an English-locale pattern of weekday, month, day, time, zone and
	 * year. If the time was never retrieved the string is empty, so the parse fails, the exception
	 * is logged and 0 is returned.
	 */
	public long getCurrentTimeInMills() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
		try{
			Date date = dateFormat.parse(this.currentTime);
			return date.getTime();
		}catch(Exception e){
			MCException.logException(e);
		}
		
		return 0;
	}
	
	/**
	 * Drops everything up to and including the first systemVersionPrefix. A value made of the
	 * prefix followed by 1.2 returns 1.2, and a value without the prefix, including the empty
	 * default, is returned unchanged.
	 */
	public String getSystemVersion() {
		String ret = this.systemVersion;
		
		int beginIndex = ret.indexOf(DdrSnmpSystemProperties.systemVersionPrefix);		
		if(0<=beginIndex){
			ret = ret.substring(beginIndex+DdrSnmpSystemProperties.systemVersionPrefix.length());
		}
		
		return ret;
	}
	
	public String getModelNumber() {
		return this.modelNumber;
	}
	
	public boolean isNoSnData() {
		return noSnData;
	}
	public boolean isNoCtData() {
		return noCtData;
	}
	public boolean isNoSvData() {
		return noSvData;
	}
	public boolean isNoMnData() {
		return noMnData;
	}
	public boolean isNoData() {
		return noData;
	}
	
	private void retrieveSystemProperties(String hostName, int port, String communityString, DdrSnmpGetConfig ddrSnmpGetConfig){
		try{
			DdrSnmpGetter ddrGetter = new DdrSnmpGetter(hostName, port, communityString, ddrSnmpGetConfig);
			// A failed setup returns before any get, leaving every flag true and every string
			// empty.
			if(!ddrGetter.initializeSnmp()){ return; }
			
			Variable variable = ddrGetter.getScalarData(DdrSnmpSystemProperties.serialNumberOid);
			if(null != variable){
				this.noSnData = false;
				this.serialNumber = variable.toString();
			}
			
			variable = ddrGetter.getScalarData(DdrSnmpSystemProperties.currentTimeOid);
			if(null != variable){
				this.noCtData = false;
				this.currentTime = variable.toString();
			}
			
			variable = ddrGetter.getScalarData(DdrSnmpSystemProperties.systemVersionOid);
			if(null != variable){
				this.noSvData = false;
				this.systemVersion = variable.toString();
			}
			
			variable = ddrGetter.getScalarData(DdrSnmpSystemProperties.modelNumberOid);
			if(null != variable){
				this.noMnData = false;
				this.modelNumber = variable.toString();
			}
			
			// The overall flag is true only when all four gets returned null; an exception before
			// this line leaves it true even if some fields were already set.
			this.noData = this.noSnData && this.noCtData && this.noSvData && this.noMnData;
		}catch(Exception e){
			MCException.logException(e);
		}
	}
}
