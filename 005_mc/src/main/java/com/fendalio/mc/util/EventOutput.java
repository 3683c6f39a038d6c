package com.fendalio.mc.util;

/**
 * This class is used internally to contain a single event.
 * It is reponsible for encapsulating and retrieving
 * all data associated with an event.
 */
public class EventOutput {
  
  private boolean extended;

  private boolean success;
  private int eventCode;
  private String eventData;
  private String eventSummary;
  
  public EventOutput(boolean extended, boolean success, int event_code, String event_data, String event_summary) {
    this.extended = extended;
    this.success = success;
    this.eventCode = event_code;
    this.eventData = event_data;
    this.eventSummary = event_summary;
  }
  
  public boolean wasSuccessful() {
    return this.success;
  }
  
  public int getEventCode() {
    return this.eventCode;
  }

  public String getEventSummary() {
    return this.eventSummary;
  }

  public void setEventSummary(String eventSummary) {
	    this.eventSummary = eventSummary;
  }
  
  public String getEventData() {
    return this.eventData;
  }
  
  /**
   * Extended form is "status,code,summary", where status is 0 on success and 1 on failure, for
   * example "1,22,Failed"; a null summary prints as "null". Otherwise only the code is written.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    
    if(this.extended) {
      // exit code: 0 on success, 1 on failure
      buffer.append((this.success ? 0 : 1));
      buffer.append(",");
      buffer.append(this.eventCode);
      buffer.append(",");
      buffer.append(this.eventSummary);
    } else {
      buffer.append(this.eventCode);
    }
    return new String(buffer);
  }
}
