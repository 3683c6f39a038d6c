/*
 * Process-wide hub that sends VMware alert notifications, each paired with an entity descriptor,
 * to every registered IVmwareEventListener. The single instance is created lazily on the first
 * getInstance call and held in a static field.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.vmware.VmwareAlertDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import javax.swing.event.EventListenerList;

public class VmwareEventGenerator {

    private static VmwareEventGenerator _instance = null;
    private EventListenerList lstListeners        = new EventListenerList();
    
    private VmwareEventGenerator(){} //never called outside
    
    public static VmwareEventGenerator getInstance()
    {
      if(null == _instance)
      {
        _instance = new VmwareEventGenerator();
      }
      
      return _instance;
    }
    
    public void addListener(IVmwareEventListener l)    {       lstListeners.add(IVmwareEventListener.class,l);    }
    public void removeListener(IVmwareEventListener l) {       lstListeners.remove(IVmwareEventListener.class,l);    }
    /**
     * Replaces the list instead of clearing it, so a fireChange already looping over the old array
     * still finishes with the old listeners.
     */
    public void removeAllListeners()                    {        lstListeners = new EventListenerList();}
    public void fireChange(VmwareAlertDescriptor alert, VmwareMorDescriptor mor)
    { 
        // Guaranteed to return a non-null array
        Object[] listeners = lstListeners.getListenerList();
        
        // The listener array holds class and listener pairs, so stepping back by two from the end
        // notifies listeners in reverse order of registration.
        for(int i=listeners.length-2; i>=0; i-=2)        
        {            
          if(listeners[i]==IVmwareEventListener.class)            
          {                
            ((IVmwareEventListener)listeners[i+1]).handle(alert, mor);
          }
        }
    } 
    
}
