/*
 * Serves AppSnapup archive records as eleven table columns, where each index constant fixes both
 * the header text and the value class of its column. The constructor sizes colNames and colTypes
 * to CNT, and myInit fills both arrays by index. getValueAt takes the row's AppSnapup and converts
 * the requested field to the column's declared class, parsing numeric strings and turning
 * expiration seconds into a display date. updateData replaces the row Vector and notifies
 * listeners so the view redraws.
 */
package com.fendalio.mc.gui.console.archive;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCSortTableModel;

import java.util.Calendar;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

public class SRArchiveTableModel extends MCSortTableModel {
	private static final long serialVersionUID = -1778761855730108584L;
	private ButtonGroup group1 = new ButtonGroup();
	/**
	 * Must equal the number of column index constants below (0 through 10), because myInit writes
	 * both arrays by those indexes; a new column needs this count raised.
	 */
	private static final int CNT = 11;
	public static final int LOCATION = 0;
	public static final int NUM = 1;
	public static final int REMOTE_NUM = 2;
	public static final int NAME = 3;
	public static final int TIME = 4;
	public static final int EXP_DATE = 5;
	public static final int PLUGIN = 6;
	public static final int RECURRENCE = 7;
	public static final int SIZE = 8;
	public static final int SERVER = 9;
	public static final int TYPE = 10;

	public static final String NO_END_DATE = "No end date";

	/**
	 * Create model with column names and types
	 */
	public SRArchiveTableModel() {
		super();
		colNames = new String[CNT];
		colTypes = new Class[CNT];
		myInit();
	}

	public void clear() {
		updateData();
	}

	public void updateData() {
		data.removeAllElements();
		fireTableDataChanged();
	}

	public void updateData(Vector v) {
		data.removeAllElements();
		// Vector.clone is shallow, so the model keeps its own list, but the AppSnapup rows are
		// shared with the caller.
		data = (Vector) v.clone();
		fireTableDataChanged();
	}

	private void myInit() {
		colTypes[NAME] = String.class;
		colTypes[NUM] = Integer.class;
		colTypes[REMOTE_NUM] = Integer.class;
		colTypes[PLUGIN] = String.class;
		colTypes[RECURRENCE] = RetentionTags.class;
		colTypes[EXP_DATE] = String.class;
		colTypes[TIME] = Long.class;
		colTypes[SIZE] = Double.class;
		colTypes[SERVER] = String.class;
		colTypes[LOCATION] = String.class;
		colTypes[TYPE] = String.class;

		colNames[NAME] = "Name";
		colNames[NUM] = "Number";
		colNames[REMOTE_NUM] = "src num";
		colNames[PLUGIN] = "Plug-in";
		colNames[RECURRENCE] = "Retention";
		colNames[EXP_DATE] = "Expiration";
		// The time zone is read once when the model is built and stays in the header.
		colNames[TIME] = "Time (" + MCDateFormat.getClientTimeZone() + ")";
		colNames[SIZE] = "Size";
		colNames[SERVER] = "Server";
		colNames[LOCATION] = "Location";
		colNames[TYPE] = "Type";
	}

	/**
	 * Gives the action command of the selected button in group1, or an empty string when none is
	 * selected.
	 */
	public String getSelectedArchiveName() {
		ButtonModel bm = group1.getSelection();
		if (null != bm) {
			return bm.getActionCommand();
		}
		return "";
	}

	public AppSnapup getArchiveNodeAtRow(int row) {
		return (AppSnapup) getObjectAt(row);
	}

	public Object getValueAt(int row, int col) {
		AppSnapup n = (AppSnapup) data.get(row);
		switch (col) {
		case LOCATION: {
			return n.getLocation();
		}
		case NUM: {
			return new Integer(n.getLabelNum());
		}
		case REMOTE_NUM: {
			try {
				// A NumberFormatException here is shown as -1 instead of being passed to the
				// caller.
				return new Integer(n.getRemoteLabelNum());
			} catch (NumberFormatException e) {
				return new Integer(-1);
			}
		}
		case NAME: {
			return n.getLabel();
		}
		case TIME: {
			// No catch here, so a creation time that is not numeric throws NumberFormatException
			// out of getValueAt.
			Long l = Long.parseLong(n.getCreationSeconds());
			return l;
		}
		case EXP_DATE: {
			Calendar cexp = Calendar.getInstance();
			String exp = n.getExpiration();
			// "0" means no end date; any other value is seconds since the epoch, scaled to
			// milliseconds for Calendar, e.g. "60" becomes 60000 ms.
			if (!exp.equals("0")) {
				cexp.setTimeInMillis(Long.parseLong(exp) * 1000);
				return MCDateFormat.formatForDisplay(cexp.getTime());
			} else {
				return NO_END_DATE;
			}
		}
		case PLUGIN: {
			AppSnapup nod = (AppSnapup) data.get(row);
			return nod.getPIDDescription();
		}
		case RECURRENCE: {
			AppSnapup nod = (AppSnapup) data.get(row);
			return nod.getScheduleRecurrence();
		}
		case SIZE: {
			String size = n.getTotalBytes();
			// Parsed to match the Double class that myInit gives SIZE; a non-numeric value throws.
			return Double.parseDouble(size);
		}
		case SERVER: {
			return n.getServerStr();
		}
		case TYPE: {
			return n.getTypeStr();
		}
		}
		// Reached only for a column index outside 0 through 10.
		return null;
	}
}
