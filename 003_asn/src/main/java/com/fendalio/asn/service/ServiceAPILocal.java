package com.fendalio.asn.service;

/**
 * Local in-process Service API. All clients of a Service live in the same
 * process and may optionally communicate with the Service using this interface.
 **/

public  interface ServiceAPILocal {

    /**
     * Get the name of this service
     * @return name the name of the service
     **/
    public String getName();

    /**
     * Get the lifecycle state for this service
     * @return int the lifecycle state
     **/
    public int getLifeCycleState();

    /**
     * Obtain a String representing the state of this service
     * @return String state description
     **/
    public String getLifeCycleStateDesc();

}
