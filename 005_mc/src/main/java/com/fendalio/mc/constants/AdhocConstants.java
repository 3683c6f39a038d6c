package com.fendalio.mc.constants;

/**
 * Constants of the ad hoc (on-demand) backup status codes. The codes that AdHocStatus maps are
 * written as literals, so this holds none yet.
 */
public interface AdhocConstants {
}
