package com.fendalio.mc.dpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

import com.fendalio.mc.app.AvmgrPrivilege;

/** Runs the grid's tools (stubs/grid/bin, on a fresh state) through ExecuteCommand and reads them with the dpn parsers. */
public class GridToolsTest {

    private String[] env;

    @Before
    public void freshState() throws Exception {
        File state = Files.createTempDirectory("grid").toFile();
        env = new String[] {"PATH=" + System.getenv("PATH"), "GRID_CP=" + System.getProperty("java.class.path"),
                "GRID_STATE=" + state};
    }

    private CommandResults run(boolean asDoc, String... args) throws Exception {
        Vector<String> cmd = new Vector<String>(Arrays.asList(args));
        cmd.set(0, "stubs/grid/bin/" + args[0]);
        return new ExecuteCommand("test").exec(cmd, 60000, 0, asDoc, false, env);
    }

    /** A checkpoint that avmaint takes shows in lscp, and its hfscheck in the next lscp. */
    @Test
    public void checkpointThenHfscheck() throws Exception {
        String tag = run(true, "avmaint", "checkpoint", "--ava").getDoc().getDocumentElement().getAttribute("tag");
        Element cp = (Element) run(true, "avmaint", "lscp").getDoc().getElementsByTagName("checkpoint").item(0);
        assertEquals(tag, cp.getAttribute("tag"));
        assertEquals(0, cp.getElementsByTagName("hfscheck").getLength());

        assertEquals(0, run(true, "avmaint", "hfscheck", "--checkpoint=" + tag, "--rolling").getRc());
        Element check = (Element) run(true, "avmaint", "lscp").getDoc().getElementsByTagName("hfscheck").item(0);
        assertEquals("true", check.getAttribute("validcheck"));
        assertEquals(CheckpointValidationType.ROLLING,
                CheckpointValidationType.getTypeChecksValue(check.getAttribute("type"), check.getAttribute("checks")));
        assertEquals(1, run(true, "avmaint", "rmcp", "--cpname=cp.none").getRc());
    }

    /** A domain that avmgr adds is listed next; a wrong password gives avmgr's privilege exit code. */
    @Test
    public void avmgrDomainAndLogin() throws Exception {
        assertEquals(0, run(false, "avmgr", "newd", "--path=/clients/dept", "--id=root", "--ap=grid-root").getRc());
        Element dir = (Element) run(true, "avmgr", "getl", "--path=/clients", "--id=root", "--ap=grid-root").getDoc()
                .getElementsByTagName(AvmgrConstants.DIRECTORY_ELEMENT).item(0);
        assertEquals("dept", dir.getAttribute(AvmgrConstants.NAME_ATTRIBUTE));
        assertEquals(AvmgrExitCode.MSG_ERR_PRIV_FAIL,
                AvmgrExitCode.getFromExitCode(run(false, "avmgr", "logn", "--id=root", "--ap=wrong").getRc()));
    }

    /** avmgr logn gives root's privileges in the form the log-in reads: the root role's. */
    @Test
    public void lognPrivilege() throws Exception {
        String out = run(false, "avmgr", "logn", "--id=root", "--ap=grid-root").getStdout();
        assertTrue(AvmgrPrivilege.isSuperuserPrivilegeLevel(AvmgrPrivilege.getPrivilegeLevelFromAvmgrLogn(out)));
    }

    /** A fresh grid holds no licence: avmaint license fails and gives no document. */
    @Test
    public void noLicence() throws Exception {
        CommandResults cr = run(true, "avmaint", "license", "--avamaronly");
        assertEquals(1, cr.getRc());
        assertNull(cr.getDoc());
    }
}
