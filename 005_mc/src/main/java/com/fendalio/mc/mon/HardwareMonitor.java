/*
 * Periodically runs a configured hardware check script on the location's host through an ssh
 * wrapper and turns the result into the service state, extended status text and a last-run
 * timestamp property. The constructor builds the command, timeout and interval from system
 * preferences and checks once that the script file exists locally; monitor then consults that flag
 * before each run. Failures publish a hardware scan error event carrying the location details and
 * status text, limited to one successful publish per hour.
 */
package com.fendalio.mc.mon;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.io.File;
import java.util.Calendar;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

/**
 * This class is responsible executing the hardware monitoring script and
 * retrieving the failure events.
 * 
 * 
 */
public class HardwareMonitor
	extends ExternalService
	implements MonitorServiceCompareBases {

	/**
	 * The name of this external service.
	 */
	public static final String SERVICE_NAME = "Hardware Monitoring Service";

	private static final String LOG_PREFIX = "HW_MON - ";

	/**
	 * The time the last failure event was published. (millisec)
	 */
	private long lastFailEventPublishTime = 0;

	/**
	 * The amount of time publishing failure events will be disabled after a
	 * failure happens. (millisec)
	 */
	private long eventPublishInterval = 3600000L; // 1 hr

	private String sshWrapperScript;

	private Pattern pattern;

	/**
	 * Set only by validateScript during construction; while false, monitor never runs the command.
	 */
	private boolean isScriptExist = false;

	private HardwareMonitorLastRunProperty lastRunProperty = null;

	/**
	 * Constructor.
	 */
	public HardwareMonitor(ExternalServiceLocationInfo eslInfo) {
		super(eslInfo, SERVICE_NAME, false, false, false, false, false,
				1102);
		try {
			String baseDir = MCSVar.getBaseDir();
			Preferences prefs = Preferences.systemRoot().node(
					"com/fendalio/mc/mon");
			// The preference is in seconds and converted to milliseconds; the default 1800 gives
			// 1,800,000 ms, i.e. 30 minutes.
			long wakeUpnterval = prefs.getLong("hwMonitorInterval", 1800L) * 1000L;

			this.sshWrapperScript = baseDir
					+ prefs.get("sshWrapperScript", "lib/mcs_ssh_wrapper");
			String scriptLocationFromConfig = prefs.get("hwMonitorScript",
					"bin/check_switches.rb");
			// baseDir is prepended with no separator, so the configured paths are relative to it,
			// and the remote script path is the local base path plus the configured script inside
			// single quotes.
			monitorCommand = sshWrapperScript + " ssh admin@"
					+ eslInfo.getIPAddress() + " '" + baseDir
					+ scriptLocationFromConfig + "'";
			// Also seconds to milliseconds: the default 300 becomes 300,000.
			monitorTimeout = prefs.getInt("hwMonitorTimeout", 300) * 1000;

			validateScript(baseDir, scriptLocationFromConfig);

			log.fine(LOG_PREFIX + "monitorCommand: " + monitorCommand);
			log.fine(LOG_PREFIX + "monitorTimeout: " + monitorTimeout);

			if (wakeUpnterval <= 0) {
				log.fine(LOG_PREFIX
						+ "script interval is defined to zero or less, the monitor will be turned off.");
				monitorInterval = 0;
			} else {
				monitorInterval = wakeUpnterval;
				log.fine(LOG_PREFIX + "script interval set to: "
						+ wakeUpnterval + "s");
			}

			// create the last run property
			lastRunProperty = new HardwareMonitorLastRunProperty(info);
			// Registering the property under its name makes the last run time part of this
			// service's property map.
			propertyMap.put(HardwareMonitorLastRunProperty.PROPERTY_NAME,
					lastRunProperty);
		} catch (Exception e) {
			// Any failure is logged and swallowed, leaving fields not yet assigned at their
			// defaults, e.g. isScriptExist stays false.
			MCException.logException(e);
		}
	}

	/**
	 * Method that will take action on a periodic basis.
	 */
	public synchronized void monitor() throws Exception {

		log.fine(LOG_PREFIX + "In monitor()");

		// Without the script the state becomes STOPPED, no event is published and the last-monitor
		// time is not updated.
		if (!isScriptExist) {
			log.fine(LOG_PREFIX + "script not exist.");
			info.setState(ExternalServiceState.STOPPED);
			info
					.setExtendedStatusDescription(
							getDescription(ExternalServiceState.STOPPED));
			return;
		}

		info.setLastMonitor(System.currentTimeMillis());

		// monitor hardware
		try {
			log.fine(LOG_PREFIX + "invoking script...");
			CommandResults cr = executeMonitorCommand();

			// Each failure branch sets the extended status before publishFailEvent, because the
			// event copies that text into its extendedStatus attribute.
			if (cr == null) {
				log.warning(LOG_PREFIX + "cr result is null.");
				info.setState(ExternalServiceState.NOTAVAILABLE);
				info
						.setExtendedStatusDescription(
								getDescription(ExternalServiceState.NOTAVAILABLE));
				publishFailEvent();
				return;
			} else if (cr.getRc() == 0) {
				// success
				log.fine(LOG_PREFIX + "cr returns 0");
				info.setState(ExternalServiceState.RUNNING);
				info.setExtendedStatusDescription(
						getDescription(ExternalServiceState.RUNNING));
				// Only a zero return code stamps the last-run property, with the current time
				// formatted for display.
				lastRunProperty.setValue(MCDateFormats
						.formatForDisplay(Calendar.getInstance().getTime()));
			} else {
				// error
				log.warning(LOG_PREFIX + "cr returns: " + cr.getRc());
				log.warning(LOG_PREFIX + "cr stdout: " + cr.getStdout());
				log.warning(LOG_PREFIX + "cr stderr: " + cr.getStderr());

				info.setState(ExternalServiceState.STOPPED);
				info
						.setExtendedStatusDescription(
								getDescription(ExternalServiceState.STOPPED));
				publishFailEvent();
			}
		} catch (Exception e) {
			// An exception publishes the event but leaves the state and status text as they were
			// before this run.
			log
					.warning(LOG_PREFIX
							+ "Caught exception monitoring hardware, possibly missing script at location: "
							+ monitorCommand);
			MCException.logException(e);
			publishFailEvent();
		}

		log.fine(LOG_PREFIX + " Exit monitor()");
	}

	/**
	 * Check the script is defined and/or exist.
	 */
	protected void validateScript(String basePath, String command) {
		String commandOnly = null;
		if ((command != null) && (command.length() > 0)) {
			// The first string before a space is the actual script.
			int pos = command.indexOf(" ");
			// Uses the text before the first space as the script path, e.g. "bin/check_switches.rb
			// -v" gives "bin/check_switches.rb"; a leading space (pos 0) keeps the whole string.
			if (pos > 0) {
				commandOnly = command.substring(0, pos);
			} else {
				commandOnly = command;
			}

			// Checks the local file system, not the remote host the command runs on.
			File checkFile = new File(basePath + commandOnly);
			if (!checkFile.exists()) {
				log.warning(LOG_PREFIX + "script is defined but it is missing.");
				this.isScriptExist = false;
			} else {
				log.fine(LOG_PREFIX + "found script.");
				this.isScriptExist = true;
			}
		} else {
			log.warning(LOG_PREFIX + "No HW monitor script is defined.");
			this.isScriptExist = false;
		}

		log.fine(LOG_PREFIX + "Exit publishFailEvent()");
	}

	/**
	 * Method to publish the failure event to the asn event tracking service.
	 */
	protected void publishFailEvent() {

		log.fine(LOG_PREFIX + "In publishFailEvent()");

		if (!running)
			return;

		try {
			log.warning(LOG_PREFIX
					+ "publishing event code 52001");
			
			long now = System.currentTimeMillis();
			// Rate limit: with a publish at time T, a failure at T + 1,800,000 ms is suppressed
			// and one after T + 3,600,000 ms is published; lastFailEventPublishTime starts at 0,
			// so the first failure passes.
			if (now > (lastFailEventPublishTime + eventPublishInterval)) {
				XMLEventData eventData =
					new XMLEventData(new XMLEventData.Entry[0]);
				eventData.setAttribute(
						"locationName",
						info.getExternalServiceLocationInfo().getName());
				eventData.setAttribute(
						"hostname",
						info.getExternalServiceLocationInfo().getHostname());
				eventData.setAttribute(
						"ip", info.getExternalServiceLocationInfo()
								.getIPAddress());
				eventData.setAttribute(
						"nodeId", info.getExternalServiceLocationInfo()
								.getNodeId());
				// Directly set "extendedStatus" attribute of the XML event
				// by the extended status description when the HW script returns errors
				eventData.setAttribute("extendedStatus",
									   info.getExtendedStatusDescription());
				try {
					eventService.publish(
							new Event(	this,
										EventCodeConstants.HW_SW_SCAN_ERROR,
										evtSrc,
										eventData));
					// Updated only after a successful publish, so a failed publish is retried on
					// the next failure rather than starting a new hour.
					lastFailEventPublishTime = now;
					log.warning(LOG_PREFIX
							+ "published event code 52001");
				} catch (Exception e) {
					MCException.logException(e);
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		}

		log.fine(LOG_PREFIX + "Exit publishFailEvent()");
	}
}
