/*
 * Backs a five-column table of security audit event codes, each row showing component, operation,
 * code, summary and an email notification flag. load walks the system event profile's preferences
 * and keeps two separate copies of each qualifying row: data for the active view and dataEditable
 * for edits. The areChecksEditable flag selects which list every read and write uses, and only
 * while it is set can the Notify column be edited. Edits there are mirrored into the linked
 * all-codes model, and equalizeData and equalizeEditableData copy one list over the other.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventHandlingPreference;
import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.event.EventServiceRemoteAPI;
import com.fendalio.mc.event.SystemEventHandlingPreference;
import com.fendalio.mc.event.SystemEventProfile;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class AuditCodesTableModel extends MCSortTableModel 
        {

    /**
     * Holds the same codes in the same order as data but as distinct objects, so a toggle here
     * does not show in data until equalizeData runs.
     */
    protected Vector<EventCodeInfo> dataEditable = new Vector<EventCodeInfo>();

    /**
     * While false, no cell is editable and setValueAt changes nothing.
     */
    protected boolean areChecksEditable = false;

    protected ProfileTreeNode node = null;

    private static final int CNT = 5;

    public static final int OBJ = 0;

    public static final int OP = 1;

    public static final int EVENT_CODE = 2;

    public static final int SUMMARY = 3;

    public static final int EMAIL_NOTIFICATION = 4;
    
    private NonSystemTableModel modelAllCodes;
    
    public AuditCodesTableModel(ProfileTreeNode node, NonSystemTableModel modelAllCodes) {
        super();
        this.modelAllCodes = modelAllCodes;	//keep reference to All Codes table's model so we can update its event handling preference whenever we alter the EH Pfr of this table. See: setValueAt(Object, int, int)
        myInit(node);
    }

    protected void myInit(ProfileTreeNode node) {

        this.node = node;

        // Both arrays are sized by CNT, and the index constants above give each column's position,
        // so a new column needs a new constant and a larger CNT.
        colNames = new String[CNT];
        colTypes = new Class[CNT];
        colNames[EVENT_CODE] = "Event Code";
        colNames[SUMMARY] = "Summary";
        colNames[OBJ] = "Component";
        colNames[OP] = "Operation";
        colNames[EMAIL_NOTIFICATION] = "Notify";
        colTypes[EVENT_CODE] = Integer.class;
        colTypes[SUMMARY] = String.class;
        colTypes[OBJ] = String.class;
        colTypes[OP] = String.class;
        // The Notify column's class is EventCodeInfo and getValueAt returns the whole row object
        // for it, so the renderer or editor receives the row rather than a Boolean.
        colTypes[EMAIL_NOTIFICATION] = EventCodeInfo.class;
        
        load();
    }

    public boolean isCellEditable(int row, int col) {
    	boolean flag = false;
    	if (areChecksEditable){
    		if (col == EMAIL_NOTIFICATION){
    			flag = true;
    		}
    		else{
    			flag = false;
    		}
    	}
        return flag;
    }

    public void setValueAt(Object value, 
                           int rowIndex, 
                           int columnIndex) {
        
        EventCodeInfo info = null;
        
        // rowIndex indexes whichever list the flag selects, the same choice getValueAt makes.
        if (areChecksEditable){
        	info = dataEditable.get(rowIndex);
        }
        else{
        	info = (EventCodeInfo) data.get(rowIndex);
        }
        
        if (areChecksEditable){
	        if (value instanceof Boolean) {
	        	
	            if (columnIndex == EMAIL_NOTIFICATION) {
	                info.emailOn = ((Boolean) value).booleanValue();
	                // Keeps the all-codes model's row for the same event code in step with this
	                // table.
	                modelAllCodes.setValueAt(info.desc.getEventCode(), ((Boolean)value).booleanValue());		//set value on the All Codes table's corresponding entry
	            }
	        }
        }
    }
    
    //sets the email preference of every row with the given event code
    public void setValueAt(int code, boolean b) {
        
        EventCodeInfo info = null;
        
        // Only the list chosen by areChecksEditable changes; the other list keeps its old flags.
        if(areChecksEditable){
	        for(EventCodeInfo i : dataEditable){
	        	if (i.desc.getEventCode() == code){
	        		i.emailOn = b;
	        		}
	        }
        }
        
        else{
	        for(EventCodeInfo i : (Vector<EventCodeInfo>) data){
	        	if (i.desc.getEventCode() == code){
	        		i.emailOn = b;
	        		}
	        }
        }
    }

    public Object getValueAt(int row, int col) {

    	EventCodeInfo info = null;
        
        if (areChecksEditable){
        	info = dataEditable.get(row);
        }
        else{
        	info = (EventCodeInfo) data.get(row);
        }
        
        switch (col) {
        case OBJ:
            return info.getComponent();
        case OP:
            return info.getOperation();
        case EVENT_CODE:
            // Boxed to match the Integer class declared for this column.
            return new Integer(info.desc.getEventCode());
        case SUMMARY:
            return info.desc.getSummary();
        case EMAIL_NOTIFICATION:
            return info;
        default:
            return "TODO";
        }
    }

    private void load() {
        try {

        	MCEventProfile mcep = node.getEventDescriptor();
        	CustomEventProfile cep = mcep.getCustomEventProfile();
        	
        	EventServiceRemoteAPI evService = Proxy.getEventInstance();	//need service to get full list of event code event handling prefs
        	SystemEventProfile sep = evService.getSystemEventProfile();
        	
            // Every system preference is visited, and a custom preference for the same code, when
            // present, supplies the email flags instead of the defaults.
            Iterator it = sep.prefsIterator();
            while (it.hasNext()) {

                SystemEventHandlingPreference spref = (SystemEventHandlingPreference) it
                        .next();
                int ecode = spref.getEventCode();
                
                CustomEventHandlingPreference cpref = (CustomEventHandlingPreference) cep.get(ecode);

            	EventCodeInfo evI = null;
            	String operation = "";
            	String component = "";
            	
                if (null != cpref) {
                	
                	EventDescriptor desc = MCUtils
                    .getEventDescriptor(cpref.getEventCode());
                   
                	if (desc.getType().equals("AUDIT") && desc.getCategory().equals("SECURITY")){
                		component = desc.getComponent().name();
                		operation = desc.getOperation().name();
                	}
                	// A code must be AUDIT, SECURITY and persisted to become a row; for example,
                	// an AUDIT SECURITY code that is not persisted is skipped.
                	if (desc.getType().equals("AUDIT") && desc.getCategory().equals("SECURITY") && desc.getPersist()){	//must be of type AUDIT, Category "SECURITY" and persisted
                		
                    // Two separate objects are built so the editable row and the active row can
                    // hold different flags.
                    evI = new EventCodeInfo(desc, cpref.emailPref(), cpref.getEmailDefault());
                    evI.setOperation(operation);
                	evI.setComponent(component);
                		
                    data.add(evI);

                    evI = new EventCodeInfo(desc, cpref.emailPref(), cpref
                            .getEmailDefault());
                    evI.setOperation(operation);
                    evI.setComponent(component);
                    dataEditable.add(evI);
                	}
                    // Skips the default branch below once a custom preference has been handled,
                    // whether or not a row was added.
                    continue;
                }
                EventDescriptor desc = MCUtils
                    .getEventDescriptor(spref.getEventCode());
                
                if (desc.getType().equals("AUDIT") && desc.getCategory().equals("SECURITY")){
            		component = desc.getComponent().name();
            		operation = desc.getOperation().name();
            	}
                if (desc.getType().equals("AUDIT") && desc.getCategory().equals("SECURITY") && desc.getPersist()){	//must be of type AUDIT, Category "SECURITY" and persisted
            		
                    // With no custom preference both the email flag and its default start off, so
                    // loadDefault also leaves them off.
                    evI = new EventCodeInfo(desc, false, false);
                    evI.setOperation(operation);
                	evI.setComponent(component);
                   
                data.add(evI);
                evI = new EventCodeInfo(desc, false, false);
                evI.setOperation(operation);
                evI.setComponent(component);
                dataEditable.add(evI);
                }
            }

        } catch (Exception e) {
            // Loading stops at the first exception; rows added before it stay in both lists.
            MCException.logException(e);
        }
    }
    
    public void loadDefault() {
        try {
        	//reset the email preference of each editable row to its default
        		
        		int row = getRowCount();
            	
            	for (int i = 0; i < row; i++) {
            		
            		// The loop bound comes from getRowCount while rows are read from dataEditable.
            		EventCodeInfo info = dataEditable.get(i);
            			info.emailOn = info.emailDefault;
            }

            // Tells listeners every row may have changed so the reset flags are redrawn.
            fireTableDataChanged();

        }
        catch (Exception e) {
            MCException.logException(e);
        }

    }
    
   
    //used by audit panel to commit changes
    public Collection<EventCodeInfo> getAuditCodes() {

        // Returns the live list rather than a copy, so changes made through it reach this table.
        return dataEditable;
    }

    public void setCheckBoxesEditable(boolean b) {
			areChecksEditable = b;
    }

    /**
     * Sets the active data the same as the editable data (copies of its entries). Thus the active pfrs == editable
     * pfrs.
     * 
     * When the user checks or unchecks an entry in the audit table, the non-system model will be updated to match
     * the audit table
     */
	public void equalizeData() {
		// New rows carry the descriptor, email flags, component and operation.
		data.removeAllElements();
		// Builds new objects rather than sharing them, so the two lists stay independent after the
		// copy.
		for (EventCodeInfo f: dataEditable){
			EventCodeInfo c = new EventCodeInfo(f.desc, f.emailOn, f.emailDefault);
			c.setOperation(f.getOperation());
			c.setComponent(f.getComponent());
			data.add(c);
		}
	}
	
	public void equalizeEditableData() {
		// Replaces the editable rows with copies of the active ones, discarding any edits not yet
		// copied into data.
		dataEditable.removeAllElements();
		for (EventCodeInfo f: (Vector<EventCodeInfo>) data){
			EventCodeInfo c = new EventCodeInfo(f.desc, f.emailOn, f.emailDefault);
			c.setOperation(f.getOperation());
			c.setComponent(f.getComponent());
			dataEditable.add(c);
		}
	}
}
