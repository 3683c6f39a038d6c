/*
 * Subclass of McServiceHandler that adds no state or behavior of its own.
 */
package com.fendalio.mc.vmware;

public class InventoryServiceHandler extends McServiceHandler {

}
