package com.fendalio.mc.jms.push.status;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The registration of a backup server (system) with the management server:
 * its name, id, address, web services URL and credentials.
 */
public class FendalioRegistrationBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String systemname;
    public String systemid;
    public String hostname;
    public String username;
    public String password;
    public String mcsVersion;
    public String ip;
    public String webServicesUrl;

    private Object[] fields()
    {
        // equals and hashCode both use this list, so they stay consistent. A new field has to be
        // added here. Null fields match null.
        return new Object[] { systemname, systemid, hostname, username, password, mcsVersion, ip, webServicesUrl };
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof FendalioRegistrationBean && Arrays.equals(fields(), ((FendalioRegistrationBean) o).fields());
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(fields());
    }
}
