/*
 * Supplies the flat plug-in table: one row per version and one per build, each row being a
 * PluginTreeNode whose descriptor is read column by column. refresh builds a fresh tree through
 * the client proxy and walks plug-ins, versions and builds, leaving out client-agent versions
 * (with their builds) and client-agent builds. The constructor calls refresh once, after myInit
 * has set the column names and types. The column constants index colNames, colTypes and the switch
 * in getValueAt, and PluginCheckBoxTblRenderer switches on the same constants.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCSortTableModel;

import java.util.Iterator;
import java.util.Vector;

public class PluginTableModel extends MCSortTableModel {

  /**
   * Column indices; they must stay distinct and within 0 to CNT-1 because they index colNames and
   * colTypes.
   */
  public static final int PLUGIN = 0;
  public static final int VERSION = 1;
  public static final int BUILD = 2;
  public static final int OBSOLETE = 3;
  public static final int DISABLED = 4;
  public static final int SCC_BACKUPS_DISABLED = 5;
  public static final int BACKUP_DISABLED = 6;
  public static final int RESTORE_DISABLED = 7;
  public static final int BROWSE_DISABLED = 8;
  public static final int VALIDATE_DISABLED = 9;

  /**
   * Size of the column arrays. A new column needs a new constant below this value and an entry in
   * both arrays.
   */
  protected static final int CNT = 10;

  /**
   * Headers use newlines to span three lines, and leading blank lines pad the shorter labels. For
   * example, Plug-in sits on the third line, level with Disabled in Scheduled Backups Disabled.
   */
  protected String COL_PLUGIN = " \n \nPlug-in";
  protected String COL_VERSION = " \n \nVersion";
  protected String COL_BUILD = " \n \nBuild";
  protected String COL_DISABLED = " \n \nDisabled";
  protected String COL_BACKUP_DISABLED = "Scheduled\nBackups\nDisabled";
  protected String COL_RESTORE_DISABLED = " \nRestore\nDisabled";
  protected String COL_VALIDATE_DISABLED = " \nValidate\nDisabled";
  protected String COL_BROWSE_DISABLED = " \nBrowse\nDisabled";
  protected String COL_SCC_BACKUPS_DISABLED = "Client\nBackups\nDisabled";
  protected String COL_OBSOLETE = " \n \nObsolete";

  public PluginTableModel() {
    // The arrays must exist before myInit fills them, and myInit must run before refresh fires the
    // data change.
    colNames = new String[CNT];
    colTypes = new Class[CNT];
    myInit();
    refresh();
  }

  private void myInit () {

    //names
    colNames[PLUGIN] = COL_PLUGIN;
    colNames[VERSION] = COL_VERSION;
    colNames[BUILD] = COL_BUILD;
    colNames[OBSOLETE] = COL_OBSOLETE;
    colNames[DISABLED] = COL_DISABLED;
    colNames[BACKUP_DISABLED] = COL_BACKUP_DISABLED;
    colNames[RESTORE_DISABLED] = COL_RESTORE_DISABLED;
    colNames[VALIDATE_DISABLED] = COL_VALIDATE_DISABLED;
    colNames[BROWSE_DISABLED] = COL_BROWSE_DISABLED;
    colNames[SCC_BACKUPS_DISABLED] = COL_SCC_BACKUPS_DISABLED;

    //class types
    colTypes[PLUGIN] = String.class;
    colTypes[VERSION] = String.class;
    colTypes[BUILD] = String.class;
    // Each flag column is declared as Boolean, which matches the cast in
    // PluginCheckBoxTblRenderer.
    colTypes[OBSOLETE] = Boolean.class;
    colTypes[DISABLED] = Boolean.class;
    colTypes[BACKUP_DISABLED] = Boolean.class;
    colTypes[RESTORE_DISABLED] = Boolean.class;
    colTypes[VALIDATE_DISABLED] = Boolean.class;
    colTypes[BROWSE_DISABLED] = Boolean.class;
    colTypes[SCC_BACKUPS_DISABLED] = Boolean.class;
  }

  public void refresh() {
    try {

      // Rows are rebuilt from scratch on every refresh.
      data = new Vector();

      // The no-argument root constructor fetches the whole plug-in tree from the client proxy, so
      // every refresh reloads it.
      PluginTreeNode root = new PluginTreeNode();
      Vector plugins = root.getChildren();

      if (null != plugins) {
        Iterator it = plugins.iterator();
        while (it.hasNext()) {
          PluginTreeNode node = (PluginTreeNode)it.next();
          Vector versions = node.getChildren();
          // A plug-in with no versions has no children vector and adds no rows.
          if (null == versions) {
            continue;
          }
          Iterator itversions = versions.iterator();
          while (itversions.hasNext()) {
            PluginTreeNode version = (PluginTreeNode)itversions.next();
            // A client-agent version is skipped together with all its builds. A kept version adds
            // its own row first and then its builds, so version 2 with builds 10 and 11 gives rows
            // 2, 10, 11.
            if( !version.isClientAgentPlugin() ) {
              data.add(version);
              Vector builds = version.getChildren();
              if (null != builds) {
                Iterator itbuilds = builds.iterator();
                while (itbuilds.hasNext()) {
                  PluginTreeNode build = (PluginTreeNode)itbuilds.next();
                  // Client-agent builds under a kept version are skipped one by one.
                  if( !build.isClientAgentPlugin() ) {
                    data.add(build);
                  }
                }
              }
            }
          }
        }
      }

      // Views are told to reload only after the row list is complete.
      fireTableDataChanged();
    }
    catch (Exception e) {
      MCExceptionHandler.handleException(e);
    }
  }

  public Object getValueAt (int row, int col) {
    // row is a model index into data. For a version row the descriptor is the version's defaults.
    PluginTreeNode node = (PluginTreeNode)data.get(row);
    PluginBuild b = (PluginBuild) node.getDescriptor();

    switch (col) {

      case PLUGIN:
        return b.getDescription();
      case VERSION:
        return b.getVersion();
      case BUILD:
        return b.getBuild();
      case OBSOLETE:
        return b.getIsObsolete();
      case DISABLED:
        return b.getIsDisabled();
      case BACKUP_DISABLED:
        return b.getBackupDisabled();
      case RESTORE_DISABLED:
        return b.getRestoreDisabled();
      case VALIDATE_DISABLED:
        return b.getValidateDisabled();
      case BROWSE_DISABLED:
        return b.getBrowseDisabled();
      case SCC_BACKUPS_DISABLED:
        return b.getSCCBackupsDisabled();
      default:
        break;
    }
    // Column indices outside the known set give null.
    return null;
  }
}
