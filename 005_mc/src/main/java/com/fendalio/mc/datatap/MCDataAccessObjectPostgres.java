/*
 * Provides a single PostgreSQL-backed data access object. On first use, the constructor reads
 * connection settings from preferences into static fields, builds a connection pool from them and
 * hands it to the parent class. getDataSource later builds a separate Spring data source from the
 * same static values. handleException logs a failure and shuts the service down.
 */
package com.fendalio.mc.datatap;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.mon.MonitorServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSShutdown;
import com.fendalio.mc.util.Prefs;

import java.sql.SQLException;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * This is the central interface for database access. This class is a
 * singleton.
 */
public class MCDataAccessObjectPostgres extends MCDataAccessObject {
    protected static final int MIN_CONN = 5;
    protected static final int MAX_CONN = 20;
    protected static final String U_NAME = "admin";
    protected static final String P_WORD = "";

    protected static final String driverName = "org.postgresql.Driver";
    protected static final String dbType     = "Postgres";

	// database username
	protected static String uName = U_NAME;

	// database password
	protected static String pWord = P_WORD;

	// database url
	protected static String url = "";

	// preferences
	protected static int minConn = MIN_CONN;
	protected static int maxConn = MAX_CONN;

	protected static MCDataAccessObjectPostgres _instance;

	protected static Logger logger = null;

	protected MonitorServiceAPI monitorService = null;
	
	protected MCDataAccessObjectPostgres() 
	    throws    java.lang.InstantiationException,
	    	  java.lang.IllegalAccessException,
	    	  ClassNotFoundException,
	    	  java.sql.SQLException,
	    	  ServiceException,
		  DatabaseConnectionException
		{
			// set preference location
		    Prefs.setRoot("com/fendalio/asn/module/datastore");

			// If a read fails partway, the settings read so far stay in place and the rest keep
			// their defaults; construction continues either way.
			try {
			    // get pg driver data from the preferences
			    url = Prefs.getString("database_url", "jdbc:postgresql://localhost:5555/mcdb", true);
			    minConn = Prefs.getInt("min_db_conn", MIN_CONN);
			    maxConn = Prefs.getInt("max_db_conn", MAX_CONN);
			    uName = Prefs.getString("pg_user", U_NAME);
			    pWord = Prefs.getString("pg_pass", P_WORD);
			}
			catch(Exception e) {
			    // report the failure and proceed
			    MCException.logException(e);
			}

			logger = Logger.getLogger(
				this.getClass().getName());
			logger.fine(
				"Connecting to database " + url + 
				", pool size(" + minConn + "," +
					maxConn + ")");
			
			_connectionPool = new ConnectionPool(url,
				uName, pWord, driverName, minConn, maxConn, "mcdbPool");
			_connectionPool.setThrowingExceptions(true);
			setConnectionPool(_connectionPool);
	    
	    }
	    
		public static MCDataAccessObjectPostgres getInstance()
		{
			try {
			    // The instance is built on the first call only. If the constructor throws, the
			    // error is logged and null is returned, and the next call tries to build it again.
			    if (null == _instance) {
				_instance = new MCDataAccessObjectPostgres();
			    }
			}
			catch(Exception e) {
			    MCException.logException(e);
			}

			return _instance;
	}


	@Override
	protected void handleException(Exception e)
	{
		MCException.logException(e);
		// Only SQL errors add their SQLState to the log, but the shutdown runs for every exception
		// passed here.
		if(e instanceof SQLException) {
			logger.info("SQLState: " + ((SQLException) e).getSQLState());
		}
		logger.info("## Exception encountered, shutting down MCS.");
		MCSShutdown.doShutdown();
	}

        public DataSource getDataSource()
        {
            // Each call makes a new DriverManagerDataSource with the same driver, URL and
            // credentials as the pool. Because these are static fields, it relies on the
            // constructor having run first; otherwise it gets the defaults.
            DriverManagerDataSource ds = new DriverManagerDataSource();
            ds.setDriverClassName(driverName);
            ds.setUrl(url);
            ds.setUsername(uName);
            ds.setPassword(pWord);
            return ds;
        }
	
} // end class MCDataAccessObjectPostgres
