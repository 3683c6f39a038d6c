package com.fendalio.asn.service;

/**
     * Remote interface to a ServiceContext on the node.
     */

public interface ServiceContext extends ServiceAPI{
   
}
