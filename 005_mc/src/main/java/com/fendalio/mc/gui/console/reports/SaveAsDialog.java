package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog to hold the name of report to be saved.
 * 
 */

@SuppressWarnings("serial")
public class SaveAsDialog extends MCDialog
{
	protected JPanel pnlBack = new JPanel();
	protected JLabel lblEnterName = new JLabel();
	protected JTextField txtName = new JTextField();
	/**
	 * Pre-filled with the global domain name and made read-only below, so only the name is chosen
	 * here.
	 */
	protected JTextField txtDomain = new JTextField(MCGlobals.getDomainName());
	/**
	 * A shared singleton: the name typed here is visible to other dialogs through getInstance().
	 */
	protected SaveAsBean bean = SaveAsBean.getInstance();	
	protected Border b = BorderFactory.createEmptyBorder(5, 10, 5, 5);
	private static final String helpId = "";
	protected JLabel lblDomain = new JLabel("Domain: ");
	
	/**
	 * Constructor.
	 *  
	 * @param parent The parent dialog.
	 */	
	public SaveAsDialog(final JDialog parent)
	{
		super(parent,"Save Report As", true,helpId);
		_init();
		// Need to fix positioning after pack.
		MCUtils.centerOverParent(this,parent);
	}
	
	/**
	 * Build the components, reset the bean and size the dialog.
	 */
	private void _init()
	{
		setResizable(true);
		try
		{
			jbInit();
			// Clears any name left over from an earlier save. This also clears the domain to an
			// empty string, and nothing here copies txtDomain into the bean.
			bean.reset(); // Zero out the bean.
			pack();
		}
		catch (Exception ex)
		{
			MCExceptionHandler.handleException(this,ex);
		}
	}

	/**
	 * Create panel to hold components that get added.
	 * 
	 * @throws Exception Various exceptions might be thrown.
	 */
	private void jbInit() throws Exception
	{
		btnApply.setVisible(false);
		btnHelp.setVisible(false);
		pnlBack.setLayout(new BorderLayout());
		pnlBack.setBorder(MCResource.getPanelBorder());	
		JPanel pnlText = new JPanel(new FlowLayout());	
		JPanel pnlDomain = new JPanel(new FlowLayout());
		pnlText.setBorder(b);
		pnlDomain.setBorder(b);
		lblEnterName.setText("Save report as:");		
		txtName.setPreferredSize(MCResource.getTextSize());	
		txtDomain.setPreferredSize(MCResource.getTextSize());
		txtDomain.setEditable(false);
		pnlText.add(lblEnterName);
		pnlText.add(txtName);
		pnlDomain.add(lblDomain);
		pnlDomain.add(txtDomain);
		pnlBack.add(pnlText, BorderLayout.NORTH);
		pnlBack.add(pnlDomain, BorderLayout.SOUTH);
		this.getContentPane().add(pnlBack, BorderLayout.CENTER);
		
		// Add document listener to keep the bean's name in step with the text field
		txtName.getDocument().addDocumentListener(new NameDocumentListener());

		// Add button listeners
		btnCancel.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Closes without clearing the bean, so a typed name stays there until the next
					// reset.
					close();
				}
			}
		);
	}

	/**
	 * Copies the entered name into the bean.
	 */
	class NameDocumentListener implements DocumentListener
	{
		/**
		 * Store the current name field text in the bean.
		 */
		public void insertUpdate(DocumentEvent e)
		{
			// Copied on every insert and remove, so the bean always matches the field text.
			bean.setName(txtName.getText());
		}

		/**
		 * Store the current name field text in the bean.
		 */
		public void removeUpdate(DocumentEvent e)
		{
			bean.setName(txtName.getText());
		}
		
		/**
		 * Reports attribute changes only, which a plain text field does not produce.
		 */
		public void changedUpdate(DocumentEvent e)
		{
		}
	}

	public void updateForPrivileges()
	{
	}
	
	public void setNameHasFocus()
	{
		// Takes effect only once the dialog is showing, so it belongs after the dialog is made
		// visible.
		this.txtName.requestFocusInWindow();
	}
}
