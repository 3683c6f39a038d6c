/*
 * Moves virtual machine files between this program and a datastore through the HTTP "/folder"
 * interface, whose base URL is the service URL with its trailing "sdk" segment removed.
 * getVirtualMachineFile reads the VM config to find its directory and datastore, lists that
 * directory through getListFiles and getFileLinks, picks a link by extension in getFileUrlString
 * and downloads it with readVmFile. If the download fails, it falls back to a server-side copy
 * made by copyFile and removed by deleteFile. putVirtualMachineFile uploads a buffer with an HTTP
 * PUT. The HTTP helpers use the connection captured by the constructor, while
 * createDatastoreDirectory, copyFile and deleteFile use the one passed to them.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.util.DataScrambler;
import com.fendalio.mc.util.MCException;
import com.vmware.apputils25.AppUtil;
import com.vmware.apputils25.vim25.ServiceConnection;
import com.vmware.apputils25.vim25.ServiceUtil;
import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineConfigInfoDatastoreUrlPair;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VmwareVirtualMachineFiles {

    private AppUtil        vcConn         = null;
    private ServiceUtil    serviceUtil    = null;
    /**
     * Static, so it is shared by all instances, and each construction reassigns it.
     */
    private static Logger  logger         = null;
	/**
	 * Holds the server build number, or 0 when it can't be read. getFileUrlString uses it to
	 * decide whether '+' in a file URL is escaped.
	 */
	private int            build          = 0;

    /**
     * Creates a new <code>VmwareVirtualMachineFiles</code> instance.
     *
     * @param vcConn an <code>AppUtil</code> value
     */
    public VmwareVirtualMachineFiles(AppUtil vcConn) {
        this.vcConn      = vcConn;
        this.serviceUtil = vcConn.getServiceUtil();
		try {
    		// Any failure here, including a non-numeric build string, is swallowed and leaves
    		// build at 0.
    		build = Integer.parseInt(vcConn.getConnection().getServiceContent().getAbout().getBuild());
		}
		catch (Exception e) {}
		
        logger = Logger.getLogger(getClass().getName());		
    }
    
    /**
     * Downloads one file from the VM's directory and returns its bytes, optionally compressed and
     * then Base64-encoded. Returns null for a missing VM reference or file name, and whenever the
     * config, log directory, datastore or file URL can't be found. Only the extension of fileName
     * decides which listed file is read.
     */
    public byte[] getVirtualMachineFile(String          dataCenterName, 
                                        ManagedObjectReference vmMor, 
                                        String          fileName, 
                                        boolean         compress,
                                        boolean         encode) throws Exception    {

        if (vmMor == null || fileName == null || fileName.length() < 1) return null;

        
        String                 doThis = "";
        String                 fileUrlString = null;
        String                 configDirectory = null;
        String                 dataStoreName = null;
        byte[]                 buffer        = null;

        try {

        doThis = "get VM config info";
    	VirtualMachineConfigInfo vmConfigInfo = (VirtualMachineConfigInfo)serviceUtil.getDynamicProperty(vmMor, "config");
        if (vmConfigInfo == null) {
            logger.warning("failed to retrieve virtual machine config info");
            return null;
        }

        String dsDir =  vmConfigInfo.getFiles().getLogDirectory();
        if (dsDir == null) {
            logger.warning("failed to retrieve virtual machine config info");
            return null;
        }

        // extract vm directory
        int index = dsDir.lastIndexOf('/');
        // Drops the last '/' and what follows, so "[ds1] web01/" becomes "[ds1] web01". A path
        // with no '/' is kept whole.
        if (index != -1) dsDir = dsDir.substring(0, index);

        doThis = "extract data store name from vm directory";
        VirtualMachineConfigInfoDatastoreUrlPair[] dsUrls = vmConfigInfo.getDatastoreUrl();
        if (dsUrls == null) {
            logger.warning("failed to retrieve virtual machine config info");
            return null;
        }

        // Picks the first datastore whose bracketed name plus a space prefixes the directory,
        // skipping null entries. With "[ds1] web01", the pair named ds1 matches.
        for (int i=0; i < dsUrls.length; i++) {
            VirtualMachineConfigInfoDatastoreUrlPair dsUrl = dsUrls[i];            

            if (dsUrl == null) continue;

            String datastore = "[" + dsUrl.getName() + "] ";
            if (dsDir.startsWith(datastore)) {
                dataStoreName = dsUrl.getName();
                break;
            }
        }
        
        if (dataStoreName == null) {
            logger.warning("failed to retrieve virtual machine config info");
            return null;
        }

        // extract the configuration file directory
        String dsPath = "[" + dataStoreName + "] ";
        // Removes "[ds1] " to leave the directory relative to the datastore, "web01".
        configDirectory = dsDir.substring(dsPath.length());
        
        // get url file string for the vm config file
        doThis = "get file url string";
        fileUrlString = getFileUrlString(configDirectory, dataStoreName, dataCenterName, fileName);
        if (fileUrlString == null) {
            logger.warning("failed to retrieve file url for " + fileName + " with dataCenter: " + dataCenterName + ", and dataStore: " + dataStoreName);
            return null;
        }
            
        // read the files
        int  retry = 3;
        // retry drops before each attempt, so at most three direct reads are made, logged as tries
        // #2, #1 and #0. The loop stops early once a non-empty buffer arrives; if the last attempt
        // returns null without throwing, it ends with buffer null.
        do {
            // if we could not get the buffer, try again
            retry -= 1;

            try {
                doThis = "read VM files, try #" + retry;
                logger.fine("Reading file " + fileUrlString);
                
                buffer = readVmFile(fileUrlString);
                if (buffer != null && buffer.length > 0)
                    break;            
            }
            catch (Exception e) {
            	// The copy fallback runs only when the final direct attempt throws.
            	if (retry <= 0) {
            		logger.warning("failed to " + doThis);
				
            		// unable to read the file directly from the host, so try to copy it to a txt file
            		doThis = "copy vmx file to .vmx.txt";
            		// copyFile returns fileName unchanged when the copy fails, so a different name
            		// means the ".txt" copy exists. The URL lookup then finds the copy by its
            		// "txt" extension.
            		String altFileName = copyFile(vcConn, dataCenterName, fileName);                
            		if (!fileName.equals(altFileName)) {
            			
            			// get the file URL for the copied .txt file and read it
            			fileUrlString = getFileUrlString(configDirectory, dataStoreName, dataCenterName, altFileName);
            			
            			doThis = "read " + fileUrlString;
                		logger.fine("Reading file " + fileUrlString);
            			buffer = readVmFile(fileUrlString);
            			
            			// delete the .vmx.txt file
                		doThis = "delete .vmx.txt";
                		// Removes the temporary copy once it has been read.
                		deleteFile(vcConn, dataCenterName, altFileName);            			
            		}
            		else {
            			logger.warning("failed to copy " + fileName);
            		}                		
            	}            	
            }
        } while  (retry > 0);
        
        } 
        catch (Exception e) {
            // Failures above are logged rather than thrown, and execution continues to the
            // compress and encode steps with whatever buffer holds, possibly null.
            MCException.logException(e);
            logger.warning("failed to connect to " + doThis);
        }
        

        // compress and encode the buffer
        if (compress) {
            // Compression comes before encoding, the reverse of the decode-then-decompress order
            // in putVirtualMachineFile, so a buffer read with both flags can be written back with
            // both flags.
            byte[] compressedBuffer = DataScrambler.compress(buffer);
            buffer = compressedBuffer;
        }
        if (encode) {
            byte[] encodedBuffer = DataScrambler.encodeBase64(buffer);
            buffer = encodedBuffer;
        }

        return buffer;
    }

    /**
     * Creates the directory "[ds]dir", with no space after the bracket, through the file manager,
     * but only on a host agent whose API version starts with "4"; on any other endpoint it does
     * nothing. Parent directories are not created, and errors are logged rather than thrown.
     */
    public void createDatastoreDirectory( AppUtil vcConn, 
                                          String dataStoreName,
                                          String dirName ){
        // create the data store directory
        AboutInfo aboutInfo = vcConn.getConnection().getServiceContent().getAbout();
        if (aboutInfo.getApiType().equals("HostAgent") && aboutInfo.getApiVersion().startsWith("4")) {
            try {
                ManagedObjectReference fileManager = vcConn.getConnection().getServiceContent().getFileManager();
                VimPortType _service = vcConn.getConnection().getService();
                final String dirPath = "[" + dataStoreName + "]" + VmwareServiceUtil.getUTF7IfInUnicode(dirName);
                _service.makeDirectory( fileManager, 
                                        dirPath,
                                        null, // ManagedObjectReference datacenter,
                                        false ); // Boolean createParentDirectories 
            } catch (Exception e) {
                MCException.logException(e);
            }
        }

    }
    
    /**
     * Returns the datastore path of the uploaded file as "[ds]vm/file", or null for empty input.
     * Upload errors are logged and null is returned.
     */
    public String putVirtualMachineFile(String  dataCenterName, 
                                        String  dataStoreName, 
                                        String  vmName, 
                                        String  fileName, 
                                        byte[]  fileBuf, 
                                        boolean decompress,
                                        boolean decode) throws Exception   {

        if (dataCenterName == null   || dataCenterName.length() < 1 ||
            dataStoreName  == null   || dataStoreName.length() < 1  ||
            vmName         == null   || vmName.length() < 1         ||
            fileName       == null   || fileName.length() < 1       ||
            fileBuf        == null   || fileBuf.length == 0            ) return null;

        String  unicodeName     = VmwareServiceUtil.getUTF7IfInUnicode(vmName);
        // For .vmx and .nvram files only the base name up to the last '.' is converted and the
        // extension added again. Other names are converted whole.
        String  unicodeFileName = VmwareServiceUtil.getUTF7IfInUnicode(fileName.substring(0,fileName.lastIndexOf('.')));
        StringBuffer  remotePath = new StringBuffer("/");
        
        remotePath.append(unicodeName);
        remotePath.append("/");
        remotePath.append((fileName.endsWith(".nvram") ? unicodeFileName + ".nvram" :
                          (fileName.endsWith(".vmx") ? unicodeFileName + ".vmx" : 
                                                       VmwareServiceUtil.getUTF7IfInUnicode(fileName))));
        
        String serviceUrl = vcConn.getServiceUrl();
        serviceUrl = serviceUrl.substring(0, serviceUrl.lastIndexOf("sdk") - 1);
        
        StringBuffer totalUrl = new StringBuffer(serviceUrl);
        totalUrl.append("/folder");
        totalUrl.append(remotePath.toString());
        totalUrl.append("?dcPath=");
        // Each name is URL-encoded twice: "DC 1" becomes "DC+1" and then "DC%2B1".
        totalUrl.append(URLEncoder.encode(URLEncoder.encode(dataCenterName, "UTF-8"), "UTF-8"));
        totalUrl.append("&dsName=");
        totalUrl.append(URLEncoder.encode(URLEncoder.encode(dataStoreName, "UTF-8"), "UTF-8"));
        String httpUrl = totalUrl.toString();
        
        // replace + and spaces in url with %2B and %20 respectively
        httpUrl = httpUrl.replaceAll("\\ ", "%20");
        // The double-encoded query values hold no spaces or '+', so both replacements act only on
        // the path part.
        httpUrl = httpUrl.replaceAll("\\+", "%2B");
        
        String doThis = "";
        
        try {
            // Get HTTP connection to the VC.
            VcHttpConnection httpToVc = new VcHttpConnection(vcConn);

            // Open connection to the NFC URL in destination mode.
            doThis = "connect to " + httpUrl;
            HttpURLConnection conn = httpToVc.getHTTPConnection(httpUrl, "PUT");
            conn.setRequestProperty("Content-Length", "1024");
    
            
            // decode fileBuf first, since the buffer is base64 encoded
            if (decode) {            
	            byte[] decodedBuffer = DataScrambler.decodeBase64(fileBuf);
	            fileBuf = decodedBuffer;
            }
            
            // decompress fileBuf, since the buffer is compressed	        
	        if (decompress) {
	            byte[] decompressedBuffer = DataScrambler.decompress(fileBuf);
	            fileBuf = decompressedBuffer;
	        }
	        
            // Upload the file to the destination. 
            doThis = "get output file stream";
            OutputStream out = conn.getOutputStream();
            
            // read file from fileBuf   
            ByteArrayInputStream in = new ByteArrayInputStream(fileBuf);

            byte[]    buf = new byte[1024];
            int       len = 0;
            
            doThis = "upload file";
            // Copies the buffer into the request body 1 KB at a time until read returns -1.
            while ((len = in.read(buf)) > 0) {            
                out.write(buf, 0, len);
            }
            
            // Check for any error.
            doThis = "send response message";
            // Reading the response forces the request to complete; a code outside 2xx is a failure.
            int responseCode = conn.getResponseCode();
    
            doThis = "disconnect from " + httpUrl;
            conn.disconnect();
    
            // Close streams.
            out.close();

            if (responseCode < 200 || responseCode >= 300) {
                logger.warning("failed to upload file to " + httpUrl + ", response code " + responseCode);
                return null;
            }
        }
        catch (Exception e) {
            MCException.logException(e);
            logger.warning("failed to connect to " + doThis);
            return null;
        }
        

        // Builds the same name as remotePath but in datastore form, for example
        // "[ds1]web01/web01.vmx".
        StringBuffer  fileNameOnDataStore = new StringBuffer("[");
        fileNameOnDataStore.append(dataStoreName);
        fileNameOnDataStore.append("]");
        fileNameOnDataStore.append(unicodeName);
        fileNameOnDataStore.append("/");
        fileNameOnDataStore.append(fileName.endsWith(".nvram") ? unicodeFileName + ".nvram" :
                                  (fileName.endsWith(".vmx") ? unicodeFileName + ".vmx" : 
                                                               VmwareServiceUtil.getUTF7IfInUnicode(fileName)));

        return fileNameOnDataStore.toString();
    }


    /**
     * Returns a four-element array in which only index 0 is filled, holding the VM's config file
     * path. Every element is null when the config can't be read.
     */
    private String[] getVmDirectory(ManagedObjectReference vmMor) throws Exception {

        String[] vmDir = new String[4];

    	VirtualMachineConfigInfo vmConfigInfo = (VirtualMachineConfigInfo)vcConn.getServiceUtil().getDynamicProperty(vmMor, "config");
        if (vmConfigInfo != null) {
            vmDir[0] = vmConfigInfo.getFiles().getVmPathName();
        }
        else {
			// unable to find the vm config info
			logger.warning("Cannot restore virtual machine. Not able to find the virtual machine config info");
		}		

        return vmDir;
    }
    

    /**
     * Lists the datastore directory and returns the absolute URL of the first listed file whose
     * name ends in fileName's extension, written as "." or as "%2e" or "%2E". The base name is not
     * compared. Returns null when the listing fails or nothing matches.
     */
    private String getFileUrlString(String configDirName, String dataStoreName, String dataCenter, String fileName) throws Exception {

        String urlString = null;
        String serviceUrl = vcConn.getServiceUrl();
        serviceUrl = serviceUrl.substring(0, serviceUrl.lastIndexOf("sdk") - 1);
        
        StringBuffer totalUrl = new StringBuffer(serviceUrl);
        totalUrl.append("/folder/");
        totalUrl.append(configDirName);
        totalUrl.append("?dcPath=");
        totalUrl.append(URLEncoder.encode(URLEncoder.encode(dataCenter, "UTF-8"), "UTF-8"));
        totalUrl.append("&dsName=");
        totalUrl.append(URLEncoder.encode(URLEncoder.encode(dataStoreName, "UTF-8"), "UTF-8"));
        String httpUrl = totalUrl.toString();
        
        // replace + and spaces in url with %2B and %20 respectively
        httpUrl = httpUrl.replaceAll("\\ ", "%20");
        httpUrl = httpUrl.replaceAll("\\+", "%2B");
        
        String[] linkMap = getListFiles(httpUrl);
        
        for (int i=0; linkMap!=null && i < linkMap.length; i++) {
            urlString = serviceUrl + linkMap[i];
            
            String fn = getFileName(linkMap[i]);
            
            int lastDot =  fileName.lastIndexOf(".");
            // "web01.nvram" gives the suffix "nvram". A name without a dot, or whose last dot is
            // its first character, falls back to "vmx".
            String suffix = (lastDot>0) ? fileName.substring(lastDot + 1) : "vmx";
            
            if (!(fn.endsWith("%2e" + suffix) || fn.endsWith("%2E" + suffix) || fn.endsWith("." + suffix))) {
                continue;
            }  
            
            urlString = urlString.replaceAll("\\ ", "%20");
            // Spaces are always escaped, but '+' is escaped only for builds below this value,
            // which includes the default build 0.
            if (build < 238773) {
            	urlString = urlString.replaceAll("\\+", "%2B");
            }                
            return urlString;
        }

        return null;
    }


    /**
     * Reports whether the listing request succeeds: true even for an empty listing, false on any
     * error. Unlike getFileUrlString, the datacenter and datastore names are appended without URL
     * encoding.
     */
    public boolean datastorePathExist(String configDirName, String dataStoreName, String dataCenter) throws Exception {

        String serviceUrl = vcConn.getServiceUrl();
        serviceUrl = serviceUrl.substring(0, serviceUrl.lastIndexOf("sdk") - 1);
        
        StringBuffer totalUrl = new StringBuffer(serviceUrl);
        totalUrl.append("/folder/");
        totalUrl.append(configDirName);
        totalUrl.append("?dcPath=");
        totalUrl.append(dataCenter);
        totalUrl.append("&dsName=");
        totalUrl.append(dataStoreName);
        String httpUrl = totalUrl.toString();
        
        // replace + and spaces in url with %2B and %20 respectively
        httpUrl = httpUrl.replaceAll("\\ ", "%20");
        httpUrl = httpUrl.replaceAll("\\+", "%2B");
        
        String[] linkMap = getListFiles(httpUrl);
        
        return linkMap != null;
    }

    
    /**
     * Returns the last path segment before the query, so "/folder/web01/web01.vmx?dcPath=d" gives
     * "web01.vmx". The link must contain '?'.
     */
    private String getFileName( String link ) {
        String fqn = link.substring(0, link.indexOf("?"));        
        return fqn.substring(fqn.lastIndexOf("/") + 1, fqn.length());
    }

    
    /**
     * Fetches the list of files from the given URL and returns a string array of
     * the links to all files listed at the URL
     *
     * @param urlString a <code>String</code> value
     * @return a <code>String[]</code> value
     * @exception Exception if an error occurs
     */
    private String[] getListFiles(String urlString) throws Exception {
        String                    line      = null;
        String                    xmlString = "";
        String[]                  linkMap   = null;
        HttpURLConnection         conn      = null;
        String                    doThis    = "";
        
        try {
            // Get HTTP connection to the VC.
            VcHttpConnection httpToVc = new VcHttpConnection(vcConn);
    
            // Open connection to the NFC URL in read mode.
            doThis = "connect to: " + urlString;
            conn = httpToVc.getHTTPConnection(urlString, "GET");
    
            // Read the response message from the server.
            doThis = "get input stream";
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));                
            
            // Lines are joined without separators, so the whole page becomes one string for the
            // link pattern.
            while ((line = in.readLine()) != null) {
                xmlString += line;
            }
            
            // Any occurrence of &amp; in the xmlString is replaced with & to be properly rendered by the Pattern class object
            xmlString = xmlString.replaceAll("&amp;", "&");
            doThis = "get file links";
    
            ArrayList list = getFileLinks(xmlString);
            linkMap = new String[list.size()];
    
            for(int i=0; i < list.size(); i++) {
                linkMap[i] = (String)(list.get(i));
            }
        }
        catch (Exception e) {
			logger.warning("failed to " + doThis);
            MCException.logException(e);
        }
        finally {
            // Runs on success and failure alike, releasing the connection.
            if (conn != null) conn.disconnect();
        }
        
        // This is null after any caught failure, and an empty array when the page held no matching
        // links.
        return linkMap;
    }
        
    /**
     * Returns an array list containing all links to the virtual machine files
     *
     * @param xmlString a <code>String</code> value
     * @return an <code>ArrayList</code> value
     * @exception Exception if an error occurs
     */
    private ArrayList getFileLinks(String xmlString)  throws Exception {
        ArrayList linkMap = new ArrayList();
        Pattern   regex   = null;
        
        // Matches only anchors written exactly as <a href="...">, so an anchor with other
        // attributes is missed. The reluctant .*? stops at the first closing quote and bracket, so
        // adjacent anchors give separate matches.
        regex = Pattern.compile("<a href=\".*?\">");
        
        Matcher regexMatcher = regex.matcher(xmlString);
    
        while(regexMatcher.find()) {
            String data = regexMatcher.group();
            // Keeps the text between the first and last quote, so <a
            // href="/folder/a.vmx?dcPath=d"> gives "/folder/a.vmx?dcPath=d".
            int ind = data.indexOf("\"") + 1;
            int lind = data.lastIndexOf("\"");
            data = data.substring(ind, lind);
            linkMap.add(data);
        }
    
        return linkMap;
    }
    

    /**
     * Downloads a URL into memory and returns null when the body is empty or longer than
     * VmwareServiceUtil.getMaxVmFileSize(). Connection and stream errors go to the caller's retry
     * loop.
     */
    private byte[] readVmFile(String         urlString) throws Exception  {
 	   
    	int maxVmFileSize = VmwareServiceUtil.getMaxVmFileSize();
    	int numberOfBytesRead = 0;
    	
        // Get HTTP connection to the VC.
        VcHttpConnection httpToVc = new VcHttpConnection(vcConn);

        // Open connection to the NFC URL in read mode.
        HttpURLConnection conn = httpToVc.getHTTPConnection(urlString, "GET");

        InputStream in = conn.getInputStream();
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        // Reads in 100 KB chunks, and numberOfBytesRead totals every chunk for the size check.
        byte[]    buf = new byte[100*1024];
        int       len = 0;        
        while ((len = in.read(buf)) > 0) {
        	numberOfBytesRead += len;
        	
        	//
        	// We are reading a VMX or NVRAM file - we do not expect these to be very big in size
        	// Therefore we limit the maximum file size and return null if the file exceeds the limit 
        	//
        	if (numberOfBytesRead > maxVmFileSize) {
        		logger.warning("The vm (vmx or nvram) file being read, via url: " + urlString +
        					   ", is larger than the limit of "+ maxVmFileSize + " bytes.");
        		// The check runs before the write, and the reset discards earlier chunks, so
        		// out.size() becomes 0 and null is returned instead of a truncated file.
        		out.reset();
        		break;// break out of the while read loop
        	}

            out.write(buf, 0, len);
        }
        
        // close connections
        in.close();
        conn.disconnect();

        if (out.size() == 0) return null;
        else             return out.toByteArray(); 
 	 }

    // copy the vm file and return the file name
    private String  copyFile(AppUtil vcConn, String dataCenterName, String fileName) throws Exception {

		// Copies fileName to fileName + ".txt" in the same datacenter, overwriting any existing
		// copy, and waits for the task. Returns the new name only when waitForTask reports the
		// status string tested below. Otherwise it returns fileName, which the caller treats as
		// failure.
		String		newFileName = fileName;
		
        ServiceConnection serviceConnection = vcConn.getConnection();
        
        ServiceContent content = serviceConnection.getServiceContent();
        
        ManagedObjectReference fileManager = content.getFileManager();

        // The datacenter is found by inventory path, and the source and destination both use it.
        ManagedObjectReference srcDcMor = serviceConnection.getService().findByInventoryPath(content.getSearchIndex(), dataCenterName);
        ManagedObjectReference dstDcMor = srcDcMor;

        String srcName = fileName;
        String dstName = fileName + ".txt";
        
        ManagedObjectReference taskMor = serviceConnection.getService().copyDatastoreFile_Task(fileManager, srcName, srcDcMor, dstName, dstDcMor, true);
        String status = vcConn.getServiceUtil().waitForTask(taskMor);        
        if (status.equals("sucess")) {
        	newFileName = dstName;
        }
            
        return newFileName;
	}
    
    // delete the vm file and return whether it succeeded
    private boolean deleteFile(AppUtil vcConn, String dataCenterName, String fileName) throws Exception {

        // Deletes a datastore file in the named datacenter and waits for the task. Returns true
        // only for the same status string that copyFile checks.
        ServiceConnection serviceConnection = vcConn.getConnection();
        
        ServiceContent content = serviceConnection.getServiceContent();
        
        ManagedObjectReference fileManager = content.getFileManager();

        ManagedObjectReference dcMor = serviceConnection.getService().findByInventoryPath(content.getSearchIndex(), dataCenterName);

        ManagedObjectReference taskMor = serviceConnection.getService().deleteDatastoreFile_Task(fileManager, fileName, dcMor);
        String status = vcConn.getServiceUtil().waitForTask(taskMor);        
        if (status.equals("sucess")) {
        	return true;
        }
            
        return false;
	}

}
