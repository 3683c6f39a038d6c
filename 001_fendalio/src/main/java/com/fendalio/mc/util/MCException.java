/*
 * Logs throwables as one warning holding the stack trace, the cause chain and any SQLException
 * next-exception chain. Its static initializer also sets a JVM-wide default handler, so once this
 * class is loaded, uncaught exceptions from any thread go through the same logging.
 */
package com.fendalio.mc.util;

import java.sql.SQLException;
import java.util.logging.Logger;

public class MCException 
{ 
	private static Logger logger = Logger.getLogger("com.fendalio.mc.util.MCException");

	  // Define our own handling behaviour
	  static 
	  {
	    // The handler is set only when the class is first initialized, for example by the first
	    // logException call, and it replaces any earlier default handler.
	    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() 
	      {
	        @Override
	        public void uncaughtException(Thread t, Throwable e) 
	        {
	            logException(e);
	        }
	      }
	    );
	  }
	  
	  
	  public static void printException(Exception e)
	  {
	    logException(e);
	  }

	  public static void logException(Throwable e)
	  {
	    
        try
        {
        	StringBuffer buf = new StringBuffer();
        	buildLogMessage(e, buf);
        	logger.warning(buf.toString());
        }
        catch(Exception ex)
        {
        	// If building or logging the message throws, a fixed warning is logged instead, so
        	// this method never passes an Exception on to its caller.
        	logger.warning("Exception in MCException.logException()");
		}
	  }
	  
    public static void buildLogMessage(Throwable e, StringBuffer sb)
    {
      if (e == null)
        return;
      
      sb.append(e.toString());
      
      StackTraceElement [] stackTrace = e.getStackTrace();

      if(null != stackTrace && 0 < stackTrace.length)
      {
    	  for(StackTraceElement ste : stackTrace)
    	  {
    		  sb.append("\n  at "+ste);
    	  }
      }
      else
      {
    	  // With no stack trace on the throwable, the current thread's stack is used instead,
    	  // leaving out frames of this class and of the getStackTrace call itself.
    	  if(null != Thread.currentThread())
    	  {
    		  stackTrace = Thread.currentThread().getStackTrace();
    		  
    		  if(null != stackTrace && 0 < stackTrace.length)
    		  {
    			  sb.append("\nThe stack trace of the Exception is empty, use that of the current thread, instead.");
    	    	  for(StackTraceElement ste : stackTrace)
    	    	  {
    	    		  String trace = ste.toString();
    	    		  
    	    		  if(!trace.contains("com.fendalio.mc.util.MCException") 
    	    				  && !trace.contains("java.lang.Thread.getStackTrace"))
    	    		  {
    	    			  sb.append("\n  at "+trace);
    	    		  }
    	    	  }
    		  }
    	  }
      }
      
      
      
      // Causes are added recursively, so A caused by B caused by C gives A's trace, then "Caused
      // by: " and B, then C.
      if ( e.getCause() != null ) 
      {
        sb.append("\nCaused by: ");
        
        buildLogMessage(e.getCause(), sb);
      }

      if (e instanceof SQLException) 
      {
        SQLException sqle = (SQLException)e;

        // For an SQLException the next-exception chain is also followed recursively, after its
        // cause chain.
        if ( sqle.getNextException() != null ) 
        {
          sb.append("\nNext Exception: ");

          buildLogMessage(sqle.getNextException(), sb);
        }
      }
      
      return;
    }
}
