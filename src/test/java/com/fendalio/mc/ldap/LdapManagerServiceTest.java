package com.fendalio.mc.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendalio.asn.service.ServiceContainerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.Test;

/** The service on a base dir of its own, as the server starts it. */
public class LdapManagerServiceTest {

    /**
     * The alias maps kept in ldap.properties: a second map of an alias is refused whatever its case,
     * a map is changed and removed, and the file's other lines stay.
     */
    @Test
    public void domainMapsInLdapProperties() throws Exception {
        System.setProperty("java.util.prefs.systemRoot", Files.createTempDirectory("prefs").toString());
        File base = Files.createTempDirectory("mcs").toFile();
        new File(base, "etc").mkdir();
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", base + "/");
        ServiceContainerImpl.getInstance().start(new String[] {"com.fendalio.mc.ldap.LdapManagerService"});
        LdapManagerServiceAPI ldap = (LdapManagerServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.ldap.LdapManagerService");
        ldap.writeLdapPropertiesFile("ldap.qualified-name.corp=a.example.com\nother=1\n");
        assertEquals("A.EXAMPLE.COM", ldap.getDomainMaps(null).get(0).getFqdn());
        assertFalse(ldap.addDomainMap(null, new DomainMap("Corp", "b.example.com")).isSuccessful());
        assertTrue(ldap.updateDomainMap(null, new DomainMap("corp"), new DomainMap("corp", "b.example.com")).isSuccessful());
        assertEquals("B.EXAMPLE.COM", ldap.getDomainMap(null, new DomainMap("CORP")).getFqdn());
        assertTrue(ldap.deleteDomainMap(null, new DomainMap("corp")).isSuccessful());
        assertTrue(ldap.getDomainMaps(null).isEmpty());
        assertEquals("other=1\n", ldap.readLdapPropertiesFile());
    }
}
