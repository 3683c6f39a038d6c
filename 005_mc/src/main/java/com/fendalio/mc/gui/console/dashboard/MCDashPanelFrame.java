package com.fendalio.mc.gui.console.dashboard;

import com.fendalio.mc.gui.console.swing.MCTitlePanelBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Titled, bordered frame around a single MCDashboardPanel.
 */
public class MCDashPanelFrame extends JPanel
{
	private MCDashboardPanel dashboardPane;
	private JScrollPane      pane;
	private boolean          isScrollable;

    /**
	 * Constructs
	 * @param panel A {@code MCDashboardPanel}
	 * @param borderEnum A {@code DashboardBorderEnum}
	 */
	public MCDashPanelFrame(MCDashboardPanel panel, DashboardBorderEnum borderEnum)
	{
		// Not scrollable, so the max height of 0 is never read.
		this(panel, false, 0, borderEnum);
	}

	/**
     * Constructs the Dashboard frame containing a MCDashboardPanel.
     * @param panel A {@code MCDashboardPanel}
     * @param scrollable A {@code boolean}
     * @param maxHeight An {@code int}
     * @param borderEnum {@code DashboardBorderEnum}
     */
	public MCDashPanelFrame(MCDashboardPanel panel, boolean scrollable, int maxHeight, DashboardBorderEnum borderEnum)
	{
		// Default constraints fill the whole cell with no insets.
		this(panel, scrollable, maxHeight, borderEnum,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
    * Constructs the Dashboard frame containing a MCDashboardPanel.
    * @param panel A {@code MCDashboardPanel}
    * @param scrollable A {@code boolean}
    * @param maxHeight An {@code int}
    * @param borderEnum {@code DashboardBorderEnum}
    * @param gbc {@code GridBagConstraints} used to place the panel
    */

	public MCDashPanelFrame(MCDashboardPanel panel, boolean scrollable, int maxHeight, DashboardBorderEnum borderEnum,
							GridBagConstraints gbc)
	{
		isScrollable = scrollable;
		dashboardPane = panel;
		setLayout(new BorderLayout());
		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBackground(panel.getBackground());

		if (scrollable)
		{
			// Add the MCDashboardPanel to a JScrollPane
			pane = new JScrollPane(dashboardPane);

			// Set the scroll height.
			int height = dashboardPane.getPreferredSize().height;
			// Only scrolls when the panel is taller than maxHeight; otherwise the panel goes in
			// directly and isScrollable is reset to false.
			if (height > maxHeight)
			{
				// Width 0 leaves the width to the layout; only the height is capped.
				pane.setPreferredSize(new Dimension(0, maxHeight));
				pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				pane.setBorder(null);
				pnl.add(pane, gbc);
			}
			else
			{
				isScrollable = false;
				pnl.add(dashboardPane, gbc);
			}
		}
		else
		{
			pnl.add(dashboardPane, gbc);
		}

		// Overwrites any border the panel set on itself.
		dashboardPane.setBorder(DashboardBorderEnum.BORDER.getBorder());
		add(pnl, BorderLayout.CENTER);
		setBorder(borderEnum.getBorder());
		// The panel's source must already be set, or getSource() returns null and this throws.
		pnl.setBorder(new MCTitlePanelBorder(dashboardPane.getSource().getDashboardName()));
		setBackground(Color.WHITE);
    }

}
