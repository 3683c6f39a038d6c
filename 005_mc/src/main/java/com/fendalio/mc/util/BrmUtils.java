/*
 * Links this server's RabbitMQ broker to a BRM host and keeps the related system settings. The
 * main path is configureRabbitmqSsl. It stores the enable flag and hostname in system Preferences,
 * and for a host other than localhost it sets up client SSL and points the Apache /em and /cas
 * paths at that host. It then declares the SSL queue, rebuilds three shovels and restarts
 * RabbitMQ. Each vhost edit streams a file into a temp copy, moves the copy back, then resets
 * owner and mode. Every privileged step runs through execCommand, which counts only exit code zero
 * as success.
 */
package com.fendalio.mc.util;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.jms.RabbitConfigurationManager;
import com.fendalio.mc.jms.RabbitMQCertUtil;
import com.fendalio.mc.jms.push.status.StatusHelper;
import com.fendalio.mc.security.MCCipherHelper;
import com.fendalio.mc.security.jce.MCCryptoConstants;
import com.emc.brs.rabbitmqconfig.RabbitHelper;
import com.emc.brs.rabbitmqconfig.RestApiShovelBean;
import com.emc.brs.rabbitmqconfig.enums.AckMode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class BrmUtils {

    public static final String CONTROL_SCRIPT = "/usr/local/fendalio/bin/adaptorctl.pl";
    public static final String CONFIG_FILE = "/usr/local/fendalio/var/brm/config/fendalio-adaptor.properties";
    public static final String MC_KEY_PATH = "com/fendalio/mc";
    public static final String MSG_KEY_PATH = "com/fendalio/mc/msg_broker";

    public static final String ENABLE_PREF = "enableBrmService";
    public static final String BRM_HOSTNAME_PREF = "brmHostname";
    public static final String BRM_MAIN_SHOVEL = "brm_main_shovel";
    public static final String BRM_RESPONSE_SHOVEL = "brm_response_shovel";
    public static final String BRM_REQUEST_SHOVEL = "brm_request_shovel";

    private static final String ROOT_CERT = "/etc/rabbitmq/root_ec_cert.pem";
    private static final String PRIVATE_KEY = "/etc/rabbitmq/client_ec_pri_key.pem";
    private static final String CLIENT_CERT = "/etc/rabbitmq/client_ec_cert.pem";
    public static final String MSG_BROKER_PATH = "com/fendalio/mc/msg_broker";

    public static final String MSG_BROKER_KEY_STORE_PASSWORD_PROPERTY_NAME = "msg_broker_keystore_ap";
    public static final String MSG_BROKER_TRUST_STORE_PASSWORD_PROPERTY_NAME = "msg_broker_truststore_ap";

    private static Logger log = null;

    static {
        log = Logger.getLogger(BrmUtils.class.getName());
    }

    /**
     * Returns the stored hostname unchanged, with no scheme or port added, exactly as
     * getBrmHostname does.
     */
    public static String getBrmUrl() {
        return getBrmHostnamePreference();
    }

    public static String getBrmHostname() {
        return getBrmHostnamePreference();
    }

    /**
     * Both preferences are saved first, and a flush failure there throws ServiceException before
     * any broker or Apache change is made. The result is true only when the queue declaration and
     * all three shovels succeed.
     */
    public static boolean configureRabbitmqSsl(
            String brmHostname,
            String brmUser,
            String brmPassword
    ) {
        saveEnablePreference(true);

        saveBrmHostnamePreference(brmHostname);

        // For localhost the client SSL setup and the Apache redirects are skipped, but the queue
        // and the shovels are still configured.
        if (!brmHostname.equals("localhost")) {
            RabbitMQCertUtil.getInstance().configureRabbitmqSsl(brmHostname, brmUser, brmPassword);
            BrmUtils.addBrmRedirect(brmHostname, true);
        }

        boolean declare = declareBrmQueueSSL(brmHostname);

        boolean configure = configureRabbitmqShovels(brmHostname);

        // The restart runs even when declare or configure returned false. A failed restart throws
        // ServiceException rather than returning false.
        BrmUtils.restartRabbitmq();

        return (declare && configure);
    }

    public static boolean declareBrmQueueSSL(String brmHostname) {
        // Each stored password is passed through decryption keyed by its full preference path,
        // built as the node path, a slash and the key name.
        Preferences prefs = Preferences.systemRoot().node(MSG_BROKER_PATH);
        String keyStorePw = prefs.get(MSG_BROKER_KEY_STORE_PASSWORD_PROPERTY_NAME, "");
        keyStorePw = MCCipherHelper.decryptPreferenceValue(MCCryptoConstants.EncryptionTarget.MCPREFS, MSG_BROKER_PATH + "/" + MSG_BROKER_KEY_STORE_PASSWORD_PROPERTY_NAME, keyStorePw);
        String trustStorePw = prefs.get(MSG_BROKER_TRUST_STORE_PASSWORD_PROPERTY_NAME, "");
        trustStorePw = MCCipherHelper.decryptPreferenceValue(MCCryptoConstants.EncryptionTarget.MCPREFS, MSG_BROKER_PATH + "/" + MSG_BROKER_TRUST_STORE_PASSWORD_PROPERTY_NAME, trustStorePw);

        return RabbitConfigurationManager.INSTANCE.declareBrmQueueSSL(brmHostname, "/etc/rabbitmq/keystore.p12",
                keyStorePw, trustStorePw);
    }
    /**
     * Configures the shovels between the rabbitmq instance on the server and the BRM instance.
     * @param brmHostname
     * @return
     */
    public static boolean configureRabbitmqShovels(String brmHostname) {
        RabbitHelper rh = RabbitHelper.INSTANCE;

        // 5671 is the standard AMQP-over-TLS port, and it is used for the remote end of all three
        // shovels.
        final int port = 5671;

        // Bracket the hostname if it is an IPv6 address
        brmHostname = modifyForIpv6(brmHostname);

        // The old shovels are removed first so that each one is recreated from scratch.
        // deleteShovel only logs errors, so a shovel that does not yet exist does not stop the
        // setup.
        BrmUtils.deleteShovel(BRM_MAIN_SHOVEL);
        BrmUtils.deleteShovel(BRM_RESPONSE_SHOVEL);
        BrmUtils.deleteShovel(BRM_REQUEST_SHOVEL);
        
        // The main shovel forwards the local "fendalioQueue" to "brmExchange" on the remote host
        // over port 5671 with peer verification.
        boolean brmMainShovelAdded = BrmUtils.addShovel(BRM_MAIN_SHOVEL, null, 
                rh.createLocalBrokerUrl(), "fendalioQueue", null, "#", 
                rh.createBrokerUrl(brmHostname, port, ROOT_CERT, CLIENT_CERT, PRIVATE_KEY, "verify_peer", true),
                null, "brmExchange", null, 1000, 1, false, AckMode.on_confirm.displayString(), "never");
        
        // The request shovel pulls from the remote queue "fendalio/<system id>", so this node's
        // system id must be known before the shovel is built.
        String fendalioSysId = StatusHelper.getDpnInfo().getAxionSystemId();
        // Here the direction is reversed: the remote broker is the source and the local request
        // exchange is the destination.
        boolean brmRequestShovelAdded = BrmUtils.addShovel(BRM_REQUEST_SHOVEL, null, 
                rh.createBrokerUrl(brmHostname, port, ROOT_CERT, CLIENT_CERT, PRIVATE_KEY, "verify_peer", true), 
                "fendalio/" + fendalioSysId, null, null, 
                rh.createLocalBrokerUrl(), null,"fendalioMcsRequestExchange", null, 1000, 1, false, AckMode.on_confirm.displayString(), "never");

        // This shovel forwards the local brmRPCQueue to brmRPCExchange on the remote host, so
        // replies travel back to BRM.
        boolean brmResponseShovelAdded = BrmUtils.addShovel(BRM_RESPONSE_SHOVEL, null, 
                rh.createLocalBrokerUrl(), "brmRPCQueue", null, "#", 
                rh.createBrokerUrl(brmHostname, port, ROOT_CERT, CLIENT_CERT, PRIVATE_KEY, "verify_peer", true),
                null, "brmRPCExchange", null, 1000, 1, false, AckMode.on_confirm.displayString(), "never");

        // All three creations are attempted even if an earlier one failed. The result is true only
        // when every one of them was created.
        return (brmMainShovelAdded && brmRequestShovelAdded && brmResponseShovelAdded);
    }
    
    /**
     * Any value that contains a colon is wrapped in brackets. For example, "brmhost" comes back
     * unchanged and "x:y" becomes "[x:y]". A null value returns null.
     */
    private static final String modifyForIpv6(String brmHostname) {
    	
    	if (brmHostname == null) {
    		return null;
    	}
    	
        // Check to see if the hostname is an IPv6 address; such addresses are wrapped in brackets.
        if (!brmHostname.contains(":")) {
        	return brmHostname;
        }
        
        return  "[" + brmHostname + "]";
    }

    private static void deleteShovel(String shovelName) {
        try {
            RabbitConfigurationManager.INSTANCE.deleteShovel(shovelName, null);
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Builds the shovel description from the arguments and returns what createShovel reports. Any
     * exception is logged and turned into false, so callers see failure only through the return
     * value.
     */
    private static boolean addShovel(
            String shovelName,
            String vhost,
            String srcUri,
            String srcQueue,
            String srcExchange,
            String srcExchangeKey,
            String destUri,
            String destQueue,
            String destExchange,
            String destExchangeKey,
            int prefetchCount,
            int reconnectDelay,
            boolean addForwardHeaders,
            String ackMode,
            String deleteAfter
    ) {

        RestApiShovelBean shovel = new RestApiShovelBean(srcUri, srcQueue, srcExchange, srcExchangeKey, destUri, destQueue, destExchange, destExchangeKey, prefetchCount, reconnectDelay, addForwardHeaders, ackMode, deleteAfter);
        try {
            return RabbitConfigurationManager.INSTANCE.createShovel(shovel, shovelName, vhost);
        } catch (Exception e) {
            MCException.logException(e);
        }
        return false;
    }


    /**
     * Returns false when the flag has never been saved.
     */
    public static boolean getEnablePreference() {
        Preferences prefs = Preferences.systemRoot().node(MC_KEY_PATH);
        return prefs.getBoolean(ENABLE_PREF, false);
    }


    /**
     * The hostname is kept under the msg_broker node, not under com/fendalio/mc where the enable
     * flag lives. Defaults to an empty string.
     */
    public static String getBrmHostnamePreference() {
        Preferences prefs = Preferences.systemRoot().node(MSG_KEY_PATH);
        return prefs.get(BRM_HOSTNAME_PREF, "");
    }


    /**
     * The flush writes the value at once. A backing-store failure is logged and rethrown as
     * ServiceException.
     */
    public static void saveEnablePreference(boolean enabled) {
        Preferences prefs = Preferences.systemRoot().node(MC_KEY_PATH);
        prefs.putBoolean(ENABLE_PREF, enabled);
        try {
            prefs.flush();
        } catch (BackingStoreException e) {
            MCException.logException(e);
            throw new ServiceException(e.getMessage());
        }
    }


    /**
     * Preferences.put rejects a null value with NullPointerException, so a null hostname fails
     * before the flush.
     */
    public static void saveBrmHostnamePreference(String hostname) {
        Preferences prefs = Preferences.systemRoot().node(MSG_KEY_PATH);
        prefs.put(BRM_HOSTNAME_PREF, hostname);
        try {
            prefs.flush();
        } catch (BackingStoreException e) {
            MCException.logException(e);
            throw new ServiceException(e.getMessage());
        }
    }


    private static final String HTTP_VHOST_CONF = "/etc/apache2/vhosts.d/virtualhost.conf";
    private static final String EM_REWRITE_COND = "RewriteCond %{REQUEST_URI} ^.*/em$";
    /**
     * The %s is filled with the hostname. With the [R,L] flags, Apache sends a redirect and stops
     * processing further rules.
     */
    private static final String EM_REWRITE_RULE = "RewriteRule ^.*/em$ http://%s [R,L]";

    private static final String HTTPS_VHOST_CONF = "/etc/apache2/vhosts.d/vhost-ssl.conf";
    private static final String CAS_REWRITE_COND = "RewriteCond %{REQUEST_URI} ^.*/cas/.*$";
    private static final String CAS_REWRITE_RULE = "RewriteRule ^.*/cas/.*$ http://%s [R,L]";

    /**
     * eatRewriteRule uses this marker to find where an old redirect pair ends.
     */
    private static final String REWRITE_RULE = "RewriteRule";
    private static final String VIRTUAL_HOST_END = "</VirtualHost>";
    /**
     * isAerNode checks for this directory.
     */
    private static final String DTO_PATH = "/DTO";


    /**
     * This method updates the apache vhost conf files so that the local
     * EM (/em) and EM CAS (/cas) context points to the specified hostname.
     *
     * @param brmHostname
     */
    public static void addBrmRedirect(String brmHostname, boolean restartApache) {

        // The /em redirect goes into both the HTTP and HTTPS vhost files, and the /cas redirect
        // only into the HTTPS file. An IPv6 hostname is bracketed before it is put into the rule.
        brmHostname = modifyForIpv6(brmHostname);
        // These three edits run one after another, so the second edit of the HTTPS file reads the
        // file the first one produced. Any of them can throw ServiceException, which leaves the
        // later files unchanged.
        addBrmRedirect(HTTP_VHOST_CONF, EM_REWRITE_COND, String.format(EM_REWRITE_RULE, brmHostname));

        addBrmRedirect(HTTPS_VHOST_CONF, EM_REWRITE_COND, String.format(EM_REWRITE_RULE, brmHostname));

        addBrmRedirect(HTTPS_VHOST_CONF, CAS_REWRITE_COND, String.format(CAS_REWRITE_RULE, brmHostname));

        if (restartApache) {
            BrmUtils.restartApache();
        }
    }


    /**
     * Only the first matching block is changed. If the condition line is found before any closing
     * tag, it is replaced in place by the new pair. Otherwise the pair is inserted just above the
     * first closing tag. For example, "<VirtualHost>, X, </VirtualHost>" becomes "<VirtualHost>,
     * X, Cond, Rule, </VirtualHost>". Once one change is made, any later copy of the condition is
     * dropped along with its rule.
     */
    private static void addBrmRedirect(String filename, String rewriteCond, String rewriteRule) {


        File file = new File(filename);

        // Both checks run before a temp file is created, so a missing or unreadable file leaves
        // nothing behind.
        if (!file.exists()) {
            throw new ServiceException("System misconfiguration.  " + filename + " not found.");
        }

        if (!file.canRead()) {
            throw new ServiceException("System misconfiguration.  " + filename + " not readable.");
        }

        File outputFile = null;
        FileReader fr = null;
        BufferedReader reader = null;
        FileWriter fw = null;
        BufferedWriter writer = null;

        try {

            // The temp file goes in the default temp directory, and the null suffix gives it
            // ".tmp".
            outputFile = File.createTempFile("addBrmRedirect", null);

            fr = new FileReader(file);
            reader = new BufferedReader(fr);
            fw = new FileWriter(outputFile);
            writer = new BufferedWriter(fw);

            String line = null;

            boolean done = false;

            while ((line = reader.readLine()) != null) {

                // After the single change has been made, later copies of the condition are
                // removed, so the file ends up with only one redirect of this kind.
                if (done) {
                    if (line.contains(rewriteCond)) {
                        eatRewriteRule(reader, writer);
                    } else {
                        writeLine(writer, line);
                    }
                    continue;
                }

                if (line.contains(rewriteCond)) {
                    replaceExistingRedirect(reader, writer, rewriteCond, rewriteRule);
                    done = true;

                } else if (line.contains(VIRTUAL_HOST_END)) {
                    // The new pair is written before the closing tag, so it stays inside the
                    // block.
                    addNewRedirect(writer, rewriteCond, rewriteRule);
                    writeLine(writer, line);
                    done = true;

                } else {
                    writeLine(writer, line);
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
            throw new ServiceException(e.getMessage());
        } finally {
            try {
                // The writer is closed first so that its buffered lines reach the temp file before
                // it is moved.
                if (writer != null) writer.close();
            } catch (Exception ee) {
                MCException.logException(ee);
            }
            try {
                if (reader != null) reader.close();
            } catch (Exception ee) {
                MCException.logException(ee);
            }
            try {
                if (fw != null) fw.close();
            } catch (Exception ee) {
                MCException.logException(ee);
            }
            try {
                if (fr != null) fr.close();
            } catch (Exception ee) {
                MCException.logException(ee);
            }
        }

        // This runs only after a full pass without exceptions, because any error above throws
        // before this point and the original file stays untouched.
        moveFile(outputFile.getAbsolutePath(), filename);

        // The replaced file is reset to root ownership and mode 644.
        setOwnerPermissions(filename, "root.root", "644");
    }


    /**
     * The new pair takes the place of the matched condition line. The old lines are then skipped
     * up to and including the next RewriteRule.
     */
    private static void replaceExistingRedirect(BufferedReader reader,
            BufferedWriter writer, String rewriteCond, String rewriteRule) throws IOException {

        addNewRedirect(writer, rewriteCond, rewriteRule);

        // Delete this section
        eatRewriteRule(reader, writer);
    }


    private static void addNewRedirect(BufferedWriter writer, String rewriteCond, String rewriteRule) throws IOException {

        writeLine(writer, rewriteCond);
        writeLine(writer, rewriteRule);
    }


    private static void writeLine(BufferedWriter writer, String line) throws IOException {
        writer.write(line);
        writer.newLine();
    }


    /**
     * Lines are dropped until the first RewriteRule, which is dropped too. If a closing tag comes
     * first, that tag is kept and skipping stops. Reaching the end of the file just returns.
     */
    private static void eatRewriteRule(BufferedReader reader, BufferedWriter writer) throws IOException {
        String line = null;
        while ((line = reader.readLine()) != null) {
            if (line.contains(REWRITE_RULE)) {
                return;
            }
            if (line.contains(VIRTUAL_HOST_END)) {
                writeLine(writer, line);
                break;
            }
        }
    }


    /**
     * chmod runs only when chown exits with zero. A nonzero exit from either command is only
     * logged, while an exception is rethrown as ServiceException.
     */
    public static void setOwnerPermissions(String filename, String owner, String permission) {

        try {
            Vector<String> cmd = new Vector<String>();

            cmd.add("/usr/bin/sudo");
            cmd.add("/bin/bash");
            cmd.add("-c");
            cmd.add("/bin/chown " + owner + " " + filename);

            if (execCommand(cmd)) {

                cmd.clear();

                cmd.add("/usr/bin/sudo");
                cmd.add("/bin/bash");
                cmd.add("-c");
                cmd.add("/bin/chmod " + permission + " " + filename);

                execCommand(cmd);

            }

        } catch (Exception e) {
            MCException.logException(e);
            throw new ServiceException("Failed to set ownership/permissions on " + filename);
        }
    }


    /**
     * Any nonzero exit or IOException becomes a ServiceException, so callers can assume the move
     * finished when this returns.
     */
    public static void moveFile(String from, String to) {

        Vector<String> cmd = new Vector<String>();

        cmd.add("/usr/bin/sudo");
        cmd.add("/bin/bash");
        cmd.add("-c");
        cmd.add("/bin/mv " + from + " " + to);

        try {
            if (!execCommand(cmd)) {
                throw new ServiceException("Failed to move " + from + " to " + to);
            }
        } catch (IOException e) {
            MCException.logException(e);
            throw new ServiceException(e.getMessage());
        }
    }


    /**
     * A failed restart throws ServiceException, so anything that follows in the caller does not
     * run.
     */
    public static void restartApache() {

        Vector<String> cmd = new Vector<String>();

        cmd.add("/usr/bin/sudo");
        cmd.add("/bin/bash");
        cmd.add("-c");
        cmd.add("/sbin/service apache2 restart");

        try {
            if (!execCommand(cmd)) {
                throw new ServiceException("Failed to restart apache");
            }
        } catch (IOException e) {
            MCException.logException(e);
            throw new ServiceException(e.getMessage());
        }
    }

    /**
     * Same contract as restartApache: a nonzero exit or an IOException throws ServiceException.
     */
    public static void restartRabbitmq() {

        Vector<String> cmd = new Vector<String>();

        cmd.add("/usr/bin/sudo");
        cmd.add("/bin/bash");
        cmd.add("-c");
        cmd.add("/sbin/service rabbitmq-server restart");

        try {
            if (!execCommand(cmd)) {
                throw new ServiceException("Failed to restart rabbitmq");
            }
        } catch (IOException e) {
            MCException.logException(e);
            throw new ServiceException(e.getMessage());
        }
    }


    /**
     * A null result or a nonzero exit code counts as failure. The code, stdout and stderr are
     * logged when a result exists, then the command is logged joined with spaces. IOException from
     * running the command reaches the caller.
     */
    private static boolean execCommand(Vector<String> cmd) throws IOException {
        ExecuteCommand ec = new ExecuteCommand(BrmUtils.class.getName());
        CommandResults cr = ec.exec(cmd);
        if (cr == null || cr.getRc() != 0) {
            if (cr != null) {
                log.warning("Exit Code: " + cr.getRc());
                log.warning("STDOUT:\n" + cr.getStdout());
                log.warning("STDERR:\n" + cr.getStderr());
            }
            StringBuilder sb = new StringBuilder();
            for (String s : cmd) {
                sb.append(s).append(' ');
            }
            log.warning("Command failed: " + sb);
        }
        return (cr != null && cr.getRc() == 0);
    }


    /**
     * Returns true only when /DTO exists and is a directory.
     */
    public static boolean isAerNode() {

        File dto = new File(DTO_PATH);

        return (dto.exists() && dto.isDirectory());
    }
}
