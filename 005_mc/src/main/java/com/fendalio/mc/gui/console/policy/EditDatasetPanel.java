/*
 * Builds a Swing panel for viewing, creating or editing a snapshot dataset: its name, source
 * targets, exclusions, inclusions and option flags, each list edited in its own EditFilesPanel
 * tab. A GroupDatasetBean holds the working values. setBeanValues copies a SnapsetDescriptor into
 * the bean and the list models, and setWidgetValues then pushes the bean into the radios, check
 * box and name field. Construction runs _init, which builds the layout, sets renderers, resets the
 * bean, loads the domain's backup datasets, attaches listeners and loads the descriptor, in that
 * order. Add and remove listeners change the bean and the visible list together. setForNew,
 * setForEdit and setForViewOnly decide which widgets can be used, and cleanup detaches listeners
 * and renderers.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.grp.SnapExclude;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapInclude;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.grp.SnapsetType;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCComboItem;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.policy.MCInputValidator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Three constructors choose where the descriptor comes from: it is passed in directly, looked up
 * from a group's dataset ID, or looked up from a client's dataset ID. All three end view-only,
 * because jbInit calls setForViewOnly(true); a caller must call setForNew or setForEdit to allow
 * editing.
 */
public class EditDatasetPanel extends EditPolicyPanel implements GroupGlobals,
                                                                 GroupStoreConstants, GroupStringConstants {
    /**
     * Set to true by setForNew and to false by setForEdit; setForNew also passes it to the command
     * tab.
     */
    private boolean      isSetForNew   = false;

    /**
     * Each tab panel is given the kind constant it edits (SOURCE, EXCLUDE, INCLUDE or COMMAND),
     * matching the kind passed to addToList and removeFromList for that tab.
     */
    private EditFilesPanel pnlEditDataset        = new EditFilesPanel(SOURCE);
    private EditFilesPanel pnlEditExclusionList  = new EditFilesPanel(EXCLUDE);
    private EditFilesPanel pnlEditInclusionList  = new EditFilesPanel(INCLUDE);
    protected EditFilesPanel pnlEditCommandList   = new EditFilesPanel(COMMAND);
    /**
     * Created in jbInit only when showClientTargetTab is true, with kind 5, which matches none of
     * the four constants below; each use of this field is guarded by showClientTargetTab.
     */
    private EditFilesPanel pnlEditClientTargetList   = null;

    private JLabel lblSelectPreExist = new JLabel("Select an Existing Dataset:");

    /**
     * Static, so every instance of this panel shares this one combo: _init changes its visibility,
     * setListOfKnownDatasets refills it and cleanup empties it, whichever panel makes the call.
     */
    public static MCComboBox cmbExistingDataset = new MCComboBox();
    
    public JTextField txtName = new JTextField();
    private JLabel lblName = new JLabel();
    protected MCTabbedPane innerTabbedPane = new MCTabbedPane();

	private MCTabbedPane outerTabbedPane = new MCTabbedPane();
	

	/**
	 * Static and shared like cmbExistingDataset; its listener is kept in the static
	 * alAllowClientAddToDataset, so cleanup removes whichever listener was stored last.
	 */
	public static JCheckBox cxAllowClientAddToDataset = new JCheckBox("Allow additions to source data");

	/**
	 * Set only by the ClientDescriptor constructor; it hides the existing-dataset selector and
	 * governs whether setBeanValues copies client override settings.
	 */
	private boolean isClient = false;
    /**
     * Kind codes given to addToList, removeFromList, SnapsetRenderer and the EditFilesPanel
     * constructors to choose which entry type (SnapTarget, SnapExclude, SnapInclude or SnapFlag) a
     * list holds.
     */
    public static final int SOURCE = 1;
    public static final int EXCLUDE   = 2;
    public static final int INCLUDE   = 3;
    public static final int COMMAND   = 4;

    private BorderLayout blPnlTopNorth = new BorderLayout();
    private JPanel pnlTopNorth = new JPanel(blPnlTopNorth);

    private JPanel pnlLine = new JPanel(null);
    /**
     * Descriptor currently shown; pnlRadios.getCurrentID and setForEdit read it, and cleanup sets
     * it to null.
     */
    private SnapsetDescriptor  sd      = null;
    private ClientDescriptor cd = null;
    /**
     * Fetched only by the ClientDescriptor constructor; read through getClientTargetList, which
     * turns null into an empty vector.
     */
    private Vector<SnapTarget> clientTargetList = null;
    
    //show the client target list instead of the tabbed pane
    private boolean showClientTargetTab = false;

    /**
     * Set by doGroupDatasetSelected so the setBeanValues call that follows does not overwrite the
     * client override settings with values from cd; setBeanValues clears it again only on the
     * client path.
     */
    private boolean fromComboAction = false;
    private JFrame      parent = null;
    /**
     * Name of the descriptor when setForEdit ran; returned by getOriName and null before that.
     */
    private String oriName;
    /**
     * _init calls bean.reset() before loading any values, so values from an earlier use of the
     * bean do not leak into this panel.
     */
    public GroupDatasetBean bean = GroupDatasetBean.getInstance();

    /**
     * Kept in fields so cleanup can detach exactly these listeners from the static widgets; each
     * call to addCallbacks overwrites them.
     */
    private static ActionListener alExistingDataset = null;
    private static ActionListener alAllowClientAddToDataset = null;

    //generate the panel for by reference/by content radio buttons
    private ReferenceRadioPanel pnlRadios = new ReferenceRadioPanel(){
        // Enabling or disabling the content widgets is passed straight to this panel's
        // setForContent.
        public void setContentWidgetsEnabled(boolean b) {
            setForContent(b);
        }

        // The radio panel works on plain Object descriptors, so the value is cast to
        // SnapsetDescriptor before it is forwarded.
        public void setBeanValuesForContent(Object desc){
        	doSetBeanValuesForContent((SnapsetDescriptor)desc);
        }

        public void setWidgetValuesForContent(Object desc){
        	doSetWidgetValuesForContent((SnapsetDescriptor)desc);
        }
        public void setByContent(boolean b){
        	bean.setByContent(b);
        }
        public void setLinkID(String ID){
        	bean.setLinkID(ID);
        }
        // Reads the sd field, which is null before a descriptor is loaded and after cleanup.
        public String getCurrentID(){
            return sd.getID();
        }
    };
    
    /**
     * Taken from the group or client; stays null in the SnapsetDescriptor constructor, so
     * setListOfKnownDatasets then loads no datasets and both combos come up empty.
     */
    private String domain = null;


    // Panel for Name
    private JPanel pnlName = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JPanel pnlNameTmp = new JPanel(new BorderLayout());


    /**
     * Renders entries of cmbExistingDataset; cleanup swaps in a default renderer and drops this
     * one.
     */
    private SnapsetComboBoxRenderer renderer = new SnapsetComboBoxRenderer();
    
    /**
     * Public wrapper with a distinct name: inside the anonymous pnlRadios, the name
     * setBeanValuesForContent refers to its own override, so it reaches the private method here
     * through this wrapper.
     */
    public void doSetBeanValuesForContent(SnapsetDescriptor desc){
    	this.setBeanValuesForContent(desc);
    }

    /**
     * Same reason as above: gives the anonymous radio panel a name for the private
     * setWidgetValuesForContent that its own override would otherwise shadow.
     */
    public void doSetWidgetValuesForContent(SnapsetDescriptor desc){
    	this.setWidgetValuesForContent(desc);
    }

    /**
     * The frame is passed to the four tab panels before _init runs; pnlEditClientTargetList does
     * not exist yet and is not needed, because showClientTargetTab is still false here.
     */
    public EditDatasetPanel(SnapsetDescriptor sd, JFrame parent) {
        this.parent = parent;
        pnlEditDataset.setParent(parent);
        pnlEditExclusionList.setParent(parent);
        pnlEditInclusionList.setParent(parent);
        pnlEditCommandList.setParent(parent);
        this.sd = sd;
        _init(sd);
    }

    /**
     * If the lookup throws, the error is shown, sd stays null and _init still runs; setBeanValues
     * and the helpers it calls skip a null descriptor, so the panel opens empty.
     */
    public EditDatasetPanel(GroupDescriptor gd) {
        super(gd);
        try
        {
            sd = Proxy.getClientInstance().getDescriptor(gd.getDatasetId());
            this.domain = gd.getDomain();
        }
        catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        _init(sd);
        setForViewOnly(true);
    }

    /**
     * The descriptor and target list are fetched only when cd and its dataset ID are non-null.
     * isClient, showClientTargetTab, cd and domain are set in the same try block, so an exception
     * from the proxy leaves them at their defaults.
     */
    public EditDatasetPanel(ClientDescriptor cd) {
        try {
	        if (null != cd && null != cd.getDatasetId()) {
	            sd  = Proxy.getClientInstance().getDescriptor(cd.getDatasetId());
	            clientTargetList = Proxy.getClientInstance().getClientDatasetTargetList(cd.getCid());
	        }
        
            isClient = true;
            // Virtual machine and vApp clients keep the tabbed pane; any other client type shows
            // the single client target list instead.
            if(!cd.getClientType().equals(ClientTypeEnum.VMACHINE) && !cd.getClientType().equals(ClientTypeEnum.VCD_VAPP)){
                showClientTargetTab = true;
            }
            this.cd = cd;
            this.domain = cd.getDomain();                
        }
        catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        _init(sd);
        setForViewOnly(true);
    }

    /**
     * Order matters here: jbInit must run before myInit because jbInit may create
     * pnlEditClientTargetList, which myInit gives a renderer. The bean is reset before values are
     * loaded. Listeners are attached before setWidgetValues, so the name listener copies the text
     * set into txtName back into the bean.
     */
    private void _init(SnapsetDescriptor sd){
        try {
            // can't pick an existing group with Client edit
            cmbExistingDataset.setVisible(isClient ? false : true);
            jbInit();
            myInit();
            bean.reset();
            setListOfKnownDatasets();
            addCallbacks();
            setBeanValues(sd);
            setWidgetValues(sd);
        }
        catch (Exception ex) {
            MCExceptionHandler.handleException(this, ex);
        }
    }

    /**
     * Fills the reference combo and the existing-dataset combo from the domain's branch snapset
     * list. Both combos are cleared first, so a null domain or a failed call leaves them empty.
     * Only BACKUP snapsets are kept. The reference combo takes each of them wrapped in
     * MyDescriptor, while the existing-dataset combo skips the one whose ID is "Base:SNAPID".
     * Example: backups A and Base:SNAPID plus a non-backup C give the reference combo A and
     * Base:SNAPID, and the existing-dataset combo only A.
     */
    public void setListOfKnownDatasets() {
        Vector v = new Vector();
        try {
        	if (null != this.domain)
        		v = Proxy.getBackupRestoreManagerInstance().getBranchSnapsetList(this.domain);
        }
        catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        Iterator it = v.iterator();
        pnlRadios.cmbReference.removeAllItems();
        cmbExistingDataset.removeAllItems();
        while (it.hasNext()) {
            SnapsetDescriptor idd = (SnapsetDescriptor)it.next();
            if(!idd.getType().equals(SnapsetType.BACKUP))
            	continue;
            MyDescriptor md = new MyDescriptor(idd);
            pnlRadios.cmbReference.addItem(md);
            if (!idd.getID().equals("Base:SNAPID")) //$NON-NLS-1$
                cmbExistingDataset.addItem(idd);
        } 
        // Drop-down width comes from MCResource and height from the combo's own preferred height.
        cmbExistingDataset.useCustomSizeDropDownMenu(new Dimension(MCResource.GROUP_SETUP_COMBO_WIDTH, cmbExistingDataset.getPreferredSize().height));
    }

    /**
     * Lays out the name row and, for clients, the shared check box or, for others, the
     * existing-dataset selector across the top, with the tab pane or client target list below.
     */
    private void jbInit() {
        setLayout(new BorderLayout());
        txtName.setToolTipText(""); //$NON-NLS-1$
        lblName.setHorizontalAlignment(SwingConstants.RIGHT);
        lblName.setText("Name:");
        innerTabbedPane.add("Source Data", pnlEditDataset);
        innerTabbedPane.add("Exclusions", pnlEditExclusionList);
        innerTabbedPane.add("Inclusions", pnlEditInclusionList);
        innerTabbedPane.add("Options", pnlEditCommandList);

        // Kind 5 is none of SOURCE, EXCLUDE, INCLUDE or COMMAND, so this panel's entries are not
        // handled by addToList or removeFromList.
        if(showClientTargetTab)
        	pnlEditClientTargetList = new EditFilesPanel(5);

        pnlLine.setPreferredSize(new Dimension(437, 1));
        pnlLine.setBackground(Color.white);
        // Every constructor goes through here, so the panel always starts view-only.
        setForViewOnly(true);
        
		txtName.setPreferredSize(new Dimension(200, 24));
        // The name row stays hidden until setForNew or setForEdit makes it visible.
        lblName.setVisible(false);
        txtName.setVisible(false);
        pnlName.setVisible(false);
        pnlNameTmp.setVisible(false);
        
		pnlName.add(lblName);
		pnlName.add(txtName);
		pnlNameTmp.add(pnlName, BorderLayout.WEST);

		blPnlTopNorth.setVgap(0);
        pnlTopNorth.add(pnlNameTmp, BorderLayout.NORTH);
        // Clients get a vertical box that holds the add-to-source check box only when the client
        // target list is shown; other callers get the existing-dataset selector in the centre.
        if(isClient){
        	Box vbWhereUsed = Box.createVerticalBox();
        	if(showClientTargetTab){
            	vbWhereUsed.add(cxAllowClientAddToDataset);
        	}
        	pnlTopNorth.add(vbWhereUsed, BorderLayout.SOUTH);
        } else {
        	JPanel pnlSelect = new JPanel(new FlowLayout(FlowLayout.LEFT));
        	pnlSelect.add(lblSelectPreExist);
        	pnlSelect.add(cmbExistingDataset);
        	pnlTopNorth.add(pnlSelect, BorderLayout.CENTER);
        }

        setLayout(new BorderLayout());
        add(pnlTopNorth, BorderLayout.NORTH);
        // For clients with a target list, the list takes the centre and the tabbed pane is not
        // added at all.
        if (showClientTargetTab) {
            add(pnlEditClientTargetList, BorderLayout.CENTER);
        } else {
            add(innerTabbedPane,  BorderLayout.CENTER);
        }
		setBorder(MCResource.getPanelBorder());
    }

    public boolean isSetForNew() {
        return isSetForNew;
    }

    /**
     * Switches to creating a new dataset: hides the selector, shows the name row and defaults to
     * by-content with all data. rdoAllData.setSelected does not fire its ActionListener, so the
     * source list is not refilled here; only the bean's all-data flag is set.
     */
    public void setForNew() {
        isSetForNew = true;

        lblSelectPreExist.setVisible(false);
        cmbExistingDataset.setVisible(false);
        lblName.setVisible(true);
        txtName.setVisible(true);
        pnlName.setVisible(true);
        pnlNameTmp.setVisible(true);
                
        pnlRadios.rdoByContent.setSelected(true);
 
        setForViewOnly(false);
        pnlEditDataset.rdoAllData.setSelected(true);
        bean.setAllData(true);
        setNewWidgetsEnabled(true);
        pnlEditCommandList.setSetForNew(isSetForNew);
    }

    /**
     * Switches to editing the loaded dataset and needs sd to be non-null. A read-only descriptor
     * keeps its name row hidden and disabled. Content widgets are enabled only when the bean says
     * by-content, and the current name is kept for getOriName.
     */
    public void setForEdit() {
        isSetForNew = false;
        lblSelectPreExist.setVisible(false);
        cmbExistingDataset.setVisible(false);
        lblName.setVisible(true);
        txtName.setVisible(true);
        pnlName.setVisible(true);
        pnlNameTmp.setVisible(true);
        if(sd.readOnly) {
        	lblName.setEnabled(false);
        	txtName.setEnabled(false);
            pnlName.setVisible(false);
            pnlNameTmp.setVisible(false);
        }
     
        setForViewOnly(false);
        setNewWidgetsEnabled(bean.isByContent());
        oriName=sd.getName();
    }

    /**
     * Enabling the content editors disables the reference combo and the reverse, so the
     * by-reference and by-content choices never both accept input.
     */
    void setNewWidgetsEnabled(boolean value){
        pnlRadios.cmbReference.setEnabled(!value);
        pnlEditDataset.setNewWidgetsEnabled(value);
        pnlEditInclusionList.setNewWidgetsEnabled(value);
        pnlEditExclusionList.setNewWidgetsEnabled(value);
        pnlEditCommandList.setNewWidgetsEnabled(value);
        if(showClientTargetTab)
        	pnlEditClientTargetList.setNewWidgetsEnabled(value);
    }

    /**
     * Returns the ID recorded by setBeanValuesForIdentity or by a selection in cmbExistingDataset.
     */
    public String getDatasetIDForGroup() {
        return bean.getExistingDataset();
    }

    /**
     * This panel saves nothing here; its values stay in the bean for the caller to read.
     */
    public void apply() {}

    /**
     * Pushes the bean's name, by-content flag and all-data choice into the widgets, and selects sd
     * in both combos; the reference-item call is skipped for a null descriptor.
     */
    private void setWidgetValuesForIdentity(SnapsetDescriptor sd) {
        txtName.setText(bean.getName());
        setComboBoxWidgets(sd);
        pnlRadios.rdoByReference.setSelected(!bean.isByContent());
        pnlRadios.rdoByContent.setSelected(bean.isByContent());
        if (null != sd)
            pnlRadios.cmbReference.setReferenceItemsInCmbEnabled(false, sd.getID());
        pnlEditDataset.rdoAllData.setSelected(bean.isAllData());
        pnlEditDataset.rdoEnter.setSelected(!bean.isAllData());
    }

    /**
     * Both radios are enabled before the flag is passed on, so the by-reference and by-content
     * choice stays usable whatever b is.
     */
    public void setForContent(boolean b){
        pnlRadios.rdoByReference.setEnabled(true);
        pnlRadios.rdoByContent.setEnabled(true);
        pnlEditExclusionList.setForContent(b);
        pnlEditInclusionList.setForContent(b);
        pnlEditCommandList.setForContent(b);
        if(showClientTargetTab)
        	pnlEditClientTargetList.setForContent(b);
        pnlEditDataset.setForContent(b);
    }

    /**
     * setForSourceAllData is called only when all data is chosen; when it is not, the source
     * panel's all-data state is left unchanged.
     */
    private void setWidgetValuesForContent(SnapsetDescriptor sd) {
        pnlEditDataset.rdoEnter.setSelected(!bean.isAllData());
        pnlEditDataset.rdoAllData.setSelected(bean.isAllData());
        if(bean.isAllData()) {
            pnlEditDataset.setForSourceAllData(true);
        }
        cxAllowClientAddToDataset.setSelected(bean.isAllowClientAddDataset());
        pnlEditCommandList.setWidgetValuesForCommand(bean);
    }

    private void setWidgetValues(SnapsetDescriptor sd) {
        setWidgetValuesForIdentity(sd);
        setWidgetValuesForContent(sd);
    }

    /**
     * By-content is the opposite of isLink. The link ID is copied only for linked datasets;
     * otherwise the bean's link ID is left unchanged. A null descriptor leaves the bean untouched.
     */
    private void setBeanValuesForIdentity(SnapsetDescriptor sd) {
		if (null != sd) {
			bean.setName(sd.getName());
			bean.setByContent(!sd.isLink);
			if(sd.isLink) {
				bean.setLinkID(sd.linkToID); 
			}
			bean.setExistingDataset(sd.getID());
			bean.setDomain(sd.getDomain());
		}
    }

    /**
     * Copies the content lists into the bean and keeps only those flags whose plugin number
     * matches a source target, each added once because contains is checked first. Example: targets
     * for plugins 1 and 3 and flags for plugins 1, 2 and 3 keep the flags for 1 and 3, in target
     * order. With no flags the command list is empty. The four list models are then rebuilt from
     * the bean.
     */
    private void setBeanValuesForContent(SnapsetDescriptor sd) {
		if (null != sd) {
			bean.setSrcList(sd.targets);
			bean.setAllData(sd.ALLDATA);
			bean.setExclList(sd.excludes);
			bean.setInclList(sd.includes);

			Vector<SnapFlag> myFlags = new Vector<SnapFlag>();

			if (sd.flags != null) {
				for (SnapTarget snapT : sd.targets) {
					for (SnapFlag snapF : sd.flags) {
						if (snapT.getPluginNumber() == snapF.getPluginNumber()
								&& !myFlags.contains(snapF)) {
							myFlags.add(snapF);
						}
					}
				}
			}
			bean.setCmdList(myFlags);
			bean.setPluginNumber(pnlEditDataset.getDefaultPlugin());
			replaceList(pnlEditDataset.lstDataList, bean.getSrcList());
			replaceList(pnlEditExclusionList.lstDataList, bean.getExclList());
			replaceList(pnlEditInclusionList.lstDataList, bean.getInclList());
			replaceList(pnlEditCommandList.lstDataList, bean.getCmdList());
			if(showClientTargetTab)
				replaceList(pnlEditClientTargetList.lstDataList, getClientTargetList());
		}
    }

    /**
     * On the client path, the override and allow-additions flags are copied from cd only when this
     * call did not come from a combo selection; the flag is then cleared so the next load copies
     * them again.
     */
    public void setBeanValues(SnapsetDescriptor dd) {
        setBeanValuesForIdentity(dd);
        setBeanValuesForContent(dd);
        if(isClient){
            if(!fromComboAction){
        	    if (null != cd)
                	bean.setOverrideGroup(cd.useClientDS);
                bean.setAllowClientAddDataset(cd.getAllowClientAddToDataset());
            }
            fromComboAction = false;
        }
    }

    /**
     * Clears the model and refills it with the SnapTarget, SnapInclude, SnapExclude and SnapFlag
     * entries of v in order; any other object is skipped. A null v just empties the list. Example:
     * [target, "x", flag] leaves two entries.
     */
    public void replaceList(JList list, Vector v) {
        DefaultListModel model = ((DefaultListModel) list.getModel());
        if (null != v) {
            model.removeAllElements();
            Iterator it = v.iterator();
            while (it.hasNext()) {
                Object o = it.next();
                if (o instanceof SnapTarget) {
                    model.addElement((SnapTarget) o);
                }
                if (o instanceof SnapInclude) {
                    model.addElement((SnapInclude) o);
                }
                if (o instanceof SnapExclude) {
                    model.addElement((SnapExclude) o);
                }
                if (o instanceof SnapFlag) {
                    model.addElement((SnapFlag) o);
                }
            }
        }
        else {
            model.removeAllElements();
        }
    }

    /**
     * The command list keeps its default renderer; the client target list is drawn like source
     * entries.
     */
    public void myInit(){
        cmbExistingDataset.setRenderer(renderer);
        cmbExistingDataset.setBorder(MCResource.getComboBoxBorder());

        // set custom renderers for the entry lists
        pnlEditDataset.lstDataList.setCellRenderer(new SnapsetRenderer(SOURCE));
        pnlEditExclusionList.lstDataList.setCellRenderer(new SnapsetRenderer(EXCLUDE));
        pnlEditInclusionList.lstDataList.setCellRenderer(new SnapsetRenderer(INCLUDE));
        if(showClientTargetTab)
            pnlEditClientTargetList.lstDataList.setCellRenderer(new SnapsetRenderer(SOURCE));
    }

    /**
     * The two static listener fields are overwritten, so only the listeners from the latest call
     * can later be removed by cleanup.
     */
    public void addCallbacks() {
        txtName.getDocument().addDocumentListener( new NameDocumentListener());
        
        alExistingDataset = new ActionListener(){ 
            public void actionPerformed(ActionEvent ae){ 
                setComboboxToolTip(); 
                doGroupDatasetSelected();
            }
        };
        cmbExistingDataset.addActionListener(alExistingDataset);
        
        alAllowClientAddToDataset = new ActionListener(){ 
            public void actionPerformed(ActionEvent e){
                bean.setAllowClientAddDataset(cxAllowClientAddToDataset.isSelected());
            }
        };
        cxAllowClientAddToDataset.addActionListener(alAllowClientAddToDataset);

        addSourceCallbacks();
        addExclusionCallbacks();
        addInclusionCallbacks();
        addCommandCallbacks();
    }

    /**
     * Shows the selected dataset's fully qualified name as the tooltip; an empty name sets null,
     * which turns the tooltip off instead of showing an empty one.
     */
    private void setComboboxToolTip(){
        SnapsetDescriptor ssd = (SnapsetDescriptor)cmbExistingDataset.getSelectedItem();
        String txt = "";
        if (ssd != null)
            txt = MCInputValidator.getNonNullString(ssd.getFqName());
        cmbExistingDataset.setToolTipText(txt.length() > 0 ? txt : null); 
    }

    /**
     * Loads the dataset picked in cmbExistingDataset into the bean and widgets and locks them
     * view-only. fromComboAction is set first so that setBeanValues keeps the client override
     * settings. A null descriptor from the proxy leaves everything unchanged.
     */
    private void doGroupDatasetSelected()
	{
		fromComboAction=true;
		bean.setExistingDataset(((SnapsetDescriptor) cmbExistingDataset
				.getSelectedItem()).getID());
		try {
			SnapsetDescriptor dd = Proxy.getClientInstance().getDescriptor(
					bean.getExistingDataset());
			if (null != dd) {
				setBeanValues(dd);
				setWidgetValues(dd);
				setForViewOnly(true);
			}
		}
		catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
    }


/**
 * Keeps the bean's name in step with each insert or removal in txtName; attribute changes do not
 * alter the text, so changedUpdate does nothing.
 */
private class NameDocumentListener implements DocumentListener {
    public void insertUpdate(DocumentEvent e) { bean.setName(txtName.getText()); }
    public void removeUpdate(DocumentEvent e) { bean.setName(txtName.getText()); }
    public void changedUpdate(DocumentEvent e){}
}

    /**
     * Wires the source tab: add, remove, the all-data and enter-data radios, and the plugin combo.
     */
    public void addSourceCallbacks() {
        pnlEditDataset.btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With the all-plugin choice selected, the entry comes from the plugin combo, so
                // addToList may add an ALL target; otherwise it takes the typed text.
                if(pnlEditDataset.rdoAllPlugin.isSelected()){
                    addToList(pnlEditDataset.cmbSnapInType, pnlEditDataset.lstDataList, SOURCE);
                } else {
                    addToList(pnlEditDataset.txtData, pnlEditDataset.lstDataList, SOURCE);
                }
            }
        });
        pnlEditDataset.btnRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				    removeFromList(pnlEditDataset.txtData,
				                                pnlEditDataset.lstDataList, SOURCE);
				}
			});
        // Choosing all data clears the bean's source list and then adds each default snapset
        // target to both the list model and the bean, so the two stay in step.
        pnlEditDataset.rdoAllData.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    bean.setAllData(true);
                    bean.deleteSrcList();
                    pnlEditDataset.removeAll();
                    Vector plugins = PluginCatalogUtils.getDefaultSnapsetTargets();
                    Iterator it = plugins.iterator();
                    while(it.hasNext()) {
                        SnapTarget st = (SnapTarget) it.next();
                        ((DefaultListModel)pnlEditDataset.lstDataList.getModel()).addElement(st);
                        bean.addToSrcList(st);
                    }
                }
            });
        // Switching to entered data only clears the flag; the entries already in the list stay.
        pnlEditDataset.rdoEnter.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){ bean.setAllData(false); }
            });

        pnlEditDataset.cmbSnapInType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae){
                bean.setPluginNumber(pnlEditDataset.getSelectedPlugin().getPIDNumber());
            }
        });
    }

    /**
     * Reads the entry text from a combo or a text field. From a combo, a PluginKind item gives its
     * content and marks an all-plugin entry, a String item is used as it is, and a bare item is
     * cast to String. Trimmed empty text adds nothing. Otherwise an entry of the given kind is
     * built with the selected plugin's number, appended and selected in the list, and added to the
     * bean, and the inputs are cleared.
     */
    private void addToList(JComponent c, JList list, int kind)
    {
        String txt = null;
        boolean pluginAllSelected = false;
        PluginKind pk = null;
        JTextField txtName = null;
        JComboBox cmb = null;
        if (c instanceof JComboBox) {
            cmb = (JComboBox) c;
            Object obj = cmb.getSelectedItem();
            if (obj instanceof MCComboItem) {
                MCComboItem item = (MCComboItem) obj;
                Object obj2 = item.getObject();
                if (obj2 instanceof PluginKind) {
                    pk = (PluginKind) item.getObject();
                    txt = pk.getContent();
                    pluginAllSelected = true;
                }
                else if (obj2 instanceof String) {
                    txt = (String)obj2;
                }
            } else {
                txt = (String) obj;
            }
        } else if (c instanceof JTextField) {
            txtName = (JTextField) c;
            txt = txtName.getText();
        }

        txt = txt != null ? txt.trim() : ""; //$NON-NLS-1$

        // Placeholder target; the SOURCE case replaces it before use.
        SnapTarget st = new SnapTarget(0, "Error"); //$NON-NLS-1$
        DefaultListModel model = (DefaultListModel) list.getModel();
        boolean shouldScroll = true;

        if (!txt.equals("")) {  //$NON-NLS-1$
            switch(kind)
            {
                case SOURCE:
                    PluginKind p = pnlEditDataset.getSelectedPlugin();
                    int pidNumber = p.getPIDNumberAsInt();
                    // For an all-plugin entry, every existing target of that plugin is first
                    // removed from the model and the bean, then an ALL target is built. For typed
                    // text the list and bean are updated for the plugin before the new target is
                    // built.
                    if (pluginAllSelected) {
                        updateListModelForAll(pk.getPIDNumber(), model, bean);
                        st = new SnapTarget(pidNumber, "ALL"); //$NON-NLS-1$
                    }
                    else {
                        updateListModel(pidNumber, model);
                        bean.updateSrcList(pidNumber);
                        st = new SnapTarget(pidNumber, txt);
                    }

                    // When the text is "ALL" and the plugin does not support all-content, the
                    // target is not added; the updates above have already run at this point.
                    if (txt.equals("ALL") && !p.supportsAllContent()) break; //$NON-NLS-1$
                    ((DefaultListModel) list.getModel()).addElement(st);
                    list.setSelectedValue(st, shouldScroll);
                    bean.addToSrcList(st);
                    break;

                case EXCLUDE:
                    pk = pnlEditExclusionList.getSelectedPlugin();
                    SnapExclude se = new SnapExclude(pk.getPIDNumberAsInt(), txt);
                    ((DefaultListModel) list.getModel()).addElement(se);
                    list.setSelectedValue(se, shouldScroll);
                    bean.addToExclList(se);
                    break;
                case INCLUDE:
                    pk = pnlEditInclusionList.getSelectedPlugin();
                    SnapInclude si = new SnapInclude(pk.getPIDNumber().intValue(), txt);
                    ((DefaultListModel) list.getModel()).addElement(si);
                    list.setSelectedValue(si, shouldScroll);
                    bean.addToInclList(si);
                    break;
                case COMMAND:
                    pk = pnlEditCommandList.getSelectedPlugin();
                    String name = txt;
                    // The command type is looked up in CONVERSION_TYPES by the label chosen in
                    // cmbType.
                    String type = EditFilesPanel.CONVERSION_TYPES.get((String)pnlEditCommandList.cmbType.getSelectedItem());
                    String value = pnlEditCommandList.txtValue.getText();
                    // A flag named "label" (any case) with a non-empty value longer than the
                    // preference limit is rejected with a message, and the method returns before
                    // adding anything or clearing the inputs. Example: a limit of 10 and an
                    // 11-character value are refused.
                    if (MCInputValidator.getNonNullString(value).length() > 0 &&
                        name.equalsIgnoreCase("label") &&
                        value.length () > MCPreferences.getMaxBackupLabelLength()) {
                        MCUtils.showLabelValueTooLong(pnlEditCommandList.txtValue);
                        return;
                    }
                    SnapFlag sc = new SnapFlag(pk.getPIDNumber().intValue(), type, name, value, "99999", null, 0); //$NON-NLS-1$
                    bean.addToCmdList(sc);
                    ((DefaultListModel) list.getModel()).addElement(sc);
                    list.setSelectedValue(sc, shouldScroll);
                    break;
                default:
                    break;
            }
            // Clears whichever input supplied the text; the command value field is cleared after
            // every accepted entry, whatever the kind.
            if (null != txtName) {
                txtName.setText("");
            }
            if (null != cmb) {
                cmb.setSelectedItem(EditFilesPanel.EMPTY_ITEM);
            }
            pnlEditCommandList.txtValue.setText("");
        }
    }

    /**
     * Removes each selected entry from the model and the matching bean list. Indices are walked
     * from last to first so the earlier ones stay valid as elements shift. Example: with entries 1
     * and 3 selected, entry 3 goes first; going forward would remove 1 and then the entry that was
     * at 4. The entries must be of the type that kind names, or the cast fails.
     */
    public void removeFromList(JTextField txtName, JList list, int kind)
    {
        int[] indices = list.getSelectedIndices();
        DefaultListModel model = (DefaultListModel) list.getModel();
        for (int i = indices.length - 1; i >= 0; i--) {
            Object removedObject = model.remove(indices[i]);
            switch(kind)
            {
                case SOURCE:
                    SnapTarget st = (SnapTarget) removedObject;
                    txtName.setText("");
                    bean.removeFromSrcList(st);
                    break;

                case EXCLUDE:
                    SnapExclude se = (SnapExclude) removedObject;
                    txtName.setText("");
                    bean.removeFromExclList(se);
                    break;
                case INCLUDE:
                    SnapInclude si = (SnapInclude) removedObject;
                    txtName.setText("");
                    bean.removeFromInclList(si);
                    break;
                case COMMAND:
                    SnapFlag sc = (SnapFlag) removedObject;
                    bean.removeFromCmdList(sc);
                    break;
                default:
                    break;
            }
        }
        list.clearSelection();
    }

    /**
     * Keeps the bean's exclusion name in step with the text field and wires add and remove for the
     * exclusion list.
     */
    public void addExclusionCallbacks() {
        pnlEditExclusionList.txtData.getDocument().addDocumentListener(new ExclNameDocumentListener());
        pnlEditExclusionList.btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addToList(pnlEditExclusionList.txtData, pnlEditExclusionList.lstDataList, EXCLUDE);
            }
        });
        pnlEditExclusionList.btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeFromList(pnlEditExclusionList.txtData,
                               pnlEditExclusionList.lstDataList, EXCLUDE);
            }
        });
    }

    /**
     * Same wiring as the exclusion tab, for inclusions.
     */
    public void addInclusionCallbacks() {
        pnlEditInclusionList.txtData.getDocument().addDocumentListener(new InclNameDocumentListener());
        pnlEditInclusionList.btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addToList(pnlEditInclusionList.txtData, pnlEditInclusionList.lstDataList, INCLUDE);
            }
        });
        pnlEditInclusionList.btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeFromList(pnlEditInclusionList.txtData,
                               pnlEditInclusionList.lstDataList, INCLUDE);
            }
        });
    }

    /**
     * Same wiring for option flags; the add path also reads the type combo and value field in
     * addToList.
     */
    public void addCommandCallbacks() {
        pnlEditCommandList.txtData.getDocument().addDocumentListener(new CmdNameDocumentListener());
        pnlEditCommandList.btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addToList(pnlEditCommandList.txtData, pnlEditCommandList.lstDataList, COMMAND);
            }
        });
        pnlEditCommandList.btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeFromList(pnlEditCommandList.txtData,
                                             pnlEditCommandList.lstDataList, COMMAND);
            }
        });
    }

/**
 * Copies the exclusion text into the bean on each insert or removal.
 */
class ExclNameDocumentListener implements DocumentListener {
    public void insertUpdate(DocumentEvent e){ bean.setExclName(pnlEditExclusionList.txtData.getText());}
    public void removeUpdate(DocumentEvent e){ bean.setExclName(pnlEditExclusionList.txtData.getText());}
    public void changedUpdate(DocumentEvent e){}
}

/**
 * Copies the inclusion text into the bean on each insert or removal.
 */
class InclNameDocumentListener implements DocumentListener {
    public void insertUpdate(DocumentEvent e){ bean.setInclName(pnlEditInclusionList.txtData.getText());}
    public void removeUpdate(DocumentEvent e){ bean.setInclName(pnlEditInclusionList.txtData.getText());}
    public void changedUpdate(DocumentEvent e){}
}

/**
 * Copies the command name into the bean on each insert or removal.
 */
class CmdNameDocumentListener implements DocumentListener {
    public void insertUpdate(DocumentEvent e){ bean.setCmdName(pnlEditCommandList.txtData.getText());}
    public void removeUpdate(DocumentEvent e){ bean.setCmdName(pnlEditCommandList.txtData.getText());}
    public void changedUpdate(DocumentEvent e){}
}

    //
    // Handle view only mode
    //
    public void setForViewOnly(boolean b){
        // View-only disables the by-reference and by-content radios, the reference combo and the
        // source controls, then passes the flag to each tab panel.
        pnlRadios.rdoByReference.setEnabled(!b);
        pnlRadios.rdoByContent.setEnabled(!b);
        pnlRadios.cmbReference.setEnabled(!b);
        pnlEditDataset.rdoEnter.setEnabled(!b);
        pnlEditDataset.lstDataList.setEnabled(!b);
        pnlEditDataset.rdoAllData.setEnabled(!b);
        pnlEditDataset.setForViewOnly(b);
        pnlEditInclusionList.setForViewOnly(b);
        pnlEditExclusionList.setForViewOnly(b);
        if(showClientTargetTab)
            pnlEditClientTargetList.setForViewOnly(b);
        pnlEditCommandList.setForViewOnly(b);
    }

    /**
     * Selects sd in the reference combo and the matching item in cmbExistingDataset by comparing
     * IDs; a null sd selects nothing in that combo. The tooltip is then refreshed to match the
     * selection.
     */
    private void setComboBoxWidgets(SnapsetDescriptor sd) {
        pnlRadios.cmbReference.setSelectedReferencedItem(sd);
        int cnt = cmbExistingDataset.getItemCount();
        for(int i=0; i < cnt; i++){
            SnapsetDescriptor isd = (SnapsetDescriptor) cmbExistingDataset.getItemAt(i);
            if (null != sd && isd.getID().equals(sd.getID())) {
                cmbExistingDataset.setSelectedItem(isd);
            }
        }
        setComboboxToolTip();
    }

    private void updateListModel(int pidNumber, DefaultListModel model) {
        EditFilesPanel.updateListModel(pidNumber, model);
    }

    /**
     * Collects the targets of the given plugin first and removes them afterwards, so the model is
     * not changed while it is being indexed. Example: entries [p1:a, p2:b, p1:c] with plugin 1
     * leave [p2:b], and both p1 entries also leave the bean's source list. Every element of the
     * model must be a SnapTarget.
     */
    private void updateListModelForAll(Integer pidNumber, DefaultListModel model, GroupDatasetBean bean) {
        Vector<SnapTarget> pluginVector = new Vector<SnapTarget>();
        for (int i = 0; model.size() > i; i++) {
            SnapTarget st1 = (SnapTarget)model.getElementAt(i);
            int pid1 = st1.getPluginNumber();
            String value1 = st1.value;
            if (pid1 == pidNumber.intValue()) {
                pluginVector.addElement(st1);
            }
        }
        Enumeration e = pluginVector.elements();
        while (e.hasMoreElements()) {
            SnapTarget st = (SnapTarget)  e.nextElement();
            model.removeElement(st);
            bean.removeFromSrcList(st);
        }
    }
    
    /**
     * Undoes the setup on the shared static widgets: default renderer, listener removal and an
     * emptied combo. It also drops the descriptors, so pnlRadios.getCurrentID finds a null sd
     * after this.
     */
    public void cleanup() {
        cmbExistingDataset.setRenderer(new DefaultListCellRenderer());
        renderer = null;
        pnlEditDataset.cleanup();
        pnlEditExclusionList.cleanup();
        pnlEditInclusionList.cleanup();
        pnlEditCommandList.cleanup();
        if (showClientTargetTab) {
            pnlEditClientTargetList.cleanup();
        }
        cmbExistingDataset.removeActionListener(alExistingDataset);
        cxAllowClientAddToDataset.removeActionListener(alAllowClientAddToDataset);
        cmbExistingDataset.removeAllItems();
        pnlRadios.cleanup();
        alExistingDataset = null;
        alAllowClientAddToDataset = null;
        sd = null;
        cd = null;
        MCUtils.removeDocumentListeners(txtName);
    }
    
	String getOriName() {
		return oriName;
	}

	/**
	 * Returns the {@link #clientTargetList}. <br>
	 * If it is <B>null</B> then this method returns an empty vector.
	 * 
	 * @return {@code Vector<SnapTarget>}
	 */
	private Vector<SnapTarget> getClientTargetList() {
		return clientTargetList != null ? clientTargetList : new Vector<>();
	}

}
