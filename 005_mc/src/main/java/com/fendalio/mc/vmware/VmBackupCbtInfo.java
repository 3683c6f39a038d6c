package com.fendalio.mc.vmware;

import java.io.Serializable;

/**
 * The changed block tracking information kept for a VM backup (snapshot).
 */
public class VmBackupCbtInfo implements Serializable
{
    /**
     * Serial form version of a class with no fields.
     */
    private static final long serialVersionUID = 1L;
}
