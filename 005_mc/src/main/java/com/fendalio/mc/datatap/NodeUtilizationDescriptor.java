/*
 * Holds one node's utilization readings as strings: name, state, CPU load, system and user CPU,
 * ping, network in and out, disk reads and writes, and overall utilization, plus an int
 * diskreadonly flag. Setters store values unchanged. getCpuUser and getCpuSys turn the exact
 * string "NaN" into "0.0", while the other getters return what was stored. toString goes through
 * the getters, so the NaN replacement also shows there, and diskreadonly is left out of that text.
 */
package com.fendalio.mc.datatap;

public class NodeUtilizationDescriptor extends DataTapDescriptor
{
    /**
     * Defaults are empty or zero-valued strings, so every getter returns non-null until a setter
     * stores null.
     */
    private String nodeName = "";
    private String state = "";
    private String cpuLoad = "0.0";
    private String cpuSys = "0.0";
    private String cpuUser = "0.0";
    private String netPing = "0.0";
    private String netIn = "0";
    private String netOut = "0";
    private String diskReads = "0";
    private String diskWrites = "0";
    private String utilization = "0.0";
    /**
     * No initializer, so it reads 0 until setDiskreadonly is called.
     */
    private int diskreadonly;

    public void setNodeName(String val)
    {
        this.nodeName = val;
    }
    public void setCpuLoad(String val)
    {
        this.cpuLoad = val;
    }
    public void setCpuUser( String val)
    {
        this.cpuUser = val;
    }
    public void setCpuSys( String val)
    {
        this.cpuSys = val;
    }
    public void setNetPing( String val)
    {
        this.netPing = val;
    }
    public void setNetIn( String val)
    {
        this.netIn = val;
    }
    public void setNetOut( String val)
    {
        this.netOut = val;
    }
    public void setDiskReads( String val)
    {
        this.diskReads = val;
    }
    public void setDiskWrites( String val)
    {
        this.diskWrites = val;
    }
    public void setUtilization( String val)
    {
        this.utilization = val;
    }
    public void setDiskreadonly(int i){
    	diskreadonly = i;
    }
    public int getDiskreadonly(){
    	return diskreadonly;
    }

    public String getNodeName()
    {
        return this.nodeName;
    }
    public String getCpuLoad()
    {
        return this.cpuLoad;
    }
    public String getCpuUser()
    {
        // The match is exact and case-sensitive, so "nan" passes through unchanged; a null stored
        // by setCpuUser makes this equals call throw NullPointerException.
        if (this.cpuUser.equals("NaN"))
            return "0.0";
        return this.cpuUser;
    }
    public String getCpuSys()
    {
        // Same exact-match NaN rule as getCpuUser, applied to the system CPU value.
        if (this.cpuSys.equals("NaN"))
            return "0.0";
        return this.cpuSys;
    }
    public String getNetPing()
    {
        return this.netPing;
    }
    public String getNetIn()
    {
        return this.netIn;
    }
    public String getNetOut()
    {
        return this.netOut;
    }
    public String getDiskReads()
    {
        return this.diskReads;
    }
    public String getDiskWrites()
    {
        return this.diskWrites;
    }
    public String getUtilization()
    {
        return this.utilization;
    }
    
    public String getState()
    {
        return state;
    }
    
    public void setState(String s)
    {
        state = s;
    }
    
    @Override
    public String toString()
    {
        // Produces one line of "label: value" pairs separated by spaces; the state appears even
        // when it is still the empty default.
        StringBuffer buf = new StringBuffer();
        buf.append("name: " + getNodeName());
        buf.append( " state: " + getState());
        buf.append(" cpuLoad: " + getCpuLoad());
        buf.append( " cpuSys: " + getCpuSys());
        buf.append( " cpuUser: " + getCpuUser());
        buf.append( " netPing: " + getNetPing());
        buf.append( " netIn: " + getNetIn());
        buf.append( " netOut: " + getNetOut());
        buf.append( " diskReads: " + getDiskReads());
        buf.append( " diskWrites: " + getDiskWrites());
        buf.append( " utilization: " + getUtilization());
        return buf.toString();
    }
}
