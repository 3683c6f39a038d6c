/*
 * Names each data item the dashboard panels ask for, with an optional display label. The backup
 * and replication outcome counts also carry a list of time-period parameters. Constants built with
 * no arguments have a null label and a null parameter list, while label-only constants have a
 * label but a null list. Because enum constants are singletons, the list held by each constant is
 * shared by every part of the program that uses it.
 */
package com.fendalio.mc.gui.console.dashboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum DashDataRequestEnum {

  //GENERAL DPN
  DPN_STATE("Fendalio State"),  
  /**
   * The _ICON entries and other no-argument constants return null from getDataRequested.
   */
  DPN_STATE_ICON,
  
  OVERALL_SERVER_STATE("System State"),
  OVERALL_SERVER_STATE_ICON,
  
  OVERALL_DDRS_STATE("Data Domain System(s) State"),
  OVERALL_DDRS_STATE_ICON,
    
  SCHEDULER_STATUS("Scheduler State"),
  MAINTENANCE_ACTIVITIES_STATUS("Maintenance Activities State"),
  
  SERVER_LICENSE_EXP("License Expiration"),
  SERVER_LICENSE_EXP_ICON,
  
  LAST_CHECKPOINT("Last Checkpoint"), 
  LAST_CHECKPOINT_ICON,
  
  LAST_VALIDATED_CHECKPOINT("Last Validated Checkpoint"), 
  LAST_VALIDATED_CHECKPOINT_ICON,
  
  LAST_GC("Last Garbage Collection"), 
  LAST_GC_ICON,

  //Protected Data
  DATA_PROTECTED("Data Protected"),
  /**
   * The 24-hour span is part of the label text only; this constant has no period parameter.
   */
  DATA_PROTECTED_LAST_24HOURS("Data Protected in last 24 hours"),
  DATA_PROTECTED_ICON,
      
  //CRITICAL EVENTS
  CRITICAL_EVENTS("Critical Events"),
  CRITICAL_EVENTS_ICON,
  /**
   * Labels are not unique: this one repeats CRITICAL_EVENTS, and "Used", "Available", "Total" and
   * "Forecast" recur further down. A label therefore cannot be used to look up a constant.
   */
  CRITICAL_EVENTS_STATE("Critical Events"),
  
  //VERSION
  VERSION("Version"),

  //BACKUPS PANEL
  //group-jobs
  BACKUPS_JOBS_STATUS("Backup Jobs "),
  
  /**
   * The trailing ": " is part of the label text itself.
   */
  BACKUPS_SCHEDULER_STATUS("Scheduler State: "),
  BACKUPS_DISPATCHER_STATUS("Dispatcher State: "),
  BACKUPS_GROUPS_ENABLE("Backup Groups Enabled: "),
  
  //LAST_24_HOURS, LAST_WEEK
  BACKUPS_FAILED("All Failures", DashRequestParamEnum.BACKUPS_PERIOD_LAST_24HOURS),
  BACKUPS_EXCEPTION("Succeeded with Exception", DashRequestParamEnum.BACKUPS_PERIOD_LAST_24HOURS),
  BACKUPS_SUCCESS("Succeeded", DashRequestParamEnum.BACKUPS_PERIOD_LAST_24HOURS),
  BACKUPS_COMPLETED("Completed",DashRequestParamEnum.BACKUPS_PERIOD_LAST_24HOURS),        
    
  BACKUPS_PENDING("Pending"),
  BACKUPS_RUNNING("Running"),
  
  //REPLICATION PANEL
  REPLICATION_STATUS("Replication Jobs "),
  
  REPLICATION_CRON_STATUS("Replication Cron: "),
  REPLICATION_GROUPS_ENABLE("Replication Groups Enabled: "),
  
  //LAST_24_HOURS, LAST_WEEK
  REPLICATION_FAILED("Failed", DashRequestParamEnum.BACKUPS_PERIOD_LAST_24HOURS),
  REPLICATION_EXCEPTION("Succeeded with Exception", DashRequestParamEnum.BACKUPS_PERIOD_LAST_24HOURS),
  REPLICATION_SUCCESS("Succeeded", DashRequestParamEnum.BACKUPS_PERIOD_LAST_24HOURS),
  REPLICATION_COMPLETED("Completed",DashRequestParamEnum.BACKUPS_PERIOD_LAST_24HOURS),        
  
  REPLICATION_PENDING("Pending"),
  REPLICATION_RUNNING("Running"),
  
  //ALERTS PANEL
  HFS_CHECK_ALERTS,    
  DATA_INTEGRITY_ALERT,
    
  //CAPACITY PANEL
  CAPACITY_FENDALIO_USED("Utilization"),
  CAPACITY_FENDALIO_AVAIL("Available"),
  CAPACITY_FENDALIO_TOTAL("Total"),
  
  CAPACITY_DDR_USED("Used"),
  CAPACITY_DDR_AVAIL("Available"),
  CAPACITY_DDR_TOTAL("Total"),
  CAPACITY_DDR_HOSTNAMES,
  
  CAPACITY_FENDALIO_ALERT,
  CAPACITY_DDR_ALERT,
  NUMBER_OF_DDRS,
  CAPACITY_STATE("Capacity State"),
  CAPACITY_GRAPH_USED("Used"),
  /**
   * These two labels serve as the series keys of the dataset that DashboardCapacityChart seeds.
   */
  CAPACITY_GRAPH_AVIL("Available"),
  CAPACITY_ICON,
  CAPACITY_FENDALIO_FORECAST("Forecast"),
  CAPACITY_FENDALIO_FORECAST_ICON,
  CAPACITY_DDR_FORECAST("Forecast"),
  CAPACITY_DDR_FORECAST_ICON;
    
  private DashDataRequestEnum() {}  
  private DashDataRequestEnum(String paramName) {
    this.dataRequested = paramName;
  }
  /**
   * Builds a fresh list per constant, so constants never share a list object with each other.
   */
  private DashDataRequestEnum(String name, DashRequestParamEnum... params) {
    dataRequested = name;
    requestParams = new ArrayList<DashRequestParamEnum>();
    Collections.addAll(requestParams, params);
  }
  private String dataRequested;
  private List<DashRequestParamEnum> requestParams;
  
  public String getDataRequested(){
    return dataRequested;
  }
  
  /**
   * This call can only be used on constants created with period parameters; for every other
   * constant the list is null. It changes the constant for all callers at once.
   */
  public void setRequestParams(DashRequestParamEnum... params) {
    requestParams.clear();
    Collections.addAll(requestParams, params);
  }
  
  /**
   * Returns null when the constant has no list or the index is at or past the list's size. For
   * example, BACKUPS_FAILED.getRequestParam(1) returns null.
   */
  public DashRequestParamEnum getRequestParam(int index) {
    if(requestParams != null && requestParams.size() > index){
      return requestParams.get(index);
    }
    return null;
  } 
}
