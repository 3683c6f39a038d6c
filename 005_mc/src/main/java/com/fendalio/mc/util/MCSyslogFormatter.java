/*
 * Turns events and log records into single syslog lines of the form "<priority>timestamp source:
 * body", which MCSyslogHandler sends. format(Event) maps the event type to a syslog severity,
 * combines it with the configured facility, and fills the body with either a one-line summary or
 * tagged fields followed by text-typed XML attributes. format(LogRecord) always uses facility 1,
 * severity 7, the current time and the source "MCS". Both paths share the two date formats built
 * by init(), which every constructor calls before any format method can run.
 */
package com.fendalio.mc.util;

import com.fendalio.mc.constants.EventTypeEnum;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventData;
import com.fendalio.mc.event.XMLEventData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class MCSyslogFormatter extends Formatter {

  /**
   * Values for the format field. TEXT and XML give the same tagged output, and any other value
   * leaves only the header.
   */
  public static final int XML_FORMAT = 1;
  public static final int TEXT_FORMAT = 2;
  public static final int SUMMARY_FORMAT = 3;
  public static final String DEFAULT_SWSOURCE = "MCS";

  private SimpleDateFormat date1Format;
  private SimpleDateFormat date2Format;

  /**
   * Syslog facility passed to MCSyslogDefs.computeCode for events; the no-argument constructor
   * sets it to 1.
   */
  private int facility;
  private int format;

  public MCSyslogFormatter() {
    facility = 1;
    format = TEXT_FORMAT;
    init();
  }

  public MCSyslogFormatter(int facility, int format) {
    this.facility = facility;
    this.format = format;
    init();
  }

  public String format(LogRecord record) {
    // facility 1 (user), severity 7 (debug)
    int pricode = MCSyslogDefs.computeCode(1, 7);
    StringBuilder str = new StringBuilder().append("<").append(pricode).append(">");
    str.append(getDateString()).append(" ").append(DEFAULT_SWSOURCE).append(": ");
    str.append(record.getMessage());
    return str.toString();
  }

  public String format(Event ev) {
    StringBuffer retVal = new StringBuffer();

    // syslog severities: 3 err, 4 warning, 5 notice, 6 info, 7 debug
    int pricode = 7;
    String type = ev.getType();
    // Type matching ignores case against the enum's string form, so "error" and "ERROR" both map
    // to severity 3.
    if (type.equalsIgnoreCase(EventTypeEnum.AUDIT.toString())) {
      pricode = MCSyslogDefs.computeCode(facility, 5);
    }
    else if (type.equalsIgnoreCase(EventTypeEnum.DEBUG.toString())) {
      pricode = MCSyslogDefs.computeCode(facility, 7);
    }
    else if (type.equalsIgnoreCase(EventTypeEnum.ERROR.toString())) {
      pricode = MCSyslogDefs.computeCode(facility, 3);
    }
    else if (type.equalsIgnoreCase(EventTypeEnum.INFO.toString())) {
      pricode = MCSyslogDefs.computeCode(facility, 6);
    }
    else if (type.equalsIgnoreCase(EventTypeEnum.INTERNAL.toString())) {
      pricode = MCSyslogDefs.computeCode(facility, 7);
    }
    else if (type.equalsIgnoreCase(EventTypeEnum.WARN.toString())) {
      pricode = MCSyslogDefs.computeCode(facility, 4);
    }

    // The header uses the event's own publish time and software source, not the current time or
    // DEFAULT_SWSOURCE.
    retVal.append( "<" + pricode + ">" +
                   getDateString(ev.getPublishTime()) + " " +
                   ev.getSwSource() + ": ");

    switch(format) {
      case SUMMARY_FORMAT: {
        retVal.append(ev.getEventCode() + " " + type + ": " + ev.getSummary());
        break;
      }
      case TEXT_FORMAT:
      case XML_FORMAT: {
        retVal.append("<Code> ").append(ev.getEventCode());
        retVal.append(" <Type> ").append(type);
        retVal.append(" <Severity> ").append(ev.getSeverity());
        retVal.append(" <Category> ").append(ev.getCategory());
        // The User tag is left out entirely when the event has no principal.
        if (ev.getPrincipal() != null) {
          retVal.append(" <User> ").append(ev.getPrincipal().getUserID());
        }
        retVal.append(" <HwSource> ").append(ev.getEventSource().getNodeID());
        // Text-typed XML entries follow the summary, each as " <key> value"; any other event data
        // is appended through its toString.
        retVal.append(" <Summary> ").append(ev.getSummary()).append(formatEventData(ev.getEventData()));
        break;
      }
      default:
        break;
    }

    return retVal.toString();
  }

  private void init() {
    // A single-digit day is padded with a space so the timestamp keeps a fixed width, as syslog
    // expects: the 5th gives "Jan  5 13:04:05", the 15th gives "Jan 15 13:04:05".
    date1Format = new SimpleDateFormat("MMM  d HH:mm:ss", Locale.US);
    date2Format = new SimpleDateFormat("MMM dd HH:mm:ss", Locale.US);
    date1Format.setTimeZone(TimeZone.getDefault());
    date2Format.setTimeZone(TimeZone.getDefault());
  }

  private String getDateString(long time) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(time);
    // The day is read in the default time zone, the same zone both formats use, so the chosen
    // pattern matches the day that gets printed.
    if (cal.get(Calendar.DAY_OF_MONTH) < 10)
      return date1Format.format(cal.getTime());
    return date2Format.format(cal.getTime());
  }

  private String getDateString() {
    Calendar cal = Calendar.getInstance();
    if (cal.get(Calendar.DAY_OF_MONTH) < 10)
      return date1Format.format(cal.getTime());
    return date2Format.format(cal.getTime());
  }

  private String formatEventData(EventData eventData) {
    
    if (eventData == null) {
      return "";
    }
    else if (eventData instanceof XMLEventData) {
      return formatXMLData(((XMLEventData) eventData).getAttributes());
    }
    else {
      return eventData.toString();
    }
  }

  private String formatXMLData(Vector<XMLEventData.Entry> entries) {
    if (entries == null)
      return "";

    StringBuffer data = new StringBuffer();
    for (int i = 0; i < entries.size(); i++) {
      XMLEventData.Entry entry = entries.elementAt(i);
      // Only entries whose type is "text" are emitted and all others are skipped; a null list
      // gives an empty string.
      if ("text".equals(entry.type)) {
        data.append(" <" + entry.key + "> " + entry.value);
      }
    }

    return data.toString();
  }

}
