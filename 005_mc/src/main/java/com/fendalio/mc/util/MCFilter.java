package com.fendalio.mc.util;

import java.util.logging.Filter;
import java.util.logging.LogRecord;

public class MCFilter implements Filter{
	@Override
	public boolean isLoggable(LogRecord record) {
		// A record is dropped when its source class name matches any pattern. matches() needs the
		// whole name to match, hence the leading ".*".
		String source = record.getSourceClassName();
		
		// filter out any log events coming from rmi, awt and swing focus traversal.
		return !(source.matches(".*sun\\.rmi.*")
				|| source.matches(".*java\\.awt.*")
				|| source.matches(".*sun\\.awt.*")
				|| source.matches(".*java\\.swing.SortingFocusTraversalPolicy*")
				|| source.matches(".*javax\\.swing.SortingFocusTraversalPolicy*")
				|| source.matches(".*sun\\.awt.*")
				  );
	}

}
