/*
 * Paints a message over a dashboard button's icon, centered horizontally, in two passes at 55%
 * opacity: first gray, then black shifted one pixel up and left, which gives a shadowed look. The
 * button's own text is cleared, so only this painted message shows.
 */
package com.fendalio.mc.gui.console.dashboard;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;

/**
 * Dashboard button that paints its message centered over the icon.
 */
public class DashboardWarningLabel extends DashboardButton
{
	private Font labelFont = this.getFont().deriveFont((float)16).deriveFont(Font.BOLD);
	private Font labelFontb = this.getFont().deriveFont((float)16).deriveFont(Font.BOLD);
	private String msg;

	public DashboardWarningLabel(String message, ImageIcon icon)
	{
		this.setIcon(icon);
		msg = message;
		setText(null);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		super.setOpaque(false);
		// Works on a copy, so the antialiasing hint and alpha composite do not leak into the
		// caller's Graphics; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D)g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setFont(labelFont);
		FontMetrics fm = getFontMetrics(labelFont);
		int w = fm.stringWidth(msg);
		g2.setColor(Color.GRAY);
		g2.setComposite(AlphaComposite.SrcOver.derive(0.55f));
		// For a 200-pixel-wide button and an 80-pixel-wide message, x is (200 - 80) / 2 = 60; with
		// ascent 15 and height 20, the baseline is 15 + 10 = 25.
		g2.drawString(msg, (this.getWidth() - w) / 2, (fm.getAscent() + ((fm.getHeight() / 2))));

		g2.setFont(labelFontb);
		FontMetrics fmm = getFontMetrics(labelFontb);
		int ww = fmm.stringWidth(msg);
		g2.setColor(Color.BLACK);
		g2.setComposite(AlphaComposite.SrcOver.derive(0.55f));
		g2.drawString(msg, (this.getWidth() - ww) / 2 - 1, (fmm.getAscent() + ((fmm.getHeight() / 2))) - 1);
		g2.dispose();
	}

}
