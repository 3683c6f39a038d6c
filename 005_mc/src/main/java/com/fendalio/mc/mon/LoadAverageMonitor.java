/*
 * Samples a host's load average on a timer and stores it as the service's extended status. The
 * constructor builds a shell command once. For a local location it reads /proc/loadavg directly;
 * for a remote one it runs it through a wrapper script over ssh. Each monitor() call runs that
 * command through the inherited executeMonitorCommand and matches its output against the compiled
 * pattern. The result is state 2 with the one-minute figure, or state 3 with its stock
 * description.
 */
package com.fendalio.mc.mon;

import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoadAverageMonitor extends ExternalService implements MonitorServiceCompareBases {
    public static final String SERVICE_NAME = "Load Average";

    private String sshWrapperScript;
    private Pattern pattern;

    public LoadAverageMonitor(ExternalServiceLocationInfo eslInfo) {
        super(eslInfo, SERVICE_NAME, false, false, false, false, false, LOADAVG_MON_BASE);

        try {
            String baseDir = MCSVar.getBaseDir();

            Preferences p = Preferences.systemRoot().node("com/fendalio/mc/mon");
            // The preference is in seconds and is stored in milliseconds, so the default 60 gives
            // 60000.
            monitorInterval = 1000 * p.getLong("loadAverageInterval",60);

            if(eslInfo.getLocal()) {
                monitorCommand = "cat /proc/loadavg";
            } else {
                // The wrapper path is the preference value joined to the base directory by plain
                // string concatenation.
                sshWrapperScript = baseDir + p.get("sshWrapperScript","lib/mcs_ssh_wrapper");
                monitorCommand = sshWrapperScript+" ssh admin@"+eslInfo.getIPAddress()+" 'cat /proc/loadavg'";
            }
            log.finer("monitorCommand: "+monitorCommand);

            // Matches three decimal numbers separated by single whitespace characters; for output
            // such as "0.52 0.58 0.59 1/389 12345" the groups are 0.52, 0.58 and 0.59.
            pattern = Pattern.compile("(\\d+\\.\\d+)\\s(\\d+\\.\\d+)\\s(\\d+\\.\\d+)");
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Synchronized so that overlapping calls cannot interleave their writes to the shared info
     * object.
     */
    public synchronized void monitor() throws Exception {
        info.setLastMonitor(System.currentTimeMillis());

        CommandResults cr = executeMonitorCommand();
        // Check for nulls in case we couldn't get a connection to target node
        try {
            // cr==null is tested first so the later calls never run on null; a nonzero exit code
            // or "ERROR" at an index above 0 also gives state 3.
            if (cr==null || cr.getRc()!=0 || cr.getStdout().indexOf("ERROR")>0) {
                // treat any error parsing rc as fail
                info.setState(3);
                info.setExtendedStatusDescription(getDescription(3));
            } else {
                log.finer("STDOUT: "+cr.getStdout());

                Matcher m = pattern.matcher(cr.getStdout());

                if(m.find()){
                    // first group is the one-minute load average
                    info.setExtendedStatusDescription(m.group(1));
                    info.setState(2);
                } else {
                    info.setState(3);
                    info.setExtendedStatusDescription(getDescription(3));
                }
            }
        } catch(Exception e) {
            // Exceptions are only logged, and whatever state was last set remains.
            log.fine("Error monitoring load average");
            MCException.logException(e);
        }
    }
}
