package com.fendalio.mc.gui.console;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.netbeans.swing.outline.Outline;
import org.netbeans.swing.outline.OutlineModel;

/**
 * Outline that grows each column to fit its header and its widest rendered cell, switches to
 * horizontal scrolling when the columns overflow the parent, and stops cell-driven growth once the
 * user drags a column edge.
 */
public class MCTreeTable extends Outline
{
	protected static final Logger LOGGER = Logger.getLogger(MCTreeTable.class.getName());

	private ColumnWidthPropertyChangeListener colPropListener;
	private boolean[] userResizedColumns;
	private boolean autoSizingNow;

	private int[] maxColumnLength;
	private boolean firstTimeFlag = true;
	private boolean autoSizeOff;
	private boolean ignoreAutoResize = false;

	boolean mouseHeaderPressed;

	/**
	 * MyBorder draws the right grid line; the EmptyBorder adds 2 px above and below and 5 px left
	 * and right of each cell's content.
	 */
	private Border border = new CompoundBorder(new MyBorder(), new EmptyBorder(2, 5, 2, 5));

	// space to add to each col beyond minimal size.. better as variable because
	// we use it in a couple of places.
	int pad = 10;

	public MCTreeTable()
	{
		super();
		init();
	}

	public MCTreeTable(OutlineModel mode)
	{
		super(mode);
		init();
	}

	private void init()
	{
		setRootVisible(false);
		setAutoscrolls(true);
		setShowHorizontalLines(true);
		setShowVerticalLines(true);
		setFillsViewportHeight(true);

		setMinimumSize(MCGlobals.getTableDimension());
		getTableHeader().setDefaultRenderer(new MCTableHeader(this));
		getTableHeader().addMouseListener(new MyHeaderListener());

		setIntercellSpacing(new Dimension(1, 1));

		// Setup the renderer for String cells
		setDefaultRenderer(String.class, new MCTreeTableCellRenderer(this, String.class));
		setColumnHidingAllowed(false);
	}


	/**
	 * Applies the cell border and alternating row background, then grows the
	 * column to fit the rendered cell unless auto sizing was turned off.
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int col)
	{
		Component comp = null;
		try
		{

			comp = super.prepareRenderer(renderer, row, col);

			if (comp instanceof JComponent)
			{
				JComponent jc = (JComponent) comp;
				jc.setBorder(border);

				if (this.isRowSelected(row))
				{
					jc.setBackground(this.getSelectionBackground());

				}
				else
				{
					// Odd rows take CheckBox.background and even rows the table background, giving
					// striped rows; a selected row always uses the selection colour.
					if ((row % 2) != 0)
						jc.setBackground(UIManager.getColor("CheckBox.background"));
					else
						jc.setBackground(this.getBackground());

				}
			}
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.WARNING, ex.getMessage(), ex);
		}

		// Every painted cell can widen its column, so widths only grow as more rows are rendered.
		// A cell whose preferred width is 80 asks for 90.
		if (autoSizeOff == false && comp != null)
		{
			autoSizeColumn(col, comp.getPreferredSize().width + pad);
		}

		return comp;
	}


	/**
	 * Border with empty insets that draws a grid line on the right edge.
	 */
	private class MyBorder extends AbstractBorder
	{
		Insets insets = new Insets(0, 0, 0, 0);

		public Insets getBorderInsets(Component c)
		{
			return insets;
		}

		/**
		 * Paint the border for the specified component with the specified
		 * position and size.
		 * 
		 * @param c
		 *            the component for which this border is being painted
		 * @param g
		 *            the paint graphics
		 * @param x
		 *            the x position of the painted border
		 * @param y
		 *            the y position of the painted border
		 * @param width
		 *            the width of the painted border
		 * @param height
		 *            the height of the painted border
		 */
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
		{
			g.setColor(UIManager.getColor("Table.gridColor"));
			g.drawLine(width - 1, 0, width - 1, height - 1);
		}
	}

	/**
	 * Only ever widens a column, never narrows it. The arrays indexed here are sized in addColumn,
	 * so column must be below the count at the last add or remove.
	 */
	public void autoSizeColumn(int column, int width)
	{
		if (ignoreAutoResize)
		{
			return;
		}

		if (autoSizeOff == false)
		{
			TableColumn tc = this.getColumnModel().getColumn(column);
			JComponent comp = getHeader(tc, column);

			int max = Math.max(tc.getWidth(), comp.getPreferredSize().width);
			if ((width > maxColumnLength[column]) || (width > max))
			{
				// we changed the width, don't cycle into PropertyListener
				autoSizingNow = true;

				if (userResizedColumns[column] == false)
				{
					if (tc.getWidth() < width)
					{
						tc.setWidth(width);
						tc.setPreferredWidth(width);
						// Records the width the column actually took, since TableColumn.setWidth
						// clamps to the column's min and max width.
						maxColumnLength[column] = tc.getWidth();
					}
				}
				autoSizingNow = false;
			}
		}
	}

	@Override
	public void addNotify()
	{
		super.addNotify();

		// Header sizing runs only on the first addNotify, so a later re-add keeps the current
		// widths.
		if (firstTimeFlag)
		{
			firstTimeFlag = false;
			autoSizeHeaders();
		}

		// we always set margin to zero, no margins
		getColumnModel().setColumnMargin(0);

		// The loop stops before the last column, so only the other columns have an unbounded max
		// width capped at 10000.
		for (int i = 0; i < getColumnCount() - 1; i++)
		{
			TableColumn tc = getColumnModel().getColumn(i);
			if (tc.getMaxWidth() == Integer.MAX_VALUE)
			{
				tc.setMaxWidth(10000);
			}
		}

	}

	/**
	 * Shrinks each column to its minimum, then widens it to header width plus pad, then rechecks
	 * whether horizontal scrolling is needed.
	 */
	void autoSizeHeaders()
	{

		for (int i = 0; i < getColumnCount(); i++)
		{
			TableColumn tc = getColumnModel().getColumn(i);

			JComponent comp = getHeader(tc, i);

			if (comp != null)
			{

				// we are changing it, don't cycle into
				// property listener
				autoSizingNow = true;
				tc.setWidth(1);

				boolean sorted = false;
				if (comp instanceof JLabel)
				{
					JLabel label = (JLabel) comp;
					sorted = label.getIcon() != null;
				}
				autoSizeColumn(i, comp.getPreferredSize().width + pad);
				autoSizingNow = false;
			}

		}
		computeAutoResizeMode();
	}

	/**
	 * Measures a header by asking its renderer for the row 0 component; the renderer must return a
	 * JComponent.
	 */
	private JComponent getHeader(TableColumn tc, int column)
	{
		TableCellRenderer renderer = tc.getHeaderRenderer();
		if (renderer == null)
		{
			renderer = getTableHeader().getDefaultRenderer();
		}

		return (JComponent) renderer.getTableCellRendererComponent(this,
				tc.getHeaderValue(), false, false, 0, column);
	}

	@Override
	public void addColumn(TableColumn tc)
	{
		super.addColumn(tc);

		// One listener is shared by all columns. addColumn may run from the superclass
		// constructor, before this class's field initializers.
		if (colPropListener == null)
		{
			colPropListener = new ColumnWidthPropertyChangeListener();

		}
		// Both arrays are reallocated on every add, which drops all earlier flags and recorded
		// widths.
		userResizedColumns = new boolean[getColumnCount()];
		maxColumnLength = new int[getColumnCount()];
		maxColumnLength[tc.getModelIndex()] = tc.getPreferredWidth();

		tc.addPropertyChangeListener(colPropListener);
	}

	@Override
	public void removeColumn(TableColumn tc)
	{
		super.removeColumn(tc);

		// Removing a column likewise clears every flag and recorded width.
		userResizedColumns = new boolean[getColumnCount()];
		maxColumnLength = new int[getColumnCount()];
		tc.removePropertyChangeListener(colPropListener);
	}

	/**
	 * Every time we paint, check to see if we need to change resize mode,
	 * 
	 */
	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		// Widths can grow during painting, so the resize mode is checked after each paint.
		computeAutoResizeMode();
	}

	/**
	 * Turns auto resize off when the columns are wider than the parent, and
	 * back on when they fit again.
	 */
	private void computeAutoResizeMode()
	{
		// Assumes a parent while showing. With columns of 200, 200 and 200 in a 500 px viewport,
		// 600 > 500, so auto resize turns off and the table scrolls.
		if (isShowing() && !ignoreAutoResize)
		{

			int totprefwidth = getTotalPreferredColumnWidth();
			if (totprefwidth > getParent().getWidth())
			{
				if (getAutoResizeMode() != JTable.AUTO_RESIZE_OFF)
				{
					// The flag keeps the column listener from reacting to width events fired by
					// the mode change.
					autoSizingNow = true;
					setAutoResizeMode(AUTO_RESIZE_OFF);
					autoSizingNow = false;
					revalidate();
				}
			}
			else
			{

				if (getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)
				{
					autoSizingNow = true;
					setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
					autoSizingNow = false;
					revalidate();
				}
			}
		}
	}

	int getTotalPreferredColumnWidth()
	{
		int width = 0;

		Enumeration<TableColumn> e = getColumnModel().getColumns();

		while (e.hasMoreElements())
		{
			width += e.nextElement().getPreferredWidth();
		}

		return width;
	}

	public boolean isIgnoreAutoResize()
	{
		return ignoreAutoResize;
	}

	/**
	 * While true, autoSizeColumn returns at once and the resize mode is no longer recomputed.
	 */
	public void setIgnoreAutoResize(boolean ignoreAutoResize)
	{
		this.ignoreAutoResize = ignoreAutoResize;
	}


	/**
	 * Turns auto sizing off for good once a column width changes while the header mouse button is
	 * down, auto resize is off and the table is showing; nothing here turns it back on.
	 */
	class ColumnWidthPropertyChangeListener implements PropertyChangeListener
	{

		public void propertyChange(PropertyChangeEvent pce)
		{

			// if we are autosizing, get out, except shut off autosize if we
			// user resized
			if (autoSizingNow == false && pce.getPropertyName().equals("width")
					&& MCTreeTable.this.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF
					&& MCTreeTable.this.isShowing())
			{

				if (mouseHeaderPressed)
					autoSizeOff = true;
			}

		}
	}

	/**
	 * Tracks whether the header is pressed, so width changes can be told apart as user drags.
	 */
	private class MyHeaderListener implements MouseListener
	{
		public void mouseClicked(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
			mouseHeaderPressed = true;
		}

		public void mouseReleased(MouseEvent e)
		{
			mouseHeaderPressed = false;
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}
	}

	/**
	 * paint may switch the mode back to AUTO_RESIZE_SUBSEQUENT_COLUMNS once the columns fit,
	 * unless ignoreAutoResize is set.
	 */
	public void setHorizontalScrollBarOn()
	{
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	public void focusGained(FocusEvent e)
	{
		revalidate();
		repaint();
	}

	public void focusLost(FocusEvent e)
	{
		revalidate();
		repaint();
	}

	/**
	 * Never reports less than the minimum size set in init.
	 */
	public Dimension getPreferredSize()
	{
		Dimension pSize = super.getPreferredSize();
		Dimension mSize = getMinimumSize();
		int wid = (pSize.width < mSize.width) ? mSize.width : pSize.width;
		int ht = (pSize.height < mSize.height) ? mSize.height : pSize.height;
		return new Dimension(wid, ht);
	}

	/**
	 * Clearing the recorded widths lets the header pass set widths from scratch.
	 */
	public void resetColumnSizes()
	{
		maxColumnLength = new int[getColumnCount()];
		autoSizeHeaders();
	}

	/**
	 * 
	 * @param comp
	 * @deprecated
	 */
	@Deprecated
	public void setTableColWidthsForData(Component comp)
	{
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Repaints the component around the viewport as well, not just the table.
		if (getParent() instanceof JViewport)
		{
			((JViewport) getParent()).getParent().repaint();
		}
	}

	/**
	 * Default Renderer from column headers.
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static class MyDefaultTableHeaderCellRenderer extends DefaultTableCellRenderer
	{

		public MyDefaultTableHeaderCellRenderer()
		{
			super();
			setHorizontalAlignment(JLabel.CENTER);
			setHorizontalTextPosition(JLabel.LEFT);
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			return this;
		}
	}
}
