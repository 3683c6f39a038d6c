/*
 * Adapts a vim25 Event into a GenericAlert. The event key becomes the alert ID and the creation
 * time becomes the publish time in epoch milliseconds. The domain is always "/", and a virtual
 * center host name can be attached.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.event.GenericAlert;
import com.vmware.vim25.Event;
import com.vmware.vim25.VmEvent;

public class VmwareAlert extends GenericAlert
{
   private Event ev;
   private String virtualCenterHost;

   public VmwareAlert(Event ev) { this.ev = ev; }

   public VmwareAlert(VmEvent ev) { this.ev = ev; }

   public String getDomain() { return "/"; }
   public Integer getId() { return ev.getKey(); }
   public long getPublishTime() { return ev.getCreatedTime().getTime().getTime(); }
   public Event getEvent() { return ev; }
   public void setVirtualCenterHost(String s) { virtualCenterHost = s; }
   public String getVirtualCenterHost() { return virtualCenterHost; }
}
