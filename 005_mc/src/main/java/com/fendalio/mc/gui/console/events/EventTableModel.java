/*
 * Backs the console's event table with one shared, static list of events that is refilled from the
 * management server each time the table is refreshed or sorted. getFilter turns the labels held by
 * the EventFilterBean singleton into an EventQueryFilter, and getIndexByColumn turns a column into
 * a server-side index name. populateCells or setAllEvents pass both to queryEventsWithFilter, with
 * the sort order, the display limit and the current domain, then copy the result into the list and
 * notify listeners. getValueAt reads cells straight from that list, and getRowCnt asks the server
 * for the matching count to check it against what was loaded. The component passed to getInstance
 * parents any error or message dialog.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventQueryFilter;
import com.fendalio.mc.gui.console.FilterSourceConstants;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;

import java.awt.Component;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class EventTableModel extends AbstractTableModel implements EventCodeConstants, EventFilterConstants, FilterSourceConstants {

    /**
     * Single model handed out by getInstance; created on the first call and reused after that.
     */
    private static EventTableModel model = null;
    private Logger logger = Logger.getLogger(this.getClass().getName());

    /**
     * Rows shown by the table. It is static, so every instance and caller reads and replaces the
     * same list, and each query clears it before loading.
     */
    private static Vector<Event> data = new Vector<Event>();

    /**
     * Column count. colNames and colTypes are sized by it, and getColumnCount returns
     * colNames.length, so the table has 9 columns.
     */
    public static final int CNT = 9;
    protected static String[] colNames = new String[CNT];
    protected static Class[] colTypes = new Class[CNT];

    private TableSorter sorter = null;

    /**
     * Column indexes fix the position of each column, so DOMAIN (7) sits before DATA (8) even
     * though the constructor fills them in another order. getValueAt and getIndexByColumn switch
     * on the same values.
     */
    public static final int EID = 0;
    public static final int DATE = 1;
    public static final int CODE = 2;
    public static final int CATEGORY = 3;
    public static final int TYPE = 4;
    public static final int SEVERITY = 5;
    public static final int SUMMARY = 6;
    public static final int DOMAIN = 7;
    public static final int DATA = 8;

    public static final String STR_CODE = "Code";
    public static final String STR_CATEGORY = "Category";
    public static final String STR_SEVERITY = "Severity";
    public static final String STR_TYPE = "Type";

    public static final String STR_DATE = "Date/Time";

    /**
     * Parent for message and error dialogs. It is replaced on every getInstance call, so dialogs
     * open over the most recent caller's component.
     */
    private static Component c = null;

    /**
     * Fills the shared static name and type arrays; constructing again just writes the same
     * values.
     */
    public EventTableModel() {

        super();

        //columns
        colNames[EID] = "EID";
        colNames[DATE] = STR_DATE;
        colNames[CODE] = STR_CODE;
        colNames[CATEGORY] = STR_CATEGORY;
        colNames[TYPE] = STR_TYPE;
        colNames[SEVERITY] = STR_SEVERITY;

        colNames[SUMMARY] = "Summary";
        colNames[DATA] = "More Data";
        colNames[DOMAIN] = "Domain";

        //column datatypes
        colTypes[EID] = Integer.class;
        colTypes[DATE] = String.class;
        colTypes[CODE] = Integer.class;
        colTypes[CATEGORY] = String.class;
        colTypes[TYPE] = String.class;
        colTypes[SEVERITY] = String.class;

        colTypes[SUMMARY] = String.class;
        colTypes[DATA] = String.class;
        colTypes[DOMAIN] = String.class;

    }

    /**
     * Records c as the dialog parent even when the model already exists, then returns the one
     * shared model.
     */
    public static EventTableModel getInstance(Component c) {
        EventTableModel.c = c;

        if (null == model) {
            model = new EventTableModel();
        }
        return model;
    }

    /**
     * @param row <br>
     *            table sorting compatible
     * @return a event object at row
     */
    public Event getEventAt(int row) {
        Event ev = null;
        // A negative row yields null instead of an index error.
        if (row >= 0) {
            if (null != sorter) {
                // When a sorter is attached, the row is mapped through it to a position in data;
                // otherwise the row is used as the data index directly.
                int viewRow = sorter.getIndex(row);
                ev = data.get(viewRow);
            } else {
                ev = data.get(row);
            }
        }
        return ev;
    }

    public Object getValueAt(int row, int col) {
        // Reads data directly with no sorter mapping, so row must lie within 0 to getRowCount()-1.
        Event ev = data.get(row);

        switch (col) {
        case EID:
            return ev.getEventID();
        case DATE:
            // Publish time is taken as epoch milliseconds and returned as formatted text, matching
            // the String type declared for this column.
            return MCDateFormat.formatForDisplay(new Date(ev.getPublishTime()));
        case CODE:
            // Round-trips the code through its text form to produce an Integer, the type declared
            // for this column.
            return Integer.valueOf(String.valueOf(ev.getEventCode()));
        case CATEGORY:
            return ev.getCategory().toString();
        case TYPE:
            return ev.getType().toString();
        case SEVERITY:
            return ev.getSeverity().toString();
        case SUMMARY:
            return ev.getSummary();
        case DATA:
            return ev.getHasData();
        case DOMAIN:
            return ev.getDomain();
        // Unknown column indexes fall through to return null.
        default:
        }
        return null;
    }

    public int getRowCount() {
        return data.size();
    }

    public int getColumnCount() {
        return colNames.length;
    }

    public String getColumnName(int col) {
        return colNames[col];
    }

    public Class<?> getColumnClass(int col) {
        return colTypes[col];
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public void doRefresh() {
        // Default refresh uses the date/time index with order 1, the same as sorting the DATE
        // column with that order.
        populateCells("indx_DateTime", 1);
    }

    /**
     * Builds a new filter from the current EventFilterBean values on every call, so changes in the
     * bean take effect on the next query. All-labels become empty strings, and severity, category
     * and type are also upper-cased.
     */
    public EventQueryFilter getFilter() {
        EventFilterBean bean = EventFilterBean.getInstance();
        String pattern = bean.getPattern();

        EventQueryFilter filter = new EventQueryFilter();

        filter.setSeverity(convertForFilter(bean.getSeverity()));
        filter.setCategory(convertForFilter(bean.getCategory()));
        filter.setType(convertForFilter(bean.getType()));
        filter.setSource(convertSourceForFilter(bean.getSource()));
        filter.setDomain(convertDomainForFilter(bean.getDomain()));
        filter.setDdr(convertDdrForFilter(bean.getDdrId()));
        filter.setPattern(pattern);
        filter.setStartTime(bean.getStartTime());
        filter.setEndTime(bean.getEndTime());
        filter.setEventCodes(bean.getEventCodes());
        filter.setIncludeEvents(bean.getIncludeEvents());
        return filter;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void populateCells(String idx, int order) {
        logger.fine("Retrieving events from event service now order: " + order + " idx:" + idx);
        // Rows are cleared before the query, so a failed query leaves the table empty.
        data.removeAllElements();

        try {
            EventQueryFilter filter = getFilter();

            // The limit preference is read anew on each query, so a changed preference applies at
            // the next refresh or sort.
            int limit = MCPreferences.getEventMonitorDisplayLimit();
            Vector v = Proxy.getMCSManagerInstance().queryEventsWithFilter(idx, filter, order, limit,
                    MCGlobals.getDomainName());

            Iterator it = v.iterator();
            while (it.hasNext()) {
                data.add((Event) it.next());
            }
        } catch (NoSuchElementException nse) {
            // A NoSuchElementException is shown as an informational message rather than through
            // the error handler.
            MCOptionPane.showMessageDialog(c, nse.getMessage(), "Informational", JOptionPane.INFORMATION_MESSAGE);
            return;

        } catch (Exception e) {
            MCExceptionHandler.handleException(c, e);
            return;
        } finally {
            // Runs on success and on both early returns, so listeners always learn that the list
            // changed after it was cleared.
            fireTableDataChanged();
        }

        return;
    }

    /**
     * Expects a non-null label: "All Domains" maps to an empty string and any other domain passes
     * unchanged.
     */
    private String convertDomainForFilter(String s) {
        if (s.equals("All Domains")) {
            return "";
        }
        return s;
    }

    /**
     * Same rule for sources: only "All Sources" becomes empty, and a null label would throw.
     */
    private String convertSourceForFilter(String s) {
        if (s.equals("All Sources")) {
            return "";
        }
        return s;
    }

    /**
     * Same rule for systems: only "All Systems" becomes empty.
     */
    private String convertDdrForFilter(String s) {
        if (s.equals("All Systems")) {
            return "";
        }
        return s;
    }

    /**
     * @param s
     *            convert s to an empty string if it is all types, categories,
     *            severities or codes; anything else just convert it to uppercase
     * @return a converted string for the server-side filter bean
     */
    private String convertForFilter(String s) {
        if (s.equals("All Categories")) {
            return "";
        }
        if (s.equals("All Types")) {
            return "";
        }
        if (s.equals("All Severities")) {
            return "";
        }
        if (s.equals("All Codes")) {
            return "";
        }

        // Example: "Informational" is renamed to "Information" and returned as "INFORMATION",
        // while "All Severities" returns an empty string before reaching this point.
        String tmp = s;
        if (s.equals("Informational")) {
            tmp = "Information";
        }
        return tmp.toUpperCase();
    }

    /**
     * @param col
     *            a single column
     * @param order
     *            sort order
     */
    public void doSortByColumn(int col, int order) {
        // Re-queries the server rather than sorting in memory, so the rows reflect both the new
        // order and the current filter.
        String idx = getIndexByColumn(col);
        populateCells(idx, order);
    }

    /**
     * Example: CODE (2) gives "indx_EventCode"; any index outside 0 to 8 gives "DEFAULT".
     */
    private String getIndexByColumn(int col) {
        switch (col) {
        case EID:
            return "indx_ID";
        case DATE:
            return "indx_DateTime";
        case CODE:
            return "indx_EventCode";
        case CATEGORY:
            return "indx_Category";
        case TYPE:
            return "indx_Type";
        case SEVERITY:
            return "indx_Severity";
        case SUMMARY:
            return "indx_Summary";
        case DOMAIN:
            return "indx_Domain";
        case DATA:
            return "indx_HasData";
        default:
        }

        return "DEFAULT";
    }

    /**
     * @param col
     *            column to sort by
     * @param order
     *            the sort order
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void setAllEvents(int col, int order) {
        // Runs the same query as populateCells, but listeners are notified only when the load
        // succeeds. On failure the list stays cleared and the exception handler reports the error.
        data.removeAllElements();

        String idx = getIndexByColumn(col);
        try {
            EventQueryFilter filter = getFilter();

            int limit = MCPreferences.getEventMonitorDisplayLimit();
            Vector v = Proxy.getMCSManagerInstance().queryEventsWithFilter(idx, filter, order, limit,
                    MCGlobals.getDomainName());

            Iterator it = v.iterator();
            while (it.hasNext()) {
                data.add((Event) it.next());
            }

            fireTableDataChanged();

        } catch (Exception e) {
            MCExceptionHandler.handleException(c, e);
        }
    }

    /**
     * Read once when the class is initialized, so getRowCnt compares against the limit in force at
     * that moment, while the queries read the preference each time.
     */
    private static final int eventMonitorDisplayLimit = MCPreferences.getEventMonitorDisplayLimit();

    /**
     * @param col
     * @param order
     * @return the row cnt based on filter
     */
    public int getRowCnt(int col, int order) {
        int i = 0;

        // With no loaded rows the server is not asked and 0 is returned.
        if (0 < data.size()) {
            try {
                String idx = getIndexByColumn(col);
                EventQueryFilter filter = getFilter();
                i = Proxy.getMCSManagerInstance().cntEventsWithFilter(idx, filter, order, MCGlobals.getDomainName());
                // The check runs only when every matching event fits under the limit. With a limit
                // of 500, a count of 120 must equal 120 loaded rows, while a count of 800 is
                // skipped because only part of it was loaded. The assert has no effect unless
                // assertions are enabled, and a failure is logged rather than thrown.
                if (i <= eventMonitorDisplayLimit) {
                    String msg = "Expected row count " + i + " but it was " + data.size();
                    assert (i == data.size()) : msg;
                }

            } catch (Exception e) {
                // If the count call fails, i stays 0 and that is returned.
                MCExceptionHandler.handleException(c, e);
            } catch (java.lang.AssertionError ae) {
                logger.warning("AssertionError: " + ae.getMessage());
            }
        }
        return i;
    }

}
