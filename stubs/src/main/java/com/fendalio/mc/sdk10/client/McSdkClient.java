/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 * "Connecting" logs in to the management server named in the SDK URL over RMI (asn.NetworkProxy),
 * on the port of the asn preference port_number.
 */
package com.fendalio.mc.sdk10.client;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.sdk10.McsFaultMsgException;
import com.fendalio.mc.sdk10.Mcsdk10Stub;
import com.fendalio.mc.sdk10.RuntimeFaultMsgException;
import com.fendalio.mc.sdk10.ServiceInstanceMoref;

import java.net.InetAddress;
import java.net.URI;
import java.rmi.RemoteException;
import java.util.prefs.Preferences;

public class McSdkClient {
    private String host;
    private Mcsdk10Stub stub = new Mcsdk10Stub();
    private NetworkProxy proxy;
    private ServiceInstanceMoref instance;

    public McSdkClient(String url) throws RuntimeFaultMsgException {
        host = URI.create(url).getHost();
    }

    public Mcsdk10Stub getServiceStub() {
        return stub;
    }

    public ServiceInstanceMoref getServiceInstanceMoref() {
        return instance;
    }

    public ServiceInstanceMoref connect(Mcsdk10Stub stub, String user, String password, String domain,
            String locale, String client) throws RemoteException, McsFaultMsgException, RuntimeFaultMsgException {
        int port = Preferences.systemRoot().node("com/fendalio/asn").getInt("port_number", 7778);
        NetworkProxy np = new NetworkProxy();
        try {
            np.connect(new LoginPrincipal(user, domain, password), new NodeDescriptor(InetAddress.getByName(host), port));
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new McsFaultMsgException("Login to " + host + " failed", e);
        }
        proxy = np;
        stub.setProxy(np);
        instance = new ServiceInstanceMoref(host);
        return instance;
    }

    public void disconnect() throws RemoteException {
        if (proxy != null) {
            proxy.disconnect();
            proxy = null;
        }
    }

}
