/*
 * Picks the data-access singleton for the MC data tap. The no-argument accessor reads a type name
 * from the system preferences node and passes it to the string overload, which maps it to the
 * Postgres or Hibernate instance.
 */
package com.fendalio.mc.datatap;

import java.util.prefs.Preferences;

/**
 * The factory is simply used to grow out support for other DataSource types.
 * Namely direct Postgres access and hibernate access.
 */
public class MCDataTapFactory {

	public static final String POSTGRES = "POSTGRES";
	public static final String HIBERNATE = "HIBERNATE";
	
	public static final String PREFS_PATH = "com/fendalio/asn/module/datastore";
        private static final String DATATAP_TYPE = "datatap_type";
	
	public static MCDataTap getDataSourceAccessor() {
		Preferences prefs = Preferences.systemRoot().node(PREFS_PATH);
		// Falls back to POSTGRES when the key is absent from the node.
		String datatapType = prefs.get(DATATAP_TYPE, POSTGRES);
		return getDataSourceAccessor(datatapType);
	}

        public static MDSDataTap getMDSDataSourceAccessor() {
                return MDSDataAccessObject.getInstance();
        }

	public static MCDataTap getDataSourceAccessor(String dbType) {
		if (dbType.equals(POSTGRES)) {
			return MCDataAccessObjectPostgres.getInstance();
		} else if (dbType.equals(HIBERNATE)) {
			return MCDataAccessObjectHibernate.getInstance();
		} else {
			// Any other name yields null, since the comparison is exact and case-sensitive.
			return null;
		}
	}
}
