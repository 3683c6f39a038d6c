/*
 * Contract for a named report log: init wires it to messaging, the datastore and the proxy, listen
 * subscribes it to an event code, log records an event, and getAll or get return entries as a
 * String.
 */
package com.fendalio.mc.rpt;

import com.fendalio.asn.module.datastore.DataStoreModule;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.message.MessageEventServiceAPI;

import java.util.Date;

public interface ReportLogger {

    public boolean listen(int event_code) throws Exception;

    public String name();

    public boolean init(String name, MessageEventServiceAPI msgEvt, DataStoreModule ds, DPNProxyServiceAPI dpn) throws Exception;

    public boolean log(Event event) throws Exception;

    public String getAll() throws Exception;

    public String get(Date startDate, Date endDate) throws Exception;

}
