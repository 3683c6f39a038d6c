package com.fendalio.mc.vmware;

/**
 * A name and value pair shown in the console's VMware property tables.
 */
public class VmwareProperty
{
    /**
     * Shown as the label column of the table.
     */
    private String name;
    private String val;

    /**
     * Neither value is checked, so either may be null.
     */
    public VmwareProperty(String name, String val)
    {
        this.name = name;
        this.val = val;
    }

    public String getName()
    {
        return name;
    }

    public String getVal()
    {
        return val;
    }
}
