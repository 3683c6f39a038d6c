package com.fendalio.mc.mon;

import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.text.DecimalFormat;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Monitor class for the disk space available for web restore feature, taken
 * from the /data01 partition.
 */
public class DiskSpaceMonitor extends ExternalService implements
		MonitorServiceCompareBases {
	public static final String SERVICE_NAME = "Web Restore Disk Space Available";

	private String sshWrapperScript;
	private Pattern pattern;

	public DiskSpaceMonitor(ExternalServiceLocationInfo eslInfo) {
		/*
		 * initialize this class with the following operating parameters: no
		 * start, no stop, no restart, no suspend, no resume
		 */
		super(eslInfo, SERVICE_NAME, false, false, false, false, false, 1006);

		try {
			String baseDir = MCSVar.getBaseDir();
			Preferences prefs = Preferences.systemRoot().node(
					"com/fendalio/mc/mon");

			// use the config or the default:
			monitorInterval = prefs.getLong("diskSpaceInterval", 300) * 1000;

			// A local location runs df directly; a remote one runs it through the ssh wrapper as
			// admin, with df quoted for the remote shell.
			if (eslInfo.getLocal()) {
				monitorCommand = "df";
			} else {
				sshWrapperScript = baseDir
						+ prefs.get("sshWrapperScript", "lib/mcs_ssh_wrapper");
				monitorCommand = sshWrapperScript + " ssh admin@"
						+ eslInfo.getIPAddress() + " 'df'";
			}

			/*
			 * this pattern scrapes a line of the df output for the /data01
			 * partition and captures its available space (the Avail column)
			 */
			pattern = Pattern
					.compile("\\S+\\s+\\d+\\s+\\d+\\s+(\\d+)\\s+\\d+%\\s+/data01");

			log.finer("monitorCommand: " + monitorCommand);
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	public synchronized void monitor() throws Exception {
		// set the monitor time for the service
		info.setLastMonitor(System.currentTimeMillis());
		CommandResults cr = executeMonitorCommand();
		try {
			if (cr == null) {
				info.setState(3);
				info.setExtendedStatusDescription(getDescription(3));
				return;
			}

			// A nonzero return code sets state 4 but keeps the state 3 description text.
			if (cr.getRc() != 0) {
				info.setExtendedStatusDescription(getDescription(3));
				info.setState(4);
				return;
			}

			log.finer("STDOUT: " + cr.getStdout());

			String diskSpace = parseDiskSpace(cr.getStdout());

			if (diskSpace != null) {
				DecimalFormat df = new DecimalFormat("#,##0");
				// The captured digits are reformatted with thousands separators, e.g. 1234567
				// becomes "1,234,567K".
				Double d = new Double(diskSpace);
				info.setExtendedStatusDescription(df.format(d) + "K");
				info.setState(2);
			} else {
				info.setState(3);
				info.setExtendedStatusDescription(getDescription(3));
			}
		} catch (Exception e) {
			log.fine("Error monitoring available web restore disk space");
			MCException.logException(e);
		}
	}

	// parse out the available disk space from the output from df command
	private String parseDiskSpace(String output) {
		String[] lines = output.split("\n");
		for (int i = 0; i < lines.length; i++) {
			Matcher m = pattern.matcher(lines[i]);
			// matches() needs the whole line to fit, so the first line mounted exactly at /data01
			// wins and a null result means the partition was not found.
			if (m.matches()) {
				return m.group(1);
			}
		}
		return null;
	}
}
