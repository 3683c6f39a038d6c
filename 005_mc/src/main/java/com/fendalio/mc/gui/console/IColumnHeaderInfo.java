package com.fendalio.mc.gui.console;

/**
 * Column information
 */
public interface IColumnHeaderInfo {
    /**
     * Return the value of this column for this value object. This is typically this value
     * passwd to this method in addition to other information such as preferences, context
     * when this column has dependency on other values.
     *
     */
    Object getValue(Object valueObject);

    /**
     * The class type of the column.
     *
     * @return Class
     */
    Class getColumnClass();

    /**
     * The heading of the column.
     *
     * @return String
     */
    String getColumnHeaderStr();

    /**
     * The maximum string length of the column utf-16 values
     */
    int getColumnMaxStrLen();
}
