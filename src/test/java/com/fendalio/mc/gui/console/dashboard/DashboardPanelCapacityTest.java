/*
 * Builds the capacity dashboard panel while every remote cluster call fails, and checks that the
 * panel still gets its two children. The static cluster field of Proxy is swapped for the failing
 * object and then restored.
 */
package com.fendalio.mc.gui.console.dashboard;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.rmi.RemoteException;

import org.junit.Test;

import com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventGenerator;

public class DashboardPanelCapacityTest {

    /** When the server's name cannot be read, the panel is still built, with the Fendalio chart alone. */
    @Test
    public void aFailedNameLookupStillBuildsThePanel() throws Exception {
        // The private static field is reached by reflection, and its value is replaced with a
        // dynamic proxy whose every method throws RemoteException.
        Field cluster = Proxy.class.getDeclaredField("cluster");
        cluster.setAccessible(true);
        // The earlier value is kept so that the finally block can restore it for the tests that
        // run after this one.
        Object old = cluster.get(null);
        cluster.set(null, java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ClusterManagerServiceRemoteAPI.class}, (p, m, a) -> {
                    throw new RemoteException("connection refused");
                }));
        DashboardPanelCapacity panel = null;
        try {
            panel = new DashboardPanelCapacity();
            assertEquals(2, panel.getComponentCount()); // the legend and the charts
        } finally {
            cluster.set(null, old);
            // The panel is taken out of the singleton generator's listener list, so later
            // dashboard events do not reach this test's panel.
            if (panel != null) DashboardEventGenerator.getInstance().removeDashboardDataChangeListener(panel);
        }
    }
}
