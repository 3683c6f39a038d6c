/*
 * Holds one GroupStatistics per group and presents each as a ten-column row for the group monitor
 * card. populateCells clears the rows and resets the sorter's indexes. It then fetches a fresh
 * Hashtable from the remote service obtained through Proxy and fires a full data change. abort,
 * getObjectAt and getGIDAtRow take a row from the card and translate it through the sorter given
 * by setSorter before indexing data. abort starts a background cancel, and getState maps a clicked
 * count column to a state string for drill-down.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.burm.BackupRestoreManagerServiceRemoteAPI;
import com.fendalio.mc.burm.GroupStatistics;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.wo.WOStatus;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class GroupMonitorSummaryTableModel extends AbstractTableModel{
	String queuedToolTip =	"Total time all activities for this group spent in queued state.";
	String activeToolTip = 	"Total time all activities for this group spent in active state.";
	
	/**
	 * Column indexes shared with GroupMonitorCard, which uses them to group headers and assign
	 * renderers; they must stay in step with colNames, colTypes, toolTipStr and the switch in
	 * getValueAt.
	 */
	public static final int NAME = 0;
	public static final int START_TIME = 1;
	public static final int TOTAL_JOBS = 2;
	public static final int WAITING = 3;
	public static final int ACTIVE = 4;
	public static final int SUCCESS = 5;
	public static final int ABORTED = 6;
	public static final int FAIL = 7;
	public static final int TIME_QUEUED = 8;
	public static final int TIME_TO_COMPLETE = 9;
    
    /**
     * Indexed by column number; only TIME_QUEUED and TIME_TO_COMPLETE carry a tip, the other
     * columns get empty strings.
     */
    String [] toolTipStr ={
  			  "",
  			  "",
  			  "",
  			  "",
  			  "",
  			  "",
  			  "",
  			  "",
  			queuedToolTip,
  			activeToolTip};
	

	private TableSorter sorter = null;

	private final static int CNT = 10;
	private final String[] colNames = new String[CNT];
	/**
	 * colTypes is static and therefore shared by all instances; each constructor writes the same
	 * values into it again through myInit.
	 */
	private static Class[] colTypes = new Class[CNT];

	private Vector<GroupStatistics> data; 
	private String clname = this.getClass().getName();
	private Logger logger = Logger.getLogger(clname);
	
	  public GroupMonitorSummaryTableModel() {
			data = new Vector<GroupStatistics>();
			myInit();
	  }
     
	private void myInit(){
		colNames[NAME] = "Group";
		colNames[START_TIME] = "Start Time";
		colNames[TOTAL_JOBS] = "Total";
		colNames[WAITING] = "Queued";
		colNames[ACTIVE] = "Active";	

		colNames[ABORTED] = "Canceled";		
		colNames[SUCCESS] = "Succeeded";
		colNames[FAIL] = "Failed";
		colNames[TIME_TO_COMPLETE]= "Time Active";
		colNames[TIME_QUEUED] = "Time Queued";
		colTypes[NAME] = String.class;

		colTypes[TOTAL_JOBS] = Integer.class;
		colTypes[WAITING] = Integer.class;
		colTypes[ACTIVE] = Integer.class;
		
		colTypes[ABORTED] = Integer.class;	
		colTypes[SUCCESS] = Integer.class;
		colTypes[FAIL] = Integer.class;
		colTypes[TIME_TO_COMPLETE] = String.class;
		colTypes[TIME_QUEUED] = String.class;			
		
		colTypes[START_TIME] = Date.class; 
	}
		/**
	 * Get the value shown in a cell
	 * @param row the current row
	 * @param col the current column
	 * @return the cell value
	 */
	public Object getValueAt(int row, int col) {
		// row is already a model index here. Counts are returned boxed so they match the Integer
		// column class.
		GroupStatistics r = data.get(row);
		switch (col) {
			case NAME:
				return r.groupName;
			case START_TIME:
				return r.startTime;	
			case TOTAL_JOBS:
				return Integer.valueOf(Integer.toString(r.count));
			case WAITING:
				return Integer.valueOf(Integer.toString(r.waiting));
			case ACTIVE:
				return Integer.valueOf(Integer.toString(r.active));
			case SUCCESS:
				return Integer.valueOf(Integer.toString(r.completed_success));
			case ABORTED:
				return Integer.valueOf(Integer.toString(r.completed_aborted));
			case FAIL:
				return Integer.valueOf(Integer.toString(r.completed_fail));
			case TIME_QUEUED :
				return formatTime(r.timeQueued);
			case TIME_TO_COMPLETE:
				return formatTime(r.timeActive);
			default:
				return null;
		}
	}
	
	/**
	 * Splits a millisecond total into hours, minutes and seconds, dropping fractions. For example,
	 * 3725000 ms gives 3725 s, then 3725/3600 = 1 h, (3725/60)%60 = 2 m and 3725%60 = 5 s,
	 * formatted as 01h:02m:05s.
	 */
	static  public String formatTime(long d){
		int numInt = 0;
		Integer accum = new Integer(0);
	    int hours = 60 * 60 ;
		int sixty = 60;
		double seconds=0;
		// Hours are not wrapped at 24, so 50 hours shows as 50h rather than rolling over.
		MessageFormat mf = new MessageFormat("{0,number,00}h:{1,number,00}m:{2,number,00}s");
		long milli_seconds = d;
		int one_thousand = 1000;
		seconds = (double) milli_seconds/one_thousand;
		numInt = (int)seconds;
		Object[] vars = {
			       new Integer( numInt / hours ),
			       new Integer( (numInt / sixty ) % sixty),
			       new Integer( numInt % sixty )   
		      };
	    return mf.format(vars);	
	}
	
	/**
	 * Get the number of rows
	 * @return the number of rows
	 */
	public int getRowCount() {
		return data.size();
	}

	/** Indicates the object type of a cell. */
	public Class<?> getColumnClass(int col) { return colTypes[col]; };

	/**
	 * Get the number of columns
	 * @return the number of columns
	 */
	public int getColumnCount() {
		return colNames.length;
	}
	/** Get the label of a column. */
	public String getColumnName(int col) { return colNames[col]; };
	
	/**
	 * Column most recently passed to isCellEditable; starts at 0, the name column.
	 */
	private int currentCell = 0;
	
	public int getSelectedCell() {
		return currentCell;
	}

     
	/**
	 * Indicates a cell is non-editable.
	 * @return a boolean
	 */
	public boolean isCellEditable(int row, int col) {
		// Records the queried column as a side effect so that the card's double-click handler can
		// read it through getSelectedCell.
		currentCell  = col;
		return false;
	}

	/**
	 * Returns the service's Hashtable of GroupStatistics keyed by string, or null after logging if
	 * the call throws.
	 */
	public static Hashtable accrueStatistics(String domain, BackupRestoreManagerServiceRemoteAPI burmService) {
		try {
		  return burmService.accrueGroupStatistics(domain);
		} catch (Exception e) {
	       MCException.logException(e);
	       return null;
		}
	}
	
	public void populateCells() {
		logger.entering(clname , "refresh");
		try{
			// Rows are emptied before the remote call. If the fetch or the loop throws, the
			// handler runs and fireTableDataChanged is not reached.
			if (null != data) {
				data.removeAllElements();
			} else {
				data = new Vector<GroupStatistics>();
			}
			if (null != sorter) {
				sorter.reallocateIndexes();
			}
			// run statistics
			Hashtable groups = accrueStatistics(MCGlobals.getDomainName(), Proxy.getBackupRestoreManagerInstance());
		    // Row order follows the Hashtable's enumeration until the user sorts; the keys are
		    // only used to look up values.
		    for(Enumeration enumeration = groups.keys(); enumeration.hasMoreElements();){
	        	String key = (String)enumeration.nextElement();
	        	data.add((GroupStatistics)groups.get(key));     	
	        }
			fireTableDataChanged();
	    
		} catch (Exception e) {
	       MCExceptionHandler.handleException(e);
		}
		logger.exiting(clname , "refresh");
	}

	/**
	 * Completion is tested before activation, and activation before queuing. A work order with
	 * both a completed and a queued date therefore counts as completed, and one with none of the
	 * three stays WO_UNDEFINED.
	 */
	public static int getQueueState(WOStatus wo) {
		int state = WOConstants.WO_UNDEFINED; 
		if (null != wo.completed) {
			// completed
			state = WOConstants.WO_COMPLETED;
		} else if (null != wo.getActivatedDate()) {
			// active
			state = WOConstants.WO_ACTIVE;
		} else if (null != wo.queued) {
			// waiting
			state = WOConstants.WO_QUEUED;
		}
		return state;
	}

	// row as selected in the sorted table
	public Vector abort(int row) {
		Vector<String> v = new Vector<String>();
		Vector<String>  wids = new Vector<String>();
		GroupStatistics r;
		if (sorter != null) {
			// The sorter's getIndex result, not the raw row, is used as the index into data.
			int viewRow = sorter.getIndex(row);
			r = data.get(viewRow);
		} else {
			r = data.get(row);
		}
		
		try{
			// The remote cancel runs on a SwingWorker, away from the calling thread. The messages
			// below are added as soon as it starts and do not reflect whether cancelGroupBackup
			// succeeded.
			AbortGroupRequestTask groupAbortTask = new AbortGroupRequestTask(r.WID);
			groupAbortTask.execute();
			v.add("Cancel initiated for group '" + r.groupName + "'");
			v.add("All waiting and active jobs for the group will be canceled.");
			v.add("Any jobs yet to be queued for the group will also be canceled.");			
		} catch (Exception e) {
			MCExceptionHandler.handleException(e);				
		}
		return v;
	}

	public void setSorter(TableSorter sorter) {
		this.sorter = sorter;
	}

	public String getGIDAtRow(int row) {
		GroupStatistics n;
		if (sorter != null) {
			int viewRow = sorter.getIndex(row);
			n = data.get(viewRow);
		} else {
			n = data.get(row);
		}
		return n.GID;
	}

	public Object getObjectAt(int row) {
		GroupStatistics n;
		if (sorter != null) {
			int viewRow = sorter.getIndex(row);
			n = data.get(viewRow);
		} else {
			n = data.get(row);
		}
		return n;		
	}
	
	/**
	 * Maps a clicked column to a state name from ActiveSessionTableModel.states, keyed by the
	 * state constant's decimal string. WAITING maps to queued and ACTIVE to active, the three
	 * outcome columns all map to completed, and any other column gives null.
	 */
	public String getState(int col) {
		String strState = null;
		
		if (col  == ACTIVE) {
			Integer state  =  new Integer(WOConstants.WO_ACTIVE);
			strState = ActiveSessionTableModel.states.get(state.toString());
		} else if (col == WAITING) {
			Integer state  =  new Integer(WOConstants.WO_QUEUED);
			strState = ActiveSessionTableModel.states.get(state.toString());			
		} else if (col == SUCCESS || col == ABORTED || col == FAIL) {
			Integer state  =  new Integer(WOConstants.WO_COMPLETED);
			strState = ActiveSessionTableModel.states.get(state.toString());
		}

		return strState;
	}
	
	/**
	 * Carries the group's WID into the background call.
	 */
	private class AbortGroupRequestTask extends SwingWorker {
		private String wid;

		public AbortGroupRequestTask(String WID) {
			this.wid = WID;
		}

		protected Boolean doInBackground() throws Exception {
			boolean bStatus = false;
			try {
					// Any exception is logged and the task returns false; done does nothing with
					// the result.
					bStatus = Proxy.getWOSchedulingInstance().cancelGroupBackup(wid);
			} catch (Exception e) {
				MCException.logException(e);
			}
			return bStatus;
		}

		protected void done() {
		}
	}
}
