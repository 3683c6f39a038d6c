/*
 * Builds a ten-column table model from a TreeMap of AggregateFileStat keyed by suffix, one row per
 * key. The constructor allocates and fills the inherited column arrays, stores each key on its
 * value with setSuffix, and makes a vector of the values the inherited data. getValueAt maps each
 * column to one getter, and getFileCount sums file counts over all rows.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.burm.AggregateFileStat;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.util.MCException;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class HiddenAggFileStatsTableModel extends MCSortTableModel {
	private final static int CNT = 10;
	public static final int SUFFIX = 0;
	public static final int FILE_COUNT = 1;
	public static final int ELAPSED = 2;
	public static final int SIZE = 3;
	public static final int IS_PRESENT = 4;
	public static final int FCACHE = 5;
	public static final int HCACHE = 6;	
	public static final int ATOM_SENT = 7;
	public static final int COMP_SENT = 8;
	public static final int ATOM_COUNT = 9;

	
	public HiddenAggFileStatsTableModel(TreeMap tm) {
		try{
		 	// The inherited arrays must be allocated before myInit fills them by index.
		 	colNames = new String[CNT];
		 	colTypes = new Class[CNT];
			myInit();
	        Vector<AggregateFileStat> v = new Vector<AggregateFileStat>();
	        // Rows come out in the map's key order.
	        Iterator it = tm.keySet().iterator();
	        while (it.hasNext()){
	        	// get the suffix id
	        	String suffix = (String)it.next();
	        	AggregateFileStat fs = (AggregateFileStat)tm.get(suffix);
	            // tm.get returns the map's own value object, so setSuffix changes the instance
	            // shared by the map and this model.
	            fs.setSuffix(suffix);
	        	v.add(fs);	        	
	        }
	        data = v;   
		} catch (Exception e) {
	       MCException.logException(e);
		}
	}
	private void myInit() {
		colTypes[SUFFIX] = String.class;
		colTypes[FILE_COUNT] = Double.class;
		colTypes[ELAPSED] = Double.class;
		colTypes[SIZE] = Double.class;
		colTypes[FCACHE] = Double.class;
		colTypes[HCACHE] = Double.class;
		colTypes[IS_PRESENT] = Double.class;

		colTypes[ATOM_SENT] = Double.class;
		colTypes[COMP_SENT] = Double.class;
		
		colTypes[ATOM_COUNT] = Double.class;

		// Each name holds one newline; one-word names start with a space line, so every header has
		// the same two-part form.
		colNames[SUFFIX] = " \nsuffix";
		colNames[FILE_COUNT] = "file\ncount";
		colNames[ELAPSED] = "elapsed\nseconds";
		colNames[SIZE] = " \nsize";

		colNames[FCACHE] = " \nfcache";
		colNames[HCACHE] = " \nhcache";

		colNames[IS_PRESENT] = "is\npresent";

		colNames[ATOM_SENT] = "atom\nsent";
		colNames[COMP_SENT] = "comp\nsent";
		colNames[ATOM_COUNT] = "atom\ncount";
	}
	
	
	/**
	 * Get the value shown in a cell
	 * @param row the current row
	 * @param col the current column
	 * @return the cell value
	 */
	public Object getValueAt(int row, int col) {
		// Any exception, such as a row out of range or a value that is not an AggregateFileStat,
		// is logged and the cell shows the string Error; a column outside the switch gives null.
		try{
			AggregateFileStat f = (AggregateFileStat)data.get(row);
			switch (col){
				case SUFFIX:
					return f.getSuffix();
				case FILE_COUNT:
					return f.getFileCount();					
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
			}
			
			return null;
		} catch (Exception e) {
	       MCException.logException(e);
	       return "Error";
		}
	}
	/**
	 * Sums the file count of every row as a double; an empty model gives 0.
	 */
	public double getFileCount() {
		double cnt = 0;
        Iterator it = data.iterator();
        while (it.hasNext()){
        	AggregateFileStat fs = (AggregateFileStat)it.next();
            cnt+=fs.getFileCount();
        }
		return cnt;
	}
}
