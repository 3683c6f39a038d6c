package com.fendalio.mc.gui.console.ui;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * Borders of the console's own component looks.
 */
public class MCBorderFactory {

	private static final MCBorderFactory INSTANCE = new MCBorderFactory();

	public static MCBorderFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * A one-pixel line, in the shadow colour, along each side asked for.
	 */
	public Border getToolBarBorder(boolean top, boolean left, boolean bottom, boolean right) {
		// Each side is 1 or 0 pixels. The colour is read again on every call.
		return new MatteBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0,
				UIManager.getColor("controlShadow"));
	}
}
