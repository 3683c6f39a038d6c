/*
 * Shows one session as a two-column property/value table. getData flattens an AppSession into a
 * Vector of {label, value} rows. The constructor wraps those rows in an MCPropertyValueTableModel,
 * and doRefresh rebuilds the same rows and hands them to replaceData. Row order is fixed by
 * getData, with one extra row per dispatcher, so the table's length depends on the session's
 * dispatcher count.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.app.AppSession;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;

import java.util.Vector;

public class DpnSessionDetailTable extends MCPropertyValueTable {
    /**
     * Builds the rows once and installs a fresh model; a null session gives a table with no rows.
     */
    public DpnSessionDetailTable(AppSession session) {
        Vector<Object> v = getData(session);
        MCPropertyValueTableModel model = new MCPropertyValueTableModel(v);
        setModel(model);
    }

    /**
     * Re-reads every getter of the given session, so values that changed since construction
     * appear; passing null empties the table.
     */
    public void doRefresh(AppSession session) {
        replaceData(getData(session));
    }

    /**
     * Each row is an Object[] holding the label and then the value, in the order the detail dialog
     * shows them. With a null session the returned vector is empty rather than null, so callers
     * need no null check.
     */
    private Vector<Object> getData(AppSession session) {
        Vector<Object> rows = new Vector<Object>();

        if (null != session) {
            rows.add(new Object[]{"user", session.getUser()});
            rows.add(new Object[]{"path", session.getPath()});
            rows.add(new Object[]{"domain", session.getDomain()});
            rows.add(new Object[]{"client id", session.getClientID()});
            rows.add(new Object[]{"pluginid", session.getPID()});
            rows.add(new Object[]{"sessionid", session.getSID()});
            rows.add(new Object[]{"workorderid", session.getWID()});
            rows.add(new Object[]{"num threads", session.getNumThreads()});
            rows.add(new Object[]{"num connections", session.getNumConnections()});
            // The dispatcher count arrives as a string and is parsed here to bound the loop below;
            // a non-numeric value throws NumberFormatException out of this method.
            String ndispatchers = session.getNumDispatchers();
            int indispatchers = Integer.valueOf(ndispatchers);
            rows.add(new Object[]{"num dispatchers", ndispatchers});

            // The loop reads indices 0 to count-1, so the array must hold at least that many
            // entries. For example, a count of "2" adds rows named dispatcher0 and dispatcher1
            // between the "num dispatchers" and "host speed" rows.
            String[] dispatchers = session.getDispatchers();
            for (int i = 0; i < indispatchers; i++) {
                rows.add(new Object[]{"dispatcher" + i, dispatchers[i]});
            }
            rows.add(new Object[]{"host speed", session.getHostSpeed()});
            rows.add(new Object[]{"host memory", session.getHostMemory()});
            rows.add(new Object[]{"build app version", session.getBuildAppVersion()});
            rows.add(new Object[]{"build date", session.getBuildDate()});
            rows.add(new Object[]{"build time", session.getBuildTime()});
            rows.add(new Object[]{"build app name", session.getBuildAppName()});
            rows.add(new Object[]{"build os version", session.getBuildOSVersion()});
            rows.add(new Object[]{"build msg version", session.getBuildMsgVersion()});
            rows.add(new Object[]{"build ssl version", session.getBuildSSLVersion()});
            rows.add(new Object[]{"build zlib version", session.getBuildZlibVersion()});
            rows.add(new Object[]{"progress time", session.getProgressTime()});
            rows.add(new Object[]{"progress bytes", session.getProgressBytes()});
            rows.add(new Object[]{"progress actual", session.getProgressActual()});
            rows.add(new Object[]{"progress effective", session.getProgressEffective()});
            rows.add(new Object[]{"num dirs", session.getNumDirs()});
            rows.add(new Object[]{"num bytes", session.getNumBytes()});
            rows.add(new Object[]{"num files", session.getNumFiles()});
            rows.add(
                    new Object[]{"data processed kbytes", session.getDataProcessedKBytes()});
            rows.add(new Object[]{"data processed % in cache",
                    session.getDataProcessedPercentInCache()});
            rows.add(new Object[]{"data processed % is present",
                    session.getDataProcessedPercentPresent()});
            rows.add(new Object[]{"data sent kbytes", session.getDataSentKBytes()});
            rows.add(new Object[]{"data sent latency", session.getDataSentLatency()});
            rows.add(new Object[]{"data sent messages", session.getDataSentMessages()});
            rows.add(new Object[]{"data sent % dir", session.getDataSentPercentDir()});
            rows.add(new Object[]{"data sent % ctrl", session.getDataSentPercentCtl()});
            rows.add(new Object[]{"data sent % atomic", session.getDataSentPercentAtomic()});
            rows.add(new Object[]{"data sent % composite",
                    session.getDataSentPercentComposite()});
        }
        return rows;

    }
}
