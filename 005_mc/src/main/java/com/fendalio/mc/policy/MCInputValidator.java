package com.fendalio.mc.policy;

import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.util.MCException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A set of utility methods to check the validity of input attribute values
 */
public final class MCInputValidator {

    /**
     * check whether the inputStr is non-null and has atleast one character
     */
    public static boolean isNonNullNonEmptyString(String inputStr){
        // A string of only whitespace counts as empty.
        return (inputStr != null  && inputStr.trim().length() > 0);
    }


    /**
     * Get non null string value
     */
    public static String getNonNullString(String inputStr){
        // Trimmed value, or an empty string for null or blank input.
        return (isNonNullNonEmptyString(inputStr) ? inputStr.trim() : ""); 
    }


    /**
     * checks whether the inputStr has chars from the validCharSet only
     */
    public static boolean isContainAllValidChars(String inputStr, String validCharSet){
        // Throws on null input; an all-blank string passes because nothing is left after trimming.
        char[] charSet = inputStr.trim().toCharArray();

        for(char c : charSet){
            if(validCharSet.indexOf(c) == -1)
                return false;
        }
        return true;
    }

    /**
     * checks whether the inputStr has invalid chars
     */
    public static boolean isInValidInput(String inputStr, String inValidCharSet){
        if(isNonNullNonEmptyString(inputStr)){
            char[] charSet = inputStr.trim().toCharArray();

            for(char c : charSet){
                if(inValidCharSet.indexOf(c) != -1)
                    return true;
            }
        }
        return false;
    }

    public static boolean isValidString(String inputStr, int max_len){
        return (isNonNullNonEmptyString(inputStr) && isValidLength(inputStr, max_len));
    }

    public static boolean isValidLength(String inputStr, int max_len){
        // Length is measured after trimming; max_len 0 means no limit.
        return (inputStr.trim().length() > max_len ? (max_len == 0 ? true : false) : true );
    }
    /**
     * checks whether the inputStr has chars from the validCharSet only && max len is <= maxLen
     */
    public static boolean isValidInput(String inputStr, String validCharSet, int maxLen){
        if(isValidString(inputStr, maxLen)){
            if(validCharSet != null){
                // Checks the trimmed text, so leading and trailing spaces need not be in
                // validCharSet; a null set accepts any characters.
                return ( isContainAllValidChars(inputStr.trim(), validCharSet) ? true : false);
            }           
            return true;
        }        
        return false;
    }

    public static boolean isValidInt(String inputStr){
        if(isNonNullNonEmptyString(inputStr)){
            try{                
               int intVal = Integer.parseInt(inputStr.trim());
            }
            catch(NumberFormatException nfe){
                return false;
            }
        }
        else
            return false;
        // True only when the trimmed text parses as an int; null, blank or out-of-range text gives
        // false.
        return true;
    }
    
    public static boolean isValidDouble(String inputStr){
    	boolean retValue = false;
        if(isNonNullNonEmptyString(inputStr)){
            try{                
               double dVal = Double.parseDouble(inputStr.trim());            	
               retValue = true;
            }
            catch(NumberFormatException nfe){
            	retValue = false;
            }
        }            
        return retValue;
    }

    /**
     * Yields 0 for null, blank or unparsable input, so callers cannot tell a failure from a
     * literal 0.
     */
    public static int getNonZeroValidInteger(String inputStr){
        int intVal = 0;
        if(isNonNullNonEmptyString(inputStr)){
            try{
                intVal = Integer.parseInt(inputStr.trim());
            }
            catch(NumberFormatException nfe){
                intVal = 0;
            }
        }
        return intVal;
    }

    public static long getNonZeroValidLong(String inputStr){
        long longVal = 0L;
        if(isNonNullNonEmptyString(inputStr)){
            try{
                longVal = Long.parseLong(inputStr.trim());
            }
            catch(NumberFormatException nfe){
                longVal = 0L;
            }
        }
        return longVal;
    }
    
    /**
     * This method will return the IP address which has canonicalHostName. This is basically
     * used to support domain/isolated networks. Once canonical name is retrieved, we then
     * match with others
     * @param hostOrIp
     * @return InetAddress
     */
    public static InetAddress getInetAddress(String hostOrIp)
    {

        String ddrHost = getNonNullString(hostOrIp);
        InetAddress ipAddress = null;
        try
        {
            // A blank input becomes an empty string, which InetAddress resolves to the loopback
            // address rather than failing.
            ipAddress = InetAddress.getByName(ddrHost);
        }
        catch(UnknownHostException e)
        {
            // Unresolvable names give null; other failures are logged and also return null.
            ipAddress = null;
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
        return ipAddress;
    }

    public static Collection<String> getInetAddressAliases(String hostOrIp) {
       
        String ddrHost = getNonNullString(hostOrIp);
        InetAddress ipAddress;
        List<String> aliases = null;
        try {
            ipAddress = InetAddress.getByName(ddrHost);
            // The list is created only after the name resolves, so an unresolvable host returns
            // null rather than an empty list.
            aliases = new ArrayList<String>();

            String ip = ipAddress.getHostAddress();
            if (isNonNullNonEmptyString(ip)){
                aliases.add(ip);
            }

            String fqdn = ipAddress.getCanonicalHostName();
            if (isNonNullNonEmptyString(fqdn)){
               aliases.add(fqdn);
            }

            String shortName = ipAddress.getHostName();
            if (isNonNullNonEmptyString(shortName)){
                // Keeps only the first label, so "host.example.com" adds "host".
                int idx = shortName.indexOf(".");
                if ( idx != -1 ){
                    aliases.add(shortName.substring(0,idx));
                } else {
                    aliases.add(shortName);
                }
            }
        }
        catch(UnknownHostException e)
        {
            ipAddress = null;
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
        return aliases;
    }

    /**
     * This method returns the matching alias name from the searchList string collection
     * @param host The string representation of the host
     * @param searchList searchList string collection
     * @return the matching alias name from the searchList string collection 
     */
    public static String matchInetAddress(String host, Collection<String> searchList) {
           
        String found = null;
        InetAddress ipAddress = getInetAddress(host);
        if(ipAddress != null) {
            for(Iterator<String>iterator = searchList.iterator(); iterator.hasNext();) {                
                String hostname = iterator.next();
                InetAddress address = getInetAddress(hostname);
                if(address != null) {
                    // Compares canonical names, so an IP and a host name for the same machine
                    // match; entries that do not resolve are skipped.
                    if(ipAddress.getCanonicalHostName().equals(address.getCanonicalHostName())) {
                        found = hostname;
                        break;
                    }
                }                    
            }
        }
        return found;
    }

    /**
     * Match between two inet addresses using canonical hostnames
     * @param hostname1 hostname 1 to match
     * @param hostname2 hostname 2 to match
     * @return true if the given hostname1 and hostname2 have same canonical names false otherwise
     */    
    public static boolean matchInetAddress(String hostname1, String hostname2){        
        InetAddress ipAddress1 = getInetAddress(hostname1);
        InetAddress ipAddress2 = getInetAddress(hostname2);

        if ( (null != ipAddress1) && (null != ipAddress2)){
            return  ((ipAddress1.getCanonicalHostName()).equals(ipAddress2.getCanonicalHostName()));
        } else {
            // Falls back to a case-insensitive text match when either side does not resolve.
            if ( (null != hostname1) && (null != hostname2) ) {
                return  hostname1.equalsIgnoreCase(hostname2);
            }
        }
        return false;
    }

    /**
     * This method returns the primary hostname of the matching entry in the searchList
     * @param host The string representation of the host
     * @param searchList collection of DDR entries to search
     * @return the primary hostname of the matching entry, or null if none matches
     */
    public static String matchInetAddressFromList(String host, Collection<DdrInfo> searchList) {

        String found = null;
        InetAddress ipAddress = getInetAddress(host);
        if(ipAddress != null) {
            for(Iterator<DdrInfo>iterator = searchList.iterator(); iterator.hasNext();) {
                DdrInfo ddrHost = iterator.next();
                InetAddress address = getInetAddress(ddrHost.getPrimaryHostname());
                if(address != null) {
                    if(ipAddress.getCanonicalHostName().equals(address.getCanonicalHostName())) {
                        found = ddrHost.getPrimaryHostname();
                        break;
                    }
                }
            }
        }
        return found;
    }
    
    /**
     * Match for the all aliais of the given Host
     * @param ddr The DDR Host
     * @param anAlias Find one of its alias to match with DDR Host
     * @return true if one of the aliases of anAlias equals ddr
     */
    public static boolean matchAllAliases(String ddr, String anAlias){
    	Collection<String> aliases = getInetAddressAliases(anAlias);        
    	boolean found= false;
        // Null means anAlias did not resolve; ddr is compared exactly, case included.
        if (aliases == null) {
            return found;
        }
        for (String alias : aliases) {
            if (ddr.equals(alias)) {
            	found = true;
            	break;
            }
        }
        return found;
    }
}
