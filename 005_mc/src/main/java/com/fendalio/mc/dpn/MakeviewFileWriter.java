package com.fendalio.mc.dpn;

import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 
 * Encapsulate access to a temporary file needed to write <file/>
 * elements out by Search & Restore
 *
 */
public class MakeviewFileWriter {
    /**
     * Files are created in the JVM temp directory, named from the current millisecond time.
     */
    private static final String tmpDir = 
    	System.getProperty("java.io.tmpdir") + File.separatorChar;

    private File f;
    private String fileName;
    private FileWriter fw;
    private PrintWriter pw;
    private static String DPN_PATH = "com/fendalio/mc/dpn";
    private String expires;
    private int fileCount;
    
    public MakeviewFileWriter(MCSPreferencesServiceAPI prefService) {
        // The millisecond timestamp is the file name, so two writers made in the same millisecond
        // share a file.
        fileName = Long.valueOf(new Date().getTime()).toString();
        fileCount = 0;
        try {
            String expires = prefService.getString(
                    DPN_PATH,
                    "avtar_makeview_expire_days", "7");
            this.expires = expires;
        } catch (Exception e) {
            MCException.logException(e);
            this.expires="7";
        }
    }
        
    /**
     * Create a temporary file to write results into
     * @throws Exception
     */
    public void create() throws Exception {
        try {
            f = new File(tmpDir + fileName + "Search.xml");
            fw = new FileWriter(f);
            pw = new PrintWriter(fw);
            pw.println("<view" +
                       " saveacnt=\"" + "VIEWS/SEARCHES\"" +
                       " expires=\"" + expires + "\"" +
                       " >");
        }
        catch (Exception e) {
            MCException.logException(e);
            boolean bWriteCloseElement = false;
            // Closes without writing </view>, then removes the partial file before rethrowing.
            _close(bWriteCloseElement);
            
            // Delete the file that will be passed to the CLI command;
            // Something awful happened, probably wasn't written properly!
            if( f!=null && f.exists() ) {
                f.delete();
            }

            // Pass exception type back to caller after delete temp file
            // and close the file writer.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Write one <file> line entry
     * @param client
     * @param label
     * @param hexTime
     * @param path
     */
    public void println(String client, String label, String hexTime, String path) {
        // pw is null unless create succeeded, so this must be called only after create.
        fileCount++;
        
        pw.println("   < file" +
                   " acnt=\"" +     MCXmlUtils.escapeAttributeValue(client) + "\"" + 
                   " labelnum=\"" + MCXmlUtils.escapeAttributeValue(label)  + "\"" +
                   " hextime=\"" +  MCXmlUtils.escapeAttributeValue(hexTime)+ "\"" +
                   " fullname=\"" + MCXmlUtils.escapeAttributeValue(path)   + "\" />"
        );
    }

    /**
     * @return size of file list
     */
    public int getFileCount() {
    	return fileCount;
    }

    /**
     * Complete the file list and end the root <view> element
     */
    public void close() {
        boolean bWriteCloseElement = true;
        _close(bWriteCloseElement);
    }

    /**
     * Close the file writer
     * @param bWriteCloseElement
     */
    private void _close(boolean bWriteCloseElement) {
    	try {
        	// Writing </view> needs pw, so close() must follow a successful create().
        	if( bWriteCloseElement ) {
        		pw.println("</view>");
        	}

        	if( pw != null ) {
            	pw.close();
        	}
        	
            if( fw != null ) {
            	fw.close();
        	}
    	}
        catch (Exception e) {
            MCException.logException(e);
        }
    }
    
    /**
     * Delete the file, probably because there was an error during the
     * writing of it; the file then should be discarded.
     */
    public void delete() {
        if( null != f && f.exists() ) {
            f.delete();
        }
    }

    /**
     * @return the path to the file
     */
    public String getCanonicalPath() throws Exception {
        if ( null != f) {
            return f.getCanonicalPath();
        }
        else {
            return null;
        }
	    
    }
}
