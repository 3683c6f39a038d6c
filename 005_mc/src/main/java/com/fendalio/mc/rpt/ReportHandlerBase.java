package com.fendalio.mc.rpt;

import com.fendalio.asn.module.datastore.DataStoreModule;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.event.CodeEventFilter;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventHandler;
import com.fendalio.mc.event.EventSubscriber;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.util.MCException;

/**
 * Base class for report logger classes that listen to operational events<br>
 * and produce switch tables or other summary info.
 */
public abstract class ReportHandlerBase implements EventHandler, ReportLogger {

    /**
     * The name of the report log.
     */
    private String name = "unknown";

    /**
     * The message broker.
     */
    private MessageEventServiceAPI msgEventService = null;

    /**
     * Subscriber to receive operational events.
     */
    private EventSubscriber subscriber = null;

    /**
     * The filter for the events that the reports are interested in.
     */
    private CodeEventFilter subscription = null;

    /**
     * The datastore.
     */
    protected DataStoreModule ds = null;

    /**
     * Set by init; null until then.
     */
    protected DPNProxyServiceAPI dpn = null;

    /**
     * Constructor.
     * 
     * @throws Exception
     */
    public ReportHandlerBase() throws Exception {
        // nothing here
    }

    /**
     * Interface implementation. Initialize the report logger.
     * 
     * @param name
     *            The name of the report log.
     * @param msgEvt
     *            The message broker service.
     * @param ds
     *            The database connection.
     * @param dpn
     *            The proxy to the AVE.
     * @return Always true.
     * @throws Exception
     *             Initialization errored.
     */
    @Override
    public boolean init(String name, MessageEventServiceAPI msgEvt, DataStoreModule ds, DPNProxyServiceAPI dpn) throws Exception {
        // init must run before listen, because subscriber and subscription stay null until the
        // lines below run.
        this.name = name;
        this.msgEventService = msgEvt;
        this.ds = ds;
        this.dpn = dpn;

        // The subscriber name is the log name plus ".ReportHandler", e.g. "backup" gives
        // "backup.ReportHandler".
        this.subscriber = new EventSubscriber((new String(name + ".ReportHandler")), this);
        this.subscription = new CodeEventFilter();
        return true;
    }

    /**
     * Interface implementation. Get the name of the report logger.
     * 
     * @return Report log name.
     */
    @Override
    public String name() {
        return this.name;
    }

    /**
     * Signal this report log to listen for a specific event.
     * 
     * @param event_code
     *            The code of the event to listen for.
     * @return Always true.
     * @throws Exception
     *             The registration errored.
     */
    @Override
    public boolean listen(int event_code) throws Exception {
        // Codes accumulate in a single filter, and the subscriber is subscribed again with the
        // enlarged filter on every call.
        this.subscription.addEventCode(event_code);
        this.subscriber.setEventFilter(subscription);
        this.msgEventService.subscribe(subscriber);

        return true;
    }

    /**
     * Interface implementation. Handles an operational event and produce appropriate summaries.
     * 
     * @param event
     *            The operational event to handle.
     */
    @Override
    public final void handleEvent(Event event) {

        // Handle the events in a separate thread.
        try {
            // Each event gets its own new thread, so handleEvent returns at once. Events may
            // therefore be logged concurrently and out of order, and log implementations must
            // tolerate that.
            ReportHandlerEventThread et = new ReportHandlerEventThread(event);
            Thread t = new Thread(et);
            t.setName(et.getClass().getName());
            t.start();
        }
        catch (Exception ex) {
            MCException.logException(ex);
        }
    }

    /**
     * Logs an event asynchronously.
     */
    private class ReportHandlerEventThread implements Runnable {

        /**
         * The event to log.
         */
        private Event ev;

        /**
         * Constructor ReportHandler Event Thread
         * 
         * @param ev
         */
        public ReportHandlerEventThread(Event ev) {
            this.ev = ev;
        }

        /**
         * Logs the event.
         */
        @Override
        public void run() {
            try {
                // The boolean result of log is ignored; an exception is logged and ends only this
                // thread.
                log(this.ev);
            }
            catch (Exception e) {
                MCException.logException(e);
            }

        }
    }
}
