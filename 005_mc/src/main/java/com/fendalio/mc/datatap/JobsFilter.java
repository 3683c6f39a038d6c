/*
 * Defines the common base for job report filters: the constructor passes the report type and the
 * uuid string up to DataFilter, and the class offers labels and integer codes for job outcome
 * choices plus the date columns a filter may pick. Subclasses must supply setOption to apply a
 * named option.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.rpt.ReportType;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * JobsFilter.java
 *
 * This abstract class defines filtering for jobs.
 *
 */

public abstract class JobsFilter extends DataFilter implements Serializable {

	public static final String ALL_SNAPUPS = "All Backups";
	public static final String ALL_FAILURES = "All Failures";
	public static final String ALL_COMPLETED = "All Completed";
	public static final String PART_REPL_W_EX = "Partial Repl. & Completed w/Exception";

	public static final int I_ALL_FAILURES = -1;
	public static final int I_PART_REPL_W_EX = -2;
	public static final int I_ALL_COMPLETED = 2;

	public String filterDomain = null;

	public JobsFilter(ReportType _midrCat, String _mcs_uuid)
	{
		super(_midrCat, _mcs_uuid);
	}
	
	// Date columns that can be selected; "---" stands for no date column.
	public final static Vector<String> vDateOptions;
	static {
		// Order matters to anyone listing these choices: the four timestamp columns come first and
		// the "---" entry comes last.
		vDateOptions = new Vector<String>() {{
			add("scheduled_start_ts");
			add("scheduled_end_ts");
			add("started_ts");
    			add("completed_ts");
			add("---"); 	
		}};
	}
	
    protected final static Hashtable<String, String> htDateOptions;
    static {
    	// Maps each column name to itself, so a lookup also works as a membership check; "---" has
    	// no entry, so get returns null for it.
    	htDateOptions = new Hashtable<String, String>() {{    		
    		put("scheduled_start_ts","scheduled_start_ts");
    		put("scheduled_end_ts","scheduled_end_ts");
    		put("started_ts","started_ts");
    		put("completed_ts","completed_ts");    		
    	}};
    }

	// Sets a filtering column option.
	@Override
	public abstract void setOption(String name, String value);

}
// End JobsFilter.java
