package com.fendalio.mc.vmware;

import com.fendalio.mc.cr.ClientDescriptor;

/**
 * Proxy client whose descriptor and copies are of the guest type.
 */
public class ProxyGuestClient extends VmwareProxyClient {

    /**
     * Constructs a ProxyGuestClient instance.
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
    public ProxyGuestClient(String CID, String description, String nodeName,
            String nodeAddress, String OS_TYPE) {
        super(CID, description, nodeName, nodeAddress, OS_TYPE);
    }

    @Override
    public ProxyGuestClientDescriptor descriptor() {
        return new ProxyGuestClientDescriptor(this);
    }

    /**
     * Builds a new instance from the identity fields, then lets the parent copy its remaining
     * state into it.
     */
    @Override
    public ProxyGuestClient copy() {
        ProxyGuestClient dup = new ProxyGuestClient(CID, description,
                nodeName, nodeAddress, OS_TYPE);

        super.copy(dup);
        return dup;
    }

    /**
     * Applies the descriptor through the parent under this object's lock, then returns a fresh
     * descriptor of the updated state.
     */
    @Override
    public synchronized ProxyGuestClientDescriptor update(ClientDescriptor cd) {
        super.update(cd);
        return new ProxyGuestClientDescriptor(this);
    }

    public void copy(VmwareProxyClient dup) {
        super.copy(dup);
    }
}
// end of class ProxyGuestClient
