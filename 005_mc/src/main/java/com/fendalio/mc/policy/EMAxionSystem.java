package com.fendalio.mc.policy;

public class EMAxionSystem extends AxionSystem
{
    private long axionServerId;
    
    public EMAxionSystem() {
        super();
    }
    
    public EMAxionSystem(AxionSystem as,long axionServerId) {
        super(as);
        this.axionServerId = axionServerId;
        // The copy is reset to id 0 so it is never taken for a system held in AxionSystemStore.
        setSystemId(AxionSystemStore.INVALID_SYSTEM_ID);
    }
 
    /**
     * @return Returns the axionServerId.
     */
    public long getAxionServerId() {
        return axionServerId;
    }
    /**
     * @param axionServerId The axionServerId to set.
     */
    public void setAxionServerId(long axionServerId) {
        this.axionServerId = axionServerId;
    }
    /**
     * @return is this system servicing clients
     */
    public boolean getServicingClientsNow(){
        return queryServicingClientsNow();
    }
}
