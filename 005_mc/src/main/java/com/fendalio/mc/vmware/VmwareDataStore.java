/*
 * Adds no members and only declares Cloneable on the datastore descriptor.
 */
package com.fendalio.mc.vmware;

public class VmwareDataStore 
   extends VmwareDataStoreDescriptor 
   implements Cloneable 
{
}
