/*
 * Holds one host's metadata cron status in a form built from a monitored service's info. The
 * three-argument constructor copies the status description and picks values out of the service's
 * property set by display name. getUpdatedProperties goes the other way: it writes the schedule
 * held here back into the matching property objects so they can be returned as a set.
 */
package com.fendalio.mc.mon;

import com.fendalio.mc.cm.AbstractInfo;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.MCDateFormats;

import java.sql.Timestamp;
import java.util.Set;
import java.util.TreeSet;

public class MetaDataCronInfo extends AbstractInfo
{



  /**
   * Neither constructor assigns this, so it stays 0 until its setter is called.
   */
  private long metadataInfoId;
  private String hostname;
  private ExternalServiceInfo info;
  private long axionServerId;
  private ScheduleDescriptor schedule;
  private Timestamp lastCompleted;
  private String lastStatus;
  private String status;
  private boolean suspended;
  /**
   * True only when the three-argument constructor receives a non-null service info.
   */
  private boolean configured = false;



  public MetaDataCronInfo()
  {
  }

  public MetaDataCronInfo(String hostname, long id, ExternalServiceInfo info){
    this.info = info;
    axionServerId = id;
    this.hostname = hostname;

    // With null info every derived field keeps its default and configured stays false.
    if(null != info) {
      configured = true;
      status = info.getExtendedStatusDescription();
      final Set<ExternalServicePropertyInfo> propertySet = info.getExternalServicePropertySet();
      String name;
      // Properties are matched by exact name and unmatched ones are skipped; if a name occurs
      // twice, the later one in iteration order wins.
      for(ExternalServicePropertyInfo p : propertySet) {
        name = p.getName();
        if(name.equals("Last completed:")) {
          // The value must be a String that MCDateFormats.parseForDisplayTimestamp can read.
          lastCompleted = MCDateFormats.parseForDisplayTimestamp((String)p.getValue());
        }
        else if(name.equals("Last Status:")) {
          lastStatus = (String)p.getValue();
        }
        else if(name.equals("Suspended:")) {
          // Unboxing means a null value here throws NullPointerException.
          suspended = (Boolean)p.getValue();
        }
        else if(name.equals(MetadataCronScheduleProperty.PROPERTY_NAME)) {
          schedule = (ScheduleDescriptor)p.getValue();
        }
      }
    }
  }

  /**
   * Requires info to be set. Only the schedule property is included, and it is the same object
   * held in info's property set, so setting its value also changes info. The TreeSet has no
   * comparator and so orders its elements by their natural ordering.
   */
  public Set<ExternalServicePropertyInfo> getUpdatedProperties() {
    final Set<ExternalServicePropertyInfo> espiSet = new TreeSet<ExternalServicePropertyInfo>(); 
    for(ExternalServicePropertyInfo espi : info.getExternalServicePropertySet()) {
      if(espi.getName().equals(MetadataCronScheduleProperty.PROPERTY_NAME)) {
        espi.setValue(schedule);
        espiSet.add(espi);
      }
    }
    return espiSet;
  }

  public long getMetadataInfoId() {
    return metadataInfoId;
  }

  public void setMetadataInfoId(long metadataInfoId) {
    this.metadataInfoId = metadataInfoId;
  }

  public long getAxionServerId() {
    return axionServerId;
  }

  public void setAxionServerId(long axionServerId) {
    this.axionServerId = axionServerId;
  }

  public String getHostname() {
    return hostname;
  }

  public void setHostname(String hostname) {
    this.hostname = hostname;
  }

  public ExternalServiceInfo getInfo() {
    return info;
  }

  public void setInfo(ExternalServiceInfo info) {
    this.info = info;
  }

  public Timestamp getLastCompleted() {
    return lastCompleted;
  }

  public void setLastCompleted(Timestamp lastCompleted) {
    this.lastCompleted = lastCompleted;
  }

  public String getLastStatus() {
    return lastStatus;
  }

  public void setLastStatus(String lastStatus) {
    this.lastStatus = lastStatus;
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

  public boolean getSuspended() {
    return suspended;
  }

  public void setSuspended(boolean suspended) {
    this.suspended = suspended;
  }

  public boolean getConfigured() {
    return configured;
  }

  public void setConfigured(boolean configured) {
    this.configured = configured;
  }

  public String toString()
  {
    // Prints "null" for info when info is null, as it is after the no-argument
    // constructor.
    return "MetaDataCronInfo dump" +
      "\nmetadataInfoId: "+metadataInfoId +
      "\nhostname: "+hostname +
      "\naxionServerId: "+axionServerId +
      "\nlastCompleted: "+lastCompleted +
      "\nlastStatus: "+lastStatus +
      "\nstatus: "+status +
      "\nsuspended: "+suspended +
      "\nconfigured: "+configured +
      "\ninfo: "+info;
  }

  /**
   * Returns the same object as getInfo.
   */
  @Override
  public ExternalServiceInfo getEsInfo() {
    return info;
  }

}
