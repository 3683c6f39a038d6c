package com.fendalio.mc.gui.console.avmgr;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.gui.console.MCTree;
import com.fendalio.mc.util.MCException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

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

/**
 * <p>
 * Avmgr {@link javax.swing.JTree JTree} component
 * </p>
 *
 *
 *
 **/

public class AvmgrCheckboxTreePanel extends javax.swing.JPanel implements AvmgrConstants {

	/**
	 * The tree shown in this panel
	 */
	public MCTree tree;

	/**
	 * First-level nodes of the tree
	 */
	protected BCRAvmgrTreeNode retiredRoot          =   null;
	protected BCRAvmgrTreeNode deletedRoot          =   null;
	protected BCRAvmgrTreeNode replicateRoot        =   null;
	protected BCRAvmgrTreeNode viewsRoot 			=   null;
	
    protected static final String MC_DELETED        =   com.fendalio.mc.constants.MCDirectory.MC_DELETED.toString();
    protected static final String MC_BACKUPS        =   com.fendalio.mc.constants.MCDirectory.MC_BACKUPS.toString();
    protected static final String MC_RETIRED        =   com.fendalio.mc.constants.MCDirectory.MC_RETIRED.toString();
    protected static final String ROOT_PATH         =   "/";
    protected static final String DELETED_PATH      =   MC_DELETED;

    public static final String REPLICATE_PATH      =   com.fendalio.mc.constants.MCDirectory.REPLICATE.toString();
    public static final String VIEWS_PATH      		=   com.fendalio.mc.constants.MCDirectory.VIEWS.toString();
    
    public static final String RETIRED_PATH         = MC_RETIRED;
    public static final String BACKUPS_PATH         = MC_BACKUPS;


    /**
     * Indicates if we want to add machines to the tree
     */
    protected boolean       machinesVisible         =   true;
    /**
     * Indicates if we want to add the deleted directory to the tree
     */
    protected boolean       deletedVisible          =   false;
    /**
     * Indicates if we want to add the retired directory to the tree
     */
    protected boolean       retiredVisible          =   false;
    /**
     * Indicates if we want to add the views directory to the tree
     */
    protected boolean       viewsVisible          	=   false;
    /**
     * Indicates if we want to add the replicated directory to the tree
     */
    protected boolean       replicateVisible        =   false;
    /**
     * Indicates if we want to add the machines tree nodes have children
     */
    protected boolean       machinesHaveChildren    =   false;
    /**
     * Logger for the class
     */
    protected Logger logger                     =   Logger.getLogger(this.getClass().getName());
	
	/**
	 * Build the tree in constructor
	 */
	protected boolean buildTreeNow		=	true;
	
	protected BCRAvmgrTreeNode modelRoot = null;

	protected boolean	avmgrListingOnly		=	false;
	
    /**
     * Child node position we add it directly under the root node
     */
    private final int ROOT_CHILD_NODE_POSITION = 0;

    protected AvmgrTreeNodeComparator treeComparator;

	private Integer requiredAltPID;

	private boolean onlyValidRestoreClients;


    /**
     * Creates a new AvmgrCheckboxTreePanel object.
     *
     * @param visible show nodes that are machines
     */
    public AvmgrCheckboxTreePanel(boolean visible) {
        super();
        machinesVisible = visible;
        _initMyCheckboxTree();
     }
    

    /**
     * Creates a new AvmgrCheckboxTreePanel object.
     *
     * @param visible show nodes that are machines
     * @param buildTree build the tree right away
     */
    public AvmgrCheckboxTreePanel(boolean visible, boolean buildTree) {
        super();
        
		buildTreeNow = buildTree;
		machinesVisible = visible;
        
		_initMyCheckboxTree();
     }
    

    

    /**
     * Creates a new AvmgrCheckboxTreePanel object. Machines will be visible
     *
     */
    public AvmgrCheckboxTreePanel() {
        super();
        machinesVisible = true;
        _initMyCheckboxTree();
    }
    
    /**
	 * Creates a new AvmgrCheckboxTreePanel object for directory tree
	 *
	 * @param s The name of the root node
	 * @param machinesVisibl  show nodes that are machines
	 */
	public AvmgrCheckboxTreePanel(String s, boolean machinesVisibl) {
		super();
		machinesVisible = machinesVisibl;
		
        // Strips one trailing slash, so "/a/b/" becomes "/a/b". A lone "/" becomes "", which then
        // produces the default root node.
        if (s.endsWith(ROOT_PATH)) {
            s = s.substring(0, s.length() - 1);
        }
        
		_initMyCheckboxTree(s);
	}
	

	/**
	 * Creates a new AvmgrCheckboxTreePanel object for directory tree
	 * machines visible will be default to True
	 *
	 * @param s The name of the root node
	 */
	public AvmgrCheckboxTreePanel(String s) {
		super();
		machinesVisible = true;
		
        if (s.endsWith(ROOT_PATH)) {
            s = s.substring(0, s.length() - 1);
        }
        
		_initMyCheckboxTree(s);
	}
	
	/**
	 * The PID is used only when onlyValidRestoreClients is true, where it filters the directory
	 * listing.
	 */
	public AvmgrCheckboxTreePanel(Integer pid, boolean onlyValidRestoreClients) {
		machinesVisible = true;
		this.requiredAltPID = pid;
		this.onlyValidRestoreClients = onlyValidRestoreClients;
		_initMyCheckboxTree();
	}


    /**
     * Initialize the JTree with user clients on it
     */
    protected void _initMyCheckboxTree() {
		_initMyCheckboxTree("");
	}

    /**
     * Get root node for the tree
     *
     * @param	rootName	Name of the root node
     * @return  Root node
     */
    protected BCRAvmgrTreeNode getRootNode(String rootName) {
		BCRAvmgrTreeNode tn = null;

    	if ( rootName.equals("") )
    		tn = new BCRAvmgrTreeNode();
    	else
    		tn = new BCRAvmgrTreeNode(rootName);
		
    	return tn;
     }
    
    /**
     * Initialize the JTree with user clients on it
     */
    @SuppressWarnings("rawtypes")
	protected void _initMyCheckboxTree(String rootName) {
        modelRoot = getRootNode(rootName);

    	BCRAvmgrTreeNode root = modelRoot;

    	try {
			// When the root is the DPN root, the directory is looked up by the name that was
			// passed in. Otherwise it is looked up by the node's own name. On a remote or service
			// failure the error is only logged, and the root is left with no app node.
			AppDirComponent appDirRoot = com.fendalio.mc.gui.console.Proxy.getUserManagerInstance( ).getAppDirComponent(root.rootIsDPN() ? rootName : root.getName());
			modelRoot.setAppNode(appDirRoot);
			
	     } catch (RemoteException re) {
	         MCException.logException(re);
	     } catch (com.fendalio.asn.service.ServiceException se) {
	         MCException.logException(se);
	     }
		 
        // Comparator for sorting tree nodes
        treeComparator = new AvmgrTreeNodeComparator();
        AvmgrTreeModel model = new AvmgrTreeModel(root);
        tree = new com.fendalio.mc.gui.console.MCTree(model);
        tree.setRowHeight(18);
        
        // The checkbox selection model comes from this wrapper, as getCheckboxTreeSelectionModel
        // shows.
        checkboxTree = new CheckboxTree(tree);
        
        if (com.fendalio.mc.gui.console.MCDebug.DEBUG) {
            javax.swing.ToolTipManager.sharedInstance().registerComponent(tree);
        }

        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.setRootVisible(true);
        tree.setShowsRootHandles(false);
        tree.addTreeExpansionListener(new AvmgrTreeExpansionListener());
        // Expanding a node forwards the event to the listeners in this list. This one builds the
        // expanded node's children on demand.
        addAvmgrTreeExpansionListener(new MyCheckboxTreeExpansionListener());
        
        TreeSelectionModel tsm = tree.getSelectionModel();
        tsm.setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );

        // The root itself can be the replicate or views directory. In that case it is recorded as
        // that special node, and the setXRootVisible methods must not insert it under itself.
        if (isReplicatedPath(root.getName())) {
			replicateRoot = root;
		}
        if (isViewsPath(root.getName())) {
        	viewsRoot = root;
        }
		// When buildTreeNow is false, nothing is fetched here, and the caller must call buildTree
		// on the root later.
		if (buildTreeNow) {
			buildTree(root);
        }	
		setLayout(new java.awt.BorderLayout());
		add(new com.fendalio.mc.gui.console.MCScrollPane(tree), java.awt.BorderLayout.CENTER);
    }


    public void setTreeRootVisible(boolean root) {
    	tree.setRootVisible(root);
    }
    
    /**
     * Add the passed child node to the passed parent
     *
     * @param tn            The child node
     * @param parent        The parent node
     *
     * @return              The child node added
     */
    protected BCRAvmgrTreeNode addToTree(BCRAvmgrTreeNode tn, BCRAvmgrTreeNode parent) {
    	// The special folders below are matched only when their parent is the root domain "/".
    	// Deeper paths with the same names are treated as ordinary nodes.
    	String path = tn.getFullDomain();
    	String parentPath = parent.getDomain();

        // Check if this is deleted domain
        if (isDeletedPath(path) && parentPath.equals(ROOT_PATH)) {
        	// Each special folder is remembered even while it is hidden, so that
        	// setDeletedRootVisible and the others can insert it later without fetching it again.
        	deletedRoot = tn;
			if (deletedVisible)
				parent.insert(tn, ROOT_CHILD_NODE_POSITION);
        }

        // Check if this is retired domain
        else if (isRetiredPath(path) && parentPath.equals(ROOT_PATH)) {
        	retiredRoot = tn;
			if (retiredVisible)
				parent.insert(tn, ROOT_CHILD_NODE_POSITION);
        }

        // Check if this is replicated domain
        else if (isReplicatedPath(path) && parentPath.equals(ROOT_PATH)) {
        	replicateRoot = tn;
			if (replicateVisible)
				parent.insert(tn, ROOT_CHILD_NODE_POSITION);
        }
        
        // Check if this is views domain
        else if (isViewsPath(path) && parentPath.equals(ROOT_PATH)) {
        	viewsRoot = tn;
			if (viewsVisible)
				parent.insert(tn, ROOT_CHILD_NODE_POSITION);
        }

        // otherwise add node
        else {
        	// Filter out only machines and domains is requested to do so
            if (!tn.isMachine())
            	parent.add(tn);
            
        	else if (machinesVisible) {
				// A backups machine directly under the root is shown only for avmgr-only listings
				// or in debug mode. Otherwise it is dropped silently.
				if (isBackupsPath(path) && parentPath.equals(ROOT_PATH)) {
					if (avmgrListingOnly || com.fendalio.mc.gui.console.MCDebug.DEBUG)
						parent.add(tn);
				}
				else {
					// With machinesHaveChildren set, only enabled machines are marked expandable.
					// Disabled ones stay leaves.
					if (machinesHaveChildren) {
						if (tn.isEnabled())
							tn.setMachineLeaf(false);
						else
							tn.setMachineLeaf(true);
					}
					// Nodes are added straight to the node, not through the model. The tree only
					// learns of them when buildTree calls nodeStructureChanged.
					parent.add(tn);
				}
        	}
        	
        }
        
        return tn;
    }


    /**
     * Add the passed child node to the passed parent.
     *
     * @param node The child node
     * @param parent Parent TreeNode
     *
     * @return              The child node added
     */
    protected BCRAvmgrTreeNode addToTree(AppDirComponent node, BCRAvmgrTreeNode parent) {
    	
		// Returns null instead of a node when a machine would be hidden, so callers must allow for
		// null.
		if (node.isMachine() && !machinesVisible) {
			return null;
		}
		
		BCRAvmgrTreeNode tn = new BCRAvmgrTreeNode(node);
		
		return addToTree(tn, parent);
    }


    /**
     * Get tree nodes for the passed parent
     * and build a sub-tree from this level.
     *
     * @param parent		The parent tree node
     */
    @SuppressWarnings("unchecked")
	public void buildTree(BCRAvmgrTreeNode parent) {

    	// Time retrieval of listing
    	long startTime = System.currentTimeMillis();

        try {
        	
        	java.util.Vector<AppDirComponent> v;
            if (!avmgrListingOnly) {
            	if (onlyValidRestoreClients) {
					// requiredAltPID is passed to the server only when onlyValidRestoreClients is
					// set. Otherwise it is ignored.
					v = com.fendalio.mc.gui.console.Proxy.getUserManagerInstance( ).getDirectoryListing( (parent).getDomain(), requiredAltPID );
	            } else {
					v = com.fendalio.mc.gui.console.Proxy.getUserManagerInstance( ).getDirectoryListing( (parent).getDomain() );
	            }
            } else {
            	v = com.fendalio.mc.gui.console.Proxy.getUserManagerInstance( ).getAvmgrDirectoryAndClientListing((parent).getDomain());
            }
            
        	// Show time retrieval of listing
        	long elapsedTime = System.currentTimeMillis() - startTime;
        	StringBuffer dBuf = new StringBuffer();
			dBuf.append("DEBUG: Time to retrieve listing for ");
			dBuf.append(parent.getDomain());
			dBuf.append(" ");
			dBuf.append(elapsedTime);
			dBuf.append(" ms size: ");
			dBuf.append(v.size());
			// Timing is logged at warning level so that it appears with default logging settings.
			logger.warning(dBuf.toString());

			startTime = System.currentTimeMillis();
            // Sort vector using treeset
            Collection<BCRAvmgrTreeNode> treenodes = new java.util.TreeSet<BCRAvmgrTreeNode>(treeComparator);
            for (AppDirComponent node : v) {
            	treenodes.add(new BCRAvmgrTreeNode(node));
            }
            
            for (BCRAvmgrTreeNode node : treenodes) {
        		if (node.isMachine() && !machinesVisible) {
        			continue;
        		}
   		     
				addToTree(node, parent);
			}

			elapsedTime = System.currentTimeMillis() - startTime;
			logger.warning("DEBUG: Time to add to tree: " + elapsedTime + " ms");
			DefaultTreeModel model = ((DefaultTreeModel) tree.getModel());
			startTime = System.currentTimeMillis();
			// A single structure event after all the inserts lets the JTree pick up every new
			// child at once.
			model.nodeStructureChanged(parent);
			elapsedTime = System.currentTimeMillis() - startTime;
			logger.warning("DEBUG: Time to change structure: " + elapsedTime + " ms");
            
            // This parent node was expanded
            parent.setExpanded(true);

        }
        catch (com.fendalio.asn.service.ServiceException se) {
            // Service errors are only logged. Any other exception goes to the UI exception handler
            // with this panel as its parent.
            MCException.logException(se);
        }
        catch (Exception e) {
            com.fendalio.mc.gui.console.MCExceptionHandler.handleException(this, e);
        }

    }
    
    //Listener to notify the mc tree
 	protected Vector<TreeExpansionListener> listeners			=	new Vector<TreeExpansionListener>();


 	 /**
      * Add the tree expansion listener
      *
      * @param	tel	
      */
 	public void addAvmgrTreeExpansionListener(TreeExpansionListener tel) {
 		listeners.add(tel);
 	}
 	
 	 /**
      * Internal Tree expansion listener
      *
      * 
      */
 	class AvmgrTreeExpansionListener implements TreeExpansionListener {
 		@SuppressWarnings("unchecked")
		public void treeExpanded(TreeExpansionEvent e){
 			// Forwards each expansion to every registered listener in the order they were added.
 			// Collapse events are not forwarded.
 			Iterator it = listeners.iterator();
			while (it.hasNext())
				((TreeExpansionListener)it.next()).treeExpanded(e);
		}
 		public void treeCollapsed(TreeExpansionEvent e){}
 	}
 	
    /**
     * Return retired directory node
     *
      * @return retired directory node
     */
    public BCRAvmgrTreeNode getRetiredDirectory() {
        return retiredRoot;
    }

    /**
     * Return deleted directory node
     *
     * @return deleted directory node
     */
    public BCRAvmgrTreeNode getDeletedDirectory() {
        return deletedRoot;
    }

    /**
     * Return replicate directory node
     *
      * @return replicated directory node
     */
    public BCRAvmgrTreeNode getReplicateDirectory() {
        return replicateRoot;
    }

    /**
     * Return views directory node
     *
      * @return views directory node
     */
    public BCRAvmgrTreeNode getViewsDirectory() {
        return viewsRoot;
    }

    /**
     * Add deleted directory node to the root
     *
     * @param visible		True=Show, False=Hide
     */
    public void setDeletedRootVisible(boolean visible) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        BCRAvmgrTreeNode root = (BCRAvmgrTreeNode) model.getRoot();

		if (null != deletedRoot) {
			deletedVisible = visible;
			if (visible) {
				// An index of -1 means the node is not yet a child of the root. The check prevents
				// a second insert.
				int idx = model.getIndexOfChild(root, deletedRoot);
				if (idx == -1)
					model.insertNodeInto(deletedRoot, root, ROOT_CHILD_NODE_POSITION);
			}
			else {
				// A hidden node has no parent, so removal is attempted only when it is actually
				// attached.
				TreeNode parent = deletedRoot.getParent();
				if (null != parent) {
					model.removeNodeFromParent(deletedRoot);
				}
			}
		}
    }

    /**
     * Add replicated directory node to the root
     *
     * @param visible		True=Show, False=Hide
     */
    public void setReplicateRootVisible(boolean visible) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        // Uses getRoot() instead of model.getRoot(), so a root that was cleared when the replicate
        // directory was hidden is restored first.
        BCRAvmgrTreeNode root = getRoot();

		if (null != replicateRoot) {
			replicateVisible = visible;
			if (visible) {
				int idx = model.getIndexOfChild(root, replicateRoot);
				// The replicate node may itself be the model root. Inserting it under itself is
				// skipped.
				if ((idx == -1) && (replicateRoot != root))
					model.insertNodeInto(replicateRoot, root, ROOT_CHILD_NODE_POSITION);
			}
			else {
				TreeNode parent = replicateRoot.getParent();
				if (null != parent)
					model.removeNodeFromParent(replicateRoot);
				else if (replicateRoot == root)
					model.setRoot(null);
			}
		}

    }

    /**
     * Add views directory node to the root
     *
     * @param visible		True=Show, False=Hide
     */
    public void setViewsRootVisible(boolean visible) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        BCRAvmgrTreeNode root = (BCRAvmgrTreeNode) model.getRoot();

		if (null != viewsRoot) {
			viewsVisible = visible;
			if (visible) {
				int idx = model.getIndexOfChild(root, viewsRoot);
				// The views node may be the model root, in the same way as the replicate node.
				if ((idx == -1) && (viewsRoot != root))
					model.insertNodeInto(viewsRoot, root, ROOT_CHILD_NODE_POSITION);
			}
			else {
				TreeNode parent = viewsRoot.getParent();
				if (null != parent) {
					model.removeNodeFromParent(viewsRoot);
				}
			}
		}

    }
    
    /**
     * Add retired directory node to the root
     *
     * @param visible		True=Show, False=Hide
     */
    public void setRetiredRootVisible(boolean visible) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        BCRAvmgrTreeNode root = (BCRAvmgrTreeNode) model.getRoot();

		if (null != retiredRoot) {
			retiredVisible = visible;
			if (visible) {
				int idx = model.getIndexOfChild(root, retiredRoot);
				if (idx == -1)
					model.insertNodeInto(retiredRoot, root, ROOT_CHILD_NODE_POSITION);
			}
			else {
				TreeNode parent = retiredRoot.getParent();
				if (null != parent) {
					model.removeNodeFromParent(retiredRoot);
				}
			}
		}
    }
    
    /**
     * Set machines visible on the tree
     *
     * @param visible		True=Show, False=Hide
     */
    public void setMachinesVisible(boolean visible) {
    	machinesVisible = visible;
    }
    
    
    public void setRootSelected() {
		// Row 0 is the root only while the root is visible.
		tree.setSelectionRow(0);
    }

	public TreeNode[] getSelectionPath() {
		return tree.getSelectionPathAsArray();
    }

	public void setRefreshedSelectionPath(TreeNode[] tn) {
		tree.setRefreshedSelectionPath(tn);
    }

	/**
	 * Set machine tree nodes have children in the tree
	 *
	 * @param haveChildren
	 */
	public void setMachinesHaveChildren(boolean haveChildren) {
        machinesHaveChildren = haveChildren;
	}


    
    /**
     * See if the passed path is retired
     *
     * @param path		The path to check
     * @return	True if the path is for retired backups, false if not.
     */
    public static boolean isRetiredPath(String path) {
    	return com.fendalio.mc.constants.MCDirectory.isRetiredPath(path);
    }
    
    
    /**
     * See if the passed path starts with deleted
     *
     * @param path		The path to check
     * @return	True if the path is for deleted backups, false if not.
     */
    public static boolean isDeletedPath(String path) {
    	// Matches both relative paths and root-prefixed ones, for example both "X..." and "/X..."
    	// where X is DELETED_PATH.
    	return (path.startsWith(DELETED_PATH) || path.startsWith(DELETED_PATH + "/") ||
    		    path.startsWith(ROOT_PATH + DELETED_PATH) || path.startsWith(ROOT_PATH + DELETED_PATH + "/"));
    }


	/**
	 * See if the passed path starts with replicate
	 *
	 * @param path		The path to check
	 * @return	True if the path is for replicated backups, false if not.
	 */
	public static boolean isReplicatedPath(String path) {
    	// Matches either a prefix of REPLICATE_PATH or whatever MCDirectory counts as a replicate
    	// path.
    	return (path.startsWith(REPLICATE_PATH) || com.fendalio.mc.constants.MCDirectory.isReplicatePath(path));
	}

	/**
	 * See if the passed path starts with views
	 *
	 * @param path		The path to check
	 * @return	True if the path is for views, false if not.
	 */
	public static boolean isViewsPath(String path) {
    	return (path.startsWith(VIEWS_PATH) || com.fendalio.mc.constants.MCDirectory.isViewsPath(path));
	}
	
	/**
	 * See if the passed path starts with backups
	 *
	 * @param path		The path to check
	 * @return	True if the path is for backups, false if not.
	 */
	public static boolean isBackupsPath(String path) {
		
		String str = path;
		// Only the path is upper-cased. BACKUPS_PATH must already be upper case for any match to
		// happen.
		str = str.toUpperCase();
    	return (str.startsWith(BACKUPS_PATH) || str.startsWith(BACKUPS_PATH + "/") ||
    			str.startsWith(ROOT_PATH + BACKUPS_PATH) ||
    			str.startsWith(ROOT_PATH + BACKUPS_PATH + "/"));
	}
	
	
	/**
	 * Set listing should only contain avmgr clients
	 *
	 * @param listingOnly True to show avmgr clients only
	 */
	public void setAvmgrListingOnly(boolean listingOnly) {
		avmgrListingOnly = listingOnly;
	}
	
	/**
	 * Get the tree
	 * @return     The tree for this panel
	 */
	public MCTree getTree() {
		return tree;
	}
 	
	/**
	 * Sets the specified model to this tree
	 * @param model		The new model to use
	 */
	public void setTreeModel(AvmgrTreeModel model) {
		AvmgrTreeModel oldModel = (AvmgrTreeModel)tree.getModel( );
		// Detaches the old model's root before switching, so the old model no longer refers to
		// these nodes.
		oldModel.setRoot(null);
	    tree.setModel(model);
	}
 	class MyCheckboxTreeExpansionListener implements TreeExpansionListener {
 		public void treeExpanded(TreeExpansionEvent e){
 			TreePath tp = e.getPath();
 			if ( null != tp ) 
 			{
 				BCRAvmgrTreeNode node = (BCRAvmgrTreeNode)tp.getLastPathComponent( );  
 				buildNodeDirectSubTree(node);
 			}
		}
 		public void treeCollapsed(TreeExpansionEvent e){}
 	}   
    
 	/**
 	 * Cleans up resources for potential Garbage Collection.
 	 */
 	public void cleanup() {
 		
        // Only the listeners in this list are removed here. Removing every listener registered
        // directly on the tree follows below.
        if ( null != listeners ) {
        	Iterator it = listeners.iterator();
        	while (it.hasNext())
        	{
        		tree.removeTreeExpansionListener((TreeExpansionListener)it.next());
        	} 
        	// After cleanup, tree and listeners are null, and the panel must not be used again.
        	listeners			= null;
        }

        if ( null != tree ) {
           TreeSelectionListener[] lst = tree.getTreeSelectionListeners(  );
           for( int i=0; i<lst.length; i++ )
               tree.removeTreeSelectionListener(lst[i]);
           TreeExpansionListener[] lstExp = tree.getTreeExpansionListeners(  );
           for( int i=0; i<lstExp.length; i++ )
               tree.removeTreeExpansionListener(lstExp[i]);
        }
        
        // Clear nodes from this tree
        if ( null != modelRoot ) 
        {
        	modelRoot.removeAllChildren();
        }        
         if ( null != retiredRoot ) retiredRoot.removeAllChildren();
        if ( null != deletedRoot ) deletedRoot.removeAllChildren();
        if ( null != replicateRoot ) replicateRoot.removeAllChildren();
        if ( null != viewsRoot ) viewsRoot.removeAllChildren();
        
       if ( null != tree ) {
        	// Plain default selection model, renderer and model are swapped in so the tree no
        	// longer refers to the panel's own objects.
        	tree.setSelectionModel(new DefaultTreeSelectionModel());
           tree.setCellRenderer(new DefaultTreeCellRenderer());
           AvmgrTreeModel model = (AvmgrTreeModel)tree.getModel( );
           model.setRoot(null);
           tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
        }
        
        modelRoot							= null;
		retiredRoot          				= null;
		deletedRoot          				= null;
		replicateRoot          				= null;
		viewsRoot          					= null;
	    tree	       						= null;
 	}
    private CheckboxTree checkboxTree;
    

	public CheckboxTreeSelectionModel getCheckboxTreeSelectionModel() {
		return checkboxTree.getSelectionModel();
	}
	
	/**
	 * Get the selected client
	 * @return    The selected client
	 */
	public BCRAvmgrTreeNode getSelectedClient() {
		return (BCRAvmgrTreeNode)tree.getLastSelectedPathComponent( );
	}    
    
    /**
	 * Get the selected node
	 * @return    The selected node
	 */
	public BCRAvmgrTreeNode getSelectedNode() {
		return (BCRAvmgrTreeNode)tree.getLastSelectedPathComponent( );
		
	}    

	/**
	 * Expand all rows of the tree
	 */
	public void expand() {
		// getRowCount() is read again on each pass. Rows revealed by expanding a row are therefore
		// expanded as well, until the whole loaded tree is open.
		for (int row = 0; row < tree.getRowCount(); row++) {
    		tree.expandRow(row);
    	}
	}
	/**
	 * Get the root node, restoring the model root if the tree has none
	 * @return    The root node
	 */
	public BCRAvmgrTreeNode getRoot() 
	{
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		BCRAvmgrTreeNode root = (BCRAvmgrTreeNode) model.getRoot();
		if ( null == root ) {
			// If the model root was cleared (see setReplicateRootVisible), modelRoot is put back
			// into the model before it is returned.
			model.setRoot(modelRoot);
			root = modelRoot;
		}
		return root;
	}

	/**
	 * Refresh the passed node in the tree
	 * @param parent    The node to refresh
	 */		
	public void refreshNode(BCRAvmgrTreeNode parent) {
		
		// A hidden special folder is not refreshed, which avoids a server listing for a node that
		// is not shown.
		if (parent == deletedRoot && !deletedVisible)
			return;
		if (parent == retiredRoot && !retiredVisible)
			return;
		if (parent == replicateRoot && !replicateVisible)
			return;
		if (parent == viewsRoot && !viewsVisible)
			return;
		
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

		// Refreshing the root rebuilds its children, so the special folders are marked visible
		// beforehand.
		if (parent.isRoot()) {
			if ( null != deletedRoot ) {
				deletedRoot.setVisible(true);
			}
			if ( null != retiredRoot ) {
				retiredRoot.setVisible(true);
			}
			if ( null != replicateRoot ) {
				replicateRoot.setVisible(true);
			}
			if ( null != viewsRoot ) {
				viewsRoot.setVisible(true);
			}
		}
        // A domain is emptied and fetched again. A machine keeps its children and only has its
        // descriptor and display updated.
        if ( !parent.isMachine() ) {
			parent.removeAllChildren();	
			model.nodeStructureChanged(parent);
			buildTree(parent);
        } else {
        	parent.refreshDescriptor();
        	model.nodeChanged(parent);
        }

	}

	
	/**
	 * Rebuild the whole tree from the root
	 */		
	public void refresh() {
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		BCRAvmgrTreeNode root = getRoot();

		if ( null != deletedRoot ) {
			deletedRoot.setVisible(true);
		}
		if ( null != retiredRoot ) {
			retiredRoot.setVisible(true);
		}
		if ( null != replicateRoot ) {
			replicateRoot.setVisible(true);
		}
		if ( null != viewsRoot ) {
			viewsRoot.setVisible(true);
		}
		
		// The special-folder fields are cleared after the children are removed, so that buildTree
		// records the newly created nodes in their place.
		root.removeAllChildren();	
		model.nodeStructureChanged(root);
		deletedRoot = null;
		retiredRoot = null;
		replicateRoot = null;
		viewsRoot = null;
		if (isReplicatedPath(root.getName())) {
			replicateRoot = root;
		}
		if (isViewsPath(root.getName())) {
			viewsRoot = root;
		}
		
			buildTree(root);
     }
	
	 
	   /**
     * Display tree below the level that was double clicked only.
     * @param node    The node to build the sub-tree for.
     */
    public void buildNodeDirectSubTree(BCRAvmgrTreeNode node) {
    	// Machines are never expanded from here. Only domains and the root get a listing.
    	if ( node.isDomain() || node.isRoot() ) 
    	{
    		
    		if ( node.isRoot() ) 
 	    	   {   //Make deleted, retired, replicate and views visible on the root node click
 		        		
 		        if ( null != deletedRoot ) {
 		               deletedRoot.setVisible(true);
 		           }
 		           if ( null != retiredRoot ) {
 		               retiredRoot.setVisible(true);
 		           }
 		           if ( null != replicateRoot ) {
 		               replicateRoot.setVisible(true);
 		           }
 		           if ( null != viewsRoot ) {
 		               viewsRoot.setVisible(true);
 		           }
 		        
 		        
 			}
    		
			// A node is fetched only once. After buildTree marks it expanded, later expansions
			// reuse its existing children.
			if ( !node.isExpanded() ) {
				DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
				model.nodeStructureChanged(node);
				buildTree(node);
	        }
		}
    }
    
    /**
     * Display all tree nodes below this path that was double clicked.
     * @param node    The node to build all sub-trees for.
     */
    
    public void buildNodesAllSubTree(BCRAvmgrTreeNode node) {
        
    	// Builds this level first, so getChildCount below sees the freshly fetched children.
    	buildNodeDirectSubTree(node);
		
    	//Now we try and get the subitems. This may take some time.
		int childCount = node.getChildCount();
		for ( int i=0; i<childCount; i++ ) 
		{
			BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode)node.getChildAt(i);
			// Leaf children are not visited, so machines and nodes without children are never
			// listed.
			if ( null != childNode && !childNode.isLeaf() )
			{
				buildNodesAllSubTree(childNode);
			}
		}
			
    }
    


}
