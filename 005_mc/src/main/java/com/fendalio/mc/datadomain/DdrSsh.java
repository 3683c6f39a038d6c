package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;
import com.sshtools.j2ssh.ScpClient;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolState;
import com.sshtools.j2ssh.authentication.PasswordAuthenticationClient;
import com.sshtools.j2ssh.authentication.PublicKeyAuthenticationClient;
import com.sshtools.j2ssh.session.SessionChannelClient;
import com.sshtools.j2ssh.transport.IgnoreHostKeyVerification;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKeyFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs Data Domain CLI commands over ssh (j2ssh). A command object either opens
 * its own session (host and password, or host and ssh key file pair: index 0
 * the private key, index 1 the public key) or runs on a session it is given.
 */
public class DdrSsh
{
    protected String host;
    protected String username;
    protected String password;
    protected ArrayList<File> sshKeyFilePair;
    /**
     * Set only after a completed authentication and cleared on disconnect; null means no open
     * session.
     */
    private SshClient sshClient;

    public DdrSsh(String host, String username, String password)
    {
        this.host = host;
        this.username = username;
        this.password = password;
    }

    public DdrSsh(String host, String username, ArrayList<File> sshKeyFilePair)
    {
        this.host = host;
        this.username = username;
        this.sshKeyFilePair = sshKeyFilePair;
    }

    /**
     * Host stays null here, so once this client is disconnected a command cannot reconnect and
     * just gets a fresh result back. disconnectDdrSshClient also disconnects the client passed in.
     */
    public DdrSsh(SshClient clientSession)
    {
        this.sshClient = clientSession;
    }

    public SshClient getSshClient()
    {
        return sshClient;
    }

    /**
     * OK when both key files of the pair exist.
     */
    public static DdrInactiveStateEnum checkSshKeyFileInfo(ArrayList<File> sshKeyFilePair)
    {
        // The private key is checked before the public one, so only the first missing file is
        // reported.
        if (null == sshKeyFilePair || sshKeyFilePair.size() < 2)
            return DdrInactiveStateEnum.UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PAIR;
        if (null == sshKeyFilePair.get(0) || !sshKeyFilePair.get(0).exists())
            return DdrInactiveStateEnum.UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PRI;
        if (null == sshKeyFilePair.get(1) || !sshKeyFilePair.get(1).exists())
            return DdrInactiveStateEnum.UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PUB;
        return DdrInactiveStateEnum.OK;
    }

    /**
     * Connects with the ssh key when a key file pair was given, otherwise with the password.
     */
    public DdrInactiveStateEnum initializeDdrSshClient()
    {
        return initializeDdrSshClient(null != sshKeyFilePair);
    }

    public DdrInactiveStateEnum initializeDdrSshClient(boolean useSshKeyFile)
    {
        // An earlier session is closed first, so a failed attempt leaves no session rather than
        // the old one.
        disconnectDdrSshClient();
        SshClient client = new SshClient();
        try {
            // The port comes from preference ddrSshPort (default 22) and is read again on every
            // connect.
            client.connect(host, Preferences.systemRoot().node("com/fendalio/mc/datadomain").getInt("ddrSshPort", 22),
                    new IgnoreHostKeyVerification());
        } catch (Exception e) {
            MCException.logException(e);
            return DdrInactiveStateEnum.UNREACHABLE_HOST;
        }
        try {
            int result;
            if (useSshKeyFile) {
                PublicKeyAuthenticationClient pk = new PublicKeyAuthenticationClient();
                pk.setUsername(username);
                // Only the private key at index 0 is read here. With no key pair this throws, is
                // caught below and reports CANNOT_INIT_SSH_CLIENT_WITH_SSH_KEY.
                pk.setKey(SshPrivateKeyFile.parse(sshKeyFilePair.get(0)).toPrivateKey(null));
                result = client.authenticate(pk);
            } else {
                PasswordAuthenticationClient pwd = new PasswordAuthenticationClient();
                pwd.setUsername(username);
                pwd.setPassword(password);
                result = client.authenticate(pwd);
            }
            if (AuthenticationProtocolState.COMPLETE == result) {
                sshClient = client;
                return DdrInactiveStateEnum.OK;
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        // Reached on any state other than COMPLETE, or on an exception, so a half-authenticated
        // connection is never kept.
        client.disconnect();
        return useSshKeyFile ? DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_SSH_KEY
                : DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_CREDENTIALS;
    }

    /**
     * Tries the ssh key first; if that fails and useCredsIfSshkeyfails is set, the password.
     */
    public DdrInactiveStateEnum initializeDdrSshClientEx(boolean useCredsIfSshkeyfails)
    {
        DdrInactiveStateEnum state = initializeDdrSshClient(true);
        if (DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_SSH_KEY == state && useCredsIfSshkeyfails
                && !isNullString(password)) {
            state = initializeDdrSshClient(false);
        }
        return state;
    }

    public void disconnectDdrSshClient()
    {
        if (null != sshClient) {
            sshClient.disconnect();
            sshClient = null;
        }
    }

    /**
     * Runs the command, writing inputString (if any) to its stdin; the result has succeeded when
     * the command ran with exit code 0 and gives its output.
     */
    protected DdrSshCmdResult executeDdrCommandWithInput(String cmd, String inputString)
    {
        DdrSshCmdResult result = new DdrSshCmdResult();
        // Connects lazily when no session is open; the session then stays open for later commands.
        if (null == sshClient) {
            if (null == host || DdrInactiveStateEnum.OK != initializeDdrSshClient())
                return result;
        }
        SessionChannelClient session = null;
        try {
            DdrSshChannelEventListener listener = new DdrSshChannelEventListener();
            session = sshClient.openSessionChannel(listener);
            if (!session.executeCommand(cmd))
                return result;
            if (null != inputString) {
                // Input gets a trailing newline, and stdin is closed so the command sees end of
                // input instead of waiting for more.
                OutputStream os = session.getOutputStream();
                os.write((inputString + "\n").getBytes());
                os.flush();
                os.close();
            }
            InputStream in = session.getInputStream();
            byte[] buf = new byte[4096];
            // Drains stdout to end of stream; the listener keeps the data, and the exit code is
            // read only after this.
            while (in.read(buf) >= 0) {
                // the listener keeps what is received
            }
            Integer exitCode = session.getExitCode();
            result.setOutput(listener.getDataReceived());
            // A missing exit status counts as success.
            result.setSucceed(null == exitCode || 0 == exitCode.intValue());
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            // Only the channel is closed; the ssh client stays connected.
            try {
                if (null != session)
                    session.close();
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return result;
    }

    protected DdrSshCmdResult executeDdrCommand(String cmd)
    {
        return executeDdrCommandWithInput(cmd, null);
    }

    /**
     * As executeDdrCommand, but the result has succeeded only if the output holds succeedMsg.
     */
    protected DdrSshCmdResult executeDdrCommand(String cmd, String succeedMsg)
    {
        return parseDdrCommandResult(executeDdrCommand(cmd), succeedMsg);
    }

    protected DdrSshCmdResult executeDdrCommandWithInput(String cmd, String inputString, String succeedMsg)
    {
        return parseDdrCommandResult(executeDdrCommandWithInput(cmd, inputString), succeedMsg);
    }

    protected boolean executeDdrCommandWithoutOutput(String cmd)
    {
        return executeDdrCommand(cmd).isSucceed();
    }

    protected boolean executeDdrCommandWithInputWithoutOutput(String cmd, String inputString)
    {
        return executeDdrCommandWithInput(cmd, inputString).isSucceed();
    }

    /**
     * True when the command succeeded and whether its output contains str is as expected.
     */
    protected boolean execDdrCommandAndIfReturnContains(String cmd, String str, boolean expected)
    {
        DdrSshCmdResult result = executeDdrCommand(cmd);
        // With expected false this means succeeded and does not contain str.
        return result.isSucceed() && result.getOutput().contains(str) == expected;
    }

    /**
     * True when the command succeeded and whether its output matches regex is as expected.
     */
    protected boolean execDdrCommandAndMatchReturnWithRegex(String cmd, String regex, boolean expected)
    {
        DdrSshCmdResult result = executeDdrCommand(cmd);
        return result.isSucceed() && Pattern.compile(regex).matcher(result.getOutput()).find() == expected;
    }

    /**
     * Runs the command and returns the first group of every match of regex in its output; null
     * when the command fails or gives no output.
     */
    protected ArrayList<String> getOperationViaRegex(String cmd, String regex)
    {
        DdrSshCmdResult result = executeDdrCommand(cmd);
        if (!result.isSucceed() || isNullString(result.getOutput()))
            return null;
        ArrayList<String> ret = new ArrayList<String>();
        Matcher matcher = Pattern.compile(regex).matcher(result.getOutput());
        while (matcher.find()) {
            // The regex needs a capturing group 1. An empty list, not null, means the command ran
            // but nothing matched.
            ret.add(matcher.group(1).trim());
        }
        return ret;
    }

    /**
     * The result has succeeded only if it had and its output holds succeedMsg.
     */
    protected DdrSshCmdResult parseDdrCommandResult(DdrSshCmdResult result, String succeedMsg)
    {
        // Only narrows: a failed result never becomes succeeded.
        result.setSucceed(result.isSucceed() && result.getOutput().contains(succeedMsg));
        return result;
    }

    /**
     * True when the command succeeded and its output holds succeedMsg.
     */
    protected boolean parseDdrCommandResult1(DdrSshCmdResult result, String succeedMsg)
    {
        return null != result && result.isSucceed() && result.getOutput().contains(succeedMsg);
    }

    /**
     * True when the command succeeded and its output does not hold failMsg.
     */
    protected boolean parseDdrCommandResult2(DdrSshCmdResult result, String failMsg)
    {
        return null != result && result.isSucceed() && !result.getOutput().contains(failMsg);
    }

    /**
     * Marks the result failed when its output holds failMsg.
     */
    protected DdrSshCmdResult parseDdrCommandResult3(DdrSshCmdResult result, String failMsg)
    {
        return parseDdrCommandResult3(result, new String[] { failMsg });
    }

    protected DdrSshCmdResult parseDdrCommandResult3(DdrSshCmdResult result, String[] failMsgs)
    {
        // Any one message marks failure; succeed is never set back to true.
        for (String failMsg : failMsgs) {
            if (result.getOutput().contains(failMsg))
                result.setSucceed(false);
        }
        return result;
    }

    /**
     * Copies the remote file over scp and returns its contents, or null.
     */
    protected String copyFileEx(String remoteFile)
    {
        try {
            // Does not connect by itself; with no open session the exception path returns null.
            ScpClient scp = sshClient.openScpClient();
            InputStream in = scp.get(remoteFile);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoded with the platform default charset.
            return out.toString();
        } catch (Exception e) {
            MCException.logException(e);
            return null;
        }
    }

    protected String getFileContents(String fileName)
    {
        return getFileContents(new File(fileName));
    }

    /**
     * Returns the file's contents without trailing line ends, or null.
     */
    protected String getFileContents(File file)
    {
        try {
            // trim drops whitespace at both ends, not only trailing line ends.
            return new String(Files.readAllBytes(file.toPath())).trim();
        } catch (Exception e) {
            MCException.logException(e);
            return null;
        }
    }

    /**
     * " a,b,c" for the hosts, as the DD's trap-host commands take them; null when there are none.
     */
    protected String hostsArrayToString(String[] hosts)
    {
        return stringArrayToString(hosts);
    }

    protected String stringArrayToString(String[] strs)
    {
        if (null == strs || 0 == strs.length)
            return null;
        StringBuilder sb = new StringBuilder();
        for (String s : strs) {
            if (!isNullString(s))
                sb.append(sb.length() == 0 ? " " : ",").append(s.trim());
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    protected static boolean isNullString(String s)
    {
        // Whitespace-only strings count as null.
        return null == s || 0 == s.trim().length();
    }
}
