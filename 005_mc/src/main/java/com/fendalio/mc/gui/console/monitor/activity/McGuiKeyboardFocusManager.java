package com.fendalio.mc.gui.console.monitor.activity;

import java.awt.AWTEvent;
import java.awt.DefaultKeyboardFocusManager;

/**
 * custom KeyboardFocusManager for our purposes of detecting
 * activity. Pass in a Runnable that will be run before dispatching
 * any events.
 */
public class McGuiKeyboardFocusManager extends DefaultKeyboardFocusManager {

    private Runnable jobToRunBeforeDispatch;

    public McGuiKeyboardFocusManager(Runnable job) {
        jobToRunBeforeDispatch = job;
    }

    /**
     * Every AWT event, not only key events, passes through here. Any input therefore counts as
     * activity.
     */
    @Override
    public boolean dispatchEvent(AWTEvent e) {
        // first, do our stuff. Exceptions aren't acceptable.
        if (jobToRunBeforeDispatch != null) {
            // Exceptions are swallowed so the job can never block event dispatch to the rest of
            // the application.
            try {
                jobToRunBeforeDispatch.run();
            } catch (Exception ex) {
            }
        }

        // now allow the rest of app to see the event.
        return super.dispatchEvent(e);
    }
}
