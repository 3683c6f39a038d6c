/*
 * Formats a throwable, its stack frames and its whole cause chain into one text block, then logs
 * it at warning level; printException just forwards to logException.
 */
package com.fendalio.asn.util;

import java.util.logging.Logger;

public class ASNException {
    private static Logger logger = Logger.getLogger("com.fendalio.asn.util.ASNException");

    public static void printException(Exception e) {
        logException(e);
    }

    public static void logException(Throwable e) {
        // An Exception thrown while building or logging the message is swallowed and replaced by a
        // short fallback warning.
        try{
            StringBuffer buf = new StringBuffer();
            buildLogMessage(e, buf);
            logger.warning(buf.toString());
        } catch (Exception ex) {
            logger.warning("Exception in " + "ASNxception.logException()");
        }
    }
                      
    public static void buildLogMessage(Throwable e, StringBuffer sb) {
        // A null throwable appends nothing.
        if (e == null) return;
        sb.append(e.toString());
        
        for (StackTraceElement ste : e.getStackTrace()){
            sb.append("\n  at " + ste);
        }

        // append the cause chain recursively
        if (e.getCause() != null){
            sb.append("\nCaused by: ");
            buildLogMessage(e.getCause(), sb);
        }
        
    }
}
