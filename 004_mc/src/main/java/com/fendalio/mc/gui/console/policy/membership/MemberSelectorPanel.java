/*
 * Swing panel for editing one group's membership. A domain tree picks which domains are checked
 * and which domains' clients are listed, an available tree table lets clients be ticked, and a
 * table on the right holds the resulting member list. setGroup fills that list from the existing
 * members. After that, every tick, untick, search, select-all, remove or move keeps three things
 * in step: the tree nodes' selected flags, each MemberDescriptor's selected flag, and
 * finalModel.data. A background worker fetches the clients, and its results are used only if it is
 * the newest one. getFinalMembership and getDSOverrideMemberList convert the edited list back into
 * GroupMemberDescriptor objects.
 */
package com.fendalio.mc.gui.console.policy.membership;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupMemberType;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.grp.SnapsetType;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.BaseTable;
import com.fendalio.mc.gui.console.JTreeTable.MyTreeTableRenderDataProvider;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.ProgressTask;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;
import com.fendalio.mc.gui.console.policy.EditDatasetPanel;
import com.fendalio.mc.gui.console.policy.GroupMembersMoveDialog;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** This is a custom component for managing
 * members and the corresponding group move.
 *
 */
public class MemberSelectorPanel extends JPanel
{
   /**
    * Used by doMove to log each member move it attempts.
    */
   final static Logger LOGGER = Logger.getLogger(MemberSelectorPanel.class.getName());

    /** The table that contains the final member list. */
    FinalMemberModel finalModel;
    /**
     * View of finalModel; once a row sorter is installed, its view row numbers can differ from
     * indices into finalModel.data.
     */
    MCTable finalTable;
    AvailableTreeTablePane availableTTPane;

    /** Set to true if membership has changed. */
    boolean membershipChanged;

    /** Holds the initial list of members. */
    List<MemberDescriptor> initialList;

    boolean memberDSOverride;

    /** Dataset to be overriden for existing members */
    List<MemberDescriptor> dsOverrideMemberList = new ArrayList<MemberDescriptor>();

    /** Existing Dataset */
    HashMap<String, String> existingDataset = new HashMap<String, String>();

    /**
     * Root node shared by the domain tree and the available tree table; setGroup replaces it when
     * the group's domain differs from the root's.
     */
    BCRAvmgrTreeNode root;
    DomainTree domainTree;
    DomainTreeManager domainTreeManager;
    /**
     * Each LoadAvailableWorker takes the current value and increments it when constructed, so
     * done() can tell whether a newer load has started since.
     */
    volatile int loadVersion;
    
    // Suppress descendants of selected domains
    boolean suppressDescentants = false;
    
    // Display only vm clients
    private boolean vmOnly = false;
    /**
     * Stays true until setGroup checks the real group type; while true, canMove and canRemove
     * apply backup-group rules.
     */
    boolean backupGroup = true;
    // should the Move button be enabled
    boolean moveEnabled = false;
    /**
     * View column that gets the member icon: 1 when the Order column is shown, 0 otherwise, as set
     * by setDomainSelectionEnabled.
     */
    int finalNameColumnIndex;

    // the group being edited
    GroupDescriptor group;

    // list of hidden client nodes in domain
    String[] hiddenClients = {
        MCDirectory.AVI_BACKUPS.toString(),
        MCDirectory.EM_BACKUPS.toString(),
        MCDirectory.EBR_BACKUPS.toString(),
        MCDirectory.MC_BACKUPS.toString(),
        MCDirectory.AVI_CLIENT_PACKAGES.toString(),
        MCDirectory.NETWORKER.toString()
    };
  
    /** Creates new form MemberSelectorPanel */
    public MemberSelectorPanel()
    {
        // The generated layout must exist first, because the init methods below configure its
        // buttons and scroll panes.
        initComponents();

        // In a GUI builder's design mode only the layout is built, since the remaining setup calls
        // the server proxies.
        if (!Beans.isDesignTime())
        {
            initButtons();
            // Must run before initAvailableTreeTable, which builds its pane on the root node this
            // creates.
            initTree();
            initAvailableTreeTable();
            initFinalTable();
        }
    }

    private void initButtons()
    {
        // Every child of bPanel is cast to JButton, so only buttons may be placed in that panel.
        for (Component comp : bPanel.getComponents())
        {
            ((JButton)comp).setMargin(new Insets(2, 5, 2, 5));
        }

        upButton.setIcon(MCImages.ARROW_UP);
        downButton.setIcon(MCImages.ARROW_DOWN);
        removeButton.setIcon(MCImages.DELETE);

        // set the move button invisible by default until setMoveEnabled(true) is called
        moveButton.setVisible(false);

        // default the order buttons invisible - to be turned on via a call
        // to setOrderButtonsVisible when needed
        setOrderButtonsVisible(false);
    }


   private void initAvailableTreeTable()
   {
      availableTTPane = new AvailableTreeTablePane(root, this);
      jScrollPane2.setViewportView(availableTTPane);
      // Pressing Enter in the search field reloads the available list, just like the Search
      // button; the worker reads the field's text when it is constructed.
      searchTF.addKeyListener(new KeyListener(){
         public void keyTyped(KeyEvent e){}
         public void keyPressed(KeyEvent e){}
         public void keyReleased(KeyEvent e){
            if(e.getKeyCode() == KeyEvent.VK_ENTER)
            {
               new LoadAvailableWorker().execute();
            }
         }
      });

   }

    private void initFinalTable()
    {
        finalModel = new FinalMemberModel();
        // FinalTable adds a tooltip over the dataset override column.
        finalTable = new FinalTable();
        finalTable.getTableHeader().setReorderingAllowed(false);
        
        // The Order column shows list positions, so sorting starts off;
        // setDomainSelectionEnabled(false) switches it on for the layouts without Order.
        finalTable.setAutoCreateRowSorter(false);
        finalTable.setRowSorter(null);
        finalTable.setModel(finalModel);

        // Every column except Order reports String.class, so this renderer draws all of them; it
        // adds an icon only in the name column.
        finalTable.setDefaultRenderer(String.class, new FinalNameRenderer());

        finalTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Any selection change refreshes the button states and the member count label.
                tableChanged(finalTable);
            }
        });

        JScrollPane sp = new JScrollPane(finalTable);
        // A tiny preferred size lets the scroll pane take whatever space the BorderLayout centre
        // gives it instead of widening the panel.
        sp.setPreferredSize(new Dimension(1,1));
        ccPanel.add(sp, BorderLayout.CENTER);
    }


   private void initTree(){

        // The root starts with no app node; populateRootCid below then resolves its CID from the
        // login principal's domain, because group is still null at this point.
        root = new BCRAvmgrTreeNode();
        root.setAppNode(null);
        domainTree = new MyDomainTree(root);
        populateRootCid();
        domainTree.setRetiredVisible(true);
        // Replicate nodes stay hidden until setGroup sees a replication group.
        domainTree.setReplicateVisible(false);
        domainTree.setDeletedVisible(false);
        domainTreeManager = new MyDomainTreeManager(domainTree);
        jScrollPane1.setViewportView(domainTree);

   }

    /**
     * Looks up the CID only when the root has none. If the lookup fails, the error is shown and
     * the CID stays null, so setGroup then never matches a member to the root.
     */
    private void populateRootCid() {
        String cid = root.getCID();
        if (cid == null) {
            try {
                    root.setCID(Proxy.getDpnInstance().lastChanceAvmgrPathToCid(group != null ? group.getDomain() : Globals.getLoginPrincipal().getDomain()));
            } catch (Exception ex) {
                MCExceptionHandler.handleException(ex);
            }
        }
    }

   /** Sets the group to be managed. */
   public void setGroup(GroupDescriptor group, boolean groupIsNew, List<GroupMemberDescriptor> members)
   {
      // Most methods read group (buildMD, domainChanged, the error dialogs), so setGroup must run
      // before the panel is used.
      this.group = group;

      initialList = new ArrayList<MemberDescriptor>();

      // backup groups restrict member moves and removals
      backupGroup = GroupTypeEnum.getBackupGroups().contains(group.getGroupType());

      if(group.isReplicationGroup())
      {
         domainTree.setReplicateVisible(true);
      }

      // set the root domain based on the group
      if(!group.getDomain().equals(root.getDomain())){
         // the root domain is not the same as the group domain
         root = new BCRAvmgrTreeNode(group.getDomain());
         populateRootCid();
      }
      if(initialList != null)
      {
         Map<String, ClientDescriptor> map = new HashMap<String, ClientDescriptor>();
         // For an existing group, the group's client descriptors are fetched once and indexed by
         // CID, so each member is matched without a server call per member; a failed fetch leaves
         // the map empty.
         if (!members.isEmpty())
         {
            if (!groupIsNew)
            {
               try
               {
                   Vector<ClientDescriptor> clients = Proxy.getClientInstance().getClientDescriptorsByGroup(group);
                   for (ClientDescriptor cd : clients)
                   {
                      map.put(cd.getCid(), cd);
                   }
               }
               catch(Exception ex)
               {
                  MCExceptionHandler.handleException(ex);
               }
            }
            for (GroupMemberDescriptor gmd : members )
            {
               // The root domain's own member gets an empty display name; getValueAt then shows
               // its domain in the name column instead.
               MemberDescriptor md = new MemberDescriptor(group.getDomain(),
                                                          group.getName(),
                                                          group.getID(),
                                                          gmd.getClientDomain(),
                                                          gmd.getCID().equals(root.getCID()) ? "" : gmd.getClientDisplayName(),
                                                          gmd.getCID(),
                                                          gmd.getMemberType(),
                                                          gmd.getPriority(),
                                                          gmd.isOverridePriority(),
                                                          gmd.getDatasetId(),
                                                          true,
                                                          true);
               //set dataset
               md.setDatasetName(gmd.getFullyQualifiedDatasetName());

               // see if it's the root domain
               if (root.getCID() != null && root.getCID().equals(md.getMID())){
                  // fixing root element
                  md.treeNode = root;
                  // The root member is marked on the node and also added to the checkbox selection
                  // model, so the tree draws it as checked.
                  md.treeNode.setSelected(true);
                  domainTreeManager.addSelectionPath(new TreePath(root.getPath()));
               }
               // Domain members carry no client descriptor. A client without one takes the fetched
               // descriptor, which is null if the server did not return that CID.
               if (!md.getMemberType().equals(GroupMemberType.DOMAIN) && md.getClientDescriptor()==null)
               {
                  md.setClientDescriptor(map.get(md.getCID()));
               }

               /* add to initial list */
               initialList.add(md);

            }
         }
      }
      // The table now holds the same descriptor objects as initialList, so later flag changes on a
      // row are seen through both lists.
      finalModel.data.clear();
      finalModel.data.addAll(initialList);
      finalModel.fireTableDataChanged();

      // Rebuilds the domain tree from whichever root was chosen above.
      domainTree.buildTree(root);
   }

   /**
    * Wraps each available node in a MemberDescriptor and returns the nodes in the same order. When
    * a node's member is already in the final table (matched by MID), the table's own descriptor is
    * reused and pointed at this fresh node. That way ticking the node and editing the table act on
    * one object.
    */
   public List<BCRAvmgrTreeNode> prepareMemberNodes(List<BCRAvmgrTreeNode> data, List<MemberDescriptor> list){

      List<BCRAvmgrTreeNode> childNodes = new Vector<BCRAvmgrTreeNode>();
      for(BCRAvmgrTreeNode node : data)
      {
         MemberDescriptor gmd = buildMD(node);
         int index = findInFinalTable(gmd);
         if(index > -1){
            // node exists in the final table
            BCRAvmgrTreeNode myNode = gmd.treeNode; // save the node
            gmd = finalModel.data.get(index);
            gmd.treeNode = myNode; // set the node back
            gmd.treeNode.setSelected(true);
         }
         node.setUserObject(gmd);
         list.add(gmd);
         childNodes.add(node);
      }
      return childNodes;
   }

    /**
     * Domain tree that, after adding children, checks every domain child already present in the
     * final member list.
     */
    class MyDomainTree extends DomainTree{

        public MyDomainTree(TreeNode node)
        {
            super(node);
        }

        public void addChildNodes(BCRAvmgrTreeNode parent, Collection<BCRAvmgrTreeNode> treeNodes)
        {
            super.addChildNodes(parent, treeNodes);
            for(BCRAvmgrTreeNode tn : treeNodes)
            {
                if(tn.isDomain())
                {
                    MemberDescriptor md = buildMD(tn);
                    // if this node exists in the final add, selection it in the tree
                    int index = findInFinalTable(md);
                    if(index > -1){
                       md.selected = true;
                       md.treeNode.setSelected(true);
                       finalModel.data.get(index).treeNode = md.treeNode;
                       domainTreeManager.addSelectionPath(new TreePath(tn.getPath()));
                    }
                }
            }
            // Called once per batch of children, after the loop, to bring the final table in line
            // with the checked nodes.
            domainChanged();
        }
    }

   /**
    * Background load of the client nodes for the selected domains. The constructor runs on the
    * event thread and snapshots the tree selection and search text. doInBackground collects and
    * filters nodes, and done() builds descriptors and fills the available table.
    */
   class LoadAvailableWorker extends SwingWorker{

      Vector<BCRAvmgrTreeNode> data;
      BCRAvmgrTreeNode[] domainsChecked;
      List<BCRAvmgrTreeNode> domainsSelected;
      String selectedDomain;
      String searchTxt;
      int version;

      public LoadAvailableWorker(){
         // Example: workers A and B are created in turn while loadVersion is 0, so A takes 0, B
         // takes 1 and loadVersion becomes 2. A's done() then sees 0 != 1 and discards its
         // results, and only B's are shown.
         version = loadVersion++;
         // While descendants are suppressed, the client pane is disabled during the load; done()
         // decides whether to re-enable it.
         if (suppressDescentants) enableClientsPanel(false);
         data = new Vector<BCRAvmgrTreeNode>();
         // Checked nodes, selected nodes and search text are read here on the event thread,
         // because doInBackground runs on another thread and Swing components should be touched
         // only from the event thread.
         domainsChecked = getCheckedNodes();
         domainsSelected = getSelectedNodes();
         searchTxt = searchTF.getText();
      }

      @Override
      protected Object doInBackground() throws Exception
      {
         // selectedDomain ends up as the last selected domain's name, which done() puts in the
         // select-all label.
         for(BCRAvmgrTreeNode node : domainsSelected)
         {
             loadNode(node);
             selectedDomain = node.getDisplayName();
         }

         // filter out based on search string
         if(searchTxt.length() > 0){
            // Walks backwards so that each removal shifts only entries already visited; for
            // example, removing index 3 of 5 leaves indices 0 to 2 still to check.
            for(int i = data.size() - 1; i >= 0; i--){
               // Case-insensitive substring match on each node's domain string; an empty search
               // text skips filtering entirely.
               if(!data.get(i).getDomain().toLowerCase().contains(searchTxt.toLowerCase()))
               {
                 data.remove(i);
               }
            }
         }
         return null;
      }

      void loadNode(BCRAvmgrTreeNode node){

         // With "Show sub-domain clients" checked, the clients of every descendant domain are
         // added after the node's own.
         if (allDescCB.isSelected())
         {
            data.addAll(getClients(node));
            List<TreeNode> nodes = domainTree.getAllChidren(node);
            for (TreeNode tn : nodes)
            {
               data.addAll(getClients((BCRAvmgrTreeNode) tn));
            }
         }
         else
         {
            data.addAll(getClients(node));
         }
      }

      List<BCRAvmgrTreeNode> getClients(BCRAvmgrTreeNode parent){
         List <BCRAvmgrTreeNode> retList = new ArrayList<BCRAvmgrTreeNode>();
         try
         {
            try
            {
               // Matching nodes are appended straight to the worker's data list inside this loop.
               Vector<AppDirComponent> appNodes = Proxy.getUserManagerInstance().getAllClients2(PolicyIdentifier.normalizeDomain(
                     parent.getDomain()), null, null);
               for (AppDirComponent iNode : appNodes)
               {
                  // In VM-only mode, HLE clients other than vApps and VM clients other than
                  // templates are kept; every other client is dropped.
                  if (isVmOnly())
                  {
                      if (iNode.getClientDescriptor() instanceof HleClientDescriptor){
                          HleClientDescriptor hle = (HleClientDescriptor) iNode.getClientDescriptor();
                          if (!hle.getHleType().equals(HleClientTypeEnum.HLE_VAPP)){
                              data.add(new BCRAvmgrTreeNode(iNode));
                          }
                      }
                     else if (iNode.getClientDescriptor().getIsVm() ){
                        VmClientDescriptor cd = (VmClientDescriptor) iNode.getClientDescriptor();
                        if(!cd.isVmTemplate()){
                           data.add(new BCRAvmgrTreeNode(iNode));
                        }
                     }
                  }
                  else
                  {
                     // Outside VM-only mode, any client whose name is in hiddenClients is left
                     // out.
                     if(!Arrays.asList(hiddenClients).contains(iNode.getName())){
                        data.add(new BCRAvmgrTreeNode(iNode));
                     }
                  }
               }
            }
            catch (ServiceException ex)
            {
               MCExceptionHandler.handleException(ex);
            }
            catch (RemoteException ex)
            {
               MCExceptionHandler.handleException(ex);
            }
         }
         catch (Throwable e) {}
         return retList;
      }

      @Override
      protected void done()
      {
         // only process if most recent call
         if(version != loadVersion -1) return;

         List<MemberDescriptor> list = new Vector<MemberDescriptor>();
         // Descriptors are built on the event thread, reusing any final-table entry for the same
         // member.
         List<BCRAvmgrTreeNode> childNodes = prepareMemberNodes(data, list);
         for(BCRAvmgrTreeNode node : domainsSelected)
         {
             try
             {
                // Each selected domain is given the same combined node list.
                availableTTPane.updateModel(node, childNodes);
             }
             catch (Exception ex)
             {
                MCExceptionHandler.handleException(ex);
             }
         }

         // Members under a checked domain are tagged here so they appear unselected in the
         // available table.
         if (suppressDescentants) tagDescendants(list, Arrays.asList(domainsChecked));

         boolean lastSelected = false;
         // The client pane is disabled while the last selected domain is itself checked, and
         // enabled otherwise.
         if(domainsSelected.size() > 0){
            lastSelected = domainsSelected.get(domainsSelected.size()-1).isSelected();
         }
         if (suppressDescentants) enableClientsPanel(!lastSelected);
         selectAll.setText("Select all clients in " + selectedDomain);
      }
   }

   /**
    * Builds a fresh, unselected descriptor for a tree node: DOMAIN for domain nodes, V_HLE for
    * clients whose type is HLE, CLIENT otherwise. Priority is 0 and no dataset is set. The
    * descriptor keeps the node and its client descriptor so later code can reach both.
    */
   private MemberDescriptor buildMD(BCRAvmgrTreeNode node){

      ClientDescriptor cd = node.getAppNode().getClientDescriptor();
      GroupMemberType type = GroupMemberType.CLIENT;
      if(node.isDomain()){
         type = GroupMemberType.DOMAIN;
      }
      else if (cd.getClientType().equals(ClientTypeEnum.HLE))
      {
         type = GroupMemberType.V_HLE;
      }
      
      MemberDescriptor gmd = new MemberDescriptor(group.getDomain(), group.getName(), group.getID(),
         node.getAppNode().getDirectory(), node.getDisplayName(), node.getCID(),
         type, 0, false, "", false, false);
      gmd.setClientDescriptor(cd);
      gmd.treeNode = node;
      return gmd;

   }

   /**
    * Switches the available list, search field and search button on or off together.
    */
   void enableClientsPanel(boolean enabled){

      jScrollPane2.setEnabled(enabled);
      searchButton.setEnabled(enabled);
      searchTF.setEnabled(enabled);
   }

   /**
    * Checked nodes come from the checkbox manager's selection model; null paths give an empty
    * array, never null.
    */
   BCRAvmgrTreeNode[] getCheckedNodes(){
      TreePath[] checkedPaths = domainTreeManager.getSelectionModel().getSelectionPaths();
      BCRAvmgrTreeNode[] nodes = new BCRAvmgrTreeNode[0];
      if (checkedPaths != null )
      {
         nodes = new BCRAvmgrTreeNode[checkedPaths.length];
         for(int i = 0; i < checkedPaths.length; i++){
            nodes[i] = (BCRAvmgrTreeNode)checkedPaths[i].getLastPathComponent();
         }
      }
      return nodes;
   }

   /**
    * Highlighted nodes come from the JTree's own selection, which is separate from the checkbox
    * state read by getCheckedNodes.
    */
   List<BCRAvmgrTreeNode> getSelectedNodes(){
      List<BCRAvmgrTreeNode> domainsSelected = new ArrayList<BCRAvmgrTreeNode>();
      TreePath[] paths = domainTree.getSelectionPaths();
      if (paths != null )
      {
         for(TreePath tp : paths)
         {
            BCRAvmgrTreeNode node = (BCRAvmgrTreeNode)tp.getLastPathComponent();
            domainsSelected.add(node);
         }
      }
      return domainsSelected;
   }

   /**
    * Only the final table drives the buttons: remove, up, down and move are enabled exactly when
    * at least one row is selected.
    */
   void tableChanged(JTable table){
      table.repaint();

      boolean hasSelection = table.getSelectedRowCount() > 0;

      if(table == finalTable)
      {
         removeButton.setEnabled(hasSelection);
         upButton.setEnabled(hasSelection);
         downButton.setEnabled(hasSelection);
         moveButton.setEnabled(hasSelection);
         setCountText(finalTable, memberLabel);
      }
   }

   /**
    * Example: 3 of 10 rows selected gives "3 of 10 Members", and with none selected just "10
    * Members". A hint is appended when the override dataset column is shown.
    */
   void setCountText(JTable table, JLabel label){

      int size = table.getRowCount();
      int selected = table.getSelectedRowCount();

      String text = "";
      if(selected > 0){
         text = selected + " of ";
      }
      text += size + " Members";
      if (Arrays.asList(finalModel.columns).contains(FinalTableColumns.DSID))
      {
         text += " (Click \"Override Dataset\" to select a dataset to override the group's dataset (Optional))";
      }
      label.setText( text);
   }

   /**
    * Returns the model's live list, so changes to it alter the table without firing a table event.
    */
   List<MemberDescriptor> getFinalMembers(){
      return finalModel.data;
   }

   List<MemberDescriptor> getSelectedFinalMembers(){

      // View rows are converted to model indices, which matters once a row sorter has reordered
      // the view.
      int[] rows = finalTable.getSelectedRows();
      List<MemberDescriptor> list = new ArrayList<MemberDescriptor>();
      for(int i = 0; i < rows.length; i++){
         list.add(finalModel.data.get(finalTable.convertRowIndexToModel(rows[i])));
      }
      return list;
   }

   /**
    * Each member's priority is rewritten to its 1-based position in the current list; for example,
    * the third row gets priority 3. Calling this therefore also changes the descriptors held by
    * the table.
    */
   public List<GroupMemberDescriptor> getFinalMembership()
   {
      List<GroupMemberDescriptor> retList = new ArrayList<GroupMemberDescriptor>();

      for (int i = 0; i < finalModel.data.size(); i++ )
      {
         MemberDescriptor md = finalModel.data.get(i);
         md.setPriority(i + 1);
         GroupMemberDescriptor gmd = new GroupMemberDescriptor(group.getDomain(), group.getName(),
            group.getID(), md.getClientDomain(), md.getClientName(), md.getCID(),
            md.getMemberType(), md.getPriority(), md.isOverridePriority(), md.getDatasetId());

         retList.add(gmd);
      }
      return retList;
   }

   /**
    * Converts only the members whose dataset override was changed in the table, keeping their
    * existing priorities.
    */
   public List<GroupMemberDescriptor> getDSOverrideMemberList()
   {
      List<GroupMemberDescriptor> retList = new ArrayList<GroupMemberDescriptor>();

      for (int i = 0; i < dsOverrideMemberList.size(); i++ )
      {
         MemberDescriptor md = dsOverrideMemberList.get(i);
         GroupMemberDescriptor gmd = new GroupMemberDescriptor(group.getDomain(), group.getName(),
            group.getID(), md.getClientDomain(), md.getClientName(), md.getCID(),
            md.getMemberType(), md.getPriority(), md.isOverridePriority(), md.getDatasetId());
         retList.add(gmd);
      }
      return retList;
   }

    /**
     * Checkbox manager that mirrors checkbox clicks into the final member list and reloads the
     * available clients whenever the highlighted selection changes.
     */
    class MyDomainTreeManager extends DomainTreeManager{
        public MyDomainTreeManager(JTree tree)
        {
            super(tree);
        }

        public void mouseClicked(MouseEvent me)
        {
            super.mouseClicked(me);

            // walk up to the root, updating each node on the path
            TreePath path = domainTree.getPathForLocation(me.getX(), me.getY());
            if(path != null){
               // Every ancestor of the clicked path, up to the root, is passed to nodeSelected,
               // then domainChanged reconciles the table once.
               for(; path != null; path = path.getParentPath()){
                  nodeSelected(path);
               }
               domainChanged();
            }
        }
        /**
         * Copies the checkbox state to the node. If that node's CID is already a member,
         * unchecking tries to remove it and re-checks the node if removal is refused. Checking
         * keeps it selected only when canMove allows it, and shows an error otherwise.
         */
        void nodeSelected(TreePath path)
        {
           BCRAvmgrTreeNode node = (BCRAvmgrTreeNode)path.getLastPathComponent();
           boolean selected = getSelectionModel().isPathSelected(path, false);
           node.setSelected(selected);

            int row = findInFinalTable(node);
            if(row > -1){

               // remove or add the node
               MemberDescriptor md = finalModel.data.get(row);
               if(!selected){
                  boolean removed = removeMember(md);
                  if (!removed)
                  {
                     node.setSelected(true);
                     showDeleteError(md);
                  }
               }
               else if (canMove(md))
               {
                  finalModel.data.get(row).selected = true;
               }
               else
               {
                  showMoveError(md);
               }
            }
        }

        public void valueChanged(TreeSelectionEvent e){
            super.valueChanged(e);

            // Any change in the highlighted selection starts a new load of the available list.
            new LoadAvailableWorker().execute();
        }
   }

   /** For managing descendants of what's selected, we need to nullify the tree nodes
    *  which should not be selected in the final table.  This is a "temporary"
    *  selectedDescendant state field that is only applicaple if the suppressDescentants
    *  flag is set.
    */
   void tagDescendants(List<MemberDescriptor> list, List<BCRAvmgrTreeNode> domainsChecked){
      // The tag is cleared on every pass, so a member no longer under any checked domain becomes
      // selectable again.
      for(MemberDescriptor md : list){
         md.selectedDescendant = false;
         for(BCRAvmgrTreeNode sd : domainsChecked){
            // Members without a tree node are compared by their stored client domain, the rest by
            // their node's domain.
            if (md.treeNode == null)
            {
               // A member counts as a descendant when its domain is the checked node's full name
               // or lies below it, and it is not that node itself. So "/a/bc" does not count
               // under "/a/b". A member that is tagged here is also deselected, so
               // domainChanged drops it from the final table.
               if(isInDomain(md.getClientDomain(), sd.getNodeFullName()) && !md.getCID().equals(sd.getCID())){
                  md.selectedDescendant = true;
                  md.selected = false;
                  break;
               }
            }
            else
            {
               if(isInDomain(md.treeNode.getDomain(), sd.getNodeFullName()) && ! md.getCID().equals(sd.getCID())){
                  md.selectedDescendant = true;
                  md.selected = false;
                  break;
               }
            }
         }
      }
   }

   /**
    * A parent ending in "/" accepts any domain that starts with it; for example, parent "/"
    * accepts "/x/y". Otherwise the next character after the parent must be "/", or the two strings
    * must be equal.
    */
   private static boolean isInDomain(String domain, String parent)
   {
      return domain.startsWith(parent) && (domain.length() == parent.length()
         || parent.endsWith("/") || domain.charAt(parent.length()) == '/');
   }

   /**
    * Reconciles the final table with the domain tree in three steps. It tags descendants if
    * suppression is on, then drops entries that are unselected or tagged, then adds a DOMAIN
    * member for each checked node not yet listed. The order matters: tagging must happen before
    * pruning so tagged members are dropped.
    */
   private void domainChanged(){


      // Copied into an ArrayList because Arrays.asList gives a fixed-size list.
      List<BCRAvmgrTreeNode> domainsChecked = new ArrayList(Arrays.asList(getCheckedNodes()));
      List<BCRAvmgrTreeNode> domainsSelected = new ArrayList<BCRAvmgrTreeNode>();
      TreePath[] paths = domainTree.getSelectionPaths();
      if (paths != null )
      {
         for(TreePath tp : paths)
         {
            BCRAvmgrTreeNode node = (BCRAvmgrTreeNode)tp.getLastPathComponent();
            domainsSelected.add(node);
         }
      }

      if (suppressDescentants) tagDescendants(finalModel.data, domainsChecked);

      // iterate through the final table and remove any that are not selected in the tree
      Iterator<MemberDescriptor> iter = getFinalMembers().iterator();
      // Removal goes through the iterator, so entries are dropped from finalModel.data without a
      // table event; tableChanged repaints at the end.
      while (iter.hasNext())     
      {
         MemberDescriptor gmd = iter.next();
         if (gmd.selected && !gmd.selectedDescendant)
         {
            ;
         }
         else
         {
            iter.remove();
         }
      }

      // iterate through the check list and make sure this entry exists in the final table - if not add it
      for(BCRAvmgrTreeNode node : domainsChecked)
      {
        // Checked nodes are matched by CID; a missing one becomes a DOMAIN member whose domain is
        // its parent's domain, or the root's own domain for the root.
        int i = findInFinalTable(node);
        if(i < 0)
         {
            MemberDescriptor gmd = new MemberDescriptor(group.getDomain(), group.getName(), group.getID(),
            (node != root) ? ((BCRAvmgrTreeNode)node.getParent()).getDomain() : root.getDomain(), 
            (node.rootIsDPN()) ? "" : node.getDisplayName(),
            node.getCID(), GroupMemberType.DOMAIN, 0, false, "", false, false);
            gmd.treeNode = node;
            gmd.selected = node.isSelected();
            // For a backup group, addMember may refuse this entry and show an error; in that case
            // the node stays checked without a table row.
            addMember(gmd);
         }
      }

      // Same rule as in LoadAvailableWorker.done: the client pane is disabled while the last
      // highlighted domain is checked.
      boolean lastSelected = false;
      if(domainsSelected.size() > 0){
         lastSelected = domainsSelected.get(domainsSelected.size()-1).isSelected();
      }
      if (suppressDescentants) enableClientsPanel(!lastSelected);
      tableChanged(finalTable);
    }

    /**Removes the supplied members from the list
     * of members being managed.  The removal is
     * refused if a client of a backup group does
     * not belong to any other backup group.
     * @param members
     * @return true if the members were removed
     */
    boolean removeMember(MemberDescriptor ... members)
    {
        // Only members with a client descriptor are sent to the server; domain members are skipped
        // in that query.
        List<ClientDescriptor> clients = new ArrayList<ClientDescriptor>();
        List<GroupDescriptor> excludedGroups = new ArrayList<GroupDescriptor>();
        for (MemberDescriptor md : members)
        {
            if (md.getClientDescriptor() != null)
            {
                clients.add(md.getClientDescriptor());
            }
        }
        // This group is excluded, so the result lists only each client's other backup groups.
        excludedGroups.add(group);
        try
        {
           Map<String, List<GroupDescriptor>> clientGroups = Proxy.getClientInstance()
              .getBackupGroupsForClients(clients,excludedGroups);
           // All or nothing: the first member that may not be removed shows an error and nothing
           // is removed. A server failure also returns false with nothing removed.
           for (MemberDescriptor md :  members)
           {
              if (!canRemove(md, clientGroups))
              {
                 showDeleteError(md);
                 return false;
              }
           }
           finalModel.remove(members);
           return true;
        }
        catch (Exception ex)
        {
           MCExceptionHandler.handleException(ex);
           return false;
        }
    }

   /**
    * Adds the supplied members to the list of members
    * being managed.
    * @param members
    * @return true if the members were added
    */
   boolean addMember(MemberDescriptor ... members)
   {
      // All or nothing: if any member fails canMove, an error is shown and none of the members is
      // added.
      for (MemberDescriptor md : members)
      {
         if (!canMove(md))
         {
            showMoveError(md);
            return false;
         }
      }
      finalModel.add(members);
      return true;
   }
   /**
    * Only real members of a backup group are restricted. Example: a client mapped to [g2] may be
    * removed, while one mapped to an empty list or missing from the map may not. Members added
    * during this edit always pass.
    */
   private boolean canRemove(MemberDescriptor md, Map<String, List<GroupDescriptor>> clientGroups)
   {
      boolean retBoolean = false;
      if (backupGroup && md.realMember)
      {
         // it's a removal
          List<GroupDescriptor> groups = clientGroups.get(md.getCID());
          if (groups == null)
          {
             return false;
          }
         return groups.size() > 0;
      }
      retBoolean = true;  // not a backup group or not a real member
      return retBoolean;
   }
   /**
    * For backup groups the group decides whether the member's client descriptor is compatible;
    * other group types accept any member.
    */
   private boolean canMove(MemberDescriptor md)
   {
      boolean retBoolean = false;
      if (backupGroup)
      {
         // it's a move or addition
         retBoolean = group.isGroupClientCompatible( md.getClientDescriptor());
      }
      else
      {
         retBoolean = true;
      }
      return retBoolean;
   }

   /**
    * One client gets a four-line message naming the client and the group; several get a header
    * formatted by JustifyString at width 60, followed by one name per line. An empty call shows
    * nothing.
    */
   private void showDeleteError(MemberDescriptor ... clients)
   {
        if ( clients.length == 1)
        {
           String client = clients[0].getClientDisplayName();
            String msg[] = {
                  "Cannot delete client '" + client + "' from group '" + group.getName() + "'",
                  "because client does not belong to any other backup group.  Add",
                  "client '" + client + "' to another backup group before trying to ",
                  "remove it from the group."
            };
           MCOptionPane.showMessageDialog(this, msg, "Error Message", JOptionPane.ERROR_MESSAGE);
        }
        else if (clients.length > 1)
        {
           String msg =
            "Cannot delete the following clients from the backup group because they do not belong to any other backup group.  Add the clients to another backup group before trying to remove them from this group:";

            JustifyString jf = new JustifyString(60);
            String[] arr = new String[clients.length + 1];
            arr[0] = jf.left(msg);
            for (int i = 0; i < clients.length; i++)
            {
               arr[i + 1] = clients[i].getClientDisplayName();
            
            }
           MCOptionPane.showMessageDialog(this, arr, "Error Message", JOptionPane.ERROR_MESSAGE);
        }       
	}

   /**
    * Same layout as showDeleteError, but with the move-refusal text.
    */
   private void showMoveError(MemberDescriptor ... clients)
   {
        if ( clients.length == 1)
        {
           String client = clients[0].getClientDisplayName();
           String msg[] =
           {
              "Cannot move client '" + client + "' from group '" + group.getName()
              + "'.",
              "Client may not be available to add to a group because it is not in the group's domain or any of the group's sub-domains."
           };
           MCOptionPane.showMessageDialog(this, msg, "Error Message", JOptionPane.ERROR_MESSAGE);
        }
        else if (clients.length > 1)
        {
           String msg =
            "Cannot move the following clients from the group because it is not in the group's domain or any of the group's sub-domains.:";

            JustifyString jf = new JustifyString(60);
            String[] arr = new String[clients.length + 1];
            arr[0] = jf.left(msg);
            for (int i = 0; i < clients.length; i++)
            {
               arr[i + 1] = clients[i].getClientDisplayName();

            }
           MCOptionPane.showMessageDialog(this, arr, "Error Message", JOptionPane.ERROR_MESSAGE);
        }
	}

    /**
     * Ticks or unticks every checkable top-level row of the available table and then adds or
     * removes all of their members in one batch. For HLE rows, the children become uncheckable
     * when selecting and checkable again when clearing, while the row itself stays checkable. The
     * batch is all-or-nothing, as in addMember and removeMember.
     */
    private void doMemberArrangement(boolean selectAll) {
        AvailableTreeTableModel ttModel = (AvailableTreeTableModel)availableTTPane.getTreeModel();
        int count = ttModel.getChildCount(ttModel.getRoot());
        List<MemberDescriptor> validMemberNodes = new Vector<MemberDescriptor>();
        ClientDescriptor cd = null;
        BCRAvmgrTreeNode node = null;
        for (int i = 0; i < count; i++) {
           node = (BCRAvmgrTreeNode)ttModel.getChild(ttModel.getRoot(), i);
            if (node.isCheckable()) {
                MemberDescriptor md = (MemberDescriptor)node.getUserObject();
                node.setSelected(selectAll);
                cd = node.getDescriptorNoRefresh();
                if (cd != null && cd.getIsHle())
                {
                    setChildCheckable(node, ! selectAll);
                    node.setCheckable(true);
                }
                md.selected = selectAll;
                validMemberNodes.add(md);
            }
       }
       MemberDescriptor[] selMembers = validMemberNodes.toArray(new MemberDescriptor[validMemberNodes.size()]);

       boolean success = false;

       if (! selectAll)
        {
           success = removeMember(selMembers);
        }
        else
        {
           success = addMember(selMembers);
        }       
        setCountText(finalTable, memberLabel);
        availableTTPane.repaint();
    }

      /** recursively sets the checkable state of a node and its HLE children **/
   private void setChildCheckable(BCRAvmgrTreeNode node, Boolean checkable) {
      node.setCheckable(checkable);
      ClientDescriptor cd = node.getDescriptorNoRefresh();
      // Recursion descends only through HLE nodes; a non-HLE node is changed by itself.
      if(cd != null && cd.getClientType() == ClientTypeEnum.HLE) {
         for(int i=0; i <node.getChildCount(); i++) {
            BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode) node.getChildAt(i);
            setChildCheckable(childNode, checkable);
         }
      }
   }

   /** Updates member selection for a given node */
   protected void updateMemberSelection(BCRAvmgrTreeNode node){

      // The node's user object is the descriptor set by prepareMemberNodes.
      MemberDescriptor md = (MemberDescriptor) node.getUserObject();
      updateFinalTableMembers(node);
      ClientDescriptor cd = md.getClientDescriptor();
      // Selecting an HLE client also clears and re-syncs all its descendants, so the HLE member
      // replaces any child members.
      if(cd != null && cd.getIsHle() && node.isSelected()) {
         updateChildNodeMembers(node);
      }

      setCountText(finalTable, memberLabel);
   }

   /** Recursively updates the selection of the child nodes */
   private void updateChildNodeMembers(BCRAvmgrTreeNode node) {

      updateFinalTableMembers(node);

      int count = node.getChildCount();
      // An HLE node with no children that has not been browsed yet is expanded on demand here.
      if(count == 0 && node.isHle() && !node.isBrowsed()){
         // browse the tree and add children
         count = browseTreeNode(node);
      }

      for(int i=0; i <count; i++) {
         BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode) node.getChildAt(i);
         // Each child is unticked and then synced, which removes it from the final list if it was
         // there.
         childNode.setSelected(false);
         updateChildNodeMembers(childNode);
      }
   }

   /** Browses the tree node to get the children */
   private int browseTreeNode(BCRAvmgrTreeNode node) {
      try
      {
         AvailableTreeTableModel ttModel = (AvailableTreeTableModel)availableTTPane.getTreeModel();
         // Children are built into the node by the tree table model, then wrapped in descriptors
         // the same way loaded clients are.
         ttModel.buildTree(node, null);

         List<MemberDescriptor> list = new Vector<MemberDescriptor>();
         List<BCRAvmgrTreeNode> childNodes = new Vector<BCRAvmgrTreeNode>();
         for(int i=0; i < node.getChildCount(); i++) {
            BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode) node.getChildAt(i);
            childNodes.add(childNode);
         }
         prepareMemberNodes(childNodes, list);
         node.setBrowsed(true);
      }
      catch (Exception ex)
      {
         MCExceptionHandler.handleException(ex);
      }
      // Returns the child count even if browsing failed, in which case it is whatever the node
      // already had.
      return node.getChildCount();
   }

   /** Updates the final table with all the members of the node. */
   private void updateFinalTableMembers(BCRAvmgrTreeNode node){

      MemberDescriptor md = (MemberDescriptor) node.getUserObject();
      boolean selected = node.isSelected();
      // A member tagged as a descendant is treated as unselected whatever the node shows.
      if(md.selectedDescendant) selected = false;

      // Acts only on a change. If the add or remove is refused, md.selected is restored; the
      // node's own flag is left as it is.
      if (selected != md.selected)
      {
         md.selected = selected;

         if (!selected)
         {
            if (removeMember(md))
            {
               membershipChanged = true;
            }
            else
            {
               // undo
               md.selected = !selected;
            }
         }
         else
         {
            if (addMember(md))
            {
               membershipChanged = true;
            }
            else
            {
               // undo
               md.selected = !selected;
            }
         }
      }
   }


   /**
    * Column titles; DSID's text "Override Dataset" is also what findColumn and the tooltip match
    * on.
    */
   enum FinalTableColumns{
      ORDER("Order"),
      NAME("Name"),
      TYPE("Type"),
      DOMAIN("Domain"),
      DSID("Override Dataset");

      String displayValue;

      FinalTableColumns(String displayText){
         displayValue = displayText;
      }

      public String toString(){
         return displayValue;
      }
   }

    class FinalMemberModel extends AbstractTableModel
    {

		/**
		 * Replaced wholesale by setDomainSelectionEnabled, which then fires a structure change.
		 */
		FinalTableColumns[] columns = {FinalTableColumns.ORDER, FinalTableColumns.NAME,
              FinalTableColumns.TYPE, FinalTableColumns.DOMAIN, FinalTableColumns.DSID};
       /**
        * Backing list in display order; getFinalMembership turns this order into priorities.
        */
       List<MemberDescriptor> data = new Vector<MemberDescriptor>();

       public int getColumnCount()
       {
          return columns.length;
       }

       public int getRowCount()
       {
          return data.size();
       }

       public String getColumnName(int col)
       {
          return columns[col].toString();
       }

       public Object getValueAt(int row, int col)
       {
          MemberDescriptor cd = data.get(row);
          switch(columns[col]){
             // The order number is the model position plus one, which matches the screen order
             // only while no sorter is installed.
             case ORDER:return row + 1;
             // The root domain's member shows its domain as its name and an empty domain column.
             case NAME: return cd.treeNode == root ? cd.getClientDomain()
               : cd.getClientDisplayName();
             case TYPE: return cd.getMemberType().toString();
             case DOMAIN: return cd.treeNode == root ? "" : cd.getClientDomain();
             case DSID: return cd.getDatasetName();
             default:   return cd.getClientDisplayName();
          }
       }

       public Class getColumnClass(int col)
       {
          switch(columns[col]){
             case ORDER:return Integer.class;
             default:   return String.class;
          }
       }

       public boolean isCellEditable(int row, int col)
       {
          // Only the override dataset cell is editable; its editor is the combo box set in
          // initDatasetComboBox.
          if ((columns[col]==FinalTableColumns.DSID))
          {
              return true;
          }
         return false;
       }
       
       public void setValueAt(Object value, int row, int col)
       {
          if (columns[col]==FinalTableColumns.DSID)
          {
             // update memberList DS override changes
              MemberDescriptor md = data.get(row);

             if (md != null)
             {
                // A blank choice clears the override.
                if (value ==null || value.toString().isEmpty())
                {
                    md.setDatasetId(null);
                    md.setDatasetName("");
                    
                }
                else
                {                 
                   // Names are mapped back to ids by searching existingDataset's values; if no
                   // name matches, the member is left unchanged.
                   Iterator it = existingDataset.entrySet().iterator();
                   while (it.hasNext())
                   {     
                      Map.Entry ob = (Map.Entry) it.next();
                      if (((String)ob.getValue()).equals(value))
                      {
                          md.setDatasetId((String)ob.getKey());
                          md.setDatasetName((String)value);
                          break;
                      }                     
                   }
                }
                // The member is listed in or dropped from dsOverrideMemberList according to
                // whether its override now counts as updated.
                if (md.isDatasetOverrideUpdated())
                {                   
                    dsOverrideMemberList.add(md);
                }
                else
                {
                    dsOverrideMemberList.remove(md);
                }
             }
          }
       }

      /** Remove any nodes from this list. */
      void remove(MemberDescriptor ... nodes){
         for(MemberDescriptor md : nodes){
            // Clearing the flag first means a descriptor shared with the available tree shows as
            // unticked.
            md.selected = false;
         }

         // Uses equals, so any entry equal to one of the given descriptors is removed.
         data.removeAll(Arrays.asList(nodes));

         //remove them from dataset override
         dsOverrideMemberList.removeAll(Arrays.asList(nodes));
         fireTableDataChanged();
         membershipChanged = true;
      }

      /** Adds any nodes to this data model */
      void add(List<MemberDescriptor> nodes){
         add(nodes.toArray(new MemberDescriptor[nodes.size()]));
      }

      void add(MemberDescriptor ... nodes){
         filterAdd(nodes);
      }

      void add(MemberDescriptor node){
         filterAdd(node);
      }

      MemberDescriptor get(int row)
      {
         // Takes a view row and converts it to a model index.
         return data.get(finalTable.convertRowIndexToModel(row));
      }

      void set(int row, MemberDescriptor md)
      {
         data.set(finalTable.convertRowIndexToView(row), md);
      }

      /**
       * Adds entries that are not already present and not tagged as descendants, then removes any
       * table entries equal to a tagged one. Example: adding [a, b] where b is tagged adds only a
       * and also drops an existing copy of b.
       */
      private void filterAdd(MemberDescriptor ... arr){
         for(int i = 0; i < arr.length; i++){
            if(!finalModel.data.contains(arr[i]) && !arr[i].selectedDescendant) {
               finalModel.data.add(arr[i]);
            }
         }

         // nullify any descendants
         for(MemberDescriptor md : arr){
            for(int i = 0; i < finalModel.data.size(); i++){
               if(md.selectedDescendant && finalModel.data.get(i).equals(md)){
                  // The index is stepped back so the entry that moved into slot i is checked next.
                  finalModel.data.remove(i--);
               }
            }
         }
         fireTableDataChanged();
         membershipChanged = true;
      }
    }

    /**
     * Selected rows move up one place each, processed top down. Example: rows {2,3} swap 1 with 2
     * and then 2 with 3, so the old row 1 ends at 3 and the selection becomes rows 1 and 2.
     * Nothing happens if row 0 is selected.
     */
    void moveUp(int[] rows){

       if(rows.length == 0 || rows[0] == 0 ) return;

       finalTable.clearSelection();
       for(int i = 0; i < rows.length; i++){
          MemberDescriptor node = finalModel.data.get(rows[i] - 1);
          finalModel.data.set(rows[i] - 1, finalModel.data.get(rows[i]));
          finalModel.data.set(rows[i], node);
       }
       finalModel.fireTableDataChanged();
       for(int i = 0; i < rows.length; i++){
          finalTable.getSelectionModel().addSelectionInterval(rows[i] - 1, rows[i] - 1);
       }
       membershipChanged = true;
    }

    /**
     * Mirror of moveUp, processed bottom up so each swap reads rows not yet moved. Nothing happens
     * if the last row is selected.
     */
    void moveDown(int[] rows){

       if(rows.length == 0 || rows[rows.length-1] == finalTable.getRowCount()-1 ) return;

       finalTable.clearSelection();
       for(int i = rows.length - 1; i >= 0; i--){
          if(rows[i] < finalTable.getRowCount() - 1){
             MemberDescriptor node = finalModel.data.get(rows[i] + 1);
             finalModel.data.set(rows[i] + 1, finalModel.data.get(rows[i]));
             finalModel.data.set(rows[i], node);
          }
       }
       finalModel.fireTableDataChanged();
       for(int i = 0; i < rows.length; i++){
          if(rows[i]+1 < finalTable.getRowCount()){
             finalTable.getSelectionModel().addSelectionInterval(rows[i] + 1, rows[i] + 1);
          }
       }
       membershipChanged = true;
    }

   class FinalTable extends BaseTable {

         public String getToolTipText(MouseEvent e)
       {
          String tip = null;
          Point p = e.getPoint();
          int rowIndex = rowAtPoint(p);
          int colIndex = columnAtPoint(p);
          int realColumnIndex = convertColumnIndexToModel(colIndex);
          TableModel model = getModel();
          // The tip appears only over a valid cell whose model column is titled "Override
          // Dataset".
          if (rowIndex > -1 && rowIndex < model.getRowCount()
              && realColumnIndex > -1 && realColumnIndex < model.getColumnCount()
              && model.getColumnName(realColumnIndex).equals("Override Dataset"))
          {
              tip = "Click to select a dataset to override the group's dataset";
          }
          return tip;
       }     
   }
    private class FinalNameRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

            Component c = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);

            // column is a view index, compared with finalNameColumnIndex; the row is converted to
            // a model index before the lookup.
            if (column == finalNameColumnIndex) {
                MemberDescriptor md = finalModel.data.get(table.convertRowIndexToModel(row));
                ((JLabel)c).setIcon(getMemberIcon(md));
            } else {
                ((JLabel)c).setIcon(null);
            }

            return c;
        }
    }

   /** We need to get the client descriptor icon.  Change this at some point
    * so that the tree is intialized independent of the  MyTreeTableRenderDataProvider.getIcon class */
   private Icon getMemberIcon(MemberDescriptor md){
      // Uses the client's icon when there is a descriptor, and otherwise an icon derived from the
      // member itself, as for domains.
      if(md.getClientDescriptor() != null) return MyTreeTableRenderDataProvider.getIcon(md.getClientDescriptor());
      return MyTreeTableRenderDataProvider.getIcon(md);
   }

   void removeSelectedFinalMembers(){
   
      // Any open dataset edit is discarded first, so the editor cannot write into a row that is
      // about to be removed.
      if(finalTable.isEditing())
      {
         finalTable.getCellEditor().cancelCellEditing();
      }
      
      // If removeMember refuses, the tree and table are left as they were.
      List<MemberDescriptor> list = getSelectedFinalMembers();
      // remove members from final table, we need to see if removal succeeded before proceeding
      if (!removeMember(list.toArray( new MemberDescriptor[list.size()] )))
      {
         return;
      }

      // Unchecks each removed member's tree node so that domainChanged does not add it back.
      for(MemberDescriptor md : list)
      {
         if(md.treeNode != null)
         {
            md.treeNode.setSelected(false);
            domainTreeManager.getSelectionModel().removeSelectionPath(new TreePath(md.treeNode.getPath()));
         }
      }
      domainChanged();

      availableTTPane.repaint();

   }


   /** Finds the member descriptor object in the final table.  Used
    * when adding or removing members.  If the index is -1, the node
    * does not exist in the list.
    * @param gmd
    * @return the index in the final table, or -1
    */
   int findInFinalTable(MemberDescriptor gmd)
   {
      //find if the new group member exists in the final table
     for(int j=0; j< finalModel.data.size(); j++){
         // Matching is by MID; prepareMemberNodes and MyDomainTree use this form.
         MemberDescriptor md = finalModel.data.get(j);

         if (md.getMID().equals(gmd.getMID())){
            return j;
         }
      }
      return -1;
   }

   int findInFinalTable(BCRAvmgrTreeNode node)
   {
      //find if the new group member exists in the final table
     for(int j=0; j< finalModel.data.size(); j++){
         MemberDescriptor md = finalModel.data.get(j);

         // Matching is by the node's CID; the first matching row is returned.
         if (node.getCID().equals(md.getCID())) return j;
      }
      return -1;
   }

   /** Returns true if the list of members has changed from the intial list members. */
   public boolean hasMembershipChanged(){
      // Set by every add, remove or reorder, even if a later change restores the original list.
      return membershipChanged;
   }

   /**
    * Turns the order buttons on or off
    */
   public void setOrderButtonsVisible(boolean visible) {
        upButton.setVisible(visible);
        downButton.setVisible(visible);
   }

   public DomainTree getDomainTree()
   {
      return domainTree;    
   }

   public DomainTreeManager getDomainTreeManager(){
      return domainTreeManager;
   }

   /**
    * Sets whether the domain selection option is enabled
    *
    * @param enabled true if domain selection is enabled
    */
   public void setDomainSelectionEnabled(boolean enabled)
   {
      if (enabled)
      {
         domainsLbl.setText("Choose Domain(s)");
         // With domain selection the table keeps Order, so rows stay unsorted and the order
         // buttons mean something.
         finalModel.columns = new FinalTableColumns[]
         {
            FinalTableColumns.ORDER, FinalTableColumns.NAME, FinalTableColumns.TYPE,
            FinalTableColumns.DOMAIN
         };

         // disable row sorting if domain selection enabled
         finalTable.setAutoCreateRowSorter(false);
         finalTable.setRowSorter(null);

         finalNameColumnIndex = 1;
      }
      else
      {
         // group.isValidationGroup is read here, so setGroup must come first.
         if (group.isValidationGroup())
         {
            // Validation groups get name and domain only, so no dataset override column is shown.
            finalModel.columns = new FinalTableColumns[] {
               FinalTableColumns.NAME,
               FinalTableColumns.DOMAIN};
            finalTable.setAutoCreateRowSorter(true);
         }
         else
         {
            domainsLbl.setText("Choose Domain");
            finalModel.columns = new FinalTableColumns[] {
               FinalTableColumns.NAME,
               FinalTableColumns.DOMAIN, FinalTableColumns.DSID};
            finalTable.setAutoCreateRowSorter(true);
         }
         finalNameColumnIndex = 0;
      }
      // Rebuilds the columns from the new array; addNotify and autoSizeHeaders then refresh the
      // header, and the dataset editor is reattached to the new column.
      finalModel.fireTableStructureChanged();
      domainTreeManager.setDomainSelectionEnabled( enabled);
      finalTable.addNotify();  // to get the headers added
      finalTable.autoSizeHeaders();
      initDatasetComboBox();
   }

   private void initDatasetComboBox()
   {       
      // re-initialize the editor every time
      JComboBox dsCombox = new JComboBox();
      //Allow Dataset to be blank
      dsCombox.addItem("");
      // The blank first item lets a user clear an override, which setValueAt maps to a null
      // dataset id.
      if (group != null && group.isValidationGroup())
      {
         try
         {
            Vector<SnapsetDescriptor> list = Proxy.getBackupRestoreManagerInstance().getBranchSnapsetList(MCGlobals.getDomainName());
            for (SnapsetDescriptor sd : list)
            {
               // Validation groups are offered VALIDATE-type snapsets other than the group's own
               // dataset.
               if(sd.getType().equals(SnapsetType.VALIDATE) && ! sd.getID().equals(group.getDatasetId()))
               {
                  dsCombox.addItem(sd.getFqName());   
                  // existingDataset maps each offered id to its name and is not cleared between
                  // calls.
                  existingDataset.put(sd.getId(), sd.getFqName()); 
               }
            }
         }
         catch (Exception ex)
         {
            MCExceptionHandler.handleException(ex);
         }
      }
      else
      {
         // Other groups are offered the same entries as EditDatasetPanel's shared dataset combo
         // box.
         ComboBoxModel cboxModel = EditDatasetPanel.cmbExistingDataset.getModel();
         for (int i = 0; i< cboxModel.getSize(); i++)
         {
            SnapsetDescriptor ssd =(SnapsetDescriptor)cboxModel.getElementAt(i);
            dsCombox.addItem(ssd.getFqName());    
            existingDataset.put(ssd.getId(), ssd.getFqName());
         }
      }      
      dsCombox.setBorder(MCResource.getComboBoxBorder());
        
      // add the Dataset override to the Dataset override column
      if (Arrays.asList(finalModel.columns).contains(FinalTableColumns.DSID))
      {
         // Looked up by title, because the column's position depends on which layout is active.
         TableColumn col = finalTable.getColumnModel().getColumn(finalModel.findColumn("Override Dataset"));
         col.setCellEditor(new DefaultCellEditor(dsCombox));
            
         DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
         col.setCellRenderer(renderer);
      }
   }


   public boolean isVmOnly()
   {
      return vmOnly;
   }

   /**
    * Applies from the next load of the available list.
    */
   public void setVmOnly(boolean vmOnly)
   {
      this.vmOnly = vmOnly;
   }

   private void doMove()
   {
      final List<MemberDescriptor> members = getSelectedFinalMembers();
      // The parent window is cast to JDialog, so this panel must sit inside a dialog.
      GroupMembersMoveDialog dlg = new GroupMembersMoveDialog((JDialog)getParentWindow(),
         group);
      dlg.setVisible(true);
      // If the dialog returns no group, the task below moves nothing and reports nothing.
      final GroupDescriptor selectedGroup = dlg.getSelectedGroup();
      dlg.cleanup();

      ProgressTask progressTask = new ProgressTask(SwingUtilities.getWindowAncestor(this))
      {
         List<MemberDescriptor> unmoved = new ArrayList<MemberDescriptor>();

         protected Void doInBackground() throws Exception
         {
            if ( selectedGroup == null) return null;
            
            int count = 0;
            for (final MemberDescriptor md : members)
            {
               if ( canMove(md))
               {
                  count++;
                  // Only movable members count towards progress; for example, with 4 selected and
                  // 2 movable it reaches 50%.
                  setProgress((int) (((double) count / (double)members.size()) * 100));
                  try
                  {
                     LOGGER.log(Level.INFO, "Moving group member: {0} from {1} to {2}",
                           new Object[]{md.getFullyQualifiedDisplayName(), group.getFullyQualifiedName(), selectedGroup.getFullyQualifiedName()});

                     // Only the membership-updated event code counts as a move; any other code
                     // lists the member as unmoved, while an exception is only logged.
                     int ecode = Proxy.getClientInstance().moveGroupMember(
                        md.getFullyQualifiedName(), group.getFullyQualifiedName(),
                        selectedGroup.getFullyQualifiedName(),
                        Globals.getLoginPrincipal());
                     if (ecode == EventCodeConstants.CR_CLIENT_GROUP_MEMBERSHIP_UPDATED)
                     {
                        // Runs on the event thread, since this loop runs in the background and
                        // removeMember changes the table.
                        SwingUtilities.invokeLater(new Runnable(){
                           public void run()
                           {
                              removeMember(md); // remove the member from this group's list
                           }
                        });
                     }
                     else
                     {
                        unmoved.add(md);
                     }
                  }
                  catch (Exception e)
                  {
                     MCException.logException(e);
                  }
               }
               else
               {
                  unmoved.add(md);
               }
            }
            return null;
         }

         protected void done()
         {
            // One unmoved member gets a two-line message; several get a header followed by one
            // fully qualified name per line.
            super.done();

            if (unmoved.size() == 1)
            {
               String client = unmoved.get(0).getFullyQualifiedDisplayName();
               String[] msg = {
                  "Cannot move client '" + client + "' from group '" + group.getName() + "'.",
                  "Client may not be available to add to a group because it is not in the group's domain or any of the group's sub-domains."
               };
              MCOptionPane.showMessageDialog(MemberSelectorPanel.this.getParentWindow(), msg, "Error Message", JOptionPane.ERROR_MESSAGE);
            }
            else if (unmoved.size() > 1)
            {
               String msg =
                 "Cannot move the following clients from the group because it is not in the group's domain or any of the group's sub-domains.:";

                 JustifyString jf = new JustifyString(60);
                 String[] arr = new String[unmoved.size() + 1];
                 arr[0] = jf.left(msg);
                 for (int i = 0; i < unmoved.size(); i++)
                 {
                    MemberDescriptor md = unmoved.get(i);
                    arr[i + 1] = md.getFullyQualifiedDisplayName();
                 }
                MCOptionPane.showMessageDialog(MemberSelectorPanel.this.getParentWindow(), arr, "Error Message", JOptionPane.ERROR_MESSAGE);
            }
            // could have moved something, update the buttons
            tableChanged(finalTable);
         }
      };

      progressTask.execute();
   }

   /** finds the parent window of this component */
   Window getParentWindow()
   {
      return SwingUtilities.getWindowAncestor(this);
   }

   /**
    * Sets the visibility of the move button
    *
    * @param enabled true to enabled move, false to disable
    */
   public void setMoveEnabled(boolean enabled)
   {
      // Controls visibility only; tableChanged enables the button when rows are selected.
      this.moveEnabled = enabled;
      moveButton.setVisible(enabled);
   }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        panel1 = new JPanel();
        domainsLbl = new JLabel();
        jScrollPane1 = new JScrollPane();
        allDescCB = new JCheckBox();
        searchPanel = new JPanel();
        searchTF = new JTextField();
        searchButton = new JButton();
        jScrollPane2 = new JScrollPane();
        jPanel2 = new JPanel();
        selectAll = new JCheckBox();
        panel3 = new JPanel();
        memberLabel = new JLabel();
        ccPanel = new JPanel();
        bPanel = new JPanel();
        upButton = new JButton();
        downButton = new JButton();
        moveButton = new JButton();
        removeButton = new JButton();

        setPreferredSize(new Dimension(800, 400));
        setLayout(new GridBagLayout());

        // The left side starts 240 pixels wide, holding the domain tree and the client list.
        jSplitPane1.setDividerLocation(240);
        jSplitPane1.setDividerSize(5);

        panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel1.setMinimumSize(new Dimension(150, 1));
        panel1.setPreferredSize(new Dimension(150, 1));
        panel1.setLayout(new GridBagLayout());

        domainsLbl.setText("Choose Domain(s)");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 2, 0);
        panel1.add(domainsLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panel1.add(jScrollPane1, gridBagConstraints);

        allDescCB.setText("Show sub-domain clients");
        allDescCB.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        allDescCB.setMargin(new Insets(2, 4, 2, 2));
        allDescCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                allDescCBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panel1.add(allDescCB, gridBagConstraints);

        searchPanel.setOpaque(false);
        searchPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        searchPanel.add(searchTF, gridBagConstraints);

        searchButton.setText("Search");
        searchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                searchButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        searchPanel.add(searchButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        panel1.add(searchPanel, gridBagConstraints);

        // jPanel2 is a placeholder until initAvailableTreeTable puts the tree table pane in this
        // viewport.
        jScrollPane2.setViewportView(jPanel2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        panel1.add(jScrollPane2, gridBagConstraints);

        selectAll.setText("Select all clients");
        selectAll.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        selectAll.setHorizontalAlignment(SwingConstants.LEFT);
        selectAll.setMargin(new Insets(2, 4, 2, 2));
        selectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panel1.add(selectAll, gridBagConstraints);

        jSplitPane1.setLeftComponent(panel1);

        panel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel3.setMinimumSize(new Dimension(150, 1));
        panel3.setPreferredSize(new Dimension(150, 1));
        panel3.setLayout(new GridBagLayout());

        memberLabel.setText("Member(s)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 2, 0);
        panel3.add(memberLabel, gridBagConstraints);

        ccPanel.setLayout(new BorderLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panel3.add(ccPanel, gridBagConstraints);

        bPanel.setOpaque(false);
        bPanel.setLayout(new GridBagLayout());

        upButton.setToolTipText("Move selected member(s) up");
        upButton.setEnabled(false);
        upButton.setFocusable(false);
        upButton.setHorizontalTextPosition(SwingConstants.CENTER);
        upButton.setMinimumSize(new Dimension(28, 28));
        upButton.setPreferredSize(new Dimension(28, 28));
        upButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                upButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        bPanel.add(upButton, gridBagConstraints);

        downButton.setToolTipText("Move selected member(s) down");
        downButton.setEnabled(false);
        downButton.setFocusable(false);
        downButton.setHorizontalTextPosition(SwingConstants.CENTER);
        downButton.setMinimumSize(new Dimension(28, 28));
        downButton.setPreferredSize(new Dimension(28, 28));
        downButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                downButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(1, 0, 5, 0);
        bPanel.add(downButton, gridBagConstraints);

        moveButton.setText("Move...");
        moveButton.setToolTipText("Move selected member(s) to another Group");
        moveButton.setEnabled(false);
        moveButton.setFocusable(false);
        moveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        moveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        moveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        bPanel.add(moveButton, gridBagConstraints);

        removeButton.setToolTipText("Delete selected member(s)");
        removeButton.setEnabled(false);
        removeButton.setFocusable(false);
        removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        bPanel.add(removeButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panel3.add(bPanel, gridBagConstraints);

        jSplitPane1.setRightComponent(panel3);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jSplitPane1, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents

    private void allDescCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_allDescCBActionPerformed
       // Toggling the sub-domain option reloads the available list at once.
       new LoadAvailableWorker().execute();
    }//GEN-LAST:event_allDescCBActionPerformed

    private void searchButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_searchButtonActionPerformed
       new LoadAvailableWorker().execute();
    }//GEN-LAST:event_searchButtonActionPerformed

    private void upButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_upButtonActionPerformed
       // Selected view rows are passed straight to moveUp, which uses them as model indices.
       moveUp(finalTable.getSelectedRows());
    }//GEN-LAST:event_upButtonActionPerformed

    private void downButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_downButtonActionPerformed
       moveDown(finalTable.getSelectedRows());
    }//GEN-LAST:event_downButtonActionPerformed

    private void removeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
      removeSelectedFinalMembers();
    }//GEN-LAST:event_removeButtonActionPerformed

    private void moveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_moveButtonActionPerformed
      doMove();
    }//GEN-LAST:event_moveButtonActionPerformed

    private void selectAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllActionPerformed
       // The checkbox's new state decides whether every available client is added or removed.
       doMemberArrangement(selectAll.isSelected());
    }//GEN-LAST:event_selectAllActionPerformed


   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JCheckBox allDescCB;
   private JPanel bPanel;
   private JPanel ccPanel;
   private JLabel domainsLbl;
   private JButton downButton;
   private JPanel jPanel2;
   private JScrollPane jScrollPane1;
   private JScrollPane jScrollPane2;
   private JSplitPane jSplitPane1;
   private JLabel memberLabel;
   private JButton moveButton;
   private JPanel panel1;
   private JPanel panel3;
   private JButton removeButton;
   private JButton searchButton;
   private JPanel searchPanel;
   private JTextField searchTF;
   private JCheckBox selectAll;
   private JButton upButton;
   // End of variables declaration//GEN-END:variables
}
