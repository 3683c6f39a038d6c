package com.fendalio.mc.dpn;

/**
 * Dashboard state of one part of the system.
 */
public enum StatesEnum {
    OK, WARNING, ERROR, NO_DATA
}
