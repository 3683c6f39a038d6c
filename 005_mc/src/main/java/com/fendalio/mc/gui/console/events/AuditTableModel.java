/*
 * Holds the audit rows for the monitor table in a static list, fetched from the management service
 * through Proxy, and exposes them to Swing as twelve read-only columns. Each reload (doRefresh,
 * doSortByColumn, setAllEvents) builds a query filter from the AuditFilterBean singleton and maps
 * the chosen view column to a server sort index. It then clears the list, copies in the returned
 * audits (at most the display-limit preference) and fires a data-changed event. getValueAt formats
 * each Audit field per column, for example publish time as display date text and role as the
 * privilege's display value. getRowCnt asks the server for the full match count and, when
 * assertions are on, checks it against the loaded rows.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Audit;
import com.fendalio.mc.event.EventQueryFilter;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the audit monitor.
 * <P>
 * This class is a table model for displaying audits in monitor panel.  This is a singleton.
 */
public class AuditTableModel extends AbstractTableModel implements EventCodeConstants, EventFilterConstants
{
    /**
     * Created by getInstance on its first call and returned unchanged afterwards.
     */
    private static AuditTableModel model = null;

    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Events, or results, returned when a query is launched.
     */
    private static Vector<com.fendalio.mc.event.Audit> data = new Vector<com.fendalio.mc.event.Audit>();

    //Store the column headers and types
    public static final int CNT = 12;
    /**
     * Column headers and classes, indexed by the EID..DATA constants below; both arrays have CNT
     * (12) slots and getColumnCount reports the array length. They are static but filled only by
     * the constructor, so they hold nulls until the first instance is built.
     */
    protected static String [] colNames = new String[CNT];
    protected static Class [] colTypes = new Class[CNT];

    /**
     * Model column indices, separate from the server sort indices that getIndexByColumn maps them
     * to. DOMAIN (10) comes before DATA (11), so More Data is the last column.
     */
    public static final int EID = 0;
    public static final int DATE = 1;
    public static final int CODE = 2;
    public static final int USER = 3;
    public static final int ROLE = 4;
    public static final int PROD = 5;
    public static final int OBJ = 6;
    public static final int OP = 7;
    public static final int SEVERITY = 8;
    public static final int SUMMARY = 9;
    public static final int DOMAIN = 10;
    public static final int DATA = 11;

    public static final String STR_CODE = "Code";
    public static final String STR_TYPE = "Type";
    public static final String STR_DATE = "Date/Time";

    /**
     * Fills the static header and type arrays; every new instance rewrites them with the same
     * values.
     */
    public AuditTableModel()
    {
        colNames[EID] = "EID";
        colNames[DATE] = STR_DATE;
        colNames[CODE] = STR_CODE;
        colNames[USER] = "User";
        colNames[ROLE] = "Role";
        colNames[PROD] = "Product";
        colNames[OBJ] = "Component";
        colNames[OP] = "Operation";
        colNames[SEVERITY] = "Severity";
        colNames[SUMMARY] = "Summary";
        colNames[DATA] = "More Data";
        colNames[DOMAIN] = "Domain";

        // EID and CODE are typed Integer so they can be handled as numbers, while the date column
        // holds preformatted text rather than a Date.
        colTypes[EID] = Integer.class;
        colTypes[DATE] = String.class;
        colTypes[CODE] = Integer.class;
        colTypes[USER] = String.class;
        colTypes[ROLE] = String.class;
        colTypes[PROD] = String.class;
        colTypes[OBJ] = String.class;
        colTypes[OP] = String.class;
        colTypes[SEVERITY] = String.class;
        colTypes[SUMMARY] = String.class;
        colTypes[DATA] = String.class;
        colTypes[DOMAIN] = String.class;
    }

    /** Return the singleton instance */
    public static AuditTableModel getInstance()
    {
        if (null==model)
        {
            model = new AuditTableModel();
        }
        return model;
    }

    /**
     * method to get an event at a specified index
     * @param row index
     * @return an event object
     */
    public com.fendalio.mc.event.Audit getEventAt(int row)
    {
        Audit audit = null;

        audit = data.get(row);
        return audit;
    }

    /**
     * @see TableModel
     */
    public Object getValueAt(int row, int col)
    {
        // The row is a model index and must lie in 0..getRowCount()-1, or the Vector throws
        // ArrayIndexOutOfBoundsException.
        Audit obj = data.get(row);
        switch (col)
        {
            case EID:
                return obj.getAuditId();
            case DATE:
                // Publish time is read as epoch milliseconds and turned into display text.
                return MCDateFormat.formatForDisplay(new Date(obj.getPublishTime()));
            case CODE:
                // Converts the event code through its decimal string to an Integer to match the
                // Integer column class; a non-numeric string form would throw
                // NumberFormatException.
                return Integer.valueOf(String.valueOf(obj.getEventCode()));
            case USER:
                return obj.getUserName();
            case ROLE:
                // The stored role is an enum constant name; the cell shows the matching
                // privilege's display text.
                com.fendalio.mc.app.AvmgrPrivilege privilege =
                        com.fendalio.mc.app.AvmgrPrivilege.getValueFromEnumName(obj.getRole()) ;
                return privilege.getDisplayValue();
            case PROD:
                return obj.getProduct();
            case OBJ:
                return obj.getComponent();
            case OP:
                return obj.getOperation();
            case SEVERITY:
                return obj.getSeverity();
            case SUMMARY:
                return obj.getSummary();
            case DATA:
                return obj.getHasData();
            case DOMAIN:
                return obj.getDomain();
            default:
                // Reached only for a column outside 0..11.
                return null;
        }
    }

    /**
     * @see TableModel
     */
    public int getRowCount()
    {
        return data.size();
    }

    /**
     * @see TableModel
     */
    public int getColumnCount()
    {
        return colNames.length;
    }

    /**
     * @see TableModel
     */
    public String getColumnName(int col)
    {
        return colNames[col];
    }

    /**
     * @see TableModel
     */
    public Class<?> getColumnClass(int col)
    {
        return colTypes[col];
    }


    /**
     * @see TableModel
     */
    public boolean isCellEditable(int row, int col)
    {
        // Every cell is read-only, so a renderer that asks this model about editability gets false
        // for all cells.
        return false;
    }

    /**
     * Reload the audits with the default sort index and order.
     */
    public void doRefresh()
    {
        // Sort index 2 is the same index getIndexByColumn returns for an unmatched column; the
        // order value 1 is passed to the server query unchanged.
        populateCells(2, 1);
    }

    public EventQueryFilter getFilter()
    {
        // Reads the filter settings fresh on each call, so every reload reflects what the filter
        // bean holds at that moment.
        AuditFilterBean fBean = AuditFilterBean.getInstance();
        String pattern = fBean.getPattern();

        EventQueryFilter filter = new EventQueryFilter();
        // Severity and domain UI labels are converted to query form; pattern, times, codes and the
        // include flag are passed through as stored.
        filter.setSeverity(convertForFilter(fBean.getSeverity()));
        filter.setDomain(convertDomainForFilter(fBean.getDomain()));
        filter.setPattern(pattern);
        filter.setStartTime(fBean.getStartTime());
        filter.setEndTime(fBean.getEndTime());
        filter.setEventCodes(fBean.getEventCodes());
        filter.setIncludeEvents(fBean.getIncludeEvents());

        return filter;
    }

    /**
     * idx is a server sort index, not a table column; callers holding a column go through
     * getIndexByColumn first.
     */
    private void populateCells(int idx, int order)
    {
        logger.fine("Retrieving events from event service now order: " + order + " idx:" + idx );

        // Rows are dropped before the query, so if it throws the list stays empty and the
        // exception goes to MCExceptionHandler.
        data.removeAllElements();

        try
        {
            EventQueryFilter filter = getFilter();

            // The query returns at most this many audits, which is why getRowCnt only compares
            // counts up to the limit.
            int limit = MCPreferences.getEventMonitorDisplayLimit();

            // update data fields
            Vector vTemp = Proxy.getMCSManagerInstance().queryAuditsWithFilter(idx,
                    filter, order, limit, MCGlobals.getDomainName());

            // Copies into the shared static list rather than replacing it, so every reference to
            // data sees the new rows.
            Iterator itr = vTemp.iterator();
            while (itr.hasNext())
            {
                Audit e = (Audit) itr.next();
                data.add(e);
            }
            // Tells attached tables that all rows may have changed so they recount and repaint.
            this.fireTableDataChanged();
        }
        catch (Exception e)
        {
            MCExceptionHandler.handleException(e);
        }
    }

    private String convertDomainForFilter (String domain)
    {
        // The all-domains label becomes an empty string and any other name is sent as is; a null
        // domain throws NullPointerException.
        if (domain.equals("All Domains"))
        {
            return "";
        }
        return domain;
    }

    private String convertForFilter (String in)
    {
        // Both all-values labels map to an empty string; any other label is upper-cased, with
        // Informational renamed first, e.g. "Informational" gives "INFORMATION" and "Warning"
        // gives "WARNING".
        if (in.equals("All Severities"))
        {
            return "";
        }
        if (in.equals("All Codes"))
        {
            return "";
        }

        String str = in;
        if (in.equals("Informational"))
        {
            str = "Information";
        }
        return str.toUpperCase();
    }


    /** Reload the rows sorted by the given column.
     * @param col column (sort) to click/execute
     */
    public void doSortByColumn(int col, int order)
    {
        int idx = getIndexByColumn(col);
        populateCells(idx, order);
    }

    /** Map a table column to the query sort index. */
    private int getIndexByColumn(int col)
    {
        // Sort indices used by the server query; 2 (iDateTime) is only the fallback, while the
        // DATE column maps to 3 (iTs), and no column selects iEdata (10).
        int iAid = 1;
        int iDateTime = 2;
        int iTs = 3;

        int iUserName = 4;
        int iRole = 5;
        int iProduct = 6;

        int iObject = 7;
        int iOperation = 8;
        int iEcode = 9;

        int iEdata = 10;
        int iDomain = 11;
        int iSeverity = 12;
        int iSummary = 13;
        int iHasData = 14;

        int idx = 0;
        // For example CODE (2) maps to 9 and DATA (11) maps to 14.
        switch (col)
        {
            case EID:
                idx = iAid;
                break;
            case CODE:
                idx = iEcode;
                break;
            case DATE:
                idx = iTs;
                break;
            case USER:
                idx = iUserName;
                break;
            case ROLE:
                idx = iRole;
                break;
            case PROD:
                idx = iProduct;
                break;
            case OBJ:
                idx = iObject;
                break;
            case OP:
                idx = iOperation;
                break;
            case DATA:
                idx = iHasData;
                break;
            case DOMAIN:
                idx = iDomain;
                break;
            case SUMMARY:
                idx = iSummary;
                break;
            case SEVERITY:
                idx = iSeverity;
                break;
            // Any column outside the listed constants, such as -1, falls back to sort index 2.
            default:
                idx = iDateTime;
        }
        return idx;
    }

    /** Reload all audits matching the filter, sorted by the given column. */
    public void setAllEvents(int col, int order)
    {
        // Same steps as populateCells but starting from a table column; failures go to
        // MCException.logException instead of MCExceptionHandler.
        data.removeAllElements();

        int idx = getIndexByColumn(col);
        try
        {
            EventQueryFilter filter = getFilter();

            int limit = MCPreferences.getEventMonitorDisplayLimit();

            // update data fields
            Vector vTemp = Proxy.getMCSManagerInstance().queryAuditsWithFilter(idx,
                    filter, order, limit, MCGlobals.getDomainName());

            Iterator itr = vTemp.iterator();
            while (itr.hasNext())
            {

                Audit e = (Audit) itr.next();
                data.add(e);
            }
            this.fireTableDataChanged();
        }
        catch (Exception ex1)
        {
            MCException.logException(ex1);
        }
    }

    /**
     * Read once when the class loads, so a later change to the preference does not move this
     * threshold, while the reload methods read the limit on every query.
     */
    private static final int eventMonitorDisplayLimit = MCPreferences.getEventMonitorDisplayLimit();

    /** Return the number of audits matching the filter, as counted by the server.
     * @return matching row count, or 0 on error
     */
    public int getRowCnt(int col, int order)
    {
        int i = 0;
        try
        {
            int idx = getIndexByColumn(col);
            EventQueryFilter filter = getFilter();
            // Counts every matching audit on the server, without the display limit.
            i = Proxy.getMCSManagerInstance().cntAuditsWithFilter(idx, filter, order, MCGlobals.getDomainName());
            // Above the limit the loaded list is capped, so no comparison is made; e.g. limit 500,
            // server count 800, 500 rows loaded: check skipped.
            if (i <= eventMonitorDisplayLimit)
            {
              String msg = "Expected row count "+i+" but it was "+data.size();
              // The assert runs only when assertions are enabled in the JVM.
              assert( i == data.size() ): msg;
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
        catch (AssertionError ae)
        {
            // A failed count check is logged as a warning and the server count is still returned.
            logger.warning( "AssertionError: " + ae.getMessage() );
        }
        // Stays 0 if the server call throws.
        return i;
    }
}
