/*
 * Gives panels a fixed light-blue background and a plain version of the look and feel's label
 * font, both set on install.
 */
package com.fendalio.mc.gui.console.swing;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class MCPanelUI extends BasicPanelUI {

	static final Color BACKGROUND = new Color(223, 233, 246);

	/**
	 * Read once at class load, so a later change to the label font is not picked up.
	 */
	static Font labelFont = UIManager.getFont("Label.font");
	static Font font = labelFont.deriveFont(Font.PLAIN);

	public static ComponentUI createUI(JComponent c) {
		return new MCPanelUI();
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		c.setFont(font);
		c.setBackground(BACKGROUND);
	}

}
