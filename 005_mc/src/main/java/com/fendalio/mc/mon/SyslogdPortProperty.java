package com.fendalio.mc.mon;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.Prefs;

import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * SyslogdPortProperty class
 *
 * Get the responding port number of the syslogd-related process, if it can
 * be derived.
 *
 * This is highly dependent on details of command options and syntax. Any change would
 * result in breaking this code.
 *
 */
public class SyslogdPortProperty
    extends ExternalServiceProperty
    implements MonitorServiceCompareBases {
    
    /**
     * Property name.
     */
    static final public String PROPERTY_NAME = "Port(s):";

    // Patterns for the SYSLOGD_OPTIONS line and for a port number.
    private Pattern pattern1;
    /**
     * Matches optional leading whitespace, then a digit run, then anything.
     */
    private Pattern pattern2;
    
    //
    // Name of syslog sysconfig file.
    //
    private String syslogSysconfig;
    
    /**
     * 
     * @param esInfo ExternalServiceInfo
     */
    public SyslogdPortProperty(ExternalServiceInfo esInfo) {
        
        super(esInfo, 
              PROPERTY_NAME, 
              "",
              ExternalServicePropertyType.PROPERTY_TYPE_STRING,
              null, 
              false, 
              110);
                
        try {
            // Same options pattern as SyslogdOptionsProperty; the two must stay in step.
            pattern1 = Pattern.compile("SYSLOGD_OPTIONS=\\\"([^\\\"]+)\\\"");

            // Because find() can start anywhere, "-a 1514" yields 1514, but "-a" followed by a
            // path containing digits yields those digits.
            pattern2 = Pattern.compile("\\s*(\\d+).*");
            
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
        
        // Returns the last value set by readPortConfig; this method never reads the file.
        return info;
    }
    
    // Reads the syslog sysconfig file and sets the listening ports as the value.
    public void readPortConfig() {

        FileInputStream fis = null;
        
        try {
            
            // Cleared first, so a missing file or a value without -r reports an empty string.
            info.setValue("");
                        
            File f = new File(syslogSysconfig);
                        
            fis = new FileInputStream(f);
                        
            StringBuffer sb = new StringBuffer();

            int length;
            
            final byte[] buffer = new byte[2048];
            
            while((length = fis.read(buffer)) > 0) {
                
                sb.append(new String(buffer, 0, length));
            }
                
            Matcher m;
            
            if(sb.length() > 0) {
                
                m = pattern1.matcher(sb.toString());
                
                if(m.find()) {

                    String params = m.group(1);
                    
                    // If running in remote mode, we listen on port 514
                    // as well as any ports specified with -a.
                    if(params.indexOf("-r") >= 0) {

                        StringBuffer ports = new StringBuffer();

                        // 514 is always first.
                        ports.append("514");
                        
                        int index = 0;
                        
                        while((index = params.indexOf("-a", index)) >= 0) {
                            
                            // Matches from the "-a" position itself; "-a" has no digits, so the
                            // first digit run after it is taken. For "-r -a 1514", ports becomes
                            // "514 1514".
                            m = pattern2.matcher(params.substring(index));

                            if(m.find()) {

                                ports.append(" " + m.group(1));
                            }

                            // Moves past this occurrence so indexOf finds the next "-a"; without
                            // it the loop never ends.
                            index++;
                        }

                        info.setValue(ports.toString());
                    }
                }
            }
            
        } catch(Exception ex) {
            MCException.logException(ex);
            
        } finally {
        	IOUtils.closeQuietly(fis);
        }
    }
}
