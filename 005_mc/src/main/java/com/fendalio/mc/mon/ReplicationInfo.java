/*
 * Mirrors one replication cron job's ExternalServiceInfo as a bean. The four-argument constructor
 * walks the service's property set, matches each entry by its display name, casts its value into a
 * typed field, and derives runTime from the schedule's first enabled hour. Callers then change
 * fields through the setters, and getUpdatedProperties writes the editable fields back into the
 * same property-info objects held by esInfo and returns them. Because that object is shared,
 * getUpdatedProperties changes the source service info in place. Ordering and equality both use
 * lastRun alone.
 */
package com.fendalio.mc.mon;

import com.fendalio.mc.cm.AbstractInfo;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.mon.CronLastStatusProperty.LastStatusValuesEnum;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.MCDateFormats;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Java Bean for AxionServer Replication cron job info.
 * It is built from the replication cron job's external service info and
 * is also used to send updated property values back.
 */
public class ReplicationInfo extends AbstractInfo implements Comparable<ReplicationInfo> {
	//information known about this replication info
	private long replicationInfoId;
	/**
	 * Taken from the constructor's id argument, not read from any property.
	 */
	private long axionServerId;
	private boolean suspended;
	/**
	 * Parsed from the "Last completed:" text; it is the only key compareTo and equals use, so it
	 * must be non-null before either is called.
	 */
	private Timestamp lastRun;
	private LastStatusValuesEnum lastStatus;
	private String configFile;

	// properties of this replication info
	private String systemName;
	
	private String dpnName;
	private String destinationAddress;
	/**
	 * Holds the "IpAddrs:" property value exactly as cast, with no copy made here, and
	 * getUpdatedProperties sets that same list back.
	 */
	private List<String> ipAddrsList;
	private String destinationUser;
	private String destinationPassword;
	private boolean fullcopy;
	private int timeoutSeconds;
	private RetentionTags retention;
	private double throttleMbps;
	private String workingDirectory;
	private boolean include;
	private List<String> clientList;
	private ScheduleDescriptor schedule;
	/**
	 * Source of every property value and target of getUpdatedProperties; it stays null after the
	 * no-argument constructor, and getUpdatedProperties then throws NullPointerException.
	 */
	private ExternalServiceInfo esInfo;
	/**
	 * Copied once from the service's extended status description and never written back.
	 */
	private String status; 
	private String hostname;
	private String configured;
	
	//  hour of day the job runs
    private int runTime = -1;
    
	/**
	 * Leaves every field at its default, with esInfo null and runTime -1; only the setters fill
	 * it.
	 */
	public ReplicationInfo () {
	} 
	
	/**
	 * Throws IllegalArgumentException unless the service name is exactly "Replication cron job",
	 * and NullPointerException if esInfo is null.
	 */
	public ReplicationInfo (String hostname, String systemName, long id, ExternalServiceInfo esInfo) {
		this.hostname = hostname;
		this.axionServerId = id;
		this.esInfo = esInfo;
		this.systemName = systemName;
		if ( !esInfo.getName().equals("Replication cron job")) {
			throw (new IllegalArgumentException("Invalid ExternalServiceInfo name " + esInfo.getName()));	
		}
		this.status = esInfo.getExtendedStatusDescription();
		// Every property is tested against every name below with no else, so unknown names are
		// ignored, and if a name repeated, the last value would win. Each cast must match the
		// value's real type, or a ClassCastException aborts construction.
		for (ExternalServicePropertyInfo espi : esInfo.getExternalServicePropertySet() ) {
			if ( espi.getName().equals("Suspended:") ) {
				// Unboxing means a null value here throws NullPointerException; the same holds for
				// "Fullcopy:", "Included clients:", the timeout and the bandwidth values.
				this.suspended = (Boolean)espi.getValue();
			}
			if ( espi.getName().equals("Last completed:") ) {
				this.lastRun = MCDateFormats.parseForDisplayTimestamp((String)espi.getValue());
			}
			if ( espi.getName().equals("Last Status:") ) {
				this.lastStatus = 
					LastStatusValuesEnum.getValue((String)espi.getValue());
			}
			if ( espi.getName().equals("Configuration File:") ) {
				this.configFile = (String)espi.getValue();
			}
			if ( espi.getName().equals("Configured:") ) {
				this.configured = (String)espi.getValue();
			}
			// The destination name comes from a property whose label includes the fixed
			// /REPLICATE/ path; the end of the constructor may replace what is read here.
			if ( espi.getName().equals("Destination Directory: /REPLICATE/") ) {
				this.dpnName = (String)espi.getValue();
			}
			if ( espi.getName().equals("Destination:") ) {
				this.destinationAddress = (String)espi.getValue();
			}
			if ( espi.getName().equals("Destination User ID:") ) {
				this.destinationUser = (String)espi.getValue();
			}
			if ( espi.getName().equals("Destination User Password:") ) {
				this.destinationPassword = (String)espi.getValue();
			}
			if ( espi.getName().equals("Fullcopy:") ) {
				this.fullcopy = (Boolean)espi.getValue();
			}
			if ( espi.getName().equals(ReplCronTimeoutProperty.PROPERTY_NAME) ) {
				this.timeoutSeconds = (Integer)espi.getValue();
			}
			if ( espi.getName().equals(ReplCronRetentionProperty.PROPERTY_NAME) ) {
				this.retention = (RetentionTags)espi.getValue();
			}
			if ( espi.getName().equals(ReplCronThrottleProperty.PROPERTY_NAME) ) {
				this.throttleMbps = (Double)espi.getValue();
			}
			if ( espi.getName().equals(ReplCronWorkdirProperty.PROPERTY_NAME) ) {
				this.workingDirectory = (String)espi.getValue();
			}
			if ( espi.getName().equals("Included clients:") ) {
				this.include = (Boolean)espi.getValue();
			}
			if ( espi.getName().equals("Clients:") ) {
				this.clientList = (List<String>)espi.getValue();
			}
			if ( espi.getName().equals(ReplCronIpAddrsListProperty.PROPERTY_NAME) ) {
				this.ipAddrsList = (List<String>)espi.getValue();
			}
			if ( espi.getName().equals(ReplCronScheduleProperty.PROPERTY_NAME) ) {
				this.schedule = (ScheduleDescriptor)espi.getValue();
				// use ScheduleDescriptor.getAdjustedHod to get the hour of day.
				Calendar cal = Calendar.getInstance();
				// A null schedule yields an empty array, so the loop below never runs and runTime
				// keeps its default of -1.
				boolean[] hod = schedule != null ? schedule.getAdjustedHod(cal) : new boolean[0];
				// set the run time to the first hour that is on
				// starting at 1 as 0 is not used
				for (int i = 1; i < hod.length; i++) {
					// Example: with hod[0], hod[3] and hod[7] true, runTime becomes 3, because
					// index 0 is skipped and the loop stops at the first hit.
					if (hod[i]) {
						runTime = i;
						break;
					}
				}
			}
		}

		// fall back to the system name when no destination name is configured
		if (dpnName == null || dpnName.equals("") || dpnName.equals("Not Configured")) {
			// Null, empty and the literal "Not Configured" all count as absent; for example,
			// systemName "backup01" with dpnName "Not Configured" leaves dpnName as "backup01".
			dpnName = systemName;
		}
	}
	
	/**
	 * Orders by lastRun only; both objects need a non-null lastRun, otherwise the Timestamp
	 * comparison throws NullPointerException.
	 */
	public int compareTo(ReplicationInfo ri) {
		return  this.lastRun.compareTo(ri.getLastRun());
	}
	
	/**
	 * Returns the editable properties of esInfo, set to the values held by this object.
	 */
	public Set<ExternalServicePropertyInfo> getUpdatedProperties() {
		// The TreeSet orders by ExternalServicePropertyInfo's natural ordering, so its elements
		// must be mutually comparable.
		Set<ExternalServicePropertyInfo> espiSet = new TreeSet<ExternalServicePropertyInfo>();
		// Only the editable names below are set and collected; status entries such as
		// "Suspended:", "Last completed:" or "Configured:" are skipped and left out of the result.
		// Each setValue changes the object inside esInfo itself, not a copy made here.
		for (ExternalServicePropertyInfo espi : esInfo.getExternalServicePropertySet() ) {
			if ( espi.getName().equals("Destination Directory: /REPLICATE/") ) {
				// fall back to the system name when no destination name is set
				if (dpnName == null || dpnName.length() <= 0) {
					espi.setValue(systemName);
				} else {
					espi.setValue(dpnName);
				}
				espiSet.add(espi);
				continue;
			}
			if ( espi.getName().equals("Destination:") ) {
				espi.setValue(destinationAddress);
				espiSet.add(espi);
				continue;
			}
			if ( espi.getName().equals("Destination User ID:") ) {
				espi.setValue(destinationUser);
				espiSet.add(espi);
				continue;
			}
			if ( espi.getName().equals("Destination User Password:") ) {
				espi.setValue(destinationPassword);
				espiSet.add(espi);
				continue;
			}
			if ( espi.getName().equals("Fullcopy:") ) {
				espi.setValue(fullcopy);
				espiSet.add(espi);
				continue;
			}
			if ( espi.getName().equals(ReplCronTimeoutProperty.PROPERTY_NAME) ) {
				// The int autoboxes to Integer, the same type the constructor casts this property
				// to.
				espi.setValue(timeoutSeconds);
				espiSet.add(espi);
				continue;
			}
			if ( espi.getName().equals(ReplCronRetentionProperty.PROPERTY_NAME) ) {
				espi.setValue(retention);
				espiSet.add(espi);
				continue;
			}
			if ( espi.getName().equals(ReplCronThrottleProperty.PROPERTY_NAME) ) {
				// Autoboxes to Double, matching the cast in the constructor.
				espi.setValue(throttleMbps);
				espiSet.add(espi);
				continue;
			}
			if ( espi.getName().equals(ReplCronWorkdirProperty.PROPERTY_NAME) ) {
				espi.setValue(workingDirectory);
				espiSet.add(espi);
				continue;
			}
			if ( espi.getName().equals("Included clients:") ) {
				espi.setValue(include);
				espiSet.add(espi);
				continue;
			}
			if ( espi.getName().equals("Clients:") ) {
				espi.setValue(clientList);
				espiSet.add(espi);
				continue;
			}
			if ( espi.getName().equals(ReplCronScheduleProperty.PROPERTY_NAME) ) {
				espi.setValue(schedule);
				espiSet.add(espi);
				continue;
			}
			if ( espi.getName().equals(ReplCronIpAddrsListProperty.PROPERTY_NAME) ) {
				espi.setValue(ipAddrsList);
				espiSet.add(espi);
				continue;
			}
		}
		
		return (espiSet);
	}
	
	/**
	 * Takes a ReplicationInfo parameter, so it overloads rather than overrides Object.equals and
	 * is chosen only when the argument's static type is ReplicationInfo; like compareTo, it needs
	 * non-null lastRun values.
	 */
	public boolean equals(ReplicationInfo ri){
		return this.lastRun.equals(ri.getLastRun());
	}
	
	// bean getters and setters
	public String getDestinationAddress() {
		return destinationAddress;
	}
	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}
	public Timestamp getLastRun() {
		return lastRun;
	}
	public void setLastRun(Timestamp lastRun) {
		this.lastRun = lastRun;
	}
	public LastStatusValuesEnum getLastStatus() {
		return lastStatus;
	}

	public void setLastStatus(LastStatusValuesEnum lastStatus) {
		this.lastStatus = lastStatus;
	}
	
	public long getReplicationInfoId() {
		return replicationInfoId;
	}
	public void setReplicationInfoId(long replicationInfoId) {
		this.replicationInfoId = replicationInfoId;
	}
	
	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getDpnName() {
		return dpnName;
	}

	public void setDpnName(String dpnName) {
		this.dpnName = dpnName;
	}

	public boolean getSuspended() {
		return suspended;
	}
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}
	public long getAxionServerId() {
		return axionServerId;
	}
	public void setAxionServerId(long axionServerId) {
		this.axionServerId = axionServerId;
	}
	
	/**
	 * Throws NullPointerException when lastStatus is null; setLastStatusOrdinal maps the number
	 * back through LastStatusValuesEnum.getValue.
	 */
	public int getLastStatusOrdinal() {
		return lastStatus.ordinal();
	}
	public void setLastStatusOrdinal(int lastStatusOrdinal) {
		this.lastStatus = LastStatusValuesEnum.getValue(lastStatusOrdinal);
	}

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}
	
	public List<String> getClientList() {
		return clientList;
	}

	/**
	 * A null list counts as zero clients rather than throwing.
	 */
	public int getClientListSize() {
		if (null != clientList){
			return clientList.size();
		}else{
			return 0;
		}
		
	}	
	
	public void setClientList(List<String> clientList) {
		this.clientList = clientList;
	}

	
	public List<String> getIpAddrsList() {
		return ipAddrsList;
	}

	public void setIpAddrsList(List<String> ipAddrsList) {
		this.ipAddrsList = ipAddrsList;
	}

	public String getDestinationPassword() {
		return destinationPassword;
	}

	public void setDestinationPassword(String destinationPassword) {
		this.destinationPassword = destinationPassword;
	}

	public String getDestinationUser() {
		return destinationUser;
	}

	public void setDestinationUser(String destinationUser) {
		this.destinationUser = destinationUser;
	}

	public boolean getFullcopy() {
		return fullcopy;
	}

	public void setFullcopy(boolean fullcopy) {
		this.fullcopy = fullcopy;
	}

	public boolean getInclude() {
		return include;
	}

	public void setInclude(boolean include) {
		this.include = include;
	}

	public double getThrottleMbps() {
		return throttleMbps;
	}

	public void setThrottleMbps(double throttleMbps) {
		this.throttleMbps = throttleMbps;
	}

	public int getTimeoutSeconds() {
		return timeoutSeconds;
	}

	public void setTimeoutSeconds(int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}

	public RetentionTags getRetention() {
		return retention;
	}

	public void setRetention(RetentionTags retention) {
		this.retention = retention;
	}

	public String getWorkingDirectory() {
		return workingDirectory;
	}

	public void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}
	
    public ScheduleDescriptor getSchedule() {
		return schedule;
	}

	public void setSchedule(ScheduleDescriptor schedule) {
		this.schedule = schedule;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	/**
	 * There is no setter; the returned object is the one whose properties getUpdatedProperties
	 * changes.
	 */
	public ExternalServiceInfo getEsInfo() {
		return esInfo;
	}

	public String getConfigured() {
		return configured;
	}

	public void setConfigured(String configured) {
		this.configured = configured;
	}

	public int getRunTime() {
		return runTime;
	}

	public void setRunTime(int runTime) {
		// Accepts -1 through 24 inclusive, so the -1 default for no enabled hour can still be set;
		// 25 or -2 throw.
		if ( runTime < -1 || runTime > 24) {
			throw new IllegalArgumentException(
				"runTime " +
				runTime +
				" is out of range of -1 to 24.");
		}
		this.runTime = runTime;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();

		// The password prints as **** when set and as null when unset, so the dump never contains
		// it.
		buffer.append("ReplicationInfo dump\n")
		.append("replicationInfoId: ").append(replicationInfoId)
		.append("\naxionServerId: ").append(axionServerId)
		.append("\nsuspended: ").append(suspended)
		.append("\nlastRun: ").append(lastRun)
		.append("\nlastStatus: ").append(lastStatus)
		.append("\nconfigFile: ").append(configFile)
		.append("\nsystemName: ").append(systemName)
		.append("\ndestinationAddress: ").append(destinationAddress)
		.append("\ndestinationUser: ").append(destinationUser)
		.append("\ndestinationPassword: ").append(destinationPassword == null ? null : "****")
		.append("\ntimeoutSeconds: ").append(timeoutSeconds)
		.append("\nRetention: ").append(retention)
		.append("\nschedule: ").append(schedule)
		.append("\nstatus: ").append(status)
		.append("\nhostname: ").append(hostname)
		.append("\nconfigured: ").append(configured)
		.append("\nrunTime: ").append(runTime).append("\n");

		return buffer.toString();
	}
}
