package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.XMLEventData;

import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Two-column key/value view over the attributes of one XMLEventData.
 */
public class EventDataTableModel
  extends AbstractTableModel
{

    final String[] header = {"Key", "Value"};

    /**
     * column indices
     */

    public final static int KEY = 0;

    public final static int VALUE = 1;

    XMLEventData eventData = null;

    Vector entryVector = null;

    Logger log = Logger.getLogger(this.getClass().getName());

    /**
     * data must be non-null. If getAttributes() returns null, the table reports zero rows.
     */
    public EventDataTableModel(XMLEventData data)
    {
        eventData = data;
        entryVector = eventData.getAttributes();
    }

    /**
     * Returns the raw entry, or null for a row past the end. Negative rows are not checked.
     */
    public Object getObjectAt(int row)
    {

        if (row >= getRowCount())
            return null;
        else
            return entryVector.get(row);

    }

    /**
     * column0 - key, column1 - value. Method returns the value for a row and column
     *
     * @param row  row
     * @param col  column
     * @return     value for row and column
     */
    public Object getValueAt(int row, int col)
    {

        if (row >= getRowCount())
        {
            return "";
        }

        XMLEventData.Entry entry = (XMLEventData.Entry) entryVector.get(row);

        if (entry != null)
        {
            switch (col)
            {

                case KEY:
                    return entry.key;

                case VALUE:
                    // Values typed "xml" are not shown inline; the cell shows a prompt instead.
                    if (entry.type.equals("xml"))
                        return "Double click to display";
                    else
                        return entry.value;
            }
        }

        // An unknown column or a null entry yields an empty string.
        return "";

    }

    /**
     * Returns the number of columns.
     */
    public int getColumnCount()
    {

        return header.length;

    }

    /**
     * Returns the number of rows.
     */
    public int getRowCount()
    {

        return (entryVector == null) ? 0 : entryVector.size();

    }

    /**
     * Returns the column name.
     *
     * @param col column
     */
    public String getColumnName(int col)
    {

        return header[col];

    }

    /**
     * Returns the class for the columns.
     *
     * @param col column
     */
    public Class<?> getColumnClass(int col)
    {

        // The class is taken from the first row's runtime key or value. It is null for an empty
        // table or an unknown column.
        if (getRowCount() < 1)
            return null;

        switch (col)
        {

            case KEY:
                return ((XMLEventData.Entry) entryVector.get(0)).key.getClass();

            case VALUE:
                return ((XMLEventData.Entry) entryVector.get(0)).value.getClass();

            default:
                return null;
        } // switch

    }

    public void update()
    {
    }

}
