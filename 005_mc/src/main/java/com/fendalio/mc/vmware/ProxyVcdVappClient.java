package com.fendalio.mc.vmware;

import com.fendalio.mc.cr.ClientDescriptor;

/**
 * Proxy client for vCD vApps whose descriptor is of the vApp type.
 */
public class ProxyVcdVappClient extends VmwareProxyClient {

    /**
     * Constructs a ProxyVcdVappClient instance.
     * 
     * @param CID
     *            client id
     * @param description
     *            client description
     * @param nodeName
     *            node name
     * @param nodeAddress
     *            node address
     * @param OS_TYPE
     *            os type
     */
    public ProxyVcdVappClient(String CID, String description, String nodeName,
            String nodeAddress, String OS_TYPE) {
        super(CID, description, nodeName, nodeAddress, OS_TYPE);
    }

    @Override
    public ProxyVcdVappClientDescriptor descriptor() {
        return new ProxyVcdVappClientDescriptor(this);
    }

    @Override
    public ProxyVcdVappClient copy() {
        ProxyVcdVappClient dup = new ProxyVcdVappClient(CID, description,
                nodeName, nodeAddress, OS_TYPE);

        super.copy(dup);
        return dup;
    }

    /**
     * Applies the descriptor through the parent under this object's lock, then returns a fresh
     * descriptor of the updated state.
     */
    @Override
    public synchronized ProxyVcdVappClientDescriptor update(ClientDescriptor cd) {
        super.update(cd);
        return new ProxyVcdVappClientDescriptor(this);
    }

    public void copy(VmwareProxyClient dup) {
        super.copy(dup);
    }
}
// end of class ProxyVcdVappClient
