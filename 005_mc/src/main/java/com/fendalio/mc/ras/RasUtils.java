/*
 * Static helpers for the replication layer: they turn descriptors and clients into REST model
 * objects, build a default backup filter, test whether a host name is the local machine, and pass
 * replica removal and expiry updates to the data tap. Each registry and data-tap call catches any
 * exception, logs it through MCException and returns a fallback instead. The fallback is false for
 * the boolean calls and null for the client map, so callers must check results rather than expect
 * exceptions.
 */
package com.fendalio.mc.ras;

import com.fendalio.ebms.rest.model.HostLogin;
import com.fendalio.ebms.rest.model.ReplBackupFilter;
import com.fendalio.ebms.rest.model.ReplClient;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

public class RasUtils {
    /**
     * Only static members are offered, and the private constructor keeps the class from being
     * instantiated.
     */
    private RasUtils() {
    }
    
    /**
     * With a null descriptor the default-constructed HostLogin is returned. Otherwise it is built
     * from the descriptor's ID, host, escaped config flag table and pid.
     */
    public static HostLogin getRemoteHostLogin(ReplDestServerDescriptor dest) {
        HostLogin hostLogin = new HostLogin();

        Hashtable<String, String> ht = new Hashtable<String, String>();
        if (null != dest) {
            ht = dest.configFlagsToHashtable();
            hostLogin = new HostLogin(dest.getID(), dest.getHost(), ht, dest.getPid());
        }

        return hostLogin;
    }
    
    /**
     * Compares with the local canonical host name without regard to case, so "HOST.LOCAL" matches
     * "host.local"; a null name never matches.
     */
    public static boolean isClientServerItself(String clientFQDN) {
        if (null == clientFQDN) {
            return false;
        }
        
        return clientFQDN.equalsIgnoreCase(getLocalHostFQDN());
    }
    
    /**
     * Returns an empty string when the local host cannot be resolved, so any non-empty name then
     * fails the check in isClientServerItself.
     */
    public static String getLocalHostFQDN() {
        try {
            InetAddress localHost = InetAddress.getLocalHost();
            if (null == localHost) {
                return "";
            }
            // The canonical name can come back as IP address text when reverse lookup yields no
            // host name.
            return localHost.getCanonicalHostName();
        } catch (UnknownHostException e) {
            MCException.logException(e);
        }
        return "";
    }
    
    public static ReplClient getReplClient(String cid, String name, String description) {
        ReplClient replClient = new ReplClient(cid, name, description);
        
        return replClient;
    }
    
    /**
     * The client must be non-null; its ID, node name and description fill the same three fields as
     * the other overload.
     */
    public static ReplClient getReplClient(Client client) {
        String cid = client.getID();
        String name = client.getNodeName();
        String description = client.getDescription();
        
        ReplClient replClient = new ReplClient(cid, name, description);
        
        return replClient;
    }
    
    // Filter covering everything from the epoch up to one day from now.
    public static ReplBackupFilter getReplBackupFilter() {
        Date today = new Date();
        // 1000*60*60*24 is 86,400,000 ms, which is one day and well inside int range, so the upper
        // bound sits 24 hours after the call.
        Date before = new Date(today.getTime() + (1000 * 60 * 60 * 24));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");
        Date after = before;
        try {
            // The lenient numeric parse reads the single-digit month and day, giving the epoch
            // day's midnight in the JVM's default time zone. If parsing failed, after would stay
            // equal to before and the window would be empty.
            after = sdf.parse("1970-1-1");
        }
        catch (ParseException e) {
            MCException.logException(e);
        }
        ReplBackupFilter replBackupFilter = new ReplBackupFilter();
        replBackupFilter.setBefore(before);
        replBackupFilter.setAfter(after);

        return replBackupFilter;
    }
    
    
    public static Map<String, Client> getCidToClientMap() {
        Map<String, Client> ret = null;
        try {
            // Returns null, not an empty map, when the service lookup or the registry call throws.
            ret = McsServiceUtil.getInstance().getClientRegistryService().getCidToClientMap();
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return ret;
    }

    public static boolean removeAllReplicaFromSource(String cid, String destId) {
        // to remove all replica generated from the directive which has an associated destination of destId and is assigned to client of cid
        boolean ret = false;        
        try {
            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
            // A false result means either the data tap reported failure or an exception was
            // logged; the caller cannot tell which.
            ret = datatap.removeReplica(cid, destId);
        } catch (Exception e) {
            MCException.logException(e);
        }
        
        return ret;
    }
    
    public static boolean removeAllReplicaFromSource(String cid) {
        // to remove all replica generated from the client of cid
        boolean ret = false;        
        try {
            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
            // Same fallback as the two-argument form: false on a logged exception.
            ret = datatap.removeReplica(cid);
        } catch (Exception e) {
            MCException.logException(e);
        }
        
        return ret;
    }
    
    public static boolean updateReplicaExpirationAtSource(String cid, String destId, Date expires) {
        // to update the expiration time of replica of backup generated of the directive which has an associated destination of destId and is assigned to client of cid
        boolean ret = false;        
        try {
            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
            // Returns false if the factory or the update throws, after logging the exception.
            ret = datatap.updateReplicaExpiration(cid, destId, expires);
        } catch (Exception e) {
            MCException.logException(e);
        }
        
        return ret;
    }
}
