/*
 * Paints a combo box as a flat field with a square border and a gradient arrow button whose fill
 * and border colours follow the button's pressed, rollover and focus state and the focus of the
 * combo box. The UI registers itself as a focus listener on both the combo box and the arrow
 * button, and each focus change repaints both. Sizing goes through the custom layout manager,
 * which measures the widest rendered item once and keeps it in largestItemSize. The arrow button
 * is pinned to the right edge, and the editor, when the box is editable, takes the remaining
 * width.
 */
package com.fendalio.mc.gui.console.swing;

import com.fendalio.mc.gui.console.MCImages;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class MCComboBoxUI extends BasicComboBoxUI implements
	FocusListener {

	/**
	 * Cached by the first preferredLayoutSize call and reused afterwards; only getLargestItemSize
	 * writes it.
	 */
	Dimension largestItemSize;

	/**
	 * Gradient stops for four colours: the sharp step from 0.5 to 0.51 splits the fill into two
	 * bands, so on a 20 px button the colour jumps between y=10 and y=10.2.
	 */
	static final float[] FRACTIONS = { 0, 0.5f, 0.51f, 1 };

	static final Color ComboBox_normalBorder = new Color(181,184,200);
	static final Color ComboBox_pressedBorder = new Color(126, 173, 217);
	static final Color ComboBox_rolloverBorder = new Color(126, 173, 217);
	static final Color ComboBox_focusBorder = new Color(126, 173, 217);

	static final Color ComboBox_normalFill_1 = new Color(241,241,241);
	static final Color ComboBox_normalFill_2= new Color(236,236,236);
	static final Color ComboBox_normalFill_3 = new Color(221,221,221);
	static final Color ComboBox_normalFill_4 = new Color(209,209,209);

	static final Color ComboBox_pressedFill_1 = new Color(202,219,230);
	static final Color ComboBox_pressedFill_2 = new Color(202,219,230);
	static final Color ComboBox_pressedFill_3 = new Color(174,209,227);
	static final Color ComboBox_pressedFill_4= new Color(177,208,228);
	
	static final Color ComboBox_rolloverFill_1 = new Color(213,227,241);
	static final Color ComboBox_rolloverFill_2= new Color(201,221,246);
	static final Color ComboBox_rolloverFill_3 = new Color(180,201,226);
	static final Color ComboBox_rolloverFill_4 = new Color(187,208,233);
	
	static final Color ComboBox_focusFill_1 = new Color(234,250,255);
	static final Color ComboBox_focusFill_2= new Color(221,243,255);
	static final Color ComboBox_focusFill_3 = new Color(197,221,249);
	static final Color ComboBox_focusFill_4 = new Color(197,221,249);
	

	static final Color[] NORMAL_FILL = { ComboBox_normalFill_1, ComboBox_normalFill_2,
			ComboBox_normalFill_3, ComboBox_normalFill_4 };

	static final Color[] PRESSED_FILL = { ComboBox_pressedFill_1, ComboBox_pressedFill_2,
			ComboBox_pressedFill_3, ComboBox_pressedFill_4 };

	static final Color[] ROLLOVER_FILL = { ComboBox_rolloverFill_1, ComboBox_rolloverFill_2,
			ComboBox_rolloverFill_3, ComboBox_rolloverFill_4 };
	
	static final Color[] FOCUS_FILL = { ComboBox_focusFill_1, ComboBox_focusFill_2,
		ComboBox_focusFill_3, ComboBox_focusFill_4 };

	static final Color NORMAL_BORDER_COLOR = ComboBox_normalBorder;
	static final Color PRESSED_BORDER_COLOR = ComboBox_pressedBorder;
	static final Color ROLLOVER_BORDER_COLOR = ComboBox_rolloverBorder;
	static final Color FOCUS_BORDER_COLOR = ComboBox_focusBorder;

	protected void installDefaults() {
		super.installDefaults();
		// Non-opaque because paintStandardBackground draws the whole background itself.
		comboBox.setOpaque(false);
		// Focus changes on the combo box then reach focusGained/focusLost, which repaint it with
		// the focus border.
		comboBox.addFocusListener(this);
		comboBox.setBackground(UIManager.getColor("TextField.background"));
		comboBox.setForeground(UIManager.getColor("TextField.foreground"));
		// These insets are added to the item size in the layout manager, for example 4+1 px of
		// width and 2+4 px of height.
		comboBox.setBorder(new EmptyBorder(2, 4, 4, 1));
	}

	protected ComboPopup createPopup() {
		BasicComboPopup bcp = (BasicComboPopup) super.createPopup();
		bcp.setBorder(new LineBorder(new Color(113, 139, 183)));
		return bcp;
	}

	/**
	 * A new instance for each combo box, because the UI keeps per-component state such as
	 * largestItemSize.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new MCComboBoxUI();
	}

	protected JButton createArrowButton() {
		return new ArrowButton();
	}


	private class ArrowButton extends JButton {

		/**
		 * Content area, border and focus painting are turned off so that only paintComponent's own
		 * drawing and the icon appear.
		 */
		public ArrowButton() {
			setIcon(MCImages.ARROW_DOWN);
			setOpaque(false);
			setFocusPainted(false);
			setContentAreaFilled(false);
			setInheritsPopupMenu(true);
			setBorderPainted(false);
			setHorizontalAlignment(JLabel.CENTER);
			setHorizontalTextPosition(JLabel.CENTER);
			setIconTextGap(0);
			// Focus on the button also repaints the combo box, since its background border checks
			// arrowButton.hasFocus().
			addFocusListener(MCComboBoxUI.this);
		}

		/**
		 * Runs whenever a button UI is installed, including during the JButton constructor, so the
		 * 3 px side padding is applied after the UI's defaults.
		 */
		public void setUI(ButtonUI ui) {
			super.setUI(ui);
			setBorder(new EmptyBorder(0, 3, 0, 3));
		}

		@Override
		protected void paintComponent(Graphics g) {
			// Draws on a copy of the Graphics so the paint, composite and colour changes do not
			// leak; the copy is disposed before super.paintComponent draws the icon on the
			// original.
			Graphics2D g2 = (Graphics2D) g.create();

			g2.setPaint(new LinearGradientPaint(0, 0, 0,
					getHeight(), FRACTIONS, getFill()));
			g2.fillRect(0, 0, getWidth(), getHeight());

			// The 40% white highlight along the top and right edges is left out while pressed, so
			// the button looks pushed in.
			if (getModel().isPressed() == false) {
				Composite comp = g2.getComposite();
				g2.setComposite(AlphaComposite.SrcOver.derive(0.4f));
				g2.setColor(Color.white);
				g2.drawLine(0, 1, getWidth() - 1, 1);
				g2.drawLine(getWidth() - 2, 0, getWidth() - 2,
						getHeight() - 1);
				g2.setComposite(comp);
			}

			g2.setColor(getBorderColor());
			g2.drawLine(0, 0, getWidth(), 0);
			g2.drawLine(0, 0, 0, getHeight());
			g2.drawLine(getWidth() - 1, 0, getWidth() - 1,
					getHeight() - 1);
			g2.drawLine(0, getHeight() - 1, getWidth() - 1,
					getHeight() - 1);
			g2.dispose();
			super.paintComponent(g);

		}

		/**
		 * State is checked in order: disabled first, then pressed, then rollover; otherwise the
		 * fill depends on whether the button or the combo box has focus.
		 */
		private java.awt.Color[] getFill() {
			if (getModel().isEnabled() == false)
				return NORMAL_FILL;
			if (getModel().isPressed())
				return PRESSED_FILL;
			if (getModel().isRollover() == true)
				return FOCUS_FILL;			
			if (getModel().isRollover() == true)
				return ROLLOVER_FILL;
			return hasFocus() || comboBox.hasFocus() ? ROLLOVER_FILL
					: NORMAL_FILL;
		}

		/**
		 * Pressed or selected wins over rollover, which wins over focus; with none of these the
		 * normal border is used.
		 */
		private Color getBorderColor() {
			if (getModel().isPressed() || getModel().isSelected())
				return PRESSED_BORDER_COLOR;
			if (getModel().isRollover() == true)
				return ROLLOVER_BORDER_COLOR;
			
			return hasFocus() || comboBox.hasFocus() ? FOCUS_BORDER_COLOR
					: NORMAL_BORDER_COLOR;
		}

	}

	public void paint(Graphics g, JComponent c) {
		// Inset by one pixel on each side so the value is drawn inside the one-pixel border.
		Rectangle r = new Rectangle(1, 1, comboBox.getWidth() - 2,
				comboBox.getHeight() - 2);
		paintCurrentValueBackground(g, r, comboBox.hasFocus());
		paintCurrentValue(g, r, hasFocus);
	}

	public void paintCurrentValueBackground(Graphics g, Rectangle bounds,
			boolean hasFocus) {
		super.paintCurrentValueBackground(g, bounds, hasFocus);
		// The focus border is also shown when only the arrow button has focus.
		paintStandardBackground(g, comboBox, hasFocus || arrowButton.hasFocus());
	}

	void paintStandardBackground(Graphics g, JComponent c, boolean hasFocus) {
		Graphics2D g2 = (Graphics2D) g.create();
		
		// turn on antialiasing
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// Arc sizes are zero, so the shape and the border below have square corners.
		RoundRectangle2D r = new RoundRectangle2D.Double(0, 0,
				c.getWidth() - 1, c.getHeight() - 1, 0.0, 0.0);

		if (c.isEnabled() == false) {
			g2.setColor(UIManager.getColor("TextField.inactiveBackground"));
			g2.fill(r);
		} else {

			g2.setColor(c.getBackground());
			g2.fill(r);
			// A light line one pixel below the top edge, drawn only when enabled.
			g2.setColor(new Color(222, 227, 230));
			g2.drawLine(0, 1, c.getWidth(), 1);
		}
		if (hasFocus) {
			g2.setColor(FOCUS_BORDER_COLOR);
			g2.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, 0,
					0);
		} else {
			g2.setColor(NORMAL_BORDER_COLOR);
			g2.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, 0,
					0);
		}
		g2.dispose();
	}

	protected LayoutManager createLayoutManager() {
		return new ComboBoxLayoutManager();
	}

	/**
	 * Positions the arrow button and editor directly against the combo box bounds;
	 * addLayoutComponent and removeLayoutComponent are empty because layout reads the UI's fields
	 * rather than tracking children.
	 */
	public class ComboBoxLayoutManager implements LayoutManager {

		public void addLayoutComponent(String name, Component comp) {

		}

		public void removeLayoutComponent(Component comp) {

		}

		/**
		 * Width = widest item + current arrow button width + left/right insets; height = item
		 * height + top/bottom insets. For an 80x16 item, a 17 px button and the 2,4,4,1 border:
		 * 80+17+4+1 = 102 by 16+2+4 = 22.
		 */
		public Dimension preferredLayoutSize(Container parent) {
			Dimension d = new Dimension(0, 0);
			if (largestItemSize == null)
				largestItemSize = getLargestItemSize();
			d.width += largestItemSize.getWidth();
			d.height += largestItemSize.getHeight();

			d.width += arrowButton.getWidth();
			Insets insets = parent.getInsets();
			d.width += insets.left + insets.right;
			d.height += insets.top + insets.bottom;
			return d;
		}

		public Dimension minimumLayoutSize(Container parent) {
			return preferredLayoutSize(parent);
		}

		/**
		 * For a 120 px wide box with a 20 px button: the editor gets x=0 and width 120-20-2 = 98,
		 * and the button sits at x=100 with full height.
		 */
		public void layoutContainer(Container parent) {
			int buttonWidth = arrowButton.getPreferredSize().width;
			int editorWidth = comboBox.getBounds().width - buttonWidth - 2;
			if (comboBox.isEditable())
				editor.setBounds(0, 0, editorWidth, comboBox.getBounds().height - 1);
			arrowButton.setBounds(comboBox.getBounds().width - buttonWidth, 0,
					buttonWidth, comboBox.getBounds().height);
			comboBox.revalidate();

		}

	}

	/**
	 * Renders each item at index -1 without selection or focus, as the displayed value is
	 * rendered, and keeps the whole preferred size of the widest one; an empty model falls back to
	 * the basic UI's default size.
	 */
	protected Dimension getLargestItemSize() {
		ComboBoxModel model = comboBox.getModel();
		int numItems = model.getSize();
		if (numItems == 0) {
			largestItemSize = getDefaultSize();
			return largestItemSize;
		}
		Dimension size = new Dimension(0, 0);
		ListCellRenderer renderer = comboBox.getRenderer();
		for (int i = 0; i < numItems; i++) {

			Object item = model.getElementAt(i);
			item.toString();
			Component comp = renderer.getListCellRendererComponent(listBox,
					item, -1, false, false);
			// Only width is compared, so the height returned is the height of the widest item, not
			// the tallest.
			if (comp.getPreferredSize().getWidth() > size.getWidth())
				size = comp.getPreferredSize();
		}
		largestItemSize = size;
		return largestItemSize;
	}

	public void focusGained(FocusEvent e) {
		if (arrowButton != null)
			arrowButton.repaint();
		if (comboBox != null)
			comboBox.repaint();
	}

	public void focusLost(FocusEvent e) {
		if (arrowButton != null)
			arrowButton.repaint();
		if (comboBox != null)
			comboBox.repaint();
	}

	public Dimension getMinimumSize(JComponent c) {
		// While the cache is clean a copy is returned so callers cannot alter cachedMinimumSize.
		if (!isMinimumSizeDirty) {
			return new Dimension(cachedMinimumSize);
		}
		// Display size plus insets plus the arrow button's preferred width; the result is cached
		// until the basic UI marks the size dirty again.
		Dimension size = getDisplaySize();
		Insets insets = getInsets();

		// calculate the width of the button
		int buttonWidth = arrowButton.getPreferredSize().width;

		// adjust the size based on the insets and the button width
		size.height += insets.top + insets.bottom;
		size.width += insets.left + insets.right + buttonWidth;

		cachedMinimumSize.setSize(size.width, size.height);
		isMinimumSizeDirty = false;

		return new Dimension(size);
	}

}
