package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.datadomain.DdrSnmpTrap;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.util.Collection;
import java.util.Hashtable;

/**
 * Read-only list of the Data Domain SNMP traps known to the service, one row each.
 */
public class DdrEventsTableModel extends MCSortTableModel {
	private static final int CNT = 3;

	public static final int NAME = 0;
	public static final int TYPE = 1;
	public static final int CODE = 2;
	
	public DdrEventsTableModel() {
		
		// Arrays sized by CNT, so a new column needs CNT raised as well as an index constant.
		colNames = new String[CNT]; // these are defined in the super class
		colTypes = new Class[CNT];
		
		myInit();
	}
	
	private void myInit ( ) {
		
		//-- build the cols array here, we can add as many cols as we want here.
		colTypes[CODE] = Integer.class;
		colTypes[NAME] = String.class;
		colTypes[TYPE] = String.class;
		
		colNames[CODE] = "Event Code"; 
		colNames[NAME] = "SNMP Trap Name";
		colNames[TYPE] = "Type";
		
		populateTable();	
	}

	

	public Object getValueAt(int row, int col) {
		DdrSnmpTrap n = (DdrSnmpTrap) data.get(row);
		Object res = null; 
		
		switch(col) {
			case CODE:
				res = n.getEventCode();
				break;
			case NAME:
				res = n.getName();
				break;
			case TYPE:
				res = n.getType();
				break;
			default:
				break;
		}
		
		return res;
	}

	/**
	 * Row order follows Hashtable iteration and is not fixed. If the fetch fails the table stays
	 * empty and the failure is only logged.
	 */
	private void populateTable ( ) {
		
		try {
			//-- read the SNMP traps from the service side
			Hashtable<String,DdrSnmpTrap> ht = Proxy.getEventInstance().getDdTrapHTable();
			Collection<DdrSnmpTrap> values = ht.values();
			data.addAll(values);
		} catch (Exception e) { MCException.logException(e); }

	}
}
