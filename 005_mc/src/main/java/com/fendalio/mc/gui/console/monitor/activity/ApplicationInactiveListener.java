/*
 * Callback contract for objects notified when inactivity is reported.
 */
package com.fendalio.mc.gui.console.monitor.activity;

import java.util.EventListener;

public interface ApplicationInactiveListener extends EventListener {
    public void inactivityDetected(ApplicationInactiveEvent e);
}
