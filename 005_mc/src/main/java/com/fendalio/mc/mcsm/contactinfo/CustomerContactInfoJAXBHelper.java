package com.fendalio.mc.mcsm.contactinfo;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.cm.ClusterManagerService;
import com.fendalio.mc.cm.ClusterManagerServiceAPI;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.datadomain.DataDomainService;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.mcsm.MCSManagerService;
import com.fendalio.mc.mcsm.MCSManagerServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;

import org.springframework.util.Assert;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * This class is a  JAXB helper for handling the CustomerContactInfo XML file (by default
 * customerContactInfo.xml in the mcs data directory) using JAXB.
 * 
 * In general this class persists and retrieves the JAXB object (objects of classes generated with schema compiler) generated for containing the CustomerContactInfo XML
 * file, so callers can easily access/set/save the JAXB CustomerContactInfo data and relations.
 * 
 */
public class CustomerContactInfoJAXBHelper {
	
	private Logger logger = Logger.getLogger(this.getClass().getName());

	/**
	 * Created lazily under the class lock in getInstance; every caller then shares a single file
	 * path, marshaller and unmarshaller.
	 */
	private static CustomerContactInfoJAXBHelper instance;

	/** The package where generated JAXB stuff for customer contact info is located */
	private final static String jaxbInstanceLoc = "com.fendalio.mc.mcsm.contactinfo";

	/** The global JAXB Context */
	private JAXBContext jaxbContext;

	/** The Unmarshaller to unmarshal the XML to JAXB object(s) */
	private Unmarshaller unmarshaller;

	/** The Marshaller to marshal the JAXB object(s) to xml */
	private Marshaller marshaller;

	/** The file where the XML file is persisted */
	private File fileName;
	
	/** A flag used to enable/disable Pretty formatting XML output */
	private boolean prettyFormat;
	
	/** mcs vars preferences node name */
	public static final String PREFS_NODE_NAME_MCSVARS = "com/fendalio/mc/mcsvars";
	/** data directory preferences entry key */
	public static final String PREFS_ENTRY_KEY_DATADIR = "dataDir";

	/** mcsm preferences node name */
	public static final String PREFS_NODE_NAME_MCSM = "com/fendalio/mc/mcsm";
	/** customer contact info file name preferences entry key */
	public static final String PREFS_ENTRY_KEY_CUSTOMER_CONTACT_INFO_FILE_NAME = "customerContactInfoFilename";
	/** connectemc preferences node name */
	public static final String PREFS_NODE_NAME_CONNECTEMC = "com/fendalio/mc/connectemc";
	public static final String PREFS_ENTRY_KEY_SITE_NAME = "site_name";

	/**
	 * Resolves the file path from system preferences when the instance is first created, so later
	 * preference changes have no effect until restart.
	 */
	private CustomerContactInfoJAXBHelper() throws Exception{
		
		this(getDefaultFileName());
	}
	
	/**
	 * Singleton method to get or create an instance of CustomerContactInfoJAXBHelper
	 * @return the singleton instance
	 * @throws Exception 
	 */
	public static synchronized CustomerContactInfoJAXBHelper getInstance() throws Exception{

		if(instance == null){
			
			instance = new CustomerContactInfoJAXBHelper();
		}

		return instance;
	}
	
	/**
	 * @param fileName the absolute path of the file (CustomerContactInfo.xml)
	 * @throws JAXBException 
	 */
	private CustomerContactInfoJAXBHelper(File fileName)throws JAXBException{
		
		this.fileName = fileName;

		// The context is built from the package name, so it needs the ObjectFactory in this
		// package to find the classes.
		jaxbContext = JAXBContext.newInstance(jaxbInstanceLoc);

		unmarshaller = jaxbContext.createUnmarshaller();

		marshaller = jaxbContext.createMarshaller();
		
		// Pretty output is on by default; it affects only saveCustomerContactInfo, not
		// getCustomerContactInfoAsXML.
		setPrettyFormat(true);
	}
	
	/**
	 * Gets the CustomerContactInfo's relative path (customerContactInfo.xml) and adds it to the path of mcs var data directory.
	 * 
	 * @return the CustomerContactInfo's absolute path (ie. /home/mc/mc/var/customerContactInfo.xml)
	 * @throws Exception
	 */
	private static File getDefaultFileName() throws Exception {
		
		Preferences prefs = null;
		String path = null;
		String fileName = null;
		
		prefs = Preferences.systemRoot().node(PREFS_NODE_NAME_MCSVARS);
		// see if it's there; if not, use any value that's provided as the default
		path = prefs.get(PREFS_ENTRY_KEY_DATADIR, "prefsDir");

		String fileSeparator = System.getProperty("file.separator");

		// Adds a trailing separator so the concatenation below does not join the directory and
		// file names directly, e.g. /data becomes /data/.
		if (!path.endsWith(fileSeparator))
			path += fileSeparator;

		prefs = Preferences.systemRoot().node(PREFS_NODE_NAME_MCSM);
		// see if it's there; if not, use any value that's provided as the default
		fileName = prefs.get(PREFS_ENTRY_KEY_CUSTOMER_CONTACT_INFO_FILE_NAME, "customerContactInfo.xml");
		
		fileName = path.concat(fileName);

		return new File(fileName);
	}

	/**
	 * Reads the whole customer contact info XML file (as returned by {@link #getFile()}) to string.
	 * 
	 * @return the file as a String
	 */
	public String readFileAsString(){

		FileInputStream fileInputStream = null;

		String fileCOntent = null;

		try {

			fileInputStream = new FileInputStream(getFile());

			// available() sizes the buffer, and a single read() fills it. The String uses the
			// platform default charset. On any error, null is returned.
			byte[] byteInFile = new byte[fileInputStream.available()];

			fileInputStream.read(byteInFile);

			fileCOntent = new String(byteInFile);

		} catch (FileNotFoundException e) {

			logger.severe("Cannot find CustomerContactInfo file: " + getFile());
			MCException.logException(e);

		} catch (IOException e) {
			
			logger.severe("Cannot read CustomerContactInfo into file: " + getFile());
			MCException.logException(e);
		}
		finally{
			
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (IOException e) {
				
				MCException.logException(e);
			}
		}
		
		return fileCOntent;
	}

	/**
	 * Gets the CustomerContactInfo XML (the file as returned by {@link #getFile()}) as a JAXB object. 
	 * In case the file is missing, non-XML or poorly-formed XML, this will create and return a blank default CustomerContactInfo JAXB object. 
	 *
	 * @return a JAXB CustomerContactInfo object
	 */
	public synchronized CustomerContactInfo getCustomerContactInfo(){

		CustomerContactInfo customerContactInfo = null;

		FileInputStream fileInputStream = null;

		try {

			fileInputStream = new FileInputStream(getFile());

			// A file that is missing or cannot be parsed leaves this null, and a blank default
			// object is then built further down.
			customerContactInfo = (CustomerContactInfo) unmarshaller.unmarshal(fileInputStream);

		} catch (FileNotFoundException e) {

			MCException.logException(e);

		} catch (JAXBException e) {

			logger.warning("Cannot Unmarshal XML data from the file: " + getFile() + "\n" + e);
			MCException.logException(e);
			
			// Moves the unparsable file aside with a millisecond suffix so a later save does not
			// overwrite it. A failed rename is only logged.
			renameFile(getFile());
		}
		finally{
			
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (IOException e) {
				
				MCException.logException(e);
			}
		}
		
		// Both a missing file and a renamed one end up here, so callers never get null from this
		// method.
		if(customerContactInfo == null){
			
			//===============================
			logger.info("Creating new empty CustomerContactInfo JAXB object...");
			//===============================

			customerContactInfo = createCustomerContactInfo();
		}
		
		// refresh the auto-generated data (hostname, systemID, datadomainSN, AVE)
		refreshAutoGeneratedData(customerContactInfo);
		
		return customerContactInfo;
	}

	private String renameFile(File oldFile){
		
		// Example: customerContactInfo.xml becomes customerContactInfo.xml.1700000000000. Returns
		// null if the rename fails.
		String newFilename = oldFile.getPath().concat("." + System.currentTimeMillis());
		
		File newFile = new File(newFilename);
		
		boolean success = oldFile.renameTo(newFile);
		
		if(!success){
			
			logger.warning("Cannot rename file: " + oldFile.getName());
			return null;
		}
		
		return newFilename;
	}

	/**
	 * Saves the given JAXB customerContactInfo object to the file as returned by {@link #getFile()}.
	 * 
	 * @param customerContactInfo is the the JAXB object to be persisted in the CustomerContactInfo file
	 * @return true if customerContactInfo has been successfully persisted
	 * @throws IllegalArgumentException in case the given customerContactInfo is null
	 */
	public synchronized boolean saveCustomerContactInfo(CustomerContactInfo customerContactInfo) throws IllegalArgumentException{
		
		// Throws IllegalArgumentException on null before any file is touched.
		Assert.notNull(customerContactInfo, "CustomerContactInfo must not be null.");
		
		logger.fine("Saving CustomerContactInfo into configuration XML file " + getFile());
		
		boolean success = false;
		
		OutputStreamWriter fileWriter = null;

		String customerContactInfoStr = null;
		
		try {
			
			// before saving, update the customerContactInfo with the latest generated data (ie: systemId, hostname, datadomainSN)
			refreshAutoGeneratedData(customerContactInfo);
			
			customerContactInfoStr = getCustomerContactInfoAsXML(customerContactInfo);
			
			if(isPrettyFormat()){
				
				try{
					// If pretty formatting fails, the unformatted XML is still written.
					customerContactInfoStr = MCXmlUtils.prettyFormat(customerContactInfoStr);
				}
				catch (TransformerException e) {

					logger.warning("Cannot transform (pretty format) CustomerContactInfo XML. Writing raw XML in " + getFile());
					MCException.logException(e);
				}
			}

			//now, create a UTF-8 writer
			fileWriter = new OutputStreamWriter(new FileOutputStream(getFile()), "UTF-8");

			fileWriter.write(customerContactInfoStr);
			fileWriter.flush();
			
			success = true;

		} catch (FileNotFoundException e) {

			logger.severe("Cannot create file: " + getFile() + " to save CustomerContactInfo ");
			MCException.logException(e);

		} catch (JAXBException e) {

			logger.severe("Cannot Marshal XML data from CustomerContactInfo object to file: " + getFile());
			MCException.logException(e);
			
		} catch (Exception e) {
			
			logger.severe("Cannot write CustomerContactInfo into file: " + getFile());
			MCException.logException(e);
		}
		finally{
			
			try {
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (IOException e) {
				
				MCException.logException(e);
			}
		}

		return success;
	}
	
	/**
	 * 
	 * Uses platform functions to gather the auto generated data (host name, system id, datadomain serial numbers, AVE) and updates the given customerContactInfo object with that.
	 * 
	 * @param customerContactInfo - The {@link CustomerContactInfo} object to be updated
	 * @return the same customerContactInfo object.
	 */
	private CustomerContactInfo refreshAutoGeneratedData(CustomerContactInfo customerContactInfo){

		logger.finer("Gathering auto-generated data (HostName, SystemID, DataDomain, AVE, SiteID) and updating CustomerContactInfo with that.");
		
		// Assumes gridInfo and system are non-null, which holds for objects built by
		// createCustomerContactInfo. Each service block below fails independently and keeps its
		// old values.
		SystemInfo systemInfo = customerContactInfo.getGridInfo().getSystem();
    	
    	try {
    		
			ClusterManagerServiceAPI cluster = (ClusterManagerService) ServiceContainerImpl.getInstance().getService(ClusterManagerService.class.getName());
			
			DpnInfo dpnInfo = cluster.getDpnInfo();

			systemInfo.setHostName(dpnInfo.getHfsaddr());
			systemInfo.setSystemId(dpnInfo.getAxionSystemId());
		}
		catch (Exception e) {

			MCException.logException(e);
		}
		
    	try {
    		
			// Re-verify Customer's DDRs info from DataDomainServiceAPI Service
			systemInfo.getDatadomainSn().clear();
			DataDomainServiceAPI dds = (DataDomainService) ServiceContainerImpl.getInstance().getService(DataDomainService.class.getName());

			Collection<DdrInfo> alDdrInfo = dds.getDdrInfo();
			for (DdrInfo info : alDdrInfo) {
				systemInfo.getDatadomainSn().add(info.getSerialNumber());
			}
		}
		catch (Exception e) {

			MCException.logException(e);
		}
    	
    	try{
    		// Check if running AVE and which type of AVE
    		MCSManagerServiceAPI managerService =  (MCSManagerService)ServiceContainerImpl.getInstance().getService(MCSManagerService.class.getName());
    		systemInfo.setAve(managerService.isRunningAve());
    		systemInfo.setAveType(managerService.getAveType());
    	}
    	catch(Exception e){
    		MCException.logException(e);
    	}
    	
    	
		return customerContactInfo;
	}

	/**
	 * Gets the CustomerContactInfo as XML.
	 * 
	 * @return the whole CustomerContactInfo as XML String
	 * @throws Exception
	 */
	public String getCustomerContactInfoAsXML() throws Exception{
		
		return getCustomerContactInfoAsXML(getCustomerContactInfo());
		
	}

	/**
	 * Converts and returns the given customerContactInfo JAXB object to XML string. 
	 * 
	 * @param customerContactInfo is the JAXB object to get converted to XML
	 * @return the XML string of given customerContactInfo JAXB object
	 * @throws JAXBException
	 * @throws IllegalArgumentException in case the given customerContactInfo is null
	 */
	public synchronized String getCustomerContactInfoAsXML(CustomerContactInfo customerContactInfo) throws IllegalArgumentException, JAXBException{
		
		// Synchronized because the one shared Marshaller is not meant for concurrent use.
		Assert.notNull(customerContactInfo, "CustomerContactInfo must not be null."); 

		StringWriter stringWriter = new StringWriter();

		marshaller.marshal(customerContactInfo, stringWriter);

		String customerContactInfoXML = stringWriter.getBuffer().toString();
		
		return customerContactInfoXML;
	}
	
	/**
	 * Gets the CustomerContactInfo as XML Document.
	 * 
	 * @return the whole CustomerContactInfo as XML Document
	 * @throws Exception
	 */
	public Document getCustomerContactInfoAsDocument() throws Exception{
		
		return getCustomerContactInfoAsDocument(getCustomerContactInfo());
	}
	
	/**
	 * Converts and returns the given customerContactInfo JAXB object to XML Document.
	 * 
	 * @param customerContactInfo is the JAXB object to get converted to XML Document
	 * @return the XML Document of given customerContactInfo JAXB object
	 * @throws Exception
	 */
	public Document getCustomerContactInfoAsDocument(CustomerContactInfo customerContactInfo) throws Exception{
		
		// Unlike getCustomerContactInfoAsXML, which throws on null, this returns null.
		if(customerContactInfo == null){
			return null;
		}
		
		String customerContactInfoXML = getCustomerContactInfoAsXML(customerContactInfo);
		
		Document doc = loadXMLFrom(customerContactInfoXML);

		return doc;
	}
	
	private Document loadXMLFrom(String xml) throws Exception
	{
	    InputSource is = new InputSource(new StringReader(xml));
	    
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    // Namespace awareness is on, so the DOM keeps any namespaces the marshaller emits.
	    factory.setNamespaceAware(true);

	    DocumentBuilder builder = factory.newDocumentBuilder();
	    Document doc = builder.parse(is);
	    
	    return doc;	    
	}

	/**
	 * Returns the File where this instance is persisting/retrieving the CustomerContactInfo in its JAXB form.
	 */
	public File getFile() {
		return fileName;
	}
	
	/**
	 * Renews the last file modified timestamp of the CustomerContactInfo file.
	 * 
	 * @return false in case of error in setting the last modified timestamp.
	 */
	public boolean touchFile(){
		
		// Returns false if the file does not exist, and does not create it.
		return fileName.setLastModified(System.currentTimeMillis());
	}

	public boolean isPrettyFormat() {
		return prettyFormat;
	}

	/**
	 * This flag should be true in case you are expecting a more human-readable output file.
	 * 
	 * @param prettyFormat setting the prettyFormat flag to the given value.
	 */
	public void setPrettyFormat(boolean prettyFormat) {
		this.prettyFormat = prettyFormat;
	}
	
	/* --- The methods below are used to create certain parts of the XML file ---- */
	
	public CustomerContactInfo createCustomerContactInfo(){
		
		ObjectFactory uf = new ObjectFactory();
		
		CustomerContactInfo customerContactInfo = uf.createCustomerContactInfo();

		CustomerInfo customerInfo = createCustomerInfo(uf);

		GridInfo gridInfo = createGridInfo(uf);

		customerContactInfo.setGridInfo(gridInfo);
		customerContactInfo.setCustomerInfo(customerInfo);

		return customerContactInfo;
	}

	public GridInfo createGridInfo(ObjectFactory uf){
		
		GridInfo gridInfo = uf.createGridInfo();

		SystemInfo systemInfo = createSystemInfo(uf);

		gridInfo.setSiteId("");
		gridInfo.setGridLocation("");
		gridInfo.setSystem(systemInfo);

		return gridInfo;
	}
	
	public SystemInfo createSystemInfo(ObjectFactory uf){
		
		SystemInfo systemInfo = uf.createSystemInfo();
		systemInfo.setHostName("");
		systemInfo.setSystemId("");
		systemInfo.setAve(false);
		// "unknown" is used until refreshAutoGeneratedData replaces it from the manager service.
		systemInfo.setAveType("unknown");
		
		
		return systemInfo;
	}
	
	public CustomerInfo createCustomerInfo(ObjectFactory uf){
		
		CustomerInfo customerInfo = uf.createCustomerInfo();

		CompanyInfo companyInfo = createCompanyInfo(uf);

		AdminInfo adminInfo = createAdminInfo(uf);

		customerInfo.setCompany(companyInfo);
		customerInfo.setAdmin(adminInfo);

		return customerInfo;
	}
	
	public AdminInfo createAdminInfo(ObjectFactory uf){
		
		AdminInfo adminInfo = uf.createAdminInfo();
		adminInfo.setAdminName("");
		adminInfo.setAdminNumber("");
		adminInfo.setAdminEmail("");

		return adminInfo;
	}
	
	public CompanyInfo createCompanyInfo(ObjectFactory uf){
		
		CompanyInfo companyInfo = uf.createCompanyInfo();

		CompanyInfo.CompanyAddress companyAddress = uf.createCompanyInfoCompanyAddress();
		companyAddress.setStreet("");
		companyAddress.setCity("");
		companyAddress.setState("");
		companyAddress.setZipPostal("");
		companyAddress.setCountry("");

		companyInfo.setCompanyName("");
		companyInfo.setCompanyAddress(companyAddress);

		return companyInfo;
	}
}
