/*
 * Starts LdapManagerService once for the class inside ServiceContainerImpl, with system
 * preferences and a base directory of its own, and drives it through its API. The tests cover
 * alias maps in ldap.properties, role maps of grid domains, and directory services kept as
 * krb5.conf realms. All of them share the one service instance, and the ID suffix keeps their
 * domain names apart from those of other runs.
 */
package com.fendalio.mc.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AvmgrPrivilege;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.prefs.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

/** The service on a base dir of its own, as the server starts it. */
public class LdapManagerServiceTest {

    private static LdapManagerServiceAPI ldap;
    /**
     * The current time makes the names unique to each run, so maps left over from an earlier run
     * do not match the ones checked here.
     */
    private static final String ID = "LDAP" + System.currentTimeMillis();

    @BeforeClass
    public static void startService() throws Exception {
        // its own system preferences: without .systemPrefs in the folder the JDK takes $JAVA_HOME/.systemPrefs
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        // The base folder with its empty etc subfolder, and the baseDir preference, are in place
        // before the container starts the service.
        File base = Files.createTempDirectory("mcs").toFile();
        new File(base, "etc").mkdir();
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", base + "/");
        ServiceContainerImpl.getInstance().start(new String[] {"com.fendalio.mc.ldap.LdapManagerService"});
        ldap = (LdapManagerServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.ldap.LdapManagerService");
    }

    /**
     * Adds a role map that gives group admins of the named directory service the ADMIN role in a
     * grid domain, and fails the calling test at once if the service refuses it.
     */
    private static LdapGroupMap map(String ldapDomain, String dpnDomain) throws Exception {
        LdapGroupMap m = new LdapGroupMap();
        m.setLdapDomain(ldapDomain);
        m.setLdapGroupName("admins");
        m.setDpnDomain(dpnDomain);
        m.setRole(AvmgrPrivilege.ADMIN);
        assertTrue(ldap.addMap(null, m).isSuccessful());
        return m;
    }

    /**
     * Builds an LDAP directory-service request of one type for one domain. Callers then set a
     * user, password, new name or default flag as the request needs.
     */
    private static AvldapDirectoryServiceRequest request(int type, String domain) {
        AvldapDirectoryServiceRequest r = new AvldapDirectoryServiceRequest();
        r.setRequestType(type);
        r.setDirectoryServiceType(AvldapDirectoryServiceRequest.LDAP_DIRECTORY_SERVICE);
        r.setDomainName(domain);
        return r;
    }

    /**
     * The alias maps kept in ldap.properties: a second map of an alias is refused whatever its case,
     * a map is changed and removed, and the file's other lines stay.
     */
    @Test
    public void domainMapsInLdapProperties() throws Exception {
        // Keys of the form ldap.qualified-name.alias hold the alias maps. The other=1 line is not
        // one of them and has to survive every change.
        ldap.writeLdapPropertiesFile("ldap.qualified-name.corp=a.example.com\nother=1\n");
        // The FQDN comes back upper-cased even though it was written in lower case.
        assertEquals("A.EXAMPLE.COM", ldap.getDomainMaps(null).get(0).getFqdn());
        // Corp differs from the stored corp only in case.
        assertFalse(ldap.addDomainMap(null, new DomainMap("Corp", "b.example.com")).isSuccessful());
        assertTrue(ldap.updateDomainMap(null, new DomainMap("corp"), new DomainMap("corp", "b.example.com")).isSuccessful());
        assertEquals("B.EXAMPLE.COM", ldap.getDomainMap(null, new DomainMap("CORP")).getFqdn());
        assertTrue(ldap.deleteDomainMap(null, new DomainMap("corp")).isSuccessful());
        assertTrue(ldap.getDomainMaps(null).isEmpty());
        assertEquals("other=1\n", ldap.readLdapPropertiesFile());
    }

    /** The LDAP tab lists a grid domain's role maps; deleting the domain deletes them. */
    @Test
    public void dpnDomainMapsListedAndDeleted() throws Exception {
        map(ID + ".EXAMPLE", "/" + ID);
        // The grid domain name is unique to this run, so exactly one map is found.
        assertEquals(1, ldap.getDpnDomainMaps(null, "/" + ID).size());
        assertTrue(ldap.deleteDpnDomainMaps(null, "/" + ID).isSuccessful());
        assertTrue(ldap.getDpnDomainMaps(null, "/" + ID).isEmpty());
    }

    /**
     * A directory service is a realm of krb5.conf: added (as the default realm), refused twice, renamed and deleted
     * with the role maps and aliases that name it, while the file's other realms stay; a server that is not there
     * fails the test and the log-in.
     */
    @Test
    public void authenticationDomainsInKrb5Conf() throws Exception {
        // Names under the reserved .INVALID suffix resolve to no server, which makes the service
        // test and the log-in below fail.
        String d = ID + ".INVALID", n = ID + ".NEW.INVALID";
        String other = "[libdefaults]\n\tdefault_realm = OTHER.EXAMPLE\n[realms]\n\tOTHER.EXAMPLE = {\n\t\tkdc = other.example\n\t}\n";
        ldap.writeKrb5PropertiesFile(other);
        ldap.writeLdapPropertiesFile("ldap.qualified-name.alias=" + d + "\n");
        // An alias and a role map both name d, so the rename and the delete below can be seen to
        // carry them along.
        map(d, "/" + ID + "r");
        AvldapDirectoryServiceRequest add = request(AvldapDirectoryServiceRequest.ADD_REQUEST, d);
        add.setDefaultLdapDirectoryService(true);
        assertEquals(AvldapDirectoryServiceResponse.SUCCESS, ldap.addAuthenticationDomain(add).getStatus());
        assertEquals(AvldapDirectoryServiceResponse.FAILURE, ldap.addAuthenticationDomain(add).getStatus());
        // The added realm is listed before the realm that was already in the file.
        assertEquals(Arrays.asList(d, "OTHER.EXAMPLE"), ldap.getConfiguredLdapDomains(null));

        AvldapDirectoryServiceRequest test = request(AvldapDirectoryServiceRequest.TEST_REQUEST, d);
        test.setUsername("alice");
        test.setPassword("pw");
        AvldapDirectoryServiceResponse r = ldap.testAuthenticationDomain(test);
        assertEquals(AvldapDirectoryServiceResponse.FAILURE, r.getStatus());
        assertTrue(r.getResultText(), r.getResultText().contains(d));
        try {
            ldap.authenticate(new LoginPrincipal("alice@" + d, "pw"));
            fail();
        } catch (ServiceException e) {
            assertTrue(e.getMessage().contains(d));
        }

        // The old name is given in lower case, so the realm is matched regardless of case.
        AvldapDirectoryServiceRequest rename = request(AvldapDirectoryServiceRequest.RENAME_REQUEST, d.toLowerCase());
        rename.setNewDomainName(n);
        assertEquals(AvldapDirectoryServiceResponse.SUCCESS, ldap.renameAuthenticationDomain(rename).getStatus());
        assertEquals(Arrays.asList(n, "OTHER.EXAMPLE"), ldap.getConfiguredLdapDomains(null));
        // Because the realm was added as the default, its new name also replaces the old one in
        // default_realm.
        assertTrue(ldap.readKrb5PropertiesFile().contains("default_realm = " + n + "\n"));
        assertEquals(n, ldap.getDpnDomainMaps(null, "/" + ID + "r").get(0).getLdapDomain());
        assertEquals(n, ldap.getDomainMap(null, new DomainMap("alias")).getFqdn());

        assertEquals(AvldapDirectoryServiceResponse.SUCCESS, ldap.deleteAuthenticationDomain(request(AvldapDirectoryServiceRequest.DELETE_REQUEST, n)).getStatus());
        assertEquals(Collections.singletonList("OTHER.EXAMPLE"), ldap.getConfiguredLdapDomains(null));
        // Adding d as the default replaced OTHER.EXAMPLE in default_realm. Deleting d removes that
        // line, so the file equals the original minus its default_realm line.
        assertEquals(other.replace("\tdefault_realm = OTHER.EXAMPLE\n", ""), ldap.readKrb5PropertiesFile());
        assertTrue(ldap.getDpnDomainMaps(null, "/" + ID + "r").isEmpty());
        // The alias that named the deleted realm is gone too.
        assertTrue(ldap.getDomainMaps(null).isEmpty());
    }
}
