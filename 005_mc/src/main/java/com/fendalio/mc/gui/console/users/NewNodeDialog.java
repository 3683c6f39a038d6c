/*
 * Shows a dialog that collects a new client's name plus optional contact, phone, email and
 * location, and copies each field's text into a NewNodeBean as the user types. The constructor
 * lays out the components in jbInit, stores the path in the bean, and only then attaches the
 * document listeners in addCallbacks, so text set before that point is not copied into the bean.
 * initializeComponents loads the bean from a tree node and writes its values into the fields.
 * Since the listeners are attached by then, each setText writes the field text back into the bean.
 * The bean is protected state shared with subclasses.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTextField;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NewNodeDialog extends MCDialog
{
    /**
     * Display labels for client kinds; CLIENT_VCD_VAPP comes from the enum's display value instead
     * of a literal, so it changes if the enum does.
     */
    protected static final String CLIENT_NORMAL = "Normal";
    protected static final String CLIENT_PROXY = "VMware Image Proxy";
    protected static final String CLIENT_VC = "VMware vCenter";
    protected static final String CLIENT_VM = "VMware Virtual Machine";
    protected static final String CLIENT_VMWARE_ENTITY = "VMware Entity";
    public static final String CLIENT_HLE = "VMware Container";
    public static final String CLIENT_VCD_VAPP = ClientTypeEnum.VCD_VAPP.getDisplayValue();

    JPanel pnlBack = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Centred row with 5 px horizontal and 10 px vertical gaps; it holds the instruction label and
     * the target path.
     */
    JPanel pnlTop = new JPanel (new FlowLayout ( FlowLayout.CENTER, 5, 10 ));
    JLabel lblPath = new JLabel();
    JLabel lblInstruction = new JLabel ( "New client will be added at:" );
    /**
     * Public, unlike the other fields, so code outside the package can reach the name field
     * directly.
     */
    public MCTextField txtNewAppend = new MCTextField();

    JLabel lblOptionalInfo = new JLabel();
    JLabel lblContact = new JLabel();
    MCTextField txtContact = new MCTextField();
    JLabel lblPhone = new JLabel();
    MCTextField txtPhone = new MCTextField();
    JLabel lblEmail = new JLabel();
    MCTextField txtEmail = new MCTextField();
    JLabel lblLocation = new JLabel();
    MCScrollPane scrollLocation = new MCScrollPane();
    MCTextField txtAreaLocation = new MCTextField();
    /**
     * Target location, shown in the header label and handed to the bean in the constructor.
     */
    String path;
    /**
     * Set by initializeComponents, so it keeps the name as loaded while the bean's name follows
     * every edit of the text field.
     */
    String originalClientName;
    JLabel lblNewClientName = new JLabel();

    /**
     * Both grids have five rows and as many columns as needed, so the five labels in the west
     * panel line up row by row with the five cells in the centre panel.
     */
    protected GridLayout glWest = new GridLayout ( 5, 0 );
    protected GridLayout glCenter = new GridLayout ( 5, 0 );
    protected JPanel pnlWest = new JPanel( glWest );
    protected JPanel pnlCenter = new JPanel ( glCenter );
    protected JPanel pnlRequired = new JPanel( new BorderLayout() );
    protected NewNodeBean bean = new NewNodeBean();
    /**
     * Kept in a field, unlike the other listeners, so the name listener stays reachable after it
     * is registered.
     */
    protected NameDocumentListener nameListener = new NameDocumentListener();
    protected JPanel pnlNorthR = new JPanel ( new FlowLayout ( FlowLayout.LEFT ) );

    public NewNodeDialog(JFrame parent, String path, String helpId)
    {
        super(parent, "New Domain", true, helpId);
        this.path = path;
        try
        {
            jbInit();
            // Set before addCallbacks; the listeners only ever write name and the optional fields,
            // never the path.
            bean.setPath ( path );
            addCallbacks();
            // Packing must come after jbInit has added every component, and centring after
            // packing, because centring uses the final dialog size.
            pack();
            MCUtils.centerOverParent ( this, parent );
        }
        catch(Exception ex)
        {
            // An exception here skips the remaining steps, so the dialog can be shown without
            // listeners or without its packed size.
            MCExceptionHandler.handleException(this, ex);
        }
    }

    private void jbInit() throws Exception
    {
        // Hide the Apply button
        btnApply.setVisible ( false );

        // Setup the layouts
        pnlBack.setLayout( borderLayout1 );
        // Puts 10 px between the header row in NORTH and the entry area in CENTER.
        borderLayout1.setVgap ( 10 );

        // setup the components
        lblPath.setToolTipText("");
        lblPath.setText(path);
        lblNewClientName.setText( "New Client Name:" );
        lblOptionalInfo.setText("Optional Information:");
        lblContact.setText ( "Contact:" );
        lblPhone.setText ( "Phone:" );
        txtPhone.setToolTipText("");
        lblEmail.setText ( "Email:" );
        lblLocation.setText ( "Location:" );

        pnlTop.add (lblInstruction, null );
        pnlTop.add ( lblPath, null );

        glWest.setHgap ( 5 );
        glCenter.setHgap ( 5 );
        glWest.setVgap ( 5 );
        glCenter.setVgap ( 5 );

        pnlNorthR.add ( lblNewClientName );
        pnlNorthR.add(txtNewAppend);
        pnlRequired.add( pnlNorthR, BorderLayout.NORTH);

        pnlWest.add ( lblOptionalInfo );
        pnlWest.add(lblContact);
        pnlWest.add(lblPhone);
        pnlWest.add(lblEmail);
        pnlWest.add(lblLocation);

        // Blank cell opposite the "Optional Information:" heading, so each following text field
        // sits in the same row as its label.
        pnlCenter.add (new JLabel( "" ) );
        pnlCenter.add(txtContact);
        pnlCenter.add(txtPhone);
        pnlCenter.add(txtEmail);
        pnlCenter.add( txtAreaLocation );

        BorderLayout blEnter = new BorderLayout();
        blEnter.setVgap ( 5 );
        JPanel pnlEnter = new JPanel ( blEnter );
        JPanel pnlOptional = new JPanel ( new BorderLayout() );
        pnlOptional.add( pnlWest, BorderLayout.WEST );
        pnlOptional.add ( pnlCenter, BorderLayout.CENTER );
        // The required name row fills the centre, and the optional grid sits below it with a 5 px
        // gap.
        pnlEnter.add(pnlRequired, BorderLayout.CENTER);
        pnlEnter.add(pnlOptional, BorderLayout.SOUTH);
        pnlBack.add( pnlEnter, BorderLayout.CENTER);
        pnlBack.add ( pnlTop, BorderLayout.NORTH );
        getContentPane().add(pnlBack);

        pnlBack.setBorder(MCResource.getDefaultEmptyBorder());

        // Only Cancel is wired in this class; it closes the dialog without reading the bean.
        btnCancel.addActionListener (
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        close();
                    }
                }
        );
    }

    /**
     * Each listener copies the whole field text into the matching bean property on every insert or
     * remove, so the bean always matches the field and no partial edits need to be tracked.
     */
    protected void addCallbacks()
    {
        txtNewAppend.getDocument().addDocumentListener( nameListener );
        txtContact.getDocument().addDocumentListener ( new ContactDocumentListener() );
        txtPhone.getDocument().addDocumentListener(new PhoneDocumentListener());
        txtEmail.getDocument().addDocumentListener(new EmailDocumentListener());
        txtAreaLocation.getDocument().addDocumentListener(new LocationDocumentListener());
    }

    /**
     * changedUpdate does nothing because attribute changes do not alter a plain text field's
     * content. The same holds for the four listeners below.
     */
    protected class NameDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setName(txtNewAppend.getText());
        }

        public void removeUpdate(DocumentEvent e)
        {
            bean.setName(txtNewAppend.getText());
        }

        public void changedUpdate(DocumentEvent e)
        {
        }
    }

    protected class ContactDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setContact(txtContact.getText());
        }

        public void removeUpdate(DocumentEvent e)
        {
            bean.setContact(txtContact.getText());
        }

        public void changedUpdate(DocumentEvent e)
        {
        }
    }

    protected class PhoneDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setPhone(txtPhone.getText());
        }

        public void removeUpdate(DocumentEvent e)
        {
            bean.setPhone(txtPhone.getText());
        }

        public void changedUpdate(DocumentEvent e)
        {
        }
    }

    protected class EmailDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setEmail(txtEmail.getText());
        }

        public void removeUpdate(DocumentEvent e)
        {
            bean.setEmail(txtEmail.getText());
        }

        public void changedUpdate(DocumentEvent e)
        {
        }
    }

    protected class LocationDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            bean.setLocation(txtAreaLocation.getText());
        }

        public void removeUpdate(DocumentEvent e)
        {
            bean.setLocation( txtAreaLocation.getText() );
        }

        public void changedUpdate(DocumentEvent e)
        {
        }
    }

    /**
     * bean.init must run first, because every setText below reads a value from the freshly loaded
     * bean.
     */
    public void initializeComponents(AvmgrTreeNode node) {
        bean.init(node);
        txtNewAppend.setText(bean.getName());
        // This is read after the name field's setText. The listener has already echoed the field
        // text back, so the bean's name equals what the field now shows.
        originalClientName = bean.getName();
        txtContact.setText(bean.getContact());
        txtPhone.setText(bean.getPhone());
        txtEmail.setText(bean.getEmail());
        txtAreaLocation.setText(bean.getLocation());
    }

    /**
     * No control in this dialog depends on privileges.
     */
    public void updateForPrivileges() {
        // nothing to do
    }
}
