package com.fendalio.ebms.rest.model.pdm;

import com.fendalio.mc.pdm.Proxy;
import com.fendalio.mc.pdm.TypeValue;

import java.io.Serializable;

/**
 * This holds the data needed to deploy a VProxy.
 *
 */
public class VProxyDeploy implements Serializable
{
    private String name;
    private TypeValue datastore;
    private TypeValue host;
    private TypeValue folder = null;
    private TypeValue network;
    private String ip;
    private String dnsString;
    private String gateway;
    private String netmask;
    private String ntp;
    private boolean cleanupOnError = true;
    private String mcsDomain;

    /**
     * Constructor. Takes in all necessary data to prepare for deployment.
     *
     * @param proxy
     *            The PDM vProxy to deploy
     */
    public VProxyDeploy(Proxy proxy) {
        this.name = proxy.getName();
        this.datastore = new TypeValue("Datastore", proxy.getDatastore());
        this.host = new TypeValue("HostSystem", proxy.getHost());
        // The folder stays null when the proxy gives none, rather than being wrapped as a typed
        // reference with a null value.
        if (proxy.getFolder() != null) {
            this.folder = new TypeValue("Folder", proxy.getFolder());
        }
        // The network is taken as an already-typed reference, unlike datastore and host.
        this.network = proxy.getNetwork();
        this.ip = proxy.getIp();
        this.dnsString = proxy.getDnsString();
        this.gateway = proxy.getGateway();
        this.netmask = proxy.getNetmask();
        this.ntp = proxy.getNtp();
        this.mcsDomain = proxy.getMcsDomain();
    }
}
