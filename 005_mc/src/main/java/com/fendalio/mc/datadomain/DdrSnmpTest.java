package com.fendalio.mc.datadomain;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * Test driver for the Data Domain system SNMP getters
 *
 */
public class DdrSnmpTest
{

    /**
     * One shared config instance is passed to every getter built by this driver, so all tests run
     * with the same SNMP settings.
     */
    public static DdrSnmpGetConfig ddrSnmpGetConfig = new DdrSnmpGetConfig();
    
    /**
     * Test code for getting data from a DDR system
     * 
     * @param args
     *            Ignored parameters
     * @throws IOException
     */
    public static void main(String[] args) throws IOException
    {
        String host = "";
        int port = 161;
        String strCommunity = "";
        
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("Please input the Data Domain system name:");
        // readLine returns null at end of input, and that null host is passed unchanged into every
        // test below.
        host = in.readLine();
        System.out.println("Please input SNMP port:");
        // A non-numeric or empty port line throws NumberFormatException out of main before any
        // test runs; the default of 161 is always overwritten by this parse.
        port = Integer.parseInt(in.readLine());
        System.out.println("Please input SNMP community string:");
        strCommunity = in.readLine();

        testGetDdrSnmpTrapHostsInfo(host, port, strCommunity);
        testGetDdrSnmpSystemUserInfo(host, port, strCommunity);
        testGetDdrSnmpDbboostOptionsInfo(host, port, strCommunity);
        testGetDdrSnmpSystemLicenseInfo(host, port, strCommunity);
        testGetDdrSnmpFileSystemStatus(host, port, strCommunity);
        testGetDdrSnmpSystemStatsData(host, port, strCommunity);
        testGetDdrNetworkInfo(host, port, strCommunity);
        testGetDdrFilesysInfo(host, port, strCommunity);
        testGetTableData(host, port, strCommunity);
        
        // The scalar test runs last and is the only one that catches its own exceptions, so a
        // failure in any table test above ends main before it is reached.
        testSnmpGetScalarData(host, port, strCommunity);
        
        // Closing this reader also closes System.in, so no later code in the process can read
        // standard input.
        in.close();
    }

    /**
     * Test the DdrSnmpTrapHosts class
     * 
     * @param host
     *            DDR system
     * @param port
     *            SNMP port
     * @param strCommunity
     *            SNMP community string
     */
    @SuppressWarnings("unchecked")
    public static void testGetDdrSnmpTrapHostsInfo(String host, int port, String strCommunity)
    {
        DdrSnmpTrapHosts ddrtTable = new DdrSnmpTrapHosts(host, port, strCommunity, ddrSnmpGetConfig);
        ArrayList<Variable[]> snmpTrapHostsData = ddrtTable.getSnmpTrapHostsData();
        System.out.println("\n\n Raw snmp trap hosts data:");
        printTableData(snmpTrapHostsData);
    }
    
    /**
     * Test the DdrSnmpSystemUser class
     * 
     * @param host
     *            DDR system
     * @param port
     *            SNMP port
     * @param strCommunity
     *            SNMP community string
     */
    @SuppressWarnings("unchecked")
    public static void testGetDdrSnmpSystemUserInfo(String host, int port, String strCommunity)
    {
        DdrSnmpSystemUser ddrtTable = new DdrSnmpSystemUser(host, port, strCommunity, ddrSnmpGetConfig);
        ArrayList<Variable[]> snmpSystemUserData = ddrtTable.getSnmpSystemUserData();
        System.out.println("\n\n Raw snmp system user data:");
        printTableData(snmpSystemUserData);
    }   
    
    /**
     * Test the DdrSnmpDdboostOptions class
     * 
     * @param host
     *            DDR system
     * @param port
     *            SNMP port
     * @param strCommunity
     *            SNMP community string
     */
    @SuppressWarnings("unchecked")
    public static void testGetDdrSnmpDbboostOptionsInfo(String host, int port, String strCommunity)
    {
        DdrSnmpDdboostOptions ddrtTable = new DdrSnmpDdboostOptions(host, port, strCommunity, ddrSnmpGetConfig);
        ArrayList<Variable[]> snmpDbboostOptionsData = ddrtTable.getSnmpDdboostOptionsData();
        System.out.println("\n\n Raw snmp ddboost options data:");
        printTableData(snmpDbboostOptionsData);
    } 
    
    
    /**
     * Test the DdrSnmpSystemLicense class
     * 
     * @param host
     *            DDR system
     * @param port
     *            SNMP port
     * @param strCommunity
     *            SNMP community string
     */
    @SuppressWarnings("unchecked")
    public static void testGetDdrSnmpSystemLicenseInfo(String host, int port, String strCommunity)
    {
        DdrSnmpSystemLicense ddrtTable = new DdrSnmpSystemLicense(host, port, strCommunity, ddrSnmpGetConfig);
        ArrayList<Variable[]> snmpSystemLicenseData = ddrtTable.getSnmpSystemLicenseData();
        System.out.println("\n\n Raw snmp system license data:");
        printTableData(snmpSystemLicenseData);
    }
    
    
    /**
     * Test the DdrSnmpFilesysStatus
     * 
     * @param host
     *            DDR system
     * @param port
     *            SNMP port
     * @param strCommunity
     *            SNMP community string
     */
    @SuppressWarnings("unchecked")
    public static void testGetDdrSnmpFileSystemStatus(String host, int port, String strCommunity)
    {
        DdrSnmpFilesysStatus SnmpFilesysStatus = new DdrSnmpFilesysStatus(host, port, strCommunity, ddrSnmpGetConfig);
        // The returned status is dereferenced without a null check, so a null result ends the run
        // with a NullPointerException.
        DdrSnmpFileSystemStatusEnum filesysStatus = SnmpFilesysStatus.getFileSystemStatus();
        System.out.println("\n\n File System Status:" + filesysStatus.getStatusValue());       
    }
    
    
    /**
     * Test the DdrSnmpSystemStats class
     * 
     * @param host
     *            DDR system
     * @param port
     *            SNMP port
     * @param strCommunity
     *            SNMP community string
     */
    @SuppressWarnings("unchecked")
    public static void testGetDdrSnmpSystemStatsData(String host, int port, String strCommunity)
    {
        DdrSnmpSystemStats ddrtTable = new DdrSnmpSystemStats(host, port, strCommunity, ddrSnmpGetConfig);
        ArrayList<String[]> systemStatsData = ddrtTable.getSystemStatsData();
        System.out.println("\n\n System statistics data:");
        printstringTableData(systemStatsData);
    }
    
    
    /**
     * Test the DdrSnmpNetworkInfo class
     * 
     * @param host
     *            DDR system
     * @param port
     *            SNMP port
     * @param strCommunity
     *            SNMP community string
     */
    @SuppressWarnings("unchecked")
    public static void testGetDdrNetworkInfo(String host, int port, String strCommunity)
    {
        DdrSnmpNetworkInfo ddrtTable = new DdrSnmpNetworkInfo(host, port, strCommunity, ddrSnmpGetConfig);
        ArrayList<Variable[]> networkInfoData = ddrtTable.getNetworkInfoData();
        System.out.println("\n\n Network information data:");
        printTableData(networkInfoData);
    }
    
    
    
    /**
     * Test the DdrSnmpFilesysInfo class
     * 
     * @param host
     *            DDR system
     * @param port
     *            SNMP port
     * @param strCommunity
     *            SNMP community string
     */
    @SuppressWarnings("unchecked")
    public static void testGetDdrFilesysInfo(String host, int port, String strCommunity)
    {
        // The version string chooses the OID layout for the file system space table; the test
        // below reads columns from the matching V49 arrays.
        DdrSnmpFilesysInfo ddrtTable = new DdrSnmpFilesysInfo(host, port, strCommunity, "4.9.0", ddrSnmpGetConfig);
        ArrayList<Variable[]> fileSpceData = ddrtTable.getFileSystemSpaceData();
        System.out.println("\n\n Raw file space data:");
        printTableData(fileSpceData);
    }
    
    
    /**
     * Test the DdrSnmpTableData class on the file system space table
     * 
     * @param host
     *            DDR system
     * @param port
     *            SNMP port
     * @param strCommunity
     *            SNMP community string
     */
    @SuppressWarnings({ "unchecked", "null" })
    public static void testGetTableData(String host, int port, String strCommunity)
    {
        // This reader is rooted at the same file system space table that DdrSnmpFilesysInfo reads,
        // so the column OIDs below must belong to that table.
        DdrSnmpTableData ddrtTable = new DdrSnmpTableData(host, port, strCommunity, ddrSnmpGetConfig, DdrSnmpFilesysInfo.fileSystemSpaceOid);
        
        //test for getting column data
        OID rowOID = DdrSnmpFilesysInfo.fileSystemResourceName_V49;
        ArrayList<Variable> rowData = ddrtTable.getColumData(rowOID);
        System.out.println("\n\n Row data:");
        if ( null != rowData && !rowData.isEmpty())
        {
            for (Variable vb : rowData)
            {
                System.out.println(vb.toString());
            }
        }
        
        //test for getting table data
        OID[] columnOID = new OID[2];
        // Entries 1 and 2 of the V49 column array are picked, so that array must hold at least
        // three entries or this line throws ArrayIndexOutOfBoundsException.
        columnOID[0] = DdrSnmpFilesysInfo.fileSystemSpaceOidArr_V49[1];
        columnOID[1] = DdrSnmpFilesysInfo.fileSystemSpaceOidArr_V49[2];        
        ArrayList<Variable[]> tableData = ddrtTable.getTableData(columnOID);
        System.out.println("\n\n Table data:");
        printTableData(tableData);
    }
    
    
    /**
     * Test SnmpGetter class with scalar data
     * 
     * @param host
     *            DDR system
     * @param port
     *            SNMP port
     * @param strCommunity
     *            SNMP community string
     */
    public static void testSnmpGetScalarData(String host, int port, String strCommunity)
    {
        try
        {
            String[] oidArr = {"1.3.6.1.4.1.19746.1.3.1.1.0"};                 
            DdrSnmpGetter ddrGetter = new DdrSnmpGetter(host, port, strCommunity, ddrSnmpGetConfig);

            // When SNMP setup fails the test returns quietly and prints nothing.
            if ( !ddrGetter.initializeSnmp())
            {
                return;
            }

            ResponseEvent re = ddrGetter.getScalarData(oidArr);
            // getResponse is null when the request timed out, and string concatenation then prints
            // the word null.
            System.out.println("\n" + re.getResponse());
            
        } catch (Exception e)
        {
            // getCause is often null for exceptions thrown directly, so the stack trace on the
            // next line carries the real detail.
            System.err.println("Exception testing getters, cause: " + e.getCause());
            e.printStackTrace(System.err);
        }
    }
    
    /**
     * Print table type data
     * 
     * @param tableData
     *            table rows to print
     */    
    public static void printTableData(ArrayList<Variable[]> tableData)
    {
        if ( null != tableData && !tableData.isEmpty())
        {
            for (Variable[] vb : tableData)
            {
                System.out.println();
                for ( int i = 0; i < vb.length; i++)
                {
                    // Cells can be null when a column had no value for a row; they print as the
                    // word null so the columns stay aligned.
                    String prn = "null";
                    if (null !=vb[i])
                    {
                        prn = vb[i].toString();
                    }
                    System.out.print(prn + "  ");
                }
            }
        }
        
    }
    
    /**
     * Print string table data
     * 
     * @param tableData
     *            table rows to print
     */    
    public static void printstringTableData(ArrayList<String[]> tableData)
    {
        if ( null != tableData && !tableData.isEmpty())
        {
            for (String[] vb : tableData)
            {
                System.out.println();
                for ( int i = 0; i < vb.length; i++)
                {
                  // A null cell prints as null through string concatenation, with no check needed.
                  System.out.print(vb[i] + "  ");
                }
            }
        }       
    }
}
