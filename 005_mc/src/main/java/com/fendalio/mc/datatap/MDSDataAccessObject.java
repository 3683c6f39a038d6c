/*
 * Serves searches over backup-object metadata held in a PostgreSQL database, through a connection
 * pool owned by a lazily created singleton. Each search's criteria are hashed into a session id
 * that also names a server-side scroll cursor. The cursor's connection and statement, plus a
 * window of already fetched rows, live in a SearchCache kept in a map keyed by that id. Page
 * requests are answered from the window, refilling it synchronously when a page falls outside it
 * and otherwise prefetching around it on a background thread. An hourly cleanup thread,
 * maintenance mode, lost-connection errors and shutdown all close caches. metaDataMutex guards the
 * map and the maintenance flag, while each cache's own mutex guards its window and cursor.
 */
package com.fendalio.mc.datatap;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.MakeviewFileWriter;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCMessageDigest;
import com.fendalio.mc.util.Prefs;
import com.fendalio.mc.util.URLUtils;

import java.net.ConnectException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Logger;

public class MDSDataAccessObject implements MDSDataTap
{
	/**
	 * JDBC driver class handed to the pool and loaded by name in connectToDatabase.
	 */
	protected static final String driverName = "org.postgresql.Driver";

	/**
	 * Created by the first getInstance call and returned by every later one.
	 */
	private static MDSDataAccessObject theInstance = null;

	// objects for database connections and access
	private ConnectionPool connectionPool;
	/**
	 * Guards metadataSearchCaches, maint and the pool setup in connectToDatabase;
	 * SearchCache.mutex is a separate, per-cache lock.
	 */
	private Object metaDataMutex = new Object();
	/**
	 * Open searches keyed by the id from calculateSearchSessionId. It is replaced by a new empty
	 * map on each successful pool setup in connectToDatabase, and stays null if the first setup
	 * fails before reaching that point.
	 */
	private TreeMap<String,SearchCache> metadataSearchCaches;

	private CleanupRunnable cleanupRunnable;
	private Thread resultSetCleanupThread;
	/**
	 * Idle time in milliseconds after which cleanupResultSets drops a cache, converted from an
	 * hours preference; for example, 24 hours gives 86,400,000.
	 */
	private int mdsResultSetSaveMillis;
	/**
	 * Cap on saved caches enforced by saveSearch; zero or a negative value means no cap.
	 */
	private int mdsResultSetSaveMax;

	/**
	 * Host part of every URI built by buildUri.
	 */
	private String mdsHost = null;

	/**
	 * While true, checkMaint makes the public search and count calls fail with a ServiceException;
	 * it is only read or written under metaDataMutex.
	 */
	private boolean maint   = false;
	
	private Logger logger;

	@Override
	public void shutdown()
	{
 		if (resultSetCleanupThread != null)
 		{
 			resultSetCleanupThread.interrupt();
 		}
 		closeAllSearchCaches();
 		if (connectionPool != null)
 		{
 			connectionPool.close();
 		}
	}
	
	@Override
	public void startMaint()
	{
		logger.fine("starting database maintenance");
		synchronized (metaDataMutex)
		{
			maint = true;
		}

		closeAllSearchCaches();
	}
	
	@Override
	public void endMaint()
	{
		logger.fine("ending database maintenance");
		synchronized (metaDataMutex)
		{
			maint = false;
		}
	}
	
	/**
	 * The constructor connects to the database, so the first call does network and database work.
	 */
	public static MDSDataAccessObject getInstance()
	{
		if( theInstance == null )
			theInstance = new MDSDataAccessObject();
		return theInstance;
	}

	/**
	 * Failures are only logged, so an instance without a pool can be returned; connectionPool then
	 * stays null and later calls retry through connectToDatabase. The cleanup thread is started
	 * only here, after that first connect succeeds.
	 */
	private MDSDataAccessObject()
	{
		logger = Logger.getLogger(this.getClass().getName());

		synchronized (metaDataMutex)
		{
			try
			{
				connectToDatabase();
				// 3,600,000 ms is one hour between cleanup passes.
				cleanupRunnable = new CleanupRunnable(3600000);
				resultSetCleanupThread = new Thread(cleanupRunnable);
				resultSetCleanupThread.start();
			}
			catch (Exception e)
			{
				MCException.logException(e);
			}
		}
	}

	@Override
	public ArrayList<BackupObjectMetadata> searchBackupObjects(SearchView sv) throws ServiceException
	{
		checkMaint();

		ArrayList<BackupObjectMetadata> bomArray = new ArrayList<>();
		SearchCache sc;
		synchronized (metaDataMutex)
		{
			sc = metadataSearchCaches.get(sv.getSession());
		}
		if (sc != null)
		{
			synchronized (sc.mutex)
			{
				int startRow = sv.getStartRow();
				int pageSize = sv.getPageSize();
				// Clamped so that a short last page does not count as lying outside the window;
				// for example, startRow 90, pageSize 20 and resultsCount 100 give endFetch 100.
				int endFetch = startRow + pageSize;
				if (endFetch > sc.resultsCount)
				{
					endFetch = sc.resultsCount;
				}

				// if the requested regions of the ResultSet is outside the currently saved blob, fetch the requested rows
				logger.fine("startRow < sc.savedRow = " + (startRow < sc.savedRow) + " endFetch > ( sc.savedRow + sc.savedRows.size() ) = " + (endFetch > sc.savedRow + sc.savedRows.size()));
				// The window holds rows savedRow up to, but not including, savedRow +
				// savedRows.size(). For example, with savedRow 40 and 60 saved rows (rows 40 to
				// 99), a request for startRow 60 and pageSize 20 ends at 80, so it is served from
				// memory and only a background widening is started.
				if((startRow < sc.savedRow) || (endFetch > (sc.savedRow + sc.savedRows.size())))
				{
					fetchBackupObjects(sc, startRow, pageSize);
				}
				else
				{
					// The started thread blocks on sc.mutex, which is held here, so it runs only
					// after this method has copied the page out.
					sc.fetchBackupObjectsInBackground(startRow, pageSize);
				}

				// Rows are read at offset startRow - savedRow within the window, and the loop
				// stops at pageSize rows or at the end of the window, whichever comes first;
				// startRow 60 with savedRow 40 reads indices 20 to 39.
				for( int i = 0; i < pageSize && ( startRow - sc.savedRow + i ) < sc.savedRows.size(); i++ )
				{
					logger.fine("Getting index: " + (startRow - sc.savedRow + i) + " startRow: " + startRow + " sc.savedRow " + sc.savedRow + " i: " + i);
					bomArray.add(sc.savedRows.get(startRow - sc.savedRow + i));
				}
			}

			return bomArray;
		}
		else
		{
			// Reached for ids never created, or already closed, expired, evicted or cleared by
			// maintenance.
			throw new IllegalArgumentException("No search ResultSet found with the specified criteria.");
		}
	}

	@Override
	public void closeBackupObjectsResultSet(SearchView searchView) throws IllegalArgumentException, ServiceException
	{
		checkMaint();
		logger.fine("Closing ResultSet with sessionId: " + searchView.getSession());
		
		SearchCache sc;
		synchronized (metaDataMutex)
		{
			sc = metadataSearchCaches.remove(searchView.getSession());
		}
		if (sc != null)
		{
			sc.close();
			logger.fine("Closed ResultSet with sessionId: " + sc.sessionId);
		}
		else
		{
			throw new IllegalArgumentException("No search ResultSet found with the specified criteria.");
		}
	}

	@Override
	public int countBackupObjects(SearchView searchView) throws ServiceException
	{
		checkMaint();
		logger.fine("Counting results for sessionId: " + searchView.getSession());
		
		SearchCache sc;
		synchronized (metaDataMutex)
		{
			sc = metadataSearchCaches.get(searchView.getSession());
		}
		if (sc != null)
		{
			return sc.resultsCount;
		}
		else
		{
			throw new IllegalArgumentException("No search ResultSet found with the specified criteria.");
		}
	}

	@Override
	public long countTotalBackupObjects() throws ServiceException
	{
		checkMaint();
		// Returns at once when a pool exists; otherwise it builds the pool and checks it is the
		// right database.
		connectToDatabase();

		long count = 0;
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;

		try
		{
			// string holding the actual code to be executed.
			String sql;

			// database connecters
			connection = connectionPool.getConnection();
			statement = connection.createStatement();
			sql = "select value from property_value where property = 'backupobjectscount'";
			resultSet = statement.executeQuery(sql);

			if (resultSet.next())
				count = Integer.parseInt(resultSet.getString(1));

			close(connection, statement, resultSet);
		}
		catch (DatabaseConnectionException e)
		{
			// Closes the pool and every cache, then throws, so the next call reconnects from
			// scratch.
			handleDatabaseConnectionException(e);
		}
		catch (SQLException e)
		{
			MCException.logException(e);
			close(connection, statement, resultSet);
			handleSQLException(e);
		}
		catch (Exception e)
		{
			close(connection, statement, resultSet);
			MCException.logException(e);
		}

		return count;
	}

	@Override
	public int countTotalBackups() throws ServiceException
	{
		checkMaint();
		connectToDatabase();

		int count = 0;
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;

		try
		{
			// string holding the actual code to be executed.
			String sql;

			// database connecters
			connection = connectionPool.getConnection();
			statement = connection.createStatement();
			sql = "select value from property_value where property = 'backupscount'";
			resultSet = statement.executeQuery(sql);

			if (resultSet.next())
				count = Integer.parseInt(resultSet.getString(1));

			close(connection, statement, resultSet);
		}
		catch (DatabaseConnectionException e)
		{
			handleDatabaseConnectionException(e);
		}
		catch (SQLException e)
		{
			MCException.logException(e);
			close(connection, statement, resultSet);
			handleSQLException(e);
		}
		catch (Exception e)
		{
			MCException.logException(e);
			close(connection, statement, resultSet);
		}

		return count;
	}

	@Override
	public void createSearchBackup(String name, long minSize, long maxSize,
            Timestamp minModifiedTime, Timestamp maxModifiedTime,
            String user, String group, String client,
            boolean nameCaseSensitive,
            MakeviewFileWriter fw) throws ServiceException
    {
	    checkMaint();
        connectToDatabase();

        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try
        {
        	// string holding the actual code to be executed.
			StringBuilder sql = new StringBuilder();

			sql.append("select bo.record_id, bo.name, d.name, c.name, b.sequence, b.precmtime");
			sql.append(" from backupobjects as bo");
			sql.append(" join backup_location as bl using (record_id)");
			sql.append(" join backups as b on bl.backup_id = b.backup_id");
			sql.append(" join directories as d using (dir_record_id)");
			sql.append(" JOIN extension as e USING (extension_id)");
			sql.append(" join clients as c on b.client_id = c.client_id").append(' ');
			// Users and groups are joined only when filtered on, because buildBackupMetadataWhere
			// refers to the u and g aliases only in those cases.
			if( user != null && user.length() != 0)
				sql.append("join users as u using (user_id)").append(' ');
			if( group != null && group.length() != 0 )
				sql.append("join groups as g using (group_id)").append(' ');
			sql.append(buildBackupMetadataWhere(name, minSize, maxSize,
					minModifiedTime, maxModifiedTime, user, group, client, nameCaseSensitive)).append(' ');
			// Ordering by object and client places the repeated rows for one object in several
			// backups of one client next to each other, which is what the duplicate check in the
			// loop relies on.
			sql.append("order by bo.record_id, b.client_id");

			logger.fine(sql.toString());

			// database connecters
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			statement = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			statement.setFetchSize(10000);
			resultSet = statement.executeQuery(sql.toString());

			// Values of the previous row; a row is written only when its id or client name differs
			// from them.
			long lastBackupObjectId = -1;
			String lastClient = "";
			while( resultSet.next() )
			{
				long backupObjectId = resultSet.getLong(1);
				// The client parameter is reused for the row's client name, since the filter value
				// is already in the SQL.
				client = resultSet.getString(4);
				if (backupObjectId != lastBackupObjectId || ! client.equals(lastClient))
				{
					// Sadly, the sequence and precmtime data from the database needs a simple bit of formatting
					// to match what the service.usagereport.MakeviewDatastore expects.
					// The sequence value is an integer which needs to be converted to a string.
					// The precmtime value is a hex string which needs a leading zero added.
					String sequence = Integer.toString(resultSet.getInt(5));
					String hextime = resultSet.getString(6);
					// A leading 0x is replaced by a single 0; for example, 0x5f3a becomes 05f3a.
					if (hextime.startsWith("0x"))
					{
						StringBuffer buf = new StringBuffer();
						buf.append("0");
						buf.append(hextime.substring(2));
						hextime = buf.toString();
					}

					// The directory name and the file name are joined directly, with no separator
					// added between them.
					String path = resultSet.getString(3) + resultSet.getString(2);
					fw.println(client, sequence, hextime, path);
				}

				lastBackupObjectId = backupObjectId;
				lastClient = client;
			}
        }
        catch (DatabaseConnectionException e)
        {
			handleDatabaseConnectionException(e);
        }
        catch (SQLException e)
        {
        	MCException.logException(e);
			handleSQLException(e);
        }
		finally
		{
			// bothe the result set and the connection may be null depending on how far we got
			// before we ran into some kind of error
			close(connection, statement, resultSet);
		}
    }

	/**
	 * The unlocked null check is the fast path for every call after a successful connect. Note
	 * that Prefs.setRoot changes shared preference state, so each reader here sets its own root
	 * before reading.
	 */
	private void connectToDatabase() throws ServiceException
	{
		if (connectionPool != null)
		{
			return;
		}
		
		synchronized (metaDataMutex)
		{
			try
			{
				Prefs.setRoot("com/fendalio/asn/module/datastore");
				mdsHost = Prefs.getString("mds_database_host");
				mdsResultSetSaveMax = Prefs.getInt("mds_resultset_save_max");
				// Hours are converted to milliseconds; for example, 2 gives 7,200,000.
				mdsResultSetSaveMillis = Prefs.getInt("mds_resultset_save_hours") * 60 * 60 * 1000;
				String url = Prefs.getString("mds_database_url");
				String uName = Prefs.getString("mds_user");
				String pWord = Prefs.getString("mds_pass");
				int minConn = Prefs.getInt("min_mdsdb_conn");
				int maxConn = Prefs.getInt("max_mdsdb_conn");

				metadataSearchCaches = new TreeMap<>();
				logger.fine("Connecting to database " + url + ", pool size(" + minConn + "," + maxConn + ")");

				connectionPool = new ConnectionPool(url, uName, pWord, driverName, minConn, maxConn, "mdsdbPool");
				Class.forName(driverName).newInstance();
			}
			catch (Exception e)
			{
				MCException.logException(e);
				// Reset to null so that the next call retries the whole setup.
				connectionPool = null;
				throw new ServiceException("Unable to connect to database", e);
			}
		}
		// Runs outside the lock for every newly built pool; on a mismatch the pool is closed again
		// and this call fails.
		verifyCorrectDatabase();
	}

	/**
	 * The hfsaddr from a different preference root must equal the value stored in the database's
	 * property_value table. If either is null or they differ, the pool is closed and a
	 * ServiceException is thrown.
	 */
	private void verifyCorrectDatabase() throws ServiceException
	{
		Connection connection = null;
		Statement statement = null;
		String dbHfsaddr = null;
		String hfsaddr = null;

		try
		{
			Prefs.setRoot("com/fendalio/mc");
			hfsaddr = Prefs.getString("hfsaddr");
			connection = connectionPool.getConnection();
			statement = connection.createStatement();
			ResultSet rs = statement.executeQuery("select value from property_value where property = 'hfsaddr'");
			if (rs.next())
			{
				dbHfsaddr = rs.getString(1);
			}
			rs.close();
			// The connection is returned to the pool only on success; on failure the whole pool is
			// closed instead.
			connectionPool.closeConnection(connection);
		}
		catch (Exception e)
		{
			MCException.logException(e);
			closeDatabasePool();
			throw new ServiceException("Unable to verify database", e);
		}
		finally
		{
			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (Exception e)
				{
					MCException.logException(e);
				}
			}
		}
	
		logger.fine("hfsaddr: " + hfsaddr + " dbHfsaddr: " + dbHfsaddr);
		if (hfsaddr != null && dbHfsaddr != null && hfsaddr.equals(dbHfsaddr))
		{
			return;
		} else {
			closeDatabasePool();
			throw new ServiceException("Connected to incorrect database that is for " + dbHfsaddr);
		}
	}

	/**
	 * Caches are closed while the pool still exists, so that their connections can be handed back;
	 * nulling the field makes the next connectToDatabase rebuild the pool.
	 */
	private void closeDatabasePool()
	{
		if (connectionPool != null)
		{
			closeAllSearchCaches();
			connectionPool.close();
			connectionPool = null;
		}
	}
	
	/**
	 * Always throws. An administrator termination message or a ConnectException cause counts as a
	 * lost connection and closes the pool; any other SQL error leaves the pool in place.
	 */
	private void handleSQLException(SQLException e) throws ServiceException
	{
		if (e.getMessage().indexOf("This connection has been terminated by the administrator.") >= 0 || e.getCause() instanceof ConnectException)
		{
			closeDatabasePool();
			throw new ServiceException("Unable to connect to database", e);
		}
		else
		{
			throw new ServiceException("Database error", e);
		}
	}
	
	/**
	 * Always throws, after closing the pool and every cache.
	 */
	private void handleDatabaseConnectionException(DatabaseConnectionException e) throws ServiceException
	{
		MCException.logException(e);
		closeDatabasePool();
		throw new ServiceException("Unable to connect to database", e);
	}
	
	private void closeAllSearchCaches()
	{
		synchronized (metaDataMutex)
		{
			if (metadataSearchCaches != null)
			{
				// Iterates over a copy so that removing entries from the map inside the loop does
				// not disturb the iteration.
				for (SearchCache sc : new ArrayList<>(metadataSearchCaches.values()))
				{
					sc.close();
					metadataSearchCaches.remove(sc.sessionId);
				}
			}
		}
	}
	
	private void checkMaint() throws ServiceException
	{
		synchronized (metaDataMutex)
		{
			if( maint )
				throw new ServiceException("Performing database maintenance.  Please try again in a few minutes.");
		}
	}
	
	@Override
	public SearchView getBackupObjectsSearchCache(String name,
	        long minSize, long maxSize, Timestamp minModifiedTime,
	        Timestamp maxModifiedTime, String user,
	        String group, String client,
	        MetadataSearchColumnsEnum sortColumn, boolean sortAscending, boolean nameCaseSensitive) throws ServiceException
	{
		String sessionId = calculateSearchSessionId(name, minSize, maxSize, minModifiedTime, maxModifiedTime,
								user, group, client, sortColumn, sortAscending, nameCaseSensitive);
		SearchCache sc;
		synchronized (metaDataMutex)
		{
			sc = metadataSearchCaches.get(sessionId);
		}
		if (sc == null)
		{
			logger.fine("Declaring new cursor for sessionId: " + sessionId);
			sc = new SearchCache(sessionId, name, minSize, maxSize, minModifiedTime, maxModifiedTime, 
									user, group, client, sortColumn, sortAscending, nameCaseSensitive);
			executeBackupObjectsSearch(sc);
			try
			{
				sc.resultsCount = countBackupObjects(name, minSize, maxSize, minModifiedTime, maxModifiedTime, user, group, client, nameCaseSensitive);
			}
			catch (ServiceException e)
			{
				sc.close();
				throw e;
			}
			logger.fine("Search found " + sc.resultsCount + " results");
			
			saveSearch(sc);
		}
		else
		{
			logger.fine("Found SearchCache: " + sc.toString());
		    // lastUsed is refreshed only here, so paging through searchBackupObjects alone does
		    // not delay expiry by cleanupResultSets.
		    sc.lastUsed = System.currentTimeMillis();
		}
		
		// startRow and pageSize are the parameters of the cache's latest background prefetch, and
		// are 0 for a new cache.
		return new SearchView(sc.sessionId, sc.startRow, sc.pageSize);
	}

	/**
	 * In PostgreSQL a cursor exists only inside a transaction on its own connection, so the cache
	 * keeps that connection and statement until close. SCROLL allows the MOVE BACKWARD used by
	 * fetchBackupObjects, and GROUP BY merges the rows of one object and client across backups,
	 * keeping the largest precmtime and sequence.
	 */
	private void executeBackupObjectsSearch(SearchCache sc) throws ServiceException
	{
		connectToDatabase();
		String sql = new StringBuilder()
            .append("DECLARE ").append(sc.sessionId).append(" INSENSITIVE SCROLL CURSOR FOR ")
			.append("SELECT bo.record_id, bo.user_id, bo.group_id, bo.name, ")
			.append("bo.meta_data_hash, bo.mtime, bo.size, d.name, u.userlist, ")
			.append("g.grouplist, c.name, max(b.precmtime), max(b.sequence) ")
			.append("FROM backupobjects AS bo ")
			.append("JOIN backup_location AS bl USING (record_id) ")
			.append("JOIN backups AS b ON bl.backup_id = b.backup_id ")
			.append("JOIN directories AS d USING (dir_record_id) ")
			.append("JOIN extension as e USING (extension_id) ")
			.append("JOIN users AS u USING (user_id) ")
			.append("JOIN groups AS g USING (group_id) ") 
			.append("JOIN clients AS c ON b.client_id = c.client_id ")
			.append(buildBackupMetadataWhere(sc.name, sc.minSize, sc.maxSize, sc.minModifiedTime, sc.maxModifiedTime, sc.user, sc.group, sc.client, sc.nameCaseSensitive))
			.append(" GROUP BY bo.record_id, bo.user_id, bo.group_id, bo.name, ")
			.append("bo.meta_data_hash, bo.mtime, bo.size, d.name, u.userlist, ")
			.append("g.grouplist, c.name ")
			.append(buildBackupSearchOrderClause(sc.sortColumn, sc.sortAscending))
			.toString();
	
		logger.fine(sql);
		try
		{
			sc.connection = connectionPool.getConnection();
			sc.connection.setAutoCommit(false);
			sc.statement = sc.connection.createStatement();
			sc.statement.execute("START TRANSACTION");
			sc.statement.execute(sql);
			// The cursor starts before the first row; cursorRow counts the rows consumed so far,
			// and fetchBackupObjects derives its MOVE distance from it.
			sc.cursorRow = 0;
		}
		catch(DatabaseConnectionException e)
        {
			handleDatabaseConnectionException(e);
        }
        catch(SQLException e)
        {
            MCException.logException(e);
            sc.close();
            handleSQLException(e);
        }
	}

	/**
	 * Counts groups of object and client, so an object stored in several backups of one client
	 * counts once. Users and groups are joined only when filtered on, matching the aliases the
	 * WHERE clause uses.
	 */
	private int countBackupObjects(String name,
	        long minSize, long maxSize, Timestamp minModifiedTime,
	        Timestamp maxModifiedTime, String user,
	        String group, String client, boolean nameCaseSensitive) throws ServiceException
    {
	    int count = 0;
	    Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try
        {
            connectToDatabase();
            String sql = "select count(*) from ( select count(*) from backupobjects as bo join backup_location as bl" +
                         " using (record_id) join backups as b on bl.backup_id = b.backup_id join clients as c on b.client_id = c.client_id join directories as d using (dir_record_id) JOIN extension as e USING (extension_id) "
                             + (user  != null && user.length() != 0  ? "join users as u using (user_id) " : "")
                             + (group != null && group.length() != 0 ? "join groups as g using (group_id) " : "")
                             + buildBackupMetadataWhere(name, minSize, maxSize,
                                 minModifiedTime, maxModifiedTime, user, group, client, nameCaseSensitive)
                             + " group by bo.record_id, b.client_id ) as counter";

            logger.fine(sql);

            connection = connectionPool.getConnection();
            statement = connection.createStatement();
            resultSet = statement.executeQuery(sql);

            if( resultSet.next() )
                count = resultSet.getInt(1);

            close(connection, statement, resultSet);
        }
        catch (DatabaseConnectionException e)
        {
			handleDatabaseConnectionException(e);
        }
        catch (SQLException e)
        {
            MCException.logException(e);
            close(connection, statement, resultSet);
			handleSQLException(e);
        }
        catch (Exception e)
        {
            MCException.logException(e);
            close(connection, statement, resultSet);
        }

	    // Stays 0 when a non-SQL exception is caught and logged.
	    return count;
    }

	/**
	 * The target window spans from one page before startRow to one page after the requested page,
	 * clamped to 0 and resultsCount. Rows outside it are dropped, then only the missing side is
	 * fetched: rows past the window are appended, and otherwise rows before it are prepended. When
	 * both sides are missing, the end side is fetched in this call. For example, startRow 100,
	 * pageSize 50 and 1000 results give the target range 50 to 200.
	 */
	private void fetchBackupObjects(SearchCache searchCache, int startRow, int pageSize) throws ServiceException
	{
		TreeMap<Long, BackupObjectMetadata> bomMap = new TreeMap<>();
		ArrayList<BackupObjectMetadata> bomArray = new ArrayList<>();

		BackupObjectMetadata bom = null;

		Statement statement = null;
		ResultSet resultSet = null;

		// start our pages at the requested row, but adjusted backwards to get a block of two pages
		// so that we have results in memory if the user clicks the reverse direction.
		int fetchStart = ((startRow - pageSize) >= 0) ? (startRow - pageSize) : 0;
		int fetchEnd = ((startRow + (pageSize * 2)) > searchCache.resultsCount) ? searchCache.resultsCount : (startRow + (pageSize * 2));
		boolean after = true;
		searchCache.removeUneededRows(fetchStart, fetchEnd);

		if (fetchEnd > (searchCache.savedRow + searchCache.savedRows.size()))
		{
			after = true;
			if (searchCache.savedRows.size() > 0)
			{
				// Continues from the window's current end; for example, a window of rows 100 to
				// 149 with target end 250 fetches rows 150 to 249.
				fetchStart = searchCache.savedRow + searchCache.savedRows.size();
			}
			else
			{
				// With an empty window, it is anchored at the target start.
				searchCache.savedRow = fetchStart;
			}
		}
		else if (fetchStart < searchCache.savedRow)
		{
			after = false;
			if (searchCache.savedRows.size() > 0)
			{
				// Only the gap up to the window's current first row is fetched.
				fetchEnd = searchCache.savedRow;
			}
			searchCache.savedRow = fetchStart;
		}
		else
		{
			// The window already covers the target, so no database call is needed.
			return;
		}
		logger.fine("fetchStart: " + fetchStart + " fetchEnd: " + fetchEnd + " cursorRow: " + searchCache.cursorRow + " after: " + after);
		
		// Relative to rows already consumed; with cursorRow 150 and fetchStart 50, the command is
		// MOVE BACKWARD 100, after which FETCH returns row index 50 next.
		int distance = fetchStart - searchCache.cursorRow;

		try
		{
			// get the result set from the database
			statement = searchCache.connection.createStatement();

			String sql = null;
			if (distance != 0)
			{
				sql = "MOVE " + ((distance > 0) ? ("FORWARD " + distance) : ("BACKWARD " + -distance)) + " IN " + searchCache.sessionId;
				logger.fine(sql);
				statement.execute(sql);
			}
			
			sql = "FETCH " + (fetchEnd - fetchStart) + " FROM " + searchCache.sessionId;
			logger.fine(sql);
			resultSet = statement.executeQuery(sql);
			while( resultSet.next() )
			{
				bom = getBackupObjectMetadataColumns(resultSet);
				bomMap.put(bom.getBackupObjectId(), bom);
				bomArray.add(bom);
			}

			// Advanced by the rows actually returned, which can be fewer than requested near the
			// end of the results.
			searchCache.cursorRow = fetchStart + bomArray.size();
			logger.fine("cursorRow: " + searchCache.cursorRow);
			
			logger.info("Backup objects count: " + bomArray.size());

			if( bomArray.size() == 0 )
				return;

		}
		catch (SQLException e)
		{
			MCException.logException(e);
			handleSQLException(e);
		}
		finally
		{
			// No connection is passed, so the cache's connection and its cursor stay open.
			close(null, statement, resultSet);
		}

		if (after)
		{
			searchCache.savedRows.addAll(bomArray);
		}
		else
		{
			searchCache.savedRows.addAll(0, bomArray);
		}

	}
	
	/**
	 * Each resource is closed in its own try block, so one failure does not skip the rest, and
	 * null arguments are skipped. A connection with autocommit off is committed and switched back
	 * to autocommit before it goes back to the pool, so the next borrower does not inherit an open
	 * transaction.
	 */
	private void close(Connection connection, Statement statement, ResultSet resultSet)
	{
		// close the result set (don't want to leaks handles to this database.
		try
        {
			if( resultSet != null )
				resultSet.close();
        }
        catch (SQLException sqle)
        {
        	MCException.logException(sqle);
        }

		// close the statement (don't want to leaks handles to this database.
		try
        {
			if (statement != null)
				statement.close();
        }
        catch (SQLException sqle)
        {
        	MCException.logException(sqle);
        }

		// close the connection (don't want to leaks handles to this database.)
        if (connection != null)
        {
			try
			{
				if (!connection.getAutoCommit())
				{
					connection.commit();
					connection.setAutoCommit(true);
				}
			}
            catch (SQLException sqle)
            {
            	MCException.logException(sqle);
            }
            
            if (connectionPool != null)
            {
            	connectionPool.closeConnection(connection);
            }
        }
	}
	
	/**
	 * Joins every criterion with ':' and hashes the result; a null value is written as the text
	 * null. The 's' prefix makes the id start with a letter, so it can serve as the cursor name.
	 * sortColumn must not be null here.
	 */
	private String calculateSearchSessionId(String name, long minSize, long maxSize, Timestamp minModifiedTime,
												Timestamp maxModifiedTime, String user, String group, String client,
												MetadataSearchColumnsEnum sortColumn, boolean sortAscending, boolean nameCaseSensitive)
	{
		String data = name + ":" + minSize + ":" + maxSize + ":" + minModifiedTime + ":" + maxModifiedTime + ":" +
						user + ":" + group + ":" + client + ":" + sortColumn.getDisplayValue() + ":" + sortAscending + ":" + nameCaseSensitive;
		return "s" + MCMessageDigest.getSHA1HashString(data);
	}
	
	/**
	 * Column positions follow the SELECT list in executeBackupObjectsSearch, so any change to one
	 * must be made in the other as well; column 13, the largest sequence, becomes the label
	 * number.
	 */
	private BackupObjectMetadata getBackupObjectMetadataColumns(ResultSet rs)
            throws SQLException
    {
        BackupObjectMetadata bom = new BackupObjectMetadata();
        bom.setBackupObjectId(rs.getLong(1));
        bom.setOwnerId(rs.getInt(2));
        bom.setGroupId(rs.getInt(3));
        bom.setFilename(rs.getString(4));
        bom.setMetaDataHash(rs.getString(5));
        bom.setModifiedTime(rs.getTimestamp(6));
        bom.setSize(rs.getLong(7));
        bom.setDirectory(rs.getString(8));
		bom.setOwners(rs.getString(9));
		bom.setGroups(rs.getString(10));
		bom.setClient(rs.getString(11));
		bom.setPrecmtime(rs.getString(12));
		bom.setLabelNum(rs.getInt(13));
        bom.setUri(buildUri(bom));
        return bom;
    }

    /**
     * Always starts with the unexpired-backup condition, where an expiry of epoch counts as live,
     * and then ANDs one condition per given criterion. A * becomes the SQL % wildcard, and
     * equality is used when no * is present. Single quotes are doubled; for group, user and client
     * the backslashes are doubled too, because E'' strings treat a backslash as an escape. Callers
     * must join every alias used here.
     */
    private String buildBackupMetadataWhere(String name, long minSize, long maxSize,
            Timestamp minModifiedTime, Timestamp maxModifiedTime, String user,
            String group, String client, boolean nameCaseSensitive)
    {

        // build the query
        StringBuffer sql = new StringBuffer();
        sql.append("WHERE ( b.expires = 'epoch' OR b.expires > CURRENT_TIMESTAMP )");

        // group
        if( group != null && group.length() > 0 )
        {
            group = group.replaceAll("'","''").replace("\\", "\\\\");         // proper SQL quoting
        	String groupSql = group.replaceAll("\\*", "%");
        	// For example, adm* gives LIKE E'adm%', while admin gives = E'admin'.
        	if( groupSql.equals(group) )
        	{
        		sql.append(" AND g.grouplist = E'" + group + "'");
        	}
        	else
        	{
        		sql.append(" AND g.grouplist LIKE E'" + groupSql + "'");
        	}
        }

        // user
        if( user != null && user.length() > 0 )
        {
			user = user.replaceAll("'","''").replace("\\", "\\\\");           // proper SQL quoting
        	String userSql = user.replaceAll("\\*", "%");
        	if( userSql.equals(user) )
        	{
				sql.append(" AND u.userlist = E'" + user + "'");
        	}
        	else
        	{
        		sql.append(" AND u.userlist LIKE E'" + userSql + "'");
        	}
        }

        // client
        if( client != null && client.length() > 0 )
        {
			client = client.replaceAll("'","''").replace("\\", "\\\\");       // proper SQL quoting
        	String clientSql = client.replaceAll("\\*", "%");
        	// A client given without a slash is matched as the last path segment; host1 gives LIKE
        	// E'%/host1'. A client containing a slash is matched exactly, or as a pattern if it
        	// contains *.
        	if( !client.contains("/") )
        	{
        		sql.append(" AND c.name LIKE E'%/" + clientSql + "'");
        	}
        	else if( clientSql.equals(client) )
        	{
            	sql.append(" AND c.name = E'" + client + "'");
        	}
        	else
        	{
        		sql.append(" AND c.name LIKE E'" + clientSql + "'");
        	}
        }

        // name
		if( name != null && name.length() > 0 && !name.equals("*") )
		{
			name = name.replaceAll("'","''");           // proper SQL quoting
			name = name.replaceAll("\\\\", "/");        // all forward slashes
			String path = null;
			String filename = name;

            // break the name into pieces
            if ( name.lastIndexOf('/') >= 0 )
            {
    			path = name.substring(0, name.lastIndexOf('/') + 1);
    			filename = name.substring(name.lastIndexOf('/') + 1);
            }

			String extension = null;
			// Requiring a position above 0 means a name with only a leading dot, such as .bashrc,
			// has no extension.
			if ( filename.lastIndexOf('.') > 0 )
			{
                extension = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase();
            }

            // path
            if ( path != null && path.length() > 0 )
            {
    			String pathSql = path.replaceAll("\\*", "%");
                if ( pathSql.equals(path) )
                {
                    if( nameCaseSensitive )
                    {
                        sql.append(" AND d.name = '" + path + "'");
                    }
                    else
                    {
                        sql.append(" AND UPPER(d.name) = UPPER('" + path + "')");
                    }
                }
                else
                {
                    if( nameCaseSensitive )
                    {
                        sql.append(" AND d.name LIKE '" + pathSql + "'");
                    }
                    else
                    {
                        sql.append(" AND UPPER(d.name) LIKE UPPER('" + pathSql + "')");
                    }
                }
            }

            // filename and extension
        	String filenameSql = filename.replaceAll("\\*", "%");
            if( extension != null )
            {
                String extensionSql = extension.replaceAll("\\*", "%");
            	String base = filename.substring(0,filename.lastIndexOf('.'));
                String baseSql = base.replaceAll("\\*", "%");

                // Traces: *.txt adds only e.name = 'txt'; report.* adds only bo.name LIKE
                // 'report.%'; *.* adds only bo.name LIKE '%.%'; and a*.t* adds e.name LIKE 't%'
                // together with bo.name LIKE 'a%.t%'.
                if ( extensionSql.equals(extension) )
                {
                    sql.append(" AND e.name = '" + extensionSql + "'");

                    if ( baseSql.equals(base) )
                    {
                        if( nameCaseSensitive )
                        {
                            sql.append(" AND bo.name = '" + filenameSql + "'");
                        }
                        else
                        {
                            sql.append(" AND UPPER(bo.name) = UPPER('" + filenameSql + "')");
                        }
                    }
                    else if ( !baseSql.equals("%"))
                    {
                        if( nameCaseSensitive )
                        {
                            sql.append(" AND bo.name LIKE '" + filenameSql + "'");
                        }
                        else
                        {
                            sql.append(" AND UPPER(bo.name) LIKE UPPER('" + filenameSql + "')");
                        }
                    }
                }
            	else
            	{
            	    if ( !extensionSql.equals("%"))
                    {
            	        sql.append(" AND e.name LIKE '" + extensionSql + "'");
            	    }
            	    if ( !baseSql.equals("%") || extensionSql.equals("%"))
            	    {
            	        if( nameCaseSensitive )
            	        {
            	            sql.append(" AND bo.name LIKE '" + filenameSql + "'");
            	        }
            	        else
            	        {
            	            sql.append(" AND UPPER(bo.name) LIKE UPPER('" + filenameSql + "')");
            	        }
            	    }
            	}
            }
            else
            {
                if( filenameSql.equals(filename) )
                {
                    if( nameCaseSensitive )
                    {
                        sql.append(" AND bo.name = '" + filenameSql + "'");
                    }
                    else
                    {
                        sql.append(" AND UPPER(bo.name) = UPPER('" + filenameSql + "')");
                    }
                }
                else
                {
                    if( nameCaseSensitive )
                    {
                        sql.append(" AND bo.name LIKE '" + filenameSql + "'");
                    }
                    else
                    {
                        sql.append(" AND UPPER(bo.name) LIKE UPPER('" + filenameSql + "')");
                    }
                }
            }
		}

		// min size
		if( minSize >= 0 )
        {
            // A negative bound means no limit, while 0 is applied as a real bound.
            sql.append(" AND bo.size >= " + minSize);
        }

        // maxsize
        if( maxSize >= 0 )
        {
            sql.append(" AND bo.size <= " + maxSize);
        }

        // min mtime
        if( minModifiedTime != null && minModifiedTime.getTime() > 0 )
        {
            // A null time, or one at or before the epoch, adds no bound. Timestamp.toString
            // renders the value in the JVM's default time zone.
            sql.append(" AND bo.mtime >= '" + minModifiedTime + "'");
        }

        // max mtime
        if( maxModifiedTime != null && maxModifiedTime.getTime() > 0 )
        {
            sql.append(" AND bo.mtime <= '" + maxModifiedTime + "'");
        }

        return sql.toString();
    }

	private String buildBackupSearchOrderClause(MetadataSearchColumnsEnum sortColumn, boolean sortAscending)
	{
		// Returns no ORDER BY for a null column, for NONE or for any unlisted column. With a
		// single sort key, rows that tie have no defined relative order.
		if (sortColumn == null || sortColumn.equals(MetadataSearchColumnsEnum.NONE))
		{
			return "";
		}
		
		String order = null;
		if (sortColumn.equals(MetadataSearchColumnsEnum.FILE))
		{
			order = "ORDER BY bo.name";
		}
		else if (sortColumn.equals(MetadataSearchColumnsEnum.MTIME))
		{
			order = "ORDER BY bo.mtime";
		}
		else if (sortColumn.equals(MetadataSearchColumnsEnum.SIZE))
		{
			order = "ORDER BY bo.size";
		}
		else if (sortColumn.equals(MetadataSearchColumnsEnum.OWNER))
		{
			order = "ORDER BY u.userlist";
		}
		else if (sortColumn.equals(MetadataSearchColumnsEnum.GROUP))
		{
			order = "ORDER BY g.grouplist";
		}
		else if (sortColumn.equals(MetadataSearchColumnsEnum.CLIENT))
		{
			order = "ORDER BY c.name";
		}
		else if (sortColumn.equals(MetadataSearchColumnsEnum.PATH))
		{
			order = "ORDER BY d.name";
		}
		else
		{
			return "";
		}
		
		order += (sortAscending ? " ASC" : " DESC");
		return order;
	}
	
	private String buildUri(BackupObjectMetadata bom)
	{
		StringBuffer uri = new StringBuffer();
		// Built from the host, a fixed segment followed by the client name, by-hextime, and
		// precmtime with its first two characters replaced by 0, in the same form
		// createSearchBackup writes.
		uri.append("http://" + mdsHost + "/axion" + bom.getClient() + "/by-hextime/0" + bom.getPrecmtime().substring(2));
		
		String directory = bom.getDirectory();
		// Absolute directories go under /root, ./ directories go under /curr and keep their slash,
		// and any other directory is appended after a single slash.
		if (directory.startsWith("/"))
		{
			uri.append("/root" + directory + bom.getFilename());
		}
		else if (directory.startsWith("./"))
		{
			uri.append("/curr" + directory.substring(1) + bom.getFilename());
		}
		else
		{
			uri.append("/" + directory + bom.getFilename());
		}
		
		return URLUtils.encodeHttpUrl(uri.toString());
	}
	
	/**
	 * When the cap is reached, the cache with the oldest lastUsed is closed and removed before the
	 * new one is added; with a cap of 10 and 10 caches saved, the count stays at 10.
	 */
	private void saveSearch(SearchCache sc)
	{
		synchronized (metaDataMutex)
		{
			if (mdsResultSetSaveMax > 0 && metadataSearchCaches.size() >= mdsResultSetSaveMax)
			{
				TreeSet<SearchCache> searchCaches = new TreeSet<SearchCache>(metadataSearchCaches.values());
				SearchCache toDelete = searchCaches.first();
				toDelete.close();
				metadataSearchCaches.remove(toDelete.sessionId);
			}
			metadataSearchCaches.put(sc.sessionId, sc);
			
			for (SearchCache s : metadataSearchCaches.values())
				logger.fine(s.toString());
		}
	}
	
	/**
	 * Expired ids are collected first and removed afterwards, so the map is not changed while its
	 * values are being iterated. The whole pass runs under metaDataMutex.
	 */
	private void cleanupResultSets()
	{
		ArrayList<String> toDelete = new ArrayList<String>();
		synchronized (metaDataMutex)
		{
			for (SearchCache sc : metadataSearchCaches.values())
			{
				logger.fine("sessionId: " + sc.sessionId);
				if (System.currentTimeMillis() - sc.lastUsed > mdsResultSetSaveMillis)
				{
					toDelete.add(sc.sessionId);
				}
			}
			
			for (String sessionId : toDelete)
			{
				SearchCache sc = metadataSearchCaches.remove(sessionId);
				logger.fine("Deleting: " + sc.toString());
				sc.close();
			}
		}
	}
	
	/**
	 * Sleeps before its first pass; an interrupt, as sent by shutdown, ends the loop.
	 */
	public class CleanupRunnable implements Runnable
	{
		private int cleanupInterval;
		
		public CleanupRunnable(int cleanupInterval)
		{
			this.cleanupInterval = cleanupInterval;
		}
		
		@Override
		public void run()
		{
			try
			{
				while (true)
				{
					Thread.sleep(cleanupInterval);
					cleanupResultSets();
				}
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
		
	}
	
	/**
	 * Owns one open cursor together with its connection and statement. savedRows holds result rows
	 * starting at index savedRow, and cursorRow is the cursor's position. Ordering follows
	 * lastUsed, oldest first.
	 */
	private class SearchCache implements Comparable<SearchCache>, Runnable
	{
		private Connection connection = null;
		private Statement statement = null;
		private Long lastUsed = 0L;
		private String sessionId = null;
		private int resultsCount = 0;
		private int savedRow  = 0;
		private int cursorRow = 0;
		private ArrayList<BackupObjectMetadata> savedRows = new ArrayList<BackupObjectMetadata>();
		/**
		 * Guards savedRows, savedRow, cursorRow, actionThread and the use of the cursor.
		 */
		private Object mutex = new Object();
		/**
		 * Current background prefetch thread, interrupted by close.
		 */
		private Thread actionThread = null;
		private int startRow;
		private int pageSize;
		
		private String name;
		private long minSize;
		private long maxSize;
		private Timestamp minModifiedTime;
		private Timestamp maxModifiedTime;
		private String user;
		private String group;
		private String client;
		private MetadataSearchColumnsEnum sortColumn;
		private boolean sortAscending;
		private boolean nameCaseSensitive;

		private SearchCache(String sessionId, String name, long minSize, long maxSize, Timestamp minModifiedTime,
								Timestamp maxModifiedTime, String user, String group, String client,
								MetadataSearchColumnsEnum sortColumn, boolean sortAscending,
								boolean nameCaseSensitive)
		{
			this.sessionId = sessionId;
			this.name = name;
			this.minSize = minSize;
			this.maxSize = maxSize;
			this.minModifiedTime = minModifiedTime;
			this.maxModifiedTime = maxModifiedTime;
			this.user = user;
			this.group = group;
			this.client = client;
			this.sortColumn = sortColumn;
		    this.sortAscending = sortAscending;
		    this.nameCaseSensitive = nameCaseSensitive;
		    this.lastUsed = System.currentTimeMillis();
		}
		
		/**
		 * Because it takes the mutex first, close waits for any running fetch before closing the
		 * cursor under it. CLOSE and COMMIT end the cursor and its transaction. If any step fails,
		 * the JDBC connection is closed before it is passed to closeConnection.
		 */
		private void close()
		{
			synchronized (mutex)
			{
				if (actionThread != null)
				{
					actionThread.interrupt();
				}
				boolean exception = false;
				
				logger.fine("Closing sessionId: " + sessionId);
				try
				{
					if (statement != null)
					{
						statement.execute("CLOSE " + sessionId);
						statement.execute("COMMIT");
						statement.close();
					}
				}
				catch (SQLException e)
				{
					MCException.logException(e);
					exception = true;
				}
				if (connection != null)
				{
					try
					{
						connection.commit();
					}
					catch (SQLException e)
					{
						MCException.logException(e);
						exception = true;
					}
					
					try
					{
						connection.setAutoCommit(true);
					}
					catch (SQLException e)
					{
						MCException.logException(e);
						exception = true;
					}
					
					try
					{
						if (exception)
						{
							connection.close();
						}
					}
					catch (SQLException e)
					{
						MCException.logException(e);
					}
					
					if (connectionPool != null)
					{
						connectionPool.closeConnection(connection);
					}
				}
			}
		}
		
		/**
		 * Trims the window to fetchStart up to fetchEnd. A target wider than the window on both
		 * sides clears it. For example, savedRow 0 with 150 rows and target 50 to 200 drops 50
		 * rows from the front, giving savedRow 50. With savedRow 100, 100 rows and target 0 to
		 * 150, it drops 50 rows from the end.
		 */
		private void removeUneededRows(int fetchStart, int fetchEnd)
		{
			synchronized (mutex)
			{
				logger.fine("fetchStart: " + fetchStart + " fetchEnd: " + fetchEnd + " " + toString());
				if (fetchStart < savedRow && fetchEnd > savedRow + savedRows.size())
				{
					savedRows.clear();
					savedRow = 0;
					logger.fine("Cleared all savedRows");
					return;
				}
				int countToDelete = fetchStart - savedRow;
				if (countToDelete > 0)
				{
					logger.fine("remove from start: " + countToDelete + " size: " + savedRows.size());
					// When every saved row lies before the target, the window is reset to empty at
					// row 0.
					if (countToDelete >= savedRows.size())
					{
						savedRows.clear();
						savedRow = 0;
					}
					else 
					{
						for (int i = 0; i < countToDelete; i++)
						{
							savedRows.remove(0);
							savedRow++;
						}
					}
				}
				
				countToDelete = savedRow + savedRows.size() - fetchEnd;
				if (countToDelete > 0)
				{
					logger.fine("remove from end: " + countToDelete + " size: " + savedRows.size());
					if (countToDelete >= savedRows.size())
					{
						savedRows.clear();
						savedRow = 0;
					}
					else 
					{
						for (int i = 0; i < countToDelete; i++)
						{
							savedRows.remove(savedRows.size() - 1);
						}
					}
				}
				logger.fine(toString());
			}
		}
		
		/**
		 * Stores the parameters for run and starts a new thread per call; the thread waits on
		 * mutex, which searchBackupObjects holds while calling this.
		 */
		private void fetchBackupObjectsInBackground(int startRow, int pageSize)
		{
			logger.fine("startRow: " + startRow + " pageSize: " + pageSize);
			synchronized (mutex)
			{
				this.startRow = startRow;
				this.pageSize = pageSize;
				actionThread = new Thread(this);
				actionThread.start();
			}
		}


		@Override
		public int compareTo(SearchCache o)
		{
			return this.lastUsed.compareTo(o.lastUsed);
		}

		@Override
        public void run()
        {
			synchronized (mutex)
			{
				try
				{
					fetchBackupObjects(this, startRow, pageSize);
				}
				catch (Exception e)
				{
					if (!(e instanceof InterruptedException))
					{
						MCException.logException(e);
					}
				}
				actionThread = null;
			}
        }

		@Override
		public String toString()
		{
			return "sessionId: " + sessionId + " resultsCount: " + resultsCount + " savedRow: " + savedRow + " cursorRow: " + cursorRow + " lastUsed: " + new Date(lastUsed);
		}
		
	}
}
