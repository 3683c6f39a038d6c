/*
 * Shows the current filter as a strip of caption-over-value entries, one for each Filter constant,
 * wrapping onto more rows when the panel is narrow. Entries are created once in init and kept in a
 * map by the filter's key. insert creates or relabels an entry, update changes only its value
 * text, and setVisible hides it. doRefresh reads the FilterBean and writes each value, showing an
 * "All ..." text wherever the bean holds null. WrapLayout computes a height that covers every
 * wrapped row, and a resize listener asks the parent to lay out again so that height is applied.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.constants.EventSourceEnum;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.util.MCException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class FilterPanel extends JPanel implements FilterConstants {
	
	/**
	 * Each constant's key is its map key and its label is the caption shown; toString returns the
	 * label so a constant shows up as its caption wherever it is turned into text.
	 */
	public enum Filter {
		DATE("date", "Date Range"),
		STATUS("status", "Status"),
		TYPE("type", "Type"),
		SOURCE("source", "Source"),
		GROUP("group", "Group"),
		PLUGIN("plugin", "Plug-in"),
		CLIENT("client", "Client"),
		DOMAIN("domain", "Domain"),
		CONTAINER("container", "Container"),
		DDR("ddr", "DD");
		
		private String key;
		private String label;
		
		Filter(String key, String label) {
			this.key = key;
			this.label = label;
		}
		
		@Override
		public String toString() {
			return getLabel();
		}
		
		public String getKey() {
			return this.key;
		}
		
		public String getLabel() {
			return this.label;
		}
	}	
	
    /**
     * Stays null after the no-argument constructor until setBeanFilter is called; doRefresh and
     * the doRefresh methods it calls need it set.
     */
    FilterBean beanFilter = null;
	Map<String, FilterEntry> map = new HashMap<String, FilterEntry>();
	/**
	 * The last size the resize listener reacted to; it starts at 0 by 0, so the first real resize
	 * always triggers a relayout.
	 */
	Dimension lastDim = new Dimension(0,0);

    public FilterPanel () {
    	super();
    	
    	init();
    }
    
    public FilterPanel (FilterBean bean) {
    	super();

    	init();
    	
    	beanFilter = bean;
    }
    
    private void init ()
    {
    	// initComponents sets a border and a flow layout, and the next line replaces that layout
    	// with WrapLayout before any entries are added.
    	initComponents();
    	setLayout(new WrapLayout(FlowLayout.LEFT));
    	// Adds one empty entry for each constant in declaration order, which is the order the
    	// entries appear in.
    	for (Filter f : Filter.values())
    		insert(f, "");
        addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(ComponentEvent ce) {
				Dimension dim = getSize();
				// Skips resize events that do not change the size, so an unchanged size causes no
				// extra layout pass.
				if (!dim.equals(lastDim))
				{
					lastDim = dim;
					
					// Deferred so the parent lays out after this resize event has finished, and
					// then reads this panel's new wrapped preferred height.
					SwingUtilities.invokeLater(
							new Runnable() {
								@Override
								public void run() {
									getParent().doLayout();
								}
							}
					);
				}
			}
			@Override public void componentMoved(ComponentEvent ce) {}
			@Override public void componentShown(ComponentEvent ce) {}
			@Override public void componentHidden(ComponentEvent ce) {}
 		});
    }
    
    public void setBeanFilter(FilterBean bean)
    {
    	beanFilter = bean;
    }

    /**
     * An existing key has its caption and value replaced in place, so the same filter never gets a
     * second panel. A new key gets its entry appended at the end of the strip.
     */
    public void insert(Filter filter, String value) {
	    	if (filter != null)
	    	{
	    		if (map.containsKey(filter.getKey()))
	    		{
	    			FilterEntry entry = map.get(filter.getKey());
	    			entry.label.setText(filter.getLabel());
	    			entry.value.setText(value);
	    		}
				else {
					FilterEntry entry = new FilterEntry();
			    	entry.label.setText(filter.getLabel());
			    	entry.value.setText(value);
			    	add(entry.panel);
					map.put(filter.getKey(), entry);
				}
	    	}
    }
    
    /**
     * Changes only the value text; a null filter, or one with no entry, is ignored.
     */
    public void update(Filter filter, String value) {
    	if (filter != null)
    	if (map.containsKey(filter.getKey()))
    	{
			FilterEntry entry = map.get(filter.getKey());
			entry.value.setText(value);
    	}
    }
    
    /**
     * Returns the caption label for a filter, or null when the filter is null; the filter's entry
     * is expected to exist already.
     */
    public JLabel getLabel(Filter filter) {
    	if (filter != null) {
    		return map.get(filter.getKey()).label;
    	}
    	return null;
    }
    
    /**
     * Any exception during refresh is logged and not rethrown, so entries updated before the
     * failure keep their new text. A non-null plug-in is shown through
     * PluginCatalogUtils.getDescription rather than as the stored PID string.
     */
    public void doRefresh() {
    	try {
    		doRefreshClient();
    		doRefreshContainer();
    		doRefreshDomain();
    		doRefreshType();
    		update(Filter.DOMAIN, beanFilter.getDomain() != null ? beanFilter.getDomain().name : "All Domains");
    		update(Filter.DDR, beanFilter.getDdr() != null ? beanFilter.getDdr() : "All Systems");
    		update(Filter.GROUP, beanFilter.getGroup() != null ? beanFilter.getGroup().name : "All Groups");
    		update(Filter.PLUGIN, beanFilter.getPlugin() != null ? PluginCatalogUtils.getDescription(beanFilter.getPlugin()) : "All Plugins");
    		update(Filter.STATUS, beanFilter.getStatus() != null ? beanFilter.getStatus() : "All Statuses");
    		update(Filter.SOURCE, beanFilter.getSource() != null ? beanFilter.getSource() : "All Sources");
    		FilterEntry entry;
    		entry = map.get(Filter.DDR);
    		if (entry != null) {
    			entry.label.setVisible(false);
    			entry.value.setText("");
    			entry.value.setVisible(false);
    		}
    		String sSource = beanFilter.getSource();
    		if (null != sSource &&
    			sSource.equals(EventSourceEnum.DATADOMAIN.toString()))
    		{
    			entry = map.get(Filter.SOURCE);
    			if (entry != null) {
	    			entry.label.setVisible(true);
	    			entry.value.setText(beanFilter.getDdr());
	    			entry.value.setVisible(true);
    			}
    		}
    	}
    	catch(Exception e)
        {
            MCException.logException(e);
        }
    }
    
    public void doRefreshClient() {
    	update(Filter.CLIENT, beanFilter.getClient() != null ? beanFilter.getClient().name : "All Clients");
    }
    
    public void doRefreshContainer() {
    	update(Filter.CONTAINER, beanFilter.getContainer() != null ? beanFilter.getContainer().name : "All Containers");
    }
    
    public void doRefreshDomain() {
    	update(Filter.DOMAIN, beanFilter.getDomain() != null ? beanFilter.getDomain().name : "All Domains");
    }
    
    public void doRefreshType() {
    	update(Filter.TYPE, beanFilter.getType() != null ? beanFilter.getType() : "All Types");
    }
	
    /**
     * Hides or shows the whole caption and value pair; WrapLayout counts only visible components,
     * so hidden entries take up no space in the rows.
     */
    public void setVisible(Filter filter, boolean b) {
    	if (filter != null)
    	{
	    	FilterEntry entry = map.get(filter.getKey());
	    	if (entry != null)
	    		entry.panel.setVisible(b);
    	}
    }
    
    public void updateBean(FilterBean src) {
    	beanFilter.update(src);
    }

    /**
     * A caption on row 0 and its value on row 1 of a small grid. The caption uses a font one point
     * smaller and the value a bold font, and the panel is not opaque so the strip's background
     * shows through.
     */
    class FilterEntry {
    	JLabel label;
    	JLabel value;
    	JPanel panel = new JPanel(new GridBagLayout());
    	public FilterEntry() {
    		panel.setOpaque(false);
    		label = new JLabel();
    		label.setFont(label.getFont().deriveFont(label.getFont().getSize2D() - 1.0f));
    		value = new JLabel();
    		value.setFont(value.getFont().deriveFont(Font.BOLD));
        	GridBagConstraints gbc;
    		{
	            gbc = new GridBagConstraints();
	            gbc.gridy = 0;
	            gbc.fill = GridBagConstraints.BOTH;
	            panel.add(label, gbc);
    		}
    		{
    			gbc = new GridBagConstraints();
	            gbc.gridy = 1;
	            gbc.fill = GridBagConstraints.BOTH;
    			panel.add(value, gbc);
    		}
    	}
    }
    
    /**
     * A FlowLayout whose preferred and minimum sizes cover every wrapped row. A plain FlowLayout
     * reports a single-row size, which would cut off the rows that wrap.
     */
    private class WrapLayout extends FlowLayout {
        public WrapLayout() {
            super();
        }

        public WrapLayout(int align) {
            super(align);
        }

        public WrapLayout(int align, int hgap, int vgap) {
            super(align, hgap, vgap);
        }

        @Override public Dimension preferredLayoutSize(Container target) {
            return layoutSize(target, true);
        }

        @Override public Dimension minimumLayoutSize(Container target) {
            // Reduced by hgap + 1 so the minimum width stays below the current width, which lets
            // the container shrink and rewrap.
            Dimension minimum = layoutSize(target, false);
            minimum.width -= (getHgap() + 1);
            return minimum;
        }

        private Dimension layoutSize(Container target, boolean preferred) {
            // Holds the AWT tree lock because it walks the container's components and reads their
            // sizes.
            synchronized (target.getTreeLock()) {
                //  Each row must fit with the width allocated to the containter.
                //  When the container width = 0, the preferred width of the container
                //  has not yet been calculated so lets ask for the maximum.

                int targetWidth = target.getSize().width;

                if (targetWidth == 0) {
                    targetWidth = Integer.MAX_VALUE;
                }

                int hgap = getHgap();
                int vgap = getVgap();
                Insets insets = target.getInsets();
                int horizontalInsetsAndGap = insets.left + insets.right + (hgap * 2);
                // Example: a width of 400, insets of 2 on each side and the FlowLayout default
                // hgap of 5 give horizontalInsetsAndGap = 14 and maxWidth = 386.
                int maxWidth = targetWidth - horizontalInsetsAndGap;

                //  Fit components into the allowed width

                Dimension dim = new Dimension(0, 0);
                int rowWidth = 0;
                int rowHeight = 0;

                int nmembers = target.getComponentCount();
                for (int i = 0; i < nmembers; i++) {
                    Component m = target.getComponent(i);

                    if (m.isVisible()) {
                        Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();

                        if (d != null)
                        {
                            //  Can't add the component to current row. Start a new row.

                            if (rowWidth + d.width > maxWidth) {
                                addRow(dim, rowWidth, rowHeight);
                                rowWidth = 0;
                                rowHeight = 0;
                            }

                            //  Add a horizontal gap for all components after the first

                            if (rowWidth != 0) {
                                rowWidth += hgap;
                            }

                            rowWidth += d.width;
                            rowHeight = Math.max(rowHeight, d.height);
                        }
                    }
                }

                // Closes the last row, which is still open when the loop ends; with no visible
                // components it adds a row of height 0.
                addRow(dim, rowWidth, rowHeight);

                dim.width += horizontalInsetsAndGap;
                // Example: two rows 40 high with a vgap of 5 give 85 from addRow, plus the top and
                // bottom insets and 10 for the outer gaps.
                dim.height += insets.top + insets.bottom + vgap * 2;

                //	When using a scroll pane we need to
                //  make sure the preferred size is less than the size of the
                //  target containter so shrinking the container size works
                //  correctly. Removing the horizontal gap is an easy way to do this.

                Container scrollPane = SwingUtilities.getAncestorOfClass(JScrollPane.class, target);

                if (scrollPane != null) {
                    dim.width -= (hgap + 1);
                }

                return dim;
            }
        }

        /*
         *  A new row has been completed. Use the dimensions of this row
         *  to update the preferred size for the container.
         *
         *  @param dim update the width and height when appropriate
         *  @param rowWidth the width of the row to add
         *  @param rowHeight the height of the row to add
         */
        private void addRow(Dimension dim, int rowWidth, int rowHeight) {
            // Width is the widest row seen so far, and vgap is added only between rows, never
            // before the first one.
            dim.width = Math.max(dim.width, rowWidth);

            if (dim.height > 0) {
                dim.height += getVgap();
            }

            dim.height += rowHeight;
        }
    }

    private JButton changeBtn;
    private JButton refreshBtn;

    private void initComponents() {
            changeBtn = new JButton();
            refreshBtn = new JButton();
            changeBtn.setText("Change Filter...");
            refreshBtn.setText("Refresh");

            // Draws an etched border around the whole strip.
            setBorder(javax.swing.BorderFactory.createEtchedBorder());
            setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 5));
    }	

}
