package com.fendalio.mc.datadomain;

import java.util.Hashtable;

/**
 * A class to store DDR SNMP traps
 * 
 */
public class DdrSnmpTrapHash
{

    private Hashtable<String, DdrSnmpTrap> ddTrapHTable = null;

    public DdrSnmpTrapHash()
    {
        ddTrapHTable = new Hashtable<String, DdrSnmpTrap>();
    }

    /**
     * Constructor
     * 
     * @param ddTrapHTable
     *            Data
     */
    public DdrSnmpTrapHash(Hashtable<String, DdrSnmpTrap> ddTrapHTable)
    {
        // The given table is kept as is, not copied, so changes made through this object and
        // through the caller's reference affect the same table.
        this.ddTrapHTable = ddTrapHTable;
    }


    /**
     * Get Trap hash table
     * 
     * @return trap table
     */
    public Hashtable<String, DdrSnmpTrap> getDdTrapHTable()
    {
        return ddTrapHTable;
    }


    /**
     * method to put trap into hash table
     * 
     */
    public DdrSnmpTrap put(String key, DdrSnmpTrap value)
    {
        // Hashtable rejects null keys and values with NullPointerException; an existing entry with
        // the same OID is replaced and returned.
        return ddTrapHTable.put( key, value);
    }
    
    
    /**
     * method to get trap object by trap oid
     * 
     */
    public DdrSnmpTrap getDdTrapByoid(String trapOid)
    {
        return ddTrapHTable.get(trapOid);
    }   
    

    /**
     * method to create trap hash table with test data
     * 
     */
    public void createDdrSnmpTrapHashWithTestData()
    {        
        /**
         * DDR SNMP traps
         * 
         */
        String[][] ddr_traps = {
                /** power supply failed */
                {"1.3.6.1.4.1.19746.2.0.1", "powerSupplyFailedAlarm", "power Supply"},
                /** overheat traps */
                {"1.3.6.1.4.1.19746.2.0.2", "systemOverheatWarningAlarm", "Temperature"},
                {"1.3.6.1.4.1.19746.2.0.3", "systemOverheatAlertAlarm", "Temperature"},
                {"1.3.6.1.4.1.19746.2.0.4", "systemOverheatShutdownAlarm", "Temperature"},
                /** Fan Status Failed*/
                {"1.3.6.1.4.1.19746.2.0.5", "fanModuleFailedAlarm", "Fan Status"},
                /** NV RAM failing */
                {"1.3.6.1.4.1.19746.2.0.6", "nvramFailingAlarm", "NV RAM"},
                /** File system failed */
                {"1.3.6.1.4.1.19746.2.0.7", "fileSystemFailedAlarm", "Filesystem"},
                /** file space maintenance */
                {"1.3.6.1.4.1.19746.2.0.8", "fileSpaceMaintenanceAlarm", "Filesystem"},
                /** file space pre-warning */
                {"1.3.6.1.4.1.19746.2.0.9", "fileSpacePreWarningAlarm", "Filesystem"},
                /** file space warning */
                {"1.3.6.1.4.1.19746.2.0.10", "fileSpaceWarningAlarm", "Filesystem"},
        };
        
        // Any entries already present are discarded, so this method fully replaces the table
        // contents instead of merging.
        ddTrapHTable.clear();
        for (int i = 0; i < ddr_traps.length; i++)
        {
            String trapOid = ddr_traps[i][0];
            String trapName = ddr_traps[i][1];
            String trapType = ddr_traps[i][2];
            // Every sample trap gets event code 0 and is marked to be posted.
            int trapEventCode = 0;
            boolean trapPostIt = true;

            DdrSnmpTrap ddtrap = new DdrSnmpTrap(trapOid, trapName, trapType, trapEventCode, trapPostIt);
            // Entries are keyed by OID string, which is also how getDdTrapByoid looks them up.
            ddTrapHTable.put(trapOid, ddtrap);
        }
    }

}
