/*
 * Abstract serializable alert exposing a domain, an id and a publish time.
 */
package com.fendalio.mc.event;

import java.io.Serializable;

public abstract class GenericAlert implements Serializable {
        
    public abstract String getDomain();
    
    public abstract Integer getId();
    
    public abstract long getPublishTime();
}
