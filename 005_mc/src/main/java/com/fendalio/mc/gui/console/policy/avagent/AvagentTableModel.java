package com.fendalio.mc.gui.console.policy.avagent;

import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.policy.plugin.PluginTreeNode;

import java.util.Iterator;
import java.util.Vector;

public class AvagentTableModel extends MCSortTableModel
{
	public final static int PLUGIN = 0;
	public final static int VERSION = 1;
	public final static int BUILD = 2;
	public final static int OBSOLETE = 3;
	public final static int DISABLED = 4;
	
	private final static int CNT = 5;
	
	/**
	* constructor
	*/
	public AvagentTableModel()
	{
		super();
		data = new Vector();
		
		colNames = new String[CNT];
		colTypes = new Class[CNT];
		myInit();
		refresh();
	}                
	
	/**
	 * initialize
	 */
	private void myInit()
	{
		// The leading blank lines make every header three lines high, so all titles line up at the
		// bottom.
		colNames[PLUGIN] = " \n \n Agent";
		colNames[VERSION] = " \n \nVersion";
		colNames[BUILD] = " \n \nBuild";
		colNames[OBSOLETE] = " \n \nObsolete";
		colNames[DISABLED] = " \n \nDisabled";
	
		
		colTypes[PLUGIN] = String.class;
		colTypes[VERSION] = String.class;
		colTypes[BUILD] = String.class;
		colTypes[OBSOLETE] = Boolean.class;
		colTypes[DISABLED] = Boolean.class;
	}
	
	/**
	 * @param row the table row
	 * @param col the table column
	 * @return the value of the plugin build shown in the cell
	 */
	public Object getValueAt(int row, int col)
	{
		// Each row holds a PluginTreeNode, either a version or a build, whose descriptor must be a
		// PluginBuild.
		PluginTreeNode node = (PluginTreeNode) data.get(row);
		PluginBuild pluginBuild = (PluginBuild) node.getDescriptor();

		switch (col)
		{
		case PLUGIN:
			return pluginBuild.getDescription();
		case VERSION:
			return pluginBuild.getVersion();
		case BUILD:
			return pluginBuild.getBuild();
		case OBSOLETE:
			return pluginBuild.getIsObsolete();
		case DISABLED:
			return pluginBuild.getDisabled();
		default:
			return null;
		}
	}
	
	/**
	 * Rebuilds the rows from the client agent plugin versions and their builds.
	 */
	public void refresh()
	{
		try
		{
			// Starts from a new list so a refresh replaces the rows instead of adding to them.
			data = new Vector();
			PluginTreeNode root = new PluginTreeNode();
			Vector plugins = root.getChildren();
			PluginTreeNode node = null;
			Iterator it = null;

			if (null != plugins)
			{
				for (it = plugins.iterator(); it.hasNext();)
				{
					Vector versions = null;
					Iterator itversions= null;
					
					node = (PluginTreeNode) it.next();
					
					versions = node.getChildren();
					
					// Like plugins and builds, versions is checked for null, so a node that
					// returns no children is skipped and the refresh goes on.
					if (null == versions)
					{
						continue;
					}
					for( itversions=versions.iterator(); itversions.hasNext(); ){
						PluginTreeNode version = (PluginTreeNode) itversions.next();
						if (version.isClientAgentPlugin())
						{
							// Each client agent version row comes first, followed directly by its
							// client agent builds, giving a flattened tree order.
							data.add(version);

							/* for each builds */
							Vector builds = version.getChildren();
							
							if (null != builds)
							{	
								Iterator itbuilds = null;
								
								for (itbuilds = builds.iterator(); itbuilds.hasNext();)
								{
									PluginTreeNode build = (PluginTreeNode) itbuilds.next();
									if (build.isClientAgentPlugin())
									{
										data.add(build);
									}
								}
							}
						}
					}
				}
			}
			// Runs only when the rebuild succeeds; after an exception the rows added so far stay
			// in data, but listeners are not told.
			fireTableDataChanged();
		}
		catch(Exception e)
		{
			MCExceptionHandler.handleException(e);
		}
	}
}
