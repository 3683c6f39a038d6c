package com.fendalio.mc.constants;

/**
 * Current list of supported mode for obrmon register agent-cli
 */
public interface RegisterMode
{
    /**
     * Mode value passed to the obrmon register agent-cli.
     */
    public static final String MODE_ENTERPRISE = "enterprise";

}
