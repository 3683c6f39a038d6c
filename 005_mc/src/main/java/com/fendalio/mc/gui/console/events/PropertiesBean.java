package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.sch.ScheduleDescriptor;

/**
 * State model for profile properties.
 *
 */
public class PropertiesBean implements PanelBean
{	
    private boolean active = false;
    private String name = "";
    private ScheduleDescriptor schedule = null;
    //listeners start enabled
    private boolean emailEnabled = true;
    private boolean syslogEnabled = true;
    private boolean snmpEnabled = true;
    
    /**
     * Single shared instance through getInstance; the lazy creation is not synchronized.
     */
    private PropertiesBean()
    {
        super();
    }
    
    private static PropertiesBean _instance = null;
    
    public static PropertiesBean getInstance()
    {
        if (null == _instance)
            _instance = new PropertiesBean();
        return _instance;
    }
    
    /**
     * Reset the state of this bean.
     */    
    @Override
    public void reset() {
        // reset clears schedule as well, so a schedule from earlier no longer reaches
        // populateHandler.
        active = false;
        name = "";
        schedule = null;
        emailEnabled = true;        
        syslogEnabled = true;        
        snmpEnabled = true;
    }
    
    /**
     * Sets profile name.
     * @param   name    The name.
     */     
    public void setName(String name)
    {
        this.name = name;
    }//setName(String)
    
    /**
     * Gets profile name.
     *
     * @return The name.
     */
    public String getName()
    {
        return name;
    }//getName()
    
    /**
     * Sets active.
     * @param   b    True for active else inactive.
     */     
    public void setActive(boolean b)
    {
        active = b;
    }//setActive(boolean)
    
    /**
     * Gets if active.
     *
     * @return True if active else inactive.
     */
    public boolean isActive()
    {
        return active;
    }//isActive()
    
    /**
     * Sets schedule descriptor.
     * @param   d    The schedule.
     */     
    public void setSchedule(ScheduleDescriptor d)
    {
        schedule = d;
    }//setSchedule(ScheduleDescriptor)
    
    /**
     * Gets schedule descriptor.
     *
     * @return The schedule.
     */
    public ScheduleDescriptor getSchedule()
    {
        return schedule;
    }//getSchedule()
    
    /**
     * Gets the schedule id.
     *
     * @return The id.
     */
    public String getScheduleID()
    {
        if (null != schedule)
            return schedule.ID();
        return null;
    }//getScheduleID()
    
    /**
     * Sets if email notification enabled. 
     * @param   b   True for enabled.
     */     
    public void setEmailEnabled(boolean b)
    {
        emailEnabled = b;
    }//setEmailEnabled(boolean)
    
    /**
     * Sets if syslog notification enabled. 
     * @param   b   True for enabled.
     */     
    public void setSyslogEnabled(boolean b)
    {
        syslogEnabled = b;
    }//setSyslogEnabled(boolean)
    
    /**
     * Sets if SNMP notification enabled. 
     * @param   b   True for enabled.
     */     
    public void setSNMPEnabled(boolean b)
    {
        snmpEnabled = b;
    }//setSNMPEnabled(boolean)
    
    /**
     * Gets if email notification enabled. 
     * @return  True if enabled.
     */     
    public boolean getEmailEnabled()
    {
        return emailEnabled;
    }//getEmailEnabled()    
    
    /**
     * Gets if syslog notification enabled. 
     * @return  True if enabled.
     */     
    public boolean getSyslogEnabled()
    {
        return syslogEnabled;
    }//getSyslogEnabled()        
    
    /**
     * Gets if SNMP notification enabled. 
     * @return  True if enabled.
     */     
    public boolean getSNMPEnabled()
    {
        return snmpEnabled;
    }//getSNMPEnabled()    
    
    /**
     * No initialization from server state is needed for this panel.
     * @param   cep  Custom event profile to use.
     */     
    @Override
    public void init(CustomEventProfile cep)
    {    
    }//init(CustomEventProfile)
    
    /**
     * Populate handler for saving, etc.
     * @param   cep  Custom event profile to use.
     */     
    @Override
    public void populateHandler(CustomEventProfile cep)
    {
        cep.setActive(isActive());
        ScheduleDescriptor desc = getSchedule();
        if (null != desc)
        {
            // When a schedule is set, both its ID and full name are copied; with none, only the ID
            // is cleared.
            cep.setScheduleID(getSchedule().ID());
            cep.setScheduleName(getSchedule().getFullyQualifiedName());
        }
        else
        {
            cep.setScheduleID(null); 
        }
        cep.setEmailEnabled(emailEnabled);
        cep.setSyslogEnabled(syslogEnabled);
        cep.setSNMPEnabled(snmpEnabled);
    }//populateHandler(CustomEventProfile)
}//class PropertiesBean
