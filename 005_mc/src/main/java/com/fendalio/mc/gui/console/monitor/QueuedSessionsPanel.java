/*
 * Shows a table of queued sessions in a scroll pane and builds two menus, an "In Queue" actions
 * menu and a "View" menu, which a containing window gets through the two getters. The table is
 * filled with three fixed rows, and each row has fifteen cells to match the fifteen column
 * headers. The actions menu starts disabled. A mouse click that leaves a row selected switches it
 * on, and nothing in this class switches it off again.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;

public class QueuedSessionsPanel extends JPanel 
{

	/**
	 * Any exception from building the components goes to the console exception handler, with this
	 * panel as its context, so it does not escape the constructor. Field initializers run before
	 * this body, so myInit sees the menus and items already created.
	 */
	public QueuedSessionsPanel()
	{
		try
		{
			myInit();
		}
		catch (Exception e)
		{
			MCExceptionHandler.handleException(this, e);
		}
	
	}

    /**
     * Its text, "In Queue", is set in myInit and not here.
     */
    private JMenu actionsMenu = new JMenu();

    private JMenu viewMenu = new JMenu("View");

    JMenuItem stopBtn = new JMenuItem("Abort Scheduled Backup");

    JMenuItem selectAllBtn = new JMenuItem("Select All Scheduled Backups");

    JMenuItem filterBtn = new JMenuItem("Filter...");

    JMenuItem activitySuspendBtn = new JMenuItem("Suspend Scheduled Backup (toggle with rsume)");

    JMenuItem activityViewBtn = new JMenuItem("View Scheduled Backup Events");

    JMenuItem combineViewsBtn = new JMenuItem("Combine Active/In Queue");

	private void myInit()
	{
		setLayout(new BorderLayout());

		actionsMenu.add( selectAllBtn );

		actionsMenu.add(filterBtn);
		actionsMenu.add(activityViewBtn);
		actionsMenu.add(activitySuspendBtn);
		actionsMenu.add(stopBtn);
		actionsMenu.setText("In Queue");
		// The menu stays disabled until the table's mouse listener finds a selected row.
		actionsMenu.setEnabled(false);

		viewMenu.add(combineViewsBtn);

		// Each row holds fifteen cells, one for each name in cols.
		Object[][] rows = {{"dpn1", "backup", "schedule", "", "", "", "", "", "", "", "", "", "", "", ""},
				{"dpn1", "backup", "schedule", "", "", "", "", "", "", "", "", "", "", "", ""},
				{"dpn1", "backup", "schedule", "", "", "", "", "", "", "", "", "", "", "", ""}};
		String[] cols = {"dpn", "type", "invocation", "group", "schedule", "client id", "session id", "host", "os",
				"release", "root", "start time(UTC)", "duration", "progress", "new"};
		JTable table = new JTable(rows, cols);
		MCScrollPane scroll = new MCScrollPane(table);
		// BorderLayout puts a component added without a constraint in the center, so the scroll
		// pane fills the panel.
		add(scroll);

		// enable the actions menu once a row is selected
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				JTable t = (JTable) e.getSource();
				// getSelectedRow returns -1 when no row is selected, so a click on empty space
				// below the rows leaves the menu unchanged.
				int row = t.getSelectedRow();
				if (row >= 0)
				{
					actionsMenu.setEnabled(true);
				}
			}
		});
	}

	public JMenu getActionsMenu()
	{
		return actionsMenu;
	}

	public JMenu getViewMenu()
	{
		return viewMenu;
	}

}
