/*
 * Lists the time periods a dashboard request can be limited to, each with a display name. Two
 * lookups map an ordinal or a display name back to a constant, and both throw
 * IllegalArgumentException when nothing matches.
 */
package com.fendalio.mc.gui.console.dashboard;

public enum DashRequestParamEnum {
  BACKUPS_PERIOD_LAST_24HOURS("Last 24 hours"),  
  BACKUPS_PERIOD_LAST_48HOURS("Last 48 hours"),  
  BACKUPS_PERIOD_LAST_WEEK("Last week"),    
  BACKUPS_PERIOD_LAST_2WEEKS("Last 2 weeks");
  
  DashRequestParamEnum(String name){
    requestParam = name;
  }
  
  private String requestParam;
  
  public String getDataParam(){
    return requestParam;
  }
  
  /**
   * Scans by declaration order, so 2 gives BACKUPS_PERIOD_LAST_WEEK. Reordering the constants
   * changes what each index means.
   */
  public static DashRequestParamEnum getEnumID(int index) {
    for(DashRequestParamEnum nType: DashRequestParamEnum.values()){
      if(nType.ordinal() == index){
        return nType;
      }
    }
    throw new IllegalArgumentException("Ordinal not found: " + index);
  }
  
  public static DashRequestParamEnum getEnumID(String s) {
    for(DashRequestParamEnum nType: DashRequestParamEnum.values()){
      // The match is exact and case-sensitive. A null argument matches nothing and ends in the
      // IllegalArgumentException below.
      if(nType.requestParam.equals(s)){
        return nType;
      }
    }
    throw new IllegalArgumentException("requestParam not found: " + s);
  }
}
