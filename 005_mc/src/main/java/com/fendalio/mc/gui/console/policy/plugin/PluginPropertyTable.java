/*
 * Shows the properties of one selected plug-in version or build as a two-column list of name and
 * value rows. getData turns the node's build descriptor into rows, and replaceData pushes those
 * rows into the inherited table. Client agents get a short set of rows; other builds get a longer
 * set that includes the supported and disabled flags. MyTCRenderer colours rows by position, so
 * its row ranges depend on the order in which getData adds rows.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.gui.console.ConvertCheckTableCellRenderer;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;

public class PluginPropertyTable extends MCPropertyValueTable {

  /**
   * Fills the model from the node at once; the no-argument constructor starts with an empty model.
   */
  public PluginPropertyTable(PluginTreeNode desc) {
    Vector v = getData(desc);
    MCPropertyValueTableModel model = new MCPropertyValueTableModel(v);
    this.setModel(model);
    init(model);
  }

  public PluginPropertyTable() {
    MCPropertyValueTableModel model = new MCPropertyValueTableModel();
    this.setModel(model);
    init(model);
  }

  private void init(MCPropertyValueTableModel model) {

    TableColumnModel cm = getColumnModel();

    MyTCRenderer renderer = new MyTCRenderer();
    // Both columns share one renderer, so a row's background matches across the name and the
    // value.
    cm.getColumn(1).setCellRenderer(renderer);
    cm.getColumn(0).setCellRenderer(renderer);

  }

  public void replaceData(PluginTreeNode desc) {
    if (desc.getKind() == PluginTreeNode.PLUGIN || desc.getKind() == PluginTreeNode.ROOT) {
      //plugins and the root keep the current data
    }
    else {
      // Only version and build nodes reach getData from here.
      Vector v = getData(desc);

      super.replaceData(v);
    }
  }

  /**
   * Clears the table by handing the inherited replaceData an empty row vector.
   */
  public void replaceData() {
    //for replacing when nothing should be displayed

    super.replaceData(new Vector());
  }


  /**
   * Returns an empty vector when the node has no descriptor. Each row is a label and value pair,
   * with flags wrapped as Boolean objects. A client-agent build gives eight rows, any other build
   * gives sixteen, and either may get one extra comment row.
   */
  private Vector getData(PluginTreeNode node) {
    Vector v = new Vector();

    PluginBuild b = (PluginBuild) node.getDescriptor();

    if (null != b) {
      if (b.isClientAgent()) {
        // The Name and Description rows both show getDescription.
        v.add(new Object[] { "Name", b.getDescription() });
        v.add(new Object[] { "Version", b.getVersion() });
        v.add(new Object[] { "Build", b.getBuild() });
        v.add(new Object[] { "Description", b.getDescription() });
        v.add(new Object[] { "Obsoleted", Boolean.valueOf(b.getIsObsolete()) });
        v.add(new Object[] { "Disabled", Boolean.valueOf(b.getIsDisabled()) });
        v.add(new Object[] { "Client initiated activation disabled", Boolean.valueOf(b.getSCCRegistrationDisabled()) });
        v.add(new Object[] { "Encryption mode", b.getEncryptionMode().toString() });
      } else {
        v.add(new Object[] { "Name", b.getDescription() });
        v.add(new Object[] { "Version", b.getVersion() });
        v.add(new Object[] { "Build", b.getBuild() });
        v.add(new Object[] { "Description", b.getDescription() });
        v.add(new Object[] { "Obsoleted", Boolean.valueOf(b.getIsObsolete()) });
        v.add(new Object[] { "Disabled", Boolean.valueOf(b.getIsDisabled()) });
        v.add(new Object[] { "Backup supported", Boolean.valueOf(b.getBackupSupported()) });
        v.add(new Object[] { "Restore supported", Boolean.valueOf(b.getRestoreSupported()) });
        v.add(new Object[] { "Validate supported", Boolean.valueOf(b.getValidateSupported())});
        v.add(new Object[] { "Browse supported", Boolean.valueOf(b.getBrowseSupported()) });
        v.add(new Object[] { "Client initiated backups disabled", Boolean.valueOf(b.getSCCBackupsDisabled() )});
        v.add(new Object[] { "Scheduled backups disabled", Boolean.valueOf(b.getBackupDisabled() )});
        v.add(new Object[] { "Restore disabled", Boolean.valueOf(b.getRestoreDisabled() )});
        v.add(new Object[] { "Browse disabled", Boolean.valueOf(b.getBrowseDisabled() )});
        v.add(new Object[] { "Validate disabled", Boolean.valueOf(b.getValidateDisabled() )});
        v.add(new Object[] { "Extended cancel timeout", Boolean.valueOf(b.getExtendedCancelTimeout()) });
      }
      // User-added builds always show their comment row, labelled Comment but filled from
      // getObsoleteComment. Other builds show the row only when they are obsolete.
      if (b.getIsUserAdded()) {
        v.add(new Object[] { "Comment", b.getObsoleteComment() });
      }
      else {
        if (b.getIsObsolete()) {
          v.add(new Object[] { "Obsoleted Comment", b.getObsoleteComment() });
        }
      }
    }

    return v;
  }

  private class MyTCRenderer extends ConvertCheckTableCellRenderer {
    JCheckBox checkBox = new JCheckBox();

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

      // For a non-client-agent build, rows 4-5 (Obsoleted, Disabled) and 10-14 (the five disabled
      // flags) get the check box background. Rows 0-3, 6-9 (the supported flags) and 15 onward
      // stay white. A client-agent build uses the same positions, so its Obsoleted and Disabled
      // rows are shaded and its activation and encryption rows at 6-7 are white.
      if ((  (row >= 0 && row <= 3) ||
              ( row >= 6 && row <= 9)
           ) || row > 14) {
        setBackground(Color.white);
        if (value instanceof Boolean) {
          checkBox.setBackground(Color.white);
        }
      }
      else {
        setBackground(UIManager.getColor("CheckBox.background"));
        if (value instanceof Boolean) {
          checkBox.setBackground(UIManager.getColor("CheckBox.background"));
        }
      }

      // The background is set first, and then the parent renderer draws the cell.
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

  }
}
