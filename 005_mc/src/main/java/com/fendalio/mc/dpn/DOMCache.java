package com.fendalio.mc.dpn;

import java.util.Vector;

import org.w3c.dom.Document;

/**
 * A cache kept up to date by a poller: the poller runs the cache's commands and hands their
 * results back through update.
 */
public interface DOMCache {

    /**
     * DPNPoller names its thread after this, as "<name>_thread".
     */
    String getName();

    /**
     * DPNProxyService reads the session cache's document right after a refresh of its poller.
     */
    Document getDocument();

    /** The commands the poller runs, in the order update expects their results. */
    Vector<PollingRequest> getCommands();

    int getRetries();

    /** Takes in the results of the commands; false when the polling failed. */
    boolean update(Vector<PollingRequest> updates);

    /** Called after a failed update; true when the cache has dealt with the failure itself. */
    boolean handleFailure(Vector<PollingRequest> failed) throws Exception;

    /** Drops the cached data. */
    void flush();

    /** Called before each command runs. */
    void preProcess();

    /** Called after each command has run. */
    void postProcess(boolean success);
}
