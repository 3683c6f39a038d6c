/*
 * Runs an external command through Runtime.exec and gathers its stdout, stderr and exit code into
 * a CommandResults, optionally parsing stdout as XML. Every general exec overload funnels into a
 * retry loop. That loop starts the process, stores it in the shared field p and hands it to
 * getCommandResults, which reads stdout on the caller's thread, drains stderr on an
 * ErrorStreamReader thread and waits for exit. A TimerHandler on the shared static timer destroys
 * a process that outlives the timeout, stop() may destroy it from another thread, and the mutex
 * orders these against the final wait. checkRetry decides from the exit code and stderr whether
 * the loop runs the command again, and since p, errorThread and stopped are single fields, one
 * instance drives one command at a time.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.util.MCException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Timer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ExecuteCommand
{
    private static final int BUFFER_SIZE = 8192;

    /**
     * Exit codes that cause an immediate retry in checkRetry; getCommandResults itself reports 143
     * when reading output fails.
     */
    protected int[] timeoutRc = {129, 143};

    /**
     * Exit codes retried after a 2 second pause; the two-argument constructor replaces this array.
     */
    protected int[] retryRc = {23, 28};

    protected String name;
    protected Logger logger = Logger.getLogger(getClass().getName());
    /**
     * Guards stop() against the final waitFor and the clearing of p and errorThread in
     * getCommandResults.
     */
    private Object mutex = new Object();
    protected volatile Process p = null;
    private volatile Thread errorThread = null;
    /**
     * Set by stop() and never cleared, so after a stop every later exec on this instance still
     * runs its command but returns null.
     */
    private volatile boolean stopped = false;
    /**
     * One daemon timer thread shared by all instances runs every timeout task in turn and does not
     * keep the JVM alive.
     */
    private static Timer commandTimer = new Timer("ExecuteCommand-timer", true);

    public ExecuteCommand(int[] retryRc, String name)
    {
        this.retryRc = retryRc;
        this.name = name;
    }

    public ExecuteCommand(String name)
    {
        this.name = name;
    }

    public CommandResults exec(Object cmd) throws java.io.IOException, ClassCastException
    {
        // Defaults: 60000 ms timeout, no retries, plain text output, no debug logging.
        return exec(cmd, 60000, 0, false, false);
    }

    public CommandResults exec(Object cmd, int timeout)  throws java.io.IOException, ClassCastException
    {
        return exec(cmd, timeout, 0, false, false);
    }

    /**
     *
     * @param cmd the command, either a String or a Vector of arguments
     * @param timeout the timeout in milliseconds
     * @param retryCount the maximum number of retries
     * @return the command results
     * @throws java.io.IOException
     * @throws ClassCastException
     */
    public CommandResults exec(Object cmd, int timeout, int retryCount)  throws java.io.IOException, ClassCastException
    {
        return exec(cmd, timeout, retryCount, false, false);
    }

    public CommandResults exec(Object cmd, int timeout, int retryCount, String inputString)  throws java.io.IOException, ClassCastException
    {
        return exec(cmd, timeout, retryCount, false, false, inputString);
    }

    public CommandResults exec(Object cmd, int timeout, int retryCount, boolean debug)  throws java.io.IOException, ClassCastException
    {
        return exec(cmd, timeout, retryCount, false, debug);
    }

    public CommandResults exec(Object cmd, int timeout, int retryCount, boolean asDoc, boolean debug)
            throws java.io.IOException, ClassCastException
    {
        String[] envp = null;
        return exec (cmd, timeout, retryCount, asDoc, debug, envp);
    }

    public CommandResults exec(Object cmd, int timeout, int retryCount, boolean asDoc, boolean debug,
                               String[] envp)
            throws java.io.IOException, ClassCastException
    {
        File dir = null;
        // As Runtime.exec defines, a null environment inherits this JVM's environment and a null
        // directory uses its working directory.
        return exec (cmd, timeout, retryCount, asDoc, debug, envp, dir);
    }

    public CommandResults exec(Object cmd, int timeout, int retryCount, boolean asDoc, boolean debug,
                               String[] envp, File dir)
            throws java.io.IOException, ClassCastException
    {
        String[] array = null;
        String cmdStr = null;
        Vector<String> v = null;

        // A Vector becomes an argument array passed without shell parsing; each element goes
        // through toString, so a null element throws NullPointerException. Any other object is
        // cast to String and throws ClassCastException if it is not one.
        if (cmd instanceof  java.util.Vector) {
            array = new String[((Vector) cmd).size()];

            v = new Vector<String>();
            for (Object s: (Vector) cmd) {
                // Encoding to UTF-8 and decoding back gives a new string with the same characters
                // for well-formed text.
                v.add(new String(s.toString().getBytes("UTF-8"), "UTF-8"));
            }
            v.toArray(array);
        }
        else {
            cmdStr = new String (((String) cmd).getBytes("UTF-8"), "UTF-8");
        }

        CommandResults cr = null;
        int retries = 0;
        String cmdNoPass;
        while (true) {
            if (cmd instanceof  java.util.Vector) {
                p = Runtime.getRuntime().exec(array, envp, dir);
            }
            else {
                // Runtime.exec splits the single-string form on whitespace, so quoted arguments
                // are not kept together.
                p = Runtime.getRuntime().exec(cmdStr, envp, dir);
            }
            // Blocks until the process ends or is destroyed by the timer or stop().
            cr = getCommandResults(timeout, asDoc, debug);

            // A stopped run returns null instead of a partial result, even when a result was read.
            if (stopped) {
                return null;
            }

            // getCommandResults returns null only when p is null; the loop then ends and null is
            // returned.
            if (cr == null) {
                logger.warning("cr is null");
                break;
            }

            if (cr.getRc() != 0 &&
                    cr.getStderr() != null && !cr.getStderr().isEmpty()) {
                logger.warning(cr.getStderr());
            }
            // When no retry follows, the number of re-executions so far is recorded; a first-try
            // success records 0.
            if (!checkRetry(cr) ) {
                cr.setRetryCount (retries);
                break;
            }
            // The masked form is used only in the log and exception text below.
            if (v != null) {
             cmdNoPass = DPNUtils2.cmdWithoutPassword(v);
            }
            else {
             cmdNoPass = DPNUtils2.cmdWithoutPassword((String) cmd);
            }
            retries++;
            // retries counts re-executions: with retryCount 2 the command runs at most three
            // times, and a third retryable result makes retries 3 > 2, raising IOException.
            if (retries > retryCount) {
                String error =  "process killed due to timeout: " + cmdNoPass;
                logger.fine(error);
                throw new IOException (error);
            }
            logger.fine("Retrying command(" + retries + "): " + cmdNoPass);
        }
        // Cleared so a later stop() does not destroy a finished process.
        p = null;
        return cr;
    }

    public CommandResults exec(Object cmd, int timeout, int retryCount, boolean asDoc, boolean debug,
                               String inputString)
            throws java.io.IOException, ClassCastException
    {
        String[] envp = null;
        return exec (cmd, timeout, retryCount, asDoc, debug, inputString, envp);
    }

    /**
     * Same retry loop as above, but each run gets inputString on stdin and no working directory is
     * given.
     */
    public CommandResults exec(Object cmd, int timeout, int retryCount, boolean asDoc, boolean debug, 
    		String inputString, String[] envp)
            throws java.io.IOException, ClassCastException
    {
        String[] array = null;
        String cmdStr = null;
        Vector<String> v = null;
        OutputStream stdin = null;

        if (cmd instanceof  java.util.Vector) {
            array = new String[((Vector) cmd).size()];

            v = new Vector<String>();
            for (Object s: (Vector) cmd) {
                v.add(new String(s.toString().getBytes("UTF-8"), "UTF-8"));
            }
            v.toArray(array);
        }
        else {
            cmdStr = new String (((String) cmd).getBytes("UTF-8"), "UTF-8");
        }

        CommandResults cr = null;
        int retries = 0;
        String cmdNoPass;
        while (true) {
            if (cmd instanceof  java.util.Vector) {
                p = Runtime.getRuntime().exec(array, envp);
            }
            else {

                p = Runtime.getRuntime().exec(cmdStr, envp);
            }
            // The input is written and stdin is closed on its own thread while the output is
            // read. A null inputString throws NullPointerException.
            stdin = p.getOutputStream();
            final OutputStream in = stdin;
            final byte[] inBytes = inputString.getBytes("UTF-8");
            Thread inputThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        in.write(inBytes);
                        in.flush();
                    } catch (Exception e) {
                        MCException.logException(e);
                    } finally {
                        try {
                            in.close();
                        } catch (Exception ee) {
                            MCException.logException(ee);
                        }
                    }
                }
            }, "InputStreamWriter");
            // The writer runs beside the reader, so a child that fills its stdout pipe before
            // reading all its input cannot block both sides; as a daemon it never keeps the JVM
            // alive.
            inputThread.setDaemon(true);
            inputThread.start();
            cr = getCommandResults(timeout, asDoc, debug);

            if (stopped) {
                return null;
            }

            if (cr == null) {
                logger.warning("cr is null");
                break;
            }

            if (cr.getRc() != 0 &&
                    cr.getStderr() != null && !cr.getStderr().isEmpty()) {
                logger.warning(cr.getStderr());
            }
            if (!checkRetry(cr) ) {
                cr.setRetryCount (retries);
                break;
            }
            if (v != null) {
                cmdNoPass = DPNUtils2.cmdWithoutPassword(v);
            }
            else {
                cmdNoPass = DPNUtils2.cmdWithoutPassword((String) cmd);
            }
            retries++;
            if (retries > retryCount) {
                String error =  "process killed due to timeout: " + cmdNoPass;
                logger.fine(error);
                throw new IOException (error);
            }
            logger.fine("Retrying command(" + retries + "): " + cmdNoPass);
        }
        p = null;
        return cr;
    }

    /**
     * Execute given command and write its output, encoded as UTF-8, directly to the given output stream.
     *
     * @param cmd the command
     * @param os the output stream that will receive the output of the executed command
     * @return the command results, with an empty stdout
     * @throws java.io.IOException
     * @throws ClassCastException
     */
    public CommandResults exec(String cmd, int timeout, OutputStream os, boolean debug)  throws java.io.IOException, ClassCastException
    {
        // Runs once, with no retry loop and no stopped check; stdout goes to os instead of the
        // result.
        String str = new String (cmd.getBytes("UTF-8"));
        p = Runtime.getRuntime().exec(str);
        CommandResults cr = getCommandResults(timeout, os, debug);
        p = null;
        return cr;
    }

    /**
     * Destroying the process closes its pipes, so the stdout loop in getCommandResults ends and,
     * with stopped set, the exec loop returns null; any exception here is ignored.
     */
    public void stop() 
    {
        logger.fine("Stopping " + name);
        synchronized (mutex) 
        {
            stopped = true;
            try
            {
                if (p != null) 
                {
                    p.destroy();
                }
                if (errorThread != null) 
                {
                    errorThread.interrupt();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads stdout to end of stream on the calling thread while ErrorStreamReader drains stderr,
     * so a child writing much to either pipe is not blocked; end of stream comes when the process
     * exits or is destroyed.
     */
    protected CommandResults getCommandResults(int timeout, boolean asDoc, boolean debug)
    {
	    if (p == null) 
	    {
		    return null;
	    }
	    // The timer starts before reading so a hung process is destroyed, which ends the read loop
	    // below; it is null when the timeout is not positive.
	    TimerHandler timer = createTimer(timeout);
	
	    String input = null;
	    char[] tmp = new char[BUFFER_SIZE];
	    StringBuffer iBuf = new StringBuffer();
	    int iReadrc = 0;
	    InputStream is = p.getInputStream();
	    Document doc = null;
	    int rc = 0;
	    
	    ErrorStreamReader esr = new ErrorStreamReader(p.getErrorStream(), debug);
	    errorThread = new Thread(esr, "ErrorStreamReader");
	    errorThread.start();
	    
	    try 
	    {
	    	InputStreamReader isr = new InputStreamReader(is, "UTF-8");
		    //read the input
		    while ((iReadrc = isr.read(tmp, 0, BUFFER_SIZE)) != -1) 
		    {
			    String s = new String(tmp, 0, iReadrc);
			    if (debug) 
			    {
				    logger.fine("bytes: " + s);
			    }
			    iBuf.append(s);
		    }
		    input = iBuf.toString();
		
		    boolean bSAXParseException = false;
		    // Parsing happens only when asked for and when output is non-empty; otherwise doc
		    // stays null.
		    if (asDoc && input != null && input.length() > 0) 
		    {
	            DocumentBuilderFactory dfactory = DocumentBuilderFactory
	                    .newInstance();
	            dfactory.setNamespaceAware(false);
	            dfactory.setValidating(false);
	            // do not resolve external entities or DTDs
	            dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	            // The handler throws on errors and fatal errors, so any malformed output lands in
	            // the catch below rather than giving a partial document.
	            MyErrorHandler errHandler = new MyErrorHandler();
	            DocumentBuilder bldr = dfactory.newDocumentBuilder();
	            bldr.setErrorHandler(errHandler);
	            try 
	            {
		            doc = bldr.parse(new InputSource(
		                    new StringReader(input)));
	            }
	            catch (SAXException spe) 
	            {
	                MCException.logException(spe);
	                // The failure is remembered so the exit code can be replaced after the wait.
	                bSAXParseException = true;
	            }
	        }
	        // Held under the mutex so stop() cannot act on p while it is waited on and cleared;
	        // clearing it lets a late stop() leave the finished process alone. The join makes sure
	        // all of stderr is in esr before getOutput is called.
	        synchronized (mutex) 
	        {
	            if (p != null) 
	            {
	            	rc = p.waitFor();
		            p = null;
	            }
	            if (errorThread != null)
	            {
		            errorThread.join();
		            errorThread = null;
	            }
	        }
	        
	        if (debug) 
	        {
	        	logger.fine("rc: " + rc);
	        }
	        if (bSAXParseException) 
	        {
	            // A parse failure replaces whatever exit code the process gave.
	            rc = 92;
	        }
	    }
	    catch (Exception e) 
	    {
	    	// Unless stop() caused the failure, rc becomes 143, which checkRetry treats as a
	    	// timeout and retries; after a stop rc keeps its value and the caller returns null
	    	// anyway.
	    	if (!stopped) 
	    	{
	    		logger.fine("Exception caught reading output");
	    		MCException.logException(e);
	    		rc = 143;
		    }
	    }
	    finally
	    {
	        try 
	        {
		        is.close();
	        }
	        catch (Exception ee) 
	        {
	        	MCException.logException(ee);
	        }
	        // Cancelling keeps the task from firing later against a process that has already
	        // ended.
	        if (timer != null)
	        {
	        	timer.cancel();
	        }
	    }

	    // if we are doing xml, also return the result as the Document, otherwise return as string only.
	    if (!asDoc) 
	    {
	    	// input is null here if reading failed before it was built.
	    	return new CommandResults(input, esr.getOutput(), rc);
	    }
	    return new CommandResults(input, doc, esr.getOutput(), rc);
    }

    /**
     * Streaming variant: each decoded chunk is re-encoded as UTF-8 and written to os, which is
     * neither flushed nor closed here; there is no XML parsing and no stopped check on failure.
     */
    private CommandResults getCommandResults(int timeout, OutputStream os, boolean debug)
    {
	    if (p == null) 
	    {
	    	return null;
	    }
	    
	    TimerHandler timer = createTimer(timeout);
	
	    char[] tmp = new char[BUFFER_SIZE];
	    int iReadrc = 0;
	    InputStream is = p.getInputStream();
	    int rc = 0;
	    
	    ErrorStreamReader esr = new ErrorStreamReader(p.getErrorStream(), debug);
	    errorThread = new Thread(esr, "ErrorStreamReader");
	    errorThread.start();
	    
	    try 
	    {
	    	InputStreamReader isr = new InputStreamReader(is, "UTF-8");
		    //read the input
		    while ((iReadrc = isr.read(tmp, 0, BUFFER_SIZE)) != -1) 
		    {
			    String s = new String(tmp, 0, iReadrc);
                byte[] bytes = s.getBytes("UTF-8");
                os.write(bytes, 0, bytes.length);
		    }
		    synchronized (mutex) 
		    {
		    	if (p != null) 
		    	{
		    		rc = p.waitFor();
		    		p = null;
			    }
			    if (errorThread != null) 
			    {
				    errorThread.join();
				    errorThread = null;
			    }
		    }
		    
		    if (debug) 
		    {
		    	logger.fine("rc: " + rc);
		    }
	    }
	    catch (Exception e) 
	    {
		    logger.fine("Exception caught reading output");
		    MCException.logException(e);
		    rc = 143;
	    }
	    finally 
	    {
		    try 
		    {
		    	is.close();
		    }
		    catch (Exception ee) 
		    {
			    MCException.logException(ee);
		    }
		    if (timer != null)
		    {
			    timer.cancel();
		    }
	    }
	
	    return new CommandResults("", esr.getOutput(), rc);
    }

    /**
     * Checked in order: a stop never retries, a timeoutRc code retries at once, rc 1 retries at
     * once when stderr contains "tcp timeout", and a retryRc code retries after 2 s unless stopped
     * meanwhile. With the defaults, rc 23 sleeps then retries, while rc 2 does not retry.
     */
    private final boolean checkRetry(CommandResults cr)
    {
        if (stopped)
        {
            return false;
        }
        
        for (int i = 0; i < timeoutRc.length; i++) 
        {
            if (timeoutRc[i] == cr.getRc()) 
            {
                return true;
            }
        }

        if (cr.getRc() == 1) 
        {
            if ((cr.getStderr().indexOf("tcp timeout") >= 0)) 
            {
                return true;
            }
            if (cr.getStderr().indexOf("tcp timeout") >= 0) 
            {
                return true;
            }
        }

        for (int i = 0; i < retryRc.length; i++) 
        {
            if (retryRc[i] == cr.getRc()) 
            {
                try 
                {
                    // Waits 2 s before a retry on a retry code. If stop() was called meanwhile, or
                    // the sleep is interrupted, no retry is made.
                    Thread.sleep(2000L);
                    return !stopped;
                }
                catch (InterruptedException ie) 
                {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * A timeout of zero or less creates no timer, so the process may run without limit. The task
     * holds the p current at this call, so it must be created after p is set.
     */
    private TimerHandler createTimer(int timeout)
    {
	    TimerHandler th = null;
	    if (timeout > 0) 
	    {
	    	logger.fine("Creating timer for " + name);
	    	th = new TimerHandler(p, name);
	    	commandTimer.schedule(th, timeout);
	    }
	    return th;
    }

    /**
     * Collects stderr into eBuf until end of stream; exceptions are logged, and whatever was read
     * so far is kept.
     */
    public class ErrorStreamReader
            implements Runnable
    {
        InputStream es = null;

        boolean debug;

        StringBuffer eBuf = null;


        public ErrorStreamReader(InputStream es, boolean debug)
        {
            this.es = es;
            this.debug = debug;
            eBuf = new StringBuffer();
        }

        public void run()
        {
            int eReadrc = 0;
            char[] tmp = new char[BUFFER_SIZE];
            try
            {
                InputStreamReader isr = new InputStreamReader(es, "UTF-8");
                while ((eReadrc = isr.read(tmp, 0, BUFFER_SIZE)) != -1)
                {
                    String s = new String(tmp, 0, eReadrc);
                    if (debug)
                    {
                        logger.fine("error bytes: " + s);
                    }
                    eBuf.append(s);
                }
            }
            catch (Exception e)
            {
                MCException.logException(e);
            }
            finally
            {
                try
                {
                    es.close();
                }
                catch (Exception ee)
                {
                    MCException.logException(ee);
                }
            }
        }

        /**
         * Complete only once the thread has ended; getCommandResults joins it first on success,
         * but after a read failure this may return partial text.
         */
        public String getOutput()
        {
            return eBuf.toString();
        }
    }
    
    private class MyErrorHandler implements ErrorHandler {
        public MyErrorHandler() {}

        /**
         * Input parsed from a StringReader has no system id, so the text reads like "URI=null
         * Line=3: message".
         */
        private String getParseExceptionInfo(SAXParseException spe) {
            String systemId = spe.getSystemId();

            if (systemId == null) {
                systemId = "null";
            }

            return "URI=" + systemId + " Line="
                    + spe.getLineNumber() + ": " + spe.getMessage();
        }

        /**
         * Warnings are only logged, and parsing goes on.
         */
        public void warning(SAXParseException spe) throws SAXException {
            Logger.getLogger(this.getClass().getName()).warning(
                    "Warning: " + getParseExceptionInfo(spe));
        }

        public void error(SAXParseException spe) throws SAXException {
            String message = "Error: " + getParseExceptionInfo(spe);

            throw new SAXException(message);
        }

        public void fatalError(SAXParseException spe) throws SAXException {
            String message = "Fatal Error: "
                    + getParseExceptionInfo(spe);

            throw new SAXException(message);
        }
    }

}
