package com.fendalio.mc.mon;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.Prefs;

import java.io.File;
import java.io.FileInputStream;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

/**
 * SyslogdConfProperty class
 *
 * Read the syslog configuration file into a string that can be returned in the info property.
 *
 */
public class SyslogdConfProperty
    extends ExternalServiceProperty
    implements MonitorServiceCompareBases {

    /**
     * Property name.
     */
    static final public String PROPERTY_NAME = "Configuration output:";
    
    // Logging.
    private Logger log = Logger.getLogger(getClass().getName());
    
    //
    // Name of syslog configuration file.
    //
    private String syslogConf;

    /**
     * 
     * @param esInfo ExternalServiceInfo
     */
    public SyslogdConfProperty(ExternalServiceInfo esInfo) {
        
        // Passes 113 to the base class, one above the file name property (112).
        super(esInfo, 
              PROPERTY_NAME, 
              "",
              ExternalServicePropertyType.PROPERTY_TYPE_STRING,
              null, 
              false, 
              113);
                
        try {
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
        
        FileInputStream fis = null;
        
        try {
            
            //
            // Read the configuration file into a string to return
            // using the info property.
            //
            info.setValue("");

            File f = new File(syslogConf);
                        
            // Throws if the file is missing or syslogConf is null; the catch logs it and the value
            // stays empty.
            fis = new FileInputStream(f);
                        
            StringBuffer sb = new StringBuffer();

            int length;
            
            final byte[] buffer = new byte[2048];
            
            while((length = fis.read(buffer)) > 0) {
                
                // Decodes each chunk with the platform default charset, so a multi-byte character
                // split across a 2048-byte boundary can be garbled.
                sb.append(new String(buffer, 0, length));
            }
                
            // Filter out comments and empty lines.
            StringBuffer conf = new StringBuffer();

            if(sb.length() > 0) {
            
                String s = sb.toString();

                // Splitting only on \n leaves a trailing \r on each line of a CRLF file.
                String[] lines = s.split("\\n");
                
                boolean firstLine = true;
                
                for(int i = 0; i < lines.length; i++) {

                    // Skips empty lines, lines whose first character is '#', and lines of only
                    // whitespace. A '#' after leading blanks is kept.
                    if(lines[i].length() == 0              || 
                       lines[i].startsWith("#")            || 
                       lines[i].matches("\\s+")) {
                        
                        continue;
                    }
                    
                    // Lines must be separated by a newline.
                    if(firstLine) {
                    
                        firstLine = false;

                    } else {

                        // Appends the separator before every kept line except the first, so the
                        // result has no leading or trailing newline.
                        conf.append("\n");
                    }
                    
                    // Convert runs of spaces and tabs to double-spaces.
                    conf.append(lines[i].replaceAll("[ \t]+", "  "));
                    
                    // Logs the raw line, before its whitespace runs are converted.
                    log.finer("appending <" + lines[i] + ">");
                }
            }

            info.setValue(conf.toString());
            
        } catch(Exception ex) {
            MCException.logException(ex);
            
        } finally {
        	// Runs on every path; fis is still null if the open failed.
        	IOUtils.closeQuietly(fis);
        }
        
        return info;
    }
}
