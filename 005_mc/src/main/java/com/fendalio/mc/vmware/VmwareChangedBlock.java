package com.fendalio.mc.vmware;

import java.io.Serializable;

/**
 * One changed area of a virtual disk, as the changed block tracking of a
 * snapshot gives it: offset and length in bytes.
 */
public class VmwareChangedBlock implements Serializable
{
    /**
     * Serial form version; keep it in step with the two fields below.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both values are in bytes. For example, offset 65536 with length 4096 covers bytes 65536 to
     * 69631.
     */
    private long offset;
    private long length;

    public VmwareChangedBlock(long offset, long length)
    {
        this.offset = offset;
        this.length = length;
    }

    public long getOffset()
    {
        return offset;
    }

    public long getLength()
    {
        return length;
    }
}
