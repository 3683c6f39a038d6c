/*
 * Shows a lazily loaded Swing tree of the directory hierarchy returned by the user manager proxy,
 * relisting a folder's children from the server each time it is expanded or refreshed.
 * Construction picks a root node, attaches its directory component, wires the expansion listeners
 * and, unless told otherwise, loads the first level through buildTree. buildTree fetches a
 * listing, sorts it in a TreeSet and passes each entry to addToTree, which filters hidden, machine
 * and vCenter entries and sets aside the deleted, retired, replicate and views directories found
 * under "/". Those special directories are remembered in fields so the set...RootVisible methods
 * can insert or remove them later without a new listing. Expanded paths and the selection are
 * saved before a rebuild and matched back by their string form afterwards, because the rebuilt
 * nodes are new objects.
 */
package com.fendalio.mc.gui.console.avmgr;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCDebug;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTree;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AvmgrTreePanel extends JPanel implements AvmgrConstants {
    /**
     * Created in _init and set to null by cleanup; every method that touches it assumes cleanup
     * has not run yet.
     */
    public MCTree tree;
    /**
     * Remembered special directories under the root. addToTree records each one whenever a listing
     * holds it, even while it is hidden, so the set...RootVisible methods can attach it later;
     * refresh resets them to null before rebuilding.
     */
    protected AvmgrTreeNode retiredRoot = null;
    protected AvmgrTreeNode deletedRoot = null;
    protected AvmgrTreeNode replicateRoot = null;
    protected AvmgrTreeNode viewsRoot = null;    
	
    protected static final String MC_DELETED = MCDirectory.MC_DELETED.toString(); 
    protected static final String MC_BACKUPS = MCDirectory.MC_BACKUPS.toString();
    protected static final String MC_RETIRED = MCDirectory.MC_RETIRED.toString();
    
    /**
     * The parent domain that must be exactly "/" for addToTree to treat a directory as one of the
     * special ones.
     */
    protected static final String ROOT_PATH = "/";
    protected static final String DELETED_PATH = MC_DELETED;
    public static final String REPLICATE_PATH = MCDirectory.REPLICATE.toString();
    public static final String VIEWS_PATH = MCDirectory.VIEWS.toString();    
    public static final String RETIRED_PATH = MC_RETIRED;
    public static final String BACKUPS_PATH = MC_BACKUPS;
    
    /**
     * These flags are read by addToTree and isValidNode during the next build; only the four
     * special-directory setters also edit the model directly.
     */
    protected boolean machinesVisible = true;
    protected boolean vCentersVisible = true;
    protected boolean deletedVisible = false;
    protected boolean retiredVisible = false;
    protected boolean viewsVisible = false;
    protected boolean replicateVisible = false;
    /**
     * When true, enabled machines become expandable nodes and disabled ones are marked as leaves.
     */
    protected boolean machinesHaveChildren = false;
    protected Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Read by _init, so it only has an effect through the constructor that sets it before calling
     * _init; when false the tree starts with just its root until a refresh or expansion loads it.
     */
    protected boolean buildTreeNow = true;
    /**
     * The root created by _init, kept so getRoot can put it back after the model root has been set
     * to null.
     */
    protected AvmgrTreeNode modelRoot = null;
	
	/**
	 * Selects the listing call in buildTree and lets the backups directory under the root be
	 * shown.
	 */
	protected boolean avmgrListingOnly = false;

	// Child position under the root at which the special directories are inserted.
    private final int ROOT_CHILD_NODE_POSITION=0;
    
    protected AvmgrTreeNodeComparator treeComparator;
    /**
     * Used only when onlyValidRestoreClients is true, passed with the folder's domain to the
     * alternative directory listing call.
     */
    private Integer requiredAltPID;
    private boolean onlyValidRestoreClients;

    /**
     * Directories whose paths isValidNode rejects, together with everything beneath them.
     */
    private List<MCDirectory> hiddenDirectories = new ArrayList<MCDirectory>();

    public AvmgrTreePanel(boolean machinesVisible) {
        this.machinesVisible = machinesVisible;
        _init();
    }
    
    public AvmgrTreePanel(boolean machinesVisible, boolean buildTreeNow) {
        this.buildTreeNow = buildTreeNow;
        this.machinesVisible = machinesVisible;
        _init();
    }

    public AvmgrTreePanel() {
        machinesVisible = true;
        _init();
    }
    
    public AvmgrTreePanel(String rootName, boolean machinesVisible) {
        this.machinesVisible = machinesVisible;
        // A trailing slash is stripped, so "abc/" becomes "abc"; a name of just "/" becomes empty
        // and produces the unnamed default root.
        if ( rootName.endsWith( ROOT_PATH )  ) {
            rootName = rootName.substring( 0, rootName.length() - 1 );
        }
        _init(rootName); 
    }

    public AvmgrTreePanel(String rootName) {
        machinesVisible = true;
        if ( rootName.endsWith( ROOT_PATH )  ) {
            rootName = rootName.substring( 0, rootName.length() - 1 );
        }
        _init(rootName); 
    }	
    
    /**
     * Builds a tree whose listings come from the filtered listing call in buildTree, using the
     * given ID.
     */
    public AvmgrTreePanel(Integer requiredAltPID, boolean onlyValidRestoreClients)
	{
		machinesVisible = true;

		this.requiredAltPID = requiredAltPID;
		this.onlyValidRestoreClients = onlyValidRestoreClients;
		
		_init();
	}
		
	protected void _init() {
		_init("");
	}
    /**
     * An empty name yields a node from the no-argument constructor; any other name becomes the
     * node's name.
     */
    protected AvmgrTreeNode getRootNode(String rootName) {
        AvmgrTreeNode node;
        if ( rootName.equals("") ) {
            node =  new AvmgrTreeNode();
        } else {
        	node = new AvmgrTreeNode( rootName );
        }
        return node;
    }

    protected void _init(String rootName) {
        
        modelRoot = getRootNode( rootName );
        AvmgrTreeNode root = modelRoot;

        try {
            
            // A failure here is only logged, so the panel is still built but the root has no
            // directory component attached.
            AppDirComponent appNode = Proxy.getUserManagerInstance().getAppDirComponent( 
                    (root.rootIsDPN()) ? rootName : root.getName() );
            modelRoot.setAppNode( appNode );
            
        } catch(RemoteException e) {
            MCException.logException(e);
        } catch(ServiceException e) {
            MCException.logException(e);
        }
        
        // The comparator must exist before buildTree runs, since buildTree sorts each listing with
        // it.
        treeComparator = new AvmgrTreeNodeComparator();
        AvmgrTreeModel model = new AvmgrTreeModel(root);
        tree = new MCTree(model);
        if ( MCDebug.DEBUG ) {
            ToolTipManager.sharedInstance().registerComponent(tree);
        }

        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.setRootVisible(true);
        tree.setShowsRootHandles(false);
        tree.setCellRenderer(new AvmgrTreeRenderer());
        // The tree gets one fan-out listener that forwards expansions to the listeners vector;
        // MyTreeExpansionListener is put in that vector and rebuilds a folder's children when it
        // is expanded, which is what loads the tree level by level.
        tree.addTreeExpansionListener(new AvmgrTreeExpansionListener());
        addAvmgrTreeExpansionListener(new MyTreeExpansionListener());
    
        // selection handling 
        TreeSelectionModel tsm = tree.getSelectionModel();
        // getSelectedNode and the selection restore in buildTree rely on there being at most one
        // selected path.
        tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // if the root is the replicate directory, remember it as the replicate root node
        if ( isReplicatedPath( root.getName() ) ) {
            replicateRoot = root;
        }
        
        // if the root is the views directory, remember it as the views root node
        if ( isViewsPath( root.getName() ) ) {
            viewsRoot = root;
        }
        

        if ( buildTreeNow ) {
            buildTree(root);
        }

        setLayout(new BorderLayout());
        add(new MCScrollPane(tree), BorderLayout.CENTER);
    }

    
    public void setTreeRootVisible(boolean visible) {
    	tree.setRootVisible(visible);
    }

    /**
     * Returns tn whether or not it was attached, so the result does not tell callers if it was
     * added. Special directories are recognised only when the parent's domain is exactly "/"; the
     * same names deeper down fall through to the folder and machine branches. Because each visible
     * special directory is inserted at position zero, one that comes later in sorted order ends up
     * ahead of those inserted before it.
     */
    protected AvmgrTreeNode addToTree(AvmgrTreeNode tn, AvmgrTreeNode parent) {
        String path = tn.getFullDomain();
        String parentPath = parent.getDomain();
        
        if (! isValidNode(tn)) return tn;
        if ( isDeletedPath(path)  && parentPath.equals(ROOT_PATH)) {
             deletedRoot = tn;
            if ( deletedVisible ) {
                // add node to tree at first visible position
                parent.insert( tn, ROOT_CHILD_NODE_POSITION);
            }
        } else if ( isRetiredPath(path)  && parentPath.equals(ROOT_PATH)) {
            retiredRoot = tn;
            if ( retiredVisible ) {
                // add node to tree at first visible position...
                parent.insert(tn,ROOT_CHILD_NODE_POSITION);
            }
        } else if ( isReplicatedPath(path)  && parentPath.equals(ROOT_PATH)) {
            replicateRoot = tn;
            if ( replicateVisible ) {
                // add node to tree at first visible position...
                parent.insert( tn, ROOT_CHILD_NODE_POSITION);
            }
        } else if ( isViewsPath(path)  && parentPath.equals(ROOT_PATH)) {
            viewsRoot = tn;
            if ( viewsVisible ) {
                // add node to tree at first visible position...
                parent.insert( tn, ROOT_CHILD_NODE_POSITION);
            }            
        } else if ( !tn.isMachine()) {
            // add folder
            parent.add( tn );
        } else if ( machinesVisible ) {
            // The backups directory directly under the root is listed only in avmgr-listing mode
            // or when debugging; other machines reach the else branch and are added.
            if ( isBackupsPath(path) && parentPath.equals(ROOT_PATH) ) {
				if ( avmgrListingOnly || MCDebug.DEBUG ) {
                    parent.add( tn );
                }
            } else {
                // With machinesHaveChildren false the leaf flag is left as the node had it.
                if ( machinesHaveChildren ) {
                    if ( tn.isEnabled() ) {
                        tn.setMachineLeaf(false);
                    } else {
                        tn.setMachineLeaf(true);
                    }
                }
                parent.add( tn );
            }
            
        }
        return tn;
    }
    
    /**
     * Each hidden directory D matches a path starting with D or /D, and the forms with a trailing
     * slash are covered by those two; for a path "/D/x" the first test fails and the "/D" test
     * succeeds, so the node is rejected.
     */
    private boolean isValidNode(final AvmgrTreeNode tn) {
        String path = tn.getFullDomain();
        
        for (MCDirectory dir : getHiddenDirectories()) {
            boolean matches = ((path.startsWith(dir.toString()) ||
                               path.startsWith(dir.toString() + ROOT_PATH)) ||
                               (path.startsWith(ROOT_PATH + dir.toString()) ||
                               path.startsWith(ROOT_PATH + dir.toString() + ROOT_PATH)));
            if (matches) return false;
        }
        
        // Machines and vCenter directories are dropped here too, so addToTree attaches nothing for
        // them.
        if (! machinesVisible && tn.isMachine()) return false;
        if (! vCentersVisible && tn.isVirtualCenterDir()) return false;

        return true;
    }

    /**
     * Returns null when a machine is filtered out, otherwise the wrapped node from the other
     * overload, even if that one did not attach it.
     */
    protected AvmgrTreeNode addToTree( AppDirComponent node,
        AvmgrTreeNode parent) {

        if ( node.isMachine() && ! machinesVisible ) return null;
        
        AvmgrTreeNode tn = new AvmgrTreeNode( node );        
        
        return addToTree( tn, parent );
    }

    /**
     * Replaces parent's children with a fresh listing from the server and then restores what the
     * user had open and selected. The selection and expanded paths are captured from the whole
     * tree before the children are removed, since removal drops them; they are matched back by
     * string later because the new children are new objects.
     */
    public void buildTree(AvmgrTreeNode parent) {
    	long startTime = System.currentTimeMillis();
    	
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                
        int[] selectedRows = tree.getSelectionRows();
        TreePath selectedTP = tree.getSelectionPath();
         
        // save expanded descendants   
        Enumeration expandedDesc = tree.getExpandedDescendants(new TreePath(model.getRoot()));
        // Children are cleared before the listing is fetched, so if the listing call throws, this
        // folder is shown empty until it is rebuilt.
        parent.removeAllChildren();

        try {
            Vector<AppDirComponent> listing = new Vector<AppDirComponent>();

            // get the directory listing for this folder
			if( !avmgrListingOnly) {
                if (onlyValidRestoreClients) {
                    listing = Proxy.getUserManagerInstance().getDirectoryListing( parent.getDomain(), requiredAltPID);
                } else {
                    listing = Proxy.getUserManagerInstance().getDirectoryListing( parent.getDomain());
                }
			} else {
                listing = Proxy.getUserManagerInstance().getAvmgrDirectoryAndClientListing( parent.getDomain());
            }

            // The TreeSet sorts by treeComparator and keeps just one of any entries the comparator
            // reports as equal.
            Collection<AvmgrTreeNode> treenodes = new TreeSet<AvmgrTreeNode>(treeComparator);
            
			// Wrap each AppDirComponent as an AvmgrTreeNode so the comparator sorts them.
            for (AppDirComponent node : listing) {
                treenodes.add(new AvmgrTreeNode(node));
            }
            
            // add each node to the tree...
            for ( AvmgrTreeNode node : treenodes) {
                // Same machine filter as isValidNode, applied early so such nodes never reach
                // addToTree.
                if (node.isMachine() && !machinesVisible) continue;
                addToTree(node, parent);
            }
            
            // The model is told once, after all children are attached, so the view redraws the
            // folder in one step.
            model.nodeStructureChanged(parent);
            expandPaths(expandedDesc);
            // reset the selected path on the new tree branch
            if( selectedRows != null && selectedRows.length > 0 ) {
                // first try to find the same path at last row selected
                TreePath path = tree.getPathForRow( selectedRows[ selectedRows.length-1] );               
                // Comparison is by string form, because the row now holds a new node; a saved
                // selection printed as [Root, a, b] still matches a rebuilt row whose labels are
                // Root, a and b.
                if( path != null && path.toString().equals( selectedTP.toString() ) ) {
                    tree.setSelectionPath( path );
                } else {
                    // Falls back to a full search when rows shifted, for example when the rebuilt
                    // folder has more or fewer children above the old selection.
                    path = findPath( ( TreeNode )tree.getModel().getRoot(), selectedTP.toString() );
                    if( path != null ) {
                        tree.setSelectionPath( path );
                    }
                }
            }
            logger.finest( "Finished (" + (System.currentTimeMillis() - startTime) + " ms)");
        } catch(EventServiceException e) {
            // Each failure branch still signals a structure change so the view shows the folder
            // emptied by removeAllChildren; an EventServiceException opens a dialog with its
            // event, a ServiceException is only logged and anything else goes to the shared
            // handler.
            model.nodeStructureChanged(parent);
            EventDetailOptionDialog dlg = new EventDetailOptionDialog( (JFrame) getTopLevelAncestor(),e.getEvent() );
            dlg.show();
        } catch(ServiceException se) {
            model.nodeStructureChanged(parent);
            MCException.logException(se);
        } catch (Exception e) {
            model.nodeStructureChanged(parent);
            MCExceptionHandler.handleException(this, e);
        }
    }
    
	/**
	 * Depth-first, pre-order search comparing each node's tree path in string form, such as
	 * "[Root, a, b]", with path; a node is tested before its children, so when two nodes print the
	 * same the first one reached wins. Returns null when nothing matches.
	 */
	private TreePath findPath( TreeNode parent, String path ) {
        
		if( tree.getTreePathFromNode( parent).toString().equals( path )){
            return tree.getTreePathFromNode( parent);
        }
        
		Enumeration e = parent.children();
		while( e.hasMoreElements()) {
			TreeNode tn = (TreeNode) e.nextElement();
            TreePath tp = findPath(tn, path);            
			if( tp != null && tp.toString().equals( path ) ) {
				return tp;
			}
		}
		return null;
	}

    /**
     * For each saved path it expands every prefix in turn, root first: a saved [Root, a, b] looks
     * up "[Root]", then "[Root, a]", then "[Root, a, b]". Expanding a domain node fires the
     * expansion listeners, which rebuild that node's children, so the next longer prefix exists by
     * the time it is searched for. Prefixes whose labels no longer appear are skipped.
     */
    private void expandPaths( final Enumeration<TreePath> paths ) {
        if( paths != null ) {
            while( paths.hasMoreElements() ){
                TreePath tp = paths.nextElement();
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                for( int i = 0; i < tp.getPathCount(); i++ ){
                    if ( i > 0 ) {
                        sb.append(", ");
                    }
                    sb.append(tp.getPath()[i].toString());

                    TreePath p = findPath( ( TreeNode )tree.getModel().getRoot(), sb.toString() + "]");
                    // Already expanded prefixes are left alone, which avoids listing those folders
                    // again.
                    if( p != null && !tree.isExpanded( p ) ) {         
                        tree.expandPath(p);
                    }
                }
            }
        }
    }

    /**
     * Same result as getSelectedNode.
     */
    public AvmgrTreeNode getSelectedClient() {
        return getSelectedNode();
    }
    
    /**
     * Returns null when nothing is selected.
     */
    public AvmgrTreeNode getSelectedNode() {
        TreePath tp = tree.getSelectionPath();
        if ( tp != null ) {
            return (AvmgrTreeNode) tp.getLastPathComponent();
        }
        
        return null;
    }
    
    /**
     * getRowCount is read on every pass, so rows revealed by an expansion are expanded in turn and
     * the loop continues until every loaded folder is open; each expansion of a domain node can
     * trigger a server listing through the expansion listener.
     */
    public void expand() {
		for(int row= 0; row < tree.getRowCount(); row++){
            	tree.expandRow(row);
        }
    }
    
    /**
     * Restores modelRoot when the model root is null, which happens after
     * setReplicateRootVisible(false) on a panel rooted at the replicate directory.
     */
    public AvmgrTreeNode getRoot() {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        AvmgrTreeNode root = (AvmgrTreeNode) model.getRoot();
  
        // reset the root if detected as null ...
        if (null==root) {
            model.setRoot(modelRoot);
            root = modelRoot;
        }
        
        return root;
    }
    
    /**
     * A hidden special directory is not refreshed at all. Folders are relisted through buildTree;
     * a machine only rereads its descriptor and has its own row redrawn.
     */
    public void refreshNode( AvmgrTreeNode node ) {
		
        if ( node == deletedRoot && !deletedVisible ) return;
        if ( node == retiredRoot && !retiredVisible ) return;
        if ( node == replicateRoot && !replicateVisible ) return;
        if ( node == viewsRoot && !viewsVisible ) return;

        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

        // When the root is refreshed, each remembered special directory gets setVisible(true)
        // before the rebuild.
        if (node.isRoot()) {
            if ( null != deletedRoot )  deletedRoot.setVisible(true);
            if ( null != retiredRoot )  retiredRoot.setVisible(true);
            if ( null != replicateRoot )  replicateRoot.setVisible(true);
            if ( null != viewsRoot )  viewsRoot.setVisible(true);            
        }

        if ( !node.isMachine()) {
            buildTree( node );
        } else {
            node.refreshDescriptor();
            model.nodeChanged( node );
        }
    }

    /**
     * Rebuilds the whole tree from the current model root. The special-directory fields are
     * cleared first so addToTree records them afresh from the new listing; a directory missing
     * from it leaves its getter returning null afterwards.
     */
    public void refresh() {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        AvmgrTreeNode root = (AvmgrTreeNode) model.getRoot();
        
        if ( null != deletedRoot )  deletedRoot.setVisible(true);
        if ( null != retiredRoot )  retiredRoot.setVisible(true);
        if ( null != replicateRoot )  replicateRoot.setVisible(true);
        if ( null != viewsRoot )  viewsRoot.setVisible(true);

        deletedRoot = null;
        retiredRoot = null;
        replicateRoot = null;
        viewsRoot = null;
        
        buildTree( root );
    }
    
    // treeExpansionListener stuff ...
   protected Vector<TreeExpansionListener> listeners = new Vector<TreeExpansionListener>();
   
   /**
    * Listeners added here get treeExpanded calls forwarded by AvmgrTreeExpansionListener, never
    * treeCollapsed.
    */
   public void addAvmgrTreeExpansionListener( TreeExpansionListener tel ) {
       listeners.add(tel);
   }

   class AvmgrTreeExpansionListener implements TreeExpansionListener {
        public void treeExpanded(TreeExpansionEvent e) {
            Iterator it = listeners.iterator();
            
            while (it.hasNext()){
                TreeExpansionListener tel = (TreeExpansionListener) it.next();
                tel.treeExpanded(e);
            }
        }

        public void treeCollapsed(TreeExpansionEvent e) {
        }
    }
    
    /**
     * Only domain and root nodes are relisted on expansion; expanding any other node, such as a
     * machine, triggers no listing here.
     */
    class MyTreeExpansionListener implements TreeExpansionListener {
        public void treeExpanded(TreeExpansionEvent e) {
            TreePath tp = e.getPath();
            
            if ( null != tp ) {
                AvmgrTreeNode node = (AvmgrTreeNode) tp.getLastPathComponent();
                if ( node.isDomain() || node.isRoot() ) {
                    
                    if ( node.isRoot() ) {
                        if ( null != deletedRoot )  deletedRoot.setVisible(true);
                        if ( null != retiredRoot ) retiredRoot.setVisible(true);
                        if ( null != replicateRoot )  replicateRoot.setVisible(true);
                        if ( null != viewsRoot )  viewsRoot.setVisible(true);
                     }
                    buildTree( node );
                }
            }

        }
        
        public void treeCollapsed(TreeExpansionEvent e) {
        }        
    }


    /**
     * The four getters return null until a listing has held the matching directory directly under
     * the root, and after cleanup; the replicate and views fields are also set when that directory
     * is the panel's own root.
     */
    public AvmgrTreeNode getRetiredDirectory() {
        return retiredRoot;
    }

    public AvmgrTreeNode  getDeletedDirectory() {
        return deletedRoot;
    }

    public AvmgrTreeNode getReplicateDirectory() {
        return replicateRoot;
    }

    public AvmgrTreeNode getViewsDirectory() {
        return viewsRoot;
    }    
    
    /**
     * Does nothing, not even update the flag, while no deleted directory has been seen; otherwise
     * showing inserts it at position zero under the root if it is not already a child, and hiding
     * detaches it from whatever parent it has.
     */
    public void setDeletedRootVisible( boolean visible ) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        AvmgrTreeNode root = (AvmgrTreeNode) model.getRoot();
        
        if ( null != deletedRoot ) {
            deletedVisible = visible;
            if (visible) {
                int idx = model.getIndexOfChild(root, deletedRoot);
                if ( idx == -1 ) {
					// add it...
                    model.insertNodeInto(deletedRoot, root, ROOT_CHILD_NODE_POSITION);
                }
            } else {
                TreeNode parent = deletedRoot.getParent();
                if ( null != parent ) {
                    model.removeNodeFromParent(deletedRoot);
                }
            }
        }
    }

    /**
     * Uses getRoot so a cleared root is restored first. When the panel's own root is the replicate
     * directory, showing inserts nothing and hiding sets the model root to null, leaving an empty
     * tree until a later show or getRoot puts modelRoot back.
     */
    public void setReplicateRootVisible( boolean visible ) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        AvmgrTreeNode root = this.getRoot();
        
        if ( null != replicateRoot ) {
            replicateVisible = visible; 
            if (visible) {

                int idx = model.getIndexOfChild(root, replicateRoot);
    
                if ( idx == -1 ) {
                    if ( replicateRoot != root ) {
                        model.insertNodeInto(replicateRoot, root,ROOT_CHILD_NODE_POSITION);
                    }
                }
            } else {
                TreeNode parent = replicateRoot.getParent();
                if ( null != parent ) {
                    model.removeNodeFromParent(replicateRoot);
                } else
                    if ( replicateRoot == root ) {
                    model.setRoot(null);   
                }
            }
        }
    }

    /**
     * Like the replicate case, but when the views directory is the panel's root, hiding leaves it
     * in place because it has no parent.
     */
    public void setViewsRootVisible( boolean visible ) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        AvmgrTreeNode root = (AvmgrTreeNode) model.getRoot();
        
        if ( null != viewsRoot ) {
        	viewsVisible = visible;
            if (visible) {
                int idx = model.getIndexOfChild(root, viewsRoot);

                if ( idx == -1 ) { // i.e. 'not added'
                    if ( viewsRoot != root ) {
                        model.insertNodeInto(viewsRoot, root,ROOT_CHILD_NODE_POSITION);
                    }
                }
            } else {
                TreeNode parent = viewsRoot.getParent();
                if ( null != parent ) {
                    model.removeNodeFromParent(viewsRoot);
                } 
            }
        }
    }
    
    /**
     * Shows or hides the retired directory the same way as the deleted one, including doing
     * nothing while it has not been seen.
     */
    public void setRetiredRootVisible( boolean visible ) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        AvmgrTreeNode root = (AvmgrTreeNode) model.getRoot();
        
        if ( null != retiredRoot ) {
            retiredVisible = visible;
            if (visible) {
                int idx = model.getIndexOfChild(root, retiredRoot);
    
                if ( idx == -1 ) {
					// adding new
                    model.insertNodeInto(retiredRoot, root,ROOT_CHILD_NODE_POSITION);
                }
            } else {
                TreeNode parent = retiredRoot.getParent();
                if ( null != parent ) {
                    model.removeNodeFromParent(retiredRoot);
                } 
            }
        }    
    }
    
    /**
     * Affects only later builds; machines already in the tree stay.
     */
    public void setMachinesVisible( boolean visible ) {
            machinesVisible = visible;
    }

    /**
     * Row 0 is the root while the root is visible; after setTreeRootVisible(false) it is the first
     * child instead.
     */
    public void setRootSelected() {
        tree.setSelectionRow(ROOT_CHILD_NODE_POSITION);
    }
    
    public TreeNode[] getSelectionPath() {
        return tree.getSelectionPathAsArray();
    }    
    
    public void setRefreshedSelectionPath(TreeNode[] nodes) {
        tree.setRefreshedSelectionPath(nodes);
    }
    
    public void setMachinesHaveChildren(boolean haveChildren) {
        machinesHaveChildren = haveChildren;
    }
        
    public static boolean isRetiredPath( String path ) {
    	return MCDirectory.isRetiredPath( path );
    }
        
    public static boolean isDeletedPath( String path ) {
        return MCDirectory.isDeletedPath( path );
    }
    
    /**
     * Matches a direct prefix of REPLICATE_PATH or whatever MCDirectory.isReplicatePath accepts.
     */
    public static boolean isReplicatedPath( String path ) {        
    	return path.startsWith(REPLICATE_PATH)
			|| MCDirectory.isReplicatePath( path );
    }

    public static boolean isViewsPath( String path ) {
    	return path.startsWith(VIEWS_PATH)
			|| MCDirectory.isViewsPath( path );
    }
    
    /**
     * Accepts the backups name with or without a leading or trailing slash; only the path is
     * upper-cased, so the test ignores the path's case only when BACKUPS_PATH is itself upper
     * case.
     */
    public static boolean isBackupsPath( String path ) {
        String str = path;
        str = str.toUpperCase();
        
        return str.startsWith(BACKUPS_PATH) || 
        	str.startsWith(BACKUPS_PATH + ROOT_PATH) || 
        	str.startsWith(ROOT_PATH + BACKUPS_PATH) || 
        	str.startsWith(ROOT_PATH + BACKUPS_PATH + ROOT_PATH );
        
    }    

    /**
     * Takes effect on the next buildTree.
     */
    public void setAvmgrListingOnly(boolean listingOnly) {
        this.avmgrListingOnly = listingOnly;
    }
    
    public MCTree getTree() {
        return tree;
    }

	/**
	 * Clears the old model's root before swapping, so the old model no longer refers to the node
	 * tree; the current model must be an AvmgrTreeModel or the cast fails.
	 */
	public void setTreeModel(AvmgrTreeModel model)
	{
		AvmgrTreeModel oldModel = (AvmgrTreeModel)tree.getModel();
		oldModel.setRoot(null);
		tree.setModel(model);
	}
	
	/*
	 * For memory reclamation to take place during page refreshes.
	 * Clients of this class should call this method whenever the panel
	 * is going to destroyed.
	 */
	public void cleanup()
	{
		// The vector's listeners are removed from the tree first, then every remaining selection
		// and expansion listener on the tree, which includes AvmgrTreeExpansionListener.
		if( listeners != null)
		{
			for( Iterator i=listeners.iterator(); i.hasNext(); )
			{
				tree.removeTreeExpansionListener( (TreeExpansionListener)i.next());
			}
			listeners = null;
		}
		
		if( tree != null)
		{
			TreeSelectionListener[] lst =  tree.getTreeSelectionListeners();
			for( int i=0; i<lst.length; ++i )
				tree.removeTreeSelectionListener( lst[i] );

			TreeExpansionListener[] lstExp =  tree.getTreeExpansionListeners();
			for( int i=0; i<lstExp.length; ++i )
				tree.removeTreeExpansionListener( lstExp[i] );
		}

		// Children of the root and of each special directory are cleared separately, because a
		// hidden special directory is not attached under the root.
		if( modelRoot != null	)
		{
			modelRoot.removeAllChildren();
		}
		
		if( retiredRoot != null	)
		{
			retiredRoot.removeAllChildren();
		}

		if( deletedRoot != null	)
		{
			deletedRoot.removeAllChildren();
		}
		
		if( replicateRoot != null	)
		{
			replicateRoot.removeAllChildren();
		}		

		if (viewsRoot != null	)
		{
			viewsRoot.removeAllChildren();
		}		
		
		// The tree gets a default selection model, a default renderer and a placeholder model so
		// it holds no reference to the old nodes.
		if(tree != null)
		{
			tree.setSelectionModel(new DefaultTreeSelectionModel());
			tree.setCellRenderer(new DefaultTreeCellRenderer());
			AvmgrTreeModel model = (AvmgrTreeModel)tree.getModel();
			model.setRoot(null);
			tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
		}
		    
        
		modelRoot = null;
		retiredRoot = null;
		deletedRoot = null;
		replicateRoot = null;
		viewsRoot = null;
		// After this the panel cannot be used, since tree is null; a second cleanup call skips
		// every step that needs tree, listeners or the root fields.
		tree = null;
	}
	
    /**
     * Returns a new array, so changing it does not affect the hidden list.
     */
    public MCDirectory[] getHiddenDirectories() {
        return hiddenDirectories.toArray(new MCDirectory[hiddenDirectories.size()]);
    }

    /**
     * Replaces the whole list, so calling with no arguments hides nothing; takes effect on the
     * next build.
     */
    public void setHiddenDirectories(MCDirectory... hiddenDirectories) {
        this.hiddenDirectories.clear();
        this.hiddenDirectories.addAll(Arrays.asList(hiddenDirectories));
    }

    public boolean isvCentersVisible() {
        return vCentersVisible;
    }

    /**
     * Checked by isValidNode on the next build only.
     */
    public void setvCentersVisible(boolean vCentersVisible) {
        this.vCentersVisible = vCentersVisible;
    }
}
