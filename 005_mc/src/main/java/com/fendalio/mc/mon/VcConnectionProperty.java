package com.fendalio.mc.mon;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareVirtualCenter;

import java.util.logging.Logger;

/**
 * <code> VcConnectionProperty </code>
 */
public class VcConnectionProperty
        extends ExternalServiceProperty
        implements MonitorServiceCompareBases {

    //
    // Vc Name
    //
    private String vcName = "";
    
    //
    // The virtual center monitored
    //
    private VmwareVirtualCenter vc = null;

    //
    // Pool size of the vCenter
    //
    private int poolSize = 0;
    
    //
    // Url of the vCenter
    //
    private String url = "";
    
    //
    // Logging.
    // 
    private Logger log = Logger
            .getLogger(getClass().getName());  
    
    
    /**
     * vCenter connection property
     * 
     * @param vc VmwareVirtualCenter
     * @param vcName  String
     * @param esInfo ExternalServiceInfo
     */
    public VcConnectionProperty(VmwareVirtualCenter vc, String vcName, ExternalServiceInfo esInfo) {

        // All connection properties share order value 170.
        super(esInfo, vcName, "",
                ExternalServicePropertyType.PROPERTY_TYPE_STRING, null, false,
                170);

        this.vcName = vcName;
        this.vc = vc;
    }

    /*
     * (non-Javadoc)
     * @see com.fendalio.mc.mon.ExternalServiceProperty#getInfo()
     */
    public ExternalServicePropertyInfo getInfo() {
    	
    	try {        	            
            if (vc != null) {    			
    			info.setValue(vc.serviceStatus());
    		} else {
    			// Placeholder text in the same label layout, shown when no vCenter is attached.
    			info.setValue("Url     :\tUnknown" +
    						  "\nPool Size:\tUnknown" +
    						  "\nStatus:\tUnknown");
    		}
                   
        } catch (Exception ex) {
            MCException.logException(ex);
        }
        return info;
    }
}
