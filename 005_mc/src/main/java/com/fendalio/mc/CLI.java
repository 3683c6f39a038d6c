package com.fendalio.mc;

import com.fendalio.asn.Node;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.mon.SlashProcUtils;
import com.fendalio.mc.util.MCServerPreferencesFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starts and stops the management server.
 * <p>
 * {@code --start} reads the server's preferences (MCServerPreferencesFactory, unless the JVM
 * names another factory), starts the node with every service of the server and runs until
 * {@code --stop}. {@code --stop} stops the node of this JVM, or sends the JVM that runs
 * {@code com.fendalio.mc.CLI --start} the signal that runs its stop.
 */
public class CLI
{
	private static final Logger log = Logger.getLogger(CLI.class.getName());

	/** The services, in the order they start; a service's start may look up the ones before it. */
	public static final String[] SERVICES = {
		"com.fendalio.mc.prefs.MCSPreferencesService",
		"com.fendalio.mc.datatap.MCDataTapService",
		"com.fendalio.mc.message.MessageEventService",
		"com.fendalio.mc.event.EventService",
		"com.fendalio.mc.dpn.DPNProxyService",
		"com.fendalio.mc.cm.ClusterManagerService",
		"com.fendalio.mc.lm.LicenseManagerService",
		"com.fendalio.mc.mcsm.MCSManagerService",
		"com.fendalio.mc.um.UserManagerService",
		"com.fendalio.mc.ldap.LdapManagerService",
		"com.fendalio.mc.st.SessionTicketService",
		"com.fendalio.mc.sch.ScheduleService",
		"com.fendalio.mc.cr.ClientRegistryService",
		"com.fendalio.mc.wo.WorkOrderSchedulingService",
		"com.fendalio.mc.burm.BackupRestoreManagerService",
		"com.fendalio.mc.repl.ReplicationService",
		"com.fendalio.mc.ras.McEbmsService",
		"com.fendalio.mc.vmware.VmwareService",
		"com.fendalio.mc.datadomain.DataDomainService",
		"com.fendalio.mc.pdm.ProxyDeploymentManagerService",
		"com.fendalio.mc.mon.MonitorService",
		"com.fendalio.mc.rpt.ReportService",
		"com.fendalio.mc.jms.push.JmsPushService",
	};

	private static Node node;

	public static void main(String[] args)
	{
		// No argument counts as an unknown command and prints the usage.
		String cmd = args.length > 0 ? args[0] : "";
		try {
			if ("--start".equals(cmd)) {
				start();
				synchronized (CLI.class) {
					// The loop guards against spurious wakeups; wait releases CLI.class so
					// stopNode can take it.
					while (node != null)
						CLI.class.wait();
				}
				// The services leave threads behind (RMI, timers); the server ends with its node.
				System.exit(0);
			} else if ("--stop".equals(cmd)) {
				stop();
			} else {
				System.err.println("usage: com.fendalio.mc.CLI --start | --stop");
			}
		} catch (Exception e) {
			log.log(Level.SEVERE, "CLI " + cmd + " failed", e);
		}
	}

	/**
	 * Starts the node and its services; the node stops when the JVM ends.
	 */
	public static synchronized void start() throws Exception
	{
		// Set before anything uses Preferences: the JVM picks the factory once, on first use, and
		// keeps it.
		if (System.getProperty("java.util.prefs.PreferencesFactory") == null)
			System.setProperty("java.util.prefs.PreferencesFactory", MCServerPreferencesFactory.class.getName());
		Node n = new Node();
		n.start(SERVICES);
		// Assigned only after n.start succeeds; if start throws, no hook is added and main logs
		// the failure.
		node = n;
		// A kill runs this hook, which is how --stop from another JVM stops this one; System.exit
		// in main runs it too and then finds node already null.
		Runtime.getRuntime().addShutdownHook(new Thread("CLI-stop") {
			public void run() {
				stopNode();
			}
		});
		log.info("Management server started.");
	}

	/**
	 * @return false if no node runs in this JVM
	 */
	private static synchronized boolean stopNode()
	{
		// True only for the first caller, so the hook after a normal stop does nothing.
		if (node == null)
			return false;
		try {
			node.stop();
		} catch (Exception e) {
			log.log(Level.WARNING, "Cannot stop the node", e);
		}
		node = null;
		// Allowed because this static synchronized method holds CLI.class; wakes the wait in main.
		CLI.class.notifyAll();
		log.info("Management server stopped.");
		return true;
	}

	/**
	 * Stops the node of this JVM, or signals the JVM that runs the server.
	 */
	public static void stop()
	{
		if (stopNode())
			return;
		// Read /proc now: the monitor's first scan may not have run yet, and its thread would keep
		// this JVM alive.
		SlashProcUtils procs = SlashProcUtils.getInstance();
		procs.readProcDir();
		procs.stop();
		// Every java process started with exactly that text is signalled; the --stop process
		// itself does not match.
		for (SlashProcUtils.ProcInfo p : procs.findProcessByName("java"))
			if (p.getCommandLine().contains("com.fendalio.mc.CLI --start"))
				try {
					// A plain kill sends SIGTERM, which runs the target's shutdown hook.
					new ExecuteCommand(CLI.class.getName()).exec("kill " + p.getPid());
				} catch (Exception e) {
					log.log(Level.WARNING, "Cannot signal process " + p.getPid(), e);
				}
	}
}
