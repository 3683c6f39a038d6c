/*
 * Serves the browser UI's remote calls for administering the "adme" command-line tool's client
 * groups, environments, jobs, audits and logs, and on web-app start builds the shared file logger.
 * Most calls run that tool through runADMECommand and runCommand, which wrap ProcessRedirector and
 * return HTML-escaped output, or read CSV files the tool writes below the directory from
 * getATOInstallDIR and turn each row into a transfer object. Many do both: they run a refresh
 * command and then read the file it regenerates. Tree, plugin and import calls instead open a
 * ServiceConnection to the management web service, using credentials from
 * getLocalUsernamePasswordGrid. The static logger must be set by contextInitialized before any
 * other method runs, tapeTypes translates product names in both directions, login state lives in
 * the caller's HTTP session, and on Windows most command steps are skipped so only files already
 * present are read.
 */
package com.fendalio.pss.server;

import com.fendalio.mc.sdk10.ArrayOfClientInfo;
import com.fendalio.mc.sdk10.ArrayOfClientMoref;
import com.fendalio.mc.sdk10.ArrayOfDomainMoref;
import com.fendalio.mc.sdk10.ArrayOfDynamicProperties;
import com.fendalio.mc.sdk10.ArrayOfDynamicValues;
import com.fendalio.mc.sdk10.ArrayOfPluginCatalogFlagGroup;
import com.fendalio.mc.sdk10.ArrayOfPluginInfo;
import com.fendalio.mc.sdk10.ClientInfo;
import com.fendalio.mc.sdk10.ClientMoref;
import com.fendalio.mc.sdk10.DomainMoref;
import com.fendalio.mc.sdk10.DynamicValue;
import com.fendalio.mc.sdk10.InventoryManagedObjectReferenceType;
import com.fendalio.mc.sdk10.Mcsdk10Stub;
import com.fendalio.mc.sdk10.PluginInfo;
import com.fendalio.mc.sdk10.PluginMoref;
import com.fendalio.mc.sdk10.ServiceContent;
import com.fendalio.pss.client.ATOAerRecovery;
import com.fendalio.pss.client.ATOAudit;
import com.fendalio.pss.client.ATOClientConfig;
import com.fendalio.pss.client.ATOClientStatus;
import com.fendalio.pss.client.ATOEnvFile;
import com.fendalio.pss.client.ATOJobActivity;
import com.fendalio.pss.client.ATOJobType;
import com.fendalio.pss.client.ATOService;
import com.fendalio.pss.client.BaseDto;
import com.fendalio.pss.client.DataModel;
import com.fendalio.pss.client.FolderDto;
import com.fendalio.pss.utils.ProcessRedirector;
import com.fendalio.pss.utils.ProcessRedirectorException;
import com.fendalio.pss.utils.ProcessResult;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Instance fields are shared by every request this servlet instance handles; per-user login state
 * is kept in HTTP session attributes instead.
 */
public class ATOServiceImpl extends RemoteServiceServlet 
								implements ATOService,ServletContextListener{

	/**
	 * Shared by all instances and assigned only in contextInitialized. Until then it is null, so
	 * the listener must run before any RPC method or getATOLogger is used.
	 */
	private static Logger logger=null;
    /**
     * Read only in removeClientsFromGroup's failure path. When it holds content, that path
     * rewrites the client config file from it through saveClientConfig; when it is null, a Failed
     * result is returned instead.
     */
    private StringBuffer ccfile=null;
    /**
     * Session idle limit in minutes. createSession replaces it with WEBUI_TIMEOUT when that parses
     * and multiplies it by 60, because the servlet API takes seconds. A bad value leaves whatever
     * an earlier login stored, not necessarily 60.
     */
    private int default_session_timeout=60;
    /**
     * Used both ways. addEnvironment and updateEnv look up a display name to get the value written
     * to BACKUPPRODUCT, and getEnvironments scans the values to recover the display name. All
     * values are distinct, so the reverse scan finds at most one match despite HashMap's
     * unspecified order.
     */
    private static Map<String,String> tapeTypes=new HashMap<String,String>();
    /**
     * Set to localhost here and reassigned by contextInitialized from the local machine name.
     */
    private static String hostname;

    static{
    	// display name -> BACKUPPRODUCT value used in the environment files
    	tapeTypes.put("Arcserve", "arcserv");
    	tapeTypes.put("Fendalio DD-Migrate", "fendalio");
    	tapeTypes.put("Backup Exec", "backupexec");
    	tapeTypes.put("Backup Exec 2012", "backupexec2012");
    	tapeTypes.put("Commvault", "commvault");
    	tapeTypes.put("Cloud Gateway", "Cloud-GW");
    	tapeTypes.put("HP Data Protector", "hpdp");
    	tapeTypes.put("NetBackup", "netbackup");
    	tapeTypes.put("EMC Networker", "networker");
    	tapeTypes.put("TSM", "tsm");
    	tapeTypes.put("Dell NetVault", "netvault");
    	hostname="localhost";
    }

    /**
     * Returns the static logger, which is null until contextInitialized has run.
     */
    public static Logger getATOLogger(){
    	return logger;
    }

    @Override
	public List<ATOClientConfig> getClientConfigs(String groupname) {
    	List<ATOClientConfig> clientConfigs=new ArrayList<ATOClientConfig>();
    	if(isWindows()){
    		return clientConfigs;
    	}
    	String content=null;
    	List<String> commands=new ArrayList<String>();
    	commands.add("adme");
    	if(groupname!=null){
	    	commands.add("-clientx");
	    	commands.add("getgroup");
	    	// The field list is added as one list element, surrounding single quotes included,
	    	// with only fld1 filled in.
	    	commands.add("'fld1="+groupname+",fld4=,fld5=,fld6=,fld7=,fld8=,fld10=,fld12=,fld13=,fld14=,fld15=,fld16=,fld17=,fld18='");
	    	content=runADMECommand(commands);
    	}else{
    		commands.add("-clientx");
	    	commands.add("getgroupnames");
	    	commands.add("'fld1=,fld4=,fld5=,fld6=,fld7=,fld8=,fld10=,fld12=,fld13=,fld14=,fld15=,fld16=,fld17=,fld18='");
	    	content=runADMECommand(commands);
    	}
    	if(content!=null){
	    	String [] lines=content.split("\n");
	    	for(String l:lines){
	    		// Blank lines are skipped, and so is the header line, which is recognised by
	    		// ending in GROUP_NAME.
	    		if(l.trim().equals("") || l.trim().endsWith("GROUP_NAME")){
	    			continue;
	    		}
	    		// The -1 limit keeps trailing empty fields, so a row whose last columns are blank
	    		// still yields 19 entries for indexes 0 to 18. A row with fewer fields throws
	    		// ArrayIndexOutOfBoundsException. Because this loop has no per-line catch, that
	    		// exception ends the whole call.
	    		String [] splits=l.split(",", -1);
	    		ATOClientConfig atc=new ATOClientConfig();
	    		if(groupname!=null){
		    		// Only a first column equal to "enabled", ignoring case, gives ENABLED. For
		    		// example "Enabled" maps to ENABLED, while "" or "on" maps to DISABLED.
		    		atc.setStatus((splits[0].toLowerCase().equals("enabled")?"ENABLED":"DISABLED"));
		    		atc.setSiteID(splits[1]);
		    		atc.setStartdate(splits[2]);
		    		atc.setEnddate(splits[3]);
		    		atc.setDomain(splits[4]);
		    		atc.setClient(splits[5]);
		    		atc.setPolicygroupname(splits[6]);
		    		atc.setRetentiontype(splits[7]);
		    		atc.setExclFiles(splits[8]);
		    		atc.setOpFiles(splits[9]);
		    		atc.setDestdir(splits[10]);
		    		atc.setTapebkscript(splits[11]);
		    		atc.setMonthlypool(splits[12]);
		    		atc.setYearlypool(splits[13]);
		    		atc.setNtwkgroup(splits[14]);
		    		atc.setSstypes(splits[15]);
		    		atc.setDestpathsuffix(splits[16]);
		    		atc.setInclfiles(splits[17]);
		    		atc.setIncdelete(splits[18]);
	    		}else{
	    			atc.setSiteID(splits[0]);
	    		}
	    		clientConfigs.add(atc);
	    	}
    	}
		return clientConfigs;
	}
   
	@Override
	public String[] authenticate(String username, String password) {
		logger.log(Level.INFO, "Authenticating User : "+username+" , Request coming from : "+getThreadLocalRequest().getRemoteAddr());
		try{
			if(verifyCredential(username, password)){	
				return new String[]{"true",createSession(username)};
			}else{
				return new String[]{"false","INVALIDSESSION"};
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Authentication Failed "+e.getMessage());
			return new String[]{"false","INVALIDSESSION"};
		}
	}
	
	 /**
	  * The random UUID becomes an attribute name in the caller's HTTP session, with the user name
	  * as its value; validateSession and logout look up exactly this attribute later.
	  * WEBUI_TIMEOUT is re-read from webui.txt on every login. For example, a value of 30 gives
	  * setMaxInactiveInterval(1800).
	  */
	 public String createSession(String username){
		    String sessionID=UUID.randomUUID().toString();
		    printWebUIVersion();
		    logger.log(Level.INFO, "Session "+sessionID+" created for user "+username);
		    getThreadLocalRequest().getSession().setAttribute(sessionID, username);
		    try{
		    	default_session_timeout=Integer.parseInt(getConfigProperty("WEBUI_TIMEOUT", "60"));
		    }catch(Exception re){
		    	logger.log(Level.WARNING, "Error reading property \"WEBUI_TIMEOUT\", defaulting to 60 min "+re.getMessage());
		    }
		    logger.log(Level.INFO,"Session Timeout set to "+default_session_timeout+" min ");
		    getThreadLocalRequest().getSession().setMaxInactiveInterval(default_session_timeout*60);
		    return sessionID;
	 }
	  
	 /**
	  * Called from contextInitialized and from every createSession; it only writes a log line and
	  * returns nothing.
	  */
	 private void printWebUIVersion() {
		Properties prop = new Properties();
		String webUIVersion="Not Found";
		try {
			prop.load(getClass().getClassLoader().getResourceAsStream("current.version.txt"));
		} catch (Exception re) {
			// a missing version file is logged as null below
		}
		logger.info("ADME WebGUI version : "+prop.get("VERSION_ATOUI"));
	}

	 	public static String getFS(){ 			
	 		return System.getProperty("file.separator");
	 	}
		
		/**
		 * Re-reads customize/webui.txt below the install directory on every call, so edits take
		 * effect without a restart. On any read error the returned Properties is empty, and
		 * callers fall back to their own defaults, as getConfigProperty does.
		 */
		public Properties getConfigProperties() {
			Properties prop=new Properties(); 
			InputStream input = null;
			String propfile=getATOInstallDIR()+getFS()+"customize"+getFS()+"webui.txt";
			try {
				input = new FileInputStream(propfile);
		 
				// load a properties file
				prop.load(input);
		 
			} catch (IOException ex) {
				logger.log(Level.WARNING,"Error loading properties from : "+propfile,ex.getMessage());
			} finally {
				if (input != null) {
					try {
					    input.close();
					} catch (IOException e) {
						logger.log(Level.WARNING,"Error closing property file from : "+propfile,e.getMessage());
					}
				}
			}
			return prop;
		}

	@Override
	public boolean validateSession(String sid) {
		if(getThreadLocalRequest().getSession().getAttribute(sid)!=null){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Matches "win" anywhere in the lower-cased os.name: "Windows 10" gives true and "Linux" gives
	 * false. This test also selects the install directory and decides whether tool commands run.
	 */
	public static boolean isWindows(){
		 String os=System.getProperty("os.name").toLowerCase();
    		return (os.indexOf("win")>=0);
	}

	@Override
	public String logParser(String log) {
		logger.log(Level.INFO, "Parsing Log Files");
		// Text from readLogs' non-Windows path has already been HTML-escaped by runCommand. These
		// two replacements therefore delete escaped angle brackets rather than restore them, and
		// other entities such as &amp; are escaped a second time below.
		log=log.replaceAll("&lt;", "");
		log=log.replaceAll("&gt;", "");
		// The line must start with digits, slashes, dashes, colons, dots or spaces, followed by a
		// space, an optional word and an optional space, then Error, Warning, Fatal or "[". Group
		// 1 is that keyword. For "12:00:01 Warning disk low", the word part backs off to empty, so
		// group 1 is "Warning" and the line is coloured orange.
		String regex="^[\\d\\/\\-:\\s\\.]+?\\s\\w*\\s?(Error|Warning|Fatal|\\[)";
		// Tried only when the first pattern fails. The ^ anchors just the ERROR- alternative, so
		// "ERROR-" must open the line, while ERRmsg, Failure and ERRORS match anywhere. For
		// example, "Job ended with Failure" is coloured red.
		String regex2="(^ERROR-|ERRmsg|Failure|ERRORS)";
		// Keys must equal the exact text group 1 captures, because the span is chosen by map
		// lookup on that text.
		Map<String,String> regextotag=new HashMap<String,String>();
		regextotag.put("ERROR-", "<span class=\"red\">");
		regextotag.put("Error", "<span class=\"red\">");
		regextotag.put("Fatal", "<span class=\"red\">");
		regextotag.put("ERRmsg", "<span class=\"red\">");
		regextotag.put("Failure", "<span class=\"red\">");
		regextotag.put("ERRORS", "<span class=\"red\">");
		regextotag.put("Warning", "<span class=\"orange\">");
		regextotag.put("[", "<span class=\"lightblue\">");
		regextotag.put("Msg12", "<span class=\"lightblue\">");
		regextotag.put("Msg13", "<span class=\"lightblue\">");
		regextotag.put("Msg14", "<span class=\"lightblue\">");
		String close="</span>";
		Pattern p1=Pattern.compile(regex);
		Pattern p2=Pattern.compile(regex2);
		// split drops trailing empty strings, so blank lines at the end of the log are absent from
		// the output.
		List<String> lines=Arrays.asList(log.split("\n"));
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<lines.size();i++){
			String line=lines.get(i);
			Matcher matcher=p1.matcher(line);
			if(matcher.find()){
				// Only the span tag is emitted raw and the line itself is escaped, so these spans
				// are the only markup in the returned HTML.
				sb.append(regextotag.get(matcher.group(1))+StringEscapeUtils.escapeHtml4(lines.get(i))+close+"\n");
			}else{
				Matcher matcher2=p2.matcher(line);
				if(matcher2.find()){
					sb.append(regextotag.get(matcher2.group(1))+StringEscapeUtils.escapeHtml4(lines.get(i))+close+"\n");
				}else{
					sb.append(StringEscapeUtils.escapeHtml4(line)+"\n");
				}
			}
		}
		logger.log(Level.INFO, "Done parsing Log Files");
		return sb.toString();
	}

	@Override
	public List<ATOEnvFile> getEnvironments() {
		logger.info("GetEnvironments");
		if(!isWindows()){
			List<String> commands=new ArrayList<String>();
			commands.add("adme");
			commands.add("-env");
	    	commands.add("autoedit");
	    	commands.add("report");
	    	runADMECommand(commands);
		}
		
		String ATO_DIR=getATOInstallDIR(); 
		List<ATOEnvFile> envfiles=new ArrayList<ATOEnvFile>();
		
		File envfile=new File(ATO_DIR+getFS()+"jobstats"+getFS()+"environment.csv");
		FileReader fr=null;
		BufferedReader br=null;
		try{
			fr=new FileReader(envfile);
			br=new BufferedReader(fr);
			String sCurrentLine=null;
			while((sCurrentLine = br.readLine()) != null){
				if(!sCurrentLine.startsWith("#")){
					if(sCurrentLine.trim().length()>0){
						try{
							String [] split=sCurrentLine.split(",");
							
							ATOEnvFile aef=new ATOEnvFile();
							// Environments 0 and 20 are left out of the list;
							// getNextLogicalEnvnumber likewise only assigns numbers 1 to 19.
							if(split[0].trim().equals("0") || split[0].trim().equals("20")){
								logger.info("Skipping Environment : "+split[0]);
							}else{
								aef.setEnvnum(split[0]);
								aef.setTapeserverhostname(split[3]);
								String in_file_prop=split[4];
								String tytp="n/a";
								
								// Reverse lookup: it finds the display name whose mapped value
								// equals the file's product column, both sides trimmed. A product
								// value not in the map leaves "n/a".
								for(Iterator keyIterator=tapeTypes.keySet().iterator();keyIterator.hasNext();){
									String t=(String)keyIterator.next();
									String cur=tapeTypes.get(t);
									if(cur.trim().equals(in_file_prop.trim())){
										tytp=t;
										break;
									}
								}
								logger.info("TapeServer Types : In File : "+in_file_prop+" , Manipulated : "+tytp+" , Total TTs - "+tapeTypes.size());
								aef.setTapetype((tytp!=null?tytp:"n/a"));
								aef.setMailto(split[21]);
								aef.setMailtoerror(split[22]);
								aef.setDefaultstaginglocation(split[35]);
								aef.setStatus(split[38]);
								String ss="n/a";
								String os="n/a";
								// Column 13 is checked first and, when set, marks the staging OS
								// as Windows. Otherwise column 10 marks it as Unix. A column
								// holding "" or "n/a" in any case counts as unset.
								String winss=split[13];
								String unixss=split[10];
								if(!winss.equals("") && !winss.toLowerCase().equals("n/a")){
									os="Windows";
									ss=winss;
								}else if(!unixss.equals("") && !unixss.toLowerCase().equals("n/a")){
									os="Unix";
									ss=unixss;
								}else{
									os="n/a";
									ss="n/a";
								}
								aef.setStagingserver(ss);
								aef.setOstype(os);
								logger.log(Level.INFO, "Environment Info \n"+
																"Env Num :"+aef.getEnvnum()+","+
																"OS Type :"+aef.getOstype()+","+
																"Tape Server Name :"+aef.getTapeserverhostname()+","+
																"Tape Type :"+aef.getTapetype()+","+
																"Staging Ser :"+aef.getStagingserver()+","+
																"Mail To :"+aef.getMailto());
								envfiles.add(aef);
							}
						}catch(Exception re){
							logger.log(Level.WARNING, "Unable to parse Environment for Line : "+sCurrentLine+", Err "+re.getMessage());
						}
					}
				}
			}
			
		}catch(Exception re){
			logger.log(Level.SEVERE, "Unable to parse Environment: "+re.getMessage(),re);
		}finally{
			try{
				if(br!=null){
					br.close();
				}
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing buffered reader "+e.getMessage());
			}
			try{
				if(fr!=null){
					fr.close();
				}
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing file reader "+e.getMessage());
			}
		}
	    
		return envfiles;
	}

	/**
	 * Every file path in this class is built from this fixed per-OS directory.
	 */
	private static String getATOInstallDIR() {
		if(isWindows()){
			return "C:\\Test\\research\\admeadmin";
		}else{
			return "/home/admin/admeadmin";
		}
	}

	/**
	 * Returns true when no filter value is given. Otherwise it returns true when test and value
	 * differ as booleans; comparison is not consulted. Only "true", in any case, parses as true.
	 * Test "TRUE" with value "false" gives true, while test "yes" with value "false" gives false,
	 * because "yes" reads as false.
	 */
	public boolean isBooleanFiltered(String test, String comparison, String value) {
        
        if (value == null) {
            // no comparison is performed
            return true;
        }
        boolean t = Boolean.valueOf(test);
        boolean v = Boolean.parseBoolean(value);
        
        return (t != v);
    }

	@Override
	public void contextDestroyed(ServletContextEvent arg0) {
		
	}

	@Override
	public void contextInitialized(ServletContextEvent arg0) {
		logger=getLogger();
		try{
			String hostname1=InetAddress.getLocalHost().getHostName().toLowerCase();
			String ip=InetAddress.getLocalHost().getHostAddress();
			if(hostname1.contains("devhost")){
				hostname="grid1.lab.example";
			}else{
				hostname="localhost";
			}
		}catch(Exception re){
			logger.log(Level.SEVERE, "Cannot detect the hostname "+re.getMessage(),re);
		}
		printWebUIVersion();		
	}
	
	/**
	 * Reads the local user settings file, whose location depends only on the OS. A missing or
	 * unreadable file yields an empty Properties, with a message on standard output rather than in
	 * the log.
	 */
	public Properties getUserSettingsProperties(){
		Properties prop=new Properties(); 
  		InputStream input = null;
  		String propfile=null;
  		if(isWindows()){
  			propfile="c:\\test\\usersettings.cfg";
  		}else{
  			propfile="/usr/local/fendalio/etc/usersettings.cfg";
  		}
  		try {
  			input = new FileInputStream(propfile);
  	 
  			// load a properties file
  			prop.load(input);
  	 
  		} catch (IOException ex) {
  			System.out.println("Error loading properties from : "+propfile);
  		} finally {
  			if (input != null) {
  				try {
  				    input.close();
  				} catch (IOException e) {
  					System.out.println("Error closing property file from : "+propfile);
  				}
  			}
  		}
  		return prop;
  	}
	
	/**
	 * Returns {id, password, server} from the --id, --password and --server keys, with all double
	 * quotes removed. Each element calls getUserSettingsProperties again, so the file is read
	 * three times. When a key is absent, replaceAll on the null throws and the exception is
	 * logged. That element and the ones after it stay null; a missing --password leaves only
	 * element 0 filled.
	 */
	public String[] getLocalUsernamePasswordGrid(){
		  String [] userpass=new String[3];
		  try{
			userpass[0]=getUserSettingsProperties().getProperty("--id").replaceAll("\"","");
			userpass[1]=getUserSettingsProperties().getProperty("--password").replaceAll("\"","");
			userpass[2]=getUserSettingsProperties().getProperty("--server").replaceAll("\"","");
			if(userpass[1]==null || userpass[1].trim().equals("")){
			  	  	System.out.println("Error : Password is empty not cannot be retrieved");
			}
			
		  }catch(Exception e){
			  logger.info("Error : "+e.getMessage());
		  }
	  
	  	return userpass;
  }

	@Override
	public void logout(String sid) {
		logger.log(Level.INFO, "Terminating Session for sessionid "+sid);
		getThreadLocalRequest().getSession().removeAttribute(sid);
		getThreadLocalRequest().getSession().invalidate();
	}
	
	/**
	 * Builds a rotating file log at log/webui.log below the install directory: up to 5 files of
	 * 10,485,760 bytes each, appending across restarts. Logger.getLogger returns the same named
	 * logger on every call, so each call attaches one more FileHandler; contextInitialized is the
	 * caller. If the handler cannot be created, the logger is still returned and falls back to its
	 * parent's handlers.
	 */
	public static Logger getLogger(){
		String logfileName=null;
		String ATO_DIR=getATOInstallDIR();
			File dir=new File(ATO_DIR+getFS()+"log"+getFS()+"webui.log"); 
			logfileName=dir.getAbsolutePath();
		int filecount=5;
		int filesize=1024*1024*10;
		Logger logger=Logger.getLogger("ATOServiceImpl.class");
		FileHandler fileHandler=null;
		try {
			fileHandler = new FileHandler(logfileName,filesize,filecount,true);
		}
		catch(Exception e) {
		    logger.log(Level.SEVERE, "FileHandler", e);
		}
		if(fileHandler!=null){
			fileHandler.setFormatter(new SimpleFormatter());
			logger.addHandler(fileHandler);
		}
		return logger;
	}
	
	@Override
	public List<BaseDto> getFolderAndChildren(FolderDto folder) {
		logger.info("GetFolderAndChildren");
		List<BaseDto> children = new ArrayList<BaseDto>();
					  
		        		  String[] cred=getLocalUsernamePasswordGrid();
		        		  
		        		  Mcsdk10Stub service = null;
		        		  ServiceConnection conn=null;
		        		  ServiceContent sc=null;
		        		  		
		        		  // The server host is element 2 of the local settings, reached over HTTPS
		        		  // on port 9443.
		        		  String mcsUrl = "https://"+cred[2]+":9443/services/mcsdk10";
		        		  logger.info("MCS URL : "+mcsUrl);
		        		  try{
		        			  conn = new ServiceConnection(
		        			  mcsUrl, cred[0], cred[1], "/", "en_US", "ADME");
					  
		        			  conn.connect();
		        		  }catch(Exception re){
		        			  logger.severe("Unable to connect to MCSDK "+re.getMessage());
		        			  return null;
		        		  }
		        		  String avamarversion=null;
		        		  sc=conn.getServiceContent();
		        		  service=conn.getServiceStub();
					 
						 if (conn != null) {
						   
							   try{
		        			  DomainMoref domain=null;
		        			  if(folder!=null){
		        				  logger.log(Level.INFO, "Searching for domain : "+folder.getId());
		        				  domain=(DomainMoref) service.lookupManagedObjectReferenceByPath(sc.getAdminService(),
		        						  InventoryManagedObjectReferenceType.domain, folder.getDesc());
		        			  }else{
		        				  logger.log(Level.INFO, "Searching for root Domain /");
		        				  // If ServiceContent is null, it is fetched once more and the
		        				  // outcome is only logged. A second null makes getRootDomain
		        				  // throw into the catch below, which yields an empty list.
		        				  if(sc==null){
		        					  sc=conn.getServiceContent();
		        					  logger.log(Level.SEVERE, "ServiceContent is null");
		        					  if(sc==null){
		        						  logger.log(Level.SEVERE, "ServiceContent is still null");
		        					  }
		        				  }
		        				  domain=sc.getRootDomain();
		        				  if(domain!=null){
		        					  logger.log(Level.INFO, "Found : root Domain : "+domain.getName()+"\t"+domain.getValue()+"\t"+domain.getDescription());
		        				  }else{
		        					  logger.log(Level.SEVERE, "Root Domain is Null");
		        				  }
		        			  }
		        			  
		        			  if(domain!=null){
		        				  logger.log(Level.INFO, "Working on Domain : "+domain.getDescription());
		        				  ArrayOfDomainMoref aodm=service.getDomainReferenceList(domain, false);
		        				  DomainMoref [] doms=aodm.getDomainMoref();
			        			  if(doms!=null){
				        			  for(DomainMoref dm:doms){
				        				  children.add(new FolderDto(dm.getValue(), dm.getName(), dm.getDescription()));
				        				  logger.log(Level.INFO, "Child Domain: "+dm.getDescription()+"---> "+dm.getName());
				        			  }
			        			  }
			        			  ArrayOfClientInfo aoci=null;
			        			  // Domains whose description path starts with /REPLICATE are
			        			  // listed with the replicate client call; all others use the
			        			  // normal client list.
			        			  if(domain.getDescription().startsWith("/REPLICATE")){
			        				  aoci=service.getReplicateClientInfoList(domain, false);
			        			  }else{
			        				  aoci=service.getClientInfoList(domain, false);
			        			  }
			        			  ClientInfo [] clis=aoci.getClientInfo();
			        			  if(clis!=null){
				        			  for(ClientInfo cm:clis){
				        				  try{
					        				  String name=cm.getName();
					        				  String desc=cm.getDirectory();
					        				  // The path is the client's directory, "/" and its
					        				  // name; for example "/clients" and "host1" give
					        				  // "/clients/host1". addClientstoGroup and addGroup
					        				  // later cut this path at the last occurrence of the
					        				  // name to recover the domain.
					        				  String fullPath=desc+"/"+name;
					        				  children.add(new BaseDto(cm.getId(), name, fullPath));
					        				  logger.log(Level.INFO, "Child Client: "+fullPath+"---> "+name);
				        				  }catch(Exception re){
				        					  logger.log(Level.SEVERE, "Error Tree Name Enumeration : "+cm.getName()+" ,"+cm.getDirectory()+" , "+re.getMessage(),re);
				        				  }
				        			  }
			        			  }
		        			  }
		        		}catch(Exception re){
		        			logger.log(Level.SEVERE, "Unable to generate tree "+re.getMessage(),re);
		        		}
		        		try{
		        			conn.disconnect();
		        		}catch(RemoteException re){
		        			//do nothing
		        		}
		    } else {
		    	logger.log(Level.SEVERE, "WebService connection is down...");
		    }
		logger.info("Returning Children : "+children.size());
	    return children;
	}

	@Override
	public String getPlugin(String clientpath) {
		logger.info("GetPlugin");
		String [] cred=getLocalUsernamePasswordGrid();
       		  
		  Mcsdk10Stub service = null;
		  ServiceConnection conn=null;
		  ServiceContent sc=null;
		  
		  String mcsUrl = "https://"+cred[2]+":9443/services/mcsdk10";
		  try{
			  conn = new ServiceConnection(
			  mcsUrl, cred[0], cred[1], "/", "en_US", "ADME");
 
		  conn.connect();
		  }catch(Exception re){
			  logger.severe("Unable to connect to MCSDK "+re.getMessage());
			  return null;
		  }
		  
		  sc=conn.getServiceContent();
		  service=conn.getServiceStub();
		  
		  String plugin="N/A";
		  if (conn != null) {
		   
			   try{
				   ClientMoref climor=(ClientMoref) service.lookupManagedObjectReferenceByPath(sc.getAdminService(),
						  InventoryManagedObjectReferenceType.client, clientpath);
				   ArrayOfPluginInfo aopi=service.getClientPluginInfoList(climor);
				   PluginInfo [] pis=aopi.getPluginInfo();
				   if(pis!=null){
					   for(PluginInfo pi:pis){
						   logger.log(Level.INFO, clientpath+" ,Plugin Found :"+pi.getPlugin().getName());
						   String curplug=pi.getPlugin().getName();
						   if(curplug.equals("Windows")){
							   plugin="Windows";
							   break;
						   }else if(curplug.equals("Unix")){
							   plugin="Unix";
							   break;
						   }
					   }
				   }
			   }catch(Exception re){
				   logger.log(Level.SEVERE, "Unable to find plugin : "+re.getMessage(),re);
			   }

		   
			  try{
				  conn.disconnect();
			  }catch(RemoteException re){
				  //do nothing
			  }	  
		  } else {
			  logger.log(Level.SEVERE, "Web Service Connection is down...");
		  }
		return plugin;
	}
	
	/**
	 * Marks numbers 1 to 19 as free, then marks each number found as a suffix of a file named
	 * atoenv... in dir. It returns the smallest free number, or -1 when all are taken or anything
	 * throws. A bare atoenv.cfg counts as 1, and atoenv.cfg20 is ignored. Example: atoenv.cfg,
	 * atoenv.cfg2 and atoenv.cfg4 mark 1, 2 and 4, so 3 is returned. A non-numeric suffix such as
	 * atoenv.cfg.bak throws NumberFormatException, making the whole result -1.
	 */
	private int getNextLogicalEnvnumber(String dir) {
		int missing=-1;
		try{
			// TreeMap keeps keys ascending, so the first false entry is the lowest free number.
			// Suffixes of 20 or more are added as taken and can never be returned.
			Map<Integer,Boolean> envs=new TreeMap<Integer,Boolean>();
			for(int i=1;i<20;i++){
				envs.put(i,false);
			}
			for(File f:new File(dir).listFiles()){
					if(f.getName().startsWith("atoenv") && !f.getName().toLowerCase().equals("atoenv.cfg20")){
						String str=f.getName().substring(f.getName().indexOf(".cfg")+4,f.getName().length());
						int curnum=-1;
						if(str!=null && str.length()>0){
							curnum=Integer.parseInt(str);
						}else{
							curnum=1;
						}
						envs.put(curnum,true);
					}
			}
			
			for(Iterator keyIterator=envs.keySet().iterator();keyIterator.hasNext();){
				Integer z=(Integer)keyIterator.next();
				if(envs.get(z)){
					continue;
				}
				missing=z;
				logger.log(Level.INFO, "Found Missing Env: "+missing);
				break;
			}
		}catch(Exception re){
			logger.log(Level.SEVERE, re.getMessage(),re);
		}
		return missing;
	}

	/**
	 * Creates environment newenvvnum, then sets its options with one autoedit call. The result is
	 * {status, message}. The status is "Success" only when autoedit prints nothing once colour
	 * codes are stripped; otherwise the printed text becomes the message. When no option is given,
	 * the result of the creation step stands.
	 */
	@Override
	public String[] addEnvironment(String tapeservername, String tapeservertype,
			               String stagingserver, String stagingserveros, String mailto,String mailtoerror) {
		logger.log(Level.INFO, "Tape Server Host Name : "+tapeservername+"\n"+
							   "Tape Server Type : "+tapeservertype+"\n"+
							   "Staging Server : "+stagingserver+"\n"+
							   "Staging Server OS : "+stagingserveros+"\n"+
							   "Mail to : "+mailto+"\n"+
							   "Error Mail To :"+mailtoerror
							   );
		String[] result=new String[2];
		ProcessRedirector pr=null;
		List<ATOEnvFile> totalenvs=getEnvironments();
		File dst=null;
		String ATO_DIR=getATOInstallDIR();
		int newenvvnum=getNextLogicalEnvnumber(new File(ATO_DIR+getFS()+"etc").getAbsolutePath());
		
		if(isWindows()){
			// N is the count from getEnvironments, which leaves out environments 0 and 20; for
			// example, three listed environments copy atoenv.cfg3.
			File src=new File(getATOInstallDIR()+getFS()+"etc"+getFS()+"atoenv.cfg"+totalenvs.size());
			dst=new File(getATOInstallDIR()+getFS()+"etc"+getFS()+"atoenv.cfg"+newenvvnum);
			try {
				FileUtils.copyFile(src, dst);
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Error while copying File -"+dst.getAbsolutePath()+", "+e.getMessage());
			}
		
		}else{
			List<String> commands=new ArrayList<String>();
			commands.add("adme");
			commands.add(""+newenvvnum);
			commands.add("-env");
			logger.log(Level.INFO, "Invoking Command : "+commands.toString());
			pr=new ProcessRedirector(commands);
			try{
				ProcessResult pres=pr.runProcess();
				logger.log(Level.INFO, "Output : "+pres.getOutput());
				result[0]="Success";
				result[1]="NA";
			}catch(ProcessRedirectorException e) {
				logger.log(Level.SEVERE, "Error while creating new Inv File: "+e.getMessage(),e);
				result[0]="Failure";
				result[1]=""+e.getMessage();
				return result;
			}
			dst=new File(getATOInstallDIR()+getFS()+"etc"+getFS()+"atoenv.cfg"+newenvvnum);
		}
		try{
			// Each input that is not "N/A" adds " KEY=value". The mail fields turn "N/A" into an
			// empty value, so their key is still sent. For server "tape1", an unmapped type
			// "Other", staging "stage1" on "Unix", mailto "N/A" and a null error mail, the trimmed
			// text is "BUSERVER_NAME=tape1 BACKUPPRODUCT=n/a UNIXSS=stage1 MAIL_TO=".
			StringBuilder sb=new StringBuilder();
			if(tapeservername!=null && !tapeservername.equals("N/A")){
				logger.log(Level.INFO, "Setting Property : BUSERVER_NAME - "+tapeservername);
				sb.append(" BUSERVER_NAME="+tapeservername);
			}
			if(tapeservertype!=null && !tapeservertype.equals("N/A")){
				String incoming_tape_type=tapeservertype;
				String tytp=tapeTypes.get(incoming_tape_type);
				if(tytp==null){
					tytp="n/a";	
				}
				logger.log(Level.INFO, "Setting Property : BACKUPPRODUCT - "+incoming_tape_type+" / "+tytp);
				sb.append(" BACKUPPRODUCT="+tytp);
			}
			if(stagingserveros!=null && !stagingserveros.equals("N/A")){
				if(stagingserveros.equals("Windows")){
					logger.log(Level.INFO, "Setting Property : WINDOWSS - "+stagingserver);
					sb.append(" WINDOWSS="+stagingserver);
				}else if(stagingserveros.equals("Unix")){
					logger.log(Level.INFO, "Setting Property : UNIXSS - "+stagingserver);
					sb.append(" UNIXSS="+stagingserver);
				}
			}
			if(mailto!=null){
				if(mailto.equals("N/A")){
					mailto="";
				}
				logger.log(Level.INFO, "Setting Property : MAIL_TO - "+mailto);
				sb.append(" MAIL_TO="+mailto);
			}
			if(mailtoerror!=null){
				if(mailtoerror.equals("N/A")){
					mailtoerror="";
				}
				logger.log(Level.INFO, "Setting Property : MAIL_TO_ERROR - "+mailtoerror);
				sb.append(" MAIL_TO_ERROR="+mailtoerror);
			}
			logger.log(Level.INFO, "AUTOEDIT Parameter : "+sb.toString());
			if(sb.toString().trim().length()>0){
				List<String> commands1=new ArrayList<String>();
				commands1.add("adme");
				commands1.add(""+newenvvnum);
				commands1.add("-env");
				commands1.add("autoedit");
				commands1.add(sb.toString().trim());
				logger.log(Level.INFO, "Invoking Command : "+commands1.toString());
				pr=new ProcessRedirector(commands1);
				try{
					ProcessResult pres=pr.runProcess();
					String output=pres.getOutput().toString();
					logger.log(Level.INFO, "Output : "+output);
					// Removes terminal colour sequences made of ESC, "[", digits, an optional ";",
					// at most one more digit and one word character, such as ESC[0m or ESC[1;3m.
					// Whatever text remains decides success.
					output = output.replaceAll("\\p{Cntrl}\\[\\d+\\;?\\d?\\w?", "");
					if(output.trim().length()>0){
						result[0]="Failed";
						result[1]=output;
					}else{
						result[0]="Success";
						result[1]="NA";
					}
				}catch(ProcessRedirectorException e) {
					logger.log(Level.SEVERE, "Error while updating env via autoedit : "+e.getMessage(),e);
					result[0]="Failure";
					result[1]=""+e.getMessage();
					return result;
				}
			}else{
				logger.log(Level.INFO, "No custom parameter found to change via AUTOEDIT");
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Error modifying the Environment - "+newenvvnum+" , "+e.getMessage(),e);
			result[0]="Failure";
			result[1]=""+e.getMessage();
		}
		
		return result;
	}

	@Override
	public String[] removeEnvironment(ATOEnvFile env) {
		logger.info("RemoveEnvironment");
		String[] result=new String[2];
		File src=new File(getATOInstallDIR()+getFS()+"etc"+getFS()+"atoenv.cfg"+env.getEnvnum());
		try {
			if(src.delete()){
				result[0]="Success";
				result[1]="N/A";
			}else{
				result[0]="Failed";
				result[1]="Could not delete the Enviornment File";
			}
		} catch (Exception re) {
			result[0]="Failed";
			result[1]= re.getMessage();
			logger.log(Level.SEVERE, "Error removing Env File -"+src.getAbsolutePath()+", "+re.getMessage(),re);
		}
		return result;
	}

	@Override
	public List<ATOClientConfig> getGroups() {
		// One entry per group, with only the group name set.
		return getClientConfigs(null);
	}

	@Override
	public String[] addClientstoGroup(String group, List<BaseDto> clients) {
		String client=null;
		String cid=null;
		String domain=null;
		logger.log(Level.INFO, "Adding Clients to Group : "+group);
		if(clients!=null){
			for(BaseDto b:clients){
				List<String> command=new ArrayList<String>();
				command.add("adme");
				command.add("-clientx");
				command.add("addclient");
				client=b.getName();
				cid=b.getId();
				domain=b.getDesc().substring(0, b.getDesc().lastIndexOf(client));
				if(domain.length()>1 && domain.endsWith("/")){
					domain=domain.substring(0, domain.length()-1);
				}
				logger.log(Level.INFO, "Adding Client :"+client+" , for domain : "+domain+" , with cid : "+cid);
				command.add("fld1="+group+",fld4="+domain+",fld5="+cid+",fld6=,fld7=,fld8=,fld10=,fld12=,fld13=,fld14=,fld15=,fld16=,fld17=,fld18='");
				runADMECommand(command);
			}
		}
		
		String[] result=new String[2];
		result[0]="Success";
		result[1]="Submitted Request ";
		return result;
	}
	
	/**
	 * Joins 18 client fields with commas, in the same order getClientConfigs reads columns 1 to
	 * 18, leaving out status. StringBuffer writes a null field as the text "null", and values
	 * containing commas are not quoted.
	 */
	public String getCC2CSV(ATOClientConfig atc){
		StringBuffer sb=new StringBuffer();
		sb.append(atc.getSiteID()).append(",");
		sb.append(atc.getStartdate()).append(",");
		sb.append(atc.getEnddate()).append(",");
		sb.append(atc.getDomain()).append(",");
		sb.append(atc.getClient()).append(",");
		sb.append(atc.getPolicygroupname()).append(",");
		sb.append(atc.getRetentiontype()).append(",");
		sb.append(atc.getExclFiles()).append(",");
		sb.append(atc.getOpFiles()).append(",");
		sb.append(atc.getDestdir()).append(",");
		sb.append(atc.getTapebkscript()).append(",");
		sb.append(atc.getMonthlypool()).append(",");
		sb.append(atc.getYearlypool()).append(",");
		sb.append(atc.getNtwkgroup()).append(",");
		sb.append(atc.getSstypes()).append(",");
		sb.append(atc.getDestpathsuffix()).append(",");
		sb.append(atc.getInclfiles()).append(",");
		sb.append(atc.getIncdelete());
		return sb.toString();
	}
	
	/**
	 * Copies etc/atoclient.cfg to atoclient.cfg.bak, then deletes the original and writes the
	 * buffer in its place. A failed copy sets a Failed result, but the delete and write still run
	 * and their outcome replaces it. If the delete fails, the file is left as it was and Failed is
	 * returned.
	 */
	private String[] saveClientConfig(StringBuffer ccfile2) {
		String[] result=new String[2];
		String ATO_DIR=getATOInstallDIR();
		File src=new File(ATO_DIR+getFS()+"etc"+getFS()+"atoclient.cfg");
		File dst=new File(src.getAbsolutePath()+".bak");
		try {
			logger.log(Level.INFO, "Making backup of Client config file : "+src.getAbsolutePath()+", to "+dst.getAbsolutePath());
			FileUtils.copyFile(src, dst);
		} catch (IOException e) {
			result[0]="Failed";
			result[1]="Error creating Backup "+e.getMessage();
			logger.log(Level.SEVERE, "Error creating backup : "+e.getMessage(),e);
		}
		if(src.delete()){
			try {
				FileWriter fw=new FileWriter(src);
				BufferedWriter bwr=new BufferedWriter(fw);
				bwr.write(ccfile2.toString());
				bwr.flush();
				bwr.close();
				fw.close();
				result[0]="Success";
				result[1]="File Written Succesfully";
			} catch (IOException e) {
				result[0]="Failed";
				result[1]="Error writing new File "+e.getMessage();
				logger.log(Level.SEVERE, "Error creating Client Config file "+e.getMessage(),e);
			}
		}else{
			result[0]="Failed";
			result[1]="Cannot delete the Client config file ";
		}
		
		return result;
	}

	@Override
	public String[] removeClientsFromGroup(String group, List<ATOClientConfig> clients) {
		String[] result=new String[2];
		logger.log(Level.INFO, "Removing Clients From Group : "+group);			
		try{
			for(ATOClientConfig atc:clients){
				List<String> command=new ArrayList<String>();
				command.add("adme");
				command.add("-clientx");
				command.add("removeclient");
				String client=atc.getClient();
				String domain=atc.getDomain();
				if(domain.length()>1 && domain.endsWith("/")){
					domain=domain.substring(0, domain.length()-1);
				}
				logger.log(Level.INFO, "Removing Client :"+client+" , for domain : "+domain);
				command.add("fld1="+group+",fld4="+domain+",fld5="+client+",fld6=,fld7=,fld8=,fld10=,fld12=,fld13=,fld14=,fld15=,fld16=,fld17=,fld18='");
				runADMECommand(command);
			}	
			result[0]="Success";
			result[1]="Request Submitted";
			return result;		
		}catch(Exception re){
			logger.log(Level.SEVERE, "Error removing clients from Group \""+group+"\" "+re.getMessage(),re);
			if(ccfile==null){
				result[0]="Failed";
				result[1]="Error removing clients from Group "+re.getMessage();
				return result;
			}
			return saveClientConfig(ccfile);
		}
	}

	/**
	 * Runs the credential tool with the user and password and concatenates its standard output
	 * lines without separators. It then waits for the process to exit. The login is accepted when
	 * that text contains all seven words create, read, backup, access, delete, move and enabled.
	 */
	private boolean verifyCredential(String user, String pass) throws IOException,
																	  InterruptedException{
	    boolean isWindows = System.getProperty("os.name").toLowerCase().contains("win");
	    if (isWindows) {
	      return true;
	    }
	    ProcessBuilder processBuilder = new ProcessBuilder("avmgr","logn","--id="+user,"--ap="+pass);
	    Process proc = processBuilder.start();
	    InputStream is=proc.getInputStream();
	    InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String line;
		String output="";
		while ((line = br.readLine()) != null) {
			logger.log(Level.INFO, "Auth Output : "+line);
			output+=line;
		}
		proc.waitFor();
		if(output.contains("create")
				&& output.contains("read") && 
				output.contains("backup") &&
				output.contains("access") &&
				output.contains("delete") &&
				output.contains("move") &&
				output.contains("enabled")
		){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public String[] addGroup(ATOClientConfig cliconfig, List<BaseDto> clients) {
		String [] result=new String[2];
		String groupName=cliconfig.getSiteID();
		String client=null;
		String cid=null;
		String domain=null;
		logger.log(Level.INFO, "Creating Group Invoked - "+groupName);
		logger.log(Level.INFO, "Checking If group already exist : "+groupName);
		List<ATOClientConfig> cc=getClientConfigs(cliconfig.getSiteID());
		if(cc!=null && cc.size()>0){
			logger.log(Level.SEVERE, cliconfig.getSiteID()+"- Group Already Exist");
			result[0]="Failed";
			result[1]="Group Already Exist";
			return result;
		}
		if(clients!=null){
			for(BaseDto b:clients){
				try{
					logger.log(Level.INFO, "Debug :"+b.getId()+" , "+b.getName());
					List<String> command=new ArrayList<String>();
					command.add("adme");
					command.add("-clientx");
					command.add("addclient");
					client=b.getName();
					cid=b.getId();
					domain=b.getDesc().substring(0, b.getDesc().lastIndexOf(client));
					if(domain.length()>1 && domain.endsWith("/")){
						domain=domain.substring(0, domain.length()-1);
					}
					logger.log(Level.INFO, "Adding Client :"+client+" , with cid :"+cid+" , for domain : "+domain+" to group : "+groupName);
					// Each option written as "n/a" in any case is sent as an empty field, while
					// sstypes is passed through unchanged. A null option throws here and skips
					// only that client.
					String plGroupname=cliconfig.getPolicygroupname().toLowerCase().equals("n/a")?"":cliconfig.getPolicygroupname();
					String retentionTag=cliconfig.getRetentiontype().toLowerCase().equals("n/a")?"":cliconfig.getRetentiontype();
					String exFile=cliconfig.getExclFiles().toLowerCase().equals("n/a")?"":cliconfig.getExclFiles();
					String dstDir=cliconfig.getDestdir().toLowerCase().equals("n/a")?"":cliconfig.getDestdir();
					String mntPo=cliconfig.getMonthlypool().toLowerCase().equals("n/a")?"":cliconfig.getMonthlypool();
				    String yrPool=cliconfig.getYearlypool().toLowerCase().equals("n/a")?"":cliconfig.getYearlypool();
				    String nwGrp=cliconfig.getNtwkgroup().toLowerCase().equals("n/a")?"":cliconfig.getNtwkgroup();
				    String dstP=cliconfig.getDestpathsuffix().toLowerCase().equals("n/a")?"":cliconfig.getDestpathsuffix();
				    String inc=cliconfig.getInclfiles().toLowerCase().equals("n/a")?"":cliconfig.getInclfiles();
				    String incDel=cliconfig.getIncdelete().toLowerCase().equals("n/a")?"":cliconfig.getIncdelete();
				    // Field order is fld1 group, fld4 domain, fld5 client id, then fld6 to fld18
				    // from the options; fld9 and fld11 are not sent.
				    command.add("'fld1="+groupName+",fld4="+domain+",fld5="+cid+",fld6="+plGroupname+",fld7="+retentionTag+",fld8="+exFile+",fld10="+dstDir+",fld12="+mntPo+",fld13="+yrPool+",fld14="+nwGrp+",fld15="+cliconfig.getSstypes()+",fld16="+dstP+",fld17="+inc+",fld18="+incDel+"'");
					runADMECommand(command);
				}catch(Exception re){
					logger.log(Level.SEVERE, re.getMessage(),re);
				}
			}
		}
		result=new String[2];
		result[0]="Success";
		result[1]="Submitted Request ";
		return result;
	}
	
	@Override
	public List<ATOJobType> getJobTypes() {
		logger.info("GetJobTypes");
		List<ATOJobType> atojobtypes=new ArrayList<ATOJobType>();
		String ATO_DIR=getATOInstallDIR(); 
		File atojobstypes=null;
		if(!isWindows()){
			List<String> commands=new ArrayList<String>();
			commands.add("adme");
			commands.add("-gui");
	    	commands.add("refresh");
	    	commands.add("full");
	    	runADMECommand(commands);
		}
		atojobstypes=new File(ATO_DIR+getFS()+"jobstats"+getFS()+"jobpolicy.csv");
		logger.info("Loading Job Policy Activities from "+atojobstypes.getAbsolutePath());
		if(!atojobstypes.exists()){
			return atojobtypes;
		}
		FileReader fr=null;
		BufferedReader br=null;
		try{
			fr=new FileReader(atojobstypes);
			br=new BufferedReader(fr);
			String sCurrentLine=null;
			while((sCurrentLine = br.readLine()) != null){
				if(!sCurrentLine.startsWith("#")){
					if(sCurrentLine.trim().length()>0){
						try{
							String [] split=sCurrentLine.split(",");
							ATOJobType act=new ATOJobType();
							act.setType(split[0]);
							act.setName(split[1]);
							act.setBatchname(split[2]);
							act.setGroup(split[3]);
							act.setPlugintype(split[4]);
							act.setStagingserver(split[5]);
							act.setEnvnum(split[6]);
							act.setSelectflag(split[7]);
							act.setMigrationflag(split[8]);
							act.setOnfail(split[9]);
							act.setJobs(split[10]);
							act.setPolicystatus(split[11]);
							// The start time joins column 13, a colon and column 12, so "22" and
							// "30" give "22:30".
							act.setStartime(split[13]+":"+split[12]);
							act.setStartdate(split[14]);
							act.setStartmonth(split[15]);
							act.setStartday(split[16]);
							atojobtypes.add(act);
						}catch(Exception re){
							logger.log(Level.WARNING, "Unable to parse Job Type for Line : "+sCurrentLine+", Err "+re.getMessage());
						}
					}
				}
			}
			
		}catch(Exception re){
			logger.log(Level.SEVERE, "Unable to parse Schedules: "+re.getMessage(),re);
		}finally{
			try{
				br.close();
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing buffered reader "+e.getMessage());
			}
			try{

				fr.close();
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing file reader "+e.getMessage());
			}
		}
		return atojobtypes;
	}

	@Override
	public String[] createStandardJob(String jobname, String envnum,ATOClientConfig group, String sel_command,String mig_command) {
		logger.info("CreateStandarJob");
		String [] result=new String[2];
		List<String> commands=new ArrayList<String>();
		commands.add("adme");
    	commands.add("-jobcreate");
    	commands.add("'j="+jobname+",e="+envnum+",g="+group.getSiteID()+",s="+sel_command+",m="+mig_command+",u=update'");
    	String output=runADMECommand(commands);	 
    	commands=new ArrayList<String>();
    	commands.add("adme");
        commands.add("-jobreport");
        commands.add("activity");
        commands.add("force");
     	runADMECommand(commands);
		result[0]="Success";
		result[1]=output;
		return result;
	}
	
	@Override
	public String[] createBatchJob(String jobname, String onfailure,
			List<ATOJobType> group) {
		String [] result=new String[2];
		// Each member job name is followed by a space, so jobs A and B give "A B " as the p value.
		String grplist="";
		for(ATOJobType atc:group){
			grplist+=atc.getName()+" ";
		}
		List<String> commands=new ArrayList<String>();
		commands.add("adme");
    	commands.add("-jobcreate");
    	commands.add("'b="+jobname+",f="+onfailure+",u=update,p="+grplist+"'");
    	String output=runADMECommand(commands);	 
    	commands=new ArrayList<String>();
    	commands.add("adme");
        commands.add("-jobreport");
        commands.add("activity");
        commands.add("force");
     	runADMECommand(commands);
		result[0]="Success";
		result[1]=output;
		return result;
	}

	@Override
	public  List<ATOAudit> getAudits(boolean refresh) {
		logger.info("GetAudits ? refresh : "+refresh);
		List<ATOAudit> audits=new ArrayList<ATOAudit>();
		String ATO_DIR=getATOInstallDIR(); 
		if(refresh){
			List<String> commands=new ArrayList<String>();
			commands.add("adme");
			commands.add("-auditget");
	    	// The argument carries literal double quotes around the selection, with every filter
	    	// set to * and m=N.
	    	commands.add("\"r=*,g=*,c=*,s=*,m=N\"");
	    	if(!isWindows()){
	    		runADMECommand(commands);
	    	}
		}
    	
		File auditlog=new File(ATO_DIR+getFS()+"audit"+getFS()+"filtered-audit.csv");
		logger.log(Level.INFO, "Fetching Audit from : "+auditlog);
		FileReader fr=null;
		BufferedReader br=null;
		try{
			// Formats by column: 1 with 2 as "yyyy-MM-dd HH:mm", 3 as "yyyy-MM-dd", 17 with 18 and
			// 19 with 20 as "MM/dd/yy HH:mm:ss", and 21 and 22 as "MM/dd/yy". Paired date and time
			// columns are joined with a space before parsing.
			DateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			DateFormat formatter2=new SimpleDateFormat("yyyy-MM-dd");
			DateFormat formatter3=new SimpleDateFormat("MM/dd/yy HH:mm:ss");
			DateFormat formatter4=new SimpleDateFormat("MM/dd/yy");
			fr=new FileReader(auditlog);
			br=new BufferedReader(fr);
			String sCurrentLine=null;
			while((sCurrentLine = br.readLine()) != null){
				if(!sCurrentLine.startsWith("#")){
					if(sCurrentLine.trim().length()>0){
						try{
							String [] sp=sCurrentLine.split(",");
							ATOAudit aa=new ATOAudit();
							aa.setRecordtype(sp[0]);
							if((sp[1].equals("") || sp[1].equals("n/a") || sp[1].equals("0") )){
								aa.setMigrationstartdatetime(new Date(0));
							}else{
								aa.setMigrationstartdatetime(formatter.parse(sp[1]+" "+sp[2]));
							}
							if((sp[3].equals("") || sp[3].equals("n/a") || sp[3].equals("0")  )){
								aa.setAvamarbackupdate(new Date(0));
							}else{
								aa.setAvamarbackupdate(formatter2.parse(sp[3]));
							}
							// These columns hold key=value text. afterequals keeps what follows
							// the first "=", so "group=G1" gives "G1".
							aa.setClientgroup(afterequals(sp[4]));
							aa.setBuid(afterequals(sp[5]));
							aa.setSourceclientname(afterequals(sp[6]));
							aa.setStagingserver(afterequals(sp[7]));
							aa.setStagingpath(afterequals(sp[8]));
							aa.setExportservername(afterequals(sp[9]));
							aa.setExportpolicyname(afterequals(sp[10]));
							aa.setLastmigrationflag(sp[11]);
							aa.setMigrationlogname(afterequals(sp[12]));
							aa.setMigrationstatusflag(sp[13]);
							aa.setExportapplication(afterequals(sp[14]));							
							aa.setNetworkerssid(sp[15]);
							aa.setNetworkerbackuplevel(sp[16]);
							
							String bkstd=sp[17];
							if((bkstd.equals("n/a") || bkstd.equals("") || bkstd.equals("0"))){
								aa.setNetworkerbackupstartdatetime(new Date(0));
							}else{							
								aa.setNetworkerbackupstartdatetime(formatter3.parse(sp[17]+" "+sp[18]));
							}
							String bkend=sp[19];
							if(bkend.equals("n/a") || bkend.equals("") || bkend.equals("0")){
								aa.setNetworkerbackupenddatetime(new Date(0));
							}else{
								aa.setNetworkerbackupenddatetime(formatter3.parse(sp[19]+" "+sp[20]));
							}
							String bkbrs=sp[21];
							if(bkbrs.equals("n/a") || bkbrs.equals("") || bkbrs.equals("0")){
								aa.setNetworkerbrowseperiod(new Date(0));
							}else{
								aa.setNetworkerbrowseperiod(formatter4.parse(sp[21]));
							}
							String bkrets=sp[22];
							if(bkrets.equals("n/a") || bkrets.equals("") || bkrets.equals("0")){
								aa.setNetworkerretentionperiod(new Date(0));
							}else{
								aa.setNetworkerretentionperiod(formatter4.parse(sp[22]));
							}
							// Long.valueOf rejects blanks and decimals, so such a row is dropped
							// by the catch below.
							aa.setNetworkerbackupsizeinbytes(Long.valueOf(sp[23]));
							aa.setNetworkerbackupfilecount(Long.valueOf(sp[24]));
							aa.setNetworkersavesetdefination(sp[25]);
							aa.setNetworkermediapool(sp[26]);
							aa.setNetworkermediavolume(sp[27]);
							aa.setNetworkertapebarcode(sp[28]);
							aa.setMigrationsequencenumber(sp[29]);
							
							audits.add(aa);
						}catch(Exception re){
							logger.log(Level.SEVERE, "Unable to parse Audit line: "+sCurrentLine+" :"+re.getMessage());
						}
					}
				}
			}
		}catch(Exception re){
			logger.log(Level.SEVERE, "Unable to read Audit Log : "+re.getMessage(),re);
		}finally{
			try{
				if(br!=null){
					br.close();
				}
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing buffered reader "+e.getMessage());
			}
			try{
				if(fr!=null){
					fr.close();
				}
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing file reader "+e.getMessage());
			}
		}
		logger.log(Level.INFO, "Audit Size "+audits.size());
		return audits;
	}
	
	@Override
	public List<ATOAerRecovery> getAerRecoveryList(final boolean refresh) {
		logger.info("GetAerRecoveryList ? refresh : "+refresh);
		List<ATOAerRecovery> aerRecoveries=new ArrayList<ATOAerRecovery>();
		String ATO_DIR=getATOInstallDIR(); 
		String fileName=getConfigProperty("WEBUI_AERRECOVERYCSVFILE", "NA");
		File aerrecoveryfile=null;
		// "NA" is the default returned when the property is not set.
		if(!fileName.equals("NA")){
			aerrecoveryfile=new File(fileName);
			if(!aerrecoveryfile.exists()){
				logger.severe("File Not Found : "+fileName);
				return null;
			}
		}
	
		logger.log(Level.INFO, "Fetching AerRecoveryList from : "+aerrecoveryfile);
		FileReader fr=null;
		BufferedReader br=null;
		try{
			DateFormat formatter=new SimpleDateFormat("MM/dd/yy hh:mm:ss");
			fr=new FileReader(aerrecoveryfile);
			br=new BufferedReader(fr);
			String sCurrentLine=null;
			while((sCurrentLine = br.readLine()) != null){
				if(!sCurrentLine.startsWith("#")){
					if(sCurrentLine.trim().length()>0){
						try{
							ATOAerRecovery aer=new ATOAerRecovery();
							String [] sp=sCurrentLine.split(",");
							// Column 15 is lower-cased only for this test; setName later stores
							// the original text.
							String type=sp[15].toLowerCase();
							if(type.equals("bootstrap") || type.equals("index") || type.startsWith("index:")){
								// bootstrap and index save sets are not listed
							}else{
								aer.setClient(sp[0]);
								aer.setSsid(sp[1]);
								aer.setSsflags(sp[2]);
								aer.setLevel(sp[3]);
								aer.setSaveTime(Long.valueOf(sp[4]));
								String saveTime=sp[5];
								// Everything from the first "." on is cut, so a trailing fraction
								// such as ".123" does not reach the formatter.
								if(saveTime.contains(".")){
									saveTime=saveTime.substring(0,saveTime.indexOf("."));
								}
								aer.setDateTime(formatter.parse(saveTime));
								aer.setSsCreated(sp[6]);
								aer.setSsCompleted(sp[7]);
								aer.setBrowseTime(sp[8]);
								aer.setRetentionTime(sp[9]);
								aer.setTotal(Long.valueOf(sp[10]));
								aer.setFileSaved(Long.valueOf(sp[11]));
								aer.setGroup(sp[12]);
								aer.setVolume(sp[13]);
								aer.setBarcode(sp[14]);
								aer.setName(sp[15]);
								String attributes=sp[16];
								Map<String,String> attributeMap=getAttributeMap(attributes);
								if(attributeMap!=null){
									aer.setMan(attributeMap.get("fendalio-client-hostname"));
									// The backup time attribute is read as milliseconds since the
									// epoch. If it is absent, Long.valueOf(null) throws
									// NumberFormatException and the row is dropped.
									long l=Long.valueOf(attributeMap.get("mmdb-fendalio-backup-time"));
									Date d=new Date(l);
									aer.setFendalioBackupTime(d);
									
									aer.setFendalioPath(attributeMap.get("mmdb-fendalio-fullpath"));
									aer.setFendalioBackupLabelNum(attributeMap.get("mmdb-fendalio-labelnum"));
									aer.setFendalioBackupPluginId(attributeMap.get("mmdb-fendalio-plugin-id"));
									aer.setFendalioServer(attributeMap.get("mmdb-fendalio-server"));
									aer.setFendalioVersion(attributeMap.get("mmdb-fendalio-version"));
								}
								
								aerRecoveries.add(aer);
							}							
						}catch(Exception re){
							logger.log(Level.SEVERE, "Unable to parse AERRecovery line: "+sCurrentLine+" :"+re.getMessage());
						}
					}
				}
			}
		}catch(Exception re){
			logger.log(Level.SEVERE, "Unable to read AerRecovery Log : "+re.getMessage(),re);
		}finally{
			try{
				if(br!=null){
					br.close();
				}
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing buffered reader "+e.getMessage());
			}
			try{
				if(fr!=null){
					fr.close();
				}
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing file reader "+e.getMessage());
			}
		}
		logger.log(Level.INFO, "AERREcovery List Size"+aerRecoveries.size());
		return aerRecoveries;
	}
	
	/**
	 * Splits the text into blocks at blank lines, each block into entries at ";", and each entry
	 * into key and value at its first ":". Quotes are removed from both sides, a leading "*" from
	 * the key, and backslashes and line breaks from the value. A repeated key keeps its last
	 * value. For "\"*alpha\": \"1\"; beta: two" the map is {alpha=1, beta=two}. An entry without
	 * ":" throws StringIndexOutOfBoundsException, and the caller's per-line catch then drops that
	 * row.
	 */
	private Map<String,String> getAttributeMap(String attributes){
		Map<String,String> map=new LinkedHashMap<String,String>();
		String regex="^\\s*$";
		Pattern pattern=Pattern.compile(regex,Pattern.DOTALL | Pattern.MULTILINE);
		String [] split=pattern.split(attributes);
		boolean found=false;
		if(split!=null){
			for(String de:split){
				String [] lines=de.split(";");
				if(lines!=null){
					for(String line:lines){
						line=line.trim();
						if(line.length()>0){
							String[] keyval=new String[2];
							keyval[0]=line.substring(0, line.indexOf(":")).trim();
							keyval[0]=keyval[0].replaceAll("\"", "");
							String cur_key=keyval[0];
							if(cur_key.startsWith("*")){
								cur_key=cur_key.substring(1);
							}
							keyval[1]=line.substring((line.indexOf(":")+1),line.length()).trim();
							keyval[1]=keyval[1].replaceAll("\"", "");
							String cur_val=keyval[1].trim();
							cur_val=cur_val.replaceAll("[\\n\\r]+", "");
							cur_val=cur_val.replaceAll("\\\\", "");
							cur_val=cur_val.replaceAll("\\n", "");
							map.put(cur_key.trim(),cur_val.trim());
						}
					}
				}
			}
		}
		return map;
	}

	@Override
	public String[] updateJob(List<ATOJobType> jobs) {
		logger.log(Level.INFO, "Updating Jobs...");
		String [] result=new String[2];
		FileReader fr=null;
		BufferedReader br=null;
		boolean error=false;
		for(ATOJobType ajt:jobs){
			String curfile=getATOInstallDIR()+getFS()+"etc"+getFS()+"admbatch-"+ajt.getName()+".cfg";
			List<String> lines=new ArrayList<String>();
			String line=null;
			logger.log(Level.INFO, "Reading ATOJOBType: "+curfile);
			try{
				fr=new FileReader(curfile);
				br=new BufferedReader(fr);
				while((line = br.readLine()) != null){
						logger.log(Level.INFO, "Current Line : "+line);
						// Matching is by prefix, so any line that begins with one of these keys,
						// including a longer key starting the same way, is replaced whole.
						if(line.startsWith("Select_Flags")){
							line="Select_Flags:="+ajt.getSelectflag();
							logger.log(Level.INFO, "Setting SelectFlag : "+line);
						}else if(line.startsWith("Migration_Flags")){
							line="Migration_Flags:="+ajt.getMigrationflag();
							logger.log(Level.INFO, "Setting MigrationFlag : "+line);
						}else if(line.startsWith("Base_Group_Name")){
							line="Base_Group_Name:="+ajt.getGroup();
							logger.log(Level.INFO, "Setting Base_Group_Name : "+line);
						}else if(line.startsWith("Environment_Number")){
							line="Environment_Number:="+ajt.getEnvnum();
							logger.log(Level.INFO, "Setting Environment_Number : "+line);
						}
						lines.add(line+"\n");
				}
				FileWriter fw=new FileWriter(curfile);
				BufferedWriter out=new BufferedWriter(fw);
				for(String s:lines){
					out.write(s);
				}				
				out.flush();
				out.close();
			}catch(Exception re){
				error=true;
				result[0]="Failed";
				// Accumulates group names, not job names: the first failure gives "G1", and a
				// second appends ",G2".
				result[1]=(result[1]!=null?result[1]+","+ajt.getGroup():ajt.getGroup());
				logger.log(Level.SEVERE, "Err : "+re.getMessage());
				continue;				
			}finally{
				try{
					if(br!=null){
						br.close();
					}
				}catch(IOException e){
					logger.log(Level.WARNING, "Error closing buffered reader "+e.getMessage());
				}
				try{
					if(fr!=null){
						fr.close();
					}
				}catch(IOException e){
					logger.log(Level.WARNING, "Error closing file reader "+e.getMessage());
				}
			}
		}
		if(!error){
			result[0]="Success";
			result[1]="Files Modified Successfully";
		}
		logger.log(Level.INFO, "Modification Completed ");
		return result;
	}
	
	@Override
	public String runADMECommand(List<String> commands) {
		if(commands==null || commands.isEmpty() || !"adme".equals(commands.get(0))){
			logger.log(Level.SEVERE, "Not an ADME command : "+commands);
			return StringEscapeUtils.escapeHtml4("Not an ADME command");
		}
		return runCommand(commands);
	}

	/**
	 * Private and has no prefix check; readLogs calls it directly to run sed. Output is logged,
	 * stripped of colour codes and HTML-escaped. On failure, the exception message is escaped and
	 * returned instead.
	 */
	private String runCommand(List<String> commands) {
		ProcessRedirector pr=null;
		String result=null;
		logger.log(Level.INFO, "Invoking Command : "+commands.toString());
		try {
			pr = new ProcessRedirector(commands);
			try {
				ProcessResult pres = pr.runProcess();
				result = pres.getOutput().toString();
				logger.log(Level.INFO, "Output : " + result);
				// strip terminal color escape sequences
				result = result.replaceAll("\\p{Cntrl}\\[\\d+\\;?\\d?\\w?", "");
				return StringEscapeUtils.escapeHtml4(result);
			} catch (ProcessRedirectorException e) {
				logger.log(Level.SEVERE, "Error running Command : "+e.getMessage(),e);
				result = ""+ e.getMessage();
				return StringEscapeUtils.escapeHtml4(result);
			}
		} catch (Exception re) {
			logger.log(Level.SEVERE, re.getMessage(),re);
			return StringEscapeUtils.escapeHtml4(re.getMessage());
		}
	}

	@Override
	public List<ATOJobActivity> getJobActivities(String jobname,boolean partial) {
		logger.info("GetJobActivities : "+jobname+" , partial : "+partial);
		List<ATOJobActivity> activities=new ArrayList<ATOJobActivity>();
		String ATO_DIR=getATOInstallDIR(); 
		// Unlike getAudits, these patterns put the day before the month. Columns 5 with 6, 7 with
		// 8, 39 with 40 and 41 with 42 are joined with a space before parsing.
		DateFormat formatter=new SimpleDateFormat("dd/MM/yy HH:mm");
		DateFormat formatter2=new SimpleDateFormat("dd/MM/yy");
		File jobactivitylog=null;

		if(jobname.equals("all")){
			jobactivitylog=new File(ATO_DIR+getFS()+"jobstats"+getFS()+"jobactivity.csv");
		}else{
			jobactivitylog=new File(ATO_DIR+getFS()+"jobstats"+getFS()+"admbatch-"+jobname+".csv");
		}
		if(!isWindows()){
			List<String> commands=new ArrayList<String>();
			if(jobname.equals("all")){
				if(!partial){
					commands.clear();
					commands.add("adme");
					commands.add("-gui");
			    	commands.add("refresh");
			    	commands.add("full");
			    	runADMECommand(commands);
				}
			}else{
				commands.clear();
				commands.add("adme");
				commands.add("-jobreport");
		    	commands.add("history");
		    	commands.add("admbatch-"+jobname+".cfg"); 
				runADMECommand(commands);
			}
		}else{
			logger.info("Non Windows.... partial ? "+partial);
		}
		
		logger.info("Loading Activities for : "+jobname+" from "+jobactivitylog.getAbsolutePath());
		FileReader fr=null;
		BufferedReader br=null;
		try{
			if(jobactivitylog.exists()){
				fr=new FileReader(jobactivitylog);
				br=new BufferedReader(fr);
				String sCurrentLine=null;
				while((sCurrentLine = br.readLine()) != null){
					if(!sCurrentLine.startsWith("#")){
						if(sCurrentLine.trim().length()>0){
							try{
								String [] split=sCurrentLine.split(",");
								ATOJobActivity act=new ATOJobActivity();
								act.setJobname(split[0]);
								act.setBatchname(split[1]);
								act.setLaststatus(split[2]);
								act.setLasterror(split[3]);
								act.setGroupname(split[4]);
								// "0", "" and "n/a" mean no date and become the epoch placeholder,
								// as in getAudits.
								if((!split[5].equals("0") && !split[5].equals("") && (!split[5].equals("n/a")))){
									act.setStartdate(formatter.parse(split[5]+" "+split[6]));
								}else{
									act.setStartdate(new Date(0));
								}
								if((!split[7].equals("0") && !split[7].equals("") && (!split[7].equals("n/a")))){
									act.setEnddate(formatter.parse(split[7]+" "+split[8]));
								}else{
									act.setEnddate(new Date(0));
								}
								act.setElapsedtime(split[9]);
								act.setBackupsize(Long.valueOf(split[10]));
								act.setBackupunit(split[11]);
								act.setClientcount(Long.valueOf(split[12]));
								act.setBackupcount(Long.valueOf(split[13]));
								act.setStagesuccesscount(Long.valueOf(split[14]));
								act.setSkippedcount(Long.valueOf(split[15]));
								act.setErrorcount(Long.valueOf(split[16]));
								act.setTotalcount(Long.valueOf(split[17]));
								act.setPlugin(split[18]);
								act.setStagingmethod(split[19]);
								act.setStagingserver(split[20]);
								act.setEnvnum(split[21]);
								act.setSelectflags(split[22]);
								act.setMigrationflags(split[23]);
								act.setExecution(Long.valueOf(split[24]));
								act.setSuccess(Long.valueOf(split[25]));
								act.setFailed(Long.valueOf(split[26]));
								act.setSelectexception(Long.valueOf(split[27]));
								act.setStageexception(Long.valueOf(split[28]));
								act.setTapeerrors(Long.valueOf(split[29]));
								act.setCancelled(Long.valueOf(split[30]));
								act.setEnvlocked(Long.valueOf(split[31]));
								act.setErromessages(split[32]);
								act.setMetastartline(Long.valueOf(split[33]));
								act.setMetasummayline(Long.valueOf(split[34]));
								act.setMetaendline(Long.valueOf(split[35]));
								act.setExportapplication(split[36]);
								act.setExportsavesetid(split[37]);
								act.setExportbackuplevel(split[38]);
								String expstda=split[39];
								if(expstda.equals("n/a") || expstda.equals("") || expstda.equals("0"))
								{
									act.setExportstartdate(new Date(0));
								}else{
									act.setExportstartdate(formatter.parse(split[39]+" "+split[40]));
								}
								String expenda=split[41];
								if(expenda.equals("n/a") || expenda.equals("") || expenda.equals("0")){
									act.setExportenddate(new Date(0));
								}else{
									act.setExportenddate(formatter.parse(split[41]+" "+split[42]));
								}
								String expbrret=split[43];
								if(expbrret.equals("n/a") || expbrret.equals("") || expbrret.equals("0")){
									act.setExportbrowseretention(new Date(0));
								}else{						
									act.setExportbrowseretention(formatter2.parse(split[43]));
								}
								String expret=split[44];
								if(expret.equals("n/a") || expret.equals("") || expret.equals("0")){
									act.setExportretention(new Date(0));
								}else{								
									act.setExportretention(formatter2.parse(split[44]));
								}
								act.setExportsizebytes(Long.valueOf(split[45]));
								act.setExportfilecount(Long.valueOf(split[46]));
								act.setExportpolicyname(split[47]);
								act.setExportsavesetpath(split[48]);
								act.setExportmediapool(split[49]);
								act.setExportmediavolume(split[50]);
								act.setTapebarcode(split[51]);
								
								activities.add(act);
							}catch(Exception re){
								logger.log(Level.WARNING, "Unable to parse Activity for Line : "+sCurrentLine+", Err "+re.getMessage(),re);
							}
						}
					}
				}
			}else{
				logger.log(Level.WARNING, "File does not exist "+jobactivitylog.getAbsolutePath());
			}
		}catch(Exception re){
			logger.log(Level.SEVERE, "Unable to parse Schedules: "+re.getMessage(),re);
		}finally{
			try{
				if(br!=null){
					br.close();
				}
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing buffered reader "+e.getMessage());
			}
			try{
				if(fr!=null){
					fr.close();
				}
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing file reader "+e.getMessage());
			}
		}
		return activities;
	}

	@Override
	public String readLogs(String logfile, Long start, Long end) {
		String ATO_DIR=getATOInstallDIR(); 
		String filePath=ATO_DIR+getFS()+logfile; 
		logger.info("Reading Log : "+logfile+" , Start Line : "+start+", End Line : "+end);
		String result=null;
		if(!isWindows()){		
			List<String> commands=new ArrayList<String>();
			commands.add("sed");
			commands.add("-n");
			commands.add(start+","+end+"p");
			commands.add(filePath);
			result=runCommand(commands);
		}else{
			StringBuffer sb=new StringBuffer();
			LineNumberReader lineReader;
			try {
					lineReader = new LineNumberReader(new FileReader(filePath));
					String lineText = null;
					while ((lineText = lineReader.readLine()) != null){
						if(lineReader.getLineNumber() >= start && lineReader.getLineNumber() <= end){
							lineText = lineText.replaceAll("\\p{Cntrl}\\[\\d+\\;?\\d?\\w?", "");
							logger.info("Log Output : "+lineText);
							sb.append(lineText).append("\n");
						}
					}
					lineReader.close();
				} catch (Exception re) {
					logger.log(Level.SEVERE, "Unable to parse Log : "+re.getMessage(),re);	
				}
			result=sb.toString();
		}
		return "<PRE>"+logParser(result)+"</PRE>";
	}
	
	@Override
	public String[] updateEnv(List<ATOEnvFile> envs) {
		ProcessRedirector pr=null;
		String[] result=new String[2];
		try{
			if(envs!=null && envs.size()>0){
				for(ATOEnvFile avf:envs){
					try{
					
					StringBuilder sb=new StringBuilder();
					String mailto="";
					String mailtoerror="";
					if(avf.getTapeserverhostname()!=null && !avf.getTapeserverhostname().equals("N/A")){
						logger.log(Level.INFO, "Setting Property : BUSERVER_NAME - "+avf.getTapeserverhostname());
						sb.append(" BUSERVER_NAME="+avf.getTapeserverhostname());
					}
					if(avf.getTapetype()!=null && !avf.getTapetype().equals("N/A")){
						String incoming_tape_type=avf.getTapetype();
						String tytp=tapeTypes.get(incoming_tape_type);
						if(tytp==null){
							tytp="n/a";	
						}
						logger.log(Level.INFO, "Setting Property : BACKUPPRODUCT - "+incoming_tape_type+" / "+tytp);
						sb.append(" BACKUPPRODUCT="+tytp);
					}
					if(avf.getOstype()!=null && !avf.getOstype().equals("N/A")){
						if(avf.getOstype().equals("Windows")){
							logger.log(Level.INFO, "Setting Property : WINDOWSS - "+avf.getStagingserver());
							sb.append(" WINDOWSS="+avf.getStagingserver());
						}else if(avf.getOstype().equals("Unix")){
							logger.log(Level.INFO, "Setting Property : UNIXSS - "+avf.getStagingserver());
							sb.append(" UNIXSS="+avf.getStagingserver());
						}
					}
					if(avf.getMailto()!=null){
						if(avf.getMailto().equals("N/A")){
							mailto="";
						}else{
							mailto=avf.getMailto();
						}
						logger.log(Level.INFO, "Setting Property : MAIL_TO - "+mailto);
						sb.append(" MAIL_TO="+mailto);
					}else{
						mailto="";
						logger.log(Level.INFO, "Setting Property : MAIL_TO - "+mailto);
						sb.append(" MAIL_TO="+mailto);
					}
					if(avf.getMailtoerror()!=null){
						if(avf.getMailtoerror().equals("N/A")){
							mailtoerror="";
						}else{
							mailtoerror=avf.getMailtoerror();
						}
						logger.log(Level.INFO, "Setting Property : MAIL_TO_ERROR - "+mailtoerror);
						sb.append(" MAIL_TO_ERROR="+mailtoerror);
					}else{
						mailtoerror="";
						logger.log(Level.INFO, "Setting Property : MAIL_TO_ERROR- "+mailtoerror);
						sb.append(" MAIL_TO_ERROR="+mailtoerror);
					}
					logger.log(Level.INFO, "AUTOEDIT Parameter : "+sb.toString());
					if(sb.toString().trim().length()>0){
						List<String> commands1=new ArrayList<String>();
						commands1.add("adme");
						commands1.add(""+avf.getEnvnum());
						commands1.add("-env");
						commands1.add("autoedit");
						commands1.add(sb.toString().trim());
						logger.log(Level.INFO, "Invoking Command : "+commands1.toString());
						pr=new ProcessRedirector(commands1);
						try{
							ProcessResult pres=pr.runProcess();
							logger.log(Level.INFO, "Output : "+pres.getOutput());
							result[0]="Success";
							result[1]="NA";
						}catch(ProcessRedirectorException e) {
							logger.log(Level.SEVERE, "Error while updating env via autoedit : "+e.getMessage(),e);
							result[0]="Failure";
							result[1]=""+e.getMessage();
							return result;
						}
					}else{
						logger.log(Level.INFO, "No custom parameter found to change via AUTOEDIT");
					}
					}catch(Exception e){
						logger.log(Level.SEVERE, "Error modifying the Environment - "+avf.getEnvnum()+" , "+e.getMessage(),e);
						result[0]="Failure";
						result[1]=""+e.getMessage();
					}
				}
			}
		}catch(Exception re){
			logger.log(Level.SEVERE, "Error : "+re.getMessage(),re);
		}
		return result;
	}

	@Override
	public String[] deleteJob(String jobname,boolean retire) {
		logger.log(Level.INFO, "Invoking DELETE/RETIRE for - "+jobname+" , Retire ? "+retire);
		String [] result=new String[2];
		List<String> commands=new ArrayList<String>();
		commands.add("adme");
    	commands.add("-jobcreate");
    	String option=null;
    	if(retire){
    		option="retire";
    	}else{
    		option="delete";
    	}
    	commands.add("'j="+jobname+",e=*,g=*,s=*,m=*,u="+option+"'");
    	String output=runADMECommand(commands);	   
		if(!isWindows()){
	    	commands=new ArrayList<String>();
	    	commands.add("adme");
	        commands.add("-jobreport");
	        commands.add("activity");
	        commands.add("force");
	     	runADMECommand(commands);
		}
		result[0]="Success";
		result[1]=output;
		return result;
	}

	@Override
    public String[] initiateAerRecovery(boolean localgrid,String fendalio, String user, String password,  String networker, String recoveryClientName, ATOAerRecovery backup) {
		logger.info("RAW : "+fendalio+", with "+user+" & ******** for NW "+networker);
	    String [] result=new String[2];
		String fendalioServer=null;
		String fendalioUsername=null;
		String fendalioPassword=null;
		
		if(localgrid){
			  String[] localuserpassword=getLocalUsernamePasswordGrid();
			  fendalioUsername=localuserpassword[0];
			  fendalioPassword=localuserpassword[1];
			  fendalioServer=localuserpassword[2];
		  }else{
			  fendalioServer=fendalio;
			  fendalioUsername=user;
			  fendalioPassword=password;
		  }
		  try{
			  String dtoport="28888";
			  String plugin="N/A";
			  ClientMoref dto = null;
			  PluginMoref plugMoref=null;
			  String toDo="Import";
	
			  Mcsdk10Stub service = null;
			  ServiceConnection conn=null;
			  ServiceContent sc=null;
			  
			  String mcsUrl = "https://"+fendalioServer+":9443/services/mcsdk10";
			  logger.info("Connecting : "+fendalioServer+", with "+fendalioUsername+" & ********");
			  try{
				  conn = new ServiceConnection(
				  mcsUrl, fendalioUsername, fendalioPassword, "/", "en_US", "ADME");
	
			  conn.connect();
			  sc=conn.getServiceContent();
			  logger.info("MCS Version : "+sc.getAbout().getVersion());
			  }catch(Exception re){
				  conn=null;
				  logger.severe("Unable to connect to MCSDK "+re.getMessage());
				  return null;
			  }
			  
			  sc=conn.getServiceContent();
			  service=conn.getServiceStub();
			  
			  if (conn != null) {
				  // The lookup failure is caught, so a missing client leads to the "not found"
				  // result below rather than an exception.
				  ClientMoref recoveryClientMoref=null;
				  try{
					  recoveryClientMoref = (ClientMoref) service.lookupManagedObjectReferenceByPath(sc.getAdminService(),
								  InventoryManagedObjectReferenceType.client, recoveryClientName);
				  }catch(Exception re){
					  logger.severe("Cannot find "+recoveryClientName);
					  recoveryClientMoref=null;
				  }
				  if(recoveryClientMoref!=null){
					  DomainMoref root=sc.getRootDomain();
					  // Scans every client returned for the root domain and each one's plugins. A
					  // plugin whose description contains both texts is chosen. With no break, the
					  // last match wins and sets both dto and plugMoref.
					  ArrayOfClientMoref aocm=service.getClientReferenceList(root, true);
					  ClientMoref [] climors=aocm.getClientMoref();
					  if(climors!=null){
						  for(ClientMoref climor:climors){
						  	  ArrayOfPluginInfo aopi=service.getClientPluginInfoList(climor);
							  PluginInfo [] plginfo=aopi.getPluginInfo();
							  if(plginfo!=null){
								  for(PluginInfo pi:plginfo){
									  String plugdesc=pi.getPlugin().getDescription();
									  if(plugdesc.contains("Linux Fendalio Extended Retention") && plugdesc.contains(toDo)){						 
										  logger.info("Found AER Client: "+climor.getDescription());
										  logger.info("Found AER Plugin : "+pi.getPlugin().getDescription()+"\t"+pi.getPlugin().getValue());
										  plugMoref=pi.getPlugin();
										  dto=climor;
									  }
								  }
							  }
						  }
					  }
					  if(plugMoref==null){
						  String err="No AER Import Plugin Found ! Make sure DTP dto rpm is installed at check the status of /usr/local/fendalio/bin/dto/avmultiregister.pl";
						  logger.severe(err);
						  result[0]="failed";
						  result[1]=err;
					  }else{
						  ArrayOfDynamicProperties properties=new ArrayOfDynamicProperties();
						  properties.addDynamicProperty("backupFlagGroup");
						  ArrayOfDynamicValues propertyValue=service.getDynamicProperty(plugMoref, properties);
						  ArrayOfPluginCatalogFlagGroup arrayOfPluginCatalogFlagGroup=null;
						  // Only one property was requested, so values are used only when exactly
						  // one comes back. That value is cast to the flag group; a failed cast is
						  // printed and leaves null.
						  if(propertyValue!=null && propertyValue.getDynamicValue().length==properties.getDynamicProperty().length){
							  for(int s=0;s<propertyValue.getDynamicValue().length;s++){
								  try{
									  arrayOfPluginCatalogFlagGroup=(ArrayOfPluginCatalogFlagGroup) propertyValue.getDynamicValue()[s].getValue();					                                
								  }catch(Exception re){
									  re.printStackTrace();
								  }
							  }
						  }
						  String clientCompleteName=backup.getFendalioPath();
						  String clientShortName=null;
						  try{
							clientShortName=clientCompleteName.substring(clientCompleteName.lastIndexOf("/")+1);  
						  }catch(Exception e){
							  clientShortName="NoClientNameFound";
							  logger.warning(e.getMessage());
						  }
						  // The label joins the save-set id, "-", the last path segment of the
						  // archived path and the backup time's Date.toString() text. For example,
						  // ssid "42" and path "/clients/hostA" give "42-hostA" followed by that
						  // time text. A null path makes substring throw, so the segment becomes
						  // NoClientNameFound.
						  String label=backup.getSsid()+"-"+(clientShortName)+backup.getFendalioBackupTime();
						  
						  ArrayOfDynamicValues freeForms=new ArrayOfDynamicValues();
						  freeForms.addDynamicValue(getDynamicValue("[avtar]label", label));
						  freeForms.addDynamicValue(getDynamicValue("[avtar]path", recoveryClientMoref.getDescription()));                        
						  freeForms.addDynamicValue(getDynamicValue("[avtar]dto-port", dtoport));
						  freeForms.addDynamicValue(getDynamicValue("[avtar]dto-server", fendalioServer));                        
						  freeForms.addDynamicValue(getDynamicValue("[avdto]nsr-savetime", String.valueOf(backup.getSaveTime())));
						  freeForms.addDynamicValue(getDynamicValue("[avdto]nsr-server", networker));
						  freeForms.addDynamicValue(getDynamicValue("[avdto]fendalio-client-hostname", backup.getClient()));
						  freeForms.addDynamicValue(getDynamicValue("[avtar]encrypt","proprietary"));
						  freeForms.addDynamicValue(getDynamicValue("[avtar]encrypt-strength","none"));
						  logger.info(String.format("%-30s%-50s\n","---------------------------------",""));
						  logger.info(String.format("%-30s%-50s\n","Using Label",": "+label));
						  logger.info(String.format("%-30s%-50s\n","Using Client",": "+dto.getDescription()));
						  logger.info(String.format("%-30s%-50s\n","Using Plugin",": "+plugMoref.getDescription()));
						  logger.info(String.format("%-30s%-50s\n","Backup",": "+clientCompleteName));
						  logger.info(String.format("%-30s%-50s\n","Nw Client",": "+backup.getClient()));
						  logger.info(String.format("%-30s%-50s\n","Target",": "+recoveryClientMoref.getDescription()));
						  logger.info(String.format("%-30s%-50s\n","DTO Server",": "+fendalioServer));
						  logger.info(String.format("%-30s%-50s\n","DTO Port",": "+dtoport));            
						  logger.info(String.format("%-30s%-50s\n","Nsavetime",": "+backup.getSaveTime()));
						  logger.info(String.format("%-30s%-50s\n","Networker",": "+networker));
						  logger.info(String.format("%-30s%-50s\n","---------------------------------",""));
						  service.backupClientTarget_Task(dto, plugMoref, new String[]{""}, arrayOfPluginCatalogFlagGroup, freeForms, null, null);
						  logger.info(String.format("%-30s%-50s\n","Job Submitted",": true"));
						  result[0]="Success";
						  result[1]="Job submitted successfully, please open the MC GUI Activity page to see the status";
					  }
				  }else{
					  result[0]="failed";
					  result[1]=recoveryClientName+" was not found on "+fendalioServer;
				  }
			  }else{
				  result[0]="failed";
				  result[1]="Authentication Failed, Username or Password for "+fendalioServer+" is incorrect !";
			  }
				
			  conn.disconnect();
		  }catch(Exception re){
			  logger.severe(re.getMessage());
		  }

		return result;
	}
	
	/**
	 * Builds one free-form property/value pair for the task submission.
	 */
	public DynamicValue getDynamicValue(String property,String value){
		DynamicValue dynamicValue=new DynamicValue();
		dynamicValue.setProperty(property);
		dynamicValue.setValue(value);
		return dynamicValue;
	}

	@Override
	public String getVersionInfo() {
		String info=null;
		String ATO_DIR=getATOInstallDIR();		
		File atojobstypes=null;
		if(!isWindows()){
			List<String> commands=new ArrayList<String>();
			commands.add("adme");
			commands.add("-jobreport");
	    	commands.add("stats");
	    	runADMECommand(commands);
		}
		atojobstypes=new File(ATO_DIR+getFS()+"jobstats"+getFS()+"adme-property-stats.csv");
		logger.info("Loading Stats for VersionInfo from "+atojobstypes.getAbsolutePath());
		FileReader fr=null;
		BufferedReader br=null;
		try{
			fr=new FileReader(atojobstypes);
			br=new BufferedReader(fr);
			String sCurrentLine=null;
			while((sCurrentLine = br.readLine()) != null){
				if(!sCurrentLine.startsWith("#")){
					if(sCurrentLine.trim().length()>0){
						try{
							if(sCurrentLine.trim().equals("")){
								continue;
							}
							String [] split=sCurrentLine.split(",");
							info=split[9]+"<br>"+split[10]+"<br>"+split[11]+"<br>"+split[12];
						}catch(Exception re){
							logger.log(Level.SEVERE, "Error "+re.getMessage(),re);
						}
					}
				}
			}
		}catch(Exception re){
			logger.log(Level.SEVERE, "Error "+re.getMessage(),re);
		}finally{
			try{
				if(br!=null){
					br.close();
				}
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing buffered reader "+e.getMessage());
			}
			try{
				if(fr!=null){
					fr.close();
				}
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing file reader "+e.getMessage());
			}
		}
		return info;
	}

	@Override
	public Map<String, List<DataModel>> getGeneralConfigStats() {
		Map<String,List<DataModel>> stats=new HashMap<String,List<DataModel>>();
		List<DataModel> dms=new ArrayList<DataModel>();
		List<DataModel> runstats=new ArrayList<DataModel>();
		List<DataModel> versioninfo=new ArrayList<DataModel>();
		String ATO_DIR=getATOInstallDIR();
		String info=null;
		File atojobstypes=null;
		if(!isWindows()){
			List<String> commands=new ArrayList<String>();
			commands.add("adme");
			commands.add("-gui");
	    	commands.add("refresh");
	    	commands.add("dashboardonly");
	    	runADMECommand(commands);
		}
		atojobstypes=new File(ATO_DIR+getFS()+"jobstats"+getFS()+"adme-property-stats.csv");
		logger.info("Loading Job Report Stats from "+atojobstypes.getAbsolutePath());
		FileReader fr=null;
		BufferedReader br=null;
		try{
			fr=new FileReader(atojobstypes);
			br=new BufferedReader(fr);
			String sCurrentLine=null;
			while((sCurrentLine = br.readLine()) != null){
				if(!sCurrentLine.startsWith("#")){
					if(sCurrentLine.trim().length()>0){
						try{
							if(sCurrentLine.trim().equals("")){
								continue;
							}
							String [] split=sCurrentLine.split(",");
							DataModel dm=new DataModel();
							dm.setId(1);
							dm.setName("Client Group Count");
							dm.setData(Double.valueOf(split[0]));
							dm.setDescription(dm.getName());
							dms.add(dm);
							
							dm=new DataModel();
							dm.setId(2);
							dm.setName("Unique Domain Count");
							dm.setData(Double.valueOf(split[1]));
							dm.setDescription(dm.getName());
							dms.add(dm);
							
							dm=new DataModel();
							dm.setId(3);
							dm.setName("Client Count");
							dm.setData(Double.valueOf(split[2]));
							dm.setDescription(dm.getName());
							dms.add(dm);
							
							dm=new DataModel();
							dm.setId(4);
							dm.setName("Export Policy Count");
							dm.setData(Double.valueOf(split[3]));
							dm.setDescription(dm.getName());
							dms.add(dm);
							
							dm=new DataModel();
							dm.setId(5);
							dm.setName("Export Policy Count EOY");
							dm.setData(Double.valueOf(split[4]));
							dm.setDescription(dm.getName());
							dms.add(dm);
							
							dm=new DataModel();
							dm.setId(6);
							dm.setName("Export Policy Count Server");
							dm.setData(Double.valueOf(split[5]));
							dm.setDescription(dm.getName());
							dms.add(dm);
							
							dm=new DataModel();
							dm.setId(7);
							dm.setName("Windows Staging Client Count");
							dm.setData(Double.valueOf(split[6]));
							dm.setDescription(dm.getName());
							dms.add(dm);
							
							dm=new DataModel();
							dm.setId(8);
							dm.setName("Unix/Linux Staging Client Count");
							dm.setData(Double.valueOf(split[7]));
							dm.setDescription(dm.getName());
							dms.add(dm);
							
							dm=new DataModel();
							dm.setId(9);
							dm.setName("Enviroment/Thread Count");
							dm.setData(Double.valueOf(split[8]));
							dm.setDescription(dm.getName());
							dms.add(dm);
							
							dm=new DataModel();
							dm.setId(21);
							dm.setData(0d);
							dm.setName("Hostname");
							dm.setDescription(split[9].trim());
							versioninfo.add(dm);
							
							dm=new DataModel();
							dm.setId(22);
							dm.setData(0d);
							dm.setName("Date");
							dm.setDescription(split[10].trim());
							versioninfo.add(dm);
							
							dm=new DataModel();
							dm.setId(23);
							dm.setData(0d);
							dm.setName("ADME Version");
							dm.setDescription(split[11].trim());
							versioninfo.add(dm);
							
							dm=new DataModel();
							dm.setId(24);
							dm.setData(0d);
							dm.setName("Fendalio Version");
							dm.setDescription(split[12].trim());
							versioninfo.add(dm);
							
							// This text is only logged; it is not part of the returned map.
							info="<PRE>"+split[9]+"\n"+split[10]+"\n"+split[11]+"\n"+split[12]+"</PRE>";
							logger.log(Level.INFO,"Version Info : "+info);
							
							// Pie entries are listed as Success, Stage Err., Export Err.,
							// Cancelled. and Env Locks. with ids 1, 3, 2, 4 and 5, so list
							// position and id differ for the middle two.
							dm=new DataModel();
							dm.setId(1);
							dm.setName("Success");
							dm.setData(Double.valueOf(split[13]));
							dm.setDescription(dm.getName());
							logger.log(Level.INFO,"Success Count : "+dm.getData());
							runstats.add(dm);
							
							dm=new DataModel();
							dm.setId(3);
							dm.setName("Stage Err.");
							dm.setData(Double.valueOf(split[14]));
							dm.setDescription(dm.getName());
							logger.log(Level.INFO,"Stage Err. Count : "+dm.getData());
							runstats.add(dm);
							
							dm=new DataModel();
							dm.setId(2);
							dm.setName("Export Err.");
							dm.setData(Double.valueOf(split[15]));
							dm.setDescription(dm.getName());
							logger.log(Level.INFO,"Export Err. Count : "+dm.getData());
							runstats.add(dm);
							
							dm=new DataModel();
							dm.setId(4);
							dm.setName("Cancelled.");
							dm.setData(Double.valueOf(split[16]));
							dm.setDescription(dm.getName());
							logger.log(Level.INFO,"Cancelled Count : "+dm.getData());
							runstats.add(dm);
							
							dm=new DataModel();
							dm.setId(5);
							dm.setName("Env Locks.");
							dm.setData(Double.valueOf(split[17]));
							dm.setDescription(dm.getName());
							logger.log(Level.INFO,"Env Locks Count : "+dm.getData());
							runstats.add(dm);
							
						}catch(Exception re){
							logger.log(Level.SEVERE, "Error "+re.getMessage(),re);
						}
					}
				}
			}
		}catch(Exception re){
			logger.log(Level.SEVERE, "Error "+re.getMessage(),re);
		}finally{
			try{
				if(br!=null){
					br.close();
				}
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing buffered reader "+e.getMessage());
			}
			try{
				if(fr!=null){
					fr.close();
				}
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing file reader "+e.getMessage());
			}
		}
		stats.put("chart", dms);
		stats.put("info", versioninfo);
		stats.put("pie", runstats);
		return stats;
	}
	/**
	 * Returns the text after the first "=". With no "=", indexOf gives -1 and the whole value
	 * comes back, so "x" stays "x". A null value throws.
	 */
	public String afterequals(String value){
		return value.substring(value.indexOf("=")+1);
	}

	@Override
	public String getConfigProperty(String name, String def) {
		String val=getConfigProperties().getProperty(name, def);
		logger.log(Level.INFO, "PROPERTY :"+name+" : "+val);
		return val;
	}

	@Override
	public Map<String, String> getConfigs() {
		Map<String,String> result=new LinkedHashMap<String,String>();
		Properties properties=getConfigProperties();
		for(Object o:properties.keySet()){
			result.put((String)o, properties.getProperty((String)o));
		}
		return result;
	}

	@Override
	public Map<String, String> getToolsAndDoc() {
		Map<String,String> result=new HashMap<String,String>();
		String ATO_DIR=getATOInstallDIR();
		File tools=new File(ATO_DIR+getFS()+"tools");
		for (final File file : tools.listFiles()) {
		    result.put(file.getName(), file.getAbsolutePath());
		}
		return result;
	}

	@Override
	public String getVersion() {
		String version="N/A";
		InputStream inputStream=null;
		try{
			inputStream= getClass().getClassLoader().getResourceAsStream("current.version.txt");
			Properties prop=new Properties();
			prop.load(inputStream);
			version=prop.getProperty("VERSION_ATOUI");
			logger.log(Level.INFO, "VERSION_ATOUI:"+version);
		}catch(Exception re){
			logger.log(Level.SEVERE, re.getMessage(),re);
		}finally{
			try{
				inputStream.close();
			}catch(IOException e){
				//do nothing
			}
		}
		return version;
	}

	@Override
	public List<ATOClientStatus> getClientStatus(boolean refresh) {
		logger.info("getClientStatus");
		if(refresh){
			List<String> commands=new ArrayList<String>();
			commands.add("adme");
			commands.add("-clientx");
			commands.add("getstatusall");
			commands.add("discoverall");
			runADMECommand(commands);
		}
		List<ATOClientStatus> atoclientstatus=new ArrayList<ATOClientStatus>();
		String ATO_DIR=getATOInstallDIR(); 
		File atojclientstatusfile=null;
		atojclientstatusfile=new File(ATO_DIR+getFS()+"etc"+getFS()+"allclients.csv");
		
		logger.info("Loading Client Status from "+atojclientstatusfile.getAbsolutePath());
		if(!atojclientstatusfile.exists()){
			return atoclientstatus;
		}
		FileReader fr=null;
		BufferedReader br=null;
		try{
			fr=new FileReader(atojclientstatusfile);
			br=new BufferedReader(fr);
			String sCurrentLine=null;
			while((sCurrentLine = br.readLine()) != null){
				if(!sCurrentLine.startsWith("#")){
					if(sCurrentLine.trim().length()>0){
						try{
							String [] split=sCurrentLine.split(",");
							ATOClientStatus acs=new ATOClientStatus();
							acs.setStatus(split[0]);
							String domain="";
							if(split[1]!=null){
								// A blank or whitespace-only domain column is shown as the root,
								// "/".
								if(split[1].trim().equals("")){
									domain="/";
								}else{
									domain=split[1];
								}
							}else{
								domain="/";
							}
							acs.setDomain(domain);
							acs.setClient(split[2]);
							atoclientstatus.add(acs);
						}catch(Exception re){
							logger.log(Level.WARNING, "Unable to parse Client Status for Line : "+sCurrentLine+", Err "+re.getMessage());
						}
					}
				}
			}
		}catch(Exception re){
			logger.log(Level.SEVERE, "Unable to parse Client Status : "+re.getMessage(),re);
		}finally{
			try{
				br.close();
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing buffered reader "+e.getMessage());
			}
			try{

				fr.close();
			}catch(IOException e){
				logger.log(Level.WARNING, "Error closing file reader "+e.getMessage());
			}
		}	
		return atoclientstatus;
	}

	@Override
	public String runMultipleADMECommand(List<List<String>> commands) {
		logger.log(Level.INFO, "Running Multiple ADME command  "+commands.toString());
		String output="";
		if(commands!=null && commands.size()>0){
			for(List<String> command:commands){
				output+=runADMECommand(command);
			}
		}
		return output;
	}

	@Override
	public Map<String,String> getEnvironmentVariables(String envnum) {
		Map<String, String> envMap=new TreeMap<String,String>();
		logger.log(Level.INFO, "Fetching Environment Variable  "+envnum);
		String key=null;
		String value=null;
		if(isWindows()){
			// sample data for local testing
			key="0,FENDALIO_UTILNODE_NAME,HOMEPATH,BUSERVER_NAME,BACKUPPRODUCT,BACKUPPRODUCTHOMEUNIX,BACKUPPRODUCTHOMEWIN,TAVAINSTALLPATH,TAVADOMAINNAME,ENDOFYEAR,UNIXSS,UNIXINSTALLPATH,TUNIXSS,WINDOWSS,WININSTALLPATH,LINUXSS,CFG,LOG,TMP_PATH,PSEUDOCLIENT,CMD_mail,MAIL_TO,MAIL_TO_ERROR,MAIL_FROM,USER_COMMENT,LOG_SIZE,TIMEDELAYSTAGE,TIMEDELAYTAPE,USE_ALLNODES,MAX_RECOVERY_SESSIONS,COLORSCHEME,SCRIPT_TIMEOUT,MYEDITOR,BYDATEPATHXTN,BULOCATION,DEFSTAGELOC,ARCHIVEUTIL,USE_DATADOMAIN";
			value="1,fendalio-01,/usr/local/fendalio/bin,geodrive-01,Cloud-GW,/usr/sbin,C:/progra~1/EMCNET~1/nsr/bin,C:/progra~1/avs,not-used,0,n/a,/usr/local/fendalio,n/a,/ADME/geodrive-01,C:/progra~1/avs,n/a,/atoadmin/etc/atoclient.cfg,/atoadmin/log/atoevent.log,/atoadmin/tmp/atocfg,/ADME/admepseudo,/usr/bin/mailx,admin.one@mail.example+ops@mail.example,,ADME-Admin.fendalio-01@mail.example,No-Comment,30000,300,600,Y,5,5,144000,/bin/vi,N,/atoadmin,Z:/ADME,gzip,N";
		}else{
			List<String> commands=new ArrayList<String>();
			commands.add("adme");
			commands.add("-env");
	    	commands.add("autoget");
	    	commands.add("variablenames");
	    	key=runADMECommand(commands);
	    	commands=new ArrayList<String>();
	    	commands.add("adme");
			commands.add("-env");
	    	commands.add("autoget");
	    	commands.add(envnum);
	    	value=runADMECommand(commands);
		}
		try{
			String [] splitkey=key.split(",");
			String [] splitvalue=value.split(",");
			if(splitkey!=null && splitvalue!=null && splitkey.length==splitvalue.length){
				for(int i=1;i<splitkey.length;i++){
					envMap.put(splitkey[i],splitvalue[i]);
				}
			}else{
				envMap.put("error", "Key Values length do not match");
			}
		}catch(Exception re){
			logger.severe("Error reading Env Map : "+re.getMessage());
		}
		logger.info("EnvMap : "+envMap.toString());
		return envMap;
	}

	@Override
	public String[] updateEnvironmentVariables(String envnum,Map<String,String> updatedVariable) {
		logger.log(Level.INFO, "Saving Environment Variable  "+envnum);
		String [] result=new String[2];
		String content=null;
		if(envnum!=null && updatedVariable!=null && updatedVariable.size()>0){
			List<String> command=new ArrayList<String>();
			command.add("adme");
			command.add(envnum);			
			command.add("-env");
			command.add("autoedit");
			String str="";
			for(String s:updatedVariable.keySet()){
				str+=s.trim()+"="+updatedVariable.get(s)+" ";
			}
			command.add(str);
			content=runADMECommand(command);
			result[0]="Success";
			result[1]="Job Submitted : "+content;
		}
		return result;
	}

}
