/*
 * Describes one subnet by name, id and zone; CDRANetworksInfo lists these as its entries.
 */
package com.fendalio.mc.cdra.model;

import java.io.Serializable;

public class CDRASubnet implements Serializable
{

    /**
     * Fixed so serialized subnets stay readable; changing it breaks deserialization of earlier
     * forms.
     */
    private static final long serialVersionUID = 6020737626215389975L;

    private String subnetName;
    private String subnetId;
    /**
     * Each of the three fields stays null until its setter runs.
     */
    private String subnetZone;

    public String getSubnetName()
    {
        return subnetName;
    }
    public void setSubnetName(String subnetName)
    {
        this.subnetName = subnetName;
    }
    public String getSubnetId()
    {
        return subnetId;
    }
    public void setSubnetId(String subnetId)
    {
        this.subnetId = subnetId;
    }
    public String getSubnetZone()
    {
        return subnetZone;
    }
    public void setSubnetZone(String subnetZone)
    {
        this.subnetZone = subnetZone;
    }

}
