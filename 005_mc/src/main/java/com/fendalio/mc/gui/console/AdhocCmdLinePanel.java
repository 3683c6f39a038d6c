package com.fendalio.mc.gui.console;

import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.policy.MCInputValidator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel for building name=value command line flags for an ad hoc backup and listing them as
 * SnapFlag items.
 */
public class AdhocCmdLinePanel extends JPanel
{
    private ImageIcon iconAdd = MCImages.createIcon( "add.gif" );
    private ImageIcon iconRemove = MCImages.createIcon( "remove.gif" );
    
    private JLabel lblEnter = new JLabel();
    private JTextField txtName = new JTextField();
    private JTextField txtValue = new JTextField();
    private JLabel lblEquals = new JLabel( "=" );
    private JLabel lblAttributeValue = new JLabel( "Enter Attribute Value:" );
    
    public JButton btnAdd = new JButton( iconAdd );
    public JButton btnRemove = new JButton( iconRemove );
    /**
     * The list model must be a DefaultListModel; the methods below cast it without checking.
     */
    public JList lst = new JList( new DefaultListModel() ); 

    /**
     * Creates a new adhoc options panel using the given buttons, list and
     *   text fields.
     */
    public AdhocCmdLinePanel( JButton btnAdd,
                              JButton btnRemove,
                              JList lst,
                              JTextField txtName,
                              JTextField txtValue ) 
    {
        // The supplied components replace the default ones, so default tooltips and margins are
        // not applied to them.
        this.btnAdd = btnAdd;
        this.btnRemove = btnRemove;
        this.lst = lst;
        this.txtName = txtName;
        this.txtValue = txtValue;
        // Here the renderer is set before _init, while the no-argument constructor sets it
        // afterwards; layout does not depend on it.
        this.lst.setCellRenderer( new AdhocCmdLineRenderer( 4 ) );
        _init();
    }
    
    /**
     * Creates a new adhoc options panel with default instances of the buttons
     *   and labels used.
     */
    public AdhocCmdLinePanel() 
    { 
        btnAdd.setToolTipText( "Add to List" );
        btnAdd.setMargin( new Insets( 0, 0, 0, 0 ) );
        btnRemove.setMargin( new Insets( 0,0,0,0 ) );
        btnRemove.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
        btnRemove.setToolTipText( "Remove From List" );
        _init();        
        lst.setCellRenderer( new AdhocCmdLineRenderer( 4 ) );
    }
    
    private void _init() 
    {   
        // equals sign.        
        lblEquals.setPreferredSize( new Dimension( 30, 40 ) );
        lblEquals.setHorizontalAlignment( SwingConstants.CENTER );
        lblEquals.setVerticalAlignment( SwingConstants.CENTER );
        
        // attribute name
        lblEnter.setText( "Enter Attribute:" );
        // Example shown to the user: name NUMTHREAD and value 3 produce the flag NUMTHREAD=3.
        String tt = "Enter attribute (i.e. NUMTHREAD) and value (i.e. 3) to create " + "NUMTHREAD=3";
        lblEnter.setToolTipText( tt );
        txtName.setToolTipText( tt );
        
        // text field for user's selected options
        MCScrollPane scrlList = new MCScrollPane( lst );
        scrlList.setPreferredSize( new Dimension( 50, 100 ) );

        // Panel for Add, Remove
        JPanel pnlAddRemove = new JPanel( new BorderLayout() );
        FlowLayout flButtons = new FlowLayout();
        flButtons.setHgap( 30 );
        JPanel pnlButtons = new JPanel( flButtons );
        pnlButtons.add( btnAdd );
        pnlButtons.add( btnRemove );
        JPanel pnlButtonsCenter = new JPanel( new BorderLayout() );
        pnlButtonsCenter.add( pnlButtons, BorderLayout.CENTER );
        pnlAddRemove.add( pnlButtonsCenter, BorderLayout.NORTH );
        pnlAddRemove.add( scrlList, BorderLayout.CENTER );
                
        // main panel
        JPanel pnlTmp2 = new JPanel();
        BoxLayout boxLayout = new BoxLayout( pnlTmp2, BoxLayout.X_AXIS );
        pnlTmp2.setLayout( boxLayout );
        JPanel pnlAttr = new JPanel( new BorderLayout() );

        pnlAttr.add( lblEnter, BorderLayout.NORTH );
        pnlAttr.add( txtName, BorderLayout.CENTER );
        pnlTmp2.add( pnlAttr );
        // Repeats the lblEquals settings made at the top of this method, with the same values.
        lblEquals.setPreferredSize( new Dimension( 30, 40 ) );
        lblEquals.setHorizontalAlignment( SwingConstants.CENTER );
        lblEquals.setVerticalAlignment( SwingConstants.CENTER );
        pnlTmp2.add( lblEquals );
        JPanel pnlValue = new JPanel( new BorderLayout() );
        pnlValue.add( lblAttributeValue, BorderLayout.NORTH );
        pnlValue.add( txtValue, BorderLayout.CENTER );
        pnlTmp2.add( pnlValue );

        // Add main panel + user's selected options + Add, Remove buttons
        JPanel pnlAdhoc = new JPanel( new BorderLayout() );
        pnlAdhoc.add( pnlTmp2, BorderLayout.NORTH );
        pnlAdhoc.add( pnlAddRemove, BorderLayout.CENTER );
        
        BorderLayout bl = new BorderLayout();
        bl.setVgap( 2 );
        setLayout( bl );
        add( pnlAdhoc, BorderLayout.CENTER );
    }
    
    /**
     * Add given flags to current list. 
     * <br><br><b>Side Effects:</b> Current list is modified.
     * @param flags Flags to add to list.
     */
    public void addToList( Vector<SnapFlag> flags )
    {
        // Adds the flags in vector order with no duplicate check.
        for( SnapFlag f : flags )
        {
            ((DefaultListModel)lst.getModel()).addElement( f );
        }
    }
    
    /**
     * Add flag found in text fields to list. Text field are then cleared.
     * <br><br><b>Side Effects:</b> Name and value text fields are reset.
     *   Current list is modified.
     */
    public void addToList( int pluginNumber  )
    {
        // Name and value are trimmed, so text of only spaces becomes empty. Empty names are still
        // added.
        String name = txtName.getText();
        name = name.trim();
        String value = txtValue.getText();
        value = value.trim();

        // Limit label length to the preferred maximum
        if ( MCInputValidator.getNonNullString(value).length() > 0 && name.equalsIgnoreCase( "label" ) &&
             value.length() > MCPreferences.getMaxBackupLabelLength() )
        {
            MCUtils.showLabelValueTooLong( txtValue );
            return;
        }

        // User-entered flags are always created with type "int" and the fixed value "99999",
        // whatever the value actually typed.
        SnapFlag f = new SnapFlag( pluginNumber, "int", name, value, "99999", null, 0 );
        ((DefaultListModel)lst.getModel()).addElement( f );

        // select it
        boolean shouldScroll = true;
        lst.setSelectedValue( f, shouldScroll );
        
        // Fields are cleared only after a successful add.
        txtName.setText( "" );
        txtValue.setText( "" );
    }
    
    /**
     * Removes selected item in list and places it's name and value strings into
     *   the name and value text fields. 
     * <br><br><b>Side Effects:</b> Name and value text fields are set. The
     *   selected item is removed from the list.
     */
    public void removeSelectedItemFromList( )
    {
        // getSelectedIndex returns -1 when nothing is selected; then nothing changes. With
        // multiple selection only the lowest index is removed.
        int i = lst.getSelectedIndex();
        DefaultListModel model = (DefaultListModel)lst.getModel();
        
        if( i >= 0 )
        {
            SnapFlag f = (SnapFlag)model.getElementAt( i );
            // Moves the flag back into the edit fields so it can be edited and added again.
            txtName.setText( f.name );
            txtValue.setText( f.value );
            model.remove( i );
        }        
    }

    
    /**
     * Clean up cached details just before this panel disappears.
     */
    public void cleanup()
    {
        // lst is set to null afterwards, so a second call skips this block. Any later call to the
        // list methods will throw NullPointerException.
        if( null != lst )
        {
            DefaultListModel model = (DefaultListModel)lst.getModel();
            model.clear();
            // Replaces the custom renderer so the list no longer refers to it.
            lst.setCellRenderer( new DefaultListCellRenderer() );
            lst = null;
        }
        
        MCUtils.removeAllListeners( btnAdd );
        MCUtils.removeAllListeners( btnRemove );
    }
}
