package com.fendalio.mc.mcsm.contactinfo;

import static org.junit.Assert.assertEquals;

import com.fendalio.mc.util.MCSVar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.prefs.Preferences;

import org.junit.Test;

/**
 * With the system preferences the server ships (lib/mcserver.xml), the contact information is
 * kept in the server's data folder under its base dir, which the server runs from.
 */
public class CustomerContactInfoJAXBHelperTest {

    @Test
    public void contactInformationIsKeptInTheServersDataFolder() throws Exception {
        // A fresh folder holding .systemPrefs becomes the system root, so the import below writes
        // there and not into the JDK's shared system preferences.
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        // The user root also goes to a temp folder, keeping the test away from the real user
        // preferences.
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("uprefs").toString());
        // The server reads the file through its own factory; the JDK's import wants the DTD named.
        String xml = new String(Files.readAllBytes(Paths.get("005_mc/src/main/resources/lib/mcserver.xml")), "UTF-8");
        Preferences.importPreferences(new ByteArrayInputStream(xml.replaceFirst("\\?>", "?><!DOCTYPE preferences SYSTEM \"http://java.sun.com/dtd/preferences.dtd\">").getBytes("UTF-8")));
        File f = CustomerContactInfoJAXBHelper.getInstance().getFile();
        // getFile() gives a path relative to the base dir; resolved against it, it must name
        // customerContactInfo.xml in the data dir.
        assertEquals(new File(MCSVar.getDataDir(), "customerContactInfo.xml"), new File(MCSVar.getBaseDir(), f.getPath()));
    }
}
