/*
 * A modal dialog that edits an existing snapset descriptor, or creates a new one, through an
 * EditDatasetPanel and the bean that panel owns. When OK is pressed, apply() uses either the
 * existing descriptor or a new one with the default plugin targets, lets the command list panel
 * process its options, validates the name and renames the descriptor. It then adds or updates the
 * descriptor through the client proxy. A failed name check or a failed server call keeps the
 * dialog open, and for an existing dataset the original name is put back in the bean, the
 * descriptor and the text field; any other exception is reported and the dialog closes.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.EventServiceException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class EditDatasetDialog extends MCDialog
    
{
	private EditDatasetPanel pnlDataset;

	private SnapsetDescriptor sd;
	private GroupDatasetBean bean;
	private Logger logger = Logger.getLogger(getClass().getName());
	
	public EditDatasetDialog( JFrame parent, SnapsetDescriptor sd, String domain, String helpTopic )
	{
		super( parent, "Edit Dataset", true, helpTopic );
		this.parent = parent;
		this.sd = sd;

		pnlDataset = new EditDatasetPanel( sd, parent );	
		// The dialog shares the panel's own bean, so the domain set here and the descriptor set in
		// apply() change the panel's state directly.
		bean = pnlDataset.bean;
		bean.setDomain(domain);
		
		// Clears the shared DatasetBrowseBean singleton each time the dialog is built.
		DatasetBrowseBean.getInstance().reset();
		
		btnApply.setVisible( false );
		
		getContentPane().add( pnlDataset, BorderLayout.CENTER );
			
		addOkActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				apply();
			}
		} );
		
		btnCancel.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				close();
			}
		} );
				
		pack();
		// Called after pack(), so this fixed 600x510 size replaces the packed size.
		setSize( 600, 510 );

		MCUtils.centerOverParent( this, parent );
	}
	
	protected void restoreSession()
	{
		super.restoreSession();
		
		// Each restored session reopens on the first inner tab.
		pnlDataset.innerTabbedPane.setSelectedIndex( 0 );
	}
	
	public void apply()
	{
		String oriName = null;
		try
		{
			SnapsetDescriptor sd;
			if (pnlDataset.isSetForNew() == false)
			{
				sd = this.sd;
				// The original name is kept only for an existing dataset; a null oriName later
				// marks the new-dataset path.
				oriName = pnlDataset.getOriName();			
			}
			else
			{
				sd = new SnapsetDescriptor();
				sd.targets = PluginCatalogUtils.getDefaultSnapsetTargets();
			}
			
			//do any necessary processing of command line options	
			if (pnlDataset.pnlEditCommandList.processCommandLineOptions(bean) == false)
			{
				//user should fix options and try again
				return;
			}

			// Reached only after the options were accepted; if processing fails, the method
			// returns with the dialog open and the bean left unchanged.
			bean.setDescriptor( sd );
			
			if( null != sd )
			{
				String name = bean.getName();				
				sd.setFqName(PolicyIdentifier.formFullyQualifiedName(bean.getDomain(),bean.getName(),false));
		
				//an existing policy is updated
				if (oriName != null) {
					// An existing dataset is validated only when its name changed, so a name that
					// has not changed passes even if it no longer fits the current character set.
					if ( false == oriName.equals(name) &&
					     false == MCUtils.nameValidated(name, MCPreferences.getValidInputCharacterSet()) )
					{
						//name failed validation
						MCUtils.showNameInvalidError( this );
						// The descriptor is removed from the bean on every failed check, so the
						// bean never keeps a descriptor that was rejected.
						bean.setDescriptor( null );
						setNameHasFocus();
						//restore the original policy
						bean.setName(oriName);
						// The descriptor is renamed back as well as the bean, so all three copies
						// of the name agree again.
						sd.rename(bean.getDomain(), bean.getName());
						pnlDataset.txtName.setText(oriName);
						return;
					}					
				}
				//a new policy
				else {
					// A new dataset's name is always validated.
					if( !MCUtils.nameValidated( name, MCPreferences.getValidInputCharacterSet() ) )
					{
						//name failed validation
						MCUtils.showNameInvalidError( this );
						bean.setDescriptor( null );
						setNameHasFocus();
						return;
					}
				}						
				
				sd.rename(bean.getDomain(), bean.getName());
				if (pnlDataset.isSetForNew() == true)
				{					
					// The descriptor returned by the server replaces the local one in the bean.
					sd = Proxy.getClientInstance().addSnapset( sd, Globals.getLoginPrincipal() );
					bean.setDescriptor( sd );
				}
				else
				{
					AppStatus status = Proxy.getClientInstance().updateSnapset( sd, Globals.getLoginPrincipal() );
				
					// A failed update shows the event details and returns without closing, so the
					// user can retry.
					if( !status.isSuccessful() )
					{
						EventDetailOptionDialog dlg = new EventDetailOptionDialog( this, status.getEvent() );
						dlg.show();
						return;
					}
				}
			}
		}
		catch( EventServiceException e )
		{
			//let the user know what happened

			EventDetailOptionDialog dlg = new EventDetailOptionDialog( this, e.getEvent() );
			dlg.show();

			//clean up
			bean.setDescriptor( null );
			setNameHasFocus();
			
			//if the name was a duplicate, or for any other reason the name from the GUI should
			//be thrown away, revert any name change
			if ( EventCodeConstants.CLI_DATASET_EXISTS == e.getEvent().getEventCode() && !pnlDataset.isSetForNew() && null != oriName )
			{
				// Uses this.sd because the local sd is declared inside the try block and is out of
				// scope here; the name is reverted only for an existing dataset on the
				// dataset-exists event.
				bean.setName( oriName );
				this.sd.rename(bean.getDomain(), bean.getName());
				pnlDataset.txtName.setText( oriName );
			}
			
			//do not close on error
			return;			
		}
		catch( Exception e )
		{
			// Any other exception is reported and then falls through to close().
			MCExceptionHandler.handleException( this, e );
		}
		
		close();
	}
	
	public void cleanup()
    {
        pnlDataset.cleanup();
        sd = null;

        super.cleanup();
    }

    public EditDatasetPanel getDatasetPanel()
    {
    	return this.pnlDataset;
    }
	
    /**
     * Left empty on purpose: no control in this dialog depends on privileges.
     */
    public void updateForPrivileges()
    {
    }
    
    private void setNameHasFocus()
    {
    	pnlDataset.txtName.requestFocusInWindow();
    }
	
}
