package com.fendalio.mc.gui.console.alerts;

import com.fendalio.mc.gui.console.ConsoleMgrWindow;
import com.fendalio.mc.gui.console.State;
import com.fendalio.mc.gui.console.StateDelegator;

import java.awt.Component;

/**
 * Keeps the acknowledge menu item, popup menu item and toolbar button enabled only while rows are
 * selected.
 */
public class AlertsStateDelegator extends StateDelegator
{

    //
    // States
    //

    /**
     * User has chosen some rows.
     */
    static public final State rowsSelectedState = new RowsSelectedState();

    /**
     * User has unchosen some rows.
     */
    static public final State noRowsSelectedState = new NoRowsSelectedState();

    private static class RowsSelectedState implements State
    {
        public void setActionsState()
        {
            StateDelegator.allOn(actionWidgets);
        }
    }

    private static class NoRowsSelectedState implements State
    {
        public void setActionsState()
        {
            StateDelegator.allOff(actionWidgets);
        }
    }

    //
    // Instance Variables
    //
    private static AlertsStateDelegator delegator = null;

    /**
     * Read from ConsoleMgrWindow statics when this class is first loaded, so those widgets must
     * already exist by then or the entries stay null.
     */
    private static Component[] actionWidgets = {
    	ConsoleMgrWindow.mniAck,
    	ConsoleMgrWindow.pmniAck,
    	ConsoleMgrWindow.btnAcknowledgeAlerts
 	};



    /**
     * Lazy singleton with no locking; it is safe only when every call comes from one thread, such
     * as the Swing event thread.
     */
    public static AlertsStateDelegator getInstance()
    {
        if (delegator == null)
        {
            delegator = new AlertsStateDelegator();
        }

        return delegator;
    }
    //
    // Methods
    //

    /**
     * Called whenever there is a change is user privileges.
     * Nothing to set for the alerts view.
     */
    public void setPrivileges()
    {
    }

}
