/*
 * Static helpers that build, package, encrypt and clean up email attachment files. Log archives,
 * zip archives and RSA key conversion run external commands through ExecuteCommand. Report data is
 * fetched through the data tap service and written out by the chosen output formatters. Work files
 * go under tmpDir, and deleteAttachments removes them later. Most methods log a failure and return
 * null instead of throwing. The byte[] encrypt names the JsafeJCE provider, so addJSafeProvider or
 * getPublicKey must run before it.
 */
package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.datatap.MCDataTapServiceAPI;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.CsvOutputFormatter;
import com.fendalio.mc.util.DistributedTableDescription;
import com.fendalio.mc.util.MCCrypto;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.OutputFormatter;
import com.fendalio.mc.util.TabularOutputFormatter;
import com.fendalio.mc.util.XmlOutputFormatter;
import com.rsa.jsafe.provider.JsafeJCE;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class AttachmentsUtil
{
	/**
	 * Cached data tap service, filled lazily by getDataTapService; it stays null if the lookup
	 * fails, so the next call tries the lookup again.
	 */
	private static MCDataTapServiceAPI dbService = null;
	/**
	 * Temp directory with a trailing separator, so file names can be appended directly, e.g.
	 * tmpDir + "logfiles_123.tgz".
	 */
	protected static final String tmpDir = System.getProperty("java.io.tmpdir") + File.separatorChar;
	/**
	 * Preferences key read by getEmailHomeAttachments; when the key is absent a built-in default
	 * list is used.
	 */
	private static final String EMAIL_HOME_ATTACHMENTS_KEY = "email_home_attachments";//value is a comma separated list of file paths
	private static Logger logger = Logger.getLogger(AttachmentsUtil.class.getName());
	
	/**
	 * Collect logs to a tar.gz file.
	 * @return String - zipfile name
	 */
	public static String getLogsZipFile(CustomEventProfile cep, EventServiceAPI es)
	{
		// The millisecond timestamp gives each call its own archive name; on success the caller
		// owns this file and must delete it.
		String gzFilename = tmpDir + "logfiles_" + System.currentTimeMillis() + ".tgz";
        
		try
	        {
                        // One hour in milliseconds: 3600 * 1000 = 3,600,000.
                        int timeout = 3600 * 1000;// 1/hour
                        int commandRetryCount = 3; // Default number of retry
                        String logTarget = cep.getLogDir();
                        // Throwing here sends the missing directory to the catch block below, so
                        // it is logged and the method returns null instead of running tar on the
                        // text "null".
                        if (logTarget == null) throw new NullPointerException( "CustomEventProfile.getLogDir() is null");
                        
                        //execute tar:  excluding rolled log files
                        StringBuilder sb = new StringBuilder();
                        sb.append(es.getEmailTarCommand());
                        // Targets under the cron log directory skip rolled logs whose names end in
                        // a dot and one to three digits, such as x.log.1 or x.log.123.
                        if( logTarget.startsWith("/usr/local/fendalio/var/cron"))
                            sb.append(" --exclude=*.[0-9] --exclude=*.[0-9][0-9] --exclude=*.[0-9][0-9][0-9]");
                        // Command shape: configured tar command, optional excludes, then "-f
                        // archive target"; the paths are appended as plain text without quoting.
                        sb.append(" -f ").append(gzFilename).append(" ").append(logTarget);
                        ExecuteCommand executeCommand = new ExecuteCommand(AttachmentsUtil.class.getName());
                        logger.fine("exec tar: " + sb.toString());
                        long startTime = System.currentTimeMillis();
                        
                        // Runs for up to one hour per attempt, with up to 3 retries.
                        CommandResults cr = executeCommand.exec(sb.toString(), timeout, commandRetryCount);
                        long elapsedTime = System.currentTimeMillis() - startTime;
                        logger.fine("exec tar elapsed time: " + elapsedTime + "ms");
                        
                        // Only exit code 0 counts as success.
                        if(cr.getRc() == 0){
                            return gzFilename;
                        }else {
                            StringBuffer buf = new StringBuffer();
                            buf.append(cr.getStdout());
                            buf.append(cr.getStderr());
                            logger.warning(buf.toString());
                            
                            // cleanup intermediate files in case of error:
        	    	    File f = new File(gzFilename);
            	    	// A failed tar can leave a partial archive behind; it is removed so that
            	    	// the null return leaves no file on disk.
            	    	if(f.exists()){
            	    	    logger.fine("Deleting leftover post command failure: " + gzFilename);
                            f.delete();
            	    	}
                            
        	    	    return null;
                        }
	        }
		catch(Exception e)
	        {
	    		// Any exception, including the explicit NullPointerException above, is logged and
	    		// turned into a null result.
	    		MCException.logException(e);
	    		return null;
        	}
	}

	/**
	 * Execute reports.
	 * @param cep
	 * @param rpt
	 * @param strDate
	 * @param bInline
	 * @return
	 */
    public static Vector<Attachment> getReportData(CustomEventProfile cep, CustomEventProfileReport rpt, String strDate, boolean bInline)
    {
        // Slot 0 is the text table, slot 1 XML and slot 2 CSV; a null slot means that format was
        // not requested, and the slot order sets the attachment order.
        OutputFormatter[] formatter = new OutputFormatter[3]; // 3 formats supported
        Vector<Attachment> v = new Vector<Attachment>();
        
        File file = null;  // the file w/ report results from data tap
        try
        {
            if(rpt.getOutputTXT())
                    formatter[0] = new TabularOutputFormatter(false);
            if(rpt.getOutputXML())
                    formatter[1] = new XmlOutputFormatter(false);
            if(rpt.getOutputCSV())
                    formatter[2] = new CsvOutputFormatter(false);

            // When no output format is selected the result is null, not an empty vector.
            if(formatter[0] == null && formatter[1] == null && formatter[2] == null)
                    return null;
                        
            Calendar c = Calendar.getInstance();
            // Stays null if the option is none of the four handled values.
            Date startDate = null; // set below, depending on the option
            Date dNow = new Date();
            
            // cnt moves the current time backwards; e.g. option "week" with cnt 2 gives a start 14
            // days before now.
            int cnt = rpt.getDateTimeSinceCnt();
            String opt = rpt.getDateTimeSinceOption();
            
            // A null option throws here; the catch block below logs it and returns null.
            if(opt.equals("last_notified"))
                startDate = cep.getLastEmailCheckDate();
            else if(opt.equals("day"))
            {
                c.add(Calendar.DAY_OF_YEAR, -cnt);
                startDate = c.getTime();
            } 
            else if(opt.equals("week"))
            {
                c.add(Calendar.WEEK_OF_YEAR, -cnt);
                startDate = c.getTime();
            } 
            else if(opt.equals("month"))
            {
                c.add(Calendar.MONTH, -cnt);
                startDate = c.getTime();
            }

            // The service may be null if its lookup failed; the calls on it below would then
            // throw, and the catch block returns null.
            MCDataTapServiceAPI service = getDataTapService();
            MCDataTap dataTap = MCDataTapFactory.getDataSourceAccessor();            
            ReportDescriptor rptd = dataTap.getReport(rpt.getID());
            
            DataFilter filter = rptd.getFilter();
            // Only a filter with a date column gets the time window, which runs from startDate to
            // now.
            if ((null != filter) && (null != filter.dateColumn))
            {
                filter.startFromDate = startDate;
                filter.startToDate = dNow;
            }
            
            int sortCol = 0;
            boolean order = true;
            // Script, Java and backend capacity reports skip the formatters; the first cell of the
            // result becomes the attachment body, and getReportExtension picks its extension.
            if(filter.getReportType().equals(ReportType.SCRIPT) || filter.getReportType().equals(ReportType.JAVA) || filter.getReportType().equals(ReportType.BACKEND_CAPACITY))
            {
                // script results are attached as a single value, without formatting
                filter = service.executeScript(filter);
                v.add(new Attachment(rpt.getReportName(), filter.getResult()[0][0], strDate, null, bInline, getReportExtension(rpt)));
                return v;
            }
            else
            {
                // The table description supplies the column names used as headings for every
                // formatter.
                DistributedTableDescription desc = service.getTableDescription(filter);
                
                // write data to file
                file = service.getTableRowsToFile(sortCol, order, filter);
                
                // The formatters write their own copies, so the raw rows file can be removed in
                // the finally block once this returns.
                return convertDataFileToAttachments(rpt, desc, formatter, strDate, file, bInline);
            }
            
            
        }
        catch(Exception e)
        {
            MCException.logException(e);
            return null;
        }
        finally
        {
            // Deletes the raw data file on every path, including exceptions; the formatted files
            // are separate, and the caller removes them later.
            if(file != null){
            	file.delete();
            }
        }
    }

    /**
     * format result data into different formats for email.
     */
    private static Vector<Attachment> convertDataFileToAttachments(CustomEventProfileReport rpt, DistributedTableDescription desc, 
            OutputFormatter[] formatters, String strDate, File file, boolean inline)
    {
        Vector<Attachment> attachments = new Vector<Attachment>();     
        // A missing data file still produces one placeholder attachment with no content, so the
        // caller gets an entry instead of null.
        if(file == null){
        	attachments.add(new Attachment("not attached, error retrieving data",null, null, null, inline, ".txt"));
        	return attachments;
        }
        
	// headings is a vector of column names
	ArrayList<String> headings = new ArrayList<String>();  // contains result data headings
	String[] cols = desc.getColumnNames();
	headings.addAll(Arrays.asList(cols));
        
            
        for(int i = 0; i < formatters.length; i++)
        {
            if(formatters[i] != null)
            {
                // Headings are set on each formatter before it converts the file.
                formatters[i].setDataHeadings(headings);
                String extension = ".txt";
                if ( formatters[i] instanceof XmlOutputFormatter )
                {
                    extension = ".xml";
                }
                else if ( formatters[i] instanceof CsvOutputFormatter )
                {
                    extension = ".csv";
                }
                // Name is tmpDir + report name + "." + strDate + extension; e.g. report "cpu" with
                // strDate "0930" and CSV gives tmpDir + "cpu.0930.csv". The same report and
                // strDate reuse the same path.
                String fn = tmpDir + rpt.getReportName() + "." + strDate + extension;
                File attachFile = new File(fn);

                // Do formatting.  convert file for output formatters use.
                formatters[i].toFile(file, attachFile); 
                // Attachment is formatted report data
                attachments.add(new Attachment(rpt.getReportName(), attachFile, inline));

            }
        }
        
        return attachments;
    }

    private static MCDataTapServiceAPI getDataTapService()
    {
	// Lazy and unsynchronized: concurrent first calls may each do the lookup, and the last
	// assignment wins.
	if(dbService == null)
	{   try {
            dbService = (MCDataTapServiceAPI) 
                ServiceContainerImpl.getInstance().getService( "com.fendalio.mc.datatap.MCDataTapService");
            } catch( ServiceException se ) {
                MCException.logException( se);
            }
	}
	return dbService;
    }
    
    /**
     * A null vector is ignored; each file is deleted in its own try, so one failure does not stop
     * the rest, and delete results are not checked.
     */
    public static void deleteAttachments(Vector<File> attachments){
    	if( attachments != null )
    	{
    		for(File f : attachments)
    		{
    			try {
    			    logger.fine("Deleting attachment " + f.getCanonicalPath());
    				f.delete();
    			}catch(Exception e){
    			    MCException.logException(e);
    			}
    		}
    	}
    }
    
    /**
     * Wraps the attachment's single file in a vector so the bulk delete path handles it.
     */
    public static void deleteAttachment(Attachment attachment){
    	Vector<File> attachments = new Vector<File>();
    	attachments.add(attachment.fAttach);
    	deleteAttachments(attachments);
    }
    
    /**
     * Get a node list based on an Fendalio server connection.
     * 
     * @param dpnpsa - connection to Fendalio server, must be connected
     * @param strDate - timestamp
     * @param inline - whether the node list is attached inline
     * @return Attachment with the node list, or null
     */
    public static Attachment getNodeList(DPNProxyServiceAPI dpnpsa, String strDate, boolean inline) {
        try {
            // A null raw node list gives a null attachment.
            String str = dpnpsa.getRawNodelist();
            String tmpFilename = null;
            if(null == str)
                return null;
            
            String fn = "nodelist." + strDate;
            Logger.getLogger(AttachmentsUtil.class.getName()).fine("DEBUG: inline attachments: "+inline);
            // Inline attachments carry the XML text itself; otherwise the attachment is given a
            // temp path, e.g. strDate "s" gives tmpDir + "nodelist.s.xml".
            if(inline){
            	tmpFilename = fn + ".xml";
	    		// Attachment is formatted report data
	            return new Attachment(tmpFilename, str);            	
            }else{
            	// Attachment is formatted report data
	            return new Attachment(fn + ".xml", tmpDir + fn+".xml", str);
            }
        } catch (Exception e) {
            MCException.logException(e);
            return null;
        }
    }
    
    
    /**
     * Order of precedence is XML, then CSV, then text; e.g. XML and CSV both selected gives
     * ".xml". It is used only for single-value script-type reports.
     */
    private static String getReportExtension(CustomEventProfileReport rpt){
		if(rpt.getOutputXML()) return ".xml";
		if(rpt.getOutputCSV()) return ".csv";
		return ".txt";
	}
    
    /**
     * Create zip file. Requires system "zip" utility.
     */
    private static Attachment zip(Vector<String> args, String zipFileName){
		try{
			// The archive path tmpDir + name + ".zip" is passed to zip again below as tmpDir +
			// getName(), so both refer to the same file.
			File zipFile = new File(tmpDir + zipFileName + ".zip");
			Vector<String> cmdv = new Vector<String>();
			// Command is "zip <archive> <files...>", built as an argument vector.
			cmdv.add("zip");
			cmdv.add(tmpDir + zipFile.getName());
			cmdv.addAll(args);
			int timeout = 3600 * 1000;// 1/hour
            ExecuteCommand executeCommand = new ExecuteCommand(Attachment.class.getName());
            long startTime = System.currentTimeMillis();
            // Retry count 0 here, unlike the 3 used for tar and openssl.
            CommandResults cr = executeCommand.exec(cmdv, timeout,0);
            long elapsedTime = System.currentTimeMillis() - startTime;
            logger.fine("exec zip: " + cmdv);
            logger.fine("exec zip elapsed time: " + elapsedTime + "ms");
            
            if(cr.getRc() == 0){
                // The attachment is named with zipFileName, without the ".zip" extension.
                return new Attachment(zipFileName, zipFile);
            }else {
                StringBuffer buf = new StringBuffer();
                buf.append(cr.getStdout());
                buf.append(cr.getStderr());
                logger.warning(buf.toString());
                return null;
            }
		}catch(Exception e){
			MCException.logException(e);
			return null;
		}
	}
    
    /**
     * Create a zip archive.  
     * 
     * Input must be actual files, ie, not a directory
     */
    public static Attachment zipFiles(Vector<File> files, String zipFileName){
		// Null or empty input returns null without running zip.
		if(files == null || files.size() == 0)
			return null;
		Vector<String> filenames = new Vector<String>();
		try{
			for(File f : files){
				// getCanonicalPath can throw IOException, which makes the whole call return null.
				filenames.add(f.getCanonicalPath());
			}
			return zip(filenames, zipFileName);
		}catch(Exception e){
			MCException.logException(e);
			return null;
		}
	}
	
    /**
     * This method reads the comma separated file list saved in 
     * "email_home_attachments" key in the com.fendalio.mc.event system
     * preferences and adds those files to the returned collection of
     * Attachments.
     */
    public static Collection<Attachment> getEmailHomeAttachments()
	{
    	Vector<Attachment> attachments = new Vector<Attachment>();
		// Reads from the system preferences root, not the user's.
		Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/event");
    	String emailHomeAttachments = prefs.get(EMAIL_HOME_ATTACHMENTS_KEY, "/usr/local/fendalio/var/cron/health_check.log,/usr/local/fendalio/var/site_inventory.log");
    	// Split on commas with no trimming, so spaces around commas stay part of the path.
    	String[] filenames = emailHomeAttachments.split(",");
    	for(String filename : filenames){
    		attachments.add(new Attachment(filename));
    	}
    	return attachments;
	}
	
	public static File writeStringToTempFile(String anyString) throws IOException{
		File file = null;
    	try{
    		// A null suffix makes Java use ".tmp"; the nanoTime prefix varies the file name
    		// between calls.
    		file = File.createTempFile(Long.toString(System.nanoTime()), null);
    		// The file lives until the JVM exits unless the caller deletes it first.
    		file.deleteOnExit();//will be deleted when the JVM exits
        	writeStringToFile(file, anyString);
    	}finally{
    		// Logs even when the write threw; the exception still reaches the caller.
    		if(file != null)
    			logger.fine("Temp file created: " + file.getAbsolutePath() + " (" + file.length() + " bytes)");
    	}
    	return file;
	}
	
	/**
	 * Write value to file and close the file properly.
	 * @param aFile
	 * @param anyString
	 * @throws IOException
	 */
	public static void writeStringToFile(File aFile, String anyString) throws IOException
	{ 
		FileWriter fWriter = null;
		BufferedWriter bWriter = null; 
    	try{
        	// FileWriter truncates an existing file and uses the platform default charset.
        	fWriter = new FileWriter(aFile);
        	bWriter = new BufferedWriter(fWriter);
        	bWriter.write(anyString);
    	}finally{
    		// The buffered writer is closed first so its buffer is flushed to fWriter;
    		// closeQuietly ignores null and any close error.
    		IOUtils.closeQuietly(bWriter);
    		IOUtils.closeQuietly(fWriter);
    	}
	}
	
	/**
	 * Encrypt files with the given secret key.
	 * 
	 * @param attachments files to encrypt
	 * @param secretKey
	 * @return the encrypted files
	 */
	public static Vector<File> encrypt(Vector<File> attachments, SecretKey secretKey)
	{
	    // Each output path is the source path with ".enc" appended, e.g. report.csv becomes
	    // report.csv.enc.
	    File destFile = null;            
	    Vector<File> ret = new Vector<File>();
		for(File f : attachments){
			try{
			    destFile = new File(f.getAbsoluteFile() + ".enc");
			    if (destFile.exists()){
			        logger.warning("Deleting existing destination file for storing encrypted content. [Need clean up from last use]");
			    }

				// writeByteArrayToFile replaces any existing destination content.
				encryptFile(f, destFile, secretKey);
				
				// Only outputs that exist afterwards are returned, and failures are logged per
				// file, so the result can be shorter than the input.
				if (destFile.exists()){
					ret.add(destFile);
				}
				else{
				    logger.warning("Failed to encrypt file: " + f.getAbsolutePath());
				}
			}catch(Exception e){
			    MCException.logException(e);
			}
		}
		
		return ret;
	}

    /**
	 * @param source
	 * @param dest
	 * @param secretKey 
	 * @throws Exception
	 */
	private static void encryptFile(File source, File dest, SecretKey secretKey) throws Exception
	{
	    // Verify source file exists
	    if (null != source){
			if (source.exists()){
            	// A new MCCrypto is built from the raw key bytes for each file, and the whole file
            	// is held in memory.
            	MCCrypto crypto = new MCCrypto(secretKey.getEncoded());
                    byte[] in = FileUtils.readFileToByteArray(source);
                    
                    byte[] out = crypto.encrypt(in); 
                    FileUtils.writeByteArrayToFile(dest, out);
			}
			else{
				throw new Exception("Missing source file: " + source.getAbsolutePath());
			}
	    }
	    else{
			throw new Exception("Source file is null.");
	    }
	}

	/**
	 * Accepts any non-null, non-empty string, including whitespace only.
	 */
	public static boolean isValidKey(String encryptionKey){
	    return (null != encryptionKey && !"".equals(encryptionKey));
	}

	/**
	 * Generate secret key.
	 * 
	 * @param algorithm to generate secret key
	 * @param keySize
	 * @return generated SecretKey
	 */
	public static SecretKey generateSecretKey(String algorithm, int keySize)
	{
	    SecretKey secretKey = null;
	    try{
            // Any failure with the requested algorithm or size, such as an unknown name, falls
            // back to AES with 128 bits.
            KeyGenerator encrypterKeyGenrator = KeyGenerator.getInstance(algorithm);
            encrypterKeyGenrator.init(keySize);
            
            // Create secret key
            secretKey = encrypterKeyGenrator.generateKey();
	    }catch(Exception ex){
	        logger.warning("Failed to generate secret key using algorithm: " + algorithm 
                        + " size:" + keySize + " [Using default algorithm and size: AES 128 bits]");
	        MCException.logException(ex);
	        
	        try{
                KeyGenerator encrypterKeyGenrator = KeyGenerator.getInstance("AES");
                encrypterKeyGenrator.init(128);
                // Create secret key 
                secretKey = encrypterKeyGenrator.generateKey();
	        }catch(Exception ex2){
	            // An unchecked exception is thrown only when the fallback also fails, so callers
	            // never receive null.
	            throw new RuntimeException("Failed to generate default secret key, second trial failed.", ex2);
	        }
	        
	    }
	    return secretKey;
	}
	
	/**
	 * Synchronized so concurrent callers cannot both insert the provider; position 1 makes it
	 * preferred by lookups that name no provider, such as KeyFactory.getInstance("RSA").
	 */
	public static synchronized void addJSafeProvider(){
	    if (Security.getProvider("JsafeJCE") == null) {
            // Install the JsafeJCE provider, if necessary
            Security.removeProvider("JsafeJCE");
            Provider jsafeProvider = new JsafeJCE(); // create a provider instance
            // insertProviderAt returns -1 when the provider is already installed, and any result
            // other than 1 is treated as failure.
            int position = Security.insertProviderAt(jsafeProvider, 1); // 1st position
            // Check the provider was added successfully
            if (position != 1) {
                throw new RuntimeException("Failed to insert provider at first position");
            }
        } 	    
	}

    /**
     * Return public key.
     * 
     * Note: encryptionKey is PEM string.
     * 
     *  Write the content of the PEM string into a temp file and run
     *  openssl rsa -in file.pem -pubin -pubout -outform DER
     *  
     *  Add jsafe Security provider for extracting the public key from the DER-encoded
     *  X.509 key specification.
     * 
     * @param encryptionKey 
     * @return public key
     * @throws Exception Possible exceptions when generating the public key.
     */
    public static PublicKey getPublicKey(String encryptionKey) throws Exception{
	    File pemFile = null;
	    File derFile = null;
	    
	    PublicKey key = null;
	    try{
    		   // PEM and DER work files share one millisecond-based name and differ only by
    		   // extension.
    		   String keyFileBase = System.getProperty("java.io.tmpdir") + File.separatorChar + "sym" + System.currentTimeMillis();
    		   pemFile = new File(keyFileBase + ".PEM");
    		   derFile = new File(keyFileBase+ ".DER");
            FileUtils.writeStringToFile(pemFile, encryptionKey);
            
            ExecuteCommand executeCommand =  new ExecuteCommand( AttachmentsUtil.class.getName() );
            // openssl reads the PEM public key and writes its DER X.509 form to derFile.
            String cmd = "openssl rsa -in " + pemFile.getAbsolutePath() + " -pubin -pubout -outform DER -out " + derFile.getAbsolutePath();            
            logger.fine("exec " + cmd);
            
            long startTime = System.currentTimeMillis();
            // Five-minute timeout per attempt, 3 retries.
            CommandResults cr = executeCommand.exec(cmd, 5 * 60000, 3);
            long elapsedTime = System.currentTimeMillis() - startTime;
            logger.fine("exec openssl elapsed time: " + elapsedTime + "ms");
            
            // A non-zero exit throws; the catch block below logs it and wraps it again.
            if(cr.getRc() != 0){
                StringBuffer buf = new StringBuffer();
                buf.append(cr.getStdout());
                buf.append(cr.getStderr());
                logger.warning(buf.toString());
            	throw new Exception("Failed to convert public key to DER format.");
            }
            
        	byte[] derKey = FileUtils.readFileToByteArray(derFile);
            // The provider is installed before KeyFactory is requested, so the first-position
            // JsafeJCE serves "RSA".
            addJSafeProvider();
        	X509EncodedKeySpec spec = new X509EncodedKeySpec(derKey);
        	KeyFactory kf = KeyFactory.getInstance("RSA");
    		key = kf.generatePublic(spec);
	    }catch(Exception ex){
            MCException.logException(ex);            
            // Every failure is logged, then rethrown wrapped in a plain Exception.
            throw new Exception(ex);
	    }finally{
	        // Both work files are removed on success and on failure.
	        if (null != pemFile && pemFile.exists())
	        	pemFile.delete();//prevent multiple files collected on tmp dir.
	        if (null != derFile && derFile.exists())
                derFile.delete();//prevent multiple files collected on tmp dir.
	    }
	    return key;
	}

    /**
     * encrypt text using public key.
     * @param plaintext Text to encrypt
     * @param pubKey
     * @return
     * @throws Exception
	 */
	public static byte[] encrypt(byte[] plaintext, PublicKey pubKey) throws Exception{
	    Cipher rsaEncrypter = null;
        try
        {
            // Get a Cipher object
            rsaEncrypter = Cipher.getInstance("RSA", "JsafeJCE");
            
            rsaEncrypter.init(Cipher.ENCRYPT_MODE, pubKey);

            // Encrypt the plaintext using the public key
            byte[] ciphertext = new byte[rsaEncrypter.getOutputSize(plaintext.length)];
            int outputLenUpdate = rsaEncrypter.update(plaintext, 0, plaintext.length, ciphertext, 0);
            int outputLenFinal = rsaEncrypter.doFinal(ciphertext, outputLenUpdate);

            int outputLenTotal = outputLenUpdate + outputLenFinal;
            return ciphertext;
        }catch(Exception ex){
            MCException.logException(ex);
            throw new Exception("Failed to encrypt plain text.", ex);
        }
	    
	}
}
