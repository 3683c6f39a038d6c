/*
 * Empty panel built for one tree node; the constructor reads the node's domain string.
 */
package com.fendalio.mc.gui.console.vmware;

import javax.swing.JPanel;

public class VmDisksPanel extends JPanel 
{

    public VmDisksPanel(VmwareTreeNode n)
    {
        String fqn = n.getDomain();
        fqn.substring(1, fqn.indexOf("/VirtualMachines"));
    }


}
