/*
 * Gives tool bars a compound border of 2 px empty padding around a border obtained from the shared
 * MCBorderFactory instance.
 */
package com.fendalio.mc.gui.console.swing;

import com.fendalio.mc.gui.console.ui.MCBorderFactory;

import javax.swing.JComponent;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

public class MCToolBarUI extends BasicToolBarUI {

	public MCToolBarUI() {
	}

	public static ComponentUI createUI(JComponent c) {
		return new MCToolBarUI();
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		// The EmptyBorder is the outer part, so the 2 px padding sits outside the factory border.
		c.setBorder(new CompoundBorder(new EmptyBorder(2, 2, 2, 2), MCBorderFactory
				.getInstance().getToolBarBorder(false, false, true, false)));
	}

}
