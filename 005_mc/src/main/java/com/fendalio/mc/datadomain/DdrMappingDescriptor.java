package com.fendalio.mc.datadomain;

import java.io.Serializable;

/**
 * Maps a domain to the Data Domain system (its hostname) that stores it.
 */
public class DdrMappingDescriptor implements Serializable
{
    /**
     * Fixed serial version, so serialized mappings stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String domain;
    /**
     * Hostname of the Data Domain system that holds the domain.
     */
    private String destination;

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public String getDestination()
    {
        return destination;
    }

    public void setDestination(String destination)
    {
        this.destination = destination;
    }
}
