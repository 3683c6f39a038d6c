/*
 * Checks that the panel writes its container choice and container name into the bean it is given,
 * not only into the bean it was built with.
 */
package com.fendalio.mc.gui.console.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ClientDomainContainerPanelTest {

    @Test
    public void reportBeanGetsTheContainerSetting() {
        FilterBean own = new FilterBean();
        ClientDomainContainerPanel panel = new ClientDomainContainerPanel(own, "help", "activity_monitor");
        panel.rdoContainer.setSelected(true);
        panel.txtContainer.setText("docs");

        // report is a separate bean from own, so the assertions show that
        // setupBeanValuesFromWidgets fills in its argument.
        FilterBean report = new FilterBean();
        panel.setupBeanValuesFromWidgets(report);

        assertFalse(report.isAllContainers());
        assertEquals("docs", report.getContainer().name);
    }
}
