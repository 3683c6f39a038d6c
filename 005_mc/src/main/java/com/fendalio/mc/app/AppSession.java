/*
 * Holds a snapshot of one running session as strings: where it runs, its process ids, build and
 * host details, thread and connection counts, and progress and data-transfer figures. The
 * constructor is protected and there are no setters, so fields are filled by subclasses or other
 * code in this package. Most fields default to an empty string. The progress bytes, elapsed time
 * and percent-new fields default to "0", and the dispatcher array defaults to null.
 */
package com.fendalio.mc.app;

import java.io.Serializable;

public class AppSession implements Serializable {
	protected String path = "";
	protected String domain = "";
	protected String clientID = "";
	protected String type = "";
	protected String root = "";
	/**
	 * Times and counts are kept as the strings they were given, with no parsing or validation
	 * here.
	 */
	protected String startTime = "";
	protected String pid = "";
	protected String sid = "";
	protected String wid = "";
	/**
	 * These three start at "0" rather than empty, so a caller parsing them as numbers gets zero
	 * before any progress is recorded.
	 */
	protected String progressBytes = "0";
	protected String progressElapsed = "0";
	protected String dataProcessedPercentNew = "0";
	protected String hostName = "";
	protected String buildOSName = "";
	protected String buildAppVersion = "";
	protected String user = "";
	protected String numThreads = "";
	protected String numConnections = "";
	protected String numDispatchers = "";
	protected String hostSpeed = "";
	protected String hostMemory = "";
	protected String buildDate = "";
	protected String buildTime = "";
	protected String buildAppName = "";
	protected String buildOSVersion = "";
	protected String buildMsgVersion = "";
	protected String buildSSLVersion = "";
	protected String buildZlibVersion = "";
	protected String progressTime = "";
	protected String progressActual = "";
	protected String progressEffective = "";
	protected String numDirs = "";
	protected String numBytes = "";
	protected String numFiles = "";
	protected String dataProcessedKBytes = "";
	protected String dataProcessedPercentInCache = "";
	protected String dataProcessedPercentPresent = "";
	protected String dataSentKBytes = "";
	protected String dataSentLatency = "";
	protected String dataSentMessages = "";
	protected String dataSentPercentDir = "";
	protected String dataSentPercentCtl = "";
	protected String dataSentPercentAtomic = "";
	protected String dataSentPercentComposite = "";
	/**
	 * Null until filled in, so getDispatchers can return null.
	 */
	protected String[] dispatchers = null;

	protected AppSession() {}
	
	public String getPath() { return path; }
	
	/**
	 * Normalises the domain to an absolute path. A null, empty or whitespace-only value yields
	 * "/", a value already starting with "/" is returned as is, and any other value gets a leading
	 * slash. For example, "clients" becomes "/clients", and " x" becomes "/ x" because only the
	 * blank check trims.
	 */
	public String getDomain()
    {
        String result = null;

        if((domain != null) && (!"".equals(domain.trim()))) {
            result = domain.startsWith("/") ? domain : "/" + domain;
        } else {
            result = "/";
        }
        return result;
    }
	
	/**
	 * getClientID and getCID are two names for the same clientID field.
	 */
	public String getClientID() { return this.clientID; }
	
	public String getCID() { return this.clientID; }
	
	public String getType() { return this.type; }

	public String getRoot() { return this.root; }
	
	public String getStartTime() { return this.startTime; }
	
	public String getPID() { return this.pid; }
	
	public String getSID() { return this.sid; }
	
	public String getWID() { return this.wid; }
	
	public String getProgressBytes() { return this.progressBytes; }
	
	public String getProgressElapsed() { return this.progressElapsed; }
	
	public String getDataProcessedPercentNew() { return this.dataProcessedPercentNew; }
	
	public String getHostName() { return hostName; }
	
	public String getBuildOSName() { return buildOSName; }
	
	public String getBuildAppVersion() { return buildAppVersion; }
	
	public String getUser() { return user; }
	
	public String getNumThreads() { return numThreads; }

	public String getNumConnections() { return numConnections; }

	public String getNumDispatchers() { return numDispatchers; }

	public String getHostSpeed() { return hostSpeed; }

	public String getHostMemory() { return hostMemory; }

	public String getBuildDate() { return buildDate; }

	public String getBuildTime() { return buildTime; }

	public String getBuildAppName() { return buildAppName; }

	public String getBuildOSVersion() { return buildOSVersion; }

	public String getBuildMsgVersion() { return buildMsgVersion; }

	public String getBuildSSLVersion() { return buildSSLVersion; }

	public String getBuildZlibVersion() { return buildZlibVersion; }

	public String getProgressTime() { return progressTime; }

	public String getProgressActual() { return progressActual; }

	public String getProgressEffective() { return progressEffective; }

	public String getNumDirs() { return numDirs; }

	public String getNumBytes() { return numBytes; }

	public String getNumFiles() { return numFiles; }

	public String getDataProcessedKBytes() { return dataProcessedKBytes; }

	public String getDataProcessedPercentInCache() { return dataProcessedPercentInCache; }

	public String getDataProcessedPercentPresent() { return dataProcessedPercentPresent; }

	public String getDataSentKBytes() { return dataSentKBytes; }

	public String getDataSentLatency() { return dataSentLatency; }

	public String getDataSentMessages() { return dataSentMessages; }

	public String getDataSentPercentDir() { return dataSentPercentDir; }

	public String getDataSentPercentCtl() { return dataSentPercentCtl; }

	public String getDataSentPercentAtomic() { return dataSentPercentAtomic; }

	public String getDataSentPercentComposite() { return dataSentPercentComposite; }

	/**
	 * Returns the stored array itself, so changes a caller makes to its elements are seen by this
	 * session.
	 */
	public String[] getDispatchers() { return dispatchers; }
}
