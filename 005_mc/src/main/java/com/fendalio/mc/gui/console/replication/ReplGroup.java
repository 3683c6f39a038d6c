/*
 * Holds the editable state of one replication group in the console, meaning its group descriptor,
 * dataset with filter includes and flags, destination, schedule, retention and members, and turns
 * it into label/value rows for display. getProperties builds a fixed nine-row table of defaults,
 * then overwrites the expiration, filter, membership and options rows from the retention, the
 * dataset's includes, the member list and the dataset's flags. Filter values are read by type
 * through ReplFilterFrame.getFilterValue, and dates use the pattern yyyy-MM-dd HH:mm:ss. Dataset
 * and retention must be set before getProperties is called, because both are dereferenced without
 * null checks.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.cr.RetentionPolicyDescriptor.DurationUnits;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.replication.ReplFilterFrame.Type;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.repl.ReplGroupDescriptor;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.CommonStrings;
import com.fendalio.mc.util.MCException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReplGroup
{  
	private ReplGroupDescriptor group;
	private SnapsetDescriptor dataset;
	private ReplDestServerDescriptor destination;
	private ScheduleDescriptor schedule;
	private RetentionPolicyDescriptor retention;
	/**
	 * Set by the constructor and setter; this class only stores and reports it.
	 */
	private boolean newGroup;
	/**
	 * Starts as an empty list rather than null so getProperties can call isEmpty directly;
	 * setMembers stores the caller's list reference itself.
	 */
	private List<GroupMemberDescriptor> members = new ArrayList<GroupMemberDescriptor>();
	
	public ReplGroup(ReplGroupDescriptor group, boolean newGroup)
	{
		this.group = group;
		this.newGroup = newGroup;
	}

	public ReplGroupDescriptor getGroup()
	{
		return group;
	}

	public void setGroup(ReplGroupDescriptor group)
	{
		this.group = group;
	}

	public SnapsetDescriptor getDataset()
	{
		return dataset;
	}

	public void setDataset(SnapsetDescriptor dataset)
	{
		this.dataset = dataset;
	}

	public boolean isNewGroup()
	{
		return newGroup;
	}

	public void setNewGroup(boolean newGroup)
	{
		this.newGroup = newGroup;
	}

	public List<GroupMemberDescriptor> getMembers()
	{
		return members;
	}

	public void setMembers(List<GroupMemberDescriptor> members)
	{
		this.members = members;
	}
	
	/**
	 * The filter counts as enabled when the dataset has at least one include; with no dataset it
	 * is off.
	 */
	public boolean isFilterEnabled()
	{
		if(dataset != null) return dataset.includes.size() > 0;
		else return false;
	}

	public ReplDestServerDescriptor getDestination()
	{
		return destination;
	}

	public void setDestination(ReplDestServerDescriptor destination)
	{
		this.destination = destination;
	}

	public ScheduleDescriptor getSchedule()
	{
		return schedule;
	}

	public void setSchedule(ScheduleDescriptor schedule)
	{
		this.schedule = schedule;
	}

	public RetentionPolicyDescriptor getRetention()
	{
		return retention;
	}

	public void setRetention(RetentionPolicyDescriptor retention)
	{
		this.retention = retention;
	}

	/**
	 * Returns false only when both the AFTER (from) and BEFORE (to) values are present, both
	 * parse, and from is later than to; a missing or unparsable date passes. For example, a from
	 * value one day after the to value gives false, while the same instant on both sides gives
	 * true. Requires a dataset.
	 */
	public boolean validateFilterDates()
	{
		String to = ReplFilterFrame.getFilterValue(Type.BEFORE, getDataset().includes);
		String from = ReplFilterFrame.getFilterValue(Type.AFTER, getDataset().includes);
		
		// A single bound cannot be out of order, so both must be non-empty before any comparison.
		if(from.length() > 0 && to.length() > 0)
		{
			Date fromDate = formatDate(from);
			Date toDate = formatDate(to);
			
			if(fromDate != null && toDate != null)
			{
				if(fromDate.after(toDate)) return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Rows are addressed by index below: 3 is the filter, 5 the expiration, 7 the membership and 8
	 * the options row, so the row order must stay as written.
	 */
	public String[][] getProperties()
	{
		String arr[][] = 
			new String[][]{{"Name" , group.getName()},
					      {"Disabled", !group.getEnabled() ? "Yes" : "No"},
					      {CommonStrings.ENCRYPTION_LABEL, group.getEncryptionMethod().getName()},
					      {"Filter", "Replicate ALL backups"},
					      {"Destination", getDestination() == null ? "None" : getDestination().getName()},
					      {"Expiration", "Keep current expiration"},
					      {"Schedule", getSchedule() == null ? "None" : getSchedule().getName()},
					      {"Membership" , "All clients will be replicated"},
					      {"More Options", "None"}};
		
		// With override on, the expiration row becomes an HTML block with one line per retention
		// type; the daily to yearly lines use their getters, while the NONE line uses the public
		// duration and unit fields.
		if(retention.getOverride()) 
			arr[5][1] = "<html>" + 
					RetentionTypeEnum.DAILY.getDisplayValue() + ": " + retention.getDailyRetention() + " " + retention.getRetentionUnitDaily().getDisplayString() + "<br>" +
					RetentionTypeEnum.WEEKLY.getDisplayValue() + ": " + retention.getWeeklyRetention() + " " + retention.getRetentionUnitWeekly().getDisplayString() + "<br>" +
					RetentionTypeEnum.MONTHLY.getDisplayValue() + ": " + retention.getMonthlyRetention() + " " + retention.getRetentionUnitMonthly().getDisplayString() + "<br>" + 
					RetentionTypeEnum.YEARLY.getDisplayValue() + ": " + retention.getYearlyRetention() + " " + retention.getRetentionUnitYearly().getDisplayString() + "<br>" +
					RetentionTypeEnum.NONE.getDisplayValue() + ": " + retention.duration + " " + retention.unit.getDisplayString() + "</html>";
		
		// Only the filter parts that are set become lines; if none are, the row keeps its
		// replicate-all default.
		if(isFilterEnabled())
		{
			List<String> list = new ArrayList<String>();
			
			String val = ReplFilterFrame.getFilterValue(Type.RETENTION, getDataset().includes);
			
			if(val != null && val.length() > 0) list.add("Backup Retention Tags: " + val);
			
			val = ReplFilterFrame.getFilterValue(Type.COUNT, getDataset().includes);
			
			if(val != null && val.length() > 0) list.add("Maximum Backups Per Client: " + val);
			
			String within = ReplFilterFrame.getFilterValue(Type.WITHIN, getDataset().includes);
			String before = ReplFilterFrame.getFilterValue(Type.BEFORE, getDataset().includes);
			String after = ReplFilterFrame.getFilterValue(Type.AFTER, getDataset().includes);
	    	
	    	if((within.length() > 0 || before.length() > 0))
	    	{
	    		if(within.length() > 0)
	    		{
		    		String str = "Within last ";
		    		
		    		// The within value is a count and a unit joined by a colon; a count of 3 with
		    		// the weeks display string gives "Within last 3 weeks". Without a colon only
		    		// "Within last " is added, and an unmatched unit leaves just the number.
		    		int index = within.indexOf(":");
					
					if(index > -1)
					{
						str += within.substring(0, index);
						String tag = within.substring(index + 1);
						
						if(tag.equalsIgnoreCase(DurationUnits.DAYS.getDisplayString())) str += " days";
						else if(tag.equalsIgnoreCase(DurationUnits.WEEKS.getDisplayString())) str += " weeks";
						else if(tag.equalsIgnoreCase(DurationUnits.MONTHS.getDisplayString())) str += " months";
						else if(tag.equalsIgnoreCase(DurationUnits.YEARS.getDisplayString())) str += " years";
					}
					
					list.add(str);
	    		}
	    	}
	    	
	    	// parseDate returns null for text it cannot parse, and that null is appended as is.
	    	if(after.length() > 0) list.add("From: " + parseDate(after));
	    	
	    	if(before.length() > 0) list.add("To: " + parseDate(before));
	    	
	    	if(list.size() > 0)
	    	{
		    	StringBuilder sb = new StringBuilder();
				sb.append("<html>");
				
				for(int i = 0; i<list.size(); i++)
				{
					// Lines are joined with <br> and no leading break, inside one html wrapper.
					sb.append(i>0 ? "<br>" : "").append(list.get(i));
				}
				
				sb.append("</html>");
		    	
		    	arr[3][1] = sb.toString();
	    	}
		}
		
		// The membership row changes only when the group does not cover all clients.
		if(!group.isAllClients())
		{
			if(getMembers().isEmpty()) arr[7][1] = "No members";
			else
			{
				String mb = "<html><b></b>";
				
				// At most the first ten members are listed; with 13 members, ten names are
				// followed by "3 more...".
				for(int i = 0; i<getMembers().size() && i < 10; i++)
				{
					GroupMemberDescriptor gmd = getMembers().get(i);
					
					// A member in the root domain "/" with no client name is shown as "/" alone.
					if(gmd.getClientDomain().equals("/") && (gmd.getClientName() == null || gmd.getClientName().isEmpty())) mb += "/<br>";
					else mb += gmd.getFullyQualifiedDisplayName() + "<br>";
				}
				
				if(getMembers().size() > 10) mb += (getMembers().size()-10) + " more...<br>";
		    	mb += " </html>";
		    	
		    	arr[7][1] = mb;
			}
		}
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("<html>");
		
		// Flags with an empty value are skipped, but a null value is kept and printed.
		// Password-type flags always show seven asterisks, whatever the real length. With no flags
		// the row still becomes an empty html block, replacing "None".
		for(SnapFlag sf : getDataset().flags)
		{
			if(sf.value == null || !sf.value.isEmpty())
			{
				sb.append(sf.name).append("=");
				
				if(sf.getType().equals("password")) sb.append("*******");
				else sb.append(sf.value);
				
				sb.append("<br>");
			}
		}
		
		sb.append("</html>");
		
		arr[8][1] = sb.toString();
    	
		return arr;
	}
	
	/**
	 * Reads a stored yyyy-MM-dd HH:mm:ss value and re-renders it with the default time zone's
	 * abbreviation appended; returns null for empty input, or after logging a parse error.
	 */
	private String parseDate(String str)
	{
		if(str != null && str.length() > 0)
		{
			try
			{ 
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        	
				Date date = sdf.parse(str);
	        	
	        	return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz").format(date);
			}
			catch(Exception e)
			{
				MCException.logException(e);
			}
		}
    	
    	return null;
	}
	
	/**
	 * Parses the stored yyyy-MM-dd HH:mm:ss text into a Date; returns null for empty input, or
	 * after logging a parse error.
	 */
	private Date formatDate(String str)
	{
		if(str != null && str.length() > 0)
		{
			try
			{ 
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        	
	        	return sdf.parse(str);
			}
			catch(Exception e)
			{
				MCException.logException(e);
			}
		}
    	
    	return null;
	}
}
