package com.fendalio.mc.datadomain;

import java.io.Serializable;

/**
 * class for DDR system SNMP trap
 *
 */
public class DdrSnmpTrap implements Serializable
{
    /**
     * Trap OID
     */
    private String oid;
    
    /**
     * Trap name
     */
    private String name;
    
    /**
     * Trap Type
     */
    private String type;
    
    /**
     * Trap event code
     */    
    private int eventCode;
    
    /**
     * flag to indicate whether the trap need to post  
     */    
    private boolean postEvent;

    /**
     * Constructor
     * 
     */
    public DdrSnmpTrap( String oid,
                        String name,
                        String type,
                        int eventCode, 
                        boolean postEvent)
    {
        this.oid = oid;
        this.name = name;
        this.type = type;
        this.eventCode = eventCode;
        this.postEvent = postEvent;
    }
    

    /**
     * Constructor
     * 
     */
    public DdrSnmpTrap( DdrSnmpTrap ddrTrap)
    {
        // new String throws NullPointerException when any of the source's string fields is null,
        // so only fully populated traps can be copied this way.
        this.oid = new String(ddrTrap.oid);
        this.name = new String(ddrTrap.name);
        this.type = new String(ddrTrap.type);
        this.eventCode = ddrTrap.eventCode;
        this.postEvent = ddrTrap.postEvent;
    }


    /**
     * get trap OID
     * 
     */    
    public String getOid()
    {
        return oid;
    }

    /**
     * get trap name
     * 
     */ 
    public String getName()
    {
        return name;
    }


    /**
     * get trap type
     * 
     */  
    public String getType()
    {
        return type;
    }

    /**
     * get trap Event Code
     * 
     */      
    public int getEventCode()
    {
        return eventCode;
    }

    /**
     * check if need to post 
     * 
     */ 
    public boolean isPostEvent()
    {
        return postEvent;
    }

    /**
     * The setters allow any value, including null, which the copy constructor then cannot copy.
     */
    public void setOid(String oid)
    {
        this.oid = oid;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setEventCode(int eventCode)
    {
        this.eventCode = eventCode;
    }

    public void setPostEvent(boolean postEvent)
    {
        this.postEvent = postEvent;
    }
}
