package com.fendalio.mc.datadomain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class DdrSshTest {

    private final DdrSsh ssh = new DdrSsh("ddhost", "sysadmin", "pw");

    @Test
    public void keyFilePairStates() throws Exception {
        // A null list reads as a missing pair; an existing private file beside a path that does
        // not exist reads as a missing public key; the same existing file given twice passes.
        assertEquals(DdrInactiveStateEnum.UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PAIR, DdrSsh.checkSshKeyFileInfo(null));
        File pri = File.createTempFile("ddr", ".pri");
        pri.deleteOnExit();
        // The suffix goes after a fresh temporary name, so this path does not exist.
        File pub = new File(pri.getPath() + ".missing");
        assertEquals(DdrInactiveStateEnum.UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PUB,
                DdrSsh.checkSshKeyFileInfo(new ArrayList<File>(Arrays.asList(pri, pub))));
        assertEquals(DdrInactiveStateEnum.OK,
                DdrSsh.checkSshKeyFileInfo(new ArrayList<File>(Arrays.asList(pri, pri))));
    }

    @Test
    public void hostListIsCommaSeparatedAfterASpace() {
        // Blank entries are dropped and the others trimmed; the result starts with a space and
        // joins the rest with commas.
        assertEquals(" h1:162,h2", ssh.hostsArrayToString(new String[] { "h1:162", " ", "h2 " }));
        // An empty array gives null, not an empty string.
        assertNull(ssh.stringArrayToString(new String[0]));
    }

    @Test
    public void resultParsingByMessages() {
        DdrSshCmdResult ok = new DdrSshCmdResult(true, "Certificate deleted.");
        assertTrue(ssh.parseDdrCommandResult1(ok, "deleted"));
        // The same message "Certificate deleted." matches the first parser but not the second or
        // third.
        assertFalse(ssh.parseDdrCommandResult2(ok, "deleted"));
        assertFalse(ssh.parseDdrCommandResult3(ok, new String[] { "none", "deleted" }).isSucceed());
        // A result from the no-argument constructor reads as failed.
        assertFalse(ssh.parseDdrCommandResult2(new DdrSshCmdResult(), "x"));
    }

    @Test
    public void commandWithoutSessionOrHostFails() {
        // With no session client the command returns a failed result instead of throwing.
        assertFalse(new DdrSsh((com.sshtools.j2ssh.SshClient) null).executeDdrCommand("net show settings").isSucceed());
    }

    /**
     * The reply each overridden executeDdrCommand returns; set it before the call under test.
     */
    private static DdrSshCmdResult answer;

    @Test
    public void netSettingsGiveTheEnabledStaticAddresses() {
        answer = new DdrSshCmdResult(true, "port   enabled   DHCP   IP address       netmask         type\n"
                + "-----  -------   ----   ---------------  --------------  ----\n"
                + "eth0a  yes       no     static-addr     mask             n/a\n"
                + "eth0b  yes       yes    dhcp-addr       mask             n/a\n"
                + "eth1a  no        no     n/a              n/a             n/a\n");
        DdrSshNetCmd net = new DdrSshNetCmd((com.sshtools.j2ssh.SshClient) null) {
            @Override
            protected DdrSshCmdResult executeDdrCommand(String cmd) {
                return answer;
            }
        };
        // Only eth0a is both enabled and not DHCP; eth0b uses DHCP and eth1a is disabled.
        assertEquals(Arrays.asList("static-addr"), net.getEnabledNetStaticIps());
    }

    @Test
    public void userIsValidUnlessTheAnswerSaysInvalid() {
        DdrSshUserCmd user = new DdrSshUserCmd((com.sshtools.j2ssh.SshClient) null) {
            @Override
            protected DdrSshCmdResult executeDdrCommand(String cmd) {
                return answer;
            }
        };
        // The command succeeded, yet this reply marks the user invalid.
        answer = new DdrSshCmdResult(true, "**** Invalid user \"bob\".");
        assertFalse(user.isUserValid("bob"));
        answer = new DdrSshCmdResult(true, "User: bob\nStatus: enabled\n");
        assertTrue(user.isUserValid("bob"));
        assertTrue(user.isUserEnabled("bob"));
        // A failed command also reads as an invalid user.
        answer = new DdrSshCmdResult(false, "");
        assertFalse(user.isUserValid("bob"));
    }
}
