/*
 * Holds the fields parsed from one interface's network settings; some fields can be both set and
 * read back, while port, netmask and type can only be set.
 */
package com.fendalio.mc.datadomain;

/**
 * One interface line of "net show settings" on a Data Domain system.
 */
public class DdrNetSettings
{
    private String port;
    /**
     * Both flags are false until their setters run, so an instance that was never filled reports
     * the interface as disabled and not using DHCP.
     */
    private boolean enabled;
    private boolean dhcp;
    private String ipaddress;
    private String netmask;
    private String type;

    public void setPort(String port)
    {
        this.port = port;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isDhcp()
    {
        return dhcp;
    }

    public void setDhcp(boolean dhcp)
    {
        this.dhcp = dhcp;
    }

    public String getIpaddress()
    {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress)
    {
        this.ipaddress = ipaddress;
    }

    public void setNetmask(String netmask)
    {
        this.netmask = netmask;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
