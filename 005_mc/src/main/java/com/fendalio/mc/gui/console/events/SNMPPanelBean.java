package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;

/**
 * Bean class for capturing data on the SNMP selection panel
 * That is: port, host, and community
 */
public class SNMPPanelBean implements PanelBean
{
    private String host = null;
    private String port = null;
    private String community = null;

    /**
     * One shared instance holds the panel's values. Creation is lazy and unsynchronised, so it
     * should only be used from one thread, such as the Swing event thread.
     */
    private static SNMPPanelBean _instance = null;

    /**
     * Constuctor
     */
    private SNMPPanelBean()
    {
    }

    public static SNMPPanelBean getInstance()
    {
        if (null == _instance)
            _instance = new SNMPPanelBean();

        return _instance;
    }

    /*
     * Returns the host
     */
    public String getHost()
    {
        return host;
    }

    /*
     * Returns the port
     */
    public String getPort()
    {
        return port;
    }

    /*
     * Returns the community
     */
    public String getCommunity()
    {
        return community;
    }

    /*
     * Sets the host
     */
    public void setHost(String s)
    {
        host = s;
    }

    /*
     * Sets the port
     */
    public void setPort(String i)
    {
        port = i;
    }

    /*
     * Sets the community
     */
    public void setCommunity(String s)
    {
        community = s;
    }

    /*
     *  (non-Javadoc)
     *  @see com.fendalio.mc.gui.console.events.PanelBean#init(com.fendalio.mc.event.CustomEventProfile)
     */
    @Override
    public void init(CustomEventProfile cep)
    {
    }

    /*
     *  (non-Javadoc)
     *  @see com.fendalio.mc.gui.console.events.PanelBean#populateHandler(com.fendalio.mc.event.CustomEventProfile)
     */
    @Override
    public void populateHandler(CustomEventProfile cep)
    {
    }

    /*
     *  (non-Javadoc)
     *  @see com.fendalio.mc.gui.console.events.PanelBean#reset()
     */
    @Override
    public void reset()
    {
        port = null;
        host = null;
        community = null;
    }
}
