/*
 * Shows one snapshot-set descriptor as a header with its name and type, plus four lists (source
 * targets, exclusions, inclusions and flags) arranged in nested split panes. The constructor
 * creates the renderers first. It then lays out the GUI and loads the descriptor through
 * replaceData, which sorts the descriptor's vectors in place and hands them to the lists. A sort
 * combo re-runs the same sort on the constructor's descriptor and reloads the lists. The
 * command-list renderer is given the data list again each time the targets are replaced. cleanup
 * tears the panel down and must be the last call made on it.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.SnapExclude;
import com.fendalio.mc.grp.SnapInclude;
import com.fendalio.mc.grp.SnapItem;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.CommandBean;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginCatalogUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

@SuppressWarnings("synthetic-access")
public class DatasetViewPanel extends JPanel implements GroupGlobals {

    //
    //
    // ---------- FIELDS ----------
    //
    //

    MCSplitPane outerSplitPane = new MCSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    /**
     * splitPane1 pairs the data and exclusion lists and splitPane2 pairs the inclusion and command
     * lists; both sit inside outerSplitPane.
     */
    MCSplitPane splitPane1 = new MCSplitPane();
    MCSplitPane splitPane2 = new MCSplitPane();
    
    /**
     * doSortLists compares the selected text with the exact string "Plug-in" and sorts by name for
     * any other value, so renaming that entry here alone switches every sort to name order. The
     * vector is public, static and shared, so anything added to it appears in the combo of each
     * panel built afterwards.
     */
    public static Vector<String> vSortOptions = new Vector<String>() { { add("Plug-in"); add("Name"); } };

    private MCComboBox cmbSort = new MCComboBox();
    private JLabel lblSort = new JLabel("Sort by:");
    
    /**
     * Runs doSortLists when the user picks a sort option. It is attached only after the combo is
     * filled, so adding the items never triggers a sort.
     */
    private ActionListener cmbSortActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            doSortLists();
        }
    };
    
    /**
     * Created in myInit. commandListRenderer must exist before replaceData or clear runs, because
     * both pass the data list to it.
     */
    private SnapsetRenderer commandListRenderer = null;
    private SnapsetRenderer dataListRenderer = null;
    private SnapsetRenderer inclusionListRenderer = null;
    private SnapsetRenderer exclusionListRenderer = null;
        
    JLabel lblName = new JLabel("Name:");
    JLabel lblNameData = new JLabel();
    JLabel lblType = new JLabel("Type:");
    JLabel lblTypeData = new JLabel();
    
    String dataSetName = "";

    JList dataList = new JList(new DefaultListModel());
    JList exclusionList = new JList(new DefaultListModel());
    JList inclusionList = new JList(new DefaultListModel());
    JList commandList = new JList(new DefaultListModel());
    
    JCheckBox cxGroupOverride = new JCheckBox("Override Group Dataset");
    /**
     * init builds the split panes only for these two values; any other value leaves them empty.
     */
    int orientation; // either JSplitPane.HORIZONTAL_SPLIT or JSplitPane.VERTICAL_SPLIT
    
    /**
     * Assigned only by the constructor. replaceData works on its own parameter and never updates
     * this field, so the combo's re-sort always uses this descriptor.
     */
    private SnapsetDescriptor sd;  // the snapset being displayed
    
    //
    //
    // ---------- CONSTRUCTORS ----------
    //
    //

    public DatasetViewPanel(int orientation, SnapsetDescriptor sd) {
        this.orientation = orientation;
        this.sd = sd;
        // myInit must run before init: init calls replaceData, which reaches commandListRenderer
        // through setTargets, and that renderer is null until myInit creates it.
        myInit();
        init();
    }
    
    //
    //
    // ---------- PRIVATE METHODS ----------
    //
    //

    private void myInit() {        
        
        // Create and set the renderers:
        dataListRenderer = new SnapsetRenderer(1);
        dataList.setCellRenderer(dataListRenderer);
        
        exclusionListRenderer = new SnapsetRenderer(2);
        exclusionList.setCellRenderer(exclusionListRenderer);
        
        inclusionListRenderer = new SnapsetRenderer(3);
        inclusionList.setCellRenderer(inclusionListRenderer);
        
        commandListRenderer = new SnapsetRenderer(4);
        commandList.setCellRenderer(commandListRenderer);
                
        // All four lists allow only one selected row at a time.
        dataList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        exclusionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        inclusionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        commandList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     *  init - constructs GUI
     */
    private void init() {

        // With a null descriptor the name label stays empty and replaceData below does nothing, so
        // all four lists start empty.
        if (null != sd)
            dataSetName = sd.getFqName();
        else
            dataSetName = "";

        setLayout(new GridBagLayout());

        MCUtils.setPlainFont(lblNameData);
        lblNameData.setText(dataSetName);
        
        JPanel pnlSort = new JPanel(new FlowLayout(java.awt.FlowLayout.LEFT));
        // The combo is filled before replaceData runs so that doSortLists can read a selection;
        // when nothing is selected it skips sorting.
        for (String item : vSortOptions)
            cmbSort.addItem(item);
        
        pnlSort.add(lblSort);
        pnlSort.add(cmbSort);
        
        cmbSort.addActionListener(cmbSortActionListener);
        MCUtils.setPlainFont(cmbSort);

        // The override box starts disabled; setOverrideGroup changes only its checked state.
        cxGroupOverride.setEnabled(false);

        // Load up the various lists from the SnapsetDescriptor:
        replaceData(sd);

        dataList.setBorder(MCResource.getTitledBorder("Source Data"));
        inclusionList.setBorder(MCResource.getTitledBorder("Inclusions"));
        exclusionList.setBorder(MCResource.getTitledBorder("Exclusions"));
        commandList.setBorder(MCResource.getTitledBorder("Options"));

        splitPane1.setBorder(null);
        splitPane2.setBorder(null);

        // Horizontal layout: two side-by-side pairs, each split at 150 px, with the outer divider
        // at 300 px of a 560 x 320 preferred size.
        if (orientation == JSplitPane.HORIZONTAL_SPLIT) {

            splitPane1.setLeftComponent(new MCScrollPane(dataList));
            splitPane1.setRightComponent(new MCScrollPane(exclusionList));
            splitPane1.setDividerLocation(150);
            splitPane1.setDividerSize(4);

            splitPane2.setLeftComponent(new MCScrollPane(inclusionList));
            splitPane2.setRightComponent(new MCScrollPane(commandList));
            splitPane2.setDividerLocation(150);
            splitPane2.setDividerSize(4);

            outerSplitPane.setPreferredSize(new Dimension(560, 320));
            outerSplitPane.setDividerLocation(300);
            outerSplitPane.setLeftComponent(splitPane1);
            outerSplitPane.setRightComponent(splitPane2);
            outerSplitPane.setDividerSize(4);
        }
        else if (orientation == JSplitPane.VERTICAL_SPLIT) {

            // Vertical layout: the same four lists stacked. The inner dividers sit at 80 px and
            // the outer one at 165 px.
            splitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
            splitPane1.setTopComponent(new MCScrollPane(dataList));
            splitPane1.setBottomComponent(new MCScrollPane(exclusionList));
            splitPane1.setDividerLocation(80);
            splitPane1.setDividerSize(4);

            splitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
            splitPane2.setTopComponent(new MCScrollPane(inclusionList));
            splitPane2.setBottomComponent(new MCScrollPane(commandList));
            splitPane2.setDividerLocation(80);
            splitPane2.setDividerSize(4);

            outerSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            outerSplitPane.setDividerLocation(165);
            outerSplitPane.setTopComponent(splitPane1);
            outerSplitPane.setBottomComponent(splitPane2);
            outerSplitPane.setDividerSize(4);
        }

        // Header grid: captions in column 0 and values in column 1, with the name on row 0 and the
        // type on row 1.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        panel.add(lblNameData, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        panel.add(lblType, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 5, 5), 0, 0));
        panel.add(lblTypeData, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 5, 0), 0, 0));
        
        JPanel panel2 = new JPanel(new GridBagLayout());
        // sort panel; anchored to the lower right of the header panel
        panel2.add(lblSort, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panel2.add(cmbSort, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));    
        
        // The sort panel takes the next free column of row 0, spans both rows and has weightx 1,
        // so it absorbs spare width and sits in the bottom-right corner.
        panel.add(panel2, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 2, 1, 1, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        
        // The header gets weighty 0 and the split panes below get weighty 1, so all extra height
        // goes to the lists.
        add(panel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(outerSplitPane, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
    }

    public void setBorderName(String name) {
        // For example, "Group" produces the title "Group Dataset Summary".
        setBorder(MCResource.getTitledBorder(name + " Dataset Summary"));
    }

    /**
     * Does nothing for a null descriptor, so the previous contents stay. Sorting comes first
     * because it reorders the descriptor's own vectors, which are then displayed. Null includes,
     * excludes or flags are shown as empty lists. The parameter shadows the sd field, which keeps
     * the constructor's descriptor.
     */
    public void replaceData(SnapsetDescriptor sd) {
        
        if (null != sd) {
            
            // Collections.sort reorders the descriptor's vectors themselves, so the caller's
            // descriptor is reordered too.
            doSortLists(sd);
            
            setTargets(sd.targets);

            if (sd.includes == null)
                inclusionList.setListData(new Vector());
            else
                inclusionList.setListData(sd.includes);

            if (sd.excludes == null)
                exclusionList.setListData(new Vector());
            else
                exclusionList.setListData(sd.excludes);

            if (sd.flags == null)
                commandList.setListData(new Vector());
            else
                commandList.setListData(sd.flags);

            lblNameData.setText(sd.getFqName());
            // Expects getType() to return a non-null value.
            lblTypeData.setText(sd.getType().getTitle());
        }
    }

    public void setOverrideGroup(boolean override) {
        cxGroupOverride.setSelected(override);
    }

    /**
     * Expects a non-null vector. An empty one is shown as a single SnapTarget(0, null) row, so
     * Source Data has one entry rather than none. After the data list changes, the command
     * renderer is handed dataList again.
     */
    private void setTargets(Vector targets) {

        if (targets.size() == 0) {
            Vector<SnapTarget> v = new Vector();
            SnapTarget st = new SnapTarget(0, null);
            v.add(st);
            dataList.setListData(v);
        }
        else
            dataList.setListData(targets);
        
        commandListRenderer.setInclusionListForCommands(dataList);
    }

    /**
     * Unlike cleanup, this keeps the renderers, listener and list fields, so the panel can be
     * refilled later with replaceData. One empty vector is shared by all four lists.
     */
    public void clear() {
        // Reset data set panel
        Vector v = new Vector();
        dataList.setListData(v);
        commandListRenderer.setInclusionListForCommands(dataList);
        inclusionList.setListData(v);
        exclusionList.setListData(v);
        commandList.setListData(v);
    }
    
    //  
    //  The following methods are for sorting the lists:
    //  
    
    // Target comparators:
    private static class SnapTargetComparatorByName implements Comparator {
        public int compare(Object o1, Object o2) {
            SnapTarget ni1 = (SnapTarget) o1;
            SnapTarget ni2 = (SnapTarget) o2;
            // The name-order key is the value followed by the plug-in description. For example,
            // value "b" with description "X" gives "bX", so entries with equal values are then
            // ordered by description.
            String key1 = ni1.value + PluginCatalogUtils.getDescription(ni1.getPluginNumber());
            String key2 = ni2.value + PluginCatalogUtils.getDescription(ni2.getPluginNumber());
            return key1.compareTo(key2);
        }
    }
    private static class SnapTargetComparatorByPlugin implements Comparator {
        public int compare(Object o1, Object o2) {
            SnapTarget ni1 = (SnapTarget) o1;
            SnapTarget ni2 = (SnapTarget) o2;
            // The plug-in-order key is the description followed by the value, so entries group by
            // plug-in. String.compareTo is case-sensitive, so uppercase sorts before lowercase.
            String key1 = PluginCatalogUtils.getDescription(ni1.getPluginNumber()) + ni1.value;
            String key2 = PluginCatalogUtils.getDescription(ni2.getPluginNumber()) + ni2.value;
            return key1.compareTo(key2);
        }
    }
  
    // Exclusion comparators:
    private static class SnapExcludeComparatorByName implements Comparator {
        public int compare(Object o1, Object o2) {
            SnapExclude ni1 = (SnapExclude) o1;
            SnapExclude ni2 = (SnapExclude) o2;
            // Same key as the target name comparator, applied to exclusions.
            String key1 = ni1.value + PluginCatalogUtils.getDescription(ni1.getPluginNumber());
            String key2 = ni2.value + PluginCatalogUtils.getDescription(ni2.getPluginNumber());
            return key1.compareTo(key2);
        }
    }
    private static class SnapExcludeComparatorByPlugin implements Comparator {
        public int compare(Object o1, Object o2) {
            SnapExclude ni1 = (SnapExclude) o1;
            SnapExclude ni2 = (SnapExclude) o2;
            // Same key as the target plug-in comparator, applied to exclusions.
            String key1 = PluginCatalogUtils.getDescription(ni1.getPluginNumber()) + ni1.value;
            String key2 = PluginCatalogUtils.getDescription(ni2.getPluginNumber()) + ni2.value;
            return key1.compareTo(key2);
        }
    }
  
    // Inclusion comparators:
    private static class SnapIncludeComparatorByName implements Comparator {
        public int compare(Object o1, Object o2) {
            SnapInclude ni1 = (SnapInclude) o1;
            SnapInclude ni2 = (SnapInclude) o2;
            // Same key as the target name comparator, applied to inclusions.
            String key1 = ni1.value + PluginCatalogUtils.getDescription(ni1.getPluginNumber());
            String key2 = ni2.value + PluginCatalogUtils.getDescription(ni2.getPluginNumber());
            return key1.compareTo(key2);
        }
    }
    private static class SnapIncludeComparatorByPlugin implements Comparator {
        public int compare(Object o1, Object o2) {
            SnapInclude ni1 = (SnapInclude) o1;
            SnapInclude ni2 = (SnapInclude) o2;
            // Same key as the target plug-in comparator, applied to inclusions.
            String key1 = PluginCatalogUtils.getDescription(ni1.getPluginNumber()) + ni1.value;
            String key2 = PluginCatalogUtils.getDescription(ni2.getPluginNumber()) + ni2.value;
            return key1.compareTo(key2);
        }
    }

    /**
     * The flag comparators come from CommandBean; the first is used when "Plug-in" is selected and
     * the second otherwise.
     */
    private CommandBean.SnapFlagComparator flagsComparatorByPlugin = new CommandBean.SnapFlagComparator();
    private CommandBean.SnapFlagComparatorByName flagsComparatorByName = new CommandBean.SnapFlagComparatorByName();

    /**
     * The comparators hold no state and are created once per panel, then reused on every sort.
     */
    private SnapIncludeComparatorByPlugin includesComparatorByPlugin = new SnapIncludeComparatorByPlugin();
    private SnapIncludeComparatorByName includesComparatorByName = new SnapIncludeComparatorByName();

    private SnapExcludeComparatorByPlugin excludesComparatorByPlugin = new SnapExcludeComparatorByPlugin();
    private SnapExcludeComparatorByName excludesComparatorByName = new SnapExcludeComparatorByName();

    private SnapTargetComparatorByPlugin targetsComparatorByPlugin = new SnapTargetComparatorByPlugin();
    private SnapTargetComparatorByName targetsComparatorByName = new SnapTargetComparatorByName();
    
    /**
     * Sorts each non-null vector of the descriptor by plug-in or by name, following the combo. A
     * null selection skips sorting entirely.
     */
    private void doSortLists(SnapsetDescriptor sd) {
        
        String sortBy = (String)cmbSort.getSelectedItem();
        
        if (null == sortBy) return;
        
        if (null != sd.includes) {
            if (sortBy.equals("Plug-in")) {
                Collections.sort(sd.includes, includesComparatorByPlugin);
            }
                
            else {
                Collections.sort(sd.includes, includesComparatorByName);
            }
        }
        
        
        if (null != sd.excludes) {
            if (sortBy.equals("Plug-in")) {
                Collections.sort(sd.excludes, excludesComparatorByPlugin);
            } else {
                Collections.sort(sd.excludes, excludesComparatorByName);
            }
        }
        
        if (null != sd.targets) {
            if (sortBy.equals("Plug-in")){
                Collections.sort(sd.targets, targetsComparatorByPlugin);
            } else {
                Collections.sort(sd.targets, targetsComparatorByName);
            }
        }
        
        if (null != sd.flags) {
            if (sortBy.equals("Plug-in")){
                Collections.sort(sd.flags, flagsComparatorByPlugin);
            } else {
                Collections.sort(sd.flags, flagsComparatorByName);
            }
        }
    }
    
    /**
     * Handles the combo: re-sorts the constructor's descriptor and reloads all four lists from it.
     * Unlike setTargets, an empty targets vector is shown as-is, without the placeholder row.
     */
    private void doSortLists() {
        
        if (null != sd) {
            
            doSortLists(sd);
            
            // replace the display lists:
            inclusionList.setListData(sd.includes == null ? new Vector() : sd.includes);
            exclusionList.setListData(sd.excludes == null ? new Vector() : sd.excludes);
            commandList.setListData(sd.flags == null ? new Vector() : sd.flags);
            dataList.setListData(sd.targets);
            
            // The data list's contents were just replaced, so it is handed to the command renderer
            // again, as setTargets does.
            commandListRenderer.setInclusionListForCommands(dataList);
        }
    }

    //
    // This method determines whether pluginNumber is found in
    // the list of targets that corresponds with the passed in
    // JList:
    //
    public static boolean pluginIsInTargetList(int pluginNumber, JList list) {
        
        // Scans the model from the start and returns on the first matching plug-in number; an
        // empty list gives false. Every element must be a SnapItem or the cast throws
        // ClassCastException.
        ListModel model = list.getModel();
        int cnt = model.getSize();
        
        for (int i = 0; i < cnt; i++) {
            SnapItem item = (SnapItem)model.getElementAt(i);
            int pid = item.getPluginNumber();
            if (pluginNumber == pid)
                return true;
        }
         
        return false;
    }
    
                                                   
    /**
     * Must be the last call: the four list fields become null, so a later replaceData, clear or
     * sort throws NullPointerException. The listener is removed first, so no sort can fire during
     * teardown.
     */
    public void cleanup() {
        
        // Release the listener, renderers and list data:
        
        cmbSort.removeActionListener(cmbSortActionListener);
        cmbSortActionListener = null;
        cmbSort.cleanup();
        
        // Plain renderers replace the custom ones, so the lists no longer refer to them.
        dataList.setCellRenderer(new DefaultListCellRenderer());
        exclusionList.setCellRenderer(new DefaultListCellRenderer());
        inclusionList.setCellRenderer(new DefaultListCellRenderer());
        commandList.setCellRenderer(new DefaultListCellRenderer());
    
        dataListRenderer = null;
        exclusionListRenderer = null;
        inclusionListRenderer = null;
        commandListRenderer = null;
        
        Vector v = new Vector();
        
        dataList.setListData(v);
        inclusionList.setListData(v);
        exclusionList.setListData(v);
        commandList.setListData(v);
            
        dataList = null;
        exclusionList = null;
        inclusionList = null;
        commandList = null;
    }
}
