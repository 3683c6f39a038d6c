package com.fendalio.mc.gui.console;

import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.policy.SnapsetRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

@SuppressWarnings("serial")
public class AdhocCmdLineRenderer extends SnapsetRenderer {
	/** Instantiates a new adhoc command line renderer. */
	public AdhocCmdLineRenderer(int kind) {
		super(kind);
	}

	/** Gets the list cell renderer component. */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The superclass call comes first so its colours, font and selection state stay in place;
		// only the label text is replaced afterwards.
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Every list entry must be a SnapFlag, and the component must be a JLabel, or the casts
		// below throw.
		SnapFlag f = (SnapFlag) value;

		// display the flag as name=value
		StringBuffer txt = new StringBuffer();
		// The html wrapper makes Swing render the text as HTML, so markup in a flag name or value
		// is interpreted rather than shown.
		txt.append("<html>");
		txt.append(f.name);
		txt.append("=");
		txt.append(f.value);
		txt.append("</html>");

		((JLabel) c).setText(txt.toString());
		return c;
	}
}
