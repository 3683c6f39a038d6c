package com.fendalio.mc.datatap;

import com.fendalio.mc.util.MCException;

import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * This class provides methods to evaluate data integrity as it pertains
 * to MonitorData. 
 * 
 *
 */

public class MCDataIntegrity {

    /**
     * Runs dbAssertClientPath.pl and checks its output for warnings.
     * 
     * @return true if the script output contains no warning, false otherwise
     * @exception Exception
     * @see com.fendalio.mc.datatap.MCDatabaseMaint
     */
    public static boolean checkNullClientPath() throws Exception
    {

    	// Stays true unless the script output contains "WARNING".
    	boolean status = true;
    	
		try {
		    MCDatabaseMaint dbMnt = new MCDatabaseMaint();
		    
		    boolean detectError = true;
		    String scriptName = "dbAssertClientPath.pl";
		    // A null result from the script run would throw here, and the catch below logs and
		    // rethrows it.
		    String rval = dbMnt.runDatabaseScript(scriptName, detectError);
		    
	    	// If we encounter warnings in the output, report and return false
		    if (rval.indexOf("WARNING") != -1) {
		    	status = false;
		        (Logger.getLogger(MCDataIntegrity.class.getName())).warning(rval);
		    }

		    return status;
		    
		} catch (Exception ex) {
		    MCException.logException(ex);
		    // Rethrown after logging, so callers must handle failures as well as a false result.
		    throw ex;
		}
    }

    /**
     * Escapes a string for use in an SQL literal by doubling every
     * backslash and single quote.
     *
     * @param identifier the string to escape
     * @return the escaped string, or null if identifier is null
     * @throws SQLException if the string contains a zero character
     */
    public static String appendEscapedLiteral( String identifier )
	throws SQLException
    {
	// Null input yields null rather than an empty string.
	if ( identifier != null)
	{
	    StringBuilder  retStr = new StringBuilder();

	    for ( int i = 0; i < identifier.length(); i ++ )
	    {
		char ch = identifier.charAt( i );
		// A NUL character is rejected outright, because it cannot be doubled like the other
		// special characters.
		if (ch == 0) {
		    throw new SQLException( "Zero bytes may not occur in identifiers." );
		}

		// Doubling the character escapes it; for example a'b\c becomes a''b\\c.
		if ( ch == '\\' || ch == '\'' )
		    retStr.append( ch );

		retStr.append( ch );
	    }

	    return retStr.toString();
	}
	return null;
    }
}
// end of MCDataIntegrity.java
