/*
 * Mirrors VmwareAlert but wraps the serializable VmwareEvent. The key becomes the alert ID,
 * creation time becomes the publish time in milliseconds, and the domain is always "/".
 * getPublishTime throws if the event's createdTime is null.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.event.GenericAlert;

import java.io.Serializable;

public class VmwareAlertDescriptor extends GenericAlert
   implements Serializable
{
   private VmwareEvent ev;
   private String virtualCenterHost;

   public VmwareAlertDescriptor(VmwareEvent ev) { this.ev = ev; }

   public VmwareAlertDescriptor(VmwareVmEvent ev) { this.ev = ev; }

   public String getDomain() { return "/"; }
   public Integer getId() { return ev.getKey(); }
   public long getPublishTime() { return ev.getCreatedTime().getTime().getTime(); }
   public VmwareEvent getEvent() { return ev; }
   public void setVirtualCenterHost(String s) { virtualCenterHost = s; }
   public String getVirtualCenterHost() { return virtualCenterHost; }
}
