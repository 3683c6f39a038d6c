/*
 * Builds a one-cell backend capacity report by running an external command and reading a byte
 * count from its output. The command is the configured command line plus one --include argument
 * per target in the filter. getRowCount runs it, formats the count together with the filter's
 * domain and client lists, and stores that text or an error message in the filter as a 1x1 result.
 * The table descriptions expose a single String column.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.ByteUtils;
import com.fendalio.mc.util.DistributedTableDescription;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Report to display backend capacity for a selection of domains and/or clients
 */
public class BackendCapacityTable extends AbstractMCTable
{
	private Logger log = Logger.getLogger(this.getClass().getName());

	public BackendCapacityTable(MCDataTap dataTap, String mcsName, String dpnName)
	{
		super(dataTap, mcsName, dpnName);
		this.reportType = ReportType.BACKEND_CAPACITY;
	}

	@Override
	public DistributedTableDescription getTableColumnDescription(DataFilter filterInfo)
	{
		// Shares the column layout with getTableDescription but reports zero rows instead of one.
		return getTableDescription(0, filterInfo);
	}

	@Override
	public DistributedTableDescription getTableDescription(DataFilter filterInfo)
	{
		int rowCount = 1;
		return getTableDescription(rowCount, filterInfo);
	}

	private DistributedTableDescription getTableDescription(int rowCount, DataFilter filterInfo)
	{
		ArrayList<MCColumn> alColumns = getColumns(filterInfo);
		// Caches the columns in the inherited arrColumns field on every call, so both description
		// methods refresh it.
		this.arrColumns = alColumns.toArray(EMPTY_MCCOLUMN_ARRAY);
		return new DistributedTableDescription(this.arrColumns, rowCount);
	}

	@Override
	public ReportData retrieveRows(DataFilter filterInfo, Report report)
	{
		return null;
	}

	@Override
	public int getRowCount(DataFilter filterInfo)
	{
		ExecuteCommand ec = new ExecuteCommand(this.getClass().getName());
		Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/rpt");
		int timeoutHours = prefs.getInt("backendCapacityTimeoutHours", 48);
		// Multiplied in int arithmetic, so the product fits only for up to 596 hours; the default
		// 48 gives 172,800,000 ms.
		int timeoutMs = timeoutHours * 60 * 60 * 1000;
		Vector<String> cmd = getCommand(filterInfo);
		// The single cell receives the success text or one of the failure messages, so the filter
		// always gets a result.
		String[][] result = new String[1][1];
		try
		{
			long startTime = System.currentTimeMillis();
			CommandResults cr = ec.exec(cmd, timeoutMs);
			long elapsedTime = System.currentTimeMillis() - startTime;
			this.log.fine("script exec: " + String.join(" ", cmd) + " elapsed time: " + elapsedTime + "ms");
			if (cr.getRc() != 0)
			{
				String stderr = "";
				// A null or empty stderr leaves the message ending in an empty "stderr: " suffix.
				if (null != cr.getStderr() && 0 < cr.getStderr().length())
				{
					stderr = cr.getStderr();
				}
				result[0][0] = "Unexpected failure running Backend Capacity Report.  Return code: " + cr.getRc() + " stderr: " + stderr;
			}
			else
			{
				// pick the bytessent attribute out of the report output
				Pattern pattern = Pattern.compile("bytessent=\"(\\d+)\"");
				Matcher matcher = pattern.matcher(cr.getStdout());
				// Only the first bytessent attribute in stdout is used; any later ones are
				// ignored.
				if (matcher.find())
				{
					String resultInBytes = matcher.group(1);
					result[0][0] = getDisplayText(filterInfo, resultInBytes);
				}
				else
				{
					result[0][0] = "Unable to retrieve the expected result.";
				}
			}
		}
		catch (Exception e)
		{
			MCException.logException(e);
			// A digit string too long for a long makes Long.valueOf in getDisplayText throw, and
			// that also lands here.
			result[0][0] = "Unexpected failure running Backend Capacity Report.  Error: " + e.getMessage();
		}
		filterInfo.setResult(result);
		// The count is always 1 because the whole report is one cell, whether the command
		// succeeded or not.
		return 1;
	}

	@Override
	protected ArrayList<MCColumn> getColumns(DataFilter filterInfo)
	{
		ArrayList<MCColumn> alColumns = new ArrayList<MCColumn>();
		alColumns.add(new MCColumn("report output", this.reportType.getName(), String.class));
		return alColumns;
	}

	private Vector<String> getCommand(DataFilter filterInfo)
	{
		Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/rpt");
		// the configured command split on white space, as Runtime.exec splits a command line; each target is one argument
		Vector<String> cmd = new Vector<String>(Arrays.asList(prefs.get("backendCapacityCmd", "/usr/local/fendalio/bin/backendreport").trim().split("\\s+")));
		// The filter must be a BackendCapacityFilter, and this call sits outside getRowCount's try
		// block.
		for (String target : ((BackendCapacityFilter)filterInfo).getIncludeList())
		{
			cmd.add("--include=" + target);
		}

		return cmd;
	}

	private String getDisplayText(DataFilter filterInfo, String resultInBytes)
	{
		StringBuilder cmd = new StringBuilder();
		cmd.append("Backend Capacity Used: ");
		// Only the exact string "1" takes the singular form, and "0" goes through formatUnits.
		if (resultInBytes.equals("1"))
		{
			cmd.append(resultInBytes + " byte");
		}
		else
		{
			cmd.append(ByteUtils.formatUnits(Long.valueOf(resultInBytes)));
		}
		ArrayList<String> arrDomains = ((BackendCapacityFilter)filterInfo).getDomains();
		// A null or empty list skips its heading, so with both lists empty the text is just the
		// capacity line.
		if (null != arrDomains && 0 < arrDomains.size())
		{
			cmd.append("\n\nDomains:");
			for (String domain : arrDomains)
			{
				cmd.append("\n  " + domain);
			}
		}
		ArrayList<String> arrClients = ((BackendCapacityFilter)filterInfo).getClients();
		if (null != arrClients && 0 < arrClients.size())
		{
			cmd.append("\n\nClients:");
			for (String client : arrClients)
			{
				cmd.append("\n  " + client);
			}
		}

		return cmd.toString();
	}

}
