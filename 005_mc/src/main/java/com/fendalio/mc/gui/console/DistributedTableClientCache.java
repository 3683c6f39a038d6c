package com.fendalio.mc.gui.console;

import com.fendalio.mc.util.DistributedTableDescription;

/**
 * DistributedTableClientCache is primarily intended to be used by JTables and such components whose
 * data model is large and distributed remotely on another server. Rows are fetched in chunks from the
 * remote data source and kept in a fixed-size ring buffer. Keep in mind this class currently does not
 * account for rows being deleted or inserted into a model whose data is being cached still at this point.
 */
public class DistributedTableClientCache {

	private int maximumCacheSize = -1;
	private int chunkSize = -1;
	private Object[] data = null;
	private int[] rowIndexLookup = null;
	private int writePositionIndex = 0;
	private DistributedTableDataSource tableDataSource = null;
	private int toIndex = -1;
	private int fromIndex = -1;

	private int lastRequiredFetchRowIndex = 0; // ensureRowCached
	private int tableIndex = -1;
	private int lastRowAccess = 0;
	private int i = 0;
	private DistributedTableDescription tableDescription = null;

	/**
	 * Constructor for the DistributedTableClientCache object
	 * 
	 * @param chunkSize -
	 *            how much data should be extracted from the distributed table's source.
	 * @param maximumCacheSize -
	 *            the maximum # of rows to store locally in RAM from the server's data model
	 * @param tableDataSource -
	 *            interface which retrieves data from the remote server.
	 * @exception Exception
	 *                if the table description cannot be retrieved
	 */
	public DistributedTableClientCache(int chunkSize, int maximumCacheSize, DistributedTableDataSource tableDataSource)
			throws Exception {
		// The table description is fetched first, so a failing source makes the constructor throw
		// before any buffer is allocated.
		this.tableDataSource = tableDataSource;
		tableDescription = tableDataSource.getTableDescription();

		// Lower bounds: at least 50 rows per chunk and 300 slots in the ring buffer.
		if (chunkSize < 50) {
			chunkSize = 50;
		}

		this.chunkSize = chunkSize;

		if (maximumCacheSize < 300) {
			maximumCacheSize = 300;
		}

		this.maximumCacheSize = maximumCacheSize;

		// A chunk never exceeds the cache, so a single fetch cannot overwrite rows it has just
		// written.
		if (chunkSize > maximumCacheSize) {
			this.chunkSize = maximumCacheSize;
		}

		data = new Object[maximumCacheSize];
		rowIndexLookup = new int[maximumCacheSize];

		// A value of -1 marks an empty slot, since no table row has a negative index.
		for (int i = 0; i < rowIndexLookup.length; i++) {
			rowIndexLookup[i] = -1;
		}
	}

	/**
	 * Return a row's data, fetching it from the data source if it is not cached.
	 * 
	 * @param rowIndex
	 *            The corresponding row in the data model which one wishes to retrieve.
	 * @return row, or an empty array if it could not be cached
	 */
	public Object[] retrieveRowFromCache(int rowIndex) {

		ensureRowCached(rowIndex);

		int indexRow = getIndexOfRowInCache(rowIndex);

		// Returns an empty row rather than null when the row could not be cached.
		if ((indexRow < 0) || (indexRow >= data.length)) {
			return new Object[0];
		}

		return (Object[]) data[indexRow];
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// private methods
	//////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Update the local row cache with chunkSize amount of data from the server's data model.
	 * 
	 * @param rowIndex -
	 *            corresponding row in distributed table's data model
	 */
	private void ensureRowCached(int rowIndex) {

		// not cached
		if (!isRowCached(rowIndex)) {

			// moving forward: read the rows starting at rowIndex
			if (rowIndex >= lastRequiredFetchRowIndex) {
				fromIndex = rowIndex;
				toIndex = rowIndex + chunkSize;

				try {
					if (toIndex > tableDescription.getRowCount()) {
						toIndex = tableDescription.getRowCount();
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				// moving backward: read the rows ending at rowIndex
				fromIndex = rowIndex - chunkSize;

				if (fromIndex < 0) {
					fromIndex = 0;
				}

				toIndex = rowIndex + 1;
			}

			// Fetch errors are rethrown unchecked, so callers of retrieveRowFromCache see a
			// RuntimeException.
			Object[][] rows = (Object[][]) null;

			try {

				rows = tableDataSource.retrieveRows(fromIndex, toIndex);

			} catch (Exception ex) {
				ex.printStackTrace();
				throw new RuntimeException("Problem occurred retrieving table data \n");
			}

			// Rows are written at the ring position, which wraps to 0 after the last slot,
			// overwriting the oldest rows.
			for (int i = 0; i < rows.length; i++) {
				data[writePositionIndex] = rows[i];
				tableIndex = fromIndex + i;

				rowIndexLookup[writePositionIndex] = tableIndex;

				if (writePositionIndex == (maximumCacheSize - 1)) {
					writePositionIndex = 0;
				} else {
					writePositionIndex++;
				}

				lastRequiredFetchRowIndex = rowIndex;
			}
		}
	}

	/**
	 * Determine if a corresponding row in the distributed table's data model is stored in the local
	 * cache.
	 * 
	 * @param rowIndexInTable
	 *            row index in the table's data model
	 * @return true if the row is cached
	 */
	private boolean isRowCached(int rowIndexInTable) {
		return (getIndexOfRowInCache(rowIndexInTable) >= 0);
	}

	/**
	 * Get the internal index for cache lookup of row data.
	 * 
	 * @param rowIndex -
	 *            corresponding row index in table
	 * @return int
	 */
	private int getIndexOfRowInCache(int rowIndex) {

		// try to efficiently find it
		for (i = lastRowAccess; i < rowIndexLookup.length; i++) {

			if (rowIndexLookup[i] == rowIndex) {
				lastRowAccess = i;
				return i;
			}
		}

		// search back from begin of the cache index to previous
		for (i = 0; i < lastRowAccess; i++) {
			if (rowIndexLookup[i] == rowIndex) {
				lastRowAccess = i;
				return i;
			}
		}

		return -1;
	}

	/**
	 * Clears all cached rows.
	 */
	public void sortOccurred() {

		for (int i = 0; i < data.length; i++) {
			data[i] = null;
			rowIndexLookup[i] = -1;
		}
	}

	public void setTableDescription(DistributedTableDescription desc) {
		tableDescription = desc;
	}

	/**
	 * Drops every cached row and does not apply the 300-row minimum. chunkSize is not reclamped
	 * against the new size.
	 */
	public void setMax(int max) {
		this.maximumCacheSize = max;

		data = new Object[maximumCacheSize];
		rowIndexLookup = new int[maximumCacheSize];
		writePositionIndex = 0;
		lastRowAccess = 0;

		for (int i = 0; i < rowIndexLookup.length; i++) {
			rowIndexLookup[i] = -1;
		}
	}
}
