package com.fendalio.mc.gui.console;

/**
 * Instead of hard coding the column headers inside the TableModel of the GUI App., a TableModel can
 * instead implement this interface and provide the additional column information
 */
public interface IColumnHeaderTableModel {
    /**
     * Get array of Customized column headers
     *
     * @return array of IColumnHeaderInfo
     */
    IColumnHeaderInfo[] getColumnValues();
}
