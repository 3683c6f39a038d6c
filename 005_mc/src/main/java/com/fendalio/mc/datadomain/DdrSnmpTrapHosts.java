package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * A class to manage and query the DDR system trap hosts
 * table
 * 
 */
public class DdrSnmpTrapHosts extends DdrSnmpTableData
{

    public static String snmpTrapHostsOid = "1.3.6.1.4.1.19746.1.18.3.1.1";
    
    public static OID snmpTrapHostsIndex = new OID("1.3.6.1.4.1.19746.1.18.3.1.1.1");
    public static OID snmpTrapHostsName = new OID("1.3.6.1.4.1.19746.1.18.3.1.1.2");
    public static OID snmpTrapHostsVersion = new OID("1.3.6.1.4.1.19746.1.18.3.1.1.3");
    
    /**
     * Only the name column is requested, so each row holds exactly one cell; getSnmpTrapHostsInfo
     * relies on this length of one.
     */
    public static OID[] snmpTrapHostsOidArr = {snmpTrapHostsName};
    private ArrayList<Variable[]> snmpTrapHostsData = new ArrayList<Variable[]>();
    /**
     * This stays true until getSnmpTrapHostsInfo has been called and found rows, so checking
     * isNoData before that call always reports no data.
     */
    private boolean noData = true;
    

    /**
     * Constructor
     * 
     * @param ddrHost
     *            DDR system name
     * @param port
     *            SNMP port number
     * @param strCommunity
     *            SNMP Community string
     */
    public DdrSnmpTrapHosts(String ddrHost, int port, String strCommunity, DdrSnmpGetConfig ddrSnmpGetConfig)
    {
        super(ddrHost, port, strCommunity, ddrSnmpGetConfig, snmpTrapHostsOid);

        // The table is fetched once at construction; later calls reuse these rows and never query
        // the device again.
        snmpTrapHostsData = getTableData(snmpTrapHostsOidArr);
    }
    
    /**
     * get SNMP trap hosts data
     * 
     * @return snmp trap host table data.
     */
    public ArrayList<Variable[]> getSnmpTrapHostsData()
    {
        return snmpTrapHostsData;
    }
    
    /**
     * method to check if it has any trap host 
     * 
     * @return true if no trap host data has been found.
     */
    public boolean  isNoData()
    {
        return noData;
    }
    
    /**
     * method to get snmp trap host info 
     * 
     * @return list of trap host names.
     */
    public ArrayList<String> getSnmpTrapHostsInfo()
    {
        ArrayList<String> retArr = new ArrayList<String>();        
        try
        {
            if ( null != snmpTrapHostsData && !snmpTrapHostsData.isEmpty())
            {
                noData = false;
                for (Variable[] vbArr : snmpTrapHostsData)
                {
                    // Rows that are null, do not have exactly one cell, or have a null cell are
                    // skipped without notice.
                    if ( null != vbArr && 1 == vbArr.length && null != vbArr[0])
                    {
                        retArr.add(vbArr[0].toString());
                    }
                }

           }     
        }catch (Exception e)
        {
            MCException.logException(e);
        }

        return retArr;
    }
    
    /**
     * method to check if a trap host is in snmpTrapHostsInfo 
     * 
     * @return boolean.
     */
    public boolean  isHostInSnmpTrapHosts(String hostStrToCheck)
    {
        ArrayList<String> trapHosts = null;
        
        if ( null != hostStrToCheck && 0 < hostStrToCheck.length())
        {
            // The host list is rebuilt on each call, and matching is exact and case-sensitive on
            // the string form of the name.
            trapHosts = getSnmpTrapHostsInfo(); 
            if (null != trapHosts && !trapHosts.isEmpty())
            {
               return trapHosts.contains(hostStrToCheck);
            }           
        }
        
       return false;
    }

    
}
