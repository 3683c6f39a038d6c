package com.fendalio.mc.gui.console.contactinfo;

import com.fendalio.mc.gui.console.MCList;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTextField;

import info.clearthought.layout.TableLayout;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentListener;

/**
 * JPanel extension class for system's general information.
 * 
 */
public class ManageContactsGUI_SysGenPanel extends JPanel {

    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    /** Hostname text field */
    public MCTextField textFieldHostName;
    /** System ID text field */
    public MCTextField textFieldSysId;
    /** Ave text field */
    public MCTextField textFieldAve;
    /** Grid location text field */
    public MCTextField textFieldGridLoc;
    /** Data domain serial numbers list */
    public MCList listDataSn;

    /** Label font */
    private Font labelFont;

    /** Text fields fonts, plain */
    private Font textFont;

    /** Border for the text fields */
    private Border textFieldBorder;

    /** Border enclosed in another */
    private Border inner, outer;

    /** Vector that stores string of data domain S/N */
    private Vector<String> dataSnEntries = new Vector<String>();

    /** DataDomain is not configured string */
    private final String NA = "N/A";

    /**
     * Create the panel.
     */
    public ManageContactsGUI_SysGenPanel() {
        // The constructor builds every component, so the public fields are non-null as soon as
        // construction returns.
        initializeGuiComponents();
    }

    /**
     * Sets up the GUI components.
     */
    private void initializeGuiComponents() {
        // Set up text field border
        inner = new EtchedBorder(EtchedBorder.LOWERED);
        // The empty border adds 2 pixels of padding on the left and right, inside the etched line,
        // so text does not touch the edge.
        outer = BorderFactory.createEmptyBorder(0, 2, 0, 2);
        // A single border instance is shared by all four text fields.
        textFieldBorder = new CompoundBorder(inner, outer);

        // Set up fonts now so we can use them in setting up layout
        labelFont = MCResource.getCompanyFont();
        // Labels and values use different fonts: labels take the company font, values the plain
        // label font.
        textFont = MCResource.getPlainLabelFont();

        // Hostname text field
        textFieldHostName = new MCTextField();
        textFieldHostName.setBorder(textFieldBorder);
        textFieldHostName.setFont(textFont);

        // System ID text field
        textFieldSysId = new MCTextField();
        textFieldSysId.setBorder(textFieldBorder);
        textFieldSysId.setFont(textFont);

        // Data domain serial numbers list
        listDataSn = new MCList(dataSnEntries);
        listDataSn.setFont(textFont);
        // Single selection only; the list is for display, and no code here reads the selection.
        listDataSn.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listDataSn.setLayoutOrientation(JList.VERTICAL);

        // Grid location text field
        textFieldGridLoc = new MCTextField();
        textFieldGridLoc.setBorder(textFieldBorder);
        textFieldGridLoc.setFont(textFont);

        // Ave text field
        textFieldAve = new MCTextField();
        // Only the AVE field is centred, because its column is just 20 pixels wide.
        textFieldAve.setHorizontalAlignment(SwingConstants.CENTER);
        textFieldAve.setBorder(textFieldBorder);
        textFieldAve.setFont(textFont);

        // Create panel and set it up
        createPanel();
    }

    /**
     * Set up the panel.
     */
    private void createPanel() {
        // Labels
        // * hostname label
        JLabel lblHostName = new JLabel("Hostname:");
        lblHostName.setFont(labelFont);

        // * system ID label
        JLabel lblSysId = new JLabel("System ID:");
        lblSysId.setFont(labelFont);

        // * DDR s/n label
        JLabel lblDataSn = new JLabel("Data Domain S/N:");
        lblDataSn.setFont(labelFont);

        // * data domain configured label
        JLabel lblDataConfig = new JLabel("Data Domain Configured:");
        lblDataConfig.setFont(labelFont);

        // * grid location label
        JLabel lblGridLoc = new JLabel("Server Location:");
        lblGridLoc.setFont(labelFont);

        // * ave configured label
        JLabel lblAve = new JLabel("AVE:");
        lblAve.setFont(labelFont);

        // Set up layout: constant variables for heights / widths
        double border = 10.0;
        // The same 20-pixel size serves as the gap between column groups and as the height of each
        // text row.
        double lblGap = 20.0;

        // Set up layout: constant variables for heights / widths
        double gridLocLblSize = 110.0;
        double gridLocTextSize = 160.0;
        double aveLblSize = 30.0;
        double aveTextSize = 20.0;

        // Columns: 0, 2 and 9 are 10-pixel margins, 1 holds the labels, 3 to 6 hold the fields,
        // and 8 is the list column that takes the remaining width. Rows: 0 and 6 fill any spare
        // height, so the three 20-pixel text rows stay vertically centred.
        double[][] panelSize = { { border, // 0
                gridLocLblSize, // 1 longest grid loc label
                border, // 2
                gridLocTextSize, // 3
                lblGap, // 4
                aveLblSize, // 5
                aveTextSize, // 6
                lblGap, // 7
                TableLayout.FILL, // 8
                border }, // 9

                { TableLayout.FILL, // 0
                        lblGap, // 1
                        border, // 2
                        lblGap, // 3
                        border, // 4
                        lblGap, // 5
                        TableLayout.FILL } }; // 6

        // Every constraint string below uses indices into the column and row arrays above, so
        // inserting or removing an entry shifts all of them.
        setLayout(new TableLayout(panelSize));

        // First column items /////////////////////////////////////////////////////
        add(lblHostName, "1, 1, ");
        // Spanning columns 3 to 6 gives the hostname and system ID fields 160+20+30+20 = 230
        // pixels, so they line up with the right edge of the AVE field below.
        add(textFieldHostName, "3, 1, 6, 1");
        add(lblSysId, "1, 3");
        add(textFieldSysId, "3, 3, 6, 3");
        add(lblGridLoc, "1, 5");
        // The location field takes only column 3 (160 pixels), leaving columns 5 and 6 for the AVE
        // label and field on the same row.
        add(textFieldGridLoc, "3, 5");
        add(lblAve, "5, 5");
        add(textFieldAve, "6, 5");

        // Second column items ////////////////////////////////////////////////////
        MCScrollPane scrollPaneList = new MCScrollPane(listDataSn);
        add(lblDataSn, "8, 1");
        // The list sits below its label, spanning rows 2 to 5: 10+20+10+20 = 60 pixels high, so a
        // few serial numbers show before the list scrolls.
        add(scrollPaneList, "8, 2, 8, 5");
    }

    /**
     * Set hostname.
     * 
     * @param hostName
     *            hostname string
     * @param canUpdate
     *            text field will be editable if this is true, otherwise will
     *            be read-only
     */
    public void setHostName(String hostName, boolean canUpdate) {
        textFieldHostName.setText(hostName);
        textFieldHostName.setEditable(canUpdate);
    }

    /**
     * Set system ID
     * 
     * @param sysId
     *            system ID string
     * @param canUpdate
     *            text field will be editable if this is true, otherwise will
     *            be read-only
     */
    public void setSysId(String sysId, boolean canUpdate) {
        textFieldSysId.setText(sysId);
        textFieldSysId.setEditable(canUpdate);
    }

    /**
     * Set grid location
     * 
     * @param gridLoc
     *            string describing grid location
     * @param canUpdate
     *            text field will be editable if this is true, otherwise will
     *            be read-only
     */
    public void setGridLoc(String gridLoc, boolean canUpdate) {
        textFieldGridLoc.setText(gridLoc);
        textFieldGridLoc.setEditable(canUpdate);
    }

    /**
     * Set data domain S/Ns
     * 
     * @param dataSnIterator
     *            data domain's serial numbers (if any)
     */
    public void setDataSn(ListIterator<String> dataSnIterator) {
        // A fresh vector is built, and getDataSn reads this field, so getDataSn always reflects
        // the last call here rather than the previous contents.
        dataSnEntries = new Vector<String>();

        // The iterator is used without a null check, so passing null throws NullPointerException.
        if (!dataSnIterator.hasNext()) {
            // If the list is empty, put the 'N/A' string
            dataSnEntries.add(NA);
        } else {
            // Otherwise list all the data domain's s/n
            while (dataSnIterator.hasNext()) {
                String sn = dataSnIterator.next();
                dataSnEntries.add(sn);
            }
        }

        // Display the s/n
        listDataSn.setListData(dataSnEntries);
    }

    /**
     * Set ave.
     * 
     * @param ave
     * @param canUpdate
     */
    public void setAve(String ave, boolean canUpdate) {
        textFieldAve.setText(ave);
        textFieldAve.setEditable(canUpdate);
    }

    /**
     * Get hostname.
     * 
     * @return contents of hostname text field
     */
    public String getHostName() {
        return textFieldHostName.getText();
    }

    /**
     * Get system ID.
     * 
     * @return contents of system ID text field
     */
    public String getSysId() {
        return textFieldSysId.getText();
    }

    /**
     * Get data domain's serial numbers.
     * 
     * @return A list of data domain's serial numbers.
     */
    public List<String> getDataSn() {
        // Returns a new list each call; changing it does not affect the panel.
        List<String> dataSnList = new ArrayList<String>();

        for (int i = 0; i < dataSnEntries.size(); i++) {
            String sn = dataSnEntries.get(i);

            // Any entry equal to "N/A" is dropped, including a real serial number with that text.
            // An empty display therefore comes back as an empty list.
            if (!sn.equals(NA)) {
                dataSnList.add(sn);
            }
        }
        return dataSnList;
    }

    /**
     * Get grid location.
     * 
     * @return contents of grid location text field
     */
    public String getGridLoc() {
        return textFieldGridLoc.getText();
    }

    /**
     * Get server's ave
     * 
     * @return contents of ave text field
     */
    public String getAve() {
        return textFieldAve.getText();
    }

    /**
     * Register a document listener for all of the text fields of the general
     * system panel.
     * 
     * @param documentListener
     */
    public void addDocListenerTextFields(DocumentListener documentListener) {
        // The serial-number list is not registered because it is not edited here; only the four
        // text fields report changes.
        textFieldHostName.getDocument().addDocumentListener(documentListener);
        textFieldSysId.getDocument().addDocumentListener(documentListener);
        textFieldAve.getDocument().addDocumentListener(documentListener);
        textFieldGridLoc.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Set Enable state of all the UI components in this panel.
     * 
     * @param bEnable
     *            : state to be set
     */
    public void enableComponents(boolean bEnable) {
        textFieldHostName.setEnabled(bEnable);
        textFieldSysId.setEnabled(bEnable);
        textFieldGridLoc.setEnabled(bEnable);
        textFieldAve.setEnabled(bEnable);
        // Only the list is enabled or disabled; its scroll pane and the labels keep their state.
        listDataSn.setEnabled(bEnable);
    }
}
