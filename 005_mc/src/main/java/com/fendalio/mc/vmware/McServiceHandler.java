/*
 * Empty base class with no fields or methods; InventoryServiceHandler extends it without adding
 * anything.
 */
package com.fendalio.mc.vmware;

public class McServiceHandler {

}
