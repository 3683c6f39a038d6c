/*
 * Runs a flush as an external command and tracks its outcome, with subclasses supplying name,
 * setup, targets and finish. flush runs avtarCmd with built options, reads the backup number from
 * stderr and confirms it with a second snapups query; flushLocal instead writes a gzip tar into
 * the local flush directory after pruning old archives. init reads preferences and may schedule
 * this task on a Timer whose run asks dpnService to flush. The current command and the flushing
 * flag are shared under flushMutex, and stop ends each path, releasing waiters on waitMutex.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.kc.Commons;
import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.Prefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Extends TimerTask so init can schedule the instance itself on flushTimer.
 */
public abstract class FlushingStrategy	extends TimerTask
{
	// Flush- and data store-related parameter access
	//
	protected String rootDir;
	/**
	 * When false, createTimestamp writes no flush.timestamp file and returns false.
	 */
	protected boolean createTimestamp;

	private static String FLUSH_FILE = "flush.timestamp";

	private Command command = null;

	/**
	 * flushMutex guards flushing and command; waitMutex is only used to wait for and signal the
	 * end of a flush.
	 */
	private Object flushMutex = new Object();
	private Object waitMutex = new Object();
	private Logger logger = Logger.getLogger(getClass().getName());

	private String _label = null;
	private String _timestamp = null;

	private DateFormat df = new SimpleDateFormat("yyyyMMdd.HHmmss");
	private boolean flushSuccess;
	private boolean flushing = false;

	private String flushPath = null;
	private String cacheFlag = null;
	private String senddataFlag = null;
	private String flushLogfile = null;
	private PasswordCache rootPassword = null;
	private long flushWaitMillis;

	private String localFlushFilebase;
	private String localFlushDir;
	private String localFlushFile;
	private int localFlushRetentionCount;

	// Flush scheduling & timing stuff
	private boolean timerRunning = true;
	private long scheduledExecutionTime = 0;
	private long nextScheduledTime = 0;
	private long interval = 0;
	private Timer flushTimer = null;
	
	private AvtarCmd avtarCmd;

	/**
	 * Null when built with the two-argument constructor, in which case timer runs do nothing.
	 */
	private DPNProxyService dpnService = null;
	
	public FlushingStrategy(DPNProxyService dpnService, AvtarCmd avtarCmd, 
			boolean createTimestamp) throws Exception
	{
		this.dpnService = dpnService;
		Prefs.setRoot("com/fendalio/mc/dpn");
		rootPassword = RootPasswordCache.getInstance();
		init(avtarCmd, createTimestamp);
	}

	public FlushingStrategy(AvtarCmd avtarCmd, boolean createTimestamp) throws Exception
	{
		Prefs.setRoot("com/fendalio/mc/dpn");
		rootPassword = RootPasswordCache.getInstance();
		init(avtarCmd, createTimestamp);
	}

	/**
	 * Subclass hooks, called by flush and flushLocal in the order setup, addTargets, finish; a
	 * false from setup ends the flush before any command runs.
	 */
	public abstract String getName();

	public abstract boolean setup();

	public abstract void addTargets(Vector<String> targets);

	public abstract boolean finish(boolean success);

	/**
	 * Timer callback: does nothing once cancelled or when scheduling is off, otherwise delegates
	 * to dpnService with an empty label and logs any exception.
	 */
	public void run()
	{
		if (!timerRunning) {
			return;
		}

		scheduledExecutionTime = System.currentTimeMillis();
		nextScheduledTime += interval;

		try {
			if ( dpnService != null ){
				dpnService.flush("");
			}
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}
	}

	/**
	 * Stops future timer runs and the Timer thread; always returns false.
	 */
	public boolean cancel()
	{
		timerRunning = false;
		if (flushTimer != null) {
			flushTimer.cancel();
			flushTimer = null;
		}
		return false;
	}

	public long getInterval()
	{
		return interval;
	}

	public long scheduledExecutionTime()
	{
		return scheduledExecutionTime;
	}

	public long getNextScheduledTime()
	{
		return nextScheduledTime;
	}

	/**
	 * Order is timestamp file, setup, keystore copy, command with subclass targets, then reading
	 * the backup number from stderr. stop runs before finish so waiters are released even if
	 * finish fails. Returns true only if the command, label parsing and finish all succeed and
	 * validate finds the label.
	 */
	public final boolean flush(String label, Date flushTimestamp) 
	{
		createTimestamp(flushTimestamp);

		if (!setup()) {
			logger.warning(getName() + " failed setup.");
			stop();
			return false;
		}
		logger.info(getName() + " successfully completed setup.");

		if( !Commons.copyKeystoreFileToPrefs()){
			logger.warning(getName() + " failed to copy fendalio_keystore file to prefs.");
			stop();
			return false;			
		}
		Vector<String> avtar_opts = buildFlushCommand(label);
		addTargets(avtar_opts);

		flushSuccess = runCommand(avtar_opts, avtarCmd, false);
		logResults();
		if (flushSuccess){
			flushSuccess = saveFlushLabel();
		}
		stop();
		logger.info(getName() + " status=" + flushSuccess);
		if (!finish(flushSuccess)) {
			logger.warning(getName() + " failed finish.");
			return false;
		}
		if (!flushSuccess) {
			return false;
		}

		logger.info(getName() + " successfully completed finish.");
		return validate(label);
	}
	
	/**
	 * Flushes into a local tar archive instead of running avtar.
	 * @param flushTimestamp time written to the flush timestamp file
	 * @return path of the created archive, or null on failure
	 */
	
	public final String flushLocal( Date flushTimestamp ){
				
		createTimestamp(flushTimestamp);
		
		if (!setup()) {
			logger.warning(getName() + " failed setup.");
			stop();
			return null;
		}
		logger.info(getName() + " successfully completed setup.");
		
		if( !Commons.copyKeystoreFileToPrefs()){
			logger.warning(getName() + " failed to copy fendalio_keystore file to prefs.");
			stop();
			return null;
		}
		
		Vector<String> tarCmd = buildLocalFlushCommand();
		logger.info(DPNUtils.cmdWithoutPassword(tarCmd));
		
		// Pruning comes before the tar so that, counting the new archive, at most
		// localFlushRetentionCount archives remain.
		deleteOldLocalFlushes();
		flushSuccess = runCommand(tarCmd);		
		logResults();
		stop();
		logger.info(getName() + " status=" + flushSuccess);
		
		if (!finish(flushSuccess)) {
			logger.warning(getName() + " failed finish.");
			return null;
		}				
		if (!flushSuccess) {
			return null;
		}
		logger.info(getName() + " successfully completed finish.");
		return localFlushFile;
	}	

	/**
	 * Lists backups with --snapups and checks the third output line. With no label, the number
	 * saved by saveFlushLabel goes in --labelnum and is compared with index 3 of that line split
	 * on whitespace; otherwise --label is used and index 4 compared. Example: label null and
	 * _label "17" match when index 3 is "17".
	 */
	public final boolean validate(String label)
	{
		Vector<String> avtar_opts = new Vector<String>();
		avtar_opts.add("--snapups");
		if (flushPath.length() > 0) {
			avtar_opts.add("--path=" + flushPath);
		}
		boolean matches = false;
		int labelColumn;
		if (label == null || label.length() == 0) {
			label = this._label;
			labelColumn = 3;
			avtar_opts.add("--labelnum=" + label);
		}
		else {
			labelColumn = 4;
			avtar_opts.add("--label=" + label);
		}
		// the third line of the snapups output holds the backup, with its label in column labelColumn
		if(runCommand(avtar_opts,avtarCmd,true )) {
			String results = command.results();
			if (results != null){
				String[] lines = results.split("\n");
				// Needs at least three output lines and enough columns, otherwise there is no
				// match.
				if (lines.length > 2) {
					String[] columns = lines[2].split("\\s+");
					if (columns.length > labelColumn && label.equals(columns[labelColumn])) {
						matches = true;
					}
				}
			}
		}
		stop();
		return matches;
	}	

	public boolean isFlushRunning()
	{
		synchronized(flushMutex) {
			return flushing;
		}
	}

	/**
	 * If no flush is marked running, sets flushing to setFlushing and returns false at once, so a
	 * caller can claim the flush. Otherwise waits until stop notifies or flushWaitMillis passes,
	 * then clears flushing and returns the last flushSuccess.
	 */
	public boolean waitForFlushComplete(boolean setFlushing)
	{
		synchronized(flushMutex) {
			if (!flushing) {
				logger.fine("No flush running");
				flushing = setFlushing;
				return false;
			}
		}
		logger.fine("Flush already running.  Waiting for running flush to complete.");
		synchronized(waitMutex) {
			try {
				waitMutex.wait(flushWaitMillis);
			}
			catch (InterruptedException ex) {
				logger.fine("Wait interrupted.");
			}
		}
		synchronized(flushMutex) {
			flushing = false;
		}
		logger.fine("Running flush completed.");
		return flushSuccess;
	}

	/**
	 * Clears flushing, stops and drops the running command, and wakes every thread in
	 * waitForFlushComplete; ends each flush path and validate.
	 */
	public void stop()
	{
		synchronized (flushMutex) {
			flushing = false;
			if (command != null) {
				command.stop();
				command = null;
			}
			synchronized(waitMutex) {
				waitMutex.notifyAll();
			}
		}
	}

	public String getLabel()
	{
		return _label;
	}

	/**
	 * Uses the value from the last createTimestamp, or reads flush.timestamp from rootDir once and
	 * caches it, including a "None" result.
	 */
	public String getTimestamp()
	{
		if (_timestamp == null) {
			_timestamp = readTimestampFile(rootDir);
		}
		return _timestamp;
	}

	/**
	 * Reads the first line of flush.timestamp in flushDir, adding a trailing separator if needed;
	 * any failure, such as a missing file, yields "None", and an empty file yields null.
	 */
	public static String readTimestampFile(String flushDir)
	{
		String timestamp = null;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			if (!flushDir.endsWith(File.separator)) {
				flushDir = flushDir + File.separator;
			}
			Logger.getLogger("com.fendalio.mc.dpn.FlushingStrategy").fine("file = " + flushDir + FLUSH_FILE);
			fr = new FileReader(flushDir + FLUSH_FILE);
			br = new BufferedReader(fr);
			timestamp = br.readLine();
			fr.close();
		}
		catch (Exception ex) {
			timestamp = "None";
		}
		finally {
			IOUtils.closeQuietly(br);
			IOUtils.closeQuietly(fr);
		}
		return timestamp;
	}

	/**
	 * A missing or empty flush_dir throws. flushWaitMillis defaults to 60 minutes, 3,600,000 ms.
	 * An interval of zero or less disables the timer, exactly 60 aligns runs to flushStartMinute
	 * each hour, and any other value starts the first run one interval from now.
	 */
	private void init(AvtarCmd avtarCmd, boolean createTimestamp) throws Exception
	{

		this.avtarCmd = avtarCmd;
		this.createTimestamp = createTimestamp;
		Prefs.setRoot("com/fendalio/mc/dpn");
		rootDir = Prefs.getString("flush_dir");
		if (rootDir == null || rootDir.length() <= 0) {
			throw new Exception("\"flush_dir\" preference not defined");
		}
		if (!rootDir.endsWith(File.separator)) {
			rootDir = rootDir + File.separator;
		}
		logger.fine("Starting flusher on " + rootDir);
		flushPath = Prefs.getString("flush_path");
		cacheFlag = Prefs.getString("flush_cacheflag");
		senddataFlag = Prefs.getString("flush_senddataflag");
		flushLogfile = Prefs.getString("flush_logfile");
		localFlushDir = Prefs.getString("local_flush_dir", "var/mc/server_flush/");
		localFlushFilebase = Prefs.getString("local_flush_filename_base", "mcflush.");
		localFlushRetentionCount = Prefs.getInt("local_flush_retention_count", 20);
		flushWaitMillis = Prefs.getLong("flush_wait_minutes", 60) * 60 * 1000;
		createLocalFlushDir();
		int flushStartMinute = Prefs.getInt("flush_start_minute", 55);
		int flushDelayMinutes = Prefs.getInt("flush_delay_minutes", 10);
		long flushIntervalMinutes = Prefs.getLong("flush_interval_min", 60);
		interval = flushIntervalMinutes * 60 * 1000;
		if (flushIntervalMinutes <= 0) {
			timerRunning = false;
		}
		else if (flushIntervalMinutes == 60) {
			// hourly: first run at flushStartMinute, at least flushDelayMinutes from now
			Calendar cal = Calendar.getInstance();
			int minutes = cal.get(Calendar.MINUTE);
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MINUTE, flushStartMinute);
			// Pushes the first run to a later hour while it falls within flushDelayMinutes of now:
			// with start 55 and delay 10, minute 50 gives 60 >= 55 and moves it to the next hour's
			// :55, while minute 20 keeps :55 this hour.
			while (minutes + flushDelayMinutes >= flushStartMinute) {
				minutes -= 60;
				cal.set(Calendar.HOUR, cal.get(Calendar.HOUR) + 1);
			}
			nextScheduledTime = cal.getTime().getTime();
			flushTimer = new Timer();
			flushTimer.scheduleAtFixedRate(this, cal.getTime(), interval);
		}
		else {
			nextScheduledTime = System.currentTimeMillis() + flushIntervalMinutes * 60000;
			flushTimer = new Timer();
			flushTimer.scheduleAtFixedRate(this, interval, interval);
		}
	}

	/**
	 * Options are -cv, then path, quoted label, cache and send-data flags and log file only when
	 * non-empty, then root id, cached root password and retention types. flushPath, cacheFlag and
	 * senddataFlag must be non-null or length() throws.
	 */
	private Vector<String> buildFlushCommand(String label)
	{
		Vector<String> cmd = new Vector<String>();
		cmd.add("-cv");
		if (flushPath.length() > 0) {
			cmd.add("--path=" + flushPath);
		}
		if (label != null && label.length() > 0) {
			cmd.add("--label='" + label + "'");
		}
		if (cacheFlag.length() > 0) {
			cmd.add(cacheFlag);
		}
		if (senddataFlag.length() > 0) {
			cmd.add(senddataFlag);
		}
		if (flushLogfile != null && flushLogfile.length() > 0) {
			cmd.add("--logfile="+flushLogfile);
		}
		cmd.add("--id=root");
		cmd.add("--ap=" + rootPassword.getPassword());
		cmd.add("--retention-type=daily,weekly,monthly,yearly");
		return cmd;
	}
	
	/**
	 * Builds /bin/tar czf with the archive path, then subclass targets; the path is localFlushDir
	 * plus localFlushFilebase plus the current time as yyyyMMdd.HHmmss, kept in localFlushFile for
	 * flushLocal to return.
	 */
	private Vector<String> buildLocalFlushCommand(){

		Vector<String> tarCmd= new Vector<String>();
		//Enter the tar commands
		tarCmd.add("/bin/tar");
	    tarCmd.add("czf"); 
	    //Command has options to be added for tar, absolute path for tar command and archive name flush file
	    localFlushFile = localFlushDir + localFlushFilebase + df.format(new Date());
		tarCmd.add(localFlushFile);	    
		//addTargets is implemented by subclasses
		addTargets(tarCmd);
		return tarCmd;
	}
	
	/**
	 * The fixed-width timestamp suffix makes the TreeSet sort names by time, so first() is the
	 * oldest. With a count of 20 and 20 archives present, one is deleted, leaving 19 before the
	 * new one is written; a failed delete is only logged.
	 */
	private void deleteOldLocalFlushes()
	{
		File dir = new File(localFlushDir);
		String[] flushes = dir.list(new LocalFlushFileFilter(localFlushFilebase));
		TreeSet<String> flushSet = new TreeSet<String>();
		for (String flush : flushes) {
			flushSet.add(flush);
		}
		while(flushSet.size() >= localFlushRetentionCount) {
			String flush = flushSet.first();
			flushSet.remove(flush);
			File f = new File(localFlushDir + flush);
			boolean success = f.delete();
			logger.info("deleting: " + f.getAbsolutePath() + " = " + success);
 		}
	}
	
	private boolean createLocalFlushDir()
	{
		File dir = new File(localFlushDir);
		if (dir.exists()) {
			return true;
		}
		return dir.mkdirs();
	}
	
	private class LocalFlushFileFilter implements FilenameFilter
	{
		private String base;

		public LocalFlushFileFilter(String fileBase)
		{
			base = fileBase;
		}

		public boolean accept(File dir, String name)
		{
			if (name.startsWith(base)) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Overwrites rootDir plus flush.timestamp with the display-formatted time and caches it in
	 * _timestamp; returns false when disabled or on any write failure.
	 */
	private boolean createTimestamp(Date now)
	{
		FileOutputStream fos = null;
		PrintStream ps = null;

		if (!createTimestamp) {
			return false;
		}

		boolean success = true;
		try {
			fos = new FileOutputStream(rootDir + FLUSH_FILE);
			ps = new PrintStream(fos);
			_timestamp = MCDateFormats.formatForDisplay(now);
			ps.println(_timestamp);
		}
		catch (Exception ex) {
			success = false;
		}
		finally {
			IOUtils.closeQuietly(ps);
			IOUtils.closeQuietly(fos);
		}
		return success;
	}
	
	/**
	 * The command is published under flushMutex so stop on another thread can see and halt it,
	 * while run happens outside the lock so stop is not blocked meanwhile; exceptions are logged
	 * and reported as false.
	 */
	private final boolean runCommand(Vector<String> cmd, AvtarCmd avtarCmd, boolean addAuth)
	{
		boolean success = false;
		try {
			synchronized(flushMutex) {
				command = new Command(cmd, avtarCmd, addAuth);
			}
			success = command.run();
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}
		return success;
	}
	
	private final boolean runCommand(Vector<String> cmd)
	{
		boolean success = false;
		try {
			synchronized(flushMutex) {
				command = new Command(cmd);
			}
			success = command.run();
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}
		return success;
	}
	

	private final void logResults()
	{
		if (command != null) {
			String results = command.results();
			if (results != null) {
				logger.info("---------------results: " + results);
			}
		}
	}

	/**
	 * Searches stderr for the info line the pattern describes and saves the digits after '#' as
	 * _label; with no match the label is cleared and false returned, which fails the flush.
	 */
	private boolean saveFlushLabel()
	{
		String errMsg = command.errorMessage();
		String label;
		try {
			Pattern pattern = Pattern.compile("\\.*avtar Info <5156>.* #(\\d+) timestamp", Pattern.CASE_INSENSITIVE);
			Matcher m = pattern.matcher(errMsg);
			if (!m.find()) {
				throw new Exception("Unable to find label for flush backup.");
			}
			label = m.group(1);
			_label = label;
			return true;
		}
		catch (Exception ex) {
			MCException.logException(ex);
			logger.fine(errMsg);
			_label = null;
			return false;
		}
	}

	/**
	 * Wraps one execution of an option list, through avtarCmd when one is given or directly
	 * otherwise, and keeps its stdout and stderr.
	 */
	private class Command
	{
		private Vector<String> cmds;
		private String results = null;
		private String errorMessage = null;
		private AvtarCmd avtarCmd = null;
		private ExecuteCommand executeCommand;

		private boolean addAuth = false;

		public Command(Vector<String> cmds, AvtarCmd avtarCmd, boolean addAuth)
		{
			this.cmds = cmds;
			this.avtarCmd = avtarCmd;
			this.addAuth = addAuth;
		}
		
		public Command(Vector<String> cmds)
		{
			this.cmds = cmds;
		}

		/**
		 * Creates a fresh ExecuteCommand each run so stop can reach it; success means exit code 0,
		 * and on an exception its message replaces stderr and the result is false.
		 */
		public boolean run()
		{
			executeCommand = new ExecuteCommand(this.getClass().getName());
			try {
				CommandResults cr;
				if (avtarCmd != null){
					cr = avtarCmd.execAvtar(cmds, addAuth, executeCommand);
				}else{
					cr = executeCommand.exec(cmds, 3600000);
				}
				results = cr.getStdout();
				errorMessage = cr.getStderr();
				if (cr.getRc() == 0) {
					return true;
				}
			}
			catch (Exception e) {
				errorMessage = e.getMessage();
			}
			return false;
		}

		public void stop()
		{
			executeCommand.stop();
		}

		public String results()
		{
			return results;
		}

		public String errorMessage()
		{
			return errorMessage;
		}
	}
}
