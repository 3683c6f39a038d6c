package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.GenericAlertPoller;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareAlertDescriptor;

import java.util.SortedMap;

/**
 * Polls the backend for VMware alerts
 * 
 * @see GenericAlertPoller
 *
 */
public class VmwareAlertPoller extends GenericAlertPoller<VmwareAlertDescriptor>
{
   /**
    * 
    * @return the alerts after the given id, or null on error
    */
   public SortedMap<Integer, VmwareAlertDescriptor> getAlerts(int id,String domain)
   {
      try
      {
         // Writes to stdout on every poll.
         System.out.println("DEBUG: getting vmware alerts: last id= " + id);
         return Proxy.getVmwareInstance().getAlerts(id);
      }
      catch (Exception e)
      {
         MCException.logException(e);
      }
      // null signals failure, which is separate from an empty map.
      return null;
   }

   /**
    * Prints the class of the alert's event
    * 
    * @param alert
    */
   public void handleAlert(VmwareAlertDescriptor alert)
   {
      System.out.println("DEBUG: handle alert: " + alert.getEvent().getClass().getName());
      try
      {
         // The result is unused; the call has no effect except throwing if getEvent returns null.
         alert.getEvent().getClass().getName();
      }
      catch (Exception e)
      {
         MCException.logException(e);
      }
   }
}
