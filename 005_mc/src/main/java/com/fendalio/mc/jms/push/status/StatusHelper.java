package com.fendalio.mc.jms.push.status;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.util.McsServiceUtil;

/**
 * The status of this server that is pushed to the broker.
 */
public class StatusHelper
{
    /**
     * The grid information of this server, from the DPN proxy service.
     */
    public static DpnInfo getDpnInfo()
    {
        try {
            return McsServiceUtil.getInstance().getDPNProxyService().getDpnInfo();
        } catch (ServiceException e) {
            // ServiceException is unchecked and passes through unwrapped. Any other exception is
            // wrapped, keeping its cause.
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Unable to get the server information: " + e.getMessage(), e);
        }
    }
}
