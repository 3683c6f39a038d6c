package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * VcConnectionMonitor class
 * 
 * Monitor class for virtual center connection pools.
 */
public class VcConnectionMonitor 
    extends ExternalService
    implements MonitorServiceCompareBases {

    /**
     * VcConnectionMonitor service name.
     */
    static final public String SERVICE_NAME = "VMware vCenter Connection Monitor";
    
    //
    // The monitored Vc
    //
    private VmwareVirtualCenter vc = null;
    
	/**
	 * Also used as this service's display name and property key.
	 */
	private String vcDomain = "";
 
    //
    // Logging.
    //
    private static Logger logger = Logger.getLogger("com.fendalio.mc.mon.VcConnectionMonitor");
        
    //
    // status description strings
    //
    private static final String STATUS_DESCR_CONNECTIONS_OK = "All vCenter connections OK.";
    
    private static final String STATUS_DESCR_CONNECTIONS_DOWN = " vCenter connection(s) down.";
    
    private static final String STATUS_DESCR_CONNECTIONS_UNKNOWN = "vCenter connection status unknown.";
    
    private static final String STATUS_DESCR_VC_NOT_CONFIGURED = "vCenter is not configured.";

	
    /**
     * VcConnectionMonitor constructor. 
     * 
     * @param eslInfo ExternalServiceLocationInfo
     * @param vcDomain vCenter domain/directory name
     * @param orderNum ex. 0
     */
    public VcConnectionMonitor(
    		ExternalServiceLocationInfo eslInfo,
    		String vcDomain,
    		int orderNum ) {

    	// The order value 1050 + orderNum gives each vCenter monitor its own slot; orderNum 2
    	// gives 1052.
    	super(eslInfo, 
    			vcDomain, 
    			true, 
    			true,
    			true,
    			false,
    			false, 
    			1050 + orderNum);
        
		this.vcDomain = vcDomain;
	}
   
    
	// should only be called if vcDomain is defined for this monitor
    private void establishVmwareVirtualCenter() throws Exception{
   	
    	final VmwareServiceAPI vmwareSvc = 
    		(VmwareServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.vmware.VmwareService");
    	
        // No other check is made on the service; a missing service ends the call with an
        // exception.
        if (vmwareSvc == null) {
            throw new Exception("VcConnectionMonitor could not get reference to VmwareService");
        }
        
        // The descriptor array list contains VmwareVirtualCenterDescriptor
    	ArrayList<VmwareVirtualCenterDescriptor> vcDescList = vmwareSvc.getVirtualCenters(null );
       
        
        if (vcDescList == null || vcDescList.size() == 0) {
            logger.fine("VMware vCenter not configured");            
            // vc stays null, so the next monitor() call tries again.
            return;
        }
       
        // get the vc for the given domain
        for(VmwareVirtualCenterDescriptor vcDesc : vcDescList){  
        	// Matching is an exact, case-sensitive comparison on the directory name.
        	if( this.vcDomain.equals(vcDesc.getDirectory())){
        		vc = vmwareSvc.getVcByPath(vcDomain );
        		// Each call puts a new property under the same key, replacing the old one.
        		propertyMap.put(
                        vcDomain,
                        new VcConnectionProperty(vc, vcDomain, info));
                
        		break;
        		
        	}
        }           
    }
    
    
    
    /**
     * determineState()
     * 
     * @return true if state is OK (all connections up), false if state is anything else
     * @throws Exception
     */
    private boolean determineState()
    	throws Exception {
    	
    	    	
    	// States used here: 1 when some connections are down, 2 when all are up, 3 when vCenter is
    	// not configured.
    	int state = 3;
    	String stateDescription = null;
    	boolean result = false;

    	if (vc != null) {
    		
    		// count the number of connections down
    		int downConnections = 0;
        
    		String [] status = vc.getConnectionStatus();
        
    		for (int i = 0; i < status.length; i++) {
                // Only the exact string "Down" counts; any other status is treated as up, and an
                // empty array gives state 2.
                if (status[i].equals("Down")) {
                	downConnections ++;
                }
    		}
        
    		if (downConnections > 0) {
    			state = 1;
    			// For example, 2 down connections gives "2 vCenter connection(s) down."
    			stateDescription = downConnections + STATUS_DESCR_CONNECTIONS_DOWN;
    		} else {
    			state = 2;
    			stateDescription = STATUS_DESCR_CONNECTIONS_OK;
    			result = true;   			
    		}
        	    		
    	} else {	// Virtual Center not configured
    		state = 3;
    		stateDescription = STATUS_DESCR_VC_NOT_CONFIGURED;
    	}
    	
		info.setState(state);
		info.setExtendedStatusDescription(stateDescription);
		
		return result;
    }
    
    
    /**
     * Update the monitor status.
     *
     * @throws Exception 
     */
    public synchronized void monitor()
        throws Exception {
        
        // Looked up lazily, and again after stop() clears vc.
        if (vc == null) {
        	// this will set the vc member
        	establishVmwareVirtualCenter();
        }
        
    	determineState();
    }
    
    /**
     * Attempt to start vCenter connections and report status.
     *
     * @param user LoginPrincipal
     * @return String
     * @throws ServiceException 
     * @see ExternalService#start(LoginPrincipal)
     */
    public String start(final LoginPrincipal user)
        throws ServiceException {
        	   	    	
        String reply = "Failed to start vCenter connections.";

        try {
        	
        	// Always looked up again, even when vc is already set, so the newest connection object
        	// is used.
        	establishVmwareVirtualCenter();
        	
        	if (vc != null) {
				vc.connectAll();
				vc.startVmwareEventsMonitor();			
    		}
    		
    		boolean stateResult = determineState();

    		// The success reply requires every connection to be up, not just that no exception was
    		// thrown.
    		if (stateResult) {
    			reply = "vCenter connections started.";
    		} 

        } catch(Exception ex) {            
            MCException.logException(ex);
            info.setState(3);
            info.setExtendedStatusDescription(STATUS_DESCR_CONNECTIONS_UNKNOWN);
        }
        
        return reply;
    }

    /**
     * Attempt to stop vCenter connections and report status.
     *
     * @param user LoginPrincipal
     * @return String
     * @throws ServiceException 
     * @see ExternalService#stop(LoginPrincipal)
     */
    public String stop(final LoginPrincipal user)
        throws ServiceException {

        String reply = "Failed to stop vCenter connections.";

        try {
        	if (vc == null) {
        		establishVmwareVirtualCenter();
        	}
        	if (vc != null) {
				vc.stopVmwareEventsMonitor();
				vc.disconnectAll();
    		}  
        	determineState();
            
            // Reported as stopped whenever no exception is thrown, including when no vCenter
            // exists.
            reply = "vCenter connections stopped.";
            
        } catch(Exception ex) {
            MCException.logException(ex);
            info.setState(3);
            info.setExtendedStatusDescription(STATUS_DESCR_CONNECTIONS_UNKNOWN);
        } finally {
        	if (vc != null) {
        		// Cleared even after a failure, so the next call looks the vCenter up again.
        		vc = null;
        	}
        }
                        
        return reply;
    }


    /**
     * Attempt to restart vCenter connections and report status.
     * A restart resets all of the connections and restarts the 
     * Vmware Virtual Center monitor.
     *
     * @param user LoginPrincipal
     * @return String
     * @throws ServiceException 
     * @see ExternalService#restart(LoginPrincipal)
     */
    public String restart(final LoginPrincipal user)
        throws ServiceException {

        String reply = "Failed to restart vCenter connections.";

        try {

        	if (vc == null) {
        		establishVmwareVirtualCenter();
        	}
        	if (vc != null) {
    			vc.resetAllConnections();
    			// Resets connections before the events monitor, the reverse of the order used in
    			// stop().
    			vc.resetVmwareEventsMonitor();
    		}  
    		determineState();
            
            reply = "vCenter connections restarted.";
            
        } catch(Exception ex) {
            MCException.logException(ex);
            info.setState(3);
            info.setExtendedStatusDescription(STATUS_DESCR_CONNECTIONS_UNKNOWN);
        }
                        
        return reply;
    }
    

    /**
     * @return String
     * 		the vCenter/domain/directory name
     */
    public String getVcDomain() {
    	// Returns null until a vCenter has been found, and again after stop().
    	String vcDomain = null;
    	if (vc != null) {
    		vcDomain = vc.getDirectory();
    	}
    	return vcDomain;
    }
    
}
