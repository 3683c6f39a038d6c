/*
 * Draws a panel border with a 25 px gradient header band holding an optional bold title, a
 * one-pixel outline around the whole component and a half-transparent white highlight under the
 * top edge. The insets reserve the header height at the top, and setText repaints the component
 * that was last painted.
 */
package com.fendalio.mc.gui.console.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

public class MCTitlePanelBorder extends AbstractBorder {

	static final int HEIGHT = 25;

	static final Insets INSETS = new Insets(HEIGHT, 1, 1, 1);

	static final Color BORDER_COLOR = new Color(0x99BCE8);

	static final Color FOREGROUND = new Color(0x04408C);

	/**
	 * Six stops paired with FRACTIONS: a light top part, a sharp step to a darker band at 0.45 to
	 * 0.46, and another step at 0.5 to 0.51 before lightening toward the bottom.
	 */
	static final Color[] FILL = {new Color(0xDAE7F6), new Color(0xCDDEF3), new Color(0xABC7EC), new Color(0xABC7EC), new Color(0xB8CFEE), new Color(0xCBDDF3)};

	static final float[] FRACTIONS = {0, 0.45f, 0.46f, 0.5f, 0.51f, 1};
	
	String text;

	/**
	 * Set on each paint so setText knows which component to repaint; with one border shared by
	 * several components only the last painted one is refreshed.
	 */
	Component lastComponent;

	public MCTitlePanelBorder() {
	}

	public MCTitlePanelBorder(String text) {
		this.text = text;
	}

	public Insets getBorderInsets(Component c) {
		return INSETS;
	}

	public void setText(String text) {
		this.text = text;
		if (lastComponent != null)
			lastComponent.repaint();
	}

	public String getText() {
		return this.text;
	}

	/**
	 * Draws from the component's origin using its own size rather than the x, y, w and h
	 * arguments.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

		lastComponent = c;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setPaint(new LinearGradientPaint(0, 0, 0, HEIGHT, FRACTIONS, FILL));
		g2.fillRect(0, 0, c.getWidth(), HEIGHT);

		g2.setColor(BORDER_COLOR);
		g2.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
		g2.drawLine(0, HEIGHT - 1, c.getWidth() - 1, HEIGHT - 1);

		if (text != null) {
			g2.setColor(FOREGROUND);
			g2.setFont(g2.getFont().deriveFont(Font.BOLD));
			// Baseline is HEIGHT minus half the font height minus 1; with a 16 px font that is 25
			// - 8 - 1 = 16.
			g2.drawString(text, 6, HEIGHT - g2.getFontMetrics().getHeight() / 2 - 1);
		}

		g2.setComposite(AlphaComposite.SrcOver.derive(.5f));
		g2.setColor(Color.white);

		g2.drawLine(1, 1, c.getWidth() - 3, 1);
		g2.dispose();
	}

}
