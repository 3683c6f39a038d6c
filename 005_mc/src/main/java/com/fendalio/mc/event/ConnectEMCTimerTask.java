/*
 * A single shared TimerTask that periodically sends the ConnectEMC bundle for the
 * "INIT_EV_LOGS_CONNECTEMC" profile. start stores the event service, creates a Timer and schedules
 * this instance at a fixed rate, with a one-minute first delay. run looks up the profile and calls
 * its handler's bundle fire with empty stats and events. The interval comes from preferences, read
 * once at start.
 */
package com.fendalio.mc.event;

import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.util.Prefs;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Logger;

public class ConnectEMCTimerTask extends TimerTask {
    private static Logger logger = Logger.getLogger(EmailEventNotification.class.getName());
    private static ConnectEMCTimerTask theInstance = null;

    private static long DEFAULT_INTERVAL_IN_MSEC = 86400000; //(24 hours in milli seconds)

    private Timer timer = null;
    private EventService eventService = null;

    synchronized public static ConnectEMCTimerTask getInstance() {
        if (theInstance == null)
            theInstance = new ConnectEMCTimerTask();
        return theInstance;
    }

    private ConnectEMCTimerTask() {
    }

    public void start(EventService eventService) {
        this.eventService = eventService;
        timer = new Timer();
        long scheduleInterval = getScheduleInMSec();

        logger.fine("CEMC report interval set to: " + scheduleInterval);
        // A TimerTask can be scheduled only once, so start must be called a single time on the
        // singleton; a second call throws IllegalStateException.
        timer.scheduleAtFixedRate(this, 60000, scheduleInterval);
    }

    private long getScheduleInMSec() {
        long ret = DEFAULT_INTERVAL_IN_MSEC;

        try {
            final String PREF_ROOT = "com/fendalio/mc/connectemc";
            Prefs.setRoot(PREF_ROOT);
            // The default of 10080 minutes gives 10080 * 60 * 1000 = 604,800,000 ms, which is
            // seven days.
            long syrScheduleInMSec =
                    Prefs.getLong("connectemc_report_interval_minutes", 10080) * 60 * 1000;

            boolean isIncludeEmailHomePayloads =
                    Boolean.parseBoolean(Prefs.getString("connectemc_include_email_home_payloads", "false"));

            // The configured interval is used only without email-home payloads; with payloads, the
            // 24-hour default stays.
            if (!isIncludeEmailHomePayloads) {
                logger.fine("CEMC - No Avalanche payload.");
                ret = syrScheduleInMSec;
            } else {
                logger.fine("CEMC - YES Avalanche payload.");
            }

        } catch (Throwable e) {
            // Any failure reading preferences falls back to 24 hours.
            ret = DEFAULT_INTERVAL_IN_MSEC;
            MCException.logException(e);
        }
        return ret;
    }

    public void run() {
        try {

            CustomEventProfile cep =
                    McsServiceUtil.getInstance().getEventService().getCustomEventProfile("INIT_EV_LOGS_CONNECTEMC");
            if (cep != null) {
                cep.getCemcHandler().fire(eventService, cep, new Vector<EventCodeStat>(), new Vector<Event>(),
                        MCDateFormats.getEmailAttachmentDate());
            }
        } catch (Throwable e) {
            // Catching Throwable keeps the timer thread alive; an exception escaping run would end
            // the Timer and all later runs.
            MCException.logException(e);
        }
    }

    public boolean cancel() {
        // Stops the whole Timer as well as this task.
        timer.cancel();
        return super.cancel();
    }


}
