// Stands in for ServiceConnection of the VMware 2.5 SDK samples: one logged-in session with a vCenter
// (here the in-process stand-in behind VimPortType), its port and its service content.
package com.vmware.apputils25.vim25;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;

public class ServiceConnection {
    private static final ManagedObjectReference SERVICE_INSTANCE = new ManagedObjectReference();
    static {
        SERVICE_INSTANCE.setType("ServiceInstance");
        SERVICE_INSTANCE.set_value("ServiceInstance");
    }

    private VimPortType service;
    private ServiceContent content;

    public void connect(String url, String user, String password) throws Exception {
        service = new VimPortType(url);
        content = service.retrieveServiceContent(SERVICE_INSTANCE);
        service.login(content.getSessionManager(), user, password, null);
    }

    public void disconnect() throws Exception {
        if (service != null) {
            service.logout(content.getSessionManager());
            service = null;
            content = null;
        }
    }

    public VimPortType getService() {
        return service;
    }

    public ServiceContent getServiceContent() {
        return content;
    }

    public ManagedObjectReference getRootFolder() {
        return content.getRootFolder();
    }

    public ManagedObjectReference getPropCol() {
        return content.getPropertyCollector();
    }

    public ManagedObjectReference getServiceInstanceRef() {
        return SERVICE_INSTANCE;
    }

    /** The HTTP cookie that carries the session, as sent with the SOAP calls. */
    public String getSessionCookie() {
        return (String) service._getProperty("Cookie");
    }
}
