package com.fendalio.mc.util;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.ExecuteCommand;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrontabUtils {
  private static final String CRON_MC_START_COMMENT = "# <<< BEGIN FENDALIO ADMINISTRATOR MANAGED ENTRIES -- DO NOT MANUALLY MODIFY >>>";
  private static final String CRON_MC_END_COMMENT = "# <<< END FENDALIO ADMINISTRATOR MANAGED ENTRIES >>>";
  private static final String CRONTAB_FILE_KEY = "crontab_file";
  private static final Pattern USER_NAME_PATTERN = Pattern.compile("[A-Za-z0-9_][A-Za-z0-9._-]*");
  
  
  private Logger log;
  
  /**
   * Constructor
   */
  public CrontabUtils() {
    this.log = Logger.getLogger(this.getClass().getName());
  }
  
  
  /**
   * writeCrontabFile:  writes the given crontab content to the modifiable portio of the crontab file and 
   * then calls loadCrontab() to initiate a reload of the entire crontab
   * @param user
   * @param cronContent
   * @throws ServiceException
   */
  public void writeCrontabFile(String user, String cronContent) throws ServiceException {

    if(user == null || !USER_NAME_PATTERN.matcher(user).matches()) {
      throw new ServiceException("Invalid crontab user name.");
    }

    File crontabFile = getCrontabFile();
    if(crontabFile == null) {
      throw new ServiceException("Preference \"crontab_file\" is missing.");
    }
    
    String loadedCrontab = getLoadedCrontab(user);
    String additionalCronContent = "";
    
    if(this.log.isLoggable(Level.FINE)) {
      this.log.fine("loadedCrontab: " + loadedCrontab);
    }
    
    // first extract the non AvA entries, if any from the currently loaded crontab
    int startOffset = loadedCrontab.indexOf(CrontabUtils.CRON_MC_START_COMMENT);
    if(startOffset >= 0) {
      
      int endOffset = loadedCrontab.indexOf(CrontabUtils.CRON_MC_END_COMMENT, startOffset);   
      additionalCronContent = loadedCrontab.substring(0, startOffset);
      
      if(this.log.isLoggable(Level.FINE)) {
        this.log.fine("additionalCronContent: " + additionalCronContent);
      }
      
      if(endOffset != -1) {
        endOffset += CrontabUtils.CRON_MC_END_COMMENT.length();
        if(endOffset < loadedCrontab.length()){
          additionalCronContent += loadedCrontab.substring(endOffset, loadedCrontab.length());
          if(this.log.isLoggable(Level.FINE)) {
            this.log.fine("additionalCronContent: " + additionalCronContent);
          }          
        }
      }
    } else {
      // we never found CRON_MC_START_COMMENT in the currently loaded crontab 
      if(loadedCrontab.length() > 0) {
        if(this.log.isLoggable(Level.FINE)) {
          this.log.fine("CRON_MC_START_COMMENT not found");
        }
        // comment out every line in the existing crontab
        String [] crontabLines = loadedCrontab.split("\n");
        for(String crontabLine:crontabLines) {
          additionalCronContent = additionalCronContent + "#" + crontabLine + "\n";
        }
      }
    } 
    
    FileWriter fw = null;
    
    try {
      if(!crontabFile.exists()) {
        crontabFile.createNewFile();
      }
      
      fw = new FileWriter(crontabFile);
      
      // output subset of any original crontab entries not managed by AvA
      if (additionalCronContent.length() > 0) {
        // check for blank lines and remove them
        String [] crontabLines = additionalCronContent.split("\n");
        additionalCronContent = "";
        for (String crontabLine : crontabLines) {
          if ((crontabLine != null) && (crontabLine.length() > 0)) {
            additionalCronContent = additionalCronContent + crontabLine + "\n";
          }
        }

        if (this.log.isLoggable(Level.FINE)) {
          this.log.fine("about to write additionalCronContent: " + additionalCronContent);
        }

        fw.write(additionalCronContent);
      }
      
      // output our entries, enclosed by the marker comments
      fw.write(CrontabUtils.CRON_MC_START_COMMENT + "\n");
      fw.write(cronContent);
      fw.write(CrontabUtils.CRON_MC_END_COMMENT + "\n");
      
    } catch(IOException ioe) {
      
      MCException.logException(ioe);
      throw new ServiceException("Error writing crontab file", ioe);
      
    } finally {
      
      if(fw != null) {
        try {
          fw.close();
        } catch(IOException ioe) {
          MCException.logException(ioe);
          throw new ServiceException("Error closing crontab file", ioe);
        }
      }
    }
    
    loadCrontab(crontabFile.getAbsolutePath(), user);
  }
  
  
  /**
   * getCrontabFile:  retrieves the crontab file configured in the preferences
   * @return
   */
  private File getCrontabFile() {
    
    try {
      Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc");
      String crontabFile = prefs.get(CrontabUtils.CRONTAB_FILE_KEY, "");
      if(crontabFile == null) {
        return null;
      }
      return new File(MCSVar.getEtcDir() + crontabFile);
    } catch(Exception e) {
      return null;
    }
  }
  
  
  /**
   * getLoadedCrontab: retrieves a String of the currently loaded crontab
   * @param user
   * @return
   * @throws ServiceException
   */
  private String getLoadedCrontab(String user) throws ServiceException {
    
    ExecuteCommand ec = new ExecuteCommand(this.getClass().getName() + ".getLoadedCrontab");
    
    String cmd = "sudo /usr/bin/crontab -l -u " + user;
    this.log.fine("Running command: " + cmd);
    
    try {

      CommandResults cr = ec.exec(cmd);
      
      Pattern p = Pattern.compile("^\\s*\\w+\\s*=.*|^\\s*#.*|^\\s*[\\d*\\*@].*|^\\s*$");
      StringBuilder sb = new StringBuilder();
      for(String line:cr.getStdout().split("\n")) {
        Matcher m = p.matcher(line);
        
        // keep crontab lines, but skip the header lines crontab itself adds
        if(m.matches() &&
           line.contains("# DO NOT EDIT THIS FILE") == false && 
           line.contains("# (/usr/local/fendalio/etc/") == false &&
           line.contains("# (Cron version ") == false) {

          sb.append(line + "\n");
          
        } 
      }
      
      return sb.toString();
      
    } catch (ClassCastException e) {
      MCException.logException(e);
    } catch (IOException e) {
      MCException.logException(e);
      throw new ServiceException("Error running crontab command", e);
    }
    
    return "";
  }
  
  
  /**
   * loadCrontab:  loads entire crontab for specified user
   * @param filename
   * @param user
   * @throws ServiceException
   */
  private void loadCrontab(String filename, String user) throws ServiceException {
    
    Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
    
    String sshWrapperScript = MCSVar.getBaseDir() + prefs.get("sshWrapperScript", "lib/mcs_ssh_wrapper");
    ExecuteCommand ec = new ExecuteCommand(this.getClass().getName() + ".loadCrontab");
    
    String cmd = sshWrapperScript + " ssh root@localhost '/usr/bin/crontab " + filename + " -u " + user + "'";
    this.log.fine("Running command: " + cmd);
    
    try {
      
      ec.exec(cmd);
      
    } catch (ClassCastException e) {
      MCException.logException(e);
      throw new ServiceException("Internal Error", e);
    } catch (IOException e) {
      MCException.logException(e);
      throw new ServiceException("Error running crontab command", e);
    }
  }
}
