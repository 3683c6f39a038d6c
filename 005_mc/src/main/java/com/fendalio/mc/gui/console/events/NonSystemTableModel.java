/*
 * Table model that lists a profile's loggable event codes, with a Notify checkbox column. It keeps
 * two lists: committed rows in data and a working copy in dataEditable. areChecksEditable decides
 * which list getValueAt and setValueAt use, and equalizeData and equalizeEditableData copy one
 * list into the other. Models are cached per event descriptor ID, and a checkbox edit is passed on
 * to the shared audit codes model and ManageCodesPanel.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.CustomEventHandlingPreference;
import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.event.SystemEventHandlingPreference;
import com.fendalio.mc.event.SystemEventProfile;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

public class NonSystemTableModel extends MCSortTableModel {

    /**
     * Replacement to data with which we can support a checkbox.
     */
    protected Vector<EventCodeInfo> dataEditable = new Vector<EventCodeInfo>();

    /**
     * Number of columns; the four index constants below run from 0 to 3.
     */
    private static final int CNT = 4;

    protected ProfileTreeNode node = null;

    /**
     * Column indices. doFinish reads columns 0 and 3 by literal number, so reordering these breaks
     * it.
     */
    public static final int EVENT_CODE = 0;
    public static final int SUMMARY    = 1;
    public static final int TYPE       = 2;
    public static final int EMAIL_NOTIFICATION     = 3;

    // Whether the notify checkboxes are editable
    protected boolean areChecksEditable = false;

    protected String clname = this.getClass().getName();
    protected Logger logger = Logger.getLogger(clname);

    /**
     * Cache of models keyed by descriptor ID. load runs only in the constructor, so a later node
     * with an ID already cached gets the earlier rows unchanged.
     */
    protected static Hashtable<String, NonSystemTableModel> _instances =
        new Hashtable<String, NonSystemTableModel>();

    /**
     * Audit codes model that is shared with the other panels.
     */
    private AuditCodesTableModel modelAuditCodes;

    /**
     * Panel that is shared between the other codes panel.
     */
    private ManageCodesPanel panel;

    /**
     * Returns the model for the given node, one per event descriptor ID.
     */
    public static NonSystemTableModel getInstance(ProfileTreeNode node)
    {
        // The first call for an ID builds and loads a model. Later calls return the cached one and
        // ignore the node passed in.
        String key = node.getEventDescriptor().getID(); 
        NonSystemTableModel _instance = null;
        if (!_instances.containsKey(key))
        {
            _instance = new NonSystemTableModel(node);
            _instances.put(key, _instance);
            return _instance;            
        }
        else
        {
            return _instances.get(key);
        }
    }

    protected NonSystemTableModel(ProfileTreeNode node)
    {
        super();
        myInit(node);
    }

    protected void myInit(ProfileTreeNode node)
    {
        // The node must be set before load, which reads the profile from it.
        this.node = node;

        colNames = new String[CNT];
        colTypes = new Class[CNT];

        colNames[EVENT_CODE] = "Event Code";
        colNames[SUMMARY   ] = "Summary";
        colNames[TYPE      ] = "Type";
        colNames[EMAIL_NOTIFICATION] = "Notify";

        colTypes[EVENT_CODE] = Integer.class;
        colTypes[SUMMARY   ] = String.class;
        colTypes[TYPE      ] = String.class;
        colTypes[EMAIL_NOTIFICATION] = EventCodeInfo.class;

        load();
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        boolean flag = false;

        // Only the Notify column is editable, and only while editing is switched on.
        if (areChecksEditable)
        {
            if ((col == EMAIL_NOTIFICATION))
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
        }

        return flag;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        EventCodeInfo info = null;
        if (areChecksEditable)
        {
            info = dataEditable.get(rowIndex);
        }
        else 
        {
            info = (EventCodeInfo)data.get(rowIndex);
        }

        // Changes happen only while editing is on, for a Boolean value in the Notify column. The
        // change is written to the working row and mirrored to the audit codes model and the
        // panel, so setAuditCodesTableModel and setPanel must have been called first, since both
        // are dereferenced here.
        if (areChecksEditable 
                && (value instanceof Boolean)
                && (columnIndex == EMAIL_NOTIFICATION))
        {
            info.emailOn  = ((Boolean)value);
            modelAuditCodes.setValueAt(info.desc.getEventCode(),
                                       ((Boolean) value).booleanValue());
            panel.setCodeChecked(info.desc.getEventCode(), (Boolean)value);
        }
    }

    /**
     * Reads the committed rows only, so an unsaved checkbox edit is not seen until equalizeData
     * runs. An unknown code gives false.
     */
    public boolean getNotifyChecked(int code)
    {
        for (EventCodeInfo i : (Vector<EventCodeInfo>)data)
        {
            if (i.desc.getEventCode() == code)
            {
                return i.emailOn;
            }
        }

        return false;
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        EventCodeInfo info = null;

        // The same switch as in setValueAt, so the table shows the list that edits go to.
        if (areChecksEditable)
            info = dataEditable.get(row);
        else
            info = (EventCodeInfo)data.get(row);


        switch (col)
        {
        case EVENT_CODE: 
            return new Integer(info.desc.getEventCode());

        case SUMMARY: 
            return info.desc.getSummary();

        case TYPE:
            return info.desc.getType();

        case EMAIL_NOTIFICATION:
            return info;

        default:
            return "TODO";
        }
    }

    /**
     * Walks the system profile's preferences and uses the custom preference for a code when the
     * profile has one, otherwise no email with a default of off. Codes whose descriptor does not
     * persist are dropped. Each row is added to both lists as separate objects, so editing one
     * list does not change the other. An exception is passed to the handler and leaves the rows
     * loaded so far.
     */
    private void load()
    {
        try
        {
            logger.entering(clname, "load");
            logger.fine("Loading custom codes table.");

            MCEventProfile mcep = node.getEventDescriptor();
            CustomEventProfile cep = mcep.getCustomEventProfile();
            // The system profile is fetched from the event service on every load.
            SystemEventProfile sep=Proxy.getEventInstance().getSystemEventProfile();
            SystemEventHandlingPreference spref;
            CustomEventHandlingPreference cpref;

            Iterator it = sep.prefsIterator();
            while (it.hasNext())
            {
                spref = (SystemEventHandlingPreference)it.next();
                int ecode = spref.getEventCode();
                cpref = (CustomEventHandlingPreference)cep.get(ecode);

                // if there is a value, that's the one we're going to use.
                if (null != cpref)
                {
                    EventDescriptor desc = 
                        MCUtils.getEventDescriptor(cpref.getEventCode());

                    // get rid of all non-loggable events
                    if (desc.getPersist())
                    {
                        data.add(new EventCodeInfo(desc,
                                                   cpref.emailPref(),
                                                   cpref.getEmailDefault()));
                        dataEditable.add(new EventCodeInfo(desc,
                                                           cpref.emailPref(),
                                                           cpref.getEmailDefault()));
                    }
                }
                // there's no custom value, so use the default
                else
                {
                    EventDescriptor desc = 
                        MCUtils.getEventDescriptor(spref.getEventCode());

                    // get rid of all non-loggable events
                    if (desc.getPersist())
                    {
                        data.add(new EventCodeInfo(desc, false, false));
                        dataEditable.add(new EventCodeInfo(desc,
                                                           false, false));
                    }
                }
            }
        }
        catch (Exception ex) {
            MCExceptionHandler.handleException(ex);
        }
        finally {
            logger.exiting(clname, "load");
        }
    }

    /**
     * Revert to factory defaults.
     */
    public void loadDefault() {

        try {
            int row = getRowCount();
            // Bounded by getRowCount, but each step reads the working list, so the reset touches
            // only dataEditable until equalizeData commits it.
            for (int i = 0; i < row; i++) {
                EventCodeInfo info = dataEditable.get(i);
                info.emailOn = info.emailDefault;
            }
            fireTableDataChanged();
        } catch (Exception ex) {
            MCExceptionHandler.handleException(ex);
        }
    }

    /**
     * Restore the audited event codes to the previous default values. This method
     * will have no effect on other event codes selected/deselected.
     * 
     * @param auditEventCodes Event codes on the audit tab.
     */
    public void loadAuditCodesOnly(Collection<EventCodeInfo> auditEventCodes) {

        try {
            // Descriptors are matched with equals, and only the matching working rows are reset to
            // their defaults. For example, two audit codes reset only those two rows and leave
            // every other checkbox as the user set it.
            for (EventCodeInfo code : auditEventCodes) {
                for (EventCodeInfo info : dataEditable) {
                    if (code.desc.equals(info.desc)) {
                        info.emailOn = info.emailDefault;
                    }
                }
            }
            fireTableDataChanged();
        } catch (Exception ex) {
            MCExceptionHandler.handleException(ex);
        }
    }

    public void setCheckBoxesEditable(boolean editable)
    {
        areChecksEditable = editable;
    }

    /**
     * Rebuilds the committed rows from the working copy with new EventCodeInfo objects, so later
     * checkbox edits do not alias the committed state.
     */
    public void equalizeData()
    {
        data.removeAllElements();
        Iterator it = dataEditable.iterator();
        EventCodeInfo f;
        while(it.hasNext()){
            f = (EventCodeInfo)it.next();
            data.add(new EventCodeInfo(f.desc, f.emailOn, f.emailDefault));
        }
    }

    /**
     * The reverse copy: unsaved working edits are thrown away and replaced by the committed rows.
     */
    public void equalizeEditableData()
    {
        dataEditable.removeAllElements();
        Iterator it = data.iterator();
        EventCodeInfo f;
        while(it.hasNext()){
            f = (EventCodeInfo)it.next();
            dataEditable.add(new EventCodeInfo(f.desc, f.emailOn, f.emailDefault));
        }
    }

    // Codes 22629 and 22630 are always set in the editable data.
    public void setValueAt(int code, boolean on)
    {
        EventCodeInfo info = null;

        // These two codes always go to the working list, even when editing is off, so they reach
        // the committed rows only through equalizeData. Every row with a matching code is updated,
        // not just the first.
        if ((code == EventCodeConstants.DPN_REACHING_CAPACITY) || (code == EventCodeConstants.DPN_CAPACITY_REACHED)) {
            for (EventCodeInfo i : dataEditable)
            {
                if (i.desc.getEventCode() == code) {
                    i.emailOn = on;
                }
            }
        } else
        if (areChecksEditable) {
            for (EventCodeInfo i : dataEditable)
            {
                if (i.desc.getEventCode() == code)
                {
                    i.emailOn = on;
                }
            }
        } else {
            for (EventCodeInfo i : (Vector<EventCodeInfo>)data)
            {
                if (i.desc.getEventCode() == code)
                {
                    i.emailOn = on;
                }
            }
        }
    }

    /**
     * Setter method for the AuditCodes model.
     * 
     * @param model AuditCodesTableModel
     */
    public void setAuditCodesTableModel(AuditCodesTableModel model) {
        // Must be set before any checkbox edit, which writes through to this model.
        modelAuditCodes = model;
    }

    /**
     * Setter method for the ManageCodesPanel.
     * 
     * @param codesPanel ManageCodesPanel
     */
    public void setPanel(ManageCodesPanel codesPanel) {
        // Must be set before any checkbox edit, which calls setCodeChecked on this panel.
        panel = codesPanel;
    }

}
