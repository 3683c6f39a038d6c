/*
 * Backs a five-column table of the persistable system event codes in one profile node's profile,
 * each row holding a GUI alert flag and an acknowledgement flag. Rows are kept twice, in data and
 * in dataEditable, and areChecksEditable decides which list serves reads, writes and editability.
 * One shared instance exists, and getInstance reloads it when a different node is passed. Alert
 * changes are pushed into an AuditSysCodesTableModel, so setAuditCodesTableModel must be called
 * before an alert edit, loadDefault or loadAuditCodesOnly. equalizeData and equalizeEditableData
 * copy one list into the other by value.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.SystemEventHandlingPreference;
import com.fendalio.mc.event.SystemEventProfile;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ManageCodesTableModel extends MCSortTableModel
{
    /**
     * Starts false, so the table first shows data with no editable cells.
     */
    boolean areChecksEditable = false;
    
    /**
     * Filled by load in step with data, but with separate SystemCodeInfo objects, so edits here
     * leave data untouched until equalizeData copies them over.
     */
    Vector<SystemCodeInfo> dataEditable = new Vector<SystemCodeInfo>();

    /**
     * Sizes colNames and colTypes, so it must stay equal to the number of column indices below,
     * which run 0 to 4.
     */
    private static final int CNT = 5;
    public static final int EVENT_CODE = 0;
    public static final int SUMMARY = 1;
    public static final int TYPE = 2;
    public static final int GUI_ALERT = 3;
    public static final int ACK_REQUIRED = 4;

    private ProfileTreeNode node = null;
    private String clname = getClass().getName();
    private Logger logger = Logger.getLogger(clname);

    private static ManageCodesTableModel _instance = null;
    
    /**
     * Stays null until setAuditCodesTableModel is called, and the alert path of setValueAt,
     * loadDefault and loadAuditCodesOnly all dereference it.
     */
    private AuditSysCodesTableModel modelAuditCodes;

    /**
     * Singleton. When a different profile node is passed, the same model is reloaded from that
     * node's profile.
     */
    public static ManageCodesTableModel getInstance(ProfileTreeNode node)
    {
        if (null == _instance)
        {
            _instance = new ManageCodesTableModel(node);
            _instance.sorter = new TableSorter(_instance);
        }
        else if (_instance.node != node)
        {
            // Nodes are compared by reference, so passing the same node again keeps the current
            // rows, including any edits held in dataEditable.
            _instance.node = node;
            // Both lists are emptied first because load only appends, and rows from the previous
            // node would otherwise remain.
            _instance.data.removeAllElements();
            _instance.dataEditable.removeAllElements();
            _instance.load();
            _instance.fireTableDataChanged();
        }
        return _instance;
    }

    /**
     * Private so that instances come only from getInstance; the rows are loaded here, before the
     * sorter is attached.
     */
    private ManageCodesTableModel(ProfileTreeNode node)
    {
        this.node = node;
        myInit();
    }

    private void myInit()
    {
        colNames = new String[CNT];
        colTypes = new Class[CNT];

        colNames[EVENT_CODE] = "Event Code";
        colNames[SUMMARY] = "Summary";
        colNames[TYPE] = "Type";
        colNames[GUI_ALERT] = "GUI Alert";
        colNames[ACK_REQUIRED] = "Acknowledgement Required";

        colTypes[EVENT_CODE] = Integer.class;
        colTypes[SUMMARY] = String.class;
        colTypes[TYPE] = String.class;
        colTypes[GUI_ALERT] = Boolean.class;
        colTypes[ACK_REQUIRED] = Boolean.class;

        load();
    }

    /**
     * A cell is editable only in edit mode, only in the two check columns, and only when the row's
     * descriptor allows that preference; for example, a code whose getAlertPreference() is false
     * keeps GUI_ALERT read-only even in edit mode.
     */
    public boolean isCellEditable(int row, int col)
    {
        boolean flag = false;

        if (areChecksEditable)
        {
            if ((col == GUI_ALERT) || (col == ACK_REQUIRED))
            {
                EventDescriptor desc = getEventDescriptorAt(row);
                if (((col == GUI_ALERT) && desc.getAlertPreference())
                        || ((col == ACK_REQUIRED) && desc.getAlertAckPreference()))
                {
                    flag = true;
                }
                else
                {
                    flag = false;
                }
            }
        }

        return flag;
    }

    /**
     * Writes take effect only in edit mode and only for a Boolean value in a check column; any
     * other call leaves the row unchanged.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        SystemCodeInfo info = null;
        if (areChecksEditable)
        {
            info = dataEditable.get(rowIndex);
        }
        else
        {
            // The row is a model row (the TableSorter maps the view row before calling), as in
            // getEventDescriptorAt.
            info = (SystemCodeInfo) data.get(rowIndex);
        }

        if (areChecksEditable
                && (((value instanceof Boolean) && (columnIndex == GUI_ALERT))
                || ((value instanceof Boolean) && (columnIndex == ACK_REQUIRED))))
        {
            if (columnIndex == GUI_ALERT)
            {
                info.alertOn = (Boolean) value;
                // Mirrors the new alert state into the audit model by event code, so both tables
                // show the same value.
                modelAuditCodes.setValueAt(info.eventCode, ((Boolean)value).booleanValue());
            }
            else if (columnIndex == ACK_REQUIRED)
            {
                info.ackOn = (Boolean) value;
            }
        }
    }

    /**
     * Sets alertOn on every row in the active list whose code matches; an absent code changes
     * nothing, and no table event is fired here.
     */
    public void setValueAt(int code, boolean b)
    {
        SystemCodeInfo info = null;

        if (areChecksEditable)
        {
            for (SystemCodeInfo i : dataEditable)
            {
                if (i.eventCode == code)
                {
                    i.alertOn = b;
                }
            }
        }
        else
        {
            for (SystemCodeInfo i : (Vector<SystemCodeInfo>) data)
            {
                if (i.eventCode == code)
                {
                    i.alertOn = b;
                }
            }
        }
    }

    /**
     * The row indexes whichever list edit mode selects; summary and type are not stored in the row
     * but looked up from the descriptor on each call.
     */
    public Object getValueAt(int row, int col)
    {
        SystemCodeInfo info = null;
        if (areChecksEditable)
        {
            info = dataEditable.get(row);
        }
        else
        {
            info = (SystemCodeInfo) data.get(row);
        }

        EventDescriptor desc = MCUtils.getEventDescriptor(info.eventCode);

        switch ( col )
        {
        case EVENT_CODE:
            return new Integer(info.eventCode);
        case SUMMARY:
            return desc.getSummary();
        case TYPE:
            return desc.getType();
        case GUI_ALERT:
            return new Boolean(info.alertOn);
        case ACK_REQUIRED:
            return new Boolean(info.ackOn);
        }

        // Reached only for a column index outside 0 to 4.
        return "ERROR";
    }

    /**
     * Appends one row to each list per preference whose descriptor exists and is marked
     * persistent; codes without a descriptor are logged and reported as an event instead of shown.
     */
    private void load()
    {
        try
        {
            logger.entering(clname, "load");
            logger.fine("Loading system event codes table.");

            MCEventProfile mcep = node.getEventDescriptor();
            SystemEventProfile sep = mcep.getSystemEventProfile();

            Iterator it = sep.prefsIterator();
            while (it.hasNext())
            {
                SystemEventHandlingPreference pref = (SystemEventHandlingPreference) it.next();

                EventDescriptor desc = MCUtils.getEventDescriptor(pref.getEventCode());
                if (desc != null)
                {
                    // Non-persistent codes are skipped, so the row count can be smaller than the
                    // number of preferences.
                    if (desc.getPersist())
                    {
                        data.add(new SystemCodeInfo(pref.getEventCode(), pref.alertCurrent(), pref.ackCurrent()));
                        // A second object with the same values, so the two lists never share rows.
                        dataEditable.add(new SystemCodeInfo(pref.getEventCode(), pref.alertCurrent(), pref.ackCurrent()));
                    }
                }
                else
                {
                    logger.log(Level.WARNING, "Cannot find event code: {0}", pref.getEventCode());

                    // Starts from an empty entry array, then adds the profile name and the missing
                    // code as attributes.
                    XMLEventData eData = new XMLEventData(new XMLEventData.Entry[] { });
                    eData.setAttribute("Profile", node.getProfileName());
                    eData.setAttribute("EventCode", new Integer(pref.getEventCode()).toString());

                    Event ev = new Event(this, EventCodeConstants.EVENT_ID_DOES_NOT_EXIST, new EventSource("MCGUI", this.getClass().getName()), eData,
                            Globals.getLoginPrincipal());
                    MCUtils.throwMCEvent(ev);
                }
            }
            logger.log(Level.FINE, "Number of preferences: {0}", data.size());
        }
        catch (Exception e)
        {
            // Any failure is passed to the handler, and rows added before it stay in both lists.
            MCExceptionHandler.handleException(e);
        }
        finally
        {
            logger.exiting(clname, "load");
        }
    }

    /**
     * Both branches give the same lookup: the descriptor for the code of this row in the active
     * list.
     */
    private EventDescriptor getEventDescriptorAt(int row)
    {
        SystemCodeInfo info;
        if (sorter != null)
        {
            // The row is the same model row that getValueAt and setValueAt use.
            if (areChecksEditable)
            {
                info = dataEditable.get(row);
            }
            else
            {
                info = (SystemCodeInfo) data.get(row);
            }
        }
        else
        {
            if (areChecksEditable)
            {
                info = dataEditable.get(row);
            }
            else
            {
                info = (SystemCodeInfo) data.get(row);
            }
        }
        return MCUtils.getEventDescriptor(info.eventCode);
    }

    /**
     * Resets every row of dataEditable to the defaults of the system event profile fetched through
     * Proxy, and pushes each default alert into the audit model.
     */
    public void loadDefault()
    {
        logger.fine("Loading default system event codes table...");
        try
        {
            SystemEventProfile sep = Proxy.getEventInstance().getSystemEventProfile();
            int row = getRowCount();
            for (int i = 0; i < row; i++)
            {
                // The code is read through getValueAt, which follows the active list, while the
                // write below goes to dataEditable at the same index, so both lists are expected
                // to hold the same codes in the same order.
                int ecode = ((Integer) getValueAt(i, EVENT_CODE)).intValue();
                SystemEventHandlingPreference pref = (SystemEventHandlingPreference) sep.get(ecode);

                SystemCodeInfo info = dataEditable.get(i);

                info.ackOn = pref.ackDefault();
                info.alertOn = pref.alertDefault();
                
                modelAuditCodes.setDefaultValue(ecode, info.alertOn);
            }

            // Both tables are refreshed once after the loop, not per row.
            fireTableDataChanged();
            modelAuditCodes.fireTableDataChanged();
        }
        catch (Exception e)
        {
            MCExceptionHandler.handleException(e);
        }
    }

    /**
     * Resets to defaults only the rows whose code appears in the audit model's list; with audit
     * codes 12 and 40, just those two rows change and all other rows keep their edits.
     */
    public void loadAuditCodesOnly()
    {
        logger.fine("Loading default system event audit codes table...");
        try
        {
            SystemEventProfile sep = Proxy.getEventInstance().getSystemEventProfile();
            Collection<SystemCodeInfo> auditCodes = modelAuditCodes.getAuditCodes();

            for (SystemCodeInfo code : auditCodes)
            {
                // Compares every audit code with every row, so the cost grows with the product of
                // the two list sizes.
                for (SystemCodeInfo info : dataEditable)
                {
                    if (code.eventCode == info.eventCode)
                    {
                        SystemEventHandlingPreference pref = (SystemEventHandlingPreference) sep.get(code.eventCode);
                        info.ackOn = pref.ackDefault();
                        info.alertOn = pref.alertDefault();
                        
                        modelAuditCodes.setDefaultValue(info.eventCode, info.alertOn);
                    }
                }
            }
            fireTableDataChanged();
            modelAuditCodes.fireTableDataChanged();
        }
        catch (Exception e)
        {
            MCExceptionHandler.handleException(e);
        }
    }
    
    //when on, the check box columns can be edited and all reads and
    //writes go to the editable copy of the data
    public void setCheckBoxesEditable(boolean b)
    {
        areChecksEditable = b;
    }

    /**
     * Replaces data with value copies of the edited rows; no table event is fired here, so callers
     * refresh the view themselves.
     */
    public void equalizeData()
    {
        data.removeAllElements();
        Iterator it = dataEditable.iterator();
        while (it.hasNext())
        {
            SystemCodeInfo f = (SystemCodeInfo) it.next();
            data.add(new SystemCodeInfo(f.eventCode, f.alertOn, f.ackOn));
        }
    }

    /**
     * Replaces the working copy with value copies of data, dropping any unsaved edits.
     */
    public void equalizeEditableData()
    {
        dataEditable.removeAllElements();
        Iterator it = data.iterator();
        while (it.hasNext())
        {
            SystemCodeInfo f = (SystemCodeInfo) it.next();
            dataEditable.add(new SystemCodeInfo(f.eventCode, f.alertOn, f.ackOn));
        }
    }
    
    /**
     * Builds a new list from the working copy, holding only codes whose descriptor type is AUDIT
     * and category is SECURITY; the rows are new objects, so changing them leaves this model
     * untouched.
     */
    public Vector<SystemCodeInfo> getAuditCodes()
    {
        Vector<SystemCodeInfo> v = new Vector<SystemCodeInfo>();
        for(SystemCodeInfo i : dataEditable)
        {
            EventDescriptor desc = MCUtils.getEventDescriptor(i.eventCode);
            if(desc.getType().equals("AUDIT") && desc.getCategory().equals("SECURITY"))
            {
                //acknowledgement is always off for security audit codes
                boolean ackOn = false;
                v.add(new SystemCodeInfo(i.eventCode, i.alertOn, ackOn));
            }
        }
        return v;
    }
    
    public void setAuditCodesTableModel(AuditSysCodesTableModel model) {
        modelAuditCodes = model;
    }
}
