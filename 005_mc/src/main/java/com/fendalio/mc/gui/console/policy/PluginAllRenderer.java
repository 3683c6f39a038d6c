/*
 * Renders combo items whose payload is either a plain string or a plugin kind, showing the string
 * itself or the kind's content text. A null cell value is shown as "Unknown".
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.gui.console.MCComboItem;
import com.fendalio.mc.gui.console.MCComboRenderer;

import java.awt.Component;

import javax.swing.JList;

public class PluginAllRenderer extends MCComboRenderer {

	@Override
    public Component getListCellRendererComponent( JList list, Object value, int index,
                                                   boolean isSelected, boolean cellHasFocus) {		
		if ( null != value ) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			MCComboItem item = (MCComboItem)value;
			if ( null != item ) {
				Object obj = item.getObject();
				if ( obj instanceof String ) {
					setText((String)obj);					
				}
				else {
					// Any payload that is not a String must be a PluginKind. A null payload leaves
					// whatever text the base renderer set.
					PluginKind pk = (PluginKind)obj;
					if ( null != pk ) {
						setText(pk.getContent());
					}
				}
			}
		}
		else {
			setText("Unknown");
		}
		return this;
	}
}
