package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.prefs.Preferences;

/**
 * Base monitor for sysV-style init daemons. The daemon state is determined
 * from /proc and chkconfig, and service is used to start and stop them.
 */
public abstract class DaemonMonitor extends ExternalService implements
		MonitorServiceCompareBases {
	protected String daemonName = null;
	protected PIDProperty pidProperty = null;
	protected String rootCmdBase = null;

	/* used to keep track of failure events that are published */
	private TreeMap<Integer, Long> lastFailEventPublishTimes = new TreeMap<Integer, Long>();

	/**
	 * minimum time between two publishes of the same event code
	 */
	protected long eventPublishInterval = 1000 * 60 * 60;

	private int startEventCode;
	private int stopEventCode;
	private int restartEventCode;

	protected DaemonMonitor(ExternalServiceLocationInfo eslInfo, String name,
			boolean startAllowed, boolean stopAllowed, boolean restartAllowed,
			boolean suspendAllowed, boolean resumeAllowed, int compareVal,
			String daemonName, int startEventCode, int stopEventCode,
			int restartEventCode) {
		super(eslInfo, name, startAllowed, stopAllowed, restartAllowed,
				suspendAllowed, resumeAllowed, compareVal);
		this.daemonName = daemonName;
		this.startEventCode = startEventCode;
		this.stopEventCode = stopEventCode;
		this.restartEventCode = restartEventCode;

		// there is only a few custom value for each monitor, these
		// go into a property map
		try {
			// Any failure here is only logged, so rootCmdBase or pidProperty can stay null and
			// later start, stop, restart or monitor calls would then fail on them.
			pidProperty = new PIDProperty(info);
			propertyMap.put("Process ID:", pidProperty);

			Preferences prefs = Preferences.systemRoot().node(
					"com/fendalio/mc/mon");
			String baseDir = MCSVar.getBaseDir();
			String sshWrapperScript = baseDir
					+ prefs.get("sshWrapperScript", "lib/mcs_ssh_wrapper");
			// The command prefix ends in a space so the remote command can be appended directly;
			// it runs as root on the location's IP address through the ssh wrapper script.
			rootCmdBase = sshWrapperScript + " ssh root@"
					+ eslInfo.getIPAddress() + " ";
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	public synchronized void monitor() throws Exception {
		// set the monitor time for the service
		info.setLastMonitor(System.currentTimeMillis());

		try {
			// the process lookup only works if the platform has a /proc
			// file system
			if (slashProcUtils.isValid()) {
				// get all processes with the daemon's name, if there are none
				// it's not running
				Collection<SlashProcUtils.ProcInfo> c = slashProcUtils
						.findProcessByName(daemonName);
				// Only the first matching process supplies the PID; with several processes of the
				// same name, which PID is shown depends on the collection's iteration order.
				if (c != null && c.size() > 0) {
					info.setState(2);
					info.setExtendedStatusDescription(getDescription(2));
					// We need the PID of the process
					for (Iterator<SlashProcUtils.ProcInfo> i = c.iterator(); i.hasNext();) {
						SlashProcUtils.ProcInfo procInfo = i.next();
						pidProperty.setValue(procInfo.getPid());
						break;// only get the first PID
					}
				} else {
					/*
					 * in order to make a proper determination of whether the
					 * daemon is STOPPED, DISABLED or NOT INSTALLED, we need to
					 * know whether it is installed and whether it is disabled.
					 * CheckconfigState participates in making that
					 * determination.
					 */
					CheckconfigState checkconfigState = getChkconfigState();

					// ENABLED and UNKNOWN both fall through to state 1, so only a definite
					// chkconfig answer yields DISABLED (5) or NOT INSTALLED (6).
					if (checkconfigState.equals(CheckconfigState.DISABLED)) {
						info.setState(5);
						info.setExtendedStatusDescription(getDescription(5));
					} else if (checkconfigState
							.equals(CheckconfigState.NOTINSTALLED)) {
						info.setState(6);
						info.setExtendedStatusDescription(getDescription(6));
					} else {
						info.setState(1);
						info.setExtendedStatusDescription(getDescription(1));
					}
					// We need to clear the PID property since the process isnt
					// running
					pidProperty.reset();
				}
			} else {
				info.setState(3);
				info.setExtendedStatusDescription(getDescription(3));
				// We need to clear the PID property
				// since the process can't be looked up
				pidProperty.reset();
			}
		} catch (Exception e) {
			log.fine("Error monitoring " + daemonName);
			MCException.logException(e);
			info.setState(4);
			info.setExtendedStatusDescription(getDescription(4));
			// We need to clear the PID property
			// since the process state is unknown
			pidProperty.reset();
		}
	}

	@Override
	public String start(LoginPrincipal user) throws ServiceException {
		String reply = null;
		String cmd = rootCmdBase + "/sbin/service " + daemonName + " start";
		ExecuteCommand ec = new ExecuteCommand(getClass().getName());

		CommandResults cr = null;
		try {
			cr = ec.exec(cmd);

			log.fine("RC: " + cr.getRc() + " STDOUT: " + cr.getStdout());
			// Success is judged only by the return code of the service command; on failure the
			// stdout is searched for "Permission denied" to pick the reply.
			if (cr.getRc() == 0) {
				try {
					XMLEventData eData = new XMLEventData(
							new XMLEventData.Entry[] {});

					Event ev = new Event(this, startEventCode, evtSrc, eData,
							user);
					eventService.publish(ev);
				} catch (Exception e) {
					MCException.logException(e);
				}

				// to have the monitor status quickly:
				slashProcUtils.readProcDir();
				monitor();

				reply = "Started " + daemonName;
			} else {
				if (cr.getStdout().indexOf("Permission denied") >= 0)
					reply = "Permission denied";
				else {
					reply = "Failed to start " + daemonName;
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		// Null when the command itself throws, since the exception is logged and not rethrown.
		return reply;
	}

	@Override
	public String stop(LoginPrincipal user) throws ServiceException {
		String reply = null;

		String cmd = rootCmdBase + "/sbin/service " + daemonName + " stop";
		ExecuteCommand ec = new ExecuteCommand(getClass().getName());

		CommandResults cr = null;
		try {
			cr = ec.exec(cmd);
			log.fine("RC: " + cr.getRc() + " STDOUT: " + cr.getStdout());
			if (cr.getRc() == 0) {
				try {
					XMLEventData eData = new XMLEventData(
							new XMLEventData.Entry[] {});

					Event ev = new Event(this, stopEventCode, evtSrc, eData,
							user);
					eventService.publish(ev);
				} catch (Exception e) {
					MCException.logException(e);
				}

				// to have the monitor status quickly:
				slashProcUtils.readProcDir();
				monitor();

				reply = "Stopped " + daemonName;
			} else {
				if (cr.getStdout().indexOf("Permission denied") >= 0)
					reply = "Permission denied";
				else {
					reply = "Failed to stop " + daemonName;
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		return reply;
	}

	@Override
	public String restart(LoginPrincipal user) throws ServiceException {
		String reply = null;
		String cmd = rootCmdBase + "/sbin/service " + daemonName + " restart";
		ExecuteCommand ec = new ExecuteCommand(getClass().getName());

		CommandResults cr = null;
		try {
			cr = ec.exec(cmd);

			log.fine("RC: " + cr.getRc() + " STDOUT: " + cr.getStdout());
			if (cr.getRc() == 0) {
				try {
					XMLEventData eData = new XMLEventData(
							new XMLEventData.Entry[] {});

					Event ev = new Event(this, restartEventCode, evtSrc,
							eData, user);
					eventService.publish(ev);
				} catch (Exception e) {
					MCException.logException(e);
				}

				// to have the monitor status quickly:
				slashProcUtils.readProcDir();
				monitor();

				reply = "Restarted " + daemonName;
			} else {
				if (cr.getStdout().indexOf("Permission denied") >= 0)
					reply = "Permission denied";
				else {
					reply = "Failed to restart " + daemonName;
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		return reply;
	}

	@Override
	public void update() throws ServiceException {
		// if this service is being updated, we need to resync with /proc
		slashProcUtils.readProcDir();
		super.update();
	}

	/**
	 * Runs chkconfig locally, not through rootCmdBase, so it reflects the init configuration of
	 * the host this code runs on.
	 */
	protected CheckconfigState getChkconfigState() {
		try {
			ExecuteCommand ec = new ExecuteCommand(getClass().getName());
			CommandResults cr = ec.exec("/sbin/chkconfig --list " + daemonName);

			if (cr != null) {

				// the state is taken from runlevel 3 of the chkconfig output
				if (cr.getStdout() != null && cr.getStdout().indexOf("3:on") >= 0) {
					return CheckconfigState.ENABLED;
				} else if (cr.getStdout() != null && cr.getStdout().indexOf("3:off") >= 0) {
					return CheckconfigState.DISABLED;
				} else if (cr.getStderr() != null && cr.getStderr().indexOf(
						"error reading information on service") >= 0) {
					return CheckconfigState.NOTINSTALLED;
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		}

		return CheckconfigState.UNKNOWN;
	}

	/**
	 * Publishes the event unless one with the same code was published within
	 * eventPublishInterval.
	 * 
	 * @param code
	 *            the event code to publish
	 */
	protected void publishEvent(int code, XMLEventData eventData) {

		// Events are dropped entirely while the monitor is not running, and no publish time is
		// recorded for them.
		if (!running) {
			return;
		}

		try {

			long now = System.currentTimeMillis();
			long lastFailEventPublishTime = 0;
			// get the time of the last failure event publish
			if (lastFailEventPublishTimes.containsKey(code)) {
				lastFailEventPublishTime = lastFailEventPublishTimes.get(code);
			}

			// how long its been between last fail publish and now:
			// is the threshold.
			if (now > (lastFailEventPublishTime + eventPublishInterval)) {
				/*
				 * add some standard ones, since these event data structs are
				 * per event this wont effect other events
				 */
				eventData.setAttribute("locationName", info
						.getExternalServiceLocationInfo().getName());
				eventData.setAttribute("hostname", info
						.getExternalServiceLocationInfo().getHostname());
				eventData.setAttribute("ip", info
						.getExternalServiceLocationInfo().getIPAddress());
				eventData.setAttribute("nodeId", info
						.getExternalServiceLocationInfo().getNodeId());
				eventData.setAttribute("extendedStatus", info
						.getExtendedStatusDescription());

				try {
					eventService.publish(new Event(this, code, evtSrc,
							eventData));

					// if we didn't get an exception, record the publish time
					lastFailEventPublishTimes.put(code, now);
				} catch (Exception e) {
					MCException.logException(e);
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * Convenience form with an empty event data set, to which publishEvent adds the standard
	 * location attributes.
	 */
	protected void publishEvent(int code) {
		publishEvent(code, new XMLEventData(new XMLEventData.Entry[] {}));
	}

	/**
	 * enum for the chkconfig state of a daemon
	 */
	public enum CheckconfigState {
		ENABLED("Enabled"), DISABLED("Disabled"), NOTINSTALLED("Not Installed"), UNKNOWN(
				"Unknown");

		private String displayName;

		private CheckconfigState(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}

}
