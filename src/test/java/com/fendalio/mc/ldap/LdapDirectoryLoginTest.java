package com.fendalio.mc.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.Node;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.app.AvmgrPrivilege;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The README's directory server (slapd with stubs/ldap: directory service LOCALHOST, users alice and bob, alice in
 * backup-admins) started in a folder of its own, and a node with the LDAP manager service that the console logs in to.
 * Skipped where slapd is not installed or cannot listen on ldap://localhost.
 */
public class LdapDirectoryLoginTest {

    /**
     * The millisecond suffix gives each run a log-in domain of its own, so the map added in start
     * meets no map left by another run.
     */
    private static final String DOMAIN = "/ldap" + System.currentTimeMillis();
    private static File dir;
    private static Node node;
    private static LdapManagerServiceAPI ldap;

    private static int run(String... cmd) throws Exception {
        // waitFor blocks until the command exits, so only commands that return can go through
        // here; the running slapd is found again through slapd.pid in stop.
        return new ProcessBuilder(cmd).inheritIO().start().waitFor();
    }

    @BeforeClass
    public static void start() throws Exception {
        // assumeTrue skips the class instead of failing it where no slapd is installed.
        assumeTrue("slapd is not installed", new File("/usr/sbin/slapd").canExecute());
        dir = Files.createTempDirectory("ldap").toFile();
        new File(dir, "data").mkdir();
        String conf = new File(dir, "slapd.conf").getPath();
        // The stub configuration names /tmp/ldap; rewriting it to this folder keeps the data and
        // slapd.pid inside it.
        Files.write(Paths.get(conf), new String(Files.readAllBytes(Paths.get("stubs/ldap/slapd.conf")), StandardCharsets.UTF_8)
                .replace("/tmp/ldap", dir.getPath()).getBytes(StandardCharsets.UTF_8));
        // The entries are loaded before slapd starts; a failed load fails the class, not skips it.
        assertEquals(0, run("/usr/sbin/slapadd", "-q", "-f", conf, "-l", "stubs/ldap/base.ldif"));
        assumeTrue("slapd cannot listen on ldap://localhost", 0 == run("/usr/sbin/slapd", "-f", conf, "-h", "ldap://localhost/"));

        // A .systemPrefs folder inside a new folder keeps these preferences from reaching other
        // test classes.
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        // Binding port 0 and reading it back gives a port that was free; the socket is closed so
        // the node can take it.
        ServerSocket s = new ServerSocket(0);
        Preferences.systemRoot().node("com/fendalio/asn").putInt("port_number", s.getLocalPort());
        Preferences.systemRoot().node("com/fendalio/asn").put("service_context_port", "0");
        s.close();
        node = new Node();
        node.start(new String[] {"com.fendalio.mc.ldap.LdapManagerService"});
        // The service is looked up only after the node has started it.
        ldap = (LdapManagerServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.ldap.LdapManagerService");
        LdapGroupMap m = new LdapGroupMap();
        m.setLdapDomain("LOCALHOST");
        m.setLdapGroupName("backup-admins");
        m.setDpnDomain(DOMAIN);
        m.setRole(AvmgrPrivilege.BACKUP_RESTORE_ADMIN);
        // The role map that the first test logs in by: group backup-admins of LOCALHOST gives
        // BACKUP_RESTORE_ADMIN in DOMAIN.
        assertTrue(ldap.addMap(null, m).isSuccessful());
    }

    @AfterClass
    public static void stop() throws Exception {
        if (null != node) {
            // The maps are deleted while the service still runs, before the node stops.
            ldap.deleteDpnDomainMaps(null, DOMAIN);
            node.stop();
        }
        // slapd.pid exists only if slapd came up, so a skipped start leaves nothing to kill.
        if (null != dir && new File(dir, "slapd.pid").exists()) {
            run("kill", new String(Files.readAllBytes(new File(dir, "slapd.pid").toPath()), StandardCharsets.UTF_8).trim());
        }
    }

    private static LoginPrincipal login(String user, String password) throws Exception {
        LoginPrincipal p = new LoginPrincipal(user, DOMAIN, password);
        // A refused log-in throws from connect; on success the principal comes back with its role
        // set.
        new NetworkProxy().connect(p, new NodeDescriptor(InetAddress.getLoopbackAddress(), node.getPort()));
        return p;
    }

    /** A directory user logs in to the console with the role that the map of its group gives in the log-in domain. */
    @Test
    public void directoryUserLogsInWithTheRoleOfItsGroup() throws Exception {
        // The realm is given in lower case here and still finds the LOCALHOST map.
        assertEquals(AvmgrPrivilege.BACKUP_RESTORE_ADMIN.name(), login("alice@localhost", "alice-pw").getRole());
    }

    /** A wrong password, and a user in no mapped group, are refused, each with its reason. */
    @Test
    public void refusalsSayWhy() throws Exception {
        // The first case is alice with bob's password; the second is bob, whose password is right
        // but who is not in backup-admins.
        for (String[] c : new String[][] {{"alice@LOCALHOST", "bob-pw", "refused the user name or password"},
                                          {"bob@LOCALHOST", "bob-pw", "in no group that has a role"}}) {
            try {
                login(c[0], c[1]);
                fail(c[0] + " logged in");
            } catch (LdapAuthenticationException e) {
                // The message is passed to assertTrue so a failure shows what was said.
                assertTrue(e.getMessage(), e.getMessage().contains(c[2]));
            }
        }
    }

    /** The LDAP window: the directory service passes its test, and its groups are found for a role map. */
    @Test
    public void serviceTestAndGroupSearch() throws Exception {
        AvldapDirectoryServiceRequest test = new AvldapDirectoryServiceRequest();
        test.setDomainName("LOCALHOST");
        test.setUsername("alice");
        test.setPassword("alice-pw");
        assertEquals(AvldapDirectoryServiceResponse.SUCCESS, ldap.testAuthenticationDomain(test).getStatus());
        // bob can search the groups even though he has no role; only backup-admins is expected to
        // match "admin".
        assertEquals(Collections.singletonList("backup-admins"),
                ldap.searchLdapDomainGroups(null, new LdapPrincipal("bob", "bob-pw", "LOCALHOST"), "LOCALHOST", "admin"));
    }
}
