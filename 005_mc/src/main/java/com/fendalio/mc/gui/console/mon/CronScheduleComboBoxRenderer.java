/*
 * Renders the Integer items of the hour combo boxes as 12-hour clock labels, looking each value up
 * in a static map. Item n stands for hour n - 1, so 1 shows "12:00 AM", 13 shows "12:00 PM" and 24
 * shows "11:00 PM".
 */
package com.fendalio.mc.gui.console.mon;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/*

 * Class:       CronScheduleComboBoxRenderer
 * Description: Extends BasicComboBoxRenderer and is used to set the
 *              value shown in the cron schedule hours combo boxes.
 *
 */

public class CronScheduleComboBoxRenderer extends BasicComboBoxRenderer {
	
    /**
     * Keys run from 1 to 24 and map to hours 0 to 23, so one key is one hour. Any value outside
     * that range finds no entry, and the cell is given null text.
     */
    private static final HashMap<Integer,String> hm = new HashMap<Integer,String>() {
        {
            put(new Integer(1), "12:00 AM");
            put(new Integer(2), "1:00 AM");
            put(new Integer(3), "2:00 AM");
            put(new Integer(4), "3:00 AM");
            put(new Integer(5), "4:00 AM");
            put(new Integer(6), "5:00 AM");
            put(new Integer(7), "6:00 AM");
            put(new Integer(8), "7:00 AM");
            put(new Integer(9), "8:00 AM");
            put(new Integer(10), "9:00 AM");
            put(new Integer(11), "10:00 AM");
            put(new Integer(12), "11:00 AM");
            put(new Integer(13), "12:00 PM");
            put(new Integer(14), "1:00 PM");
            put(new Integer(15), "2:00 PM");
            put(new Integer(16), "3:00 PM");
            put(new Integer(17), "4:00 PM");
            put(new Integer(18), "5:00 PM");
            put(new Integer(19), "6:00 PM");
            put(new Integer(20), "7:00 PM");
            put(new Integer(21), "8:00 PM");
            put(new Integer(22), "9:00 PM");
            put(new Integer(23), "10:00 PM");
            put(new Integer(24), "11:00 PM");
        }
    };
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		// The colours are taken from the list, so the selected row is highlighted the way the list
		// itself would highlight it.
		if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // The cast requires every item to be an Integer. A null value, for example when nothing is
        // selected, passes the cast and also gives null text.
        Integer i = (Integer)value;

        setText(hm.get(i));
        
        // The same renderer instance is returned for every cell, which is why the colours and the
        // text are set again on each call.
        return this;
      }
    
}
