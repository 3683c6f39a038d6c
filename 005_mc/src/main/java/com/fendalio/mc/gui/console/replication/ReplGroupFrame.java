/*
 * Builds the replication console window, a tabbed pane holding the groups, destinations and
 * storage mapping panels, each handled as a ReplTab. The constructor runs initComponents, then
 * init, initMenu and initToolbar in that order, because the menu and toolbar read the tab
 * components that init adds. Only one tab is active at a time: a change listener inactivates the
 * tab held in lastTab and activates the newly selected one. The shared instance is built eagerly
 * with the home frame as parent, and the first time it is shown it refreshes all three panels.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.gui.console.HomeFrame;
import com.fendalio.mc.gui.console.MCFrame;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCToolsMenu;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class ReplGroupFrame extends MCFrame
{   
    static final Logger LOGGER = Logger.getLogger(ReplGroupFrame.class.getName());
	
    ReplDestPanel destPanel;

	ReplGroupPanel groupPanel;
	
	ReplStorageMappingPanel storagePanel;
	
	/**
	 * The tab currently activated; the change listener and selectGroupPanel keep it in step with
	 * the selection so inactivate reaches the right panel.
	 */
	ReplTab lastTab;
	
    /** Creates new form */
    private ReplGroupFrame()
    {
    	// Used only by main, giving a frame with no parent.
    	this(null);
    }
    
    /** Creates new form */
    private ReplGroupFrame(JFrame parent)
    {
        super(parent, "Replication");

        LOGGER.entering(ReplGroupFrame.class.getName(), "");

        // Must run first, since it creates tabPane, which init, initMenu and initToolbar all use.
        initComponents();
        
        this.init();
        this.initMenu();
        this.initToolbar();
        
        LOGGER.exiting(ReplGroupFrame.class.getName(), "");
    }

    private void init() 
    {
        this.setTitle(MCResource.getFrameTitle("Replication"));
        
        this.destPanel = new ReplDestPanel(this);
        this.groupPanel = new ReplGroupPanel();
        this.storagePanel = new ReplStorageMappingPanel();
        
        tabPane.add("Groups", groupPanel);
        tabPane.add("Destinations", destPanel);
        tabPane.add("Storage Mapping", storagePanel);
        
        // The cast requires every tab component to be a ReplTab; all tabs start inactive, and then
        // only the groups panel is activated.
        for(Component c: tabPane.getComponents()) ((ReplTab)c).inactivate();
        
        this.lastTab = groupPanel;
        this.lastTab.activate();
        
        tabPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// The null check covers a lastTab that has not been set.
				if(lastTab != null) lastTab.inactivate();
				
				lastTab = (ReplTab) tabPane.getSelectedComponent();
				lastTab.activate();
			}
        });
        
        this.setSize(new Dimension(800, 600));
    }
    
    /**
     * Init Toolbar
     */
    private void initToolbar()
    {
    	// Buttons come from each tab in tab order, and a null entry marks a separator. A separator
    	// goes between tabs only when the next tab contributes buttons, so tabs returning [a,
    	// null, b], [] and [c] give a | b | c.
    	Component comps[] = tabPane.getComponents();
    	
    	JButton buttons[];
    	
    	for(int i = 0; i < comps.length; i++)
    	{
    		buttons = ((ReplTab)comps[i]).getToolbarButtons();
    		
    		if (i > 0 && buttons.length > 0) toolBar.addSeparator();
    		
    		for (int j = 0; j < buttons.length; j++) {
    			if (buttons[j] == null) toolBar.addSeparator();
    			else this.addToolbarButton(buttons[j], buttons[j].getToolTipText());
    		}
    	}
    	
        // The refresh button provided by MCFrame reloads all three panels.
        getRefreshButton().addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
            {
                refresh();
            }
        });
    }
    
    /**
     * Add a toolbar button
     * @param button - the button to add
     * @param tooltip - the tooltip for the button
     */
    private void addToolbarButton(JButton button, String tooltip)
    {
        button.setToolTipText(tooltip);
        // Zero margin and no border keep the icon buttons compact.
        button.setMargin(new Insets(0,0,0,0));
        button.setBorderPainted(false);
        toolBar.add(button);
    }
    
    /**
     * Init menu
     */
    private void initMenu()
    {
        // Actions Menu
    	Component comps[] = tabPane.getComponents();
    	
    	JMenuItem menuItems[];
    	
    	for(int i = 0; i < comps.length; i++)
    	{
    		// Unlike the toolbar, a separator goes before every tab after the first, even one with
    		// no items; null items also become separators.
    		if (i > 0) actionsMenu.addSeparator();
    		
    		menuItems = ((ReplTab)comps[i]).getMenuItems();
    		
    		for (int j = 0; j < menuItems.length; j++) 
    		{
                if (menuItems[j] == null) actionsMenu.addSeparator();
                else actionsMenu.add(menuItems[j]);
            }
    	}

    	// Refresh is appended after a separator, followed by the close/exit entries; the actions
    	// menu then goes first in the bar, with tools second.
    	JMenuItem mi = new JMenuItem("Refresh");
        mi.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
            {
                refresh();
            }
        });
        
        actionsMenu.addSeparator();
        actionsMenu.add(mi);
        addCloseExit();
        
        jMenuBar1.add(actionsMenu, 0);
        
        // Tools Menu
        toolsMenu = new MCToolsMenu(this);
        jMenuBar1.add(toolsMenu, 1);

        // VMware Menu
        if(MCPrivileges.can(65) && vmwareMenu != null && vmwareMenu.getItemCount() > 0) 
        	jMenuBar1.add(vmwareMenu, 2);
    }
    
    /**
     * Created when the class initializes, parented to HomeFrame.getInstance(); getInstance always
     * returns this one object.
     */
    static final ReplGroupFrame INSTANCE = new ReplGroupFrame(HomeFrame.getInstance());

    public static ReplGroupFrame getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * Refreshes the groups, destinations and storage mapping panels in that order.
     */
    public void refresh()
    {
        groupPanel.refresh();
    	destPanel.refresh();
    	storagePanel.refresh();
    }
    
    /**
     * Delays the first data load until the frame is first shown.
     */
    boolean firstTimeFlag = true;
    
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        
        // Only the first showing triggers a refresh; later showings use the toolbar or menu
        // Refresh.
        if(b && firstTimeFlag)
        {
        	firstTimeFlag = false;
        	refresh();
        }
        
        // Showing a minimized frame also restores it to normal size.
        if (b && getState() == JFrame.ICONIFIED)
        {
            setState(JFrame.NORMAL);
        }
    }

    public void updateFrameWidgets()
    {
    }

// -----------------------------------------------------------------------------
    /** Default implementation of method required by MCFrame
     */
    public void updateForPrivileges()
    {
    }
    
    /** Default implementation of method required by MCFrame
     */
    public void updateRootTabs()
    {
    }
    
    /** Default implementation of method required by MCFrame
     */
    public void updateAdminTabs()
    {
    }
    
    /** Default implementation of method required by MCFrame
     */
    public void updateUserTabs()
    {
    }

    /** Default implementation of method required by MCFrame
     */
    public void updateRestrictedUserTabs()
    {
    }

    /** Default implementation of method required by MCFrame
     */
    public void updateRestrictedOperatorTabs()
    {
    }

    /** Default implementation of method required by MCFrame
     */
    public void updateCustomOperatorTabs()
    {
    }

    /** Default implementation of method required by MCFrame
     */
    public void updateCustomUserTabs()
    {
    }

   // --------------------------------------------

   private JTabbedPane tabPane;

   // ----------------------------------------------------------------------------
   private void initComponents()
   {
      tabPane = new JTabbedPane();
      getContentPane().add(tabPane, java.awt.BorderLayout.CENTER);
      pack();
   }

   /**
    * @param args the command line arguments
    */
   public static void main(String args[]) 
   {
      EventQueue.invokeLater(new Runnable() {
          public void run() {
              // Builds its own parentless frame; touching the class here also creates INSTANCE.
              new ReplGroupFrame().setVisible(true);
          }
      });
   }

   /**
    * Resyncs lastTab with the current selection, then switches to the groups tab when another tab
    * is selected, inactivating it first; nothing changes when no tab or the groups tab is
    * selected.
    */
   public void selectGroupPanel()
   {
      lastTab = (ReplTab) tabPane.getSelectedComponent();
      if (lastTab == null)
        {
            // no need to change anything
        }
        else if (lastTab == groupPanel)
        {
            // no need to change anything
        }
        else 
        {
            lastTab.inactivate();
            lastTab = groupPanel;
            tabPane.setSelectedComponent((Component) lastTab);
            lastTab.activate();
        }
        
   }
}
