package com.fendalio.mc.util;

import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Static helpers that log a throwable at WARNING level. The message carries the stack trace, the
 * chain of causes and, for an SQLException, its next exceptions. printException only forwards to
 * logException.
 */
public class MCException  { 
   
	private static Logger logger = Logger.getLogger("com.fendalio.mc.util.MCException");
	
	public static void printException(Exception e) {
    	logException(e);
	}
	public static void logException(Throwable e) {
    	try {
    		StringBuffer buf = new StringBuffer();
    		buildLogMessage(e, buf);
    		logger.warning(buf.toString());
    	} catch (Exception ex) {
    		logger.warning("Exception in MCException.logException()");
    	}
	}
	
	public static void buildLogMessage(Throwable e, StringBuffer sb){
		
		if(e == null)
			return;

		sb.append(e.toString());
		StackTraceElement[] stackTrace = e.getStackTrace();
		
		if(null != stackTrace && 0 < stackTrace.length){
			for(StackTraceElement ste : stackTrace){
				sb.append("\n  at " + ste);
			}
		} else {
			// When the exception has no frames, the current thread's frames are used instead.
			// Frames from this class and from the getStackTrace call itself are dropped.
			if(null != Thread.currentThread()){
				stackTrace = Thread.currentThread().getStackTrace();
				if(null != stackTrace && 0 < stackTrace.length){
					sb.append("\nThe stack trace of the Exception is empty, use that of the current thread, instead.");
					for(StackTraceElement ste : stackTrace){
						String trace = ste.toString();
						if(!trace.contains("com.fendalio.mc.util.MCException") && !trace.contains("java.lang.Thread.getStackTrace"))
							sb.append("\n  at " + trace);
					}
				}
			}
		}
		
		// Causes and next exceptions recurse into the same buffer. For example, an exception with
		// two nested causes produces two "Caused by:" sections, one after the other.
		if(e.getCause() != null){
			sb.append("\nCaused by: ");
			buildLogMessage(e.getCause(), sb);
		}
		
		if(e instanceof SQLException) {
			SQLException sqle = (SQLException) e;
			if(sqle.getNextException() != null){
				sb.append("\nNext Exception: ");
				buildLogMessage(sqle.getNextException(), sb);			
				
			}
	    }
	}
	
}
