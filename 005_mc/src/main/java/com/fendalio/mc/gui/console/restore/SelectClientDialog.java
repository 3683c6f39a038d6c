/*
 * Dialog that lets the user pick a client from an AvmgrTreePanel, or a domain after
 * setLabelsForDomain. It publishes the choice to the shared SelectClientBean instead of returning
 * it. Construction runs initComponents to build the label, the tree holder and the separator, then
 * jbInit to create the tree, attach the selection listener and wire OK and Cancel, then packs and
 * centres over the parent. Selecting an enabled node stores it in the bean, while selecting a
 * disabled one puts the tree back on the previous selection. OK and Cancel both just close, so the
 * bean keeps the last enabled selection.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class SelectClientDialog
    extends MCDialog
{
   /**
    * Shared by both buttons, which the handler tells apart by event source.
    */
   ActionListener generalAction;
   private AvmgrTreeNode node;
   private AvmgrTreePanel pnlTree;
   /**
    * The same instance every SelectClientBean.getInstance call returns, so the selection is
    * visible outside the dialog.
    */
   private SelectClientBean bean = SelectClientBean.getInstance();
   /**
    * Null means the tree uses its default root. It is set only through the private constructor
    * behind the three-argument getInstance.
    */
   private String domainRoot = null;


   public SelectClientDialog()
   {
      this( null, null );
      
   }
   public SelectClientDialog( Window parent, String helpTopic )
   {
      super(parent, "Select Client", true, helpTopic);

      _init();
   }

   private SelectClientDialog( Window parent, String helpTopic, String domainRoot )
   {
      super( parent, "Select Client", true, helpTopic );
      
      this.domainRoot = domainRoot;
      
      _init();
   }
   
   private void _init()
   {
      // The components must exist before jbInit, which sets lblEnterPath and adds the tree into
      // panel.
      initComponents();

      try
      {
         jbInit();
         pack();
      }
      catch( Exception ex )
      {
         // A failure in jbInit is reported, but construction goes on and the dialog is still
         // centred, possibly without its tree.
         MCExceptionHandler.handleException(parent, ex);
      }

      MCUtils.centerOverParent(this, parent);
   }

   public static SelectClientDialog getInstance( Window parent, String helpTopic, String domainRoot )
   {
      // Each call builds a new dialog; only the bean is shared between dialogs.
      return new SelectClientDialog( parent, helpTopic, domainRoot );  
   }
   
   public static SelectClientDialog getInstance( Window parent, String helpTopic )
   {
      return new SelectClientDialog( parent, helpTopic );  
   }
   
   private void jbInit() throws Exception
   {
      // Hides Apply, leaving only OK and Cancel.
      btnApply.setVisible( false );
      
      // Specify the panel UI based on view type (clients or domains)
      lblEnterPath.setText( "Select client:" );

      if( null != domainRoot )
         pnlTree = new AvmgrTreePanel( domainRoot );
      else
         pnlTree = new AvmgrTreePanel();
      
      pnlTree.setTreeRootVisible( true );
      pnlTree.setMachinesVisible( true ) ;
      pnlTree.setRetiredRootVisible( false );
      pnlTree.setReplicateRootVisible( false );
      pnlTree.setDeletedRootVisible( false );

      pnlTree.tree.addTreeSelectionListener( new TreeSelectionListener() {
          public void valueChanged( TreeSelectionEvent e )
          {
             doTreeValueChanged( e );
          }
       });
      // The node field is never assigned in this class, so this sets the shared bean to null each
      // time a dialog is built. Any earlier selection is cleared.
      bean.setNode( node );

      panel.add( pnlTree, BorderLayout.CENTER );

      generalAction = new ActionListener()
       {
          public void actionPerformed( ActionEvent e )
          {
             Object source = e.getSource();
             // Both buttons only close. OK has nothing to commit, because the bean is already
             // updated on each tree selection.
             if( source == btnCancel )
             {
               close();
             }
             else if( source == btnOk )
             {
               close();
             }
          }
      };
      btnCancel.addActionListener( generalAction );
      btnOk.addActionListener( generalAction );

      setResizable( true );
   }

   /* this action behavior of tree select value changed */
   private void doTreeValueChanged( TreeSelectionEvent e )
   {
      // Null when the selection is cleared; the bean is then left unchanged.
      TreePath treePath = e.getNewLeadSelectionPath();
      if( treePath != null )
      {
         SelectClientBean bean = SelectClientBean.getInstance();
         AvmgrTreeNode node = (AvmgrTreeNode)treePath.getLastPathComponent();
         // only enable the enabled node
         if( node.isEnabled() )
         {
            bean.setNode( node );
         }
         else
         {
            // Selecting the old lead path again keeps a disabled node from staying selected. That
            // call fires this listener once more with the old path.
            TreePath tp = e.getOldLeadSelectionPath();
            if( null != treePath )
            {
               pnlTree.tree.setSelectionPath( tp );
            }
         }
      }
   }

   @Override
   public void updateForPrivileges()
   {
   }

   public void setMachinesVisible( boolean b )
   {
      pnlTree.setMachinesVisible( b );
      // The refresh makes the visibility change show in the tree that is already built.
      pnlTree.refresh();
   }
   
   public void setLabelsForDomain()
   {
      // Specify the dialog UI
      this.setTitle( "Choose a domain" );
      // Must run after construction, because jbInit sets this label to Select client:.
      lblEnterPath.setText( "Select domain:" );
   }

    public void setReplicateRootVisible( boolean b )
    {
       pnlTree.setReplicateRootVisible( b );
    }

    public void setHiddenDirectories( MCDirectory... directories )
    {
       pnlTree.setHiddenDirectories( directories );
    }

    public void setVCentersVisible( boolean b )
    {
       pnlTree.setvCentersVisible( b );
    }

    public void refreshTree()
    {
       pnlTree.refresh();
    }

   private JPanel jPanel1;
   private JLabel lblEnterPath;
   private JPanel panel;
   private JSeparator jSeparator1;

   /**
    * This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents()
   {
      jPanel1 = new JPanel();
      lblEnterPath = new JLabel();
      panel = new JPanel();
      jSeparator1 = new JSeparator();

      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setName("SelectClientDialog"); // NOI18N
      // pack uses this 400 by 400 preferred size.
      setPreferredSize(new Dimension(400, 400));
      jPanel1.setLayout(new GridBagLayout());

      // jbInit runs after this and replaces the text with Select client:.
      lblEnterPath.setText("Select domain:"); // NOI18N
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new Insets(10, 10, 0, 10);
      jPanel1.add(lblEnterPath, gridBagConstraints);

      panel.setLayout(new BorderLayout());

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      // The tree holder takes all extra space both across and down.
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(5, 10, 10, 10);
      jPanel1.add(panel, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      jPanel1.add(jSeparator1, gridBagConstraints);

      getContentPane().add(jPanel1, BorderLayout.CENTER);

      // This first pack comes before the tree exists; _init packs again after jbInit adds it.
      pack();
   }
}
