/*
 * Writes a collection of DDR statistics to the database through a data tap obtained once at
 * construction, logging failures instead of throwing them.
 */
package com.fendalio.mc.rpt;

import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.util.MCException;

import java.util.Collection;
import java.util.logging.Logger;

public class DdrDBInsert {
	
	private Logger logger = Logger.getLogger(getClass().getName());
	private MCDataTap dataTap;
	
	public DdrDBInsert() {
		// The accessor is fetched once here and reused by every insert call on this instance.
		dataTap = MCDataTapFactory.getDataSourceAccessor();
	}
	
	/**
	 * Inserts DDR statistics to database.
	 * 
	 * @param ddrInfoList Collection of DdrInfo objects
	 */
	public void insert(Collection<DdrInfo> ddrInfoList) {
		try {
			logger.fine("Inserting ddr stats");
			dataTap.insertDataDomainStats(ddrInfoList);
		} catch (Exception ex) {
			// The exception is logged and swallowed, so a caller cannot tell whether the insert
			// succeeded.
			MCException.logException(ex);
		}
	}

}
