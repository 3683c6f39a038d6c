/*
 * Builds a Swing panel that links a proxy client to one vCenter at a time and lets the user tick
 * the datastores and groups it protects, then saves those choices through the Proxy service calls.
 * _init loads the vCenters and fills a combo box sorted by host; for a registered proxy, only the
 * vCenters it is already tied to are loaded. Each selection runs doVcenterSelected, which rebuilds
 * the Datastores and Groups tabs from the server and ticks the datastores already mapped to this
 * proxy. Ticks are kept per vCenter in states: saveState records the outgoing vCenter before a
 * switch, and restoreState reapplies any record for the incoming one. doOK records the current
 * vCenter, then sends one update per recorded vCenter, while the auto datastore mapping checkbox
 * disables the datastore table and its buttons.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.BooleanTableCellRenderer;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.TableUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmwareDataStoreDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel for add/edit a Proxy client.
 * It consists of a combo box for vCenter mapping and an auto datastore mapping checkbox.
 * A tabbled panel is used to show up vCenter properties including 'Datastores'
 * tab and 'Groups' tab.
 * Supports adding an unregistered and registered proxy.
 */
public class ProxyPanel extends JPanel {
  /**
   * Replaced by a new table and model every time a vCenter is selected; createDatastoreTable
   * assigns both.
   */
  public MCSortTable tableDatastore;
  public DatastoreTableModel modelDatastore;

  /**
   * Built per selected vCenter; it stays null until the first selection, which makes
   * getGroupsModel return null.
   */
  private ProxyGroupProtectedPanel pnlProtectedGroups;
  /**
   * Holds the Datastores tab: the title-and-buttons panel at NORTH (component 0, which setEnabled
   * relies on) and the scrolling table at CENTER.
   */
  private JPanel pnlProtectedDatastores = null;
  private ClientDescriptor cd;
  private MCComboBox cmbVcenters;
  /**
   * The vCenter whose datastores and groups are on screen; saveState keys recorded ticks by it,
   * and doOK uses its cid for an unregistered proxy.
   */
  private VmwareVirtualCenterDescriptor curVcenter = null;
  private JTabbedPane tabbedPane = new JTabbedPane();

  private boolean bForEdit = false;
  /**
   * True only when cd is already registered; it limits the vCenter list to the proxy's own
   * vCenters and makes doOK pass each state's vCenter cid.
   */
  private boolean editRegisteredProxy = false;


  // save state info, must be per vCenter per proxy
  List<State> states = new ArrayList<State>();

  /**
   * doAutoDatastoreMapping copies its state into the proxy descriptor; while it is selected, the
   * datastore table and buttons are disabled.
   */
  JCheckBox cxAutoDs = new JCheckBox("Auto datastore mapping");

  /**
   * Constructor
   */
  public ProxyPanel() {
    // With no proxy to edit, the checkbox keeps its default and the full vCenter list is offered.
    ClientDescriptor cd = null;
    bForEdit = true;
    _init(cd);
  }

  /**
   * This is the constructor for 'add proxy' initially.
   * We need a vcenter list context not null. cd, which is for the proxy being edited,
   * can be null.
   *
   * @param cd
   */
  public ProxyPanel(ClientDescriptor cd) {
    bForEdit = true;
    _init(cd);
  }

  private void _init(ClientDescriptor cd) {
    this.cd = cd;
    if (null != cd && cd.registered) {
      editRegisteredProxy = true;
    }
    else {
      editRegisteredProxy = false;
    }

    // set up cxAutoDs checkbox state:
    if (cd != null) {
      // cd must be a ProxyClientDescriptor here; this cast is outside the try block, so any other
      // type throws out of the constructor.
      cxAutoDs.setSelected(((ProxyClientDescriptor)cd).isAutoDatastoreMapping());
    }
    // add action listener:
    cxAutoDs.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doAutoDatastoreMapping();
      }
    });


    // layout
    try {
      setLayout(new BorderLayout());
      pnlProtectedDatastores = new JPanel(new BorderLayout());

      // Every vCenter in the current domain; an empty list leads to the message label instead of
      // the combo box.
      ArrayList<VmwareVirtualCenterDescriptor> allVcenters = Proxy.getVmwareInstance().getVirtualCenters(MCGlobals.getDomainName());
      ArrayList<VmwareVirtualCenterDescriptor> vcCandidates = new ArrayList<VmwareVirtualCenterDescriptor>();
      if (editRegisteredProxy) {
        // Init the state of its corresponding vCenters with its properties
        Vector<String> vcCids = ((ProxyClientDescriptor) cd).getVcCids();
        // For a registered proxy, only vCenters whose cid appears in its vcCids are kept, in
        // vcCids order; a cid with no match is skipped.
        if (vcCids != null) {
          for (String vc : vcCids) {
            for (VmwareVirtualCenterDescriptor desc : allVcenters) {
              if (desc.getCid().equals(vc)) {
                vcCandidates.add(desc);
              }
            }
          }
        }
        // Throwing here skips the rest of the layout; the catch below only logs, so the panel is
        // left without a combo box or tabs.
        if (vcCandidates.size() <= 0) {
          throw new Exception("Registered proxy should have at least one vCenter associated with.");
        }
      }
      else {
        vcCandidates = allVcenters;
      }

      // Sort the vCenter list, Create the combobox.
      if (vcCandidates.size() > 0) {
        VmwareVirtualCenterDescriptor[] arrVcenters = vcCandidates.toArray(new VmwareVirtualCenterDescriptor[0]);
        // Sorted by host through VcenterComparator, so a host "alpha" is listed before "beta".
        Arrays.sort(arrVcenters, new VcenterComparator());
        cmbVcenters = new MCComboBox(arrVcenters);
        cmbVcenters.setRenderer(new VcenterComboBoxRenderer());

        // Every selection change rebuilds both tabs through doVcenterSelected.
        cmbVcenters.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            doVcenterSelected();
          }
        }
        );

        // This is the first candidate in fetch order, which need not be the first entry of the
        // sorted combo box.
        curVcenter = vcCandidates.get(0);
        // On a JComboBox, setSelectedItem fires the action listener registered above, so
        // doVcenterSelected builds this vCenter's tables and tabs during construction.
        cmbVcenters.setSelectedItem(vcCandidates.get(0));

        if (null != cd && cd.registered && vcCandidates.size() == 1) {
          // such condition only happens for registered proxy which only associates with one
          // vCenter
          cmbVcenters.setEnabled(false);
        }

        // add the tabbed pane on the panel
        add(tabbedPane, BorderLayout.CENTER);
      }

      if (null != allVcenters && allVcenters.size() > 0) {
        JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnl.add(new JLabel("vCenter: "));
        pnl.add(cmbVcenters);

        // add cxAutoDs:
        JPanel pnlTmp = new JPanel(new BorderLayout());
        pnlTmp.add(pnl, BorderLayout.NORTH);
        pnlTmp.add(cxAutoDs, BorderLayout.CENTER);

        add(pnlTmp, BorderLayout.NORTH);
        // Applies the checkbox's initial state, disabling the datastore table and buttons when
        // auto mapping is on.
        setEnabled(!cxAutoDs.isSelected());
      }
      else {
        JustifyString jf = new JustifyString(60);
        JLabel lbl = new JLabel(jf.leftXML("No vCenters exist. Please configure proxy datastores and groups after vCenter is added and proxy registers."));
        lbl.setBorder(MCResource.emptyBorderTwentySquare);
        add(lbl, BorderLayout.NORTH);
      }
    }
    catch (Exception e) {
      MCException.logException(e);
    }

    MCScrollPane scrl = new MCScrollPane(tableDatastore);
    scrl.setBorder(BorderFactory.createEmptyBorder());
    scrl.setPreferredSize(new Dimension(450, 150));
    pnlProtectedDatastores.add(scrl, BorderLayout.CENTER);
  }

  /**
   * Build a JPanel to add a title and two buttons.
   * @param vcName
   * @return
   */
  private Container buildTableTopPanel(String vcName) {
    // These buttons tick or untick every row of whichever datastore model is current when they are
    // clicked.
    final MCButton btnSelectAll = new MCButton("Select All");
    final MCButton btnClearAll = new MCButton("Clear All");

    btnSelectAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        modelDatastore.selectAll(true);
      }
    });
    btnClearAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        modelDatastore.selectAll(false);
      }
    });

    double vgap = 5;
    double hgap = 5;
    double pref = TableLayout.PREFERRED;
    double fill = TableLayout.FILL;

    /* build a table */
    double[][] layoutDim = {{hgap, pref, fill, pref, hgap, pref, hgap}, {vgap, pref, vgap}};

    // Columns are gap, label, filler, Select All, gap, Clear All, gap; rows are gap, content, gap,
    // so the label sits at column 1 and the buttons at 3 and 5.
    JPanel panel = new JPanel(new TableLayout(layoutDim));

    if(null == vcName)
      vcName = "Unknown";

    // Added in this order so the label is component 0 and the buttons are components 1 and 2, as
    // setEnabled expects.
    panel.add("1, 1", new JLabel("<html>vCenter " + vcName + "<br>Select datastores to protect:</html>"));
    panel.add("3, 1, r, c", btnSelectAll);
    panel.add("5, 1, r, c", btnClearAll);

    EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);
    panel.setBorder(emptyBorder);
    return panel;
  }

  /**
   * Create a MCSortTable and its TableModel, fill with datastore data.
   * @param lst
   * @return
   */
  private MCSortTable createDatastoreTable(ArrayList<VmwareDataStoreDescriptor> lst) {
    modelDatastore = new DatastoreTableModel(lst);
    tableDatastore = new MCSortTable(modelDatastore) {
      public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        repaint();

        // JTable's constructor already calls tableChanged while tableDatastore is still null,
        // because the field is assigned only after construction; later model changes re-pack row
        // heights so multi-line list cells stay fully visible.
        if (null != tableDatastore) {
          // set the tbl row height to fit multi-value cells
          packRows(tableDatastore, 0, tableDatastore.getRowCount(), 1);
        }
      }

      public void doTableSort(int col, Integer order) {
        doTableSorting(col, order);
      }

      public boolean isColumnSortable(int col) {
        return true;
      }

      // Left empty because the column widths are set explicitly below.
      public void doSetWidthOfCols() {
      }
    };

    // The sorter wraps the model; the sort column (column 1's name) and direction are set before
    // setModel so the table starts sorted ascending by it.
    TableSorter sorter = new TableSorter(modelDatastore);
    // set defaults before we set the model
    tableDatastore.setSortedColumnName(modelDatastore.getColumnName(1));
    tableDatastore.setSortedColumnAscending(true);

    tableDatastore.setModel(sorter);
    tableDatastore.setColumnSelectionAllowed(false);
    modelDatastore.setSorter(sorter);

    // column position stuff
    TableColumnModel tcm = tableDatastore.getColumnModel();

    // set columns widths to fit widest data
    TableColumn tc = tcm.getColumn(0);
    // Columns 0, 3 and 4 are fixed at their widest content plus 5 pixels by making min and max
    // equal; a widest cell of 60 pixels fixes the column at 65, leaving the remaining width to
    // columns 1 and 2.
    int width = TableUtils.getPreferredWidthForColumn(tableDatastore, tc);
    width += 5;   // make it a bit bigger than widest
    tc.setMinWidth(width);
    tc.setMaxWidth(width);

    // make name as wide as possible
    tableDatastore.sizeColumnsToFit(0);

    tc = tcm.getColumn(3);
    width = TableUtils.getPreferredWidthForColumn(tableDatastore, tc);
    width += 5;   // make it a bit bigger than widest
    tc.setMinWidth(width);
    tc.setMaxWidth(width);

    tableDatastore.sizeColumnsToFit(3);

    tc = tcm.getColumn(4);
    width = TableUtils.getPreferredWidthForColumn(tableDatastore, tc);
    width += 5;   // make it a bit bigger than widest
    tc.setMinWidth(width);
    tc.setMaxWidth(width);

    // make name as wide as possible
    tableDatastore.sizeColumnsToFit(4);

    // Set the checkbox column to a BooleanTableCellRenderer instead of a JCheckBox editor
    BooleanTableCellRenderer br = new BooleanTableCellRenderer();
    // Column 4 is drawn by BooleanTableCellRenderer and columns 1 and 2 by ListRenderer, so the
    // model's values in columns 1 and 2 must be lists of strings.
    tcm.getColumn(4).setCellRenderer(br);

    // for column that has multiple values
    tcm.getColumn(2).setCellRenderer(new ListRenderer());
    tcm.getColumn(1).setCellRenderer(new ListRenderer());

    int margin = 1;
    // Sets the initial row heights, adding 1 pixel above and below the tallest cell of each row.
    packRows(tableDatastore, 0, tableDatastore.getRowCount(), margin);

    return tableDatastore;
  }


  //=========================================================================

  // should only be called when user attempts to sort a column
  private void doTableSorting(int col, Integer order) {
    try {
      // The model is the TableSorter installed in createDatastoreTable; any failure, including a
      // failed cast, is logged and the table keeps its order.
      TableSorter sorter = (TableSorter) tableDatastore.getModel();

      // Any order other than ORDER_ASCENDING sorts descending.
      sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
    }
    catch (Exception e) {
      MCException.logException(e);
    }
  }


  // Render a ListObject into a JList component - used when a column
  // contains a collection of values.

  //-------------------------------------------------------------------------------------

  public class ListRenderer extends JList implements TableCellRenderer {

    /**
     * One instance per column is reused for every cell: colours follow the table's selection state
     * and the list is refilled with the cell's strings, so a cell holding three entries renders
     * three lines; the value must be a non-null ArrayList of strings.
     */
    public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {

      ArrayList<String> al = (ArrayList<String>) value;
      if (isSelected) {
        setForeground(table.getSelectionForeground());
        setBackground(table.getSelectionBackground());
      }
      else {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }

      setListData(al.toArray());

      return this;
    }
  }

  //=========================================================================
  // This routine packs all the rows to fit the preferred height

  public void packRows(JTable table, int start, int end, int margin) {
    // Every row of the table is measured, and a row is resized only when its preferred height
    // differs from its current one.
    for (int r = 0; r < table.getRowCount(); r++) {
      int h = getPreferredRowHeight(table, r, margin);
      // adjust the row height here

      // todo: only do this if the height is bigger by some amount
      // to prevent screen movments for little (caused by decimal imprescision)
      if (table.getRowHeight(r) != h) {
        table.setRowHeight(r, h);
      }
    }
  }

  public int getPreferredRowHeight(JTable table, int rowIndex, int margin) {
    // Get the current default height for all rows
    int height = table.getRowHeight();

    // Determine highest cell in the row

    for (int c = 0; c < table.getColumnCount(); c++) {
      TableCellRenderer renderer = table.getCellRenderer(rowIndex, c);
      Component comp = table.prepareRenderer(renderer, rowIndex, c);
      // For a default height of 16 and a list cell whose three lines need 48 pixels, a margin of 1
      // gives 48 + 2 = 50, so the row becomes 50 pixels tall.
      int h = comp.getPreferredSize().height + 2 * margin;
      height = Math.max(height, h);
    }

    return height;
  }

  public ProxyGroupTableModel getGroupsModel() {
    // Null until a vCenter has been selected and its groups panel built.
    return null != pnlProtectedGroups ? pnlProtectedGroups.modelGroups : null;
  }

  public void doAutoDatastoreMapping() {
    // Writes the checkbox into the proxy descriptor so doOK saves it; with no descriptor only the
    // enabled state changes.
    if (cd != null) {
      ((ProxyClientDescriptor)cd).setAutoDatastoreMapping(cxAutoDs.isSelected());
    }
    // Also called after each vCenter switch, so the new table and buttons take on the checkbox
    // state.
    setEnabled(!cxAutoDs.isSelected());
  }



  /**
   * Save panel data into Mc db.
   * @param cd
   * @return status of the last proxy update, or null
   */
  public AppStatus doOK(ClientDescriptor cd) {

    // Records the current vCenter's ticks first so they are included in the loop below.
    saveState();

    AppStatus status = null;

    try {
      // An unregistered proxy is tied to exactly the vCenter on screen, or to none if no vCenter
      // was selected.
      if (!cd.registered) {
        Vector<String> vcCids = new Vector<String>();
        if (curVcenter != null) {
          vcCids.add(curVcenter.getCid());
        }
        ((ProxyClientDescriptor) cd).setVcCids(vcCids);
      }
      // No recorded state means no vCenter tables were built, so only the descriptor itself is
      // saved and status stays null.
      if (states.isEmpty() == true) {
        Proxy.getClientInstance().update(cd, Globals.getLoginPrincipal());
      }
      else {
        // One update per vCenter visited, each with that vCenter's ticked datastores and groups;
        // status keeps only the last call's result, and the vCenter cid is passed only when
        // editing a registered proxy.
        for (State state : states) {
          if (state.datacenter == null)
            throw new Exception("Registered proxy should have at least one vCenter associated with.");

          status = Proxy.getUserManagerInstance().updateProxyClient((ProxyClientDescriptor) cd,
              state.datastores,
              state.groups,
              editRegisteredProxy ? state.datacenter.getCid() : null,
              Proxy.getPrincipal());


        }
      }
    }
    catch (Exception e) {
      // On any failure the remaining updates are skipped, the message is shown in an error dialog,
      // and the status of the last completed update, or null, is returned.
      MCException.logException(e);
      JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    return status;
  }

//-------------------------------------------------------------------------------------

  public class VcenterComparator implements Comparator<VmwareVirtualCenterDescriptor> {
    public int compare(VmwareVirtualCenterDescriptor vcenter1, VmwareVirtualCenterDescriptor vcenter2) {
      // Plain String ordering of host names, so it is case-sensitive: "Beta" sorts before "alpha".
      return vcenter1.getHost().compareTo(vcenter2.getHost());
    }
  }

  private void doVcenterSelected() {
    // Runs while curVcenter still points at the previous vCenter, so its ticks are saved under the
    // right key; during construction the models are still null and nothing is saved.
    saveState();

    try {
      VmwareVirtualCenterDescriptor selected = (VmwareVirtualCenterDescriptor) cmbVcenters.getSelectedItem();
      String vcName = selected.getHost();
      String vcCid = selected.getCid();
      // Fetched before curVcenter changes, so a failing fetch leaves the previous vCenter current.
      ArrayList<VmwareDataStoreDescriptor> lstAllDesc = Proxy.getVmwareInstance().getAllDatastores(vcCid, false);
      curVcenter = selected;

      String proxyId = null;

      if (null != cd) {
        proxyId = ((ProxyClientDescriptor) cd).getID();
      }

      pnlProtectedGroups = new ProxyGroupProtectedPanel(vcCid, proxyId);

      // Update datastore(s)
      pnlProtectedDatastores = new JPanel(new BorderLayout());
      // The top panel is added first so it is component 0, as setEnabled expects.
      pnlProtectedDatastores.add(buildTableTopPanel(vcName), BorderLayout.NORTH);

      tableDatastore = createDatastoreTable(lstAllDesc);

      // check whether the datastore is protected/unprotected
      ArrayList<String> lstNames = null;
      if (null != cd) {
        // Datastores already mapped to this proxy on this vCenter are ticked; each returned name
        // ticks at most the first descriptor with the same URL and vCenter cid.
        lstNames = Proxy.getVmwareInstance().getDataStoreNameListByProxyID(vcCid, cd.getID());
        // mark the datastore as protected
        if (null != lstNames) {
          for (String name : lstNames) {
            for (VmwareDataStoreDescriptor desc : lstAllDesc) {
              if (name.equals(desc.getUrl()) && vcCid.equals(desc.getVcCid())) {
                desc.setChecked(true);
                break;
              }
            }
          }
        }
      }

      MCScrollPane scrl = new MCScrollPane(tableDatastore);
      scrl.setBorder(BorderFactory.createEmptyBorder());
      scrl.setPreferredSize(new Dimension(450, 150));
      pnlProtectedDatastores.add(scrl, BorderLayout.CENTER);

      // Both tabs are replaced, so the previous vCenter's tables are dropped and their ticks
      // survive only in states.
      tabbedPane.removeAll();
      tabbedPane.addTab("Datastores", pnlProtectedDatastores);
      tabbedPane.addTab("Groups", pnlProtectedGroups);

      // Reapplies the auto-mapping checkbox to the new table and buttons.
      doAutoDatastoreMapping();
    }
    catch (Exception e) {
      MCException.logException(e);
    }
    finally {
      // Any saved ticks for this vCenter override the server-derived ones, so returning to a
      // vCenter shows the user's earlier edits.
      restoreState();
    }
  }


  /**
   * Besides the panel itself, this enables or disables the datastore table and the Select All and
   * Clear All buttons, found as components 1 and 2 of the Datastores tab's top panel.
   */
  public void setEnabled(boolean flag) {
    super.setEnabled(flag);
    tableDatastore.setEnabled(flag);
    JPanel pnl = (JPanel) pnlProtectedDatastores.getComponent(0);
    pnl.getComponent(1).setEnabled(flag);
    pnl.getComponent(2).setEnabled(flag);
  }

  public String getVcCid() {
    // Null before any vCenter is chosen.
    return null != curVcenter ? curVcenter.getCid() : null;
  }

  void saveState() {
    // Nothing is recorded until a vCenter is current and both of its tables exist.
    if (curVcenter == null || modelDatastore == null || getGroupsModel() == null) return;
    State state = new State(curVcenter, modelDatastore.getChecked(), getGroupsModel().getChecked());
    // States are equal when their vCenter cids match, so this finds the record for curVcenter and
    // replaces it, keeping one State per vCenter.
    int index = states.indexOf(state);
    if (index < 0)
      states.add(state);
    else
      states.set(index, state);
  }

  void restoreState() {
    // A probe State used only for the lookup by vCenter cid; its lists are discarded.
    State state = new State(curVcenter, modelDatastore.getChecked(), getGroupsModel().getChecked());
    int index = states.indexOf(state);
    if (index > -1) {
      state = states.get(index);
      // Datastores are matched by URL through State.contains and groups through the list's own
      // contains; each row fires an update so the table repaints it.
      for (int i = 0; i < modelDatastore.getRowCount(); i++) {
        VmwareDataStoreDescriptor dsd = modelDatastore.getAll().get(i);
        dsd.setChecked(state.contains(dsd));
        modelDatastore.fireTableRowsUpdated(i, i);
      }
      for (int i = 0; i < getGroupsModel().getRowCount(); i++) {
        GroupDescriptor gd = (GroupDescriptor) getGroupsModel().getDataVector().get(i);
        gd.setChecked(state.groups.contains(gd));
        getGroupsModel().fireTableRowsUpdated(i, i);
      }
    }
  }

  /**
   * A snapshot of the ticked datastores and groups for one vCenter, identified solely by that
   * vCenter's cid.
   */
  class State {
    VmwareVirtualCenterDescriptor datacenter;
    ArrayList<VmwareDataStoreDescriptor> datastores = new ArrayList<VmwareDataStoreDescriptor>();
    ArrayList<GroupDescriptor> groups = new ArrayList<GroupDescriptor>();

    public State(VmwareVirtualCenterDescriptor datacenter, ArrayList<VmwareDataStoreDescriptor> datastores, ArrayList<GroupDescriptor> groups) {
      this.datacenter = datacenter;
      this.datastores = datastores;
      this.groups = groups;
    }

    public boolean equals(Object obj) {
      if (!(obj instanceof State)) return false;
      // Compares only the cids; the datastore and group lists play no part.
      return datacenter.getCid().equals(((State) obj).datacenter.getCid());
    }

    boolean contains(VmwareDataStoreDescriptor dsd) {
      for (VmwareDataStoreDescriptor d : datastores) {
        // Matches by URL alone, so descriptor objects fetched anew after a switch still match.
        if (dsd.getUrl().equals(d.getUrl())) {
          return true;
        }
      }
      return false;
    }
  }
}
