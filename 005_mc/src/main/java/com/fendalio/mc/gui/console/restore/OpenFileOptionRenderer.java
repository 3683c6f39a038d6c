/*
 * Combo-box renderer for the open-file options. It takes selection colours from the list, shows
 * the option's short name as text and adds a tooltip with the longer description from
 * RestoreConstants. Values must be Strings, because both the tooltip lookup and setText cast them.
 */
package com.fendalio.mc.gui.console.restore;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class OpenFileOptionRenderer
    extends BasicComboBoxRenderer
    implements RestoreConstants {

    public Component getListCellRendererComponent (JList list,
                                                   Object value,
                                                   int index,
                                                   boolean isSelected,
                                                   boolean cellHasFocus) {
        // set the background and foreground colors
        if (isSelected) {
            setBackground (list.getSelectionBackground ());
            setForeground (list.getSelectionForeground ());
        } else {
            setBackground (list.getBackground ());
            setForeground (list.getForeground ());
        }
        // set the tooltip text
        setToolTipText (getToolTipText ((String) value));
        
        // finally, put the text in the renderer
        setText ((String) value);
        return this;
    }

    /**
     * Maps the four open-file keys to their descriptions. null gives an empty tooltip, and any
     * other value, such as Always or Modified, returns null, which removes the tooltip.
     */
    private String getToolTipText (String s) {
        if (null == s) {
            return "";
        } else if (s.equals (NEVER)) {
            return OPEN_FILE_NEVER;
        } else if (s.equals (NEW_NAME)) {
            return OPEN_FILE_NEW_NAME;
        } else if (s.equals (NEWER)) {
            return OPEN_FILE_NEWER;
        } else if (s.equals (DEFERRED)) {
            return OPEN_FILE_DEFERRED;
        }
        return null;
    }
}
