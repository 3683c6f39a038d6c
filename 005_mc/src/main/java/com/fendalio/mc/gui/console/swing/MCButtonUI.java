/*
 * Paints buttons with the gradient fills and outline colours that MCComboBoxUI exposes, choosing
 * the fill from the button model on each paint, then lets the basic look draw text and icon on
 * top.
 */
package com.fendalio.mc.gui.console.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Button look that matches the arrow button of MCComboBoxUI: a flat gradient face with a
 * one-pixel outline, lighter when pressed or under the mouse.
 */
public class MCButtonUI extends BasicButtonUI {

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		AbstractButton b = (AbstractButton) c;
		// With content-area filling off, the base paint does not cover the gradient drawn in
		// paint.
		b.setContentAreaFilled(false);
		b.setRolloverEnabled(true);
		b.setBorder(new EmptyBorder(2, 8, 2, 8));
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		ButtonModel model = ((AbstractButton) c).getModel();
		// A disabled state is checked first, so a disabled button gets the normal fill even when
		// pressed or under the mouse.
		Color[] fill = !model.isEnabled() ? MCComboBoxUI.NORMAL_FILL
				: model.isPressed() ? MCComboBoxUI.PRESSED_FILL
				: model.isRollover() ? MCComboBoxUI.ROLLOVER_FILL : MCComboBoxUI.NORMAL_FILL;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(new LinearGradientPaint(0, 0, 0, c.getHeight(), MCComboBoxUI.FRACTIONS, fill));
		g2.fillRect(0, 0, c.getWidth(), c.getHeight());
		g2.setColor(model.isPressed() ? MCComboBoxUI.ComboBox_pressedBorder : MCComboBoxUI.ComboBox_normalBorder);
		// Width and height minus one keep the one-pixel outline inside the component's bounds.
		g2.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
		g2.dispose();
		super.paint(g, c);
	}
}
