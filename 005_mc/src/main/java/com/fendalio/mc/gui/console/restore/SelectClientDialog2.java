/*
 * Dialog that lets the user pick a client from the client table of an AvmgrBrowsePanel, with the
 * label reading container instead when selectContainer is true. Each enabled pick is written into
 * the shared SelectClientBean. The constructor builds the layout through jbInit, packs, then
 * centres over the parent. jbInit attaches a list-selection listener on the client table that
 * calls doClientSelected once the selection stops adjusting. OK and Cancel both only close, so the
 * bean holds the last enabled client clicked.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrBrowsePanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectClientDialog2
    extends MCDialog
{
   ActionListener generalAction;
   private AvmgrTreeNode node;
   private AvmgrBrowsePanel pnlBrowse;
   private SelectClientBean bean = SelectClientBean.getInstance();
   JPanel pnlBack = new JPanel( new BorderLayout() );
   JPanel pnlTop = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
   JPanel pnlSouth = new JPanel( new BorderLayout() );

   JLabel lblEnterPath = new JLabel();
   /**
    * Only the label text in jbInit depends on this; the browse panel is built the same way in both
    * cases.
    */
   private boolean selectContainer;

   Border borderTop;
   Border borderSouth;

   public SelectClientDialog2( JDialog parent, String title, String helpTopic, boolean selectContainer)
   {
      super( parent, title, true, helpTopic );

      this.selectContainer = selectContainer;

      _init();

      // Centring runs after _init has packed, so the final size is already known.
      MCUtils.centerOverParent(this, parent);
   }
   private void _init()
   {
      try
      {
         jbInit();
         pack();
      }
      catch( Exception ex )
      {
         // Errors while building are reported, and the dialog is still centred afterwards.
         MCExceptionHandler.handleException(parent, ex);
      }
   }
   private void jbInit() throws Exception
   {
      btnApply.setVisible( false );
      pnlBack.setBorder( MCResource.getPanelBorder() );

      borderTop = BorderFactory.createEmptyBorder(10,10,0,0);
      // Empty borders pad the label from the top-left and leave 30 pixels under the browse panel.
      borderSouth = BorderFactory.createEmptyBorder(0,10,30,0);


      if( selectContainer )
      {
         lblEnterPath.setText( "Select container:" );
      }
      else
      {
         lblEnterPath.setText( "Select client:" );
      }

      pnlTop.setBorder( borderTop );
      pnlSouth.setBorder( borderSouth );

      getContentPane().add( pnlBack );
      pnlBack.add( pnlTop, BorderLayout.NORTH );
      pnlTop.add( lblEnterPath, null );

      pnlBack.add( pnlSouth, BorderLayout.CENTER );

      pnlBrowse = new AvmgrBrowsePanel( ClientTypeEnum.HLE, null );
      pnlBrowse.setPreferredSize( new Dimension( 300, 400 ) );

      pnlBrowse.pnlDomain.setTreeRootVisible( true );
      pnlBrowse.pnlDomain.setRetiredRootVisible( false );
      pnlBrowse.pnlDomain.setReplicateRootVisible( false );
      pnlBrowse.pnlDomain.setDeletedRootVisible( false );

      pnlBrowse.pnlClient.myTTPane.getSelectionModel().addListSelectionListener(
          new ListSelectionListener() {
              public void valueChanged( ListSelectionEvent e )
              {
                  // only act once the selection has settled
                  if( e.getValueIsAdjusting() == false )
                  {
                      doClientSelected( e );
                  }
              }
          });

      // The node field is never assigned in this class, so opening this dialog sets the shared
      // bean's selection to null.
      bean.setNode( node );

      pnlSouth.add( new MCScrollPane( pnlBrowse ) );

      generalAction = new ActionListener()
       {
          public void actionPerformed( ActionEvent e )
          {
             Object source = e.getSource();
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

   private void doClientSelected( ListSelectionEvent e )
   {
      // The cast requires column 0 of the selected row to hold an AvmgrClientTreeNode.
      AvmgrClientTreeNode node =  (AvmgrClientTreeNode) pnlBrowse.pnlClient.myTTPane.getValueAt( pnlBrowse.pnlClient.myTTPane.getSelectedRow(), 0 ) ;

      if( node != null )
      {
         SelectClientBean bean = SelectClientBean.getInstance();

          // only enable the enabled node
          if( node.isEnabled() )
          {
              // A disabled client is ignored without changing the table, so the bean keeps the
              // previous enabled client.
              bean.setNode( node );
          }
      }
   }

   @Override
   public void updateForPrivileges()
   {
   }

    public void setReplicateRootVisible( boolean b )
    {
        // Affects only the domain tree inside the browse panel.
        pnlBrowse.pnlDomain.setReplicateRootVisible( b );
   }
}
