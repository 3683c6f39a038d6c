/*
 * Fetches a statistics table over SNMP through the DdrSnmpTableData base class and keeps five
 * columns: CPU average and maximum busy, disk read and write rate, and disk busy. Each row is
 * stored as strings. The convenience getters read only the first row, picking the column by its
 * position in systemStatsEntryArr, and return null when that row or column is absent.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public class DdrSnmpSystemStats extends DdrSnmpTableData {
	
	public static String systemStatsEntry = "1.3.6.1.4.1.19746.1.5.1.1.1";
	
	public static OID cpuAvgPercentageBusy =  new OID(DdrSnmpSystemStats.systemStatsEntry + ".2");
	public static OID cpuMaxPercentageBusy =  new OID(DdrSnmpSystemStats.systemStatsEntry + ".3");
	public static OID diskReadKBytesPerSecond =  new OID(DdrSnmpSystemStats.systemStatsEntry + ".10");
	public static OID diskWriteKBytesPerSecond =  new OID(DdrSnmpSystemStats.systemStatsEntry + ".11");
	public static OID diskBusyPercentage =  new OID(DdrSnmpSystemStats.systemStatsEntry + ".12");
	
	/**
	 * Position in this array is the column index used by getData, from 0 for average CPU busy to 4
	 * for disk busy; reordering it changes what each getter returns.
	 */
	public static OID[] systemStatsEntryArr = {
		DdrSnmpSystemStats.cpuAvgPercentageBusy,
		DdrSnmpSystemStats.cpuMaxPercentageBusy,
		DdrSnmpSystemStats.diskReadKBytesPerSecond,
		DdrSnmpSystemStats.diskWriteKBytesPerSecond,
		DdrSnmpSystemStats.diskBusyPercentage
	};
	
	private ArrayList<String[]> systemStatsData = new ArrayList<String[]>();
	private boolean noData = true;
	
	public DdrSnmpSystemStats(String ddrHost, int port, String strCommunity, DdrSnmpGetConfig ddrSnmpGetConfig){
		super(ddrHost, port, strCommunity, ddrSnmpGetConfig, DdrSnmpSystemStats.systemStatsEntry);
		ArrayList<Variable[]> varData = this.getTableData(DdrSnmpSystemStats.systemStatsEntryArr);
		this.convertVariableDataToStringData(varData);
	}
	
	public ArrayList<String[]> getSystemStatsData() {
		return this.systemStatsData;
	}
	
	public String getCpuAvgPercentageBusy() {
		return this.getData(0, 0);
	}
	
	public String getCpuMaxPercentageBusy() {
		return this.getData(0, 1);
	}
	
	public String getDiskReadKBytesPerSecond() {
		return this.getData(0, 2);
	}
	
	public String getDiskWriteKBytesPerSecond() {
		return this.getData(0, 3);
	}
	
	public String getDiskBusyPercentage() {
		return this.getData(0, 4);
	}
	
	public boolean isNoData() {
		return noData;
	}
	
	/**
	 * Returns null when row is past the last row or col past the row's length; callers pass
	 * non-negative indexes.
	 */
	private String getData(int row, int col){
		
		if(row >= this.systemStatsData.size()){ return null; }
		String[] rowData = this.systemStatsData.get(row);
		if(col >= rowData.length){ return null; }
		
		return rowData[col];
	}
	
	private void convertVariableDataToStringData(ArrayList<Variable[]> varData) {

		ArrayList<String[]> retArr = new ArrayList<String[]>();
		
		try{
			// With no rows, systemStatsData becomes an empty list and noData stays true.
			if(null==varData || varData.isEmpty()){ return; }
			
			this.noData = false;
			String[] vbTemp;
			for(Variable[] vbArr: varData){
				if(0>=vbArr.length){ continue; }
				
				vbTemp = new String[vbArr.length];
				for(int i=0; i<vbArr.length; i++){
					if(null != vbArr[i]){
						vbTemp[i] = vbArr[i].toString();
					}else{
						// A null cell, such as one in a row padded in by getTableData, becomes an
						// empty string, so a getter returns an empty string rather than null for a
						// missing value in an existing row.
						vbTemp[i] = "";
					}
				}
				
				retArr.add(vbTemp);
			}
		}catch(Exception e){
			MCException.logException(e);
		}
		
		// Assigned after the try, so rows converted before an exception are still kept.
		this.systemStatsData = retArr;
	}
}
