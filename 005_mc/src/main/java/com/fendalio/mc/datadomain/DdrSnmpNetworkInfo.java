package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.util.ArrayList;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * Reads the interface table of a Data Domain and extracts the ethernet
 * traffic counters.
 *
 */
public class DdrSnmpNetworkInfo extends DdrSnmpTableData {
    /**
     * OID of the interface table entry in String form.
     */
    public static String ifEntry = "1.3.6.1.2.1.2.2.1";
    
    /**
     * Description of the ethernet
     */
    public static OID ifDescr = new OID("1.3.6.1.2.1.2.2.1.2");
    
    /**
     * Type of the ethernet
     */
    public static OID ifType = new OID("1.3.6.1.2.1.2.2.1.3");
    
    // Internal state
    public static OID ifAdminStatus = new OID("1.3.6.1.2.1.2.2.1.7");
    public static OID ifOperStatus = new OID("1.3.6.1.2.1.2.2.1.8");

    /**
     * Number of bytes in from ethernet started at system up time
     */
    public static OID ifInOctets = new OID("1.3.6.1.2.1.2.2.1.10");

    /**
     * Number of bytes out from ethernet started at system up time
     */
    public static OID ifOutOctets = new OID("1.3.6.1.2.1.2.2.1.16");
        
    /**
     * IfEntry in an array
     */
    public static OID[] ifEntryArr = new OID[] { ifDescr, ifInOctets,
        ifOutOctets, ifType, ifAdminStatus, ifOperStatus
        };

    /**
     * A list of data, 6 items each for every ethernet of the Data Domain.
     * It has not been processed yet.
     */
    private ArrayList<Variable[]> networkInfoData = new ArrayList<Variable[]>();
    
    /**
     * Stays true until getEthernetInfoData sees a non-empty result, so its value depends on
     * whether that method has been called.
     */
    private boolean noData = true;

    /**
     * Read the interface table of this Data Domain.
     * 
     * @param ddrHost  hostname of the Data Domain
     * @param port     SNMP port of the Data Domain
     * @param strCommunity String 
     * @param ddrSnmpGetConfig
     */
    public DdrSnmpNetworkInfo(String ddrHost, int port, String strCommunity, DdrSnmpGetConfig ddrSnmpGetConfig) {
        super(ddrHost, port, strCommunity, ddrSnmpGetConfig, ifEntry);
        networkInfoData = getTableData(ifEntryArr);
    }
    
    /**
     * Return the raw network data from the Data Domain.
     * @return
     */
    public ArrayList<Variable[]> getNetworkInfoData() {
        return networkInfoData;
    }

    /**
     * Return from the raw data, all the ethernet information of the Data Domain.
     * @return
     */
    public ArrayList<DdrSnmpNetworkDetails> getEthernetInfoData() {
        ArrayList<DdrSnmpNetworkDetails> retArr = new ArrayList<DdrSnmpNetworkDetails>();        
        try {
            if (null != networkInfoData) {
                if (!networkInfoData.isEmpty()) {
                    noData = false;
                    for (Variable[] vbArr : networkInfoData) {                
                        if (0 < vbArr.length && null != vbArr[0]) {
                            String sTmp = vbArr[0].toString();
                            sTmp = sTmp.trim();
                            sTmp = sTmp.toLowerCase();
                            // The match ignores case and leading spaces, but the stored
                            // description keeps its original text.
                            if (null != sTmp && 0 < sTmp.length() && sTmp.startsWith("eth")) {
                                String desc = vbArr[0].toString();
                                // Assumes each row has at least 3 columns. A shorter row throws,
                                // and the catch then returns only the rows collected so far. A
                                // null counter is counted as 0.
                                long in = (null == vbArr[1]) ? 0 : vbArr[1].toLong();                
                                long out = (null == vbArr[2]) ? 0 : vbArr[2].toLong();                
                                DdrSnmpNetworkDetails ntDetails = new DdrSnmpNetworkDetails(desc, in, out);
                                retArr.add(ntDetails);
                            } 
                        } 
                     } 
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        
        return retArr;
    }
   
    public boolean isNoData() {
        return noData;
    }
    
}
