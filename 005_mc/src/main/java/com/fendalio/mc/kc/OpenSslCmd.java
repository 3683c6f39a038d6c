/*
 * Runs the openssl executable as a child process and builds common key, certificate-request,
 * signing, conversion and verification operations on top of it. The constructor reads all settings
 * from a system preferences node. Each operation builds an argument vector without the program
 * path. execOpenSsl then prepends the configured path and hands the vector to ExecuteCommand,
 * along with the configured timeout and retry count, an optional stdin string and an optional
 * environment array. Higher-level helpers turn the CommandResults into a stdout string, a
 * temporary file name, a boolean or a status object. Only a non-null result with exit code 0
 * counts as success. Subject alternative names reach openssl through an environment variable with
 * a configurable name, paired with a separate extension config file.
 */
package com.fendalio.mc.kc;

import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.util.FileUtils;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class OpenSslCmd implements ConstantsOpenssl
{
    // Don't change the following default values.
    // The real values are read from prefs.
    protected int cmdTimeout = 30000; // ms.
    /**
     * Like cmdTimeout above, each of these is overwritten by the constructor with a preference
     * whose default equals the initializer, so editing only an initializer changes nothing at run
     * time.
     */
    protected int commandRetryCount = 2;
    protected String opensslPathName = "/usr/bin/openssl";
    protected String configFile = "/usr/local/fendalio/lib/openssl.cnf";
    protected String configFileSan = "/usr/local/fendalio/lib/openssl_san.cnf";
    /**
     * Name of the environment variable that getSanEnvStr sets to the comma-joined subject
     * alternative names.
     */
    protected String sanEnvVar = "SAN";

    private static Logger logger = Logger.getLogger(OpenSslCmd.class.getName());
    /**
     * Label passed to every ExecuteCommand. It is built from the runtime class, so a subclass
     * instance reports its own class name followed by ".execOpenSsl".
     */
    private String cmdName = getClass().getName() + ".execOpenSsl";

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public OpenSslCmd()
    {
        // Settings are read once per instance. A key that is absent, or for getInt not a valid
        // integer, yields the default given in the call.
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/st");

        cmdTimeout = prefs.getInt("openssl_timeout_sec", 30);
        // The preference is in seconds while ExecuteCommand receives milliseconds. For example, a
        // stored 45 becomes 45000, and the default 30 becomes 30000, matching the initializer.
        cmdTimeout *= 1000; // ms.
        commandRetryCount = prefs.getInt("commandRetryCount", 2);
        opensslPathName = prefs.get("openssl_path", "/usr/bin/openssl");
        configFile = prefs.get("openssl_config_file", "/usr/local/fendalio/lib/openssl.cnf");
        configFileSan = prefs.get("openssl_config_file_san", "/usr/local/fendalio/lib/openssl_san.cnf");
        sanEnvVar = prefs.get("openssl_cert_san_env_var", "SAN");
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public CommandResults execOpenSsl(Vector<String> cmd_args)
    {
        // Runs with nothing written to stdin and a null environment array.
        return execOpenSsl(cmd_args, /*inputString=*/ null, /*inputFromStdin=*/ false, null);
    }

    public CommandResults execOpenSsl(Vector<String> cmd_args, String inputString)
    {
        // Sends inputString on the child's stdin; extractKey and getInTextForm pass key or
        // certificate content this way instead of a file name.
        return execOpenSsl(cmd_args, inputString, /*inputFromStdin=*/ true, null);
    }

    /**
     * Adds an environment array but no stdin input. The five-argument string helper uses this when
     * its input is a file name already placed after -in.
     */
    public CommandResults execOpenSsl(Vector<String> cmd_args, String[] envp)
    {
        return execOpenSsl(cmd_args, /*inputString=*/ null, /*inputFromStdin=*/ false, envp);
    }

    /**
     * Stdin input plus an environment array; the five-argument string helper uses this when its
     * input is content rather than a file name.
     */
    public CommandResults execOpenSsl(Vector<String> cmd_args, String inputString, String[] envp)
    {
        return execOpenSsl(cmd_args, inputString, /*inputFromStdin=*/ true, envp);
    }

    /**
     * Builds a new vector and leaves cmd_args unchanged. For example, [req, -noout, -verify]
     * becomes [/usr/bin/openssl, req, -noout, -verify] with the default path.
     */
    private Vector<String> buildCommand(Vector<String> cmd_args)
    {
        Vector<String> cmd = new Vector<String>();
        cmd.add(opensslPathName);
        cmd.addAll(cmd_args);
        return cmd;
    }

    /**
     * Every other method ends up here. The inputFromStdin flag, not whether inputString is null,
     * decides which exec overload runs. Callers must null-check the result before reading the exit
     * code.
     */
    public CommandResults execOpenSsl(Vector<String> cmd_args, String inputString, boolean inputFromStdin, String[] envp)
    {
        CommandResults cr = null;

        Vector<String> cmd = buildCommand(cmd_args);

        // run the command
        try {
            // The timing covers the whole exec call and is used only in the fine-level log lines
            // below.
            long startTime = System.currentTimeMillis();

            ExecuteCommand executeCommand = new ExecuteCommand(cmdName);
            boolean asDoc = false; // do not convert the output string to a XML document.
            boolean debug = false; // no need to print additional information for debugging

            if (inputFromStdin) {
                cr = executeCommand.exec(cmd, cmdTimeout, commandRetryCount, asDoc, debug, inputString, envp);
            } else {
                cr = executeCommand.exec(cmd, cmdTimeout, commandRetryCount, asDoc, debug, envp);
            }

            long elapsedTime = System.currentTimeMillis() - startTime;

            // The command line is logged only after passing through DPNUtils.cmdWithoutPassword,
            // never by concatenating cmd directly.
            if (null != cr) {

                logger.fine("exec openssl : exit code: '" + cr.getRc()
                    + ": " + DPNUtils.cmdWithoutPassword(cmd)
                    + "' elapsed time: " + elapsedTime + "ms");
            }
            else {
                logger.fine("exec openssl : cr = null."
                    + " command line: " + DPNUtils.cmdWithoutPassword(cmd)
                    + "' elapsed time: " + elapsedTime + "ms");
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed. If exec itself throws, cr stays null; if only
            // the logging throws, the result from exec is still returned.
            MCException.logException(e);
        }

        // Null means exec gave no result or threw; a non-zero exit code still comes back as a
        // non-null result.
        return cr;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    /** Read from the input file or stdin and write to the output file or stdout.
     *  Return the output file name or the stdout content, null on failure.
     */
    public String execOpenSsl(Vector<String> cmd_args, String input
        , boolean inputAsFile, boolean outputAsFile)
    {
        // Delegates with a null environment array.
        String[] envp = null;
        return execOpenSsl(cmd_args, input, inputAsFile, outputAsFile, envp);
    }

    /**
     * Works on a copy of cmd_args, adding -in input when inputAsFile and -out with a new temporary
     * file when outputAsFile; input that is not a file is written to stdin instead. For example,
     * with both flags false, [x509, -noout, -text] runs with input on stdin and returns the text
     * from stdout. On exit code 0 it returns the temp file name or stdout, otherwise null.
     */
    public String execOpenSsl(Vector<String> cmd_args, String input
        , boolean inputAsFile, boolean outputAsFile, String[] envp)
    {
        CommandResults cr = null;

        Vector<String> vCmd = new Vector<String>();
        vCmd.addAll(cmd_args);

        String outFile = null;

        if (inputAsFile) {
            vCmd.add("-in");
            vCmd.add(input);
        }

        if (outputAsFile) {
            outFile = FileUtils.createTempFile();
            // A null or empty name from FileUtils.createTempFile ends the call with null before
            // openssl runs.
            if (null == outFile || 0 >= outFile.length()) {
                return null;
            }

            vCmd.add("-out");
            vCmd.add(outFile);
        }

        // In the file branch -in already names the input, so nothing is written to stdin.
        if (inputAsFile) {
            cr = execOpenSsl(vCmd, envp);
        } else {
            cr = execOpenSsl(vCmd, input, envp);
        }

        // Success needs both a result and exit code 0. A null return looks the same whether
        // temp-file creation or the command failed.
        if (null != cr && 0 == cr.getRc()) {
            if (outputAsFile) {
                return outFile;
            } else {
                return cr.getStdout();
            }
        } else {
            return null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public String extractKey(String srcKey, KeyType kt, boolean isPublic)
    {
        // Uses kt.toString() as the openssl subcommand with the key on stdin. With isPublic,
        // -pubout makes openssl write only the public key. Returns stdout on exit code 0, else
        // null.
        String key = null;

        Vector<String> vCmd = new Vector<String>();

        vCmd.add(kt.toString());
        if (isPublic) {
            vCmd.add("-pubout");
        }

        CommandResults cr = execOpenSsl(vCmd, srcKey);

        if (null != cr && 0 == cr.getRc()) {
            key = cr.getStdout();
        }

        return key;
    }

    /**
     * keyFileName must be a path because it follows -key, and subject uses openssl's
     * slash-separated form such as /C=US/CN=host. This always uses the non-SAN config file, and
     * the request text from stdout is returned on exit code 0.
     */
    public String generateCertificateRequest(String keyFileName, String subject)
    {
        String certReq = null;

        Vector<String> vCmd = new Vector<String>();

        vCmd.add("req");
        vCmd.add("-new");
        vCmd.add("-key");
        vCmd.add(keyFileName);
        vCmd.add("-subj");
        vCmd.add(subject);
        vCmd.add("-config");
        vCmd.add(configFile);

        CommandResults cr = execOpenSsl(vCmd);

        if (null != cr && 0 == cr.getRc()) {
            certReq = cr.getStdout();
        }

        return certReq;
    }

    /**
     * Self-signs certReq, sent as content on stdin, with the key file and the v3_ca extension
     * section. dgst gets a leading dash, so pass a bare name such as sha512. The return follows
     * the five-argument execOpenSsl rules, including a temp file name when outputAsFile.
     */
    public String slefSignCertificateRequest(String keyFileName, int validDays, String dgst
        , String certReq, boolean outputAsFile, ArrayList<String> sans)
    {
        Vector<String> vCmd = new Vector<String>();

        vCmd.add("x509");
        vCmd.add("-req");
        vCmd.add("-signkey");
        vCmd.add(keyFileName);
        vCmd.add("-days");
        vCmd.add(Integer.toString(validDays));
        vCmd.add("-extfile");

        // The config file choice here and getSanEnvStr below both depend on the sans list, so a
        // non-empty list brings both the SAN file and the variable.
        boolean useSan = useSan(sans);

        if (useSan) {
            vCmd.add(configFileSan);
        } else {
            vCmd.add(configFile);
        }

        vCmd.add("-extensions");
        vCmd.add("v3_ca");
        vCmd.add("-" + dgst);

        String input = certReq;
        boolean inputAsFile = false;

        String[] envp = getSanEnvStr(sans);

        String ret = execOpenSsl(vCmd, input, inputAsFile, outputAsFile, envp);

        return ret;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private Vector<String> buildCommandForCaSignedCertificateRequest(String caCertFileName
        , String caKeyFileName, int validDays, String dgst, CertType certType, boolean useSan)
    {
        // Shared by both caSignCertificateRequest forms, which append their serial options after
        // the digest flag. CA, AVSERVER and AVCLIENT each select their own extension section; any
        // other certType, including null, selects v3_req.
        Vector<String> vCmd = new Vector<String>();

        vCmd.add("x509");
        vCmd.add("-req");
        vCmd.add("-CA");
        vCmd.add(caCertFileName);
        vCmd.add("-CAkey");
        vCmd.add(caKeyFileName);
        vCmd.add("-days");
        vCmd.add(Integer.toString(validDays));
        vCmd.add("-extfile");

        if (useSan) {
            vCmd.add(configFileSan);
        } else {
            vCmd.add(configFile);
        }

        vCmd.add("-extensions");
        if (CertType.CA == certType) {
            vCmd.add("v3_ca");
        } else if (CertType.AVSERVER == certType) {
            vCmd.add("v3_av_server");
        } else if (CertType.AVCLIENT == certType) {
            vCmd.add("v3_av_client");
        } else {
            vCmd.add("v3_req");
        }
        vCmd.add("-" + dgst);
        return vCmd;
    }

    private String[] getSanEnvStr(ArrayList<String> sans)
    {
        String sanStr = "";
        if (null != sans && 0 < sans.size()) {
            for (String s : sans) {
                if (0 < sanStr.length()) {
                    sanStr += ",";
                }
                sanStr += s;
            }
        }

        if (0 < sanStr.length()) {
            String sanStrEnv = sanEnvVar;
            sanStrEnv += "=";
            sanStrEnv += sanStr;

            String[] ret = {sanStrEnv};
            return ret;
        } else {
            return null;
        }
    }

    /**
     * True for a non-null list with at least one element. It does not look at the strings, so a
     * list of only empty strings selects the SAN config file while getSanEnvStr sets no variable.
     */
    private boolean useSan(ArrayList<String> sans)
    {
        if (null != sans && 0 < sans.size()) {
            return true;
        }
        return false;
    }

    /**
     * Tracks serial numbers in a per-alias file named by Commons.getCaSerialFileName;
     * -CAcreateserial lets openssl create that file on first use. certReqAsFile decides whether
     * certReq is a path or content sent on stdin.
     */
    public String caSignCertificateRequest(String caAlias
        , String caCertFileName, String caKeyFileName, int validDays, String dgst
        , String certReq, boolean certReqAsFile, boolean outputAsFile, CertType certType, ArrayList<String> sans)
    {
        boolean useSan = useSan(sans);
        Vector<String> vCmd = buildCommandForCaSignedCertificateRequest(caCertFileName
            , caKeyFileName, validDays, dgst, certType, useSan);

        String caSerialFile = Commons.getCaSerialFileName(caAlias);
        vCmd.add("-CAserial");
        vCmd.add(caSerialFile);

        vCmd.add("-CAcreateserial");

        String input = certReq;
        boolean inputAsFile = certReqAsFile;

        String[] envp = getSanEnvStr(sans);

        String ret = execOpenSsl(vCmd, input, inputAsFile, outputAsFile, envp);

        return ret;
    }

    /**
     * The serial is given explicitly instead of through a serial file; for example, serialNum 4096
     * appends -set_serial 4096.
     */
    public String caSignCertificateRequest(long serialNum
        , String caCertFileName, String caKeyFileName, int validDays, String dgst
        , String certReq, boolean certReqAsFile, boolean outputAsFile, CertType certType, ArrayList<String> sans)
    {
        boolean useSan = useSan(sans);
        Vector<String> vCmd = buildCommandForCaSignedCertificateRequest(caCertFileName
            , caKeyFileName, validDays, dgst, certType, useSan);

        vCmd.add("-set_serial");
        vCmd.add(Long.toString(serialNum));

        String input = certReq;
        boolean inputAsFile = certReqAsFile;

        String[] envp = getSanEnvStr(sans);

        String ret = execOpenSsl(vCmd, input, inputAsFile, outputAsFile, envp);

        return ret;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public String certificateInTextForm(String cert)
    {
        return getInTextForm(cert, "x509");
    }

    public String certificateSigningRequestInTextForm(String csr)
    {
        return getInTextForm(csr, "req");
    }

    /**
     * type is the openssl subcommand, x509 or req from the two wrappers above. The content arrives
     * on stdin, and -noout suppresses the encoded copy so stdout holds only the text dump. Returns
     * that text on exit code 0, else null.
     */
    public String getInTextForm(String certOrCsr, String type)
    {
        String certInText = null;

        Vector<String> vCmd = new Vector<String>();

        vCmd.add(type);
        vCmd.add("-noout");
        vCmd.add("-text");

        CommandResults cr = execOpenSsl(vCmd, certOrCsr);

        if (null != cr && 0 == cr.getRc()) {
            certInText = cr.getStdout();
        }

        return certInText;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public String formatConvertionStdinStdout(OsCommand osCmd, EncodedFormat from, EncodedFormat to
        , String inputStr)
    {
        // Both ends stay in memory: content goes in on stdin and the converted content comes back
        // from stdout.
        return formatConvertion(osCmd, from, to, inputStr
            , /*inputAsFile=*/ false, /*outputAsFile=*/ false);
    }

    /**
     * The input is a file name and the converted content comes back from stdout.
     */
    public String formatConvertionFileinStdout(OsCommand osCmd, EncodedFormat from, EncodedFormat to
        , String inFile)
    {
        return formatConvertion(osCmd, from, to, inFile
            , /*inputAsFile=*/ true, /*outputAsFile=*/ false);
    }

    /**
     * Content goes in on stdin, and the result is the name of a new temporary file holding the
     * output.
     */
    public String formatConvertionStdinFileout(OsCommand osCmd, EncodedFormat from, EncodedFormat to
        , String inputStr)
    {
        return formatConvertion(osCmd, from, to, inputStr
            , /*inputAsFile=*/ false, /*outputAsFile=*/ true);
    }

    /**
     * File in, file out; the result is the temporary output file name.
     */
    public String formatConvertionFileinFileout(OsCommand osCmd, EncodedFormat from, EncodedFormat to
        , String inFile)
    {
        return formatConvertion(osCmd, from, to, inFile
            , /*inputAsFile=*/ true, /*outputAsFile=*/ true);
    }

    /**
     * For pkcs8, -nocrypt is always added and -topk8 only when the source is PEM. So from PEM
     * openssl reads a traditional key and writes PKCS#8, and otherwise it reads PKCS#8. Runs
     * through the four-argument helper with a null environment.
     */
    public String formatConvertion(OsCommand osCmd, EncodedFormat from, EncodedFormat to
        , String input, boolean inputAsFile, boolean outputAsFile)
    {
        Vector<String> vCmd = new Vector<String>();

        vCmd.add(osCmd.toString());

        if (OsCommand.pkcs8 == osCmd) {
            vCmd.add("-nocrypt");
            if (EncodedFormat.PEM == from) {
                vCmd.add("-topk8");
            }
        }

        vCmd.add("-inform");
        vCmd.add(from.toString());

        vCmd.add("-outform");
        vCmd.add(to.toString());

        String ret = execOpenSsl(vCmd, input, inputAsFile, outputAsFile);

        return ret;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean verifyCertificateRequest(String certReq)
    {
        boolean certReqAsFile = false;
        boolean ret = verifyCertificateRequest(certReq, certReqAsFile);

        return ret;
    }

    public boolean verifyCertificateRequestFile(String certReqFile)
    {
        boolean certReqAsFile = true;
        boolean ret = verifyCertificateRequest(certReqFile, certReqAsFile);

        return ret;
    }

    /**
     * req -noout -verify checks the request's own signature. The answer is true only for a
     * non-null result with exit code 0, so a command that produced no result also reads as
     * unverified.
     */
    public boolean verifyCertificateRequest(String certReq, boolean certReqAsFile)
    {
        CommandResults cr = null;

        Vector<String> vCmd = new Vector<String>();

        vCmd.add("req");
        vCmd.add("-noout");
        vCmd.add("-verify");

        if (certReqAsFile) {
            vCmd.add("-in");
            vCmd.add(certReq);
        }

        if (certReqAsFile) {
            cr = execOpenSsl(vCmd);
        } else {
            cr = execOpenSsl(vCmd, certReq);
        }

        if (null != cr && 0 == cr.getRc()) {
            return true;
        } else {
            return false;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    /** Verify 'cert'.
     *  cert [in]: certificate content or certificate file name.
     *  certAsFile [in]: True if 'cert' represents a file name.
     */
    public StatusKeyx509CertBase verifyCertificate(String caFile, String cert, boolean certAsFile)
    {
        // Stdout becomes the error message whether or not verification passes, and "Null return."
        // is used when no result came back. Success is set only on exit code 0; otherwise the flag
        // keeps whatever value the new status object starts with. A certificate file is passed as
        // a trailing positional argument, not with -in.
        CommandResults cr = null;
        StatusKeyx509CertBase status = new StatusKeyx509CertBase();
        String errorMessage = "";

        Vector<String> vCmd = new Vector<String>();

        vCmd.add("verify");
        vCmd.add("-CAfile");
        vCmd.add(caFile);

        if (certAsFile) {
            vCmd.add(cert);
        }

        if (certAsFile) {
            cr = execOpenSsl(vCmd);
        } else {
            cr = execOpenSsl(vCmd, cert);
        }

        if (null != cr) {
            errorMessage = cr.getStdout();
            if (0 == cr.getRc()) {
                status.setSucceeded(true);
            }
        } else {
            errorMessage = "Null return.";
        }

        status.setErrorMessage(errorMessage);

        return status;
    }

}
