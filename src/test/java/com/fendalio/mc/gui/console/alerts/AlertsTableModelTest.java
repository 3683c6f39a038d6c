/*
 * Checks that asking for the event at row -1, which a JTable reports when nothing is selected,
 * gives null instead of failing.
 */
package com.fendalio.mc.gui.console.alerts;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AlertsTableModelTest {

    @Test
    public void noSelectedRowGivesNoEvent() {
        assertNull(new AlertsTableModel(null, null).getEventAt(-1));
    }
}
