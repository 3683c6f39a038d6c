/*
 * Scans the syslog messages file from where the previous run stopped and publishes a syslog error
 * event for each line whose message mentions an error. parseLog drives the inherited steps in a
 * fixed order: open, locateLastRead, a readLine loop, close, then saveLogParseInfo. Each line is
 * split by the regular expression into date, host and message. The parsed date of each matching
 * line is stored in logParseInfo.lastDate before the error filter, so it advances on every
 * matching line.
 */
package com.fendalio.mc.event;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.util.MCException;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.logging.Logger;
import java.util.regex.Matcher;

/**
 * Reads the administrative syslog file (/var/log/messages) and publishes each
 * logged error as a syslog error event (22713).
 */
public class AdministrativeLogParser
    extends LogFileParser
{
    private EventServiceAPI eventService = null;
    private Logger log = Logger.getLogger(getClass().getName());
    private EventSource eventSource = null;

    public AdministrativeLogParser(EventServiceAPI eventService)
    {
        // Group 1 is the date, e.g. "Mar  5 14:03:22"; group 2 the host, group 3 the message.
        super("/var/log/messages", "(\\w{3} [ \\d]\\d \\d\\d:\\d\\d:\\d\\d) (\\S+) (.*)",
            "MMM d HH:mm:ss", 1);
        this.eventService = eventService;
        try {
            // If this fails, the exception is only logged and eventSource stays null, so later
            // events are built with a null source.
            eventSource = new EventSource(DPNUtils.getRealMCSName(), "syslog");
        }
        catch (Exception e) {
            MCException.logException(e);
        }
    }

    @Override
    public void parseLog()
    {
        String line = null;

        // When the file cannot be opened, nothing is read and no parse position is saved.
        if (!open())
            return;

        locateLastRead();

        while ((line = readLine()) != null) {
            Matcher matcher = logPattern.matcher(line);
            if (!matcher.matches()) {
                log.finer("log record doesn't match expected pattern: " + line);
                continue;
            }
            String message = matcher.group(3);
            try {
                // A date that fails to parse is logged and leaves the previous lastDate in place;
                // the line is still checked for errors.
                logParseInfo.lastDate = parseDate(matcher.group(1));
            }
            catch (ParseException pe) {
                MCException.logException(pe);
            }
            // The match ignores case, so "ERROR:" or "Errors found" are published and other lines
            // are skipped.
            if (message.toLowerCase().indexOf("error") < 0)
                continue;
            try {
                XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
                eventData.setAttribute("message", message);
                eventData.setAttribute("host", matcher.group(2));
                eventData.setAttribute("date", matcher.group(1));
                eventService.publish(new Event(this, EventCodeConstants.MON_SYSLOG_ERROR, eventSource, eventData));
            }
            catch (Exception e) {
                // A failed publish is logged for this line only, and reading goes on with the next
                // line.
                MCException.logException(e);
            }
        }

        close();
        saveLogParseInfo();
    }

    /**
     * Syslog dates carry no year; the current year is taken.
     */
    @Override
    protected Timestamp parseDate(String dateString) throws ParseException
    {
        Calendar date = Calendar.getInstance();
        // Syslog pads one-digit days with a second space; collapsing whitespace turns "Mar  5
        // 14:03:22" into "Mar 5 14:03:22" so it fits "MMM d HH:mm:ss".
        date.setTime(dateFormat.parse(dateString.replaceAll("\\s+", " ")));
        // The parsed value carries no year of its own, so the current year is set; a December line
        // read in January is therefore dated in the new year.
        date.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        return new Timestamp(date.getTimeInMillis());
    }
}
