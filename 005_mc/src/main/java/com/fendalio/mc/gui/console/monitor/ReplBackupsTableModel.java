/*
 * Sortable table model that shows one AppReplBackup per row in nine columns, whose positions are
 * the public constants. Column types and headers go into arrays indexed by those constants.
 * getValueAt turns each backup's string fields into an Integer, Long, Double or display text, so
 * columns sort by value and not by text. updateData replaces the whole row list and notifies
 * listeners.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCSortTableModel;

import java.util.Calendar;
import java.util.Vector;

public class ReplBackupsTableModel extends MCSortTableModel 
{
	/**
	 * Must equal the number of column constants, because both arrays are sized by it and indexed
	 * by them from 0 to 8.
	 */
	private static final int CNT = 9;
	public static final int NUM = 0;
	public static final int NAME = 1;
	public static final int TIME = 2;
	public static final int EXP_DATE = 3;
	public static final int PLUGIN = 4;
	public static final int RECURRENCE = 5;
	public static final int SIZE = 6;
	public static final int DEST_TYPE = 7;
	public static final int DEST_HOSTNAME = 8;
	
	public static final String NO_END_DATE = "No end date";

	
	public ReplBackupsTableModel()
	{
		// colNames and colTypes are inherited; they must be allocated here, before myInit writes
		// into them.
		colNames = new String[CNT];
		colTypes = new Class[CNT];
		myInit();
	}

	private void myInit()
	{
		colTypes[NAME] = String.class;
		colTypes[NUM] = Integer.class;
		colTypes[PLUGIN] = String.class;
		colTypes[RECURRENCE] = String.class;
		colTypes[EXP_DATE] = String.class;
		// Creation time is kept as raw seconds in a Long so that rows sort numerically.
		colTypes[TIME] = Long.class;
		colTypes[SIZE] = Double.class;
		colTypes[DEST_HOSTNAME] = String.class;
		colTypes[DEST_TYPE] = String.class;
		
		colNames[NAME] = "Name";
		colNames[NUM] = "Number";
		colNames[PLUGIN] = "Plug-in";
		colNames[RECURRENCE] = "Retention";
		colNames[EXP_DATE] = "Expiration";
		colNames[TIME] = "Time (" + MCDateFormat.getClientTimeZone() + ")";
		colNames[SIZE] = "Size";
		colNames[DEST_TYPE] = "Server";
		colNames[DEST_HOSTNAME] = "Hostname";
	}

	/*
	 * Return cell value at row, col
	 */
	public Object getValueAt (int row, int col)
	{

		AppReplBackup n = (AppReplBackup) data.get(row);
		switch (col)
		{
		case NUM :

			// A null or empty label number becomes -1. For example, "" gives -1 and "12" gives 12,
			// while other non-numeric text makes the Integer constructor throw
			// NumberFormatException.
			String num = n.getLabelNum();
			if ((null != num) && (!num.equals("")))
			{
				return new Integer(n.getLabelNum());
			}
			else
			{
				return new Integer("-1");
			}
		case NAME :
			return n.getLabel();

		case TIME :
			// Long.parseLong throws NumberFormatException on null or non-numeric text.
			Long l = Long.parseLong(n.getCreationSeconds());
			return l;
		case EXP_DATE : 
			Calendar cexp = Calendar.getInstance();
			String exp = n.getExpiration();
			// There are three cases. null gives the text "null". "0" gives NO_END_DATE. Any other
			// value is taken as seconds since the epoch and multiplied into milliseconds before
			// formatting, so "86400" becomes 86400000.
			if(null == exp)
				return "null";
			else if(!exp.equals("0"))
			{
				cexp.setTimeInMillis (Long.parseLong(exp) * 1000);
				return MCDateFormat.formatForDisplay(cexp.getTime ());
			}
			else
				return NO_END_DATE;
				
        case PLUGIN:
            return ( (AppReplBackup) data.get (row)).getPIDDescription();
        case RECURRENCE:
            return ( (AppReplBackup) data.get (row)).getScheduleRecurrence().getShortDisplayValue();
		case ReplBackupsTableModel.SIZE :
			String size = n.getTotalBytes();
			// Double.parseDouble throws on null or non-numeric text.
			return Double.parseDouble(size);
		case ReplBackupsTableModel.DEST_TYPE :
			return n.getType ();
		case ReplBackupsTableModel.DEST_HOSTNAME :
			return n.getHostName();
		default :
			return null;

		}
	}

	/**
	 * Replaces the table data with a copy of the given vector.
	 */
	public void updateData(Vector v)
	{
		data.removeAllElements();
		// The shallow clone means that later additions to or removals from v do not change this
		// table's rows, though the elements themselves are shared.
		data = (Vector) v.clone();
		// Tells the attached table and its sorter that any row may have changed.
		fireTableDataChanged();
	}

}
