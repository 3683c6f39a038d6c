/*
 * A table model that shows one VmwareDataStoreDescriptor per row, with columns for a select
 * checkbox, name plus aliases, hosts, type and accessibility. The constructor copies the list into
 * the inherited data vector, but the descriptors themselves are shared. Checkbox edits therefore
 * change the caller's objects, and getChecked reads those flags back. selectAll sets the flag on
 * every row and fires a full table refresh.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.vmware.VmwareDataStoreDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/****************************************************************************
 * This class is for displaying the datastore table
 ****************************************************************************/

public class DatastoreTableModel extends MCSortTableModel {

	/**
	 * This count must match the five column constants, which index 0 to 4.
	 */
	private static final int CNT = 5;
	public static final int CHECK = 0;
	public static final int NAME = 1;
	public static final int HOSTS = 2;
	public static final int TYPE = 3;
	public static final int ACCESSIBLE = 4;
	

	public DatastoreTableModel(ArrayList<VmwareDataStoreDescriptor> lst) {
		super();
		myInit();
		data = new Vector<VmwareDataStoreDescriptor>(lst);
	}

	private void myInit() {
		colNames=new String[CNT];
		colTypes=new Class[CNT];
		
		colNames[CHECK]="Select";
		colNames[NAME]="Name";
		colNames[HOSTS]="Hosts";
		colNames[TYPE]="Type";
		colNames[ACCESSIBLE]="Accessible";
		
		colTypes[CHECK] = Boolean.class;
		// NAME is declared as a list because getValueAt returns the name followed by the aliases.
		colTypes[NAME] = ArrayList.class;
		colTypes[TYPE] = String.class;
		colTypes[HOSTS] = ArrayList.class;
		colTypes[ACCESSIBLE] = Boolean.class;
	}

	@Override
	public Object getValueAt(int row, int col) {
		VmwareDataStoreDescriptor desc = (VmwareDataStoreDescriptor)data.get(row);
		switch(col) {
		case CHECK:
			return desc.getChecked();
		case NAME:
			// For example, name "ds1" with aliases ["a","b"] yields ["ds1","a","b"].
			ArrayList<String> names = new ArrayList<String>();
			names.add(desc.getName());
			names.addAll(desc.getAliases());
			return names;
		case HOSTS:
			return desc.getHosts();
		case TYPE:
			return desc.getType();
		case ACCESSIBLE:
			return desc.getAccessible();
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		if (col==CHECK)
			return true;
		if (col==HOSTS)
			return true;
		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		// Only Boolean values for CHECK are stored; a value for any other column is dropped.
		if (value instanceof Boolean && col==CHECK) {
			VmwareDataStoreDescriptor desc = (VmwareDataStoreDescriptor)data.get(row);
			desc.setChecked((Boolean)value);
		}
	}
	public ArrayList<VmwareDataStoreDescriptor> getChecked() {
		ArrayList<VmwareDataStoreDescriptor> lst = new ArrayList<VmwareDataStoreDescriptor>();
		for (Iterator it = data.iterator(); it.hasNext();) {
			VmwareDataStoreDescriptor d = (VmwareDataStoreDescriptor)it.next();
			if (d.getChecked())
				lst.add(d);
		}
		return lst;
	}
	public List<VmwareDataStoreDescriptor> getAll() {
		return new ArrayList<VmwareDataStoreDescriptor>(data);
	}
	
	public void selectAll(boolean checked) {
		for (int i = 0; i < data.size(); i++) {
			VmwareDataStoreDescriptor vdsd = (VmwareDataStoreDescriptor) data.get(i);
			vdsd.setChecked(checked);
			data.set(i,vdsd);
		}
		fireTableDataChanged();
	}

    @Override
    public Class<?> getColumnClass(int col)
    {
        // with no rows, fall back to the declared column types
        if (data.isEmpty())
            return colTypes[col];
        // With rows present, the column class is the runtime class of row 0's value rather than
        // the declared type.
        return getValueAt(0, col).getClass();
    }
}
