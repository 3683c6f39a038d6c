package com.fendalio.mc.datatap;

/**
 * Marker for the table descriptions (column positions and names) used to build SQL.
 */
public interface SQLConstants {
}
