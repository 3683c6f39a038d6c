/*
 * Fetches a remote agent's session log and returns a descriptor for either the raw log or its HTML
 * conversion. getSessionLog sends a getworklog request and streams the reply into a temp file in
 * the root-level tmp directory. Unless raw output is requested or the logs-to-html script is
 * absent from the bin directory, it then runs that script on the file. The script's standard
 * output and standard error are captured into two more temp files, and any error output is
 * attached as error text. Every temp file is wrapped by createLogFile and registered in
 * LogFileStore, and only the returned one is left open.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.util.MCSVar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Browser that fetches a remote agent's session log and, unless the raw log
 * is requested, converts it through the logs-to-html script.</p>
 *  
 */
public class BrowserHtmlLog extends Browser {
	
	/**
	 * The script path is built by plain concatenation onto MCSVar.getBinDir(), so that directory
	 * string has to end with a separator.
	 */
	private static final String LOGS_TO_HTML = "logs-to-html";
	private static final String TEMP_FILE_PREFIX = "session_log";
	/**
	 * With a '/' separator this is "/tmp", and every temp file path is this directory, a separator
	 * and the file name.
	 */
	private static final String TEMP_DIR = File.separator + "tmp";
	/**
	 * Captures the non-blank value of an env-locale-cs attribute, for example
	 * env-locale-cs="UTF-8" yields UTF-8; only getCharset uses it.
	 */
	private static final Pattern LOCALE_PATTERN = Pattern.compile("env-locale-cs=\"(\\S+)\"");
	
    public BrowserHtmlLog(String CID,String address, String port, String portSecurity, int time_out_millis, EncryptionModeEnum eEncryptType) {
        super(CID, address, port, portSecurity, time_out_millis, eEncryptType);
    }
    
    /**
     * Gets the session log file.
     * @param file the session log file name
     * @param allowLargeFile passed on to the get log request
     * @param targetCid Agent CID where the job was executed
     * @param targetPid PID of the job.
     * 
     * @return a LogFileDescriptor that holds contents of session log.
     * 
     * @throw throws the proper exception for all fail exit cases.
     */
    @Override
    public LogFileDescriptor getSessionLog(String file, boolean allowLargeFile, String targetCid, String targetPid, Hashtable<SessionLogEnum, Boolean> userAttrs) throws Exception {
        // Stored on the instance, and also read below for the SHOW_RAW and SHOW_DEBUG choices.
        this.userAttrs = userAttrs;
        long baseTime = System.currentTimeMillis();
        LogFile sessionLogFromClientFile = null;
        LogFile outputFromLogsToHtmlFile = null;
        LogFile errorFromLogsToHtmlFile = null;
        LogFile returnLF = null;
        FileOutputStream sessionLogOS = null;
        String sessionLogCmd = "getworklog";
        try {
            String request = composeGetLogRequest(file, sessionLogCmd, allowLargeFile, targetCid, targetPid);

            // Paired with the Iclose in the inner finally, which runs whether the request succeeds
            // or fails.
            Iopen(32000);

            // Prepare to write output to a log file
            sessionLogFromClientFile = createLogFile(TEMP_FILE_PREFIX + "_in_" + generateRandomString() + ".log");
            // The client's reply is written into the session_log_in_ temp file through this
            // stream, which stays open until the outer finally closes it.
            sessionLogOS = new FileOutputStream(sessionLogFromClientFile.getDescriptor().getFileName());

            try
            {
                boolean success;

                logger.info("Contacting client: " + targetCid);
                success = sendBrowseRequest(request);
                if (success) {
                    logger.info("Waiting for reply");
                    // A failed send or a null reply both count as failure, and the file size is
                    // recorded whenever the send succeeded.
                    success = awaitReply(sessionLogOS) != null;

                    File inFile = new File(sessionLogFromClientFile.getDescriptor().getFileName());
                    sessionLogFromClientFile.getDescriptor().setFileSize(inFile.length());
                	logger.info("Recieved session log from client (" + inFile.length() + " bytes)");
                }
                if (!success) {
                    throw new Exception("Client failed to respond.");
                }

            } catch (Exception ex) {
                // The original cause is only logged, and the caller sees error number 4 and a
                // fixed message.
                logger.log(Level.WARNING, ex.getMessage(), ex);
                errorNo = 4;
                errorText = "Client failed to respond to a request for its log.";
                throw new Exception(errorText);
            } finally {
                Iclose();
            }
            
            File f = new File(MCSVar.getBinDir() + LOGS_TO_HTML);
            // A missing script forces the raw log, but only when userAttrs is present to carry
            // that choice.
            if (!f.exists()) {
            	if (userAttrs != null) {
                    userAttrs.put(SessionLogEnum.SHOW_RAW, true);
            	}
            }
            
            // The raw file is returned as is, and the finally skips it because it equals returnLF.
            if (userAttrs != null && userAttrs.get(SessionLogEnum.SHOW_RAW)) {
            	// If user chose to get raw log, then we're already done!
            	returnLF = sessionLogFromClientFile;
            } else {
                logger.info("Running session log through " + LOGS_TO_HTML + " script");
                Process process;
                // SHOW_DEBUG adds --showdebug, and in both forms the input file's full path is the
                // last argument. Runtime.exec splits this single string on whitespace, and the
                // generated temp names contain none.
                if (userAttrs != null && userAttrs.get(SessionLogEnum.SHOW_DEBUG)) {
                	process = Runtime.getRuntime().exec(MCSVar.getBinDir() + LOGS_TO_HTML + " --showdebug -- " + sessionLogFromClientFile.getDescriptor().getFileName());
                } else {
                	process = Runtime.getRuntime().exec(MCSVar.getBinDir() + LOGS_TO_HTML + " -- " + sessionLogFromClientFile.getDescriptor().getFileName());
                }

                // Get session log output file contents
                String outFileName = TEMP_FILE_PREFIX + "_out_" + generateRandomString() + ".log";
                // Standard error is drained on its own thread while standard output is read, so a
                // script that fills the error pipe first cannot block both processes.
                final String errFileName = TEMP_FILE_PREFIX + "_err_" + generateRandomString() + ".log";
                final InputStream errStream = process.getErrorStream();
                FutureTask<File> errTask = new FutureTask<File>(new Callable<File>() {
                    public File call() throws Exception {
                        return writeOutputToFile(TEMP_DIR + File.separator + errFileName, errStream);
                    }
                });
                new Thread(errTask).start();
                // Reads standard output on this thread until the script closes it, then returns
                // the completed file.
                File outFile = writeOutputToFile(TEMP_DIR + File.separator + outFileName, process.getInputStream());
                // The file already exists here, so createLogFile skips creation and only opens a
                // reader on it and registers it.
                outputFromLogsToHtmlFile = createLogFile(outFileName);
                outputFromLogsToHtmlFile.getDescriptor().setFileSize(outFile.length());

                // Get session log error file contents
                File errFile = errTask.get();
                // errTask.get() above blocks until the error stream is fully drained, and a
                // failure in that thread surfaces there as an ExecutionException.
                errorFromLogsToHtmlFile = createLogFile(errFileName);
                errorFromLogsToHtmlFile.getDescriptor().setFileSize(errFile.length());
                if (errFile.length() > 0) {
                    // Any standard-error output, read in full with -1, becomes the error text on
                    // the returned descriptor.
                    outputFromLogsToHtmlFile.getDescriptor().setErrorText(getFileContents(errorFromLogsToHtmlFile.getDescriptor(), -1));
                }

                // Waited for only after both pipes are drained, and the exit value is logged but
                // does not change the result.
                int exitVal = process.waitFor();

                // Close all session log stream.
                LogFileStore.close(sessionLogFromClientFile.getDescriptor());
                LogFileStore.close(errorFromLogsToHtmlFile.getDescriptor());

                logger.info("Finished (Exit value: " + exitVal + ")(" + (System.currentTimeMillis()-baseTime) + " ms)" );
                returnLF = outputFromLogsToHtmlFile;
            }
            
            // The returned file stays registered in LogFileStore with its reader open, since the
            // finally closes only the other files.
            return returnLF == null ? null : returnLF.getDescriptor();
        } catch(Exception ex) {
            throw ex;
        } finally {
            // Close the log files that are not returned, and the session log output stream
            if (sessionLogFromClientFile != null && sessionLogFromClientFile != returnLF) {
                LogFileStore.close(sessionLogFromClientFile.getDescriptor());
            }
            if (errorFromLogsToHtmlFile != null && errorFromLogsToHtmlFile != returnLF) {
                LogFileStore.close(errorFromLogsToHtmlFile.getDescriptor());
            }
            if (outputFromLogsToHtmlFile != null && outputFromLogsToHtmlFile != returnLF) {
                LogFileStore.close(outputFromLogsToHtmlFile.getDescriptor());
            }

            // The client-reply stream is closed only here, so it stays open through the whole
            // conversion.
            close(sessionLogOS);
        }
    }
    
    /**
     * For example, session_log_in_X.log becomes /tmp/session_log_in_X.log with a '/' separator.
     * The file is created only if missing, and a FileInputStream on it is attached to the
     * registered LogFile.
     */
    private LogFile createLogFile(String fileName) throws FileNotFoundException,IOException {
        String tmpFileName = TEMP_DIR + File.separator + fileName;
        File file = new File(tmpFileName);

        if (!file.exists()) {
            logger.info("Creating file: " + fileName);
            file.createNewFile();
        }
        LogFileDescriptor lfd = new LogFileDescriptor(tmpFileName);
        lfd.setFileName(tmpFileName);

        LogFile lf = new LogFile(lfd);
        lf.setReader(new FileInputStream(file));
        LogFileStore.put(lf);
        return lf;
    }
    
    /**
     * Copies the stream one byte at a time until read returns -1. The output file is closed in
     * finally, and the input stream is left to the caller.
     */
    private File writeOutputToFile(String fileName, InputStream is) throws Exception {
        long baseTime = System.currentTimeMillis();
        File file = null;
        FileOutputStream fos = null;
        try {
            file = new File(fileName);
            fos = new FileOutputStream(file);
            int i;
            while ((i = is.read()) != -1) {
                fos.write(i);
            }
            logger.info("Finished writing to file: " + fileName + " (" + file.length() + " bytes)(" + (System.currentTimeMillis()-baseTime) + " ms)" );
        } catch (IOException ex) {
            throw ex;
        } finally {
            close(fos);
        }
        return file;
    }
    
    /**
     * Returns lines, each followed by a newline character. numberOfLines -1 reads all of them,
     * otherwise at most that many are read, so 2 on a five-line file yields the first two. Bytes
     * are decoded with the platform default charset.
     */
    private String getFileContents(LogFileDescriptor lfd, int numberOfLines) throws Exception {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            File file = new File(lfd.getFileName());
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            for (int i=0; (line = br.readLine()) != null && (numberOfLines == -1 || i < numberOfLines); i++) {
                sb.append(line).append("\n");
            }
            return sb.toString();
        } catch (IOException ex) {
            throw ex;
        } finally {
            close(fis, isr, br);
        }
    }
    
    /**
     * Closes each of the four handled stream and reader types and skips nulls and any other type.
     * An IOException is logged as a warning and the remaining objects are still closed.
     */
    private void close(Object... objects) {
        if (objects != null) {
            for (Object obj : objects) {
                if (obj != null) {
                    try {
                        if (obj instanceof FileInputStream) {
                            ((FileInputStream)obj).close();
                        } else if (obj instanceof FileOutputStream) {
                            ((FileOutputStream)obj).close();
                        } else if (obj instanceof Reader) {
                            ((Reader)obj).close();
                        } else if (obj instanceof Writer) {
                            ((Writer)obj).close();
                        }
                    } catch (IOException ex) {
                        logger.warning(ex.getMessage());
                    }
                }
            }
        }
    }
    
    /**
     * With no match, strLocale stays null and is passed to BrowseLocaleMCS as such. The charset
     * name it yields goes to Charset.forName, which throws for an unknown or illegal name.
     */
    private Charset getCharset(String sample) {
    	String strLocale = null;
        Matcher matcher = LOCALE_PATTERN.matcher(sample);

        if (matcher.find())
        {
            strLocale = matcher.group(1);
        }
    	BrowseLocale locale = new BrowseLocaleMCS(strLocale);
    	return Charset.forName(locale.getCharset());
    }
    
    /**
     * Gives the current milliseconds followed by a random int, which may be negative, so 1234 and
     * -56 give "1234-56"; the result never contains whitespace.
     */
    private String generateRandomString() {
        // Generate random number
        return Long.toString(System.currentTimeMillis()) + Integer.toString(new Random().nextInt());
    }
}
