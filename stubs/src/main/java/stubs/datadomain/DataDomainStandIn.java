// Stands in for a Data Domain system as the management server's datadomain package reaches it: an
// ssh server on a loopback port (preference ddrSshPort of com/fendalio/mc/datadomain points the
// server at it) that runs the DD CLI commands of the DdrSsh*Cmd classes, and an SNMP agent
// (DdSnmpAgent) on another loopback port (the DDR's SNMP port setting). Both answer from a small
// state read from a file (argument 1, default stubs/datadomain/dd.txt):
//   port ssh|snmp N            the ports to listen on
//   user NAME PASSWORD         a DD user that may log in with its password
//   community NAME             an SNMP read-only community
//   snmp OID TYPE VALUE        an SNMP value (types: see DdSnmpAgent.put)
//   > COMMAND                  the lines that follow, up to the next "> ", are the output of the
//                              CLI commands that start with COMMAND (the longest such COMMAND wins)
// The trap hosts (also in the SNMP trap host table), read-only communities, NFS exports and users'
// ssh keys are kept in memory and changed by their add/del commands, so the next show lists the
// change. Other commands fail.
package stubs.datadomain;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.session.ServerSession;

public class DataDomainStandIn {

    private final Map<String, String> users = new HashMap<String, String>();
    private final Map<String, String> outputs = new HashMap<String, String>();
    private final Vector<String> communities = new Vector<String>();
    private final List<String> trapHosts = new ArrayList<String>();
    /** Exported path to "client (options)" lines. */
    private final Map<String, List<String>> exports = new LinkedHashMap<String, List<String>>();
    private final Map<String, List<String>> sshKeys = new HashMap<String, List<String>>();
    private final DdSnmpAgent snmp = new DdSnmpAgent(communities);
    /** The SNMP column of the trap host names, which follows the trap hosts that ssh adds. */
    private static final String TRAP_HOST_NAMES = "1.3.6.1.4.1.19746.1.18.3.1.1.2";

    public static void main(String[] args) throws Exception {
        new DataDomainStandIn().start(args.length > 0 ? args[0] : "stubs/datadomain/dd.txt");
        Thread.currentThread().join();
    }

    private void start(String stateFile) throws Exception {
        int sshPort = 2222, snmpPort = 1161;
        String cmd = null;
        StringBuilder out = null;
        for (String l : Files.readAllLines(new File(stateFile).toPath(), StandardCharsets.UTF_8)) {
            if (l.startsWith("> ")) {
                if (cmd != null) {
                    outputs.put(cmd, out.toString());
                }
                cmd = l.substring(2).trim();
                out = new StringBuilder();
            } else if (cmd != null) {
                out.append(l).append('\n');
            } else if (!l.startsWith("#") && l.trim().length() > 0) {
                String[] f = l.trim().split("\\s+", 4);
                if (f[0].equals("port")) {
                    if (f[1].equals("ssh")) {
                        sshPort = Integer.parseInt(f[2]);
                    } else {
                        snmpPort = Integer.parseInt(f[2]);
                    }
                } else if (f[0].equals("user")) {
                    users.put(f[1], f[2]);
                } else if (f[0].equals("community")) {
                    communities.add(f[1]);
                } else if (f[0].equals("snmp")) {
                    snmp.put(f[1], f[2].charAt(0), f.length > 3 ? f[3] : "");
                }
            }
        }
        if (cmd != null) {
            outputs.put(cmd, out.toString());
        }
        snmp.listen(snmpPort);

        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(sshPort);
        SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider();
        keys.setAlgorithm("RSA");
        sshd.setKeyPairProvider(keys);
        // j2ssh, the server's ssh client, knows only these algorithms.
        sshd.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false,
                Arrays.asList(BuiltinDHFactories.dhg1), ServerBuilder.DH2KEX));
        sshd.setCipherFactoriesNameList(BuiltinCiphers.tripledescbc.getName() + "," + BuiltinCiphers.blowfishcbc.getName());
        sshd.setMacFactoriesNameList(BuiltinMacs.hmacsha1.getName() + "," + BuiltinMacs.hmacmd5.getName());
        sshd.setSignatureFactoriesNameList(BuiltinSignatures.rsa.getName() + "," + BuiltinSignatures.dsa.getName());
        sshd.setPasswordAuthenticator((u, p, s) -> p.equals(users.get(u)));
        sshd.setPublickeyAuthenticator(this::keyInstalled);
        sshd.setCommandFactory((channel, command) -> new DdCommand(command));
        sshd.start();
        System.out.println("Data Domain stand-in: ssh on 127.0.0.1:" + sshPort + ", SNMP on 127.0.0.1:" + snmpPort);
    }

    private synchronized boolean keyInstalled(String user, PublicKey key, ServerSession s) {
        String blob = PublicKeyEntry.toString(key).split(" ")[1];
        for (String k : sshKeys.getOrDefault(user, new ArrayList<String>())) {
            // A key counts as installed when any stored line contains its base64 blob, so the key
            // type and comment in the added line are never compared.
            if (k.contains(blob)) {
                return true;
            }
        }
        return false;
    }

    /** Runs one CLI command: the output, and 0 or 1 for the exit code, in res. */
    private synchronized String run(String c, String input, int[] res) {
        String[] w = c.trim().split("\\s+");
        String rest = w.length > 3 ? c.trim().split("\\s+", 4)[3] : "";
        StringBuilder o = new StringBuilder();
        if (c.startsWith("snmp show ro-communities")) {
            o.append("Read-only Communities:\nCommunity   Hosts\n---------   -----\n");
            for (String m : communities) {
                // Every community is listed for all hosts (*), whatever hosts it was added for.
                o.append(m).append("      *\n");
            }
            o.append("---------   -----\n");
        } else if (c.startsWith("snmp add ro-community")) {
            communities.add(w[3]);
            o.append("Added \"").append(w[3]).append("\" to the read-only communities.\n");
        } else if (c.startsWith("snmp show trap-hosts")) {
            o.append("Trap Hosts:\nHost                Port   Version   Community\n");
            for (String h : trapHosts) {
                String[] hp = h.split(":");
                // Every trap host shows version v2c and community public, whatever the add command
                // gave for it.
                o.append(hp[0]).append("   ").append(hp.length > 1 ? hp[1] : "162").append("   v2c   public\n");
            }
        } else if (c.startsWith("snmp add trap-host") || c.startsWith("snmp del trap-host")) {
            for (String h : w[3].split(",")) {
                if (w[1].equals("add")) {
                    trapHosts.add(h.contains(":") ? h : h + ":162");
                } else {
                    trapHosts.removeIf(t -> t.equals(h) || t.startsWith(h + ":"));
                }
            }
            snmp.setColumn(TRAP_HOST_NAMES, trapHosts);
            o.append("Trap host(s) ").append(w[1].equals("add") ? "added" : "deleted").append(".\n");
        } else if (c.startsWith("nfs add ")) {
            String[] f = c.trim().split("\\s+", 5);
            if (!exports.containsKey(f[2])) {
                exports.put(f[2], new ArrayList<String>());
            }
            exports.get(f[2]).add(f[3] + "  " + (f.length > 4 ? f[4] : "(rw)"));
            o.append("NFS export for \"").append(f[2]).append("\" added.\n");
        } else if (c.startsWith("nfs del ")) {
            // The client list after the path is ignored: every client of the export is removed,
            // where the real nfs del drops only the named clients.
            List<String> l = exports.remove(w[2]);
            o.append("Deleted ").append(l == null ? 0 : l.size()).append(" NFS client.\n");
        } else if (c.startsWith("nfs show client")) {
            o.append("path                 client                options\n");
            for (Map.Entry<String, List<String>> e : exports.entrySet()) {
                for (String cl : e.getValue()) {
                    o.append(e.getKey()).append("   ").append(cl).append('\n');
                }
            }
        } else if (c.startsWith("adminaccess add ssh-keys user ")) {
            keys(w[4]).add(input.trim());
            o.append("SSH key accepted.\n");
        } else if (c.startsWith("adminaccess show ssh-keys user ")) {
            List<String> l = keys(w[4]);
            for (int i = 0; i < l.size(); i++) {
                o.append(i + 1).append("   ").append(l.get(i)).append('\n');
            }
        } else if (c.startsWith("adminaccess del ssh-keys ")) {
            List<String> l = keys(w[5]);
            int n = Integer.parseInt(w[3]);
            if (n < 1 || n > l.size()) {
                res[0] = 1;
                return "**** Invalid key number.\n";
            }
            l.remove(n - 1);
            o.append("SSH key deleted.\n");
        } else if (c.startsWith("adminaccess reset ssh-keys user ")) {
            keys(w[4]).clear();
            o.append("SSH keys reset.\n");
        } else {
            String best = null;
            for (String k : outputs.keySet()) {
                if (c.startsWith(k) && (best == null || k.length() > best.length())) {
                    best = k;
                }
            }
            if (best == null) {
                res[0] = 1;
                return "**** Unknown command: " + c + "\n";
            }
            o.append(outputs.get(best));
        }
        return o.toString();
    }

    private List<String> keys(String user) {
        if (!sshKeys.containsKey(user)) {
            sshKeys.put(user, new ArrayList<String>());
        }
        return sshKeys.get(user);
    }

    /** A CLI command run over an ssh exec channel; "adminaccess add ssh-keys" reads the key from stdin. */
    private class DdCommand implements Command {
        private final String command;
        private InputStream in;
        private OutputStream out;
        private ExitCallback exit;

        DdCommand(String command) {
            this.command = command;
        }

        public void setInputStream(InputStream in) {
            this.in = in;
        }

        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        /**
         * Nothing is ever written to standard error: failure text comes on standard output, with
         * exit code 1.
         */
        public void setErrorStream(OutputStream err) {
        }

        public void setExitCallback(ExitCallback exit) {
            this.exit = exit;
        }

        public void start(ChannelSession channel, Environment env) {
            new Thread(() -> {
                int[] res = { 0 };
                try {
                    String input = "";
                    if (command.startsWith("adminaccess add ssh-keys")) {
                        input = new BufferedReader(new java.io.InputStreamReader(in, StandardCharsets.UTF_8)).readLine();
                    }
                    out.write(run(command, input == null ? "" : input, res).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception e) {
                    res[0] = 1;
                }
                exit.onExit(res[0]);
            }).start();
        }

        public void destroy(ChannelSession channel) {
        }
    }
}
