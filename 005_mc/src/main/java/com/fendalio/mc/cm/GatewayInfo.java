/*
 * Holds a gateway's IP address read from a DOM element named gateway, plus a numeric id that only
 * the setter assigns.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;

import org.w3c.dom.Element;

public class GatewayInfo extends AbstractInfo implements Serializable, AvmaintConstants
{
    private long gatewayInfoId;
    private String ipaddr = null;

    GatewayInfo()
    {
    }

    /**
     * Unlike DiskInfo, this constructor does not pass the element to its superclass, so
     * AbstractInfo's no-argument constructor runs.
     */
    GatewayInfo(Element root) throws Exception
    {
        try
        {
            // Null input or another tag name leaves ipaddr null without an error.
            if (root == null)
            {
                return;
            }
            String tagName = root.getTagName();
            // Validation
            if (!tagName.equals("gateway"))
            {
                return;
            }
            // Parse required values
            ipaddr = getStringValue(root, "ipaddr");
        }
        catch (Exception e)
        {
            // Logged, then rethrown unchanged to the caller.
            MCException.logException(e);
            throw e;
        }
    }

    public long getGatewayInfoId()
    {
        return gatewayInfoId;
    }

    public void setGatewayInfoId(long gatewayInfoId)
    {
        this.gatewayInfoId = gatewayInfoId;
    }

    public String getIpaddr()
    {
        return ipaddr;
    }

    public void setIpaddr(String ipaddr)
    {
        this.ipaddr = ipaddr;
    }
}
