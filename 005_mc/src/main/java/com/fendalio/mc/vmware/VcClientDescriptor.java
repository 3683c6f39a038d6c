/*
 * Serializable snapshot of a VcClient's vCenter connection fields, copied once in the constructor
 * after the base ClientDescriptor has taken the shared client fields. Setters change only this
 * copy; VcClient.update reads these fields back into a client.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.cr.ClientDescriptor;

import java.io.Serializable;

public class VcClientDescriptor extends ClientDescriptor implements Serializable
{

    protected String host;
    /**
     * Overwritten by the constructor with the client's port, so this 443 never survives
     * construction.
     */
    protected int port = 443;
    protected String user;
    protected String password;
    protected String altPassword;
    protected String altUser;
    protected String ip;

    public VcClientDescriptor(VcClient c)
	{
		super(c);
		host = c.getHost();
        port = c.getPort();
        user = c.getUser();
        password = c.getPassword();
        altPassword = c.getAltPassword();
        altUser = c.getAltUser();
        ip = c.getIp();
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
}
