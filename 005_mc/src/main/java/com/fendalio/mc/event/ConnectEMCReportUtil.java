package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.sch.ScheduleServiceAPI;
import com.fendalio.mc.util.MCException;

import java.util.Collection;

/**
 * Utilities for the Report engine to retrieve
 * info from other services.
 */
public class ConnectEMCReportUtil {

    /**
     * Service handles are cached for the life of the class; a failed lookup leaves null and is
     * tried again on the next call.
     */
    private static DPNProxyServiceAPI dpnService = null;
    private static DataDomainServiceAPI ddService = null;
    private static ScheduleServiceAPI schService = null;

    /**
     * @return DPNProxyServiceAPI
     */
    public static synchronized DPNProxyServiceAPI getDPNProxyService() {
        if (dpnService == null) {
            try {
                dpnService = (DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
            } catch (ServiceException se) {
                MCException.logException(se);
            }
        }
        return dpnService;
    }

    /**
     * @return DataDomainServiceAPI - the data domain service
     */
    private static synchronized DataDomainServiceAPI getDDService() {

        if (ddService == null) {

            try {
                ddService = (DataDomainServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.datadomain.DataDomainService");
            } catch (ServiceException se) {
                MCException.logException(se);
            }
        }

        return ddService;
    }

    /**
     * @return ScheduleServiceAPI - the schedule service
     */
    public static synchronized ScheduleServiceAPI getScheduleService() {
        try {
            if (null == schService) {
                schService = (ScheduleServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.sch.ScheduleService");
            }
        } catch (ServiceException e) {
            MCException.logException(e);
        }

        return schService;
    }

    /**
     * Retrieve the info about all of the ddr's
     *
     * @return Collection<DdrInfo>
     */
    public static Collection<DdrInfo> getDdrInfo() {
        // Null when the service is unavailable or the query throws, as opposed to an empty
        // collection.
        Collection<DdrInfo> ddrs = null;
        if (null != getDDService()) {
            try {
                ddrs = getDDService().getDdrInfo();
            } catch (Exception e) {
                MCException.logException(e);
            }
        }

        return ddrs;
    }

    /**
     * Returns the name of the DDR for the CEMC report
     *
     * @param event - the event being reported on
     * @return String - the name of the DDR
     */
    public static String getDdrName(Event event) {

        EventSource eventSource = event.getEventSource();

        if (null != eventSource) {

            String ddrName = eventSource.getDdrName();

            if (null != ddrName && 0 < ddrName.length()) {

                return ddrName;
            }
        }

        // Empty string rather than null, so report output never receives null for a missing source
        // or name.
        return "";
    }

    /**
     * Returns the name of the email schedule for the specified
     * profile, if any is available.
     *
     * @param cep - the profile to examine
     * @return String - the name of the schedule
     */
    public static String getEmailScheduleName(CustomEventProfile cep) {

        String name;

        try {
            String ID = cep.getScheduleID();

            if (null != ID) {
                // A null descriptor from the schedule service ends up in the catch and yields
                // "N/A".
                ScheduleDescriptor desc = getScheduleService().getDescriptor(ID);
                name = desc.name;
            } else {
                // A profile without a schedule ID sends its mail as events occur.
                name = "Email events as they occur.";
            }

        } catch (Exception e) {

            MCException.logException(e);
            name = "N/A";
        }

        return name;
    }

    /**
     * Retrieves the node ID saved in the event source.
     *
     * @param event - the event being reported on
     * @return String - the Node ID
     */
    public static String getNodeID(Event event) {

        EventSource eventSource = event.getEventSource();

        if (null != eventSource) {

            String nodeID = eventSource.getNodeID();

            if (null != nodeID && 0 < nodeID.length()) {

                return nodeID;
            }
        }

        return "";
    }

    /**
     * Get the System's ID from the DPN proxy service.
     *
     * @return the system ID
     */
    public static String getAxionSystemId() {
        try {
            // A null DPN service throws here and falls through to "Unknown".
            return getDPNProxyService().getAxionSystemId();
        } catch (Exception e) {
            MCException.logException(e);
        }
        return "Unknown";
    }


    /**
     * Get gsan version from the DPN proxy service.
     */
    public static String getGsanVersion() {
    	
    	try {
    		return getDPNProxyService().getGsanVersion();
    	} catch (Exception e) {
    		MCException.logException(e);
    	}
    	
    	return "Unknown";
    }
}
