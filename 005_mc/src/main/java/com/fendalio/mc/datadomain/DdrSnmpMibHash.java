package com.fendalio.mc.datadomain;

import java.util.Hashtable;

/**
 * MIB OID hash table for trap monitors use.
 *
 */
public class DdrSnmpMibHash {
    /**
     * MIB objects keyed by OID.
     */
    private Hashtable<String, DdrSnmpMib> ddMibHTable = null;

    /**
     * Constructor.
     */
    public DdrSnmpMibHash() {
        ddMibHTable = new Hashtable<String, DdrSnmpMib>();
    }

    /**
     * Constructor
     * @param ddMibHTable
     */
    public DdrSnmpMibHash(Hashtable<String, DdrSnmpMib> ddMibHTable) {
        this.ddMibHTable = ddMibHTable;
    }

    /**
     * @return the ddMibHTable
     */
    public Hashtable<String, DdrSnmpMib> getDdMibHTable() {
        return ddMibHTable;
    }

    /**
     * Put a row in the hash table.
     * @param key OID of the MIB object.
     * @param value DdrSnmpMib object.
     * @return
     */
    public DdrSnmpMib put(String key, DdrSnmpMib value) {
        return ddMibHTable.put(key, value);
    }

    /**
     * Get the DdrSnmpMib object that has this OID.
     * @param mibOid 
     * @return
     */
    public DdrSnmpMib getDdMibByoid(String mibOid) {
        return ddMibHTable.get(mibOid);
    }

    /**
     * Return DdrSnmpMib object by matching OID. The table will return the first
     * match it finds in the table. Some OIDs have instance values appended
     * to the end of the base OID. This method will return the DdrSnmpMib
     * object whose base OID starts the given OID.
     * @param mibOid
     * @return
     */
    public DdrSnmpMib getDdMibByMatchingOids(String mibOid) {
        // Returns null for a null or empty OID instead of matching every entry.
        if (null == mibOid || (0 == mibOid.length())) {
            return null;
        }
        for (String key : ddMibHTable.keySet()) {
            if (null != key && (0 != key.length())) {
                DdrSnmpMib snmpMib = ddMibHTable.get(key);
                if (null != snmpMib && null != snmpMib.getOid() && (0 != snmpMib.getOid().length())) {
                    String baseOid = snmpMib.getOid();
                    if (mibOid.length() >= baseOid.length()) {
                        //
                        // base OID is always at the beginning of the mibOid
                        // with some instances appended to the end of the base OID
                        // but no extra inside the base OID. 
                        //                 
                        if (mibOid.startsWith(baseOid)) {
                            return snmpMib;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Create a DdrSnmpMib hash table with test data.
     */
    public void createDdrSnmpTMibHashWithTestData() {
        String[][] ddr_Mibs = {
                { "1.3.6.1.4.1.19746.1.1.2.1.1.1.3", "tempSensorDescription" },
                { "1.3.6.1.4.1.19746.1.1.3.1.1.1.3", "fanDescription" },
                { "1.3.6.1.4.1.19746.1.3.2.1.1.2", "fileSystemResourceName" },
                { "1.3.6.1.4.1.19746.1.6.1.1.1.5", "diskSerialNumber" },
                { "1.3.6.1.4.1.19746.1.6.3.1.1.3", "diskTemperature" },
                { "1.3.6.1.4.1.19746.1.8.1.1.1.3", "replStatus" },
                { "1.3.6.1.4.1.19746.1.8.1.1.1.8", "replLag" },
        };

        // Clears the map passed to the constructor, which can be the table shared with other
        // users.
        ddMibHTable.clear();
        for (int i = 0; i < ddr_Mibs.length; i++) {
            String mibOid = ddr_Mibs[i][0];
            String mibName = ddr_Mibs[i][1];
            DdrSnmpMib ddtrap = new DdrSnmpMib(mibOid, mibName);
            ddMibHTable.put(mibOid, ddtrap);
        }        
    }
}
