/*
 * Serves report requests by choosing, from the filter's report type, the table object that reads
 * that report, then passing the call on to it unchanged. The description, row-count and
 * row-reading methods all follow this path. Raw SQL, event-code deletion and SQL execution skip
 * the tables and go straight to the MCDataTap accessor, which every table built here also
 * receives. The TableInfo members throw instead of answering.
 */
package com.fendalio.mc.datatap;

import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.util.DistributedTableDescription;

import java.io.File;
import java.util.ArrayList;

/**
 * The console's reports and raw queries over the server's database: each report type is read
 * through its table class.
 */
public class MCDataTapService extends Service implements MCDataTapServiceAPI
{
	/**
	 * Fetched once when the service is built and then handed to every table object made in
	 * table().
	 */
	private final MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

	public MCDataTapService() throws ServiceException
	{
		super(MCDataTapServiceContext.SERVICE_NAME);
	}

	/**
	 * Four report types come from the table classes' getInstance, and the other three get a new
	 * object on each call. A report type with no case here throws a ServiceException naming the
	 * type.
	 */
	private AbstractMCTable table(DataFilter f) throws ServiceException
	{
		// The server and grid names are looked up again on every call, so each table is given the
		// names current at that moment.
		String mcs = DPNUtils.getRealMCSName(), dpn = DPNUtils.getRealDPNName();
		switch (f.getReportType()) {
		case ACTIVITIES:
			return ActivityTable.getInstance(datatap, mcs, dpn);
		case CLIENTS:
			return ClientViewTable.getInstance(datatap, mcs, dpn);
		case REPL_ACTIVITIES:
			return ReplActivityTable.getInstance(datatap, mcs, dpn);
		case NODE_UTIL:
			return NodeUtilViewTable.getInstance(datatap, mcs, dpn);
		case BACKEND_CAPACITY:
			return new BackendCapacityTable(datatap, mcs, dpn);
		case JAVA:
			return new JavaViewTable(datatap, mcs, dpn);
		case CANNED:
			return new CannedViewTable(datatap, mcs, dpn);
		default:
			throw new ServiceException("No table for report type " + f.getReportType());
		}
	}

	public DistributedTableDescription getTableDescription(DataFilter filterInfo) throws ServiceException
	{
		return table(filterInfo).getTableDescription(filterInfo);
	}

	/**
	 * Runs a report whose output is a single result (Java, capacity) and returns the filter
	 * holding it.
	 */
	public DataFilter executeScript(DataFilter filterInfo) throws ServiceException
	{
		// The row count is thrown away. The caller gets back the same filter object it passed, as
		// it stands after the table has run over it.
		table(filterInfo).getRowCount(filterInfo);
		return filterInfo;
	}

	public DistributedTableDescription getTableColumnDescription(DataFilter filterInfo) throws ServiceException
	{
		return table(filterInfo).getTableColumnDescription(filterInfo);
	}

	/**
	 * @param getFullResultSet ascending order, as the callers pass it
	 */
	public Object getTableRows(int start, int end, int sort, boolean getFullResultSet, DataFilter filterInfo) throws ServiceException
	{
		return table(filterInfo).retrieveRows(start, end, sort, getFullResultSet, filterInfo);
	}

	public Object getTableRows(int sort, boolean getFullResultSet, DataFilter filterInfo) throws ServiceException
	{
		return table(filterInfo).retrieveRows(sort, getFullResultSet, filterInfo);
	}

	public File getTableRowsToFile(int sort, boolean getFullResultSet, DataFilter filterInfo) throws ServiceException
	{
		return table(filterInfo).retrieveRowsToFile(sort, getFullResultSet, filterInfo);
	}

	public int getTableRowCount(DataFilter filterInfo) throws ServiceException
	{
		return table(filterInfo).getRowCount(filterInfo);
	}

	public DataFilter getScriptedRowCount(DataFilter filterInfo) throws ServiceException
	{
		// Identical to executeScript, so both hand back the filter rather than a number.
		return executeScript(filterInfo);
	}

	public ReportData getTableRows(DataFilter filterInfo, Report report) throws ServiceException
	{
		return table(filterInfo).retrieveRows(filterInfo, report);
	}

	public int getRawSQLRowCount(String SQL) throws ServiceException
	{
		// Counts by fetching every row of the query and taking the list's size, so the whole
		// result is loaded into memory to get the count.
		return getRawSQLResults(SQL).size();
	}

	public ArrayList getRawSQLResults(String SQL) throws ServiceException
	{
		try {
			return datatap.getRawSQLResults(SQL);
		} catch (Exception e) {
			// Any exception from the accessor, checked or not, becomes a ServiceException whose
			// message carries the SQL text.
			throw new ServiceException("Query failed: " + SQL, e);
		}
	}

	public void deleteUnackEventCodes(int inboundNumber) throws ServiceException
	{
		datatap.deleteUnackEventCodes(inboundNumber);
	}

	public void executeRawSQL(String SQL) throws ServiceException
	{
		datatap.executeRawSQL(SQL);
	}

	public TableInfo getTableMetaData(String prefixName, boolean includeIdentityField)
	{
		// All three TableInfo members throw UnsupportedOperationException whatever their
		// arguments.
		throw new UnsupportedOperationException("TableInfo holds no entries.");
	}

	public TableInfo setTableData(String tableName, TableInfo tableInfo, boolean commitCommand)
	{
		throw new UnsupportedOperationException("TableInfo holds no entries.");
	}

	public TableInfo getTableData(String tableName, ColumnValueFilterList columnValueFilters, ColumnSortList OrderBySpecifications, int startRowIndex, int endRowIndex)
	{
		throw new UnsupportedOperationException("TableInfo holds no entries.");
	}
}
