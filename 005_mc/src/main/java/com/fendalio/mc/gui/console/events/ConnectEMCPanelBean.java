package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;

/**
 * This class is the data bean for the notification panel.
 */
public class ConnectEMCPanelBean implements PanelBean
{

    private String channel = null;
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ConnectEMCPanelBean _instance = null;

    /**
     * get the singleton instance
     * @return connect emc panel bean instance
     */
    public synchronized static ConnectEMCPanelBean getInstance()
    {
        if (null == _instance)
        {
            _instance = new ConnectEMCPanelBean();
        }
        return _instance;
    }

    /**
     * getter for channel property
     * @return the communication channel
     * Note: this is the communication_channel property for connect emc alerts, called "channel" in the UI.
     */
    public String getChannel()
    {
        return channel;
    }

    /**
     * setter for channel property
     * @param ch
     */
    public void setChannel(String ch)
    {
        this.channel = ch;
    }

    /**
     * Reset
     */
    public void reset ()
    {
        channel = null;
    }

    public void init(CustomEventProfile cep)
    {
       // Throws if cep or its Cemc handler is null.
       this.channel =  cep.getCemcHandler().getCommunicationChannel();
    }

    public void populateHandler(CustomEventProfile cep) 
    {
        // Writes back the current channel, which can be null after reset.
        cep.getCemcHandler().setCommunicationChannel(channel);
    }


}
