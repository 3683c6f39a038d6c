package com.fendalio.mc.ldap;

import com.fendalio.asn.service.Service;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AvmgrPrivilege;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Maps of LDAP groups to roles in the grid's domains, kept in the database through MCDataTap.
 */
public class LdapManagerService extends Service implements LdapManagerServiceAPI {

    public LdapManagerService() throws ServiceException {
        super("LdapManagerService");
    }

    private static MCDataTap tap() {
        return MCDataTapFactory.getDataSourceAccessor();
    }

    /** The role of the first map of dpnDomain that names the user's LDAP domain and one of its groups. */
    public AvmgrPrivilege getRole(LoginPrincipal AuthUser, String UserDomain, ArrayList<String> LdapGroups, String dpnDomain) throws ServiceException {
        try {
            for (LdapGroupMap m : tap().ldapGetDpnDomainMaps(DPNUtils.getDPNName(), dpnDomain)) {
                if (m.getLdapDomain().equalsIgnoreCase(UserDomain) && LdapGroups.contains(m.getLdapGroupName())) {
                    return m.getRole();
                }
            }
        } catch (Exception e) {
            throw new ServiceException("Cannot read the LDAP maps of " + dpnDomain, e);
        }
        return AvmgrPrivilege.UNKNOWN;
    }

    /** The grid's ldap.properties and krb5.conf, in its etc folder. */
    private static File etcFile(String name) {
        return new File(MCSVar.getEtcDir(), name);
    }

    private static String read(String name) throws ServiceException {
        try {
            return etcFile(name).exists() ? new String(Files.readAllBytes(etcFile(name).toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new ServiceException("Cannot read " + etcFile(name), e);
        }
    }

    private static void write(String name, String contents) throws ServiceException {
        try {
            Files.write(etcFile(name).toPath(), contents.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ServiceException("Cannot write " + etcFile(name), e);
        }
    }

    /** The alias maps of ldap.properties: its keys ldap.qualified-name.ALIAS=FQDN. */
    private static ArrayList<DomainMap> domainMaps() throws ServiceException {
        Properties p = new Properties();
        try {
            p.load(new StringReader(read("ldap.properties")));
        } catch (IOException e) {
            throw new ServiceException("Cannot read ldap.properties", e);
        }
        ArrayList<DomainMap> l = new ArrayList<DomainMap>();
        for (String k : new TreeSet<String>(p.stringPropertyNames())) {
            if (k.startsWith(DomainMap.MAPPING_KEY_PREFIX)) {
                l.add(new DomainMap(k, p.getProperty(k)));
            }
        }
        return l;
    }

    /** Drops the line of the map's key from ldap.properties and, when put, writes the map in its place at the end. */
    private static void setDomainMap(DomainMap old, DomainMap map) throws ServiceException {
        StringBuilder sb = new StringBuilder();
        for (String line : read("ldap.properties").split("\n")) {
            if ((sb.length() > 0 || !line.isEmpty()) && !line.trim().matches("(?i)" + Pattern.quote(old.getMapKey()) + "\\s*[=:].*")) {
                sb.append(line).append('\n');
            }
        }
        if (null != map) {
            sb.append(map.getMapKey()).append('=').append(map.getFqdn()).append('\n');
        }
        write("ldap.properties", sb.toString());
    }

    private static AppStatus status(boolean ok) {
        AppStatus as = new AppStatus();
        as.setSuccessful(ok);
        return as;
    }

    public AppStatus addMap(LoginPrincipal AppPrincipal, LdapGroupMap map) {
        return tap().ldapAddMap(map);
    }

    public AppStatus deleteMap(LoginPrincipal AppPrincipal, LdapGroupMap map) {
        return tap().ldapDeleteMap(map);
    }

    public AppStatus updateMap(LoginPrincipal oldAppPrincipal, LdapGroupMap oldMap, LdapGroupMap newMap) {
        return tap().ldapUpdateMap(oldMap, newMap);
    }

    public AppStatus deleteDpnDomainMaps(LoginPrincipal AppPrincipal, String DpnDomain) {
        return tap().ldapDeleteDpnDomainMaps(DPNUtils.getDPNName(), DpnDomain);
    }

    public AppStatus deleteDpnDomainMaps(LoginPrincipal AppPrincipal, LdapGroupMap Map) {
        return deleteDpnDomainMaps(AppPrincipal, Map.getDpnDomain());
    }

    public AppStatus deleteLdapDomainMaps(LoginPrincipal AppPrincipal, String LdapDomain) {
        return tap().ldapDeleteLdapDomainMaps(LdapDomain);
    }

    public AppStatus deleteLdapDomainMaps(LoginPrincipal AppPrincipal, LdapGroupMap Map) {
        return deleteLdapDomainMaps(AppPrincipal, Map.getLdapDomain());
    }

    public ArrayList<LdapGroupMap> getMaps(LoginPrincipal AppPrincipal) throws ServiceException {
        try {
            return tap().ldapGetMaps();
        } catch (Exception e) {
            throw new ServiceException("Cannot read the LDAP maps", e);
        }
    }

    public ArrayList<LdapGroupMap> getDpnDomainMaps(LoginPrincipal AppPrincipal, String dpnDomain) throws ServiceException {
        try {
            return tap().ldapGetDpnDomainMaps(DPNUtils.getDPNName(), dpnDomain);
        } catch (Exception e) {
            throw new ServiceException("Cannot read the LDAP maps of " + dpnDomain, e);
        }
    }

    public ArrayList<LdapGroupMap> getDpnDomainMaps(LoginPrincipal AppPrincipal, LdapGroupMap map) throws ServiceException {
        return getDpnDomainMaps(AppPrincipal, map.getDpnDomain());
    }

    public ArrayList<LdapGroupMap> getLdapDomainMaps(LoginPrincipal AppPrincipal, LdapGroupMap map) throws ServiceException {
        try {
            return tap().ldapGetLdapDomainMaps(map.getLdapDomain());
        } catch (Exception e) {
            throw new ServiceException("Cannot read the LDAP maps of " + map.getLdapDomain(), e);
        }
    }

    public AppStatus deleteDpnDomainMaps(LoginPrincipal AppPrincipal, String DpnDomain, String LdapDomain) throws RemoteException, ServiceException {
        throw new ServiceException("deleteDpnDomainMaps is not written yet");
    }

    public ArrayList<LdapGroupMap> getDpnDomainMaps(LoginPrincipal AppPrincipal, String dpnDomain, String ldapDomain) throws RemoteException, ServiceException {
        throw new ServiceException("getDpnDomainMaps is not written yet");
    }

    public List<String> getConfiguredLdapDomains(LoginPrincipal authPrincipal) throws ServiceException {
        throw new ServiceException("getConfiguredLdapDomains is not written yet");
    }

    public boolean isDomainValidDirectoryService(LoginPrincipal authPrincipal, String fqdn) throws RemoteException, ServiceException {
        throw new ServiceException("isDomainValidDirectoryService is not written yet");
    }

    public ArrayList<String> searchLdapDomainGroups(LoginPrincipal authenticateUser, LdapPrincipal AuthAppLdapPrincipal, String LdapDomain, String searchString) throws RemoteException, ServiceException {
        throw new ServiceException("searchLdapDomainGroups is not written yet");
    }

    public ArrayList<String> getLdapPrincipalGroups(LoginPrincipal authenticateUser) throws ServiceException {
        throw new ServiceException("getLdapPrincipalGroups is not written yet");
    }

    public AvldapDirectoryServiceResponse addAuthenticationDomain(AvldapDirectoryServiceRequest domainReq) throws RemoteException, ServiceException {
        throw new ServiceException("addAuthenticationDomain is not written yet");
    }

    public AvldapDirectoryServiceResponse renameAuthenticationDomain(AvldapDirectoryServiceRequest domainReq) throws RemoteException, ServiceException {
        throw new ServiceException("renameAuthenticationDomain is not written yet");
    }

    public AvldapDirectoryServiceResponse deleteAuthenticationDomain(AvldapDirectoryServiceRequest domainReq) throws RemoteException, ServiceException {
        throw new ServiceException("deleteAuthenticationDomain is not written yet");
    }

    public AvldapDirectoryServiceResponse testAuthenticationDomain(AvldapDirectoryServiceRequest domainReq) throws RemoteException, ServiceException {
        throw new ServiceException("testAuthenticationDomain is not written yet");
    }

    public String readLdapPropertiesFile() throws RemoteException, ServiceException {
        return read("ldap.properties");
    }

    public void writeLdapPropertiesFile(String fileContents) throws RemoteException, ServiceException {
        write("ldap.properties", fileContents);
    }

    public String readKrb5PropertiesFile() throws RemoteException, ServiceException {
        return read("krb5.conf");
    }

    public void writeKrb5PropertiesFile(String fileContents) throws RemoteException, ServiceException {
        write("krb5.conf", fileContents);
    }

    public boolean authenticate(LoginPrincipal prin) throws ServiceException {
        throw new ServiceException("authenticate is not written yet");
    }

    public AppStatus addDomainMap(LoginPrincipal loginPrincipal, DomainMap dMap) throws RemoteException, ServiceException {
        if (null != getDomainMap(loginPrincipal, dMap)) {
            return status(false);
        }
        setDomainMap(dMap, dMap);
        return status(true);
    }

    public AppStatus updateDomainMap(LoginPrincipal loginPrincipal, DomainMap oldMap, DomainMap newMap) throws RemoteException, ServiceException {
        if (null == getDomainMap(loginPrincipal, oldMap) || !oldMap.getAlias().equals(newMap.getAlias()) && null != getDomainMap(loginPrincipal, newMap)) {
            return status(false);
        }
        setDomainMap(oldMap, null);
        setDomainMap(newMap, newMap);
        return status(true);
    }

    public AppStatus deleteDomainMap(LoginPrincipal loginPrincipal, DomainMap dMap) throws RemoteException, ServiceException {
        if (null == getDomainMap(loginPrincipal, dMap)) {
            return status(false);
        }
        setDomainMap(dMap, null);
        return status(true);
    }

    public DomainMap getDomainMap(LoginPrincipal loginPrincipal, DomainMap dMap) throws RemoteException, ServiceException {
        for (DomainMap m : domainMaps()) {
            if (m.getAlias().equals(dMap.getAlias())) {
                return m;
            }
        }
        return null;
    }

    public ArrayList<DomainMap> getDomainMaps(LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        return domainMaps();
    }

}
