/*
 * Abstract base for plugin-scoped items, holding a plugin number fixed at construction and a
 * charset name that subclasses may overwrite. Ordering through compareTo uses only the plugin
 * number.
 */
package com.fendalio.mc.grp;

import java.io.Serializable;

public abstract class SnapItem implements Serializable {
    protected final int m_iPluginNumber;
    protected String charset = "UTF-8";

    public boolean match(int iPluginNumber) {
        return (m_iPluginNumber == iPluginNumber);
    }

    protected SnapItem(int iPluginNumber) {
        m_iPluginNumber = iPluginNumber;
    }

    public abstract String toCommandString(int iPluginNumber);

    public abstract boolean equals(String s);

    public int getPluginNumber() {
        return m_iPluginNumber;
    }

    // standard comparator, compares by plugin number
    public int compareTo(Object o) {
        // Casts its argument, so a non-SnapItem throws ClassCastException; plugin 2 compared with
        // plugin 5 gives -1.
        SnapItem p = (SnapItem)o;
        if (m_iPluginNumber < p.m_iPluginNumber)
            return -1;
        else if (p.m_iPluginNumber < m_iPluginNumber)
            return +1;
        return 0;
    }

    public String toString() {
        return Integer.toString(m_iPluginNumber);
    }

    public String getCharset() {
        return charset;
    }
}
