package com.fendalio.mc.datatap;

import java.io.Serializable;

/**
 * Entries of a table as passed by MCDataTapServiceAPI's table metadata and data members.
 */
public class TableInfo implements Serializable {
}
