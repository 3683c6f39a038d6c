/*
 * Copies a Proxy's deployment settings into a serializable object, wrapping the datastore, host
 * and folder as TypeValue pairs tagged "Datastore", "HostSystem" and "Folder". No accessors are
 * declared, and cleanupOnError always starts true.
 */
package com.fendalio.ebms.rest.model.pdm;

import com.fendalio.mc.pdm.Proxy;
import com.fendalio.mc.pdm.TypeValue;

import java.io.Serializable;

@SuppressWarnings("unused")
public class VProxyDeploy implements Serializable {

    public VProxyDeploy(Proxy proxy) {
        this.name = proxy.getName();

        this.datastore = new TypeValue("Datastore", proxy.getDatastore());
        this.host = new TypeValue("HostSystem", proxy.getHost());

        // Folder stays null when the proxy has none, instead of wrapping a null value.
        if (proxy.getFolder() != null) {
            this.folder = new TypeValue("Folder", proxy.getFolder());
        }

        this.network = proxy.getNetwork();
        this.ip = proxy.getIp();
        this.dnsString = proxy.getDnsString();
        this.gateway = proxy.getGateway();
        this.netmask = proxy.getNetmask();
    }

    // proxy properties

    private String name;
    private TypeValue datastore;
    private TypeValue host;
    private TypeValue folder = null;
    private TypeValue network;
    private String ip;
    private String dnsString;
    private String gateway;
    private String netmask;
    private boolean cleanupOnError = true;

}
