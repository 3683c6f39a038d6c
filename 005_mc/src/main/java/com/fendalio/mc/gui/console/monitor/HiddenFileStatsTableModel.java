/*
 * Presents a vector of FileStat entries as a ten-column table, one row per entry. The constructor
 * allocates the inherited colNames and colTypes, fills them in myInit, and keeps a shallow clone
 * of the given vector as data. getValueAt maps each column index to one FileStat getter.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.burm.FileStat;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.util.MCException;

import java.util.Vector;

public class HiddenFileStatsTableModel extends MCSortTableModel {
	private final static int CNT = 10;
	
	/**
	 * Column indexes that must stay in step with the names and types set in myInit and with the
	 * switch in getValueAt.
	 */
	public static final int NAME = 0;
	public static final int ELAPSED = 1;
	public static final int SIZE = 2;
	public static final int IS_PRESENT = 3;
	public static final int FCACHE = 4;
	public static final int HCACHE = 5;
	
	public static final int ATOM_SENT = 6;
	public static final int COMP_SENT = 7;
	public static final int ATOM_COUNT = 8;
	
	public static final int START = 9;
	
	
	public HiddenFileStatsTableModel(Vector v) {
		try{
		 	colNames = new String[CNT];
		 	colTypes = new Class[CNT];
			myInit();
	 		// The clone keeps later additions or removals in the caller's vector out of this
	 		// model, but the FileStat objects themselves stay shared.
	 		data = (Vector) v.clone();  
		} catch (Exception e) {
	       // On failure, including a null vector, the exception is only logged and data is not
	       // assigned here.
	       MCException.logException(e);
		}
	}
	private void myInit() {
		colTypes[NAME] = String.class;
		colTypes[ELAPSED] = Double.class;
		colTypes[SIZE] = Double.class;
		colTypes[FCACHE] = Double.class;
		colTypes[HCACHE] = Double.class;
		colTypes[IS_PRESENT] = Double.class;

		colTypes[ATOM_SENT] = Double.class;
		colTypes[COMP_SENT] = Double.class;
		
		colTypes[ATOM_COUNT] = Double.class;
		colTypes[START] = Double.class;
		

		colNames[NAME] = " \nname";
		colNames[ELAPSED] = "elapsed\nseconds";
		colNames[SIZE] = " \nsize";

		colNames[FCACHE] = " \nfcache";
		colNames[HCACHE] = " \nhcache";

		colNames[IS_PRESENT] = "is\npresent";

		colNames[ATOM_SENT] = "atom\nsent";
		colNames[COMP_SENT] = "comp\nsent";
		colNames[ATOM_COUNT] = "atom\ncount";
		
		// Like the other one-word names, this one starts with a space line so its header has two
		// parts.
		colNames[START] = " \nstart";
	}
	
	
	/**
	 * Get the value shown in a cell
	 * @param row the current row
	 * @param col the current column
	 * @return the cell value
	 */
	public Object getValueAt(int row, int col) {
		// Errors while reading a row, such as an index out of range or a value that is not a
		// FileStat, are logged and the cell shows the string Error; a column outside the switch
		// gives null.
		try{
			FileStat f = (FileStat)data.get(row);
			switch (col){
				case NAME:
					return f.getName();
				case ELAPSED:
					return f.getElapsed();
				case SIZE:
					return f.getSize();
			
				case IS_PRESENT:
					return f.getIsPresent();
	
				case FCACHE:
					return f.getFcache();
				case HCACHE:
					return f.getHcache();

				case ATOM_SENT:
					return f.getAtomSent();
				case COMP_SENT:
					return f.getCompSent();
					
				case ATOM_COUNT:
					return f.getAtomCount();
					
				case START:
					return f.getStart();
			}
			
			return null;
		} catch (Exception e) {
	       MCException.logException(e);
	       return "Error";
		}
	}

}
