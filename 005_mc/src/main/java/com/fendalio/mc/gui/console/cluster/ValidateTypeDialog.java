/*
 * Modal dialog that asks the user to pick a checkpoint validation type from those the enum marks
 * as on-demand. The combo box holds enum ordinals as Integer items, and a renderer built from an
 * ordinal-to-display-name map shows their labels. OK and Cancel both route to actionPerformed
 * through action commands: OK turns the selected ordinal back into a type, and Cancel clears it.
 * Callers read getValidationType once the modal dialog closes.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.dpn.CheckpointValidationType;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.mon.GenericComboBoxRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ValidateTypeDialog extends MCDialog implements ActionListener {

    private static final String TITLE_TEXT = "Validation Type";
    private static final String DESCR_TEXT = "Select the type of validation to perform:";
    
    /**
     * Stays null until OK is pressed, and is reset to null on Cancel.
     */
    private CheckpointValidationType type = null;
    private JPanel          panelTop;
    private MCComboBox      typeComboBox;
    
    public ValidateTypeDialog( JFrame parent ) {
        super( parent, TITLE_TEXT, true, "Validate_Checkpoint_Type" );
        
        init();
    }
    
    public void updateForPrivileges() {
    }
    
    public void actionPerformed( ActionEvent event ) {
        String  command = event.getActionCommand();
        
        // These command strings must match the ones set on btnOk and btnCancel in init.
        if ( command.equals( "ok" ) ) {
            
            // The cast holds because every combo item is an ordinal key taken from the TreeMap
            // built in init.
            type = CheckpointValidationType.getValue(
                (Integer) typeComboBox.getSelectedItem());
            close();
            
        } else if ( command.equals( "cancel" ) ) {
            type = null;
            close();
        }
    }
    
    /**
     * Returns null if the user cancelled or the dialog closed without OK.
     */
    public CheckpointValidationType getValidationType() {
        return type;
    }
    
    private void init() {
        
        setSize( new Dimension( 250, 160 ) );
        MCUtils.centerScreen( this );
        
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 1.0;
        constraints.insets = new Insets( 5, 5, 5, 5 );
        
        panelTop = new JPanel( gridbag );
        
        // build the top part of the dialog
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        JLabel label = new JLabel( DESCR_TEXT );
        MCUtils.setPlainLabelFont( label );
        gridbag.setConstraints( label, constraints );
        panelTop.add( label );
        
        // build the "type" entry field
        TreeMap<Integer, String> values = new TreeMap<Integer, String>();
        // Only on-demand types are offered. The TreeMap keeps keys sorted, so the list appears in
        // ordinal order whatever order values() returns.
        for ( CheckpointValidationType type : CheckpointValidationType.values() ) {
            if ( type.isOnDemandValue() )
                values.put( type.ordinal(), type.getDisplayName() );
        }
        GenericComboBoxRenderer renderer = new GenericComboBoxRenderer( values );
        
        // Items are ordinals rather than enum constants, so every selection and lookup goes
        // through ordinal values.
        typeComboBox = new MCComboBox( values.keySet().toArray() );
        typeComboBox.setRenderer( renderer );
        // Selects by ordinal to match the Integer item type. The autoboxed value equals the
        // matching key, so FULL is preselected when it is among the on-demand entries.
        typeComboBox.setSelectedItem( CheckpointValidationType.FULL.ordinal() );
        gridbag.setConstraints( typeComboBox, constraints );
        panelTop.add( typeComboBox );
        
        getContentPane().add( panelTop, BorderLayout.NORTH );
        
        //  Configure the buttons
        btnClose.setVisible( false );
        btnApply.setVisible( false );
        btnHelp.setVisible( false );
        
        btnOk.setBorder( MCResource.getButtonBorder() );
        // The command string ties this button to the "ok" branch of actionPerformed.
        btnOk.setActionCommand( "ok" );
        btnOk.addActionListener( this );
        btnOk.setVisible( true );
        btnOk.setEnabled( true );
        
        btnCancel.setBorder( MCResource.getButtonBorder() );
        btnCancel.setActionCommand( "cancel" );
        btnCancel.addActionListener( this );
        btnCancel.setVisible( true );
        btnCancel.setEnabled( true );
        

    }
}
