/*
 * Checks that EmaConfig reads its transport settings from the XML file named by the
 * connectemc_config_file system preference, and that saving an email transport whose retries value
 * is empty raises ServiceException. Each test writes its own file in a JUnit temporary folder and
 * points the preference at it. The @After hook removes the key so that one test's file is not seen
 * by the next.
 */
package com.fendalio.mc.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fendalio.asn.service.ServiceException;

public class EmaConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void forgetConfigFile() {
        Preferences.systemRoot().node(EmaConfig.EVENT_KEY_PATH).remove("connectemc_config_file");
    }

    @Test
    public void transportsAreReadFromTheConfiguredConnectEmcFile() throws Exception {
        File f = tmp.newFile("ConnectEMC_config.xml");
        FileWriter w = new FileWriter(f);
        w.write("<ConnectEMCConfig><Email><Notification>Failover</Notification><EmailServer>smtp.lab.local</EmailServer></Email>"
                + "<FTP><Notification>primary</Notification><IPAddress>ftp.lab.local</IPAddress><FTPPort>21</FTPPort>"
                + "<Retries>3</Retries></FTP></ConnectEMCConfig>");
        w.close();
        Preferences.systemRoot().node(EmaConfig.EVENT_KEY_PATH).put("connectemc_config_file", f.getPath());

        EmaConfig config = new EmaConfig();
        // The file says primary and the lookup asks for PRIMARY, so notification names are matched
        // without regard to case.
        EmaFTPData ftp = config.getFTPTransportConfig("PRIMARY");
        assertEquals("ftp.lab.local", ftp.getIPAddress());
        assertEquals("21", ftp.getFTPPort());
        assertEquals("3", ftp.getRetries());
        // The file has no Timeout element, and the getter returns the four-letter string null, not
        // a Java null.
        assertEquals("null", ftp.getTimeout());
        assertTrue(config.getTransportConfig(ConnectEMCNotificationTypeEnum.FAILOVER) instanceof EmaEmailData);
        // Failover is declared under Email, so the FTP lookup for it finds nothing.
        assertNull(config.getFTPTransportConfig("Failover"));
    }

    @Test(expected = ServiceException.class)
    public void anEmailTransportWithEmptyRetriesIsNotReportedAsSaved() throws Exception {
        File f = tmp.newFile("ConnectEMC_config.xml");
        FileWriter w = new FileWriter(f);
        // The file already holds a Primary email transport with retries 3; the save below targets
        // that same Primary entry.
        w.write("<ConnectEMCConfig><Email><Notification>Primary</Notification><EmailServer>smtp.lab.local</EmailServer>"
                + "<Retries>3</Retries><Timeout>30</Timeout></Email></ConnectEMCConfig>");
        w.close();
        Preferences.systemRoot().node(EmaConfig.EVENT_KEY_PATH).put("connectemc_config_file", f.getPath());

        EmaEmailData data = new EmaEmailData();
        data.setNotification("Primary");
        data.setEmailServer("smtp2.lab.local");
        data.setRetries("");
        data.setTimeout("30");
        // The expected exception is all the test checks; the file's content after the refused save
        // is not read.
        new EmaConfig().setTransportConfig(data);
    }
}
