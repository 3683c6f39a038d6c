/*
 * Supplies the alert table's rows: each row is a TableInfo holding an unacknowledged Event and a
 * checked flag that records selection apart from the table. populateCells queries the event
 * service, drops events whose type does not match the filter, and restores checked flags by event
 * ID; doRefresh sets the filter before calling it. getValueAt maps each of the eight columns to an
 * event field, with the server column derived from the event's data. acknowledge hands the checked
 * rows to a daemon AckThread, which acknowledges them through the remote event service and then
 * reloads the rows on the Swing event thread.
 */
package com.fendalio.mc.gui.console.alerts;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceRemoteAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AlertsTableModel extends MCSortTableModel
{
    // constants
    private static final int CNT         = 8;
    
    // Column Numbers
    public static final int EID         = 0;
    /**
     * Server is numbered 6 and Summary 7, so Server appears before Summary.
     */
    public static final int DATETIME    = 1;
    public static final int CODE        = 2;
    public static final int CATEGORY    = 3;
    public static final int TYPE        = 4;
    public static final int SEVERITY    = 5;
    public static final int MSG         = 7;
    public static final int SERVER      = 6;

    // instance vars
    private Logger logger = Logger.getLogger(getClass().getName());
    /**
     * Owner of the dialog shown when a data integrity alert was acknowledged.
     */
    private JFrame parent;
    /**
     * Compared with each event's type; null keeps every event.
     */
    private String filter;

    public AlertsTableModel(JFrame parent, String filter)
    {
        this.parent = parent;
        this.filter = filter;
        // Both arrays hold one slot per column constant, indexed 0 to 7.
        colNames    = new String[CNT];
        colTypes    = new Class[CNT];

        colNames[MSG] = "Summary";
        colNames[CODE] = "Code";
        colNames[EID] = "EID";
        colNames[DATETIME] = "Date/Time";
        colNames[CATEGORY] = "Category";
        colNames[TYPE] = "Type";
        colNames[SEVERITY] = "Severity";
        colNames[SERVER] = "Server";

        colTypes[MSG] = String.class;
        // EID and Code are declared Integer to match the values getValueAt returns for them.
        colTypes[CODE] = Integer.class;
        colTypes[EID] = Integer.class;
        colTypes[DATETIME] = String.class;
        colTypes[CATEGORY] = String.class;
        colTypes[TYPE] = String.class;
        colTypes[SEVERITY] = String.class;
        colTypes[SERVER] = String.class;
    }

    public Object getValueAt(int row, int col)
    {
        // The row indexes the data vector directly, with no sorter mapping.
        TableInfo info = (TableInfo) data.get(row);

        switch (col)
        {
            case EID:
                return info.ev.getEventID();
                
            case DATETIME:
                // The publish time is read as milliseconds and turned into the display string.
                long l = info.ev.getPublishTime();
                Date d = new Date(l);
                return MCDateFormat.formatForDisplay(d);
            
            case CODE:
                return info.ev.getEventCode();
                
            case CATEGORY:
                return info.ev.getCategory();

            case TYPE:
                return info.ev.getType();
                
            case SEVERITY:
                return info.ev.getSeverity();
                
            case SERVER:
            {
            	// Server is worked out from the event data: events from a DDR node give their own
            	// host name, or their IP address when the name is missing or empty; all others
            	// show "Fendalio".
            	XMLEventData data = (XMLEventData)info.ev.getEventData();
            	EventSource src = info.ev.getEventSource();
            	
            	// Data Domain events name their own source host
            	if (src.getNodeID().equals("DDR"))
            	{
            		String sourceHostName = data.getAttribute("SourceHostName");
            		
            		if (null != sourceHostName 
            				&& !sourceHostName.equals(""))
            		{
            			return sourceHostName;
            		}
            		
                    return data.getAttribute("SourceHostIpAddress");
            	}
            	
            	return "Fendalio";
            }
                
            case MSG:
                if (null != info.ev)
                {
                	return info.ev.getSummary();
                }
                else
                {
                    // Fallback text when the row holds no event.
                    return "No message found.";
                }
            default:
                // Any column outside 0 to 7 yields null.
                logger.fine("unknown column in AlertsTableModel");
                return null;
        }
    }
    
    /**
     * User has clicked on "acknowledge". Acknowledges all checked events
     * in a background thread.
     */
    public  void acknowledge()
    {
        // The checked rows are copied on the calling thread, so the background thread works on its
        // own list even if populateCells later refills the data.
        Vector<TableInfo> events = new Vector<TableInfo>();
        Iterator it = data.iterator();
        // Populate the elements we're interested in acknowledging
        while (it.hasNext())
        {
            TableInfo info = (TableInfo) it.next();
            if (info.checked)
            {
                events.add(info);
            }
        }
        AckThread th = new AckThread(events);
        th.setName("AckThread"); //$NON-NLS-1$
        // As a daemon, the thread does not keep the application running at exit.
        th.setDaemon(true);
        th.start();
    }
    
          
    private class AckThread extends Thread
    {
        private Vector events = null;

        public AckThread(Vector v)
        {
            events = v;
        }

        // Override
        public void start()
        {
            super.start();
        }

        public void run()
        {
            // Records whether any acknowledged event carries the data integrity alert code.
            boolean bDataIntegrityAlert = false;
            
            try
            {
                EventServiceRemoteAPI evService =
                    Proxy.getEventInstance();

                Iterator it = events.iterator();
                while (it.hasNext())
                {
                    TableInfo info = (TableInfo) it.next();
                    logger.fine("Acking " + info.ev.getEventID());
                    if (info.ev.getEventCode() == EventCodeConstants.DATA_INTEGRITY_ALERT) {
                    	bDataIntegrityAlert = true;
                    }
                    // Events are acknowledged one by one under the login principal; an exception
                    // ends the loop, leaving the rest unacknowledged, but the reload below still
                    // runs.
                    evService.acknowledgeEvent(info.ev, Globals.getLoginPrincipal());
                }
                    
                // The notice is shown once, after the whole batch, however many such events were
                // included.
                if (bDataIntegrityAlert) {
                    JustifyString jf = new JustifyString(60);
                    String msg = jf.left("Event code 22426 must be acknowledged via Actions->Event Management->Clear Data Integrity Alert.");
                    MCOptionPane.showMessageDialog(parent, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                }
            }
            catch (Exception e)
            {
                MCException.logException(e);
            }
            // Reloads even if acknowledgment failed, on the Swing event thread, which alone
            // touches the table's rows.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    populateCells();
                }
            });
        }
    }

    /**
     * Sets the type filter and re-queries the unacknowledged events.
     */
    public void doRefresh(String filterStr)
    {
        // The filter is kept, so later calls to populateCells, including the reload after
        // acknowledging, apply it too.
        filter = filterStr;
        populateCells();
     }
    
    /**
     * Populate the table model.
     */
    public void populateCells()
    {
        // Save checkbox settings
        HashSet<Integer> checked = new HashSet<Integer>();

        try
        {
            // save check box entries
            for(TableInfo ti : (Vector<TableInfo>)this.data)
            {
                if (ti.checked)
                {
                    // Add the EID
                    int i = ti.ev.getEventID();
                    // Checked state is saved by event ID, not row position, because the rows are
                    // rebuilt in the order the service returns them.
                    checked.add(i);
                }
            }

            EventServiceRemoteAPI evService =
                Proxy.getEventInstance();            
            // The query runs before the rows are cleared, so a failed query leaves the old rows in
            // place.
            Vector v = evService.queryUnacknowledgedEvents();

            Iterator it = v.iterator();
            
            data.removeAllElements();

            while (it.hasNext())
            {
                Event ev = (Event) it.next();
                
                // Check if it should be filtered.
                //
                if (null != filter && !ev.getType().equals(filter))
                {
                    continue;
                }
                
                TableInfo info = new TableInfo(false, ev);
                data.add(info);
                // restore checkbox entry
                int i = info.ev.getEventID();
                // For example, with rows 10 and 11 and only 11 checked, a requery returning 11 and
                // 12 leaves 11 checked, 12 unchecked and 10 gone.
                info.checked = checked.contains(i);
            }

        }
        catch(Exception e)
        {
            MCExceptionHandler.handleException(e);
        }
        // Fired even after an error, so the table redraws with whatever rows the model now holds.
        fireTableDataChanged();
        checked = null;
    }

    /**
     * Mark all of the rows as checked.
     */
    public void selectAll()
    {
        // Only the flags change and no table event is fired; the panel sets the table selection
        // itself.
        Iterator it = data.iterator();
        while (it.hasNext())
        {
            TableInfo info = (TableInfo) it.next();
            info.checked = true;
        }
    }
    
    /**
     * Unmark all of the rows.
     */
    public void unSelectAll()
    {
        Iterator it = data.iterator();
        while (it.hasNext())
        {
            TableInfo info = (TableInfo) it.next();
            info.checked = false;
        }
    }

    public Event getEventAt(int row)
    {
        TableInfo info       = null;
        
        // A negative row skips the lookup and returns null.
        if (row >= 0)
        {
            if (null != sorter)
            {
                // Maps a view row to its data row when sorted; a negative row leaves info null,
                // and no event is returned.
                int viewRow = sorter.getIndex(row);
                info = (TableInfo)data.get(viewRow);
            }
            else
            {
                info = (TableInfo)data.get(row);
            }
        }
        
        return (null != info) ? info.ev : null;
    }
    
    
    /**
     * Make a row checked.
     */
    public void setChecked(int row, boolean b)
    {
        // The bounds check uses the given row before it is mapped through the sorter.
        if (row >= 0 && row < data.size())
        {
            Object p;

            if (sorter != null)
            {
                int viewRow = sorter.getIndex(row);
                p           = data.get(viewRow);
            }
            else
            {
                p = data.get(row);
            }

            TableInfo info = (TableInfo) p;
            info.checked = b;
        }
    }

    /**
     * Print the event IDs of the checked rows to standard output.
     */
    public void doPrintSelectedRows()
    {
        Vector<TableInfo> events = new Vector<TableInfo>();
        Iterator it = data.iterator();
        while (it.hasNext())
        {
            TableInfo info = (TableInfo) it.next();
            if (info.checked)
            {
                // Only rows whose checked flag is set are printed, each with its event ID.
                System.out.println("DEBUG: " + //$NON-NLS-1$
                                   info.ev.getEventID() + " " + //$NON-NLS-1$
                                   info.checked);
                
                events.add(info);
            }
        }
    }

}
