/*
 * Shows one external service's status and properties in a dialog, lets the user edit the editable
 * ones, and runs start, stop, restart, suspend and resume commands against the service. The
 * constructor builds two parallel lists: row labels in propertyNames and value components in
 * propertyValues. The status row comes first, then one row per visible property whose value is not
 * null, in the property set's iteration order. saveEditableValues and updatePropertyComponents
 * walk those lists again beside the property set, so they depend on the rows and properties
 * keeping the same order and filter as at creation. Each command goes through
 * Proxy.getMonitorInstance() and shows the reply, then fetches a fresh info, writes it into the
 * services table row, and refreshes the buttons and the read-only values.
 */
package com.fendalio.mc.gui.console.mon;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.DoubleTextField;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.IntTextField;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTextField;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.mon.ExternalServicePropertyInfo;
import com.fendalio.mc.mon.ExternalServicePropertyType;
import com.fendalio.mc.mon.ExternalServiceState;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.HoursOfDay;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

/*
 * Display the properties of specified external service
 */

public class PropertiesDialog extends MCDialog {

    private static final long serialVersionUID = 1L;
    
    // logging
    protected Logger log = Logger.getLogger(getClass().getName());

    // data
    private ExternalServiceInfo         info = null;
    /**
     * Table model and row index that receive the refreshed service info after each command, so the
     * services table stays in step with the dialog.
     */
    private ServicesTableModel          servicesTableModel = null;
    /**
     * Tab panel asked to reload after a successful save and after suspend or resume.
     */
    private ServicesTabPanel            servicesTabPanel = null;
    private int                         servicesTableRow = 0;

    // controls
    private JPanel    panelAction = null;

    /**
     * Each action button stays null when the service does not allow that action, which is why
     * setActionButtonState checks for null before touching it.
     */
    private MCButton    buttonStart   = null;
    private MCButton    buttonStop    = null;
    private MCButton    buttonRestart = null;
    private MCButton    buttonSuspend = null;
    private MCButton    buttonResume  = null;
    
    /**
     * Row labels: index 0 is the Status row, then one entry per shown property, in the same order
     * as propertyValues.
     */
    private ArrayList<JLabel>       propertyNames = new ArrayList<JLabel>();
    /**
     * Value components matching propertyNames index for index: a label for the status, an input
     * component for an editable property, and a label or scroll pane for a read-only one.
     */
    @SuppressWarnings("rawtypes")
	private ArrayList<JComponent>   propertyValues = new ArrayList<JComponent>();
    private JPanel      pnlBtns = new JPanel(new BorderLayout());
    /**
     * Read only by the schedule branch of saveEditableValues; while false, every edited schedule
     * is rewritten to the chosen hour.
     */
    private boolean 		testedUpdate = false;
    /**
     * Most recent multi-line text area made for a read-only property; updatePropertyComponents
     * writes through it when a row is not a label.
     */
    private JTextArea		text;

    /* ------------------------------------------------
     * ctor
     * ------------------------------------------------
     */
    @SuppressWarnings("unchecked")
	public PropertiesDialog(JFrame parent,
                            ExternalServiceInfo info,
                            ServicesTableModel servicesTableModel,
                            ServicesTabPanel servicesTabPanel,
                            int servicesTableRow)
    {
        // The title joins the location name and service name with a dash, so location "L1" and
        // service "Backup" give "L1 - Backup".
        super(parent,
              info.getExternalServiceLocationInfo().getName() + " - " + info.getName(),
              true,
              "Administration_window_Services_Administration");
        setSize(500,640);
        
        // These fields must be set before createPropertyComponents and setupActionButtons run,
        // because both read info.
        this.info = info;
        this.servicesTableModel = servicesTableModel;
        this.servicesTabPanel = servicesTabPanel;
        this.servicesTableRow = servicesTableRow;
        
        // Builds the rows. The result is true only when at least one shown property is editable,
        // and it decides below whether Apply and Cancel appear.
        boolean editable = createPropertyComponents();
        // simple grid bag layout within a grid cell, left aligned
        
        GridBagLayout gridbag = new GridBagLayout(); 
        GridBagConstraints constraints = new GridBagConstraints();
        // Each row is a name cell followed by a value cell; RELATIVE on the name and REMAINDER on
        // the value end the row after the value, so pairs stack one per line.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(5,5,5,5);
        
        JPanel pnlProperties = new JPanel(gridbag);
        
        // propertyNames and propertyValues should be the same size
        Iterator<JLabel> i = propertyNames.iterator();
        Iterator<JComponent> j = propertyValues.iterator();
        
        // Stops at the shorter list, so any unpaired label or value component at the end is left
        // out of the layout.
        while (i.hasNext() && j.hasNext()) {
            Component componentName = i.next();

            // not last component on line
            constraints.gridwidth = GridBagConstraints.RELATIVE;
            gridbag.setConstraints(componentName, constraints);
            pnlProperties.add(componentName);
            
            Component componentValue  = j.next();
        
            // last component on line
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            gridbag.setConstraints(componentValue, constraints);
            pnlProperties.add(componentValue);
        }
        
        // run actions
        panelAction = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Needs panelAction created first, since the buttons are added to it.
        setupActionButtons();
        pnlBtns.add(panelAction, BorderLayout.EAST);
        
        JPanel pnlOptions = new JPanel(new BorderLayout(5, 5));
        JPanel pnlWest = new JPanel(new BorderLayout());
        // Nesting in WEST and then NORTH keeps the property grid at its preferred size in the top
        // left instead of stretching it across the scroll pane.
        pnlWest.add(pnlProperties, BorderLayout.WEST);
        pnlOptions.add(pnlWest, BorderLayout.NORTH);
        JPanel pnl = new JPanel(new BorderLayout(5, 5));
        JPanel pnlCenter = new JPanel(new BorderLayout());
        pnlCenter.add(pnlOptions, BorderLayout.NORTH);
        pnl.add(new MCScrollPane(pnlCenter), BorderLayout.CENTER);
        pnl.add(pnlBtns, BorderLayout.SOUTH);
        int pixel = 10;
        pnl.setBorder(BorderFactory.createCompoundBorder(
                MCResource.getPanelBorder(),
                BorderFactory.createEmptyBorder(pixel, pixel, pixel, pixel)));
        getContentPane().add(pnl, BorderLayout.CENTER);
        
        MCUtils.centerOverParent(this, this.parent);

        // Apply saves and then refreshes the read-only values while the dialog stays open; Cancel
        // closes without saving.
        if (editable) {
            btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    close();
                }
            });
            btnApply.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (saveEditableValues())
                        updatePropertyComponents();
                }            
            });
        } else {
            // With nothing editable there is nothing to apply or cancel, so only the Close button
            // is left.
            btnCancel.setVisible(false);
            btnApply.setVisible(false);
        }
        btnOk.setText("Close");

        // OK, relabelled Close, also saves first and closes only when saving returns true; with no
        // properties, saveEditableValues returns true at once.
        addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (saveEditableValues())
                    close();
            }
        });
    }
    
    /* ------------------------------------------------
     * start
     * ------------------------------------------------
     */
    public void doStart() {
        // Order matters: info is fetched again after the command so the table row, the enabled
        // buttons and the read-only values all show the new state. A failure at any step goes to
        // the exception handler, and the later steps are skipped.
        try {
            String reply = Proxy.getMonitorInstance().start(info.getExternalServiceLocationInfo().getName(),
                                                            info.getName(),
                                                            Globals.getLoginPrincipal());
            displayCommandResults(reply);
            info = Proxy.getMonitorInstance().getInfo(
                                                        info.getExternalServiceLocationInfo().getName(),
                                                        info.getName());
            servicesTableModel.setObjectAt(info, servicesTableRow);
            setActionButtonState();
            updatePropertyComponents();
  
            // Re-lays out the dialog, since row texts may have changed length.
            validate();
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }
    /* ------------------------------------------------
     * stop
     * ------------------------------------------------
     */
    public void doStop() {
        // Same sequence as doStart, with the stop command.
        try {
            String reply = Proxy.getMonitorInstance().stop(info.getExternalServiceLocationInfo().getName(),
                                                           info.getName(),
                                                           Globals.getLoginPrincipal());
            displayCommandResults(reply);
            info = Proxy.getMonitorInstance().getInfo(
                                                        info.getExternalServiceLocationInfo().getName(),
                                                        info.getName());
            if (info == null) // Service was deleted.
            {
            }
            servicesTableModel.setObjectAt(info, servicesTableRow);
            setActionButtonState();
            updatePropertyComponents();
            
            validate();
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    /* ------------------------------------------------
     * restart
     * ------------------------------------------------
     */
    public void doRestart() {
        // Same sequence as doStart, but without the final validate call.
        try {
            String reply = Proxy.getMonitorInstance().restart(info.getExternalServiceLocationInfo().getName(),
                                                              info.getName(),
                                                              Globals.getLoginPrincipal());
            displayCommandResults(reply);
            info = Proxy.getMonitorInstance().getInfo(
                                                        info.getExternalServiceLocationInfo().getName(),
                                                        info.getName());
            servicesTableModel.setObjectAt(info, servicesTableRow);
            setActionButtonState();
            updatePropertyComponents();
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    /* ------------------------------------------------
     * suspend
     * ------------------------------------------------
     */
    public void doSuspend() {
        try {
            String reply = Proxy.getMonitorInstance().suspend(info.getExternalServiceLocationInfo().getName(),
                                                              info.getName(),
                                                              Globals.getLoginPrincipal());
            displayCommandResults(reply);
            info = Proxy.getMonitorInstance().getInfo(
                                                        info.getExternalServiceLocationInfo().getName(),
                                                        info.getName());
            servicesTableModel.setObjectAt(info, servicesTableRow);
            setActionButtonState();
            updatePropertyComponents();
            // Suspend state is read from the Suspended: property, so the whole services tab is
            // reloaded as well as the table row.
            servicesTabPanel.doRefresh();
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    /* ------------------------------------------------
     * resume
     * ------------------------------------------------
     */
    public void doResume() {
        try {
            String reply = Proxy.getMonitorInstance().resume(info.getExternalServiceLocationInfo().getName(),
                                                             info.getName(),
                                                             Globals.getLoginPrincipal());
            displayCommandResults(reply);
            info = Proxy.getMonitorInstance().getInfo(
                                                        info.getExternalServiceLocationInfo().getName(),
                                                        info.getName());
            servicesTableModel.setObjectAt(info, servicesTableRow);
            setActionButtonState();
            updatePropertyComponents();
            // As in doSuspend, the whole services tab is reloaded so it shows the new Suspended:
            // value.
            servicesTabPanel.doRefresh();
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    /**
     * Shows the server's reply text in a dialog with a single Close option; errors while showing
     * it go to the exception handler rather than to the caller.
     */
    public void displayCommandResults(String reply) {
        try {
            String[] options = {"Close"};
            MCOptionPane.showOptionDialog(this, 
                                          reply, 
                                          MCGlobals.TITLE, 
                                          -1, 
                                          1, 
                                          null, 
                                          options, 
                                          options[0]);
            
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }       
    }

    /**
     * Copies each editable shown value from its component into the matching property object, sends
     * those objects to the monitor in one call, and returns whether the dialog may close. Returns
     * false when no retention box is checked or the monitor reports a failure; after a handled
     * exception it still returns true.
     */
    @SuppressWarnings("unchecked")
	public boolean saveEditableValues() {
        Set<ExternalServicePropertyInfo> propertySet = info.getExternalServicePropertySet();
		// With no properties there is nothing to send, and true is returned so OK closes the
		// dialog.
		if (0 >= propertySet.size()) {
        	return true;
        }
        ExternalServicePropertyInfo[] propertyInfos = new ExternalServicePropertyInfo[propertySet.size()];
        // The array holds the properties in the set's iteration order, which is the order
        // createPropertyComponents made rows in.
        propertySet.toArray(propertyInfos);
        try {
            // Only properties written below are sent; the TreeSet orders them by the property
            // class's natural ordering.
            Set<ExternalServicePropertyInfo> espiSet = new TreeSet<ExternalServicePropertyInfo>();
            int h = 0;
            // Starts at row 1 to skip the Status row, which has no property. h walks the array and
            // is never reset, so each row takes the next shown property: with A hidden and B and C
            // shown, row 1 skips A and takes B, leaving h at 2, and row 2 takes C.
            for (int i = 1; i < propertyNames.size(); i++) {

                JComponent component = propertyValues.get(i);
                ExternalServicePropertyInfo espi = null;
                
                // iterate over only visible properties
                while (true) {
                    // Skips invisible or null-valued properties, which have no row. This holds only
                    // while rows and properties stay in the same order as at creation.
                    espi = propertyInfos[h++];
                    if (espi.getVisible() && espi.getValue() != null)
                        break;
                }

                // Read-only rows still consume a property so h stays aligned, but nothing is sent
                // for them.
                if (!espi.getEditable())
                    continue;
                
                if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_STRING) {
                    // Each cast matches the component type chosen for this value type in
                    // createPropertyComponents; changing one means changing the other.
                    espi.setValue(((MCTextField)component).getText());
                    espiSet.add(espi);
                }
                else if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_PASSWORD) {
                    String s = new String(((JPasswordField)component).getPassword());
                    espi.setValue(s);
                    espiSet.add(espi);
                }
                else if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_INT) {
                    // The text goes through MCInputValidator.getNonZeroValidInteger before it is
                    // stored; if that call throws, the catch below reports it and nothing is sent.
                    int intVal = MCInputValidator.getNonZeroValidInteger(((IntTextField)component).getText());
                    espi.setValue(intVal);
                    espiSet.add(espi);
                }
                else if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_DOUBLE) {
                    espi.setValue(((DoubleTextField)component).getValue());
                    espiSet.add(espi);
                }
                else if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_BOOL) {
                    espi.setValue(((JCheckBox)component).isSelected());
                    espiSet.add(espi);
                }
                else if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_SCHEDULE) {

                    // The combo items are HoursOfDay ordinals, so the selection is used directly
                    // as an index into the schedule's hour array.
                    int selectedIndex = (Integer) ((MCComboBox)component).getSelectedItem();
                    ScheduleDescriptor sd = (ScheduleDescriptor)espi.getValue();

                    // with testedUpdate set, a schedule whose selected hour is
                    // already on is left untouched
                    if (!testedUpdate || !sd.hod[selectedIndex]) {
	                    // only one hour is selected, clear the others
	                    for (int j = 0; j < sd.hod.length; j++)
	                        sd.hod[j] = false;
	                    
	                    // For example, choosing ordinal 3 leaves hod[3] as the only true entry.
	                    sd.hod[selectedIndex] = true;
	                    // The stored schedule is tagged with the default time zone, the same zone
	                    // whose name the label showed.
	                    sd.setTz(TimeZone.getDefault());
	                    espi.setValue(sd);
	                    espiSet.add(espi);
                    }
                }
                else if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_RETENTION_TAGS) {
                    // Each child of the panel is one of the five check boxes added in
                    // createPropertyComponents; each checked box's text is mapped back to its
                    // enum's stored value.
                    Component[] c = ((JPanel)component).getComponents();
                    Vector<String> vRetention = new Vector<String>();
                    for (int j = 0; j < c.length; j++) {
                        JCheckBox box = (JCheckBox)c[j]; 
                        if ((box).isSelected()) {
                            if (box.getText().equals(RetentionTypeEnum.DAILY.getDisplayValue())) {
                                vRetention.add(RetentionTypeEnum.DAILY.getAvValue());
                            } else if (box.getText().equals(RetentionTypeEnum.WEEKLY.getDisplayValue())) {
                                vRetention.add(RetentionTypeEnum.WEEKLY.getAvValue());
                            } else if (box.getText().equals(RetentionTypeEnum.MONTHLY.getDisplayValue())) {
                                vRetention.add(RetentionTypeEnum.MONTHLY.getAvValue());
                            } else if (box.getText().equals(RetentionTypeEnum.YEARLY.getDisplayValue())) {
                                vRetention.add(RetentionTypeEnum.YEARLY.getAvValue());
                            } else if (box.getText().equals(RetentionTypeEnum.NONE.getDisplayValue())) {
                                vRetention.add(RetentionTypeEnum.NONE.getAvValue());
                            }
                        }
                    }
                    // Returns before anything is sent, leaving the dialog open.
                    if (vRetention.size() == 0) {
                        String msg = "You must check at least one backup retention.";
                        MCOptionPane.showMessageDialog(this, msg, "Error", 0);
                        return false;
                    }
                    // Joins the values with commas in panel order (Daily, Weekly, Monthly, Yearly,
                    // None), so two checked boxes give "a,b" with no spaces.
                    StringBuffer buf = new StringBuffer();
                    Iterator<String> it = vRetention.iterator();
                    while (it.hasNext()) {
                        buf.append(it.next());
                        if (it.hasNext()) buf.append(",");
                    }
                    RetentionTags tags = new RetentionTags(buf.toString());
                    espi.setValue(tags);
                    espiSet.add(espi);
                }
                // else, property cannot be edited
            }
            // All collected properties are sent in one call, together with the location name,
            // service name and login principal.
            AppStatus appStatus =
                Proxy.getMonitorInstance().setPropertyValues(info.getExternalServiceLocationInfo().getName(),
                                                             info.getName(),
                                                             espiSet,
                                                             Globals.getLoginPrincipal());

            // A failure keeps the dialog open: an attached event is shown in its detail dialog,
            // and otherwise the status's text is shown as an error.
            if (!appStatus.isSuccessful()) {
                Event ev = appStatus.getEvent();
                if (null != ev) {
                    EventDetailOptionDialog dlg =
                        new EventDetailOptionDialog(this, ev);
                    dlg.show();

                    return false;
                }
                else {
                    String[] msg = new String[1];
                    msg[0] = appStatus.toString();
                    MCOptionPane.showMessageDialog(this,
                                                   msg,
                                                   MCGlobals.TITLE,
                                                   0);
                    return false;
                }
            }

            // Reloads the services tab so it shows the saved values.
            servicesTabPanel.doRefresh();
        } // try
        catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        // Reached both on success and after a handled exception.
        return true;
    }

    /* ------------------------------------------------
     * updateForPrivileges
     * ------------------------------------------------
     */
    @Override
    public void updateForPrivileges() {
    }

    /* ------------------------------------------------
     * create all components for the properties
     * ------------------------------------------------
     */
    @SuppressWarnings("unchecked")
	private boolean createPropertyComponents() {
        // Set to true on the first shown editable property; the constructor uses the result to
        // show or hide Apply and Cancel.
        boolean editable = false;
        
        // The Status row always comes first, even when the property set is null, so later walks
        // start past index 0.
        JLabel label = new JLabel("Status:");
        MCUtils.setBoldLabelFont(label);
        propertyNames.add(label);

        JLabel lblStatusValue = new JLabel(ExternalServiceState.getDescription(info.getState()));
        MCUtils.setPlainLabelFont(lblStatusValue);
        propertyValues.add(lblStatusValue);
        
        Set<ExternalServicePropertyInfo> propertySet = info.getExternalServicePropertySet();
        if (propertySet == null) {
            log.severe("ExternalServicePropertyInfo set is null");
            // Returning here leaves only the Status row and hides Apply and Cancel.
            return false;
        }

        for (ExternalServicePropertyInfo espi : propertySet) {
            Object value = espi.getValue();
            
            // create label
            if (espi.getVisible() && value != null) {

                // Only visible properties with a non-null value get a row; saveEditableValues and
                // updatePropertyComponents repeat this same test to stay aligned.
                JustifyString justifier = new JustifyString(34);
                label = new JLabel(justifier.leftXML(espi.getName()));
                MCUtils.setBoldLabelFont(label);
                propertyNames.add(label);

                if (espi.getEditable()) {
                    editable = true;
                    // Each value type gets its own input component, and the value is cast to that
                    // type's Java class, so a value of another class throws here.
                    if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_STRING)
                        propertyValues.add(new MCTextField((String)value));
                    else if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_PASSWORD)
                        propertyValues.add(new JPasswordField((String)value));
                    else if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_INT)
                        propertyValues.add(new IntTextField((Integer)value, true));
                    else if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_DOUBLE)
                        propertyValues.add(new DoubleTextField((Double)value));
                    else if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_BOOL)
                        propertyValues.add(new JCheckBox("", (Boolean)value));
                    else if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_SCHEDULE) {
                        // Maps each HoursOfDay ordinal to its name, and the TreeMap keeps the
                        // ordinals ascending for the combo. DONTRUN is left out only for the
                        // property named "mcsnmp_cron Run Time:".
                        TreeMap<Integer,String> values = new TreeMap<Integer,String>();
                        for (HoursOfDay hod : HoursOfDay.values()) {
	                        if (!hod.equals(HoursOfDay.DONTRUN) || !espi.getName().equals("mcsnmp_cron Run Time:")) {
	                            values.put(hod.ordinal(), hod.toString());
	                        }
                        }
                        // The combo holds the integer keys, and the renderer is given the
                        // key-to-name map.
                        GenericComboBoxRenderer r = new GenericComboBoxRenderer(values);
                        MCComboBox cmb = new MCComboBox(values.keySet().toArray());
                        cmb.setRenderer(r);

                        Calendar c = Calendar.getInstance();
                        // Hours are read as adjusted against the current calendar. The first true
                        // entry from index 1 up is selected, and if none is true the combo keeps
                        // its default selection.
                        boolean[] hod = ((ScheduleDescriptor)value).getAdjustedHod(c);
                        // start at 1, skip index 0
                        for (int i = 1; i < hod.length; i++) {
                            if (hod[i]) {
                                cmb.setSelectedItem(i);
                                break;
                            }
                        }

                        // Adds the local time zone's display name to the label so the user knows
                        // which zone the hour is in.
                        label.setText(justifier.leftXML(espi.getName() + " (" + c.getTimeZone().getDisplayName() + ")"));
                        propertyValues.add(cmb);
                    }
                    else if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_RETENTION_TAGS) {
                        
                        JCheckBox cxNone    = new JCheckBox(RetentionTypeEnum.NONE.getDisplayValue());
                        JCheckBox cxDaily   = new JCheckBox(RetentionTypeEnum.DAILY.getDisplayValue());
                        JCheckBox cxWeekly  = new JCheckBox(RetentionTypeEnum.WEEKLY.getDisplayValue());
                        JCheckBox cxMonthly = new JCheckBox(RetentionTypeEnum.MONTHLY.getDisplayValue());
                        JCheckBox cxYearly  = new JCheckBox(RetentionTypeEnum.YEARLY.getDisplayValue());

                        RetentionTags tags = (RetentionTags)value;
                        cxNone.setSelected(tags.isSet(RetentionTypeEnum.NONE));
                        cxDaily.setSelected(tags.isSet(RetentionTypeEnum.DAILY));
                        cxWeekly.setSelected(tags.isSet(RetentionTypeEnum.WEEKLY));
                        cxMonthly.setSelected(tags.isSet(RetentionTypeEnum.MONTHLY));
                        cxYearly.setSelected(tags.isSet(RetentionTypeEnum.YEARLY));

                        // A value with no tag set is shown with all five boxes checked.
                        if (!tags.isAnySet()) {
                            cxNone.setSelected(true);
                            cxDaily.setSelected(true);
                            cxWeekly.setSelected(true);
                            cxMonthly.setSelected(true);
                            cxYearly.setSelected(true);
                        }

                        // Five boxes fill a three-by-two grid with None last; saveEditableValues
                        // casts every child to JCheckBox, so only check boxes may be added here.
                        GridLayout gl = new GridLayout(3, 2);
                        JPanel pnlChecks = new JPanel(gl);
                        pnlChecks.add(cxDaily);
                        pnlChecks.add(cxWeekly);
                        pnlChecks.add(cxMonthly);
                        pnlChecks.add(cxYearly);
                        pnlChecks.add(cxNone);

                        pnlChecks.setBorder(MCResource.getEtchedBorder());
                        propertyValues.add(pnlChecks);
                    }
                }
                else {

                    // Read-only values are shown as text: a value with a newline gets a wrapped,
                    // read-only text area sized to its line count and 80 columns, and any other
                    // value a plain label.
                    String stringValue = getPropertyValue(espi);
                    String[] lines=stringValue.split("\\n");

                    if (lines.length>1)
                    {
                    	// The field keeps only the latest area made, and updatePropertyComponents
                    	// writes to it.
                    	text = new JTextArea(stringValue, lines.length,80);
                    	text.setWrapStyleWord(true);
                    	text.setLineWrap(true);
                    	text.setEditable(false);
                    	MCScrollPane scrl = new MCScrollPane();
                    	scrl.setViewportView(text);
                        propertyValues.add(scrl);
                    }
                    else {
	                    JLabel lblValue = new JLabel(stringValue);
	                    MCUtils.setPlainLabelFont(lblValue);
	                    propertyValues.add(lblValue);
                    }
                }
            }	
        }
        return editable;
    }

    /* ------------------------------------------------
     * update components of table values, see ctor
     * ------------------------------------------------
     */
    @SuppressWarnings("unchecked")
    private void updatePropertyComponents() {
        // Refreshes the shown text from the current info after Apply or a command; editable
        // components are left as typed.
        Iterator<JComponent> i = propertyValues.iterator();

        // The first component is the status row, which is rewritten with the new state's
        // description.
        if (i.hasNext()) {
            Component c = i.next();

            if (c instanceof JLabel)
                ((JLabel)c).setText(ExternalServiceState.getDescription(info.getState()));
            else  if (c instanceof JTextArea)
                ((JTextArea)c).setText(ExternalServiceState.getDescription(info.getState()));
        }

        // Uses the fresh info's property set, so it assumes the server returns the same properties
        // in the same order and with the same visibility as when the rows were made.
        Set<ExternalServicePropertyInfo> propertySet = info.getExternalServicePropertySet();
        Iterator<ExternalServicePropertyInfo> j = propertySet.iterator();
        
        // Walks the rows and the shown properties side by side. Only properties that are not
        // editable have their displayed text rewritten.
        while(i.hasNext() && j.hasNext()) {
            ExternalServicePropertyInfo espi = j.next();
            // Skipped properties take no row, matching the filter used when the rows were made.
            if (!espi.getVisible() || espi.getValue() == null)
                continue;
            Component c = i.next();
            if (!espi.getEditable()) {

	            // A multi-line value sits in a scroll pane, so its text is written through the
	            // text field rather than through the component itself.
	            if (c instanceof JLabel)
	                ((JLabel)c).setText(getPropertyValue(espi));
	            else
		            text.setText(getPropertyValue(espi));
            }
        }
    }

    /* ------------------------------------------------
     * return String value for the given property
     * ------------------------------------------------
     */
    private String getPropertyValue(ExternalServicePropertyInfo espi) {
        // Callers pass only properties with a non-null value. Booleans show as Yes or No and an
        // empty string as N/A; everything else uses toString.
        Object v = espi.getValue();

        if (espi.getValueType() == ExternalServicePropertyType.PROPERTY_TYPE_BOOL) {
            if (((Boolean)v).equals(Boolean.TRUE))
                return "Yes";
            return "No";
        }

        String str = v.toString();
        if (str.equals(""))
            return "N/A";

        return str;
    }

    /* ------------------------------------------------
     * set up action buttons
     * ------------------------------------------------
     */
    private void setupActionButtons() {
        // A button is made and wired only when info allows that action; buttons are added to
        // panelAction left to right in the order Start, Stop, Restart, Suspend, Resume.
        if (info.getStartAllowed()) {
            buttonStart = new MCButton("Start");
            buttonStart.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doStart();
                }
            });
            panelAction.add(buttonStart);
        }

        if (info.getStopAllowed()) {
            buttonStop = new MCButton("Stop");
            buttonStop.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doStop();
                }
            });
            panelAction.add(buttonStop);
        }

        if (info.getRestartAllowed()) {
            buttonRestart = new MCButton("Restart");
            buttonRestart.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doRestart();
                }
            });
            panelAction.add(buttonRestart);
        }

        if (info.getSuspendAllowed()) {
            buttonSuspend = new MCButton("Suspend");
            buttonSuspend.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doSuspend();
                }
            });
            panelAction.add(buttonSuspend);
        }

        if (info.getResumeAllowed()) {
            buttonResume = new MCButton("Resume");
            buttonResume.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doResume();
                }
            });
            panelAction.add(buttonResume);
        }
        // init state
        setActionButtonState();
    }

    /* ------------------------------------------------
     * helper to set state for actions
     * ------------------------------------------------
     */
    private void setActionButtonState() {
        // Start is enabled only while the state is not 2, and Stop and Restart only while it is 2,
        // so Start and Stop are never enabled together. The allowed flag is checked against the
        // current info, and if it has become false the button keeps its last enabled state.
        if (buttonStart != null && info.getStartAllowed()) {
            if (info.getState() == 2)
                buttonStart.setEnabled(false);
            else
                buttonStart.setEnabled(true);
        }
        
        if (buttonStop != null && info.getStopAllowed()) {
            if (info.getState() == 2)
                buttonStop.setEnabled(true);
            else
                buttonStop.setEnabled(false);
        }

        if (buttonRestart != null && info.getRestartAllowed()) {
            if (info.getState() == 2)
                buttonRestart.setEnabled(true);
            else
                buttonRestart.setEnabled(false);
        }

        // Suspend and Resume follow the Suspended: property instead of the state code, and they
        // are likewise never enabled together.
        boolean suspended = getSuspendedProperty();
        
        if (buttonSuspend != null && info.getSuspendAllowed()) {
            if (suspended)
                buttonSuspend.setEnabled(false);
            else
                buttonSuspend.setEnabled(true);
        }

        if (buttonResume != null && info.getResumeAllowed()) {
            if (suspended)
                buttonResume.setEnabled(true);
            else
                buttonResume.setEnabled(false);
        }
    }
    
    /* ------------------------------------------------
     * return true if service is suspended, false otherwise
     * ------------------------------------------------
     */
    private boolean getSuspendedProperty() {
        // Looks for the property named exactly "Suspended:" and returns true only when its value
        // equals Boolean.TRUE; a null set or no such property gives false.
        Set<ExternalServicePropertyInfo> propertySet = info.getExternalServicePropertySet();

        if (propertySet != null) {
            for (ExternalServicePropertyInfo espi : propertySet) {
                if (espi.getName().equals("Suspended:") && espi.getValue().equals(Boolean.TRUE)) {
                    return true;
                }
            }
        }
        return false;
    }
    
}
