/*
 * Renders the entries of a snapshot set (targets, excludes, includes or options) in a Swing JList,
 * reusing one opaque label for every cell as Swing renderers do. The kind passed to the
 * constructor picks the branch that formats each value. Text and tooltip come from the plugin
 * catalog through setPluginText, and icons come from two static tables keyed by the plugin number
 * as a decimal string. For options, an inclusion list set through setInclusionListForCommands
 * hides rows whose plugin fails the target-list check.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.grp.SnapExclude;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapInclude;
import com.fendalio.mc.grp.SnapItem;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.gui.console.MCPluginIcons;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.util.MCJustifyString;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A single label instance is handed back for every cell, so any property a branch does not set
 * keeps the value from the cell painted before it.
 */
public class SnapsetRenderer extends JLabel implements ListCellRenderer
{
	/**
	 * Selects the branch in getListCellRendererComponent: 1 targets, 2 excludes, 3 includes, 4
	 * options. The list's values must match this kind, or the cast in that branch throws
	 * ClassCastException.
	 */
	private int kind;
	/**
	 * Stays null until setInclusionListForCommands is called. While it is null, option rows are
	 * never hidden.
	 */
	private JList inclusionList = null;

	public SnapsetRenderer(int kind)
	{
		this.kind = kind;
		// A JLabel is not opaque by default, so without this the selection and list backgrounds
		// set below would not be painted.
		setOpaque(true);
	} // SnapsetRenderer

	public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
	{
		// Colours are reset on every call because the label is shared, so a selected cell's
		// highlight must not carry over to the next row.
		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		// Every kind derives from SnapItem, so the plugin number is read once here before the
		// value is cast to its specific type.
		SnapItem snapItem = (SnapItem) value;

		int pluginNumber = snapItem.getPluginNumber();

		// Any kind other than 1 to 4 matches no case, so only the colours change and text and icon
		// stay as the previous cell left them.
		switch (kind)
		{
			case 3: // includes
				SnapInclude i = (SnapInclude) value;
				setPluginText(pluginNumber, i.value);
				setIcon(getPIDIcon(pluginNumber));
				break;
	
			case 2: // excludes
				SnapExclude e = (SnapExclude) value;
				setPluginText(pluginNumber, e.value);
				setIcon(getPIDIcon(pluginNumber));
				break;
	
			case 4: // options
				SnapFlag f = (SnapFlag) value;
				StringBuffer txt = new StringBuffer();
				txt.append("<html>");
				// A manual flag is shown whole in red as name=value. Other flags go through the
				// branch below, which only colours the value.
				if (f.isManualFlag())
				{
					txt.append("<font color=red>");
					txt.append(f.name);
					txt.append("=");
					txt.append(f.value);
					txt.append("</font>");
				}
				else
				{
					txt.append(f.name);
					// Adds an escaped "<browse>" in bold after the name, e.g. name "dir" and value
					// "/tmp" render as dir<b>&lt;browse&gt;</b>=/tmp inside the html text.
					if(f.isBrowseFlag())
					{
						txt.append("<b>&lt;browse&gt;</b>");
					}
					txt.append("=");
					String s = f.value;
					// Values of type "password" are replaced by five asterisks before being shown,
					// whether or not they are default.
					if (f.getType().equals("password"))	s = "*****";
					// Only a value that differs from its default is shown in red, so users can
					// spot changed options at a glance.
					if (!f.isDefaultValue())
					{
						
						txt.append("<font color=red>" + s + "</font>");
					}
					else
					{
						txt.append(s);
					}
				}
				txt.append("</html>");
				setPluginText(pluginNumber, txt.toString());
				setIcon(getPIDIcon(pluginNumber));
				
				// Reads back the tooltip that setPluginText just set, which is the plugin
				// description when the plugin is in the catalog, and appends the flag's own help
				// below it.
				String tt = getToolTipText();
				StringBuffer buf = new StringBuffer();
				buf.append("<html>");
				buf.append(tt);
				buf.append("<br>");
				// The flag help is wrapped by MCJustifyString at a width of 80 so that a long
				// tooltip does not become one very wide line.
				buf.append(new MCJustifyString(80).leftXML(
						PluginCatalogUtils.getPluginFlagToolTip(pluginNumber, f.getFlagID())));
				buf.append("</html>");
				setToolTipText(buf.toString());
				
				// hide options whose plugin is not among the selected targets
				if (null != inclusionList)
				{
					if (DatasetViewPanel.pluginIsInTargetList(pluginNumber, inclusionList))
					{
						// Passing null to setPreferredSize restores the label's computed size.
						// Both resets are needed because a previous row may have left this shared
						// label hidden and zero-sized.
						setVisible(true);
						setPreferredSize(null);
					}
					else
					{
						// A zero preferred size lets the list give this row no height, so the
						// hidden option takes no space instead of leaving a blank gap.
						setVisible(false);
						setPreferredSize(new Dimension(0, 0));
					}
				}
				break;
	
			case 1: // targets
				SnapTarget t = (SnapTarget) value;
				if (t.value != null)
				{
					// "ALL" and the empty string are both turned into "", which makes
					// setPluginText show the plugin's content text instead of a path. A null
					// target value sets neither text nor icon.
					if (t.value.equals("ALL") || t.value.equals(""))
					{
						setPluginText(pluginNumber, "");
						setIcon(getPIDIcon(pluginNumber));
					}
					else
					{
						setPluginText(pluginNumber, t.value);
						setIcon(getPIDIcon(pluginNumber));
					}
				}
				break;
		}
		// The same label is returned for every cell and the list paints it immediately, so it must
		// not be stored and used later.
		return this;
	} // getListCellRendererComponent


	/**
	 * Looks up the icon by the number's decimal string, e.g. 3001 becomes "3001". Numbers not in
	 * the table give null, and the label then shows no icon.
	 */
	public static ImageIcon getPIDIcon(Integer pidNumber)
	{
		return (ImageIcon) ht.get(pidNumber.toString());
	} // getPIDIcon


	/**
	 * Same lookup as the Integer overload, for a primitive plugin number.
	 */
	public static ImageIcon getPIDIcon(int pidNumber)
	{
		return (ImageIcon) ht.get(Integer.toString(pidNumber));
	} // getPIDIcon


	/**
	 * Looks up the plugin number in the disabled-icon table in the same way as getPIDIcon.
	 * Unlisted numbers give null.
	 */
	public static ImageIcon getDisabledPluginIcon(Integer pidNumber)
	{
		return (ImageIcon) htDisabled.get(pidNumber.toString());
	} // getDisabledPluginIcon


	// dispatch map for pluginNumber <-> icon
	private static Hashtable ht = new Hashtable()
	{
		{
			// Keys are strings rather than numbers, so they must be written exactly as
			// Integer.toString produces them, with no leading zeros, to be found by getPIDIcon.
			put("0001",	 MCPluginIcons.PLUGIN_UNKNOWN);
			put("1",	 MCPluginIcons.PLUGIN_UNKNOWN);
			put("1001",	 MCPluginIcons.PLUGIN_LINUX_FS);
			put("2001",	 MCPluginIcons.PLUGIN_SOLARIS_FS);
			put("3001",	 MCPluginIcons.PLUGIN_WINDOWS_FS);
			put("3006",	 MCPluginIcons.PLUGIN_WINDOWS_SQL);
			put("4001",	 MCPluginIcons.PLUGIN_HPUX_FS);
			put("5001",	 MCPluginIcons.PLUGIN_AIX_FS);
			put("5009",	 MCPluginIcons.PLUGIN_AIX_DB2);
			put("1009",	 MCPluginIcons.PLUGIN_LINUX_DB2);
			put("8003",	 MCPluginIcons.PLUGIN_CELERRA_NDMP);
			put("6001",	 MCPluginIcons.PLUGIN_MAC_FS);
			put("7003",	 MCPluginIcons.PLUGIN_NETAPP_FILER_NDMP);
			put("10003", MCPluginIcons.PLUGIN_NOVELL_NETWARE_NDMP);
			put("3009",	 MCPluginIcons.PLUGIN_WINDOWS_DB2);
			put("1002",	 MCPluginIcons.PLUGIN_LINUX_ORACLE);
			put("2002",	 MCPluginIcons.PLUGIN_SOLARIS_ORACLE);
			put("3002",	 MCPluginIcons.PLUGIN_WINDOWS_ORACLE);
			put("4002",	 MCPluginIcons.PLUGIN_HPUX_ORACLE);
			put("5002",	 MCPluginIcons.PLUGIN_AIX_ORACLE);
			put("1003",	 MCPluginIcons.PLUGIN_NDMP);
			put("3004",	 MCPluginIcons.PLUGIN_EXCHANGE_MESSAGE);
			put("3012",	 MCPluginIcons.PLUGIN_EXCHANGE_MESSAGE);
			put("3005",	 MCPluginIcons.PLUGIN_EXCHANGE);
			put("3011",	 MCPluginIcons.PLUGIN_EXCHANGE);
			put("1007",	 MCPluginIcons.PLUGIN_LINUX_SCRIPT);
			put("2007",	 MCPluginIcons.PLUGIN_SOLARIS_SCRIPT);
			put("1000",  MCPluginIcons.PLUGIN_GENERIC);
			put("2000",  MCPluginIcons.PLUGIN_GENERIC);
			put("3000",  MCPluginIcons.PLUGIN_GENERIC);
			put("4000",  MCPluginIcons.PLUGIN_GENERIC);
			put("5000",  MCPluginIcons.PLUGIN_GENERIC);
			put("6000",  MCPluginIcons.PLUGIN_GENERIC);
			put("6000",  MCPluginIcons.PLUGIN_GENERIC);
			put("9000",  MCPluginIcons.PLUGIN_GENERIC);
			put("11000", MCPluginIcons.PLUGIN_GENERIC);
			put("10000", MCPluginIcons.PLUGIN_GENERIC);
			put("12000", MCPluginIcons.PLUGIN_GENERIC);
			put("13000", MCPluginIcons.PLUGIN_GENERIC);
			put("3014",	 MCPluginIcons.PLUGIN_WINDOWS_LOTUS);
			put("5014",	 MCPluginIcons.PLUGIN_AIX_LOTUS);
			put("1016",	 MCPluginIcons.PLUGIN_LINUX_VMWARE);
			put("3016",	 MCPluginIcons.PLUGIN_WINDOWS_VMWARE);
			put("3019",	 MCPluginIcons.PLUGIN_WINDOWS_VMWARE_FLR);
			put("1019",	 MCPluginIcons.PLUGIN_LINUX_VMWARE_FLR);
			put("3041",	 MCPluginIcons.PLUGIN_WINDOWS_VMWARE_ALR);
			put("3018",	 MCPluginIcons.PLUGIN_EXCHANGE_VSS);
			put("11001", MCPluginIcons.PLUGIN_FREE_BSD_FS);
			put("1023",	 MCPluginIcons.PLUGIN_LINUX_UPDATE);
			put("10001", MCPluginIcons.PLUGIN_NETWARE_FS);
			put("12001",  MCPluginIcons.PLUGIN_SCO_FS);
			put("3027",	 MCPluginIcons.PLUGIN_WINDOWS_EXCHANGE_GLR);
			put("3023",	 MCPluginIcons.PLUGIN_WINDOWS_UPDATE);
			put("3015",	 MCPluginIcons.PLUGIN_WINDOWS_VSS);
			put("13001", MCPluginIcons.PLUGIN_UNIX_WARE_FS);
			put("3033",	 MCPluginIcons.PLUGIN_HYPERV_GLR);
			put("3032",	 MCPluginIcons.PLUGIN_HYPERV_VSS);
            put("1024",  MCPluginIcons.PLUGIN_LINUX_DTO);
			put("1022",	 MCPluginIcons.PLUGIN_SITE_CHECK_TOOL);
			put("3028",	 MCPluginIcons.PLUGIN_WINDOWS_SHARE_POINT_GLR);
            put("3026",  MCPluginIcons.PLUGIN_WINDOWS_SHARE_POINT_VSS);
			put("3017",  MCPluginIcons.PLUGIN_MSO_SHARE_POINT_SERVER);
			put("2029",  MCPluginIcons.PLUGIN_SOLARIS_SYBASE_ASE);
			put("3029",  MCPluginIcons.PLUGIN_WINDOWS_SYBASE_ASE);
			put("1029",  MCPluginIcons.PLUGIN_LINUX_SYBASE_ASE);
			put("2030",  MCPluginIcons.PLUGIN_SOLARIS_ORACLE_SAP);
			put("3030",  MCPluginIcons.PLUGIN_WINDOWS_ORACLE_SAP);
			put("1030",  MCPluginIcons.PLUGIN_LINUX_ORACLE_SAP);
			put("1008",  MCPluginIcons.PLUGIN_REPLICATE);
			put("3019",  MCPluginIcons.PLUGIN_LINUX_VMWARE_FLR);
			put("1014",  MCPluginIcons.PLUGIN_LINUX_LOTUS_DOMINO);
			put("1034",  MCPluginIcons.PLUGIN_LINUX_DTO_IMPORT);
			put("2014",  MCPluginIcons.PLUGIN_SOLARIS_LOTUS);
			put("5030",  MCPluginIcons.PLUGIN_AIX_SAP_ORACLE);
			put("5029",  MCPluginIcons.PLUGIN_AIX_SYBASE_ASE);
			put("4009",  MCPluginIcons.PLUGIN_HPUX_DB2);
            put("4029",  MCPluginIcons.PLUGIN_HPUX_SYBASE_ASE);
			put("4030",  MCPluginIcons.PLUGIN_HPUX_SAP_ORACLE);
			put("2009",  MCPluginIcons.PLUGIN_SOLARIS_DB2);
		}
	};

	// disabled icons
	private static Hashtable htDisabled = new Hashtable()
	{
		{
			// Keyed the same way as the enabled table. Each number needs its own entry here,
			// because getDisabledPluginIcon returns null for any key it lacks.
			put("0001",	 MCPluginIcons.PLUGIN_UNKNOWN_D);
			put("1",	 MCPluginIcons.PLUGIN_UNKNOWN_D);
			put("1001",	 MCPluginIcons.PLUGIN_LINUX_FS_D);
			put("2001",	 MCPluginIcons.PLUGIN_SOLARIS_FS_D);
			put("3001",	 MCPluginIcons.PLUGIN_WINDOWS_FS_D);
			put("3006",	 MCPluginIcons.PLUGIN_WINDOWS_SQL_D);
			put("4001",	 MCPluginIcons.PLUGIN_HPUX_FS_D);
			put("5001",	 MCPluginIcons.PLUGIN_AIX_FS_D);
			put("5009",	 MCPluginIcons.PLUGIN_AIX_DB2_D);
			put("1009",	 MCPluginIcons.PLUGIN_LINUX_DB2_D);
			put("8003",	 MCPluginIcons.PLUGIN_CELERRA_NDMP_D);
			put("6001",	 MCPluginIcons.PLUGIN_MAC_FS_D);
			put("7003",	 MCPluginIcons.PLUGIN_NETAPP_FILER_NDMP_D);
			put("10003", MCPluginIcons.PLUGIN_NOVELL_NETWARE_NDMP_D);
			put("3009",	 MCPluginIcons.PLUGIN_WINDOWS_DB2_D);
			put("1002",	 MCPluginIcons.PLUGIN_LINUX_ORACLE_D);
			put("2002",	 MCPluginIcons.PLUGIN_SOLARIS_ORACLE_D);
			put("3002",	 MCPluginIcons.PLUGIN_WINDOWS_ORACLE_D);
			put("4002",	 MCPluginIcons.PLUGIN_HPUX_ORACLE_D);
			put("5002",	 MCPluginIcons.PLUGIN_AIX_ORACLE_D);
			put("1003",	 MCPluginIcons.PLUGIN_NDMP_D);
			put("3004",	 MCPluginIcons.PLUGIN_EXCHANGE_MESSAGE_D);
			put("3012",	 MCPluginIcons.PLUGIN_EXCHANGE_MESSAGE_D);
			put("3005",	 MCPluginIcons.PLUGIN_EXCHANGE_D);
			put("3011",	 MCPluginIcons.PLUGIN_EXCHANGE_D);
			put("1007",	 MCPluginIcons.PLUGIN_LINUX_SCRIPT_D);
			put("1007",	 MCPluginIcons.PLUGIN_LINUX_SCRIPT_D);
			put("1000",  MCPluginIcons.PLUGIN_GENERIC_D);
			put("2000",  MCPluginIcons.PLUGIN_GENERIC_D);
			put("3000",  MCPluginIcons.PLUGIN_GENERIC_D);
			put("4000",  MCPluginIcons.PLUGIN_GENERIC_D);
			put("5000",  MCPluginIcons.PLUGIN_GENERIC_D);
			put("9000",  MCPluginIcons.PLUGIN_GENERIC_D);
			put("11000", MCPluginIcons.PLUGIN_GENERIC_D);
			put("10000", MCPluginIcons.PLUGIN_GENERIC_D);
			put("12000", MCPluginIcons.PLUGIN_GENERIC_D);
			put("13000", MCPluginIcons.PLUGIN_GENERIC_D);
			put("3014",	 MCPluginIcons.PLUGIN_WINDOWS_LOTUS_D);
			put("5014",	 MCPluginIcons.PLUGIN_AIX_LOTUS_D);
			put("1016",	 MCPluginIcons.PLUGIN_LINUX_VMWARE_D);
			put("3016",	 MCPluginIcons.PLUGIN_WINDOWS_VMWARE_D);
			put("3019",	 MCPluginIcons.PLUGIN_WINDOWS_VMWARE_FLR);
			put("1019",	 MCPluginIcons.PLUGIN_LINUX_VMWARE_FLR);
			put("3041",	 MCPluginIcons.PLUGIN_WINDOWS_VMWARE_ALR_D);
			put("3018",	 MCPluginIcons.PLUGIN_EXCHANGE_VSS_D);
			put("11001", MCPluginIcons.PLUGIN_FREE_BSD_FS_D);
			put("1023",	 MCPluginIcons.PLUGIN_LINUX_UPDATE_D);
			put("10001", MCPluginIcons.PLUGIN_NETWARE_FS_D);
			put("12001",  MCPluginIcons.PLUGIN_SCO_FS_D);
			put("3027",	 MCPluginIcons.PLUGIN_WINDOWS_EXCHANGE_GLR_D);
			put("3023",	 MCPluginIcons.PLUGIN_WINDOWS_UPDATE_D);
			put("3015",	 MCPluginIcons.PLUGIN_WINDOWS_VSS_D);
			put("13001", MCPluginIcons.PLUGIN_UNIX_WARE_FS_D);
			put("3033",	 MCPluginIcons.PLUGIN_HYPERV_GLR_D);
			put("3032",	 MCPluginIcons.PLUGIN_HYPERV_VSS_D);
            put("1024",  MCPluginIcons.PLUGIN_LINUX_DTO_D);
			put("1022",	 MCPluginIcons.PLUGIN_SITE_CHECK_TOOL_D);
			put("3028",	 MCPluginIcons.PLUGIN_WINDOWS_SHARE_POINT_GLR_D);
			put("3026",  MCPluginIcons.PLUGIN_WINDOWS_SHARE_POINT_VSS_D);
			put("3017",  MCPluginIcons.PLUGIN_MSO_SHARE_POINT_SERVER_D);
			put("2029",  MCPluginIcons.PLUGIN_SOLARIS_SYBASE_ASE_D);
			put("3029",  MCPluginIcons.PLUGIN_WINDOWS_SYBASE_ASE_D);
			put("1029",  MCPluginIcons.PLUGIN_LINUX_SYBASE_ASE_D);
			put("2030",  MCPluginIcons.PLUGIN_SOLARIS_ORACLE_SAP_D);
			put("3030",  MCPluginIcons.PLUGIN_WINDOWS_ORACLE_SAP_D);
			put("1030",  MCPluginIcons.PLUGIN_LINUX_ORACLE_SAP_D);
			put("1008",  MCPluginIcons.PLUGIN_REPLICATE_D);
			put("3019",  MCPluginIcons.PLUGIN_LINUX_VMWARE_FLR_D);
			put("1014",  MCPluginIcons.PLUGIN_LINUX_LOTUS_DOMINO_D);
			put("1034",  MCPluginIcons.PLUGIN_LINUX_DTO_IMPORT_D);
			put("2014",  MCPluginIcons.PLUGIN_SOLARIS_LOTUS);
			put("5030",  MCPluginIcons.PLUGIN_AIX_SAP_ORACLE);
			put("5029",  MCPluginIcons.PLUGIN_AIX_SYBASE_ASE);
			put("4009",  MCPluginIcons.PLUGIN_HPUX_DB2);
            put("4029",  MCPluginIcons.PLUGIN_HPUX_SYBASE_ASE);
			put("4030",  MCPluginIcons.PLUGIN_HPUX_SAP_ORACLE);
			put("2009",  MCPluginIcons.PLUGIN_SOLARIS_DB2);
		}
	};

	// set the text and tooltip of this label for the given plugin
	private void setPluginText(int pidNumber, String path)
	{
		// get the plugin name and description using the PID number
		Vector plugins = PluginCatalogUtils.getPluginKinds();
		// Scans the catalog's plugin kinds in order on every call and stops at the first kind
		// whose PID number equals the given one.
		Iterator it = plugins.iterator();
		PluginKind kind = null;
		while (it.hasNext())
		{
			PluginKind candidate = (PluginKind)it.next();
			// Compares as int, so the Integer returned by getPIDNumber is unboxed here and must
			// not be null.
			if (pidNumber == candidate.getPIDNumber().intValue())
			{
				kind = candidate;
				break;
			}	
		}
		// if we found it then set the path and tooltip
		if (null != kind)
		{
			// With a null path only the tooltip is set, and the text is whatever the label already
			// held.
			if (null == path)
			{
				setToolTipText(kind.getDescription());
			}
			else if (path.equals(""))
			{
				// An empty path shows the catalog's content text for the plugin, which is how
				// "ALL" targets get a readable label.
				setText(kind.getContent());
				setToolTipText(kind.getDescription());
			}
			else
			{
				setText(path);
				setToolTipText(kind.getDescription());
			}
		}
		// we didnt find it so just set the path
		else
		{
			// For a plugin missing from the catalog the raw path is shown, and the tooltip is
			// cleared so an earlier cell's description does not stay on this row.
			setText(path);
			setToolTipText(null);
		}
	} // setPluginText

	/**
	 * Set this to the list holding the selected targets so that option rows are filtered against
	 * it. The list is only read at render time, so the option list must be repainted after the
	 * targets change.
	 */
	public void setInclusionListForCommands(JList list)
	{
		inclusionList = list;
	}	
} // class SnapsetRenderer
