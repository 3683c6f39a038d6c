package com.fendalio.mc.ldap;

import com.fendalio.asn.service.Service;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.policy.PolicyIdentifier;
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
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Maps of LDAP groups to roles in the grid's domains, kept in the database through MCDataTap. The directory
 * services are the realms of the grid's krb5.conf, reached over LDAP at ldap://FQDN, their entries under
 * DC=its,DC=parts: a user is the entry of its uid, a group a group or groupOfNames with its members' entries.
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
                // The first matching map wins, so the order the maps are returned in decides the
                // role. The LDAP domain is compared ignoring case, but the group name must match
                // exactly.
                if (m.getLdapDomain().equalsIgnoreCase(UserDomain) && LdapGroups.contains(m.getLdapGroupName())) {
                    return m.getRole();
                }
            }
        } catch (Exception e) {
            throw new ServiceException("Cannot read the LDAP maps of " + dpnDomain, e);
        }
        // No matching map gives UNKNOWN, which authenticateUser turns into a refusal.
        return AvmgrPrivilege.UNKNOWN;
    }

    /** The grid's ldap.properties and krb5.conf, in its etc folder. */
    private static File etcFile(String name) {
        return new File(MCSVar.getEtcDir(), name);
    }

    private static String read(String name) throws ServiceException {
        try {
            // A missing file reads as empty, so it yields no alias maps and no realms.
            return etcFile(name).exists() ? new String(Files.readAllBytes(etcFile(name).toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new ServiceException("Cannot read " + etcFile(name), e);
        }
    }

    private static void write(String name, String contents) throws ServiceException {
        try {
            // This replaces the whole file, creating it if absent.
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
        // Properties keeps only the last of duplicate keys, and the TreeSet returns the maps in
        // key order, not file order.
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
            // This keeps every line except the old map's own. That line is the key, ignoring case,
            // followed by optional spaces and '=' or ':'. For example, "ldap.qualified-name.ab=x"
            // is not the line of "ldap.qualified-name.a". Blank lines before the first kept line
            // are dropped. Because split drops trailing empty strings, the file ends with exactly
            // one new line.
            if ((sb.length() > 0 || !line.isEmpty()) && !line.trim().matches("(?i)" + Pattern.quote(old.getMapKey()) + "\\s*[=:].*")) {
                sb.append(line).append('\n');
            }
        }
        if (null != map) {
            // The map is appended, so a rewritten map moves to the end of the file.
            sb.append(map.getMapKey()).append('=').append(map.getFqdn()).append('\n');
        }
        write("ldap.properties", sb.toString());
    }

    /** krb5.conf, ending in a new line. */
    private static String krb5() throws ServiceException {
        String s = read("krb5.conf");
        // The regexes below need every line, the last included, to end in "\n". It also lets
        // appended text start on a line of its own.
        return s.isEmpty() || s.endsWith("\n") ? s : s + "\n";
    }

    /** Where the body of krb5.conf's [realms] section begins and ends; null when it has none. */
    private static int[] realmsSection(String s) {
        // The header line must end in "\n"; krb5() ensures it does.
        Matcher m = Pattern.compile("(?m)^[ \t]*\\[realms\\].*\n").matcher(s);
        if (!m.find()) {
            return null;
        }
        Matcher n = Pattern.compile("(?m)^[ \t]*\\[").matcher(s);
        // The body runs to the next line starting with '[' or to the end of the file. For
        // "[realms]\n\tA.B = {\n\t}\n[x]\n" it is "\tA.B = {\n\t}\n".
        return new int[] {m.end(), n.find(m.end()) ? n.start() : s.length()};
    }

    /** The configured directory service of that name, whatever its case; null when there is none. */
    private String configured(String fqdn) throws ServiceException {
        for (String d : getConfiguredLdapDomains(null)) {
            if (d.equalsIgnoreCase(fqdn)) {
                // This returns the spelling in the file. The krb5.conf regexes match it exactly,
                // since Pattern.quote does not ignore case.
                return d;
            }
        }
        return null;
    }

    /** A simple bind to ldap://domain as the entry user; anonymous where user is null. */
    private static DirContext bind(String domain, String user, String password) throws NamingException {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://" + domain);
        // With no user, no credentials are sent.
        env.put(Context.SECURITY_AUTHENTICATION, null == user ? "none" : "simple");
        if (null != user) {
            env.put(Context.SECURITY_PRINCIPAL, user);
            env.put(Context.SECURITY_CREDENTIALS, password);
        }
        return new InitialDirContext(env);
    }

    private static String base(String domain) {
        // For example, "a.b.c" gives "DC=a,DC=b,DC=c".
        return "DC=" + domain.replace(".", ",DC=");
    }

    /** The entry of the user name in the domain's directory, found anonymously by its uid. */
    private static String userDn(String domain, String username) throws NamingException {
        DirContext ctx = bind(domain, null, null);
        try {
            // JNDI escapes the {0} argument, so characters in the user name cannot change the
            // filter. If several entries match, the first is taken.
            NamingEnumeration<SearchResult> e = ctx.search(base(domain), "(uid={0})", new Object[] {username}, subtree());
            if (!e.hasMore()) {
                // This is javax.naming's AuthenticationException. It makes authenticate() answer
                // false for an unknown user rather than throw.
                throw new AuthenticationException("No user " + username + " in " + base(domain));
            }
            return e.next().getNameInNamespace();
        } finally {
            // The anonymous context is closed even when the search fails.
            ctx.close();
        }
    }

    private static SearchControls subtree() {
        SearchControls sc = new SearchControls();
        sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
        // Only cn is fetched: groups() reads it, and userDn needs only the entry's name.
        sc.setReturningAttributes(new String[] {"cn"});
        return sc;
    }

    /** The names (cn) of the groups under the domain's base that also match the filter with its argument. */
    private static ArrayList<String> groups(DirContext ctx, String domain, String filter, String arg) throws NamingException {
        ArrayList<String> l = new ArrayList<String>();
        // The argument is escaped, so a '*' in a search string matches a literal '*' inside the
        // fixed "*{0}*" pattern.
        NamingEnumeration<SearchResult> e = ctx.search(base(domain), "(&(|(objectClass=group)(objectClass=groupOfNames))" + filter + ")", new Object[] {arg}, subtree());
        while (e.hasMore()) {
            l.add(String.valueOf(e.next().getAttributes().get("cn").get()));
        }
        // This closes the context it is given; callers pass a freshly bound one and do not close
        // it themselves.
        ctx.close();
        return l;
    }

    private static AvldapDirectoryServiceResponse response(boolean ok, String text) {
        AvldapDirectoryServiceResponse r = new AvldapDirectoryServiceResponse();
        r.setStatus(ok ? AvldapDirectoryServiceResponse.SUCCESS : AvldapDirectoryServiceResponse.FAILURE);
        r.setResultText(text);
        return r;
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

    /** The directory services: the realms of krb5.conf's [realms] section. */
    public List<String> getConfiguredLdapDomains(LoginPrincipal authPrincipal) throws ServiceException {
        String s = krb5();
        int[] r = realmsSection(s);
        List<String> l = new ArrayList<String>();
        Matcher m = Pattern.compile("(?m)^[ \t]*([^\\s=\\[]+)[ \t]*=[ \t]*\\{").matcher(null == r ? "" : s.substring(r[0], r[1]));
        while (m.find()) {
            l.add(m.group(1));
        }
        return l;
    }

    public boolean isDomainValidDirectoryService(LoginPrincipal authPrincipal, String fqdn) throws RemoteException, ServiceException {
        throw new ServiceException("isDomainValidDirectoryService is not written yet");
    }

    /** The names of the groups whose cn holds searchString, found in the directory of LdapDomain by the user of the principal's domain. */
    public ArrayList<String> searchLdapDomainGroups(LoginPrincipal authenticateUser, LdapPrincipal AuthAppLdapPrincipal, String LdapDomain, String searchString) throws RemoteException, ServiceException {
        try {
            // The user's entry is looked up in the principal's own domain. The bind with that
            // entry goes to LdapDomain.
            DirContext ctx = bind(LdapDomain, userDn(AuthAppLdapPrincipal.getAuthDomain(), AuthAppLdapPrincipal.getUsername()), AuthAppLdapPrincipal.getPassword());
            return groups(ctx, LdapDomain, "(cn=*{0}*)", searchString);
        } catch (NamingException e) {
            throw new ServiceException("Cannot search the groups of " + LdapDomain + ": " + e, e);
        }
    }

    /** The names of the groups that have the user of the user ID (user@domain) as a member, read as that user. */
    public ArrayList<String> getLdapPrincipalGroups(LoginPrincipal authenticateUser) throws ServiceException {
        LdapPrincipal p = LdapPrincipal.getLdapPrincipal(authenticateUser);
        try {
            String dn = userDn(p.getAuthDomain(), p.getUsername());
            // An equality match on member finds only groups that list the user's entry directly.
            return groups(bind(p.getAuthDomain(), dn, p.getPassword()), p.getAuthDomain(), "(member={0})", dn);
        } catch (NamingException e) {
            throw new ServiceException("Cannot read the groups of " + authenticateUser.getUserID() + ": " + e, e);
        }
    }

    /** Puts the domain in krb5.conf's [realms] (its kdc the IP given) and, when default, as default_realm of [libdefaults]. */
    public AvldapDirectoryServiceResponse addAuthenticationDomain(AvldapDirectoryServiceRequest domainReq) throws RemoteException, ServiceException {
        String d = domainReq.getDomainName();
        // An existing realm is found ignoring case, so "A.B" and "a.b" cannot both be added.
        if (null != configured(d)) {
            return response(false, d + " is already a configured directory service.");
        }
        String s = krb5();
        int[] r = realmsSection(s);
        if (null == r) {
            s += "[realms]\n";
            // Without a [realms] section, one is appended at the end and the realm becomes its
            // only body.
            r = new int[] {s.length(), s.length()};
        }
        // The new block goes at the start of the section body. The kdc line is written only when
        // an IP is given.
        s = s.substring(0, r[0]) + "\t" + d + " = {\n" + (null == domainReq.getNisDomainIP() ? "" : "\t\tkdc = " + domainReq.getNisDomainIP() + "\n") + "\t}\n" + s.substring(r[0]);
        if (domainReq.isDefaultLdapDirectoryService()) {
            // Every default_realm line in the file is removed first, so exactly one remains.
            s = s.replaceAll("(?m)^[ \t]*default_realm[ \t]*=.*\n", "");
            Matcher m = Pattern.compile("(?m)^[ \t]*\\[libdefaults\\].*\n").matcher(s);
            // The line goes right after the [libdefaults] header, or a new [libdefaults] section
            // is put at the top of the file.
            s = m.find() ? s.substring(0, m.end()) + "\tdefault_realm = " + d + "\n" + s.substring(m.end()) : "[libdefaults]\n\tdefault_realm = " + d + "\n" + s;
        }
        write("krb5.conf", s);
        return response(true, d + " added.");
    }

    /** Renames the realm in krb5.conf, where it is a section's key or a value, and in the role maps and alias maps that name it. */
    public AvldapDirectoryServiceResponse renameAuthenticationDomain(AvldapDirectoryServiceRequest domainReq) throws RemoteException, ServiceException {
        String d = configured(domainReq.getDomainName());
        String n = domainReq.getNewDomainName();
        // Both names are checked ignoring case. A new name that differs from the old one only in
        // case is refused, because configured(n) finds the old realm.
        if (null == d || null != configured(n)) {
            return response(false, null == d ? domainReq.getDomainName() + " is not a configured directory service." : n + " is already a configured directory service.");
        }
        String q = Pattern.quote(d);
        // The first replacement renames the block key "OLD = {". The second renames values that
        // end a line, such as "default_realm = OLD". A value followed by other text is left as it
        // is. quoteReplacement keeps '$' or '\' in the new name literal.
        write("krb5.conf", krb5().replaceAll("(?m)^([ \t]*)" + q + "([ \t]*=[ \t]*\\{)", "$1" + Matcher.quoteReplacement(n) + "$2")
                .replaceAll("(?m)(=[ \t]*)" + q + "([ \t]*)$", "$1" + Matcher.quoteReplacement(n) + "$2"));
        // The alias maps are rewritten one at a time. Each setDomainMap rereads ldap.properties
        // and moves the map to the end.
        tap().ldapRenameMapLdapDomain(d, n);
        for (DomainMap m : domainMaps()) {
            if (m.getFqdn().equalsIgnoreCase(d)) {
                setDomainMap(m, new DomainMap(m.getAlias(), n));
            }
        }
        return response(true, d + " renamed to " + n + ".");
    }

    /** Drops the realm's blocks and the lines naming it from krb5.conf, and the role maps and alias maps that name it. */
    public AvldapDirectoryServiceResponse deleteAuthenticationDomain(AvldapDirectoryServiceRequest domainReq) throws RemoteException, ServiceException {
        String d = configured(domainReq.getDomainName());
        if (null == d) {
            return response(false, domainReq.getDomainName() + " is not a configured directory service.");
        }
        String q = Pattern.quote(d);
        // A block runs from the realm's key line to the first '}' and the rest of that line. Then
        // every line whose value is exactly the realm is dropped.
        write("krb5.conf", krb5().replaceAll("(?m)^[ \t]*" + q + "[ \t]*=[ \t]*\\{[^}]*\\}.*\n", "").replaceAll("(?m)^.*=[ \t]*" + q + "[ \t]*\n", ""));
        tap().ldapDeleteLdapDomainMaps(d);
        for (DomainMap m : domainMaps()) {
            if (m.getFqdn().equalsIgnoreCase(d)) {
                // Each removal rereads the file, so the removals add up.
                setDomainMap(m, null);
            }
        }
        return response(true, d + " deleted.");
    }

    /** Binds to the domain's directory server as the user name's entry. */
    public AvldapDirectoryServiceResponse testAuthenticationDomain(AvldapDirectoryServiceRequest domainReq) throws RemoteException, ServiceException {
        try {
            // Only whether the bind succeeds matters, so the context is closed at once. A failure
            // comes back as the response text, not as an exception.
            bind(domainReq.getDomainName(), userDn(domainReq.getDomainName(), domainReq.getUsername()), domainReq.getPassword()).close();
            return response(true, domainReq.getUsername() + " authenticated.");
        } catch (NamingException e) {
            return response(false, e.toString());
        }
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

    /** Binds to the directory server of the user ID's domain (user@domain) as the user; false when it refuses the user or password. */
    public boolean authenticate(LoginPrincipal prin) throws ServiceException {
        LdapPrincipal p = LdapPrincipal.getLdapPrincipal(prin);
        try {
            // An empty password with a simple bind is an unauthenticated bind, which a server may
            // accept without checking. It is refused here without contacting the server.
            if (!p.getPassword().isEmpty()) {
                bind(p.getAuthDomain(), userDn(p.getAuthDomain(), p.getUsername()), p.getPassword()).close();
                return true;
            }
        } catch (AuthenticationException e) {
            // refused: false below
        } catch (NamingException e) {
            // An unreachable server or a failed search is an error, not a refusal, so callers can
            // tell the two apart.
            throw new ServiceException("Cannot reach the directory server of " + p.getAuthDomain() + ": " + e, e);
        }
        return false;
    }

    /**
     * The console log-in of a directory user (user ID user@directory service, called by LoginServerImpl): the
     * directory takes the password, and the role is that of the first map of the log-in domain that names one of the
     * user's groups. A refusal says why.
     */
    public AvmgrPrivilege authenticateUser(LoginPrincipal prin) throws ServiceException {
        LdapPrincipal p = LdapPrincipal.getLdapPrincipal(prin);
        if (!authenticate(prin)) {
            throw new LdapAuthenticationException(p.getAuthDomain() + " refused the user name or password of " + p.getUsername() + ".", null);
        }
        // The maps are looked up under the normalized log-in domain, which is also the name in the
        // refusal.
        String domain = PolicyIdentifier.normalizeDomain(prin.getDomain());
        AvmgrPrivilege role = getRole(prin, p.getAuthDomain(), getLdapPrincipalGroups(prin), domain);
        if (AvmgrPrivilege.UNKNOWN == role) {
            throw new LdapAuthenticationException(prin.getUserID() + " is in no group that has a role in " + domain + ".", null);
        }
        return role;
    }

    public AppStatus addDomainMap(LoginPrincipal loginPrincipal, DomainMap dMap) throws RemoteException, ServiceException {
        if (null != getDomainMap(loginPrincipal, dMap)) {
            return status(false);
        }
        setDomainMap(dMap, dMap);
        return status(true);
    }

    public AppStatus updateDomainMap(LoginPrincipal loginPrincipal, DomainMap oldMap, DomainMap newMap) throws RemoteException, ServiceException {
        // The update is refused when the old alias is absent, or when the alias changes to one
        // already taken. Keeping the alias updates the map in place.
        if (null == getDomainMap(loginPrincipal, oldMap) || !oldMap.getAlias().equals(newMap.getAlias()) && null != getDomainMap(loginPrincipal, newMap)) {
            return status(false);
        }
        // The old line is removed before the new one is written, so the map ends up last in the
        // file.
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
            // The alias is compared exactly, and the first map in key order is returned.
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
