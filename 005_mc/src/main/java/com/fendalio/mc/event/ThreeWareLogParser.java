/*
 * Reads HTML table rows from /var/log/3w-aenlog.txt and publishes an event for each row whose
 * message contains ERROR:, WARNING: or INFORMATION:. The constructor hands the file path, row
 * regex and date format to LogFileParser. parseLog then uses the inherited logPattern, dateFormat
 * and logParseInfo. A run opens the file, calls locateLastRead, reads rows, closes, and saves the
 * parse info.
 */
package com.fendalio.mc.event;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.util.MCException;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class ThreeWareLogParser
    extends LogFileParser
{
    private EventServiceAPI eventService = null;
    private Logger log = Logger.getLogger(getClass().getName());
    private EventSource eventSource = null;

    public ThreeWareLogParser(EventServiceAPI eventService)
    {
        super("/var/log/3w-aenlog.txt", "<tr><td .*>.</td><td>(.*)</td><td>(.*)</td></tr>",
            "HH:mm:ss EEE dd-MMM-yyyy", 1);
        this.eventService = eventService;
        try {
            // If this lookup throws, eventSource stays null and events are still built with that
            // null source.
            eventSource = new EventSource(DPNUtils.getRealMCSName(), "3w-aenlog");
        }
        catch (Exception e) {
            MCException.logException(e);
        }

    }

    @Override
    public void parseLog()
    {
        String line = null;

        // When open fails, nothing is read and the parse info is not saved.
        if (!open())
            return;

        locateLastRead();

        while ((line = readLine()) != null) {
            log.finer("line: " + line);
            Matcher matcher = logPattern.matcher(line);
            if (matcher.matches()) {
                // Group 1 holds the date text and group 2 the message.
                String message = matcher.group(2);
                log.finer("log record matches date: " + matcher.group(1) + " message: " + message);
                try {
                    // lastDate advances for every matching row, including rows later skipped as
                    // unclassified. On a ParseException the previous value remains.
                    logParseInfo.lastDate = new Timestamp(dateFormat.parse(matcher.group(1)).getTime());
                }
                catch (ParseException pe) {
                    MCException.logException(pe);
                }

                int code;
                // The tests run in order, so a message containing both "ERROR:" and "WARNING:"
                // gets the error code.
                if (message.indexOf("ERROR:") >= 0)
                    code = EventCodeConstants.MON_3WARE_ERROR;
                else if (message.indexOf("WARNING:") >= 0)
                    code = EventCodeConstants.MON_3WARE_WARNING;
                else if (message.indexOf("INFORMATION:") >= 0)
                    code = EventCodeConstants.MON_3WARE_INFO;
                else
                    continue;

                try {
                    XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
                    eventData.setAttribute("message", message);
                    eventData.setAttribute("date", matcher.group(1));
                    Event event = new Event(this, code, eventSource, eventData);
                    // A failure while building or publishing one event is logged, and the loop
                    // moves on to the next row.
                    eventService.publish(event);
                }
                catch (Exception e) {
                    MCException.logException(e);
                }
            }
            else {
                log.warning("log record doesn't match expected pattern: " + line);
            }
        }

        close();
        saveLogParseInfo();

    }

    @Override
    protected Timestamp parseDate(String dateString) throws ParseException
    {
        return new Timestamp(dateFormat.parse(dateString).getTime());
    }

}
