/*
 * Holds one sample of detailed system stats as text: CPU busy and max, disk read, write and busy,
 * and in and out figures for up to four ethernet interfaces. The ethernet fields start as "-", so
 * an interface the parser never assigns keeps that marker, while the CPU and disk fields stay null
 * until set. No value is parsed or checked; each setter stores exactly the string it receives.
 */
package com.fendalio.mc.datadomain;

import java.io.Serializable;

/**
 * The container for DDR system detailed stats.
 * 
 */
public class DdrSshSystemDetailedStats implements Serializable {

	/**
	 * The CPU percentage usage
	 */
	private String cpuBusyPercent;
	
	/**
	 * The CPU max percentage
	 */
	private String cpuMaxPercent;
	
	/**
	 * The eth0In
	 */
	private String eth0In = "-";
	
	/**
	 * The eth0Out
	 */
	private String eth0Out =  "-";
	
    /**
	 * The eth1In
	 */
	private String eth1In = "-";
	
	/**
	 * The eth1Out
	 */
	private String eth1Out =  "-";
	
	/**
	 * The eth2In
	 */
	private String eth2In = "-";
	
	/**
	 * The eth2Out
	 */
	private String eth2Out =  "-";
	
	/**
	 * The eth3In
	 */
	private String eth3In = "-";
	
	/**
	 * The eth3Out
	 */
	private String eth3Out =  "-";
	
	/**
	 * The disk read KiB
	 */
	private String diskReadKiB;
	
	/**
	 * The disk write KiB
	 */
	private String diskWriteKiB;
	
	/**
	 * the disk percentage usage
	 */
	private String diskBusyPercent;
	
	public void setCpuBusyPercent(String value){
		cpuBusyPercent = value;
	}

	/**
	 * Returns null if nothing was parsed, as in the empty object the parser returns after catching
	 * an exception.
	 */
	public String getCpuBusyPercent() {
		return cpuBusyPercent;
	}
	
	public void setCpuMaxPercent(String value){
		cpuMaxPercent = value;
	}

	public String getCpuMaxPercent() {
		return cpuMaxPercent;
	}
	
	/**
	 * The parser passes the literal text "null" here when it counts more than four ethernet
	 * interfaces.
	 */
	public void setDiskReadKiB(String value){
		diskReadKiB = value;
	}

	public String getDiskReadKiB() {
		return diskReadKiB;
	}
	
	public void setDiskWriteKiB(String value){
		diskWriteKiB = value;
	}

	public String getDiskWriteKiB() {
		return diskWriteKiB;
	}

	public void setDiskBusyPercent(String value){
		diskBusyPercent = value;
	}

	public String getDiskBusyPercent() {
		return diskBusyPercent;
	}
		
	/**
	 * With two counted interfaces only eth0 and eth1 are set, so getEth2In still returns "-".
	 */
	public void setEth0In(String value) {
		eth0In = value;
	}

	public String getEth0In() {
		return eth0In;
	}
	
	public void setEth1In(String value) {
		eth1In = value;
	}

	public String getEth1In() {
		return eth1In;
	}
	
	public void setEth2In(String value) {
		eth2In = value;
	}

	public String getEth2In() {
		return eth2In;
	}
	
	public void setEth3In(String value) {
		eth3In = value;
	}

	public String getEth3In() {
		return eth3In;
	}
	
	public void setEth0Out(String value) {
		eth0Out = value;
	}

	public String getEth0Out() {
		return eth0Out;
	}
	
	public void setEth1Out(String value) {
		eth1Out = value;
	}

	public String getEth1Out() {
		return eth1Out;
	}

	public void setEth2Out(String value) {
		eth2Out = value;
	}

	public String getEth2Out() {
		return eth2Out;
	}

	public void setEth3Out(String value) {
		eth3Out = value;
	}

	public String getEth3Out() {
		return eth3Out;
	}
}
