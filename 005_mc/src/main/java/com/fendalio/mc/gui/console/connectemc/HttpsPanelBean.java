/*
 * Extends EmaHTTPSData with one UI-only flag, true by default, that the general panel reads to
 * enable its widgets; isDisableComponents returns the opposite.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.event.EmaHTTPSData;

public class HttpsPanelBean extends EmaHTTPSData
{
    private boolean enableComponents = true;

    public void setEnableComponents(boolean b)
    {
        enableComponents = b;
    }

    public boolean getEnableComponents()
    {
        return enableComponents;
    }
    
    public boolean isDisableComponents()
    {
        return !enableComponents;
    }
}
