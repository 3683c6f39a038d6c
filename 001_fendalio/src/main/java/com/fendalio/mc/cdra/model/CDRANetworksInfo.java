/*
 * Describes one VPC by its name, an id held in vpdId, and the CDRASubnet entries inside it.
 */
package com.fendalio.mc.cdra.model;

import java.io.Serializable;
import java.util.List;

public class CDRANetworksInfo implements Serializable{

    private static final long serialVersionUID = -2056394180941731789L;

    private String vpcName;

    private String vpdId;

    /**
     * Null until setSubnetList runs; the setter keeps the caller's list reference rather than
     * copying it.
     */
    private List<CDRASubnet> subnetList;

    public List<CDRASubnet> getSubnetList()
    {
        return subnetList;
    }
    public void setSubnetList(List<CDRASubnet> subnetList)
    {
        this.subnetList = subnetList;
    }
    public String getVpcName()
    {
        return vpcName;
    }
    public void setVpcName(String vpcName)
    {
        this.vpcName = vpcName;
    }
    public String getVpdId()
    {
        return vpdId;
    }
    public void setVpdId(String vpdId)
    {
        this.vpdId = vpdId;
    }
}
