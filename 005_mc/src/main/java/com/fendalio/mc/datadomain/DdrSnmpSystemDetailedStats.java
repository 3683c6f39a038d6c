package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Holds Data Domain system statistics as display strings. Missing values are shown as "-".
 */
@SuppressWarnings("serial")
public class DdrSnmpSystemDetailedStats implements Serializable {

    // CPU busy percentage
    private String cpuBusyPercent;
    
    // CPU max percentage
    private String cpuMaxPercent;
    
    // disk read KiB per second
    private String diskReadKiB;
    
    // disk write KiB per second
    private String diskWriteKiB;
    
    // disk busy percentage
    private String diskBusyPercent;
    
    // in and out bytes of each ethernet interface
    private ArrayList<DdrSnmpNetworkDetails> ethernetInfo;
    
    /**
     * Length of the sampling period in seconds, used to turn interface byte counts into per-second
     * rates.
     */
    private long seconds;
    
    /**
     * Set the CPU busy percent.
     * @param d
     */
    public void setCpuBusyPercent(String d) {
        this.cpuBusyPercent = d;
    }
    
    /**
     * Returned the CPU busy percentage data in string with % sign.
     * @return
     */
    public String getCpuBusyPercent() {
        return getPercentageData(cpuBusyPercent);
    }
    
    /**
     * Returned the original CPU busy percentage data.
     * @return
     */
    public String getCpuBusyPercentOrg() {
        return cpuBusyPercent;
    }

    /**
     * Set the CPU max percentage.
     * @param d
     */
    public void setCpuMaxPercent(String d) {
        this.cpuMaxPercent = d;
    }

    /**
     * Return the CPU max percentage in string with % sign.
     * @return
     */
    public String getCpuMaxPercent() {
        return getPercentageData(cpuMaxPercent);
    }
    
    /**
     * Return the original CPU max percentage.
     * @return
     */
    public String getCpuMaxPercentOrg() {
        return cpuMaxPercent;
    }

    /**
     * Set the disk read KiB per second
     * @param d
     */
    public void setDiskReadKiB(String d) {
        this.diskReadKiB = d;
    }

    /**
     * Return the disk read KiB per second.
     * @return
     */
    public String getDiskReadKiB() {
        return getKiBData(diskReadKiB);
    }

    /**
     * Return the disk read KiB per second with unit appended.
     * @return
     */
    public String getDiskReadKiBWithUnit() {    	
    	return getKiBDataWithUnit(diskReadKiB);
    }

    /**
     * Set the disk write KiB per second.
     * @param d
     */
    public void setDiskWriteKiB(String d) {
        this.diskWriteKiB = d;
    }

    /**
     * Return the disk write KiB per second.
     * @return
     */
    public String getDiskWriteKiB() {
        return getKiBData(diskWriteKiB);
    }

    /**
     * Return the disk write KiB per second with unit appended.
     * @return
     */
    public String getDiskWriteKiBWithUnit() {    	
    	return getKiBDataWithUnit(diskWriteKiB);
    }

    /**
     * Set the disk busy percenage.
     * @param d
     */
    public void setDiskBusyPercent(String d) {
        this.diskBusyPercent = d;
    }

    /**
     * get the disk busy percentage with a % sign.
     * @return
     */
    public String getDiskBusyPercent() {
        return getPercentageData(diskBusyPercent);
    }
    
    /**
     * get the original disk busy percentage.
     * @return
     */
    public String getDiskBusyPercentOrg() {
        return diskBusyPercent;
    }

    /**
     * Set the ethernet information array.
     * @param ethernetInfo
     */
    public void setEthernetInfo(ArrayList<DdrSnmpNetworkDetails> ethernetInfo) {
        this.ethernetInfo = ethernetInfo;
    }

    /**
     * get the ethernet information array.
     * @return
     */
    public ArrayList<DdrSnmpNetworkDetails> getEthernetInfo() {
        return ethernetInfo;
    }
    
    /**
     * get the ethernet description.
     * @param i
     * @return
     */
    public String getEthDesc(int i) {
        String ethDesc = "-";
        if (null != ethernetInfo && (0 < ethernetInfo.size())) {
            if (0 <= i && i < ethernetInfo.size()) {
                ethDesc =  ethernetInfo.get(i).getDesc();
            }
        }
        return ethDesc;
    }
    
    /**
     * Return the ethernet in KB per second.
     * @param i
     * @return
     */
    public String getEthIn(int i) {
        String ethIn = "-";
        if (null != ethernetInfo && (0 < ethernetInfo.size())) {
            if (0 <= i && i < ethernetInfo.size()) {
                long inBytes =  ethernetInfo.get(i).getIn();
                // Converts bytes to a rate with one decimal, for example 2048000 bytes over 10 s
                // gives "200.0". A zero or negative byte count or period gives "0".
                ethIn = ConvertToStringInKBS(inBytes, seconds);
            }
        }
        return ethIn;
    }

    /**
     * Return the ethernet in rate with unit appended.
     * @param i
     * @return
     */
    public String getEthInWithUnit(int i) {
    	String ethIn = getEthIn(i);
    	if (!ethIn.equals("-")) {
    		// The value is computed in KiB per second and labelled " KiB/s"; "-" is returned
    		// unchanged.
    		ethIn = ethIn + " KiB/s";
    	}
    	return ethIn;
    }

    /**
     * Return the ethernet out KB per second.
     * @param i
     * @return
     */
    public String getEthOut(int i) {
        String ethOut = "-";
        if (null != ethernetInfo && (0 < ethernetInfo.size())) {
            if (0 <= i && i < ethernetInfo.size()) {
                // Uses the outbound counter; the local variable name does not reflect that.
                long inBytes =  ethernetInfo.get(i).getOut();
                ethOut = ConvertToStringInKBS(inBytes, seconds);
            }
        }
        return ethOut;
    }

    /**
     * Return the ethernet out rate with unit appended.
     * @param i
     * @return
     */
    public String getEthOutWithUnit(int i) {
    	String ethOut = getEthOut(i);
    	if (!ethOut.equals("-")) {
    		ethOut = ethOut + " KiB/s";
    	}
    	return ethOut;
    }

    /**
     * Return the number of ethernet we have.
     * @return
     */
    public int getEthCount() {
        return (null != ethernetInfo) ? ethernetInfo.size() : 0;
    }

    /**
     * set the seconds used for computing KBS.
     * @param seconds
     */
    public void setSeconds(long seconds) { 
        this.seconds = seconds;       
    }
    
    /**
     * get the seconds used for computing KBS.
     * @return
     */
    public long getSeconds() {    
        return this.seconds;        
    }
    // convert the inBytes to KBS (kilo bytes per second) string
    private String ConvertToStringInKBS(long inBytes, long seconds) {
        String retS = "0"; 
        if (0 < inBytes && 0 < seconds) {
            try {
                // 1024.0 forces floating-point division, so small counts are not truncated to
                // zero.
                double dVal = inBytes/1024.0/seconds;
                DecimalFormat nf = new DecimalFormat("0.0");
                retS = nf.format(new Double(dVal));
            } catch (Exception e) {
                MCException.logException(e);
                retS = "0";
            }
            return retS;
        }
        return "0";
    }
    
    // check for null first, add % sign when we get the percentage string
    private String getPercentageData(String pData) {    
        if (null != pData && (0 < pData.length())) {
            return pData + "%";
        }
        return "-";
    }

    // check for null first, return the KiB string or "-" if it is empty
    private String getKiBData(String kData) {        
        if (null != kData && (0 < kData.length())) {
            return kData;
        }
        return "-";
    }
    
    // add KiB/s sign when we get the KiB string.  
    // check for null first.
    private String getKiBDataWithUnit(String kData) {    	
        if (null != kData && (0 < kData.length())) {
            return kData + " KiB/s";
        }
        return "-";
    }
    
    /**
     * Clears the fields to empty strings, so the formatting getters return "-" while the *Org
     * getters return "". The ethernet getters also return "-" after a reset.
     */
    public void reset() {
        cpuBusyPercent = "";
        cpuMaxPercent = "";
        diskReadKiB = "";
        diskWriteKiB = "";
        diskBusyPercent = "";
        ethernetInfo = null;
        seconds = 0;
    }

}
