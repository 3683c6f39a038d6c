package com.fendalio.mc.gui.console.events;

/**
 * This class handles the user's filter preferences. These preferences are stored in the Bean and applied when the user
 * clicks "apply filter". A filter is a subset of data to be displayed in the table.
 *
 * Title: Event Filter Description: Event filter bean.
 */

public class EventFilterBean
extends CommonFilterBean
{

    /**
     * A lazily created single instance, so all event filter views share the preferences stored
     * here.
     */
    protected static EventFilterBean _instance = null;

    public static EventFilterBean getInstance()
    {

        if (null == _instance)
        {
            _instance = new EventFilterBean();
        }
        return _instance;

    }

}
