/*
 * Holds a single DdrInfo selection in one lazily created shared instance, so every caller of
 * getInstance sees the value last passed to setDdr, or null before any call.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.datadomain.DdrInfo;

public class SelectDdrBean
{

    private DdrInfo ddr = null;

    private static SelectDdrBean instance = null;

    /**
     * Constuctor
     */
    private SelectDdrBean()
    {
    }
    public static SelectDdrBean getInstance()
    {
        if (instance == null)
        {
            instance = new SelectDdrBean();
        }
        return instance;
    }

    public void setDdr(DdrInfo ddr)
    {
        this.ddr = ddr;
    }

    public DdrInfo getDdr()
    {
        return ddr;
    }

}
