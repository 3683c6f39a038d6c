/*
 * Two string constants for filters that cover all sources or all systems.
 */
package com.fendalio.mc.datatap;

public interface FilterSourceConstants {
    String ALL_SOURCES = "All Sources";
    String ALL_DDRS = "All Systems";
}
