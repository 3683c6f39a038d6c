/*
 * Supplies message alerts to the generic poller through the Proxy message instance, and resets
 * PluginCatalogUtils when a handled alert carries event code 91002.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.message.MessageAlert;
import com.fendalio.mc.util.MCException;

import java.util.SortedMap;

public class MessageAlertPoller extends GenericAlertPoller<MessageAlert> {

    public MessageAlertPoller() {
        super();
    }

    @Override
    public SortedMap<Integer, MessageAlert> getAlerts(int id,
        String domain) {
        // The domain argument is unused; any failure is logged and null is returned.
        try {
            return Proxy.getMessageInstance().getAlerts(id);
        } catch (Exception e) {
            MCException.logException(e);
            return null;
        }
    }

    @Override
    public void handleAlert(MessageAlert alert) {
        if (alert.getEvent().getEventCode() == 91002) {
            PluginCatalogUtils.reset();
        }
    }
}
