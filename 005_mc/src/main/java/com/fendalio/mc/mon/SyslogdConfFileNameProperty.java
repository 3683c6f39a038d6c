/*
 * Reports the path of the syslog configuration file as a string property: the constructor reads
 * the path once from the syslogConf preference, falling back to /etc/syslog.conf, and getInfo
 * copies it into the shared info value on each call.
 */
package com.fendalio.mc.mon;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.Prefs;

/**
 * SyslogdConfFileNameProperty class
 *
 * Get the file name of the syslog configuration file.
 *
 */
public class SyslogdConfFileNameProperty
    extends ExternalServiceProperty
    implements MonitorServiceCompareBases {
    
    /**
     * Property name.
     */
    static final public String PROPERTY_NAME = "Configuration file:";

    //
    // Name of syslog configuration file.
    //
    private String syslogConf;
    
    /**
     * 
     * @param esInfo ExternalServiceInfo
     */
    public SyslogdConfFileNameProperty(ExternalServiceInfo esInfo) {
        
        super(esInfo, 
              PROPERTY_NAME, 
              "",
              ExternalServicePropertyType.PROPERTY_TYPE_STRING,
              null, 
              false, 
              112);
                
        try {
            // Read only here, so a preference change after construction is not seen until a new
            // instance is made.
            syslogConf = Prefs.getString("syslogConf", "/etc/syslog.conf");
                        
        } catch(Exception ex) {
            MCException.logException(ex);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.fendalio.mc.mon.ExternalServiceProperty#getInfo()
     */
    public ExternalServicePropertyInfo getInfo() {

        try {
            
            // If the constructor's lookup threw, the field is still null and null is passed on.
            info.setValue(syslogConf);
            
        } catch(Exception ex) {
            MCException.logException(ex);
        }
        
        return info;
    }
}
