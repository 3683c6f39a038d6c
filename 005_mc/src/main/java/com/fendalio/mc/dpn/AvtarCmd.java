/*
 * Runs the avtar executable as a child process and returns its output in several forms: parsed
 * record maps, raw stdout, CommandResults, or a parsed XML document. Connection settings come
 * either from the system preferences or from the second constructor. buildAvtarCommand assembles
 * the shared argument list, while makeview builds its own. Every run path first checks the DPN
 * state and throws an IOException instead of running when the state is 2 or 4. Retry counts from
 * each run accumulate in one field for the life of the instance, and getAvtarError turns avtar's
 * stderr into an error event.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.event.XMLErrorEventData;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class AvtarCmd
{
    private static final boolean DEBUG = false;
    /**
     * Matches an avtar error line on stderr. Group 2 is the text inside the angle brackets and
     * group 3 is the rest of the line, so "avtar FATAL <42>: cannot connect" gives "42" and
     * "cannot connect".
     */
    private static final Pattern pattern = Pattern.compile("avtar (Error|FATAL) .*<(.*)>: (.*)");

    /**
     * Preference key, in node com/fendalio/mc/dpn, for the avtar timeout in seconds; both
     * constructors multiply the value by 1000.
     */
    protected static final String AVTAR_TIMEOUT_KEY = "avtar_timeout_sec";

    private Logger logger = Logger.getLogger(this.getClass().getName());
    /**
     * Read again before every command, so a state change after construction takes effect on the
     * next call.
     */
    private DPNState dpnState = null;

    /** hfs address */
    private String localHfsaddr = null;
    /** hfs port */
    private String hfsport = null;
    /** path to avtar being used */
    private String avtarPath = null;
    /** username and password */
    private PasswordCache passwordCache = null;
    /**
     * Appended, after trimming, as the last argument of every command built by buildAvtarCommand
     * and makeview.
     */
    private String vardirFlag = null;
    /**
     * Appended unchanged after the port argument by buildAvtarCommand.
     */
    private String connTimeout = null;
    /**
     * In milliseconds; both constructors replace this default with the preference value.
     */
    protected int avtarTimeout = 30 * 1000; //30 sec
    /**
     * Running total of the retries reported by every run on this instance; it is never reset.
     */
    private int retries = 0;
    /**
     * Retry count handed to ExecuteCommand; both constructors replace this default with the
     * preference value, which is 0 when unset.
     */
    protected int commandRetryCount = 3;
    /**
     * Maximum number of stdout characters that logResults writes; 0, the preference default, turns
     * result logging off.
     */
    private int logResultsLen = 0;

    /**
     * Reads the server address and port from node com/fendalio/mc and the avtar settings from
     * com/fendalio/mc/dpn, and uses the shared MCUserPasswordCache for credentials.
     */
    public AvtarCmd(DPNState dpnState) throws Exception
    {
        this.dpnState = dpnState;

        String baseDir = MCSVar.getBaseDir();
        // MC Local settings
        Preferences p = Preferences.systemRoot().node("com/fendalio/mc");
        localHfsaddr = p.get("local_hfsaddr", "");
        if (localHfsaddr.length() <= 0) {
            // local_hfsaddr not set: fall back to hfsaddr
            localHfsaddr = p.get("hfsaddr", "");
        }
        // Kept as a string because it is only concatenated into the --hfsport argument.
        hfsport = p.get("hfsport", "27000");

        // MC settings
        p = Preferences.systemRoot().node("com/fendalio/mc/dpn");
        // The preference holds a path relative to the base directory and is appended to it exactly
        // as stored.
        avtarPath = baseDir + p.get("avtarPath", "bin/avtar");
        vardirFlag = p.get("vardirFlag", "");
        connTimeout = p.get("connTimeout", "");
        // Converts seconds to milliseconds: a stored 45 becomes 45000.
        avtarTimeout = p.getInt(AvtarCmd.AVTAR_TIMEOUT_KEY, 30) * 1000;
        commandRetryCount = p.getInt("commandRetryCount", 0);
        logResultsLen = p.getInt("log_results_len", 0);

        p = Preferences.systemRoot().node("com/fendalio/mc/dpn/users");
        passwordCache = MCUserPasswordCache.getInstance();
    }

    /**
     * DPN settings.
     * 
     * @param dpnState
     * @param hfsaddr
     * @param hfsport
     * @param passwordCache
     * @throws Exception
     */
    public AvtarCmd(DPNState dpnState, String hfsaddr, int hfsport, PasswordCache passwordCache) throws Exception
    {
        // Takes the address, port and password cache from the caller rather than from
        // com/fendalio/mc; the avtar path and the remaining settings still come from
        // com/fendalio/mc/dpn.
        this.dpnState = dpnState;

        String baseDir = MCSVar.getBaseDir();
        // MC Local settings
        localHfsaddr = hfsaddr;
        this.hfsport = Integer.toString(hfsport);

        // MC settings
        Preferences p = Preferences.systemRoot().node("com/fendalio/mc/dpn");
        avtarPath = baseDir + p.get("avtarPath", "bin/avtar");

        this.passwordCache = passwordCache;

        vardirFlag = p.get("vardirFlag", "");
        connTimeout = p.get("connTimeout", "");
        avtarTimeout = p.getInt(AvtarCmd.AVTAR_TIMEOUT_KEY, 30) * 1000;
        commandRetryCount = p.getInt("commandRetryCount", 0);
        logResultsLen = p.getInt("log_results_len", 0);
    }

    /**
     * Execute the avtar command and organize output data into record/value pairs.
     * 
     * @param cmd
     * @return
     */
    protected Vector<HashMap<String, String>> exec(Vector<String> cmd) throws Exception, IOException, InterruptedException
    {
        // Each line starting with "record:" opens a new map, and later lines with a colon add a
        // name and value to it. So the lines "record:", "client:a", "size:10" yield one map
        // {client=a, size=10}.
        Vector<HashMap<String, String>> output = new Vector<HashMap<String, String>>();
        HashMap<String, String> current = null;

        ExecuteCommand executeCommand = new ExecuteCommand(this.getClass().getName() + ".exec");
        CommandResults cr;
        try
        {
            // Called with only the command, so no timeout or retry count is passed.
            cr = executeCommand.exec(cmd);
            String lines[] = cr.getStdout().split("\n");
            for (int i = 0; i < lines.length; i++)
            {
                String s = lines[i];
                if (s.startsWith("record:"))
                {
                    current = new HashMap<String, String>();
                    output.add(current);
                }
                else
                {
                    // Only the first colon splits the line, so a value may itself contain colons.
                    // The value is not trimmed, and a repeated name overwrites the earlier one in
                    // the same record.
                    int colon = s.indexOf(':');
                    if (colon >= 0)
                    {
                        String name = s.substring(0, colon);
                        String val = s.substring(colon + 1);
                        // Name/value lines that appear before the first record line have no map to
                        // go into and are dropped.
                        if (current != null)
                        {
                            logger.finer("Adding --arcihve data: key=" + name + ", val=" + val);
                            current.put(name, val);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Logged here and then rethrown unchanged, so the caller still sees the failure.
            MCException.logException(e);
            throw e;
        }
        return output;
    }

    /**
     * create the avtar command (returns a vector of String objects)
     *
     * @param cmd_args
     * @param add_auth
     * @return
     */
    private Vector<String> buildAvtarCommand(Vector<String> cmd_args, boolean add_auth)
    {

        // Argument order: executable, caller arguments, optional --id/--ap credentials, address,
        // port, connection timeout flag, then the trimmed vardir flag.
        Vector<String> cmd = new Vector<String>();
        cmd.add(avtarPath);
        cmd.addAll(cmd_args);

        if (add_auth)
        {
            cmd.add("--id=" + passwordCache.getUsername());
            cmd.add("--ap=" + passwordCache.getPassword());
        }

        cmd.add("--hfsaddr=" + this.localHfsaddr);
        cmd.add("--hfsport=" + hfsport);
        cmd.add(connTimeout);
        cmd.add(vardirFlag.trim());
        return cmd;

    }

    /**
     * Execute the avtar command with the MC defaults.
     *
     * @param cmd
     * @param add_auth
     * @return stdout as a string
     * @throws IOException
     * @throws InterruptedException
     */
    public String execAvtar(Vector<String> cmd_args, boolean add_auth) throws IOException, InterruptedException
    {
        String output = null;
        Vector<String> cmd = buildAvtarCommand(cmd_args, add_auth);

        // In state 2 or 4 nothing runs: a warning is logged and an IOException carrying the DPN
        // failure message is thrown.
        if ((this.dpnState.getState() != 2) && (this.dpnState.getState() != 4))
        {
            long startTime = System.currentTimeMillis();

            ExecuteCommand executeCommand = new ExecuteCommand(this.getClass().getName() + ".execAvtar");
            CommandResults cr = executeCommand.exec(cmd, this.avtarTimeout, commandRetryCount);
            long elapsedTime = System.currentTimeMillis() - startTime;
            logger.fine("exec avtar 1 : exit code: '" + cr.getRc() + ": " + DPNUtils.cmdWithoutPassword(cmd) + "' elapsed time: " + elapsedTime + "ms");
            // Retries are added before the exit code check, so a run that ends in failure still
            // counts its retries.
            retries += cr.getRetryCount();
            // A non-zero exit code makes stderr the IOException message, and stdout is then
            // neither logged nor returned.
            if (cr.getRc() != 0)
            {
                throw new IOException(cr.getStderr());
            }

            logResults("avtar results: ", cr.getStdout());
            output = cr.getStdout();

        } else
        {
            logger.warning("process not executed: DPN is " + DPNState.getDescription(this.dpnState.getState()) + ": " + DPNUtils.cmdWithoutPassword(cmd));
            throw new IOException(DPNUtils.getDPNCommandFailureMessage(this.dpnState));
        }
        return output;
    }

    /**
     * Execute the avtar command with the MC defaults.
     *
     * @param cmd
     * @param add_auth
     * @return CommandResult
     * @throws IOException
     * @throws InterruptedException
     */
    public CommandResults execAvtar(Vector<String> cmd_args, boolean add_auth, ExecuteCommand executeCommand) throws IOException, InterruptedException
    {
        // Unlike the first overload, this one does not check the exit code; the caller receives
        // the CommandResults and must inspect getRc itself.
        Vector<String> cmd = buildAvtarCommand(cmd_args, add_auth);

        CommandResults cr;

        if ((this.dpnState.getState() != 2) && (this.dpnState.getState() != 4))
        {
            long startTime = System.currentTimeMillis();
            cr = executeCommand.exec(cmd, this.avtarTimeout, commandRetryCount);
            long elapsedTime = System.currentTimeMillis() - startTime;
            logger.fine("exec avtar 2: '" + DPNUtils.cmdWithoutPassword(cmd) + "' elapsed time: " + elapsedTime + "ms");

            retries += cr.getRetryCount();

        } else
        {
            logger.warning("process not executed: DPN is " + DPNState.getDescription(this.dpnState.getState()) + ": " + DPNUtils.cmdWithoutPassword(cmd));
            throw new IOException(DPNUtils.getDPNCommandFailureMessage(this.dpnState));
        }
        return cr;
    }

    /**
     * Same as the previous overload, except inputString is also passed to ExecuteCommand.exec; the
     * exit code is again left to the caller.
     */
    public CommandResults execAvtar(Vector<String> cmd_args, boolean add_auth, ExecuteCommand executeCommand, String inputString) throws IOException, InterruptedException
    {
        Vector<String> cmd = buildAvtarCommand(cmd_args, add_auth);

        CommandResults cr;

        if ((this.dpnState.getState() != 2) && (this.dpnState.getState() != 4))
        {
            long startTime = System.currentTimeMillis();
            cr = executeCommand.exec(cmd, this.avtarTimeout, commandRetryCount, inputString);
            long elapsedTime = System.currentTimeMillis() - startTime;
            logger.fine("exec avtar 3: '" + DPNUtils.cmdWithoutPassword(cmd) + "' elapsed time: " + elapsedTime + "ms");

            retries += cr.getRetryCount();

        } else
        {
            logger.warning("process not executed: DPN is " + DPNState.getDescription(this.dpnState.getState()) + ": " + DPNUtils.cmdWithoutPassword(cmd));
            throw new IOException(DPNUtils.getDPNCommandFailureMessage(this.dpnState));
        }
        return cr;
    }

    /**
     * Execute the avtar command with the MC defaults & returns XML document response.
     *
     * @param cmd_args
     * @param add_auth
     * @return
     * @throws IOException
     * @throws InterruptedException
     */
    public CommandResults execAvtarDoc(Vector<String> cmd_args, boolean add_auth) throws IOException, InterruptedException
    {
        // Stays null when the output cannot be parsed; the caller reads it through cr.getDoc().
        Document doc = null;
        CommandResults cr;

        Vector<String> cmd = buildAvtarCommand(cmd_args, add_auth);

        if ((this.dpnState.getState() != 2) && (this.dpnState.getState() != 4))
        {

            ExecuteCommand executeCommand = new ExecuteCommand(this.getClass().getName() + ".execAvtarDoc");
            boolean debug = false;
            long startTime = System.currentTimeMillis();
            // The trailing false is passed as ExecuteCommand's debug argument.
            cr = executeCommand.exec(cmd, this.avtarTimeout, this.commandRetryCount, debug);
            long elapsedTime = System.currentTimeMillis() - startTime;
            logger.fine("exec avtar 4: exit code: '" + cr.getRc() + ": " + DPNUtils.cmdWithoutPassword(cmd) + "' elapsed time: " + elapsedTime + "ms");
            logger.fine("stdout: " + cr.getStdout());

            // Builds a non-validating, namespace-unaware parser whose errors go to MyErrorHandler.
            DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
            dfactory.setNamespaceAware(false);
            dfactory.setValidating(false);
            MyErrorHandler errHandler = new MyErrorHandler();

            DocumentBuilder documentBuilder = null;
            try
            {
                // no external entities or DTDs are resolved from the avtar output
                dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                documentBuilder = dfactory.newDocumentBuilder();
                documentBuilder.setErrorHandler(errHandler);
            }
            catch (ParserConfigurationException e)
            {
                MCException.logException(e);
            }

            try
            {
                // Prefixes avtar's stdout with an XML 1.1 declaration and parses it as one
                // document. A SAXException raised through the handler is only logged, leaving doc
                // null, while an IOException from parse propagates.
                doc = documentBuilder.parse(
                        new InputSource(new StringReader("<?xml version=\"1.1\" encoding=\"UTF-8\" standalone=\"yes\"?>" + cr.getStdout())));
            }
            catch (SAXException e)
            {
                MCException.logException(e);
            }
            // The document is attached before the exit code check, but a non-zero code still ends
            // in an IOException with stderr instead of returning the results.
            cr.setDoc(doc);

            retries += cr.getRetryCount();

            if (cr.getRc() != 0)
            {
                throw new IOException(cr.getStderr());
            }

        } else
        {
            logger.warning("process not executed: DPN is " + DPNState.getDescription(this.dpnState.getState()) + ": " + DPNUtils.cmdWithoutPassword(cmd));
            throw new IOException(DPNUtils.getDPNCommandFailureMessage(this.dpnState));
        }
        return cr;
    }

    /**
     * Log avtar results.
     *
     * @param msg
     * @param output
     */
    private void logResults(String msg, String output)
    {
        // Nothing is logged when the limit is 0 or negative.
        if (logResultsLen > 0)
        {
            try
            {
                // Clamped to the output length: a limit of 200 with 50 characters of output logs
                // all 50.
                int len = Math.min(logResultsLen, output.length());
                logger.fine(msg + output.substring(0, len));
            } catch (Exception ex)
            {
                // Any failure while logging, including a null output, is logged here and not
                // propagated.
                MCException.logException(ex);
            }

        }
    }

    /**
     * Total retries over every run made through this instance.
     */
    public int getRetries()
    {
        return retries;
    }

    /**
     * In milliseconds.
     */
    public int getAvtarTimeout()
    {
        return avtarTimeout;
    }

    /**
     * Runs avtar --create --makeview with its own argument list. The impose-limit preference picks
     * the connection timeout flag, the process timeout and the view entry cap together. A non-zero
     * exit code throws an IOException with stdout followed by stderr; otherwise the results are
     * returned.
     */
    public CommandResults makeview(Vector<String> cmd_args, boolean add_auth, ExecuteCommand executeCommand) throws IOException, InterruptedException
    {
        boolean limit = true;
        String defaultConnTimeout = "";
        String nolimitConnTimeout = "";
        int defaultThreadTimeout = 30 * 1000; //30 sec
        int nolimitThreadTimeout = 30 * 1000;
        String params = "";
        String fileLimit = "100000";

        // Limits and timeouts for makeview are taken from the preferences.
        Preferences p = Preferences.systemRoot().node("com/fendalio/mc/dpn");
        // Each initial value above is replaced by its preference. Timeouts are stored in seconds
        // and converted to milliseconds, so 120 becomes 120000.
        limit = p.getBoolean("avtar_makeview_impose_limit", true);
        defaultConnTimeout = p.get("avtar_makeview_default_conntimeout", "");
        nolimitConnTimeout = p.get("avtar_makeview_nolimit_conntimeout", "");
        defaultThreadTimeout = p.getInt("avtar_makeview_default_timeout_sec", 30) * 1000;
        nolimitThreadTimeout = p.getInt("avtar_makeview_nolimit_timeout_sec", 30) * 1000;
        params = p.get("avtar_makeview_params", "");
        fileLimit = p.get("avtar_makeview_file_limit", "");

        Vector<String> cmd = new Vector<String>();
        // Unlike buildAvtarCommand, the extra makeview parameters come right after the caller's
        // arguments and before the credentials.
        cmd.add(avtarPath);
        cmd.add("--create");
        cmd.add("--makeview");
        cmd.addAll(cmd_args);
        cmd.add(params.trim());
        if (add_auth) {
            cmd.add("--id=" + passwordCache.getUsername());
            cmd.add("--ap=" + passwordCache.getPassword());
        }
        cmd.add("--hfsaddr=" + this.localHfsaddr);
        cmd.add("--hfsport=" + hfsport);

        // Limited runs get the default connection timeout flag; unlimited runs get the no-limit
        // one.
        if (limit)
        {
            cmd.add(defaultConnTimeout);
        } else
        {
            cmd.add(nolimitConnTimeout);
        }

        cmd.add(vardirFlag.trim());

        // With the limit on, the view is capped at the file-limit preference; without it,
        // --maxviewentries=0 is passed.
        if (limit)
        {
            cmd.add("--maxviewentries=" + fileLimit);
        } else
        {
            cmd.add("--maxviewentries=0");
        }

        // Same state guard as execAvtar: in state 2 or 4 nothing runs.
        if ((this.dpnState.getState() != 2) && (this.dpnState.getState() != 4))
        {
            logger.fine("avtar_makeview_impose_limit:" + limit);
            logger.fine("avtar_makeview_default_conntimeout:" + defaultConnTimeout);
            logger.fine("avtar_makeview_nolimit_conntimeout:" + nolimitConnTimeout);
            logger.fine("avtar_makeview_default_timeout_sec:" + defaultThreadTimeout);
            logger.fine("avtar_makeview_nolimit_timeout_sec:" + nolimitThreadTimeout);
            logger.fine("avtar_makeview_params:" + params);
            logger.fine("avtar_makeview_file_limit:" + fileLimit);

            long startTime = System.currentTimeMillis();
            int timeout;
            // The process timeout follows the same choice: the default timeout when limited, the
            // no-limit timeout otherwise.
            if (limit)
            {
                timeout = defaultThreadTimeout;
            } else
            {
                timeout = nolimitThreadTimeout;
            }
            logger.fine("exec avtar: " + DPNUtils.cmdWithoutPassword(cmd));
            CommandResults cr = executeCommand.exec(cmd, timeout, commandRetryCount);
            long elapsedTime = System.currentTimeMillis() - startTime;
            logger.fine("exec avtar makeview elapsed time: " + elapsedTime + "ms");

            retries += cr.getRetryCount();
            // stdout comes first in the exception message, then stderr, so output written before
            // the failure is kept.
            if (cr.getRc() != 0)
            {
                StringBuffer buf = new StringBuffer();
                buf.append(cr.getStdout());
                buf.append(cr.getStderr());

                throw new IOException(buf.toString());
            }

            logResults("avtar results: ", cr.getStdout());
            return cr;

        } else
        {
            logger.warning("process not executed: DPN is " + DPNState.getDescription(this.dpnState.getState()) + ": " + DPNUtils.cmdWithoutPassword(cmd));
            throw new IOException(DPNUtils.getDPNCommandFailureMessage(this.dpnState));
        }
    }

    /**
     * SAX error handler for execAvtarDoc. Warnings are logged and parsing continues, while both
     * recoverable and fatal errors end the parse with a SAXException.
     */
    private class MyErrorHandler implements ErrorHandler
    {
        public MyErrorHandler()
        {}

        private String getParseExceptionInfo(SAXParseException spe)
        {
            String systemId = spe.getSystemId();

            // execAvtarDoc sets no system id on its InputSource, so the message reads like
            // "URI=null Line=3: message".
            if (systemId == null)
            {
                systemId = "null";
            }

            String info = "URI=" + systemId + " Line=" + spe.getLineNumber() + ": " + spe.getMessage();

            return info;
        }

        // The following methods are standard SAX ErrorHandler methods.
        @Override
        public void warning(SAXParseException spe) throws SAXException
        {
            // Logged under the inner class's logger name, and parsing goes on.
            Logger.getLogger(getClass().getName()).warning("Warning: " + getParseExceptionInfo(spe));
        }

        @Override
        public void error(SAXParseException spe) throws SAXException
        {
            String message = "Error: " + getParseExceptionInfo(spe);

            // Throwing here stops the parse; execAvtarDoc catches the exception and logs it.
            throw new SAXException(message);
        }

        @Override
        public void fatalError(SAXParseException spe) throws SAXException
        {
            String message = "Fatal Error: " + getParseExceptionInfo(spe);

            throw new SAXException(message);
        }
    }

    /**
     * Builds an error event from the first stderr line that matches the class pattern: the
     * bracketed text becomes the code and the trailing text the description. When nothing matches,
     * only a generic description is set and no code.
     */
    public XMLEventData getAvtarError(CommandResults cr)
    {
        XMLErrorEventData eventData = new XMLErrorEventData();
        Matcher matcher = pattern.matcher(cr.getStderr());
        // find searches the whole stderr and ".*" does not cross newlines, so non-matching lines
        // before the error line are skipped.
        if (matcher.find() && matcher.groupCount() == 3)
        {
            eventData.setCode(matcher.group(2));
            eventData.setDescription(matcher.group(3));
        } else
        {
            eventData.setDescription("Unknown error.  See mcserver.log files for further information.");
        }
        return eventData;
    }

}
