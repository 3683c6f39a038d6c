/*
 * Draws the flag columns of the plug-in table as centered text instead of check boxes: red Yes,
 * plain No, or red Unsupported when the build cannot perform that operation at all. To find the
 * row's build descriptor it goes back through the TableSorter to the PluginTableModel. It
 * therefore works only on a table whose model is a TableSorter wrapping a PluginTableModel.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.gui.console.TableSorter;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PluginCheckBoxTblRenderer extends DefaultTableCellRenderer {
  JCheckBox checkBox = new JCheckBox();
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    String  text;
    // The cell value must be a Boolean, but only the obsolete and disabled columns use it; the
    // other columns read the descriptor directly.
    boolean flag = ((Boolean) value).booleanValue();
    String  YES = "<html><font color=red>Yes</font>";
    String  NO = "No";
    String  UNSUPPORTED = "<html><font color=red>Unsupported</font>";
    String  NA = "<html><font>N/A</font>";
    TableSorter model = (TableSorter) table.getModel();
    PluginTableModel ptm = (PluginTableModel) model.getModel();
    // getObjectAt takes the view row and maps it through the model's sorter, so the row matches
    // the one shown.
    PluginTreeNode desc = (PluginTreeNode) ptm.getObjectAt(row);
    PluginBuild b = (PluginBuild) desc.getDescriptor();
    // The switch uses the model column index, so dragging columns around in the view does not
    // change which flag a cell shows.
    switch (table.convertColumnIndexToModel(column)) {
    case PluginTableModel.SCC_BACKUPS_DISABLED:
      // Support takes priority over the flag. If backup is unsupported, this column reads
      // Unsupported even when the SCC backup flag is set.
      if (b.getBackupSupported()) {
        text = (b.getSCCBackupsDisabled()) ? YES : NO;
      }
      else {
        text = UNSUPPORTED;
      }
      break;
    case PluginTableModel.BACKUP_DISABLED:
      if (b.getBackupSupported()) {
        text = (b.getBackupDisabled()) ? YES : NO;
      }
      else {
        text = UNSUPPORTED;
      }
      break;
    case PluginTableModel.RESTORE_DISABLED:
      if (b.getRestoreSupported()) {
        text = (b.getRestoreDisabled()) ? YES : NO;
      }
      else {
        text = UNSUPPORTED;
      }
      break;
    case PluginTableModel.BROWSE_DISABLED:
      if (b.getBrowseSupported()) {
        text = (b.getBrowseDisabled()) ? YES : NO;
      }
      else {
        text = UNSUPPORTED;
      }
      break;
    case PluginTableModel.VALIDATE_DISABLED:
      if (b.getValidateSupported()) {
        text = (b.getValidateDisabled()) ? YES : NO;
      }
      else {
        text = UNSUPPORTED;
      }
      break;
    case PluginTableModel.OBSOLETE:
      text = (flag) ? YES : NO;
      break;
    case PluginTableModel.DISABLED:
      text = (flag) ? YES : NO;
      break;
    default:
      // Any column not listed here shows the word unknown.
      text = "unknown";
      break;
    }
    this.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

    // The chosen text, not the Boolean, is passed to the default renderer, which draws it as a
    // label.
    return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
  }

}
