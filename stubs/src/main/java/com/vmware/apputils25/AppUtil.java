// Stands in for AppUtil of the VMware 2.5 SDK samples: built from command-line style arguments
// (--url, --username, --password, --ignorecert), it holds one vCenter connection and its ServiceUtil.
// Certificates are not checked, as the vCenter it reaches is the in-process stand-in.
package com.vmware.apputils25;

import com.vmware.apputils25.vim25.ServiceConnection;
import com.vmware.apputils25.vim25.ServiceUtil;

public class AppUtil {
    private String url;
    private String user;
    private String password;
    private ServiceConnection connection = new ServiceConnection();
    private final ServiceUtil serviceUtil = new ServiceUtil(this);

    public static AppUtil initialize(String name, String[] args) {
        AppUtil cb = new AppUtil();
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("--url")) {
                cb.url = args[++i];
            } else if (args[i].equals("--username")) {
                cb.user = args[++i];
            } else if (args[i].equals("--password")) {
                cb.password = args[++i];
            }
        }
        return cb;
    }

    public void connect() throws Exception {
        connection.connect(url, user, password);
    }

    public void disConnect() throws Exception {
        connection.disconnect();
    }

    /** Uses the other's connection, and so its session, from now on. */
    public void cloneConnection(AppUtil other) {
        connection = other.connection;
    }

    public ServiceConnection getConnection() {
        return connection;
    }

    public ServiceUtil getServiceUtil() {
        return serviceUtil;
    }

    public String getServiceUrl() {
        return url;
    }
}
