/*
 * Panel pairing an encryption label with a combo box of the three EncryptionEnum levels. The combo
 * box can optionally be topped by a "---" entry. Both constructors fill the combo, then _init lays
 * it out, selects HIGH and installs the renderer and border. Callers read or set the level through
 * typed accessors and can attach one tracked action listener.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.util.CommonStrings;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * FlowLayout panel with label and encryption pulldown.
 */
public class EncryptionPanel extends JPanel {

	public static final String USE_ENCRYPTION = CommonStrings.ENCRYPTION_LABEL;
	
	/**
	 * The order here is the dropdown order. JComboBox(Vector) uses this shared vector itself as
	 * its model data, so every panel built without the dash entry lists the same vector. The dash
	 * variant copies the items instead.
	 */
	public static Vector<EncryptionEnum> encryptions = new Vector<EncryptionEnum>()
   {{
      add( EncryptionEnum.NONE );
      add( EncryptionEnum.MEDIUM );
      add( EncryptionEnum.HIGH );
   }}; 
	
	private JComboBox cmb;
	/**
	 * Only the most recently added listener is remembered. removeEncryptionActionListener detaches
	 * just that one.
	 */
	private ActionListener alEncryption = null;
	public JLabel lbl = new JLabel(USE_ENCRYPTION);

	/**
	 * @param bAddDashItem used to add "---" item at top of list.
	 */
	public EncryptionPanel( boolean bAddDashItem )
   {
		if( bAddDashItem )
      {
			cmb = new JComboBox();
			// The "---" entry is a String, so the cast in getSelectedEncryption throws
			// ClassCastException while it is selected.
			cmb.addItem( "---" );
			for(EncryptionEnum e : encryptions) {
			   cmb.addItem( e );
			}
      }
		else
      {
			cmb = new JComboBox( encryptions );
      }

		_init();
	}
	
	public EncryptionPanel( ) {
		cmb = new JComboBox( encryptions );
		_init();
	}

	private void _init() {
		setLayout( new FlowLayout( FlowLayout.LEFT ) );

		add( lbl );
		add( cmb );
		
		// HIGH is preselected even in the dash variant. This happens before any caller listener is
		// attached, so the selection fires no caller events.
		cmb.setSelectedItem( EncryptionEnum.HIGH );
		
      // Use the dedicated encryption renderer
      final EncryptionComboBoxRenderer r = new EncryptionComboBoxRenderer();
      cmb.setRenderer( r );
      cmb.setBorder( MCResource.getComboBoxBorder() );
		
		MCUtils.setPlainFont( cmb );
	}

	public EncryptionEnum getSelectedEncryption() {
		return (EncryptionEnum) cmb.getSelectedItem();
	}

	public void setSelectedEncryption( EncryptionEnum e ) {
		cmb.setSelectedItem( e );
	}

	public void addEncryptionActionListener( ActionListener it ) {
		alEncryption = it;
		cmb.addActionListener( it );
	}

	@Override
	public void setEnabled( boolean b ) {
		// super.setEnabled is not called, so the panel's own enabled flag stays as it was; only
		// the label and combo change.
		cmb.setEnabled( b );
		lbl.setEnabled( b );
	}

	public void removeEncryptionActionListener() {
		cmb.removeActionListener( alEncryption );
	}

	public void cleanup() {
		MCUtils.removeAllListeners( cmb );
		// Also drops the remembered listener, so a later removeEncryptionActionListener call
		// passes null.
		alEncryption = null;
	}

   /**
    * Return a reference to the JComboBox for the encryption select box.
    * @return		JComboBox for encryption.
    */
   public JComboBox getComboBox() {
      // Returns the live combo box, not a copy, so changes made through it skip this panel's typed
      // accessors.
      return this.cmb;
   }
}
