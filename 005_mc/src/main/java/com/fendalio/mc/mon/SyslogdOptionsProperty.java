/*
 * Extracts the quoted SYSLOGD_OPTIONS value from the syslog sysconfig file as a string property.
 * The constructor compiles the match pattern and reads the file path from the syslogSysconfig
 * preference. Each getInfo call rereads the whole file and stores the first quoted value found, or
 * an empty string.
 */
package com.fendalio.mc.mon;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.Prefs;

import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * SyslogdOptionsProperty class
 *
 * Get the SYSLOGD_OPTIONS value from the syslog sysconfig file.
 *
 * This is highly dependent on details of command options and syntax. Any change would
 * result in breaking this code.
 *
 */
public class SyslogdOptionsProperty
    extends ExternalServiceProperty
    implements MonitorServiceCompareBases {
    
    /**
     * Property name.
     */
    static final public String PROPERTY_NAME = "Command line options:";

    private Pattern pattern;
    
    //
    // Name of syslog sysconfig file.
    //
    private String syslogSysconfig;
    
    /**
     * 
     * @param esInfo ExternalServiceInfo
     */
    public SyslogdOptionsProperty(ExternalServiceInfo esInfo) {
        
        super(esInfo, 
              PROPERTY_NAME, 
              "",
              ExternalServicePropertyType.PROPERTY_TYPE_STRING,
              null, 
              false, 
              111);
                
        try {
            // Captures the text between the quotes after SYSLOGD_OPTIONS=, so for
            // SYSLOGD_OPTIONS="-m 0 -r" group 1 is -m 0 -r. Empty quotes do not match, because at
            // least one character is required.
            pattern = Pattern.compile("SYSLOGD_OPTIONS=\\\"([^\\\"]+)\\\"");

            syslogSysconfig = Prefs.getString("syslogSysconfig", "/etc/sysconfig/syslog");
                        
        } catch(Exception ex) {
            MCException.logException(ex);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.fendalio.mc.mon.ExternalServiceProperty#getInfo()
     */
    public ExternalServicePropertyInfo getInfo() {

        FileInputStream fis = null;
        
        try {
            
            File f = new File(syslogSysconfig);
                        
            fis = new FileInputStream(f);
                        
            StringBuffer sb = new StringBuffer();

            int length;
            
            final byte[] buffer = new byte[2048];
            
            // Reads in 2048-byte chunks until read returns -1 at end of file, and decodes each
            // chunk on its own with the platform default charset.
            while((length = fis.read(buffer)) > 0) {
                
                sb.append(new String(buffer, 0, length));
            }
                
            Matcher m;
            
            // Cleared only after the file has been read, so if opening or reading fails, the value
            // from the previous call is returned unchanged.
            info.setValue("");
            
            if(sb.length() > 0) {
                
                m = pattern.matcher(sb.toString());
                
                // find searches the whole text rather than line by line, so only the first
                // occurrence counts.
                if(m.find()) {
                    
                    info.setValue(m.group(1));
                }
            }
            
        } catch(Exception ex) {
            MCException.logException(ex);
            
        } finally {
        	IOUtils.closeQuietly(fis);
        }
        
        return info;
    }
}
