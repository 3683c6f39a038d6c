/*
 * Holds the vCenter address and login details for a client record on top of the base Client
 * fields. copy builds a new VcClient from the base identity fields, lets Client.copy fill the rest
 * of the base state, then copies each vCenter field; update applies a descriptor the same way and
 * returns a fresh descriptor of the result, and descriptor produces a VcClientDescriptor snapshot.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientDescriptor;

public class VcClient extends Client
{	
	
	protected String host;
	protected int port = 443;
	protected String user;
	protected String password;
	protected String altPassword;
	protected String altUser;
	protected String ip;
	
	public VcClient(String CID, String description, String nodeName, String nodeAddress, String OS_TYPE)
	{
		super(CID, description, nodeName, nodeAddress, OS_TYPE);
	}
	
	public String getHost() {
        return host;
    }

    public void setHost(String hostname) {
        host = hostname;
    }

    public void setPort(int portNumber) {
        port = portNumber;
    }

    public int getPort() {
        return port;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    
    public String getAltPassword() {
        return altPassword;
    }

    public void setAltPassword(String altPassword) {
        this.altPassword = altPassword;
    }
    
    public String getUser() {
        return user;
    }

    public void setUser(String username) {
        user = username;
    }
    
    public String getAltUser() {
        return altUser;
    }

    public void setAltUser(String altUsername) {
        altUser = altUsername;
    }
    
    public String getIp() {
        return ip;
    }

    public void setIp(String ipname) {
        ip = ipname;
    }

    @Override
    public VcClientDescriptor descriptor() {
        return new VcClientDescriptor(this);
    }
    
    @Override
    public VcClient copy() {
    	VcClient dup = new VcClient(this.CID, this.description, this.nodeName, this.nodeAddress, this.OS_TYPE);
    	super.copy(dup);
    	
        dup.host = this.host;
        dup.port = this.port;
        dup.user = this.user;
        dup.password = this.password;
        dup.altPassword = this.altPassword;
        dup.altUser = this.altUser;
        dup.ip = this.ip;
        
        return dup;
    }
    
    @Override
    synchronized public VcClientDescriptor update(ClientDescriptor cd)
    {
    	super.update(cd);

    	// The cast throws ClassCastException for any descriptor that is not a VcClientDescriptor,
    	// after super.update has already applied the base fields.
    	VcClientDescriptor desc = (VcClientDescriptor) cd;
    	
    	host = desc.host;
    	port = desc.port;
    	user = desc.user;
    	password = desc.password;
    	altPassword = desc.altPassword;
    	altUser = desc.altUser;
    	ip = desc.ip;
    	
    	// The snapshot is taken while this object's lock is still held, so it reflects exactly the
    	// values just written.
    	return new VcClientDescriptor(this);
    }
}
