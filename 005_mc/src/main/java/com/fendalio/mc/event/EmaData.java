package com.fendalio.mc.event;

import java.io.Serializable;

/**
* Event Transport Data Base class
*/
public class EmaData
    implements Serializable
{
    /**
     * Notification Level
     **/
    private String notification = "";
    /**
     * Numeric settings are kept as strings, so a setter can store non-numeric text and any parsing
     * happens wherever the value is read.
     */
    private String retries = Integer.toString(5);
    private String timeout = Integer.toString(300);
    private String description = "";
    private   String encrypt = "no";

    /**
     * IP connection Protocol Options
     */
    private String[] ipProtocolList = {"IPV4", "IPV6"};
    /**
     * Runs during field initialization, after ipProtocolList is assigned; declaring this field
     * above the list would make getDefaultIPProtocol read a null array and throw.
     */
    private String ipProtocol =  getDefaultIPProtocol();


    public EmaData()
    {
    }

    // setter for the notification
    public void setNotification(String value)
    {
        notification = value;
    }

    // getter for the notification
    public String getNotification()
    {
        return notification;
    }

    // setter for number of retries
    public void setRetries(String value)
    {
        retries = value;
    }

    // getter for number of retries
    public String getRetries()
    {
        return retries;
    }

    // setter for number of seconds before timeout
    public void setTimeout(String value)
    {
        timeout = value;
    }

    // getter for number of seconds before timeout
    public String getTimeout()
    {
        return timeout;
    }

    // setter for transport description
    public void setDescription(String value)
    {
        description = value;
    }

    // getter for transport description
    public String getDescription()
    {
        return description;
    }

    // setter for bsafe encryption
    public void setBsafeEncrypt(String value)
    {
        encrypt = value;
    }

    // getter for bsafe encryption
    public String getBsafeEncrypt()
    {
        return encrypt;
    }

    // setter for ipProtocol
    public void setIPProtocol(String value)
    {
        // The value is stored without checking it against ipProtocolList; use validateIPProtocol
        // first if it must be a listed protocol.
        ipProtocol = value;
    }

    /*
     * Sets the IP Protocol based on protocol list index.
     * @see java.lang.String[] ipProtocolList class variable but define above: { "IPV4", "IPV6" } ;
     * @param value list index
     * @see int getIPProtocolIndex()
     */
    public void setIPProtocol(int value)
    {
    	// The index must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException and
    	// leaves ipProtocol unchanged.
    	ipProtocol =  ipProtocolList[value];
    }

    // getter for ipProtocol
    public String getIPProtocol()
    {
        return ipProtocol;
    }
    /* get the dropdown list for IP Protocol Selection
     * @see java.lang.String[] ipProtocolList class variable but define above: { "IPV4", "IPV6" } ;
     * @return list of selectable IP protocols
     */
    public String[] getIPProtocolList()
    {
    	// Returns the array itself, so a caller that writes into it changes the choices and the
    	// default for this instance.
    	return ipProtocolList;
    }

    /**
     * @return the index (position) of the current selection from ipProtocolList.
     * @see java.lang.String[] ipProtocolList class variable but define above: { "IPV4", "IPV6" } ;
     * @see String getIPProtocol()
     */
    public int  getIPProtocolIndex()
    {
    	// An ipProtocol that is not in the list, such as one stored through setIPProtocol(String),
    	// reports index 0, the same as IPV4.
    	for (int i = 0; i < ipProtocolList.length; i++)
    	{
    		if (ipProtocol.equals(ipProtocolList[i]))
    		{
    			return i;
    		}
    	}
    	return 0; // default selection: IPV4
    }
    /**
     * @param p String protocol to be checked.
     * @return the index (position) of IPProtocol from ipProtocolList.
     * @see java.lang.String[] ipProtocolList class variable but define above: { "IPV4", "IPV6" } ;
     * @see String getIPProtocol()
     */
    public  int  getIPProtocolIndex(String p)
    {
    	for (int i = 0; i < ipProtocolList.length; i++)
    	{
    		// The comparison is case sensitive, so "ipv4" is not found and falls back to 0; a null
    		// p throws NullPointerException.
    		if (p.equals(ipProtocolList[i]))
    		{
    			return i;
    		}
    	}
    	return 0; // default selection: IPV4
    }

    /**
     * @param protocol the IP protocol to check
     * @return true if contains IP protocol in list.
     * @see java.lang.String[] ipProtocolList class variable but define above: { "IPV4", "IPV6" } ;
     */
    public boolean validateIPProtocol(String protocol)
    {
    	for (int i = 0; i < ipProtocolList.length; i++)
    	{
    		// Matching is exact and case sensitive; a null protocol throws NullPointerException
    		// instead of returning false.
    		if (protocol.equals(ipProtocolList[i]))
    		{
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * @see java.lang.String[] ipProtocolList class variable but define above: { "IPV4", "IPV6" } ;
     * @return  default (first) list item as defined at above.
     */
    public  String  getDefaultIPProtocol()
    {
    	// The default is whatever sits first in the list, so reordering the list changes the
    	// default.
    	return ipProtocolList[0]; // default selection: IPV4
    }

}
