package com.fendalio.asn.security;

import com.fendalio.asn.Node;
import com.fendalio.asn.NodeAPI;
import com.fendalio.asn.NodeContext;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.gui.console.MCVersion;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.security.auth.login.LoginException;

/*

   Function:	LoginServerImpl

*/



@SuppressWarnings("serial")
public class LoginServerImpl extends UnicastRemoteObject implements LoginServer
{
    private static Logger logger = Logger.getLogger(LoginServerImpl.class.getName());

    /** The service that authenticates a principal. */
    private static final String DPN_SERVICE = "com.fendalio.mc.dpn.DPNProxyService";

    /** The service that authenticates a directory user, whose user ID is user@directory service. */
    private static final String LDAP_SERVICE = "com.fendalio.mc.ldap.LdapManagerService";

    private final Node node;

    public LoginServerImpl(Node node)
        throws RemoteException
    {
        super(node.getPort(), node.getClientSocketFactory(), node.getServerSocketFactory());
        this.node = node;
    }

    /**
     * Refuses a console older than the "minimum_mcgui_version" preference, then has the DPN proxy
     * service (the LDAP manager service for a directory user) authenticate the principal and sets
     * the role it grants.
     */
    public NodeAPI login(LoginPrincipal principal)
        throws RemoteException, AuthenticationException
    {
        try
        {
            // Only a LoginPrincipal2 carries a product version; other principals skip the version
            // check.
            if (principal instanceof LoginPrincipal2)
            {
                String version = ((LoginPrincipal2) principal).getProductVersion();
                String min = Preferences.systemRoot().node("com/fendalio/mc").get("minimum_mcgui_version", "");
                // The refusal becomes an AuthenticationException in the catch below, with this
                // exception as its cause.
                if (!MCVersion.validateMinimumVersion(version, min))
                    throw new VersionMismatchException("Version " + version + " is older than the minimum " + min + ".",
                            version, MCVersion.getMCVersion(), min, node.getDescriptor().getHostname());
            }
            // The role is set before the NodeContext is built, so the session holds the
            // authenticated role.
            principal.setRole(authenticate(principal));
        }
        catch (LoginException e)
        {
            logger.warning("Login refused for " + principal + ": " + e.getMessage());
            throw new AuthenticationException(e.getMessage(), e);
        }
        logger.info("Login: " + principal);
        // Each successful login exports a new session object of its own.
        return new NodeContext(node, principal);
    }

    /**
     * Calls authenticateUser(principal) of the running service, by name so that this framework
     * builds without the service's package, and returns the name of the AvmgrPrivilege it grants.
     * A refusal the service explains as an AuthenticationException reaches the console as it is.
     */
    private String authenticate(LoginPrincipal principal)
        throws LoginException
    {
        // A user ID containing "@" goes to the LDAP manager service, any other to the DPN proxy;
        // the chosen one must be running or getService throws.
        ServiceAPILocal service = ServiceContainerImpl.getInstance().getService(principal.getUserID().contains("@") ? LDAP_SERVICE : DPN_SERVICE);
        try
        {
            // Looked up by reflection on the service's class; the returned enum is reduced to its
            // name.
            return ((Enum<?>) service.getClass().getMethod("authenticateUser", LoginPrincipal.class).invoke(service, principal)).name();
        }
        catch (InvocationTargetException e)
        {
            // A refusal the service raised keeps its type; any other failure of the call is
            // wrapped. InvocationTargetException must be caught before its superclass.
            if (e.getCause() instanceof LoginException)
                throw (LoginException) e.getCause();
            if (e.getCause() instanceof AuthenticationException)
                throw (AuthenticationException) e.getCause();
            throw new ServiceException("Cannot authenticate " + principal.getName(), e.getCause());
        }
        catch (ReflectiveOperationException e)
        {
            throw new ServiceException("Cannot authenticate " + principal.getName(), e);
        }
    }
}
