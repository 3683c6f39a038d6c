/*
 * Empty class with no fields, no methods and no state.
 */
package com.fendalio.mc.gui.console.vmware;

public class VmNameType 
{
}
