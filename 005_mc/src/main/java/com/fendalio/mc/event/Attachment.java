package com.fendalio.mc.event;

import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.OutputFormatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

/* This class manages the attachments in SMTP */
/**
 * <p>
 * In-line attachment 
 * </p>
 */
public class Attachment {
    /**
     * In-line attachment (non-null only if in-lining was enabled when the object was created)
     */
    public String iattachment;        
    
    /**
     * File attachment
     */
    public final File fAttach;          
    /**
     * Status of the report generation
     */
    public final String status;          
    /**
     * Report name
     */
    public final String reportName;      
    
    /**
     * Status text used when the report produced errors. It is not assigned anywhere in this class.
     */
    private String errors = "attached but contains errors";    
    private String noData = "attached but contains no data";    
    
    private Logger             logger      = Logger.getLogger( getClass().getName() );
    
    
    public Attachment( String  reportName, File atch ) {
        logger.fine("DEBUG: Attachment constructor: file attachment size: " + atch.length() + " name: " + reportName);
        this.reportName  = reportName;
        this.iattachment = null;
        this.fAttach     = atch;
        this.status      = null;
    }
    
    public Attachment( String reportName, String atch ) {
        logger.fine("DEBUG: Attachment constructor: inlined attachment size: " + atch.length() + " name: " + reportName);
        this.reportName  = reportName;
        this.iattachment = atch;
        this.fAttach     = null;
        this.status      = null;
    }
    
    /**
     * Note, this constructor ignores the report status.
     */
    public Attachment(String filename) {
        File file = new File(filename);
        this.reportName  = file.getName();
        // A missing file leaves fAttach null rather than failing. An existing file is replaced by
        // its zip archive, which is also null if zipping fails.
        if (file.exists())
            this.fAttach = zipFile(file);
        else
            this.fAttach = null;
        
        this.iattachment = null;
        this.status      = null;
    }
    
    public Attachment( String  reportName, String fn, String atch) {
        if ( null != atch ) {
            logger.fine("DEBUG: Attachment constructor: file attachment size: " + atch.length() + " name: " + reportName);
        } else {
            logger.fine("DEBUG: Attachment constructor: file attachment is null. name: " + reportName);
        }
        
        // save atch to the corresponding file
        this.reportName  = reportName;
        this.iattachment = null;
        
        // An empty string is treated like null: no file is created and the status records that
        // there is no data.
        if (null != atch && atch.length() > 0) {    
            this.fAttach  = new File(fn);
            saveFile( this.fAttach, atch );
            this.status = null;
        } else {
            this.status = noData;
            this.fAttach = null;
        }
    }
    /**
     * Use this generic constructor to create an attachment from raw data
     * 
     * @param reportName	Name of the report
     * @param atch   	    Attachment
     * @param strDate       Date to be added to the attachment file name
     * @param formatter		Formatter for the report
     * @param bInline       Denotes in-line attachment
     * @param extension     Normally one of the following values: "". ".tgz", ".gz", ".html".
     */
    public Attachment( String  reportName, String atch, String strDate, OutputFormatter formatter, boolean bInline,
            String extension) {
        
        if ( null != atch ) {
            logger.fine("DEBUG: Attachment constructor: file attachment size: " + atch.length() + " name: " + reportName);
        } else {
            logger.fine("DEBUG: Attachment constructor: file attachment is null. name: " + reportName);
        }
        // save atch to the corresponding file
        this.reportName  = reportName;
        // strDate is appended after a dot, so "daily" with "20240101" and extension ".gz" becomes
        // "daily.20240101.gz" in tmpDir.
        String suffix = "." + strDate;
        String fn        = reportName + suffix;
        
        if (null != atch && atch.length() > 0) {           
            if(!bInline) {
                this.fAttach  = new File(AttachmentsUtil.tmpDir + fn + extension);
                saveFile( this.fAttach, atch );
            } else {
                this.fAttach     = null;
                this.iattachment = atch;
            }
        } else {
            this.fAttach     = null;
            this.iattachment = null;
        }    
        
        // Status depends only on the formatter and on whether atch is null. An empty but non-null
        // atch with no formatter is therefore "OK" even though nothing was saved or in-lined.
        if ( null == formatter && atch == null) {
            this.status = noData;
        } else if ( null != formatter && formatter.getRowCount() == 0) {
            this.status = noData;
        } else {
            this.status = "OK";
        }
    }
    
    /**
     * Another generic constructor to create an arbitrary attachment. Field 'status' is set based on attachment size.
     *
     * @param reportName	Name of the report
     * @param atch   	    Attachment
     * @param bInline       Denotes in-line attachment
     */
    public Attachment( String  reportName, File atch, boolean bInline) {
        
        // atch may be null here, in which case its size is logged as 0.
        logger.fine("Creating attachment for report: " + reportName + " (" + (null != atch ? atch.length() : 0) + " bytes)");
        
        // compute status of this attachment
        if (null != atch && atch.length() > 0) {           
            this.status = "OK";
        } else {
            this.status = noData;
        }    
        
        // save atch to the corresponding file
        this.reportName  = reportName;
        if(!bInline) {
            this.fAttach  = atch;
            this.iattachment = null;
        } else {
            // Inlining reads the file as text line by line. Every line, including the last, ends
            // with "\n", and the result is null if the file is missing or cannot be read.
            iattachment = (null != atch) ? loadFile(atch) : null;
            this.fAttach = null;
        }
    }
    
    /**
     * Write failures are logged and not rethrown, so the File field may point at a missing or
     * partial file after construction.
     */
    private void saveFile(File selectedFile, String data) {
        if (data != null) {
            FileWriter fw = null;
            try {
                fw = new FileWriter( selectedFile );            
                fw.write(data);
                fw.flush(); 
            } catch ( Exception ex ) {
                MCException.logException( ex );
            } finally {
                try {
                    if (fw != null) {
                        fw.close();
                    }
                } catch ( IOException ex ) {
                    MCException.logException( ex );
                }
            }
        }
    }    
    
    /**
     * Try to load file, this will work only for text files.
     * @param inputFile
     * @return The file contents, or null if the file could not be loaded.
     */
    private String loadFile( File inputFile) {
        if (!inputFile.exists()) {
            logger.warning("Cannot load attachment file at " + inputFile);
            return null;
        }
        
        StringBuffer sb = new StringBuffer();
        FileReader fr = null;
        BufferedReader br = null;
        try {
            //Construct BufferedReader from FileReader
            fr = new FileReader(inputFile);
            br = new BufferedReader(fr);
            String lineRead = br.readLine();
            while (lineRead != null) {
                // readLine strips the line terminators, so CRLF endings come back as plain "\n".
                sb.append(lineRead + "\n");
                lineRead = br.readLine();
            }
        } catch (Exception e) {
            MCException.logException(e);
            return null;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                // A failure while closing discards the content that was already read and returns
                // null.
                MCException.logException(e);
                return null;
            }
        }
        return sb.toString();
    }
    
    /**
     * The comparison is strict; an attachment of exactly sizeLimit bytes or characters is
     * rejected. For an inline attachment the count is characters, not bytes. With neither a file
     * nor an inline text present, the attachment is never acceptable.
     */
    public boolean isSizeAcceptable(int sizeLimit) {
        if (fAttach != null)
            return fAttach.length() < sizeLimit;
        else
        if (iattachment != null)
            return iattachment.length() < sizeLimit;
        else
            return false;
    }
    
    /**
     * Compresses the file attachment into a .tgz next to the other temporary attachments. Returns
     * null when there is no file on disk, when tar exits non-zero, when the archive exceeds
     * sizeLimit, or on any exception. The result is a new file attachment, so its status is null
     * and the caller keeps the original object.
     */
    public static Attachment zipFile(Attachment a, int sizeLimit) {
        if (a.fAttach == null || !a.fAttach.exists())
            return null;
        
        try {
            File zipFile = new File(AttachmentsUtil.tmpDir + a.reportName + ".tgz");
            
            Vector<String> cmdv = new Vector<String>();
            cmdv.add("tar");
            cmdv.add("-czf");
            // The output path is rebuilt from tmpDir and the archive name, so it names the same
            // file that zipFile points at and that is later measured.
            cmdv.add(AttachmentsUtil.tmpDir + zipFile.getName());
            cmdv.add(a.fAttach.getCanonicalPath());
            
            // execute tar command
            final int timeout = 3600000; // 1 hour
            ExecuteCommand executeCommand = new ExecuteCommand(
                  Attachment.class.getName());
            long startTime = System.currentTimeMillis();            
            CommandResults cr = executeCommand.exec(cmdv, timeout, 0);
            long elapsedTime = System.currentTimeMillis() - startTime;            
            Logger.getLogger(Attachment.class.getName()).fine("exec tar: " + cmdv);
            Logger.getLogger(Attachment.class.getName()).fine("exec tar elapsed time: " + elapsedTime + "ms");
            
            // cannot compress
            if (cr.getRc() != 0) {
                StringBuffer buf = new StringBuffer();
                buf.append(cr.getStdout());
                buf.append(cr.getStderr());
                // output the results
                Logger.getLogger(Attachment.class.getName()).warning(buf.toString());
                
                return null;
            }
            
            // too large, cannot email                
            if (zipFile.length() > sizeLimit)
                return null;
            
            // use the new compressed file
            return new Attachment(a.reportName, zipFile);
            
        } catch (Exception e) {
            MCException.logException(e);
            return null;
        }          
    }
    
    /**
     * Zips the file into tmpDir under its own name plus ".zip". Returns null if zip fails, on any
     * exception, or when the archive length exceeds Integer.MAX_VALUE, in which case the archive
     * is deleted.
     */
    private File zipFile(File file) {
        try {
            File zipFile = new File(AttachmentsUtil.tmpDir + file.getName() + ".zip");
        
            Vector<String> cmdv = new Vector<String>();
            cmdv.add("zip");
            cmdv.add(zipFile.getCanonicalPath());
            cmdv.add(file.getCanonicalPath());
        
            // execute zip command
            final int timeout = 3600000; // 1 hour
            ExecuteCommand executeCommand = new ExecuteCommand(
                  Attachment.class.getName());
            long startTime = System.currentTimeMillis();            
            CommandResults cr = executeCommand.exec(cmdv, timeout, 0);
            long elapsedTime = System.currentTimeMillis() - startTime;            
            logger.fine("exec zip: " + cmdv);
            logger.fine("exec zip elapsed time: " + elapsedTime + "ms");
        
            // cannot zip
            if (cr.getRc() != 0) {
                StringBuilder buf = new StringBuilder();
                buf.append(cr.getStdout());
                buf.append(cr.getStderr());
                // output the results
                logger.warning(buf.toString());
            
                return null;
            }
            
            // File.length() is a long, so this guards sizes that would not fit in the int limits
            // used by isSizeAcceptable.
            if (zipFile.length() > Integer.MAX_VALUE) {
                // too large, cannot email
                logger.warning(zipFile.getCanonicalPath() + " is too large to attach.");
                zipFile.delete();
            } else
                return zipFile;
        } catch (Exception e) {
            MCException.logException(e);        
        }          
        return null;
    }
}
