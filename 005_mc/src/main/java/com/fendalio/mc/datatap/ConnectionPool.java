/*
 * Keeps a pool of open JDBC connections. The constructor opens a first batch into a free list. The
 * getConnection variants take a connection from that list, open one more when the list is empty
 * and the issued count is under a cap, and retry with sleeps between attempts. closeConnection
 * checks a returned connection and puts it back on the list. Issued connections are tracked in a
 * map from hashCode to issue time, and that map and the free list are the shared state read by the
 * synchronized methods. Callers must hand each connection back through closeConnection or
 * removeConnection, or the issued count never drops and no new connections get created.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Logger;

public class ConnectionPool 
{
    
   /**
    * Open connections not currently issued; taken from and added at the end, so the most recently
    * returned one is reused first.
    */
   private ArrayList<Connection> _freePool;
   /**
    * When true, a failed getConnection variant throws DatabaseConnectionException; when false it
    * returns null instead.
    */
   private boolean _throwExcept = true;
   private String _url;
   private String _username;
   private String _password;
   private String _dbDriverName;
   private int _initConn;
   private int _maxConn;
   /**
    * Maps each issued connection's hashCode to its issue time in milliseconds; its size is the
    * issued count checked against the caps.
    */
   private Map<Integer, Long> _ConnectionToIssuedTime = new HashMap<Integer, Long>();
   
   private Logger logger = Logger.getLogger(this.getClass().getName());
   private  String poolName;
   
   private static final int DEFAULT_SLEEP_MS = 100;
   private static final int DEFAULT_ATTEMPTS = 5;
   
   public ConnectionPool(String connectURL, String uName, String pWord, String driverName, String poolName) 
                           throws InstantiationException, IllegalAccessException, ClassNotFoundException, 
                                  SQLException
   {
      // Defaults: 10 connections opened up front and at most 30 issued at once.
      this(connectURL, uName, pWord, driverName, 10, 30, poolName);
   }
   
   public ConnectionPool(String connectURL, String uName, String pWord, String driverName, 
                           int init_conn, int max_conn, String poolName) throws InstantiationException,
                           IllegalAccessException, ClassNotFoundException, SQLException
   {
      _freePool = new ArrayList<Connection>();
      _ConnectionToIssuedTime = new HashMap<Integer, Long>();

      _url = connectURL;
      _username = uName;
      _password = pWord;
      _dbDriverName = driverName;
      _initConn = init_conn;
      _maxConn = max_conn;
      this.poolName = poolName;
      // Opens _initConn connections immediately; any driver or SQL failure propagates out of the
      // constructor.
      _createConnections(_url, _username, _password, _dbDriverName, _initConn);
   }
   
   
   public boolean throwingExceptions()
   {
      return _throwExcept;
   }
   
   public void setThrowingExceptions(boolean flag)
   {
      _throwExcept = flag;
   }
  
 
   public synchronized int numAvailable()
   {
      return _freePool.size();
   }
   
   
   /**
    * Never blocks: returns null when nothing is free and the cap is reached, leaving retries to
    * the public getConnection methods.
    */
   private synchronized Connection _getConnection() throws SQLException, InstantiationException, IllegalAccessException, ClassNotFoundException
   {
      
      Connection conn = null;
      // A new connection is opened only when the free list is empty and fewer than _maxConn are
      // issued; with a cap of 30 and 30 issued, nothing is created and null is returned.
      if (_freePool.size() == 0 && _ConnectionToIssuedTime.size() < _maxConn ) {
         _createConnections(_url, _username, _password, _dbDriverName, 1);
      }
      if (_freePool.size() > 0) {
         conn = _freePool.remove(_freePool.size() - 1);
         // The issue time lets closeConnection work out how long the holder kept the connection.
         _ConnectionToIssuedTime.put(new Integer(conn.hashCode()), new Long(System.currentTimeMillis()));
      }
      else  {
        // On exhaustion, logs every issued connection with its issue time to show who is holding
        // them.
        logger.warning((poolName  + ": jdbc connections have run out"));
        Iterator<Entry<Integer, Long>> it = _ConnectionToIssuedTime.entrySet().iterator();
        while(it.hasNext()){
        	Map.Entry<Integer, Long> e = it.next();
        	  Date d = new Date(e.getValue().longValue());
              logger.warning((this.poolName + ": Connection:" +
            		  e.getKey() + " allocated at " + 
            		  MCDateFormats.formatForDisplay(d)));
        }
      }
      return conn;
   }
   
 
   private synchronized Connection _getConnectionForPreviousSnapshots() throws SQLException, InstantiationException, IllegalAccessException, ClassNotFoundException
   {
      
      Connection conn = null;
      // This path gets a lower cap that keeps 20 connections for the normal path; with the default
      // cap of 30 that is 10, and a cap of 20 or less gives a value of zero or below, so no
      // connection is ever issued here.
      int revisedMaxConn = _maxConn - 20;
      
      if (_freePool.size() == 0 && _ConnectionToIssuedTime.size() < revisedMaxConn ) {
         _createConnections(_url, _username, _password, _dbDriverName, 1);
      }
      // The cap is checked again here, so even a free connection is withheld once revisedMaxConn
      // connections are issued.
      if (_freePool.size() > 0 && _ConnectionToIssuedTime.size() < revisedMaxConn) {
         conn = _freePool.remove(_freePool.size() - 1);
         _ConnectionToIssuedTime.put(new Integer(conn.hashCode()), new Long(System.currentTimeMillis()));
      }
      else{
        logger.warning((poolName  + ": jdbc connections have run out"));
      }
      return conn;
   }
   
   public Connection getConnection() throws DatabaseConnectionException 
   {
      // Five attempts with 100 ms between them, which is four sleeps or about 400 ms before giving
      // up.
      return getConnection(ConnectionPool.DEFAULT_SLEEP_MS, ConnectionPool.DEFAULT_ATTEMPTS);
   }
  
   public Connection getConnectionForPreviousSnapshots() throws DatabaseConnectionException 
   {
      // Up to 100 attempts one second apart, so about 99 seconds of waiting before failing.
      return getConnectionForPreviousSnapshots(1000, 100); 
   }
   
   /**
    * @param sleep_ms Sleep time in milliseconds if conn not immediately available.
    * @param attempts Number of times to retry 
    *
    */ 
   public Connection getConnectionForPreviousSnapshots(int sleep_ms, int attempts) throws DatabaseConnectionException
   {   
	  Connection conn = null;

      // A null result or a SQLException leads to another attempt after a sleep; driver class
      // errors are thrown at once.
      for (int i=0; i<attempts; ++i) {
         try {     
            if ((conn = _getConnectionForPreviousSnapshots()) != null)
               break;
            
            // log every tenth retry
            if (i > 0  && i%10 == 0) {
                     logger.warning("Trial #"+ i +" for DB connection from thread#" +Thread.currentThread().getId() +": " + Thread.currentThread().toString()
                     ); 
            }
         }
         catch (SQLException e) {
        	MCException.logException(e);
            // Earlier SQLExceptions are only logged; only the one from the last attempt escapes,
            // and only when _throwExcept is set.
            if (i == attempts-1 && _throwExcept)
               throw new DatabaseConnectionException(e);
         }
         catch (InstantiationException e) {
            throw new DatabaseConnectionException(e);            
         }
         catch (IllegalAccessException e) {
            throw new DatabaseConnectionException(e);          
         }
         catch (ClassNotFoundException e) {
            throw new DatabaseConnectionException(e);
         }
         
         // No sleep follows the final attempt.
         if (i < attempts-1) {
            try {
               // An interrupt ends the retries early with conn still null, which is then treated
               // as a failure below.
               Thread.sleep(sleep_ms);
            }
            catch (InterruptedException ie) { break; }
         }
      }
      
      if(conn != null){
    	  logger.fine((poolName  + ": Getting " + conn.hashCode() + " caller = " + getCallerId()));
      }else if (_throwExcept) {
         // Reached when every attempt returned null; with _throwExcept off, null is returned
         // instead.
         throw new DatabaseConnectionException();
      }

      return conn;
   }
   
   /**

    * @param sleep_ms Sleep time in milliseconds if conn not immediately available.
    * @param attempts Number of times to retry 
    *
    */ 
   public Connection getConnection(int sleep_ms, int attempts) throws DatabaseConnectionException
   {
      Connection conn = null;

      for (int i=0; i<attempts; ++i) {
         try {
        	
            // Same retry loop as the snapshot variant but against the full cap and without the
            // periodic retry log.
            if ((conn = _getConnection()) != null)
               break;
         }
         catch (SQLException e) {
        	MCException.logException(e);
            if (i == attempts-1 && _throwExcept)
               throw new DatabaseConnectionException(e);
         }
         catch (InstantiationException e) {
            throw new DatabaseConnectionException(e);            
         }
         catch (IllegalAccessException e) {
            throw new DatabaseConnectionException(e);          
         }
         catch (ClassNotFoundException e) {
            throw new DatabaseConnectionException(e);
         }
         
         if (i < attempts-1) {
            try {
               Thread.sleep(sleep_ms);
            }
            catch (InterruptedException ie) { break; }
         }
      }
      
      if(conn != null){
     	  logger.fine((poolName  + ": Getting " + conn.hashCode() + " caller = " + getCallerId()));
       }else if (_throwExcept) {
          throw new DatabaseConnectionException();
       }
      return conn;
   }

  /**
   * Walks the stack from index 1 and skips pool frames whose method names start with close,
   * _handleException, getCallerId or getConnection (getConnectionForPreviousSnapshots included).
   * It returns the first other frame as Class.method#line.
   */
  private String getCallerId(){
	  StringBuffer sb = new StringBuffer();
     Throwable th = new Throwable();
     StackTraceElement[] stea = th.getStackTrace();
     // Fallback used if every frame is skipped.
     StackTraceElement ste = stea[1];
     for(int i=1; i<stea.length; i++){
         String sMethodName = stea[i].getMethodName();
         if( sMethodName.startsWith("close") ||
        		 sMethodName.startsWith("_handleException") ||
        		 sMethodName.startsWith("getCallerId") ||
        		 sMethodName.startsWith("getConnection")
              ){
             continue;
         }
         ste = stea[i];
         break;
     }
     sb.append(ste.getClassName());
     sb.append('.');
     sb.append(ste.getMethodName());
     sb.append('#');            
     sb.append(Integer.toString(ste.getLineNumber()));

     return sb.toString();
 }


   /**
    * Stops tracking the connection without putting it back on the free list; the connection itself
    * is closed only when auto-commit is off or a SQLException occurs.
    */
   public synchronized void removeConnection(Connection con){
	   logPoolState("removeConnection");
	   closeConnection(con, false);
   }
   
   public synchronized void closeConnection(Connection con)
   {
	   closeConnection(con, true);
   }
   
   public synchronized void closeConnection(Connection con, boolean isReuse)
   {
      try {
         if (con == null) return;
         logger.fine((poolName  + ": Freeing " + con.hashCode() + " caller = " + getCallerId()));
    	  
         // Remove warnings so that they don't propagate to the next user of this connection.
         SQLWarning sqlw = con.getWarnings();
         if (sqlw != null)
        	 logger.warning((poolName  + ": SQLWarning state: " + sqlw.getSQLState() + " message: " + sqlw.getMessage() + " error code: " + sqlw.getErrorCode()));
         
         con.clearWarnings();
         Integer iKey = new Integer(con.hashCode());
         
         // A connection that was never issued or was already returned triggers an Exception that
         // the catch below only logs, so a double return is never added to the pool twice.
         if (! _ConnectionToIssuedTime.containsKey(iKey)) 
            throw new Exception("closeConnection called on jdbc connection " + Integer.toString(con.hashCode()) + " that is not issued "); 
            
         long lElapsed =  (System.currentTimeMillis() - _ConnectionToIssuedTime.get(iKey).longValue());
         // The entry is removed before the auto-commit check, so the issued count drops even when
         // the connection is discarded.
         _ConnectionToIssuedTime.remove(iKey);
         
         // Work left uncommitted is rolled back and the connection is closed instead of reused;
         // the Exception thrown next is caught and logged below.
         if (!con.getAutoCommit()) {
            try { con.rollback(); } finally { con.close(); }
            throw new Exception("jdbc connection " + Integer.toString(con.hashCode()) + " holder did not reenable auto commit");
         }
         
         // Holding longer than 60,000 ms logs a warning in whole seconds; for example, 90,500 ms
         // reports 90.
         if (lElapsed > 1000*60)
            logger.warning((poolName  + ": jdbc connection holder kept connection " + Integer.toString(con.hashCode()) + " for " 
                                            + Long.toString(lElapsed/1000) + " seconds,"+ this.getCallerId()));             
            
         // A connection the holder already closed is never returned to the free list.
         if (con.isClosed()) {
            logger.warning((poolName  + ": jdbc connection holder returned connection " + Integer.toString(con.hashCode()) 
                                        + " that was closed," + this.getCallerId()));   
         }
         else if(isReuse){
            _freePool.add(con);
         }
         
      }catch(SQLException e) {
    	  // After any JDBC failure the connection is untracked and closed, never reused.
    	  MCException.logException(e);
    	  _ConnectionToIssuedTime.remove(new Integer(con.hashCode()));
    	  try { con.close(); } catch (SQLException ce) { MCException.logException(ce); }
      }catch(Exception e) {
    	  MCException.logException(e);
      }
   }
   
   private void _createConnections(String connectURL, String uName, String pWord, String driverName, int num_conn) 
      throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException
   {
      // Loads and instantiates the driver class on every call so that DriverManager can find it.
      Class.forName(driverName).newInstance();  
      for (int i=0; i<num_conn; i++) {
         // If this throws partway through, connections already opened in this call stay on the
         // free list.
         Connection con = DriverManager.getConnection(connectURL, uName, pWord);
         _freePool.add(con);
         logPoolState("Created jdbc database connection "+con.hashCode());
      }
   }
   
   /**
    * Close the free database connections held by the pool
    */
   public void close()
   {
      // on any failure the free pool is dropped
      try { 
         if (null != _freePool) {
            for (int i = 0; i < _freePool.size(); i++) {
               // Only free connections are closed; issued ones are left alone. A failure stops the
               // loop and leaves the rest unclosed.
               _freePool.get(i).close();
            }
            _freePool.clear();
         }
      } catch (Exception e) {
         _freePool = null;
      }
   }

   /**
    * Same count as numAvailable, but read without synchronization.
    */
   public int numberOfAvailableConnections()
   {
      return _freePool.size();
   }

   private void logPoolState(String message)
   {
	   
       // Occupied is the number of issued connections and Free is the free list size, logged at
       // FINE level.
       String msg = String.format("PoolName: %s\t%s\tOccupied: %d\tFree: %d", 
    		   this.poolName, 
    		   (message == null ? "" : message), 
    		   this._ConnectionToIssuedTime.size(), 
    		   this._freePool.size());
       logger.fine(msg);
       
	   
   }
   
}//class ConnectionPool
