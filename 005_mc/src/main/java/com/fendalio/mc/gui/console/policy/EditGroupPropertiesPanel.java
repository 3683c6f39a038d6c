/*
 * Builds a form for a backup group's name, domain, disabled flag, encryption choice and a one-time
 * schedule override (skip the next backup or run only the next one). Edits to the name, domain,
 * disabled and override widgets are mirrored into a GroupPropertiesBean. The constructor lays out
 * the widgets, then loads the bean and widgets from a descriptor (or the default group when given
 * null), and only then attaches the listeners. The text fields, the disabled and override
 * checkboxes, the encryption panel and the stored listeners are static, so every instance shares
 * one set.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.EncryptionPanel;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCPrivilegeConstants;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

/**
 * Panel for editing the properties of a group.
 */
public class EditGroupPropertiesPanel extends EditPolicyPanel implements
        GroupStoreConstants, MCPrivilegeConstants, GroupStringConstants {
    /* textboxes */
    private JLabel lblName = new JLabel();
    private JLabel lblDomain = new JLabel();
    /**
     * Static, so one text field is shared by every instance; each new panel adds it to its own
     * layout, and Swing then takes it out of any earlier parent.
     */
    public static JTextField txtName = new JTextField();
    public static JTextField txtDomain = new JTextField();
    /* checkbox; */
    public static JCheckBox cxDisabled = new JCheckBox();
    /**
     * Held so cleanup can remove it; each addCallbacks call overwrites it with the newest
     * instance's listener.
     */
    private static ItemListener ilDisabled = null;
    /* radio buttons */
    private ButtonGroup btnGroupRadios = new ButtonGroup();
    /**
     * An action listener, not an item listener, drives the radios from this box, so setSelected
     * calls made in code (as in beanInit and cleanup) do not run it.
     */
    public static JCheckBox cxOverrideSchedule = new JCheckBox("Override Schedule");
    private static ActionListener alOverrideSchedule = null;
    private JRadioButton cxRunOnce = new JRadioButton();
    private JRadioButton cxSkipNext = new JRadioButton();
    private JPanel pnlSkipRunContainer = new JPanel();
    public GroupPropertiesBean bean = new GroupPropertiesBean();
    /**
     * One slot each: addCallbacks fills slot 0, and cleanup walks the arrays to remove what was
     * added.
     */
    public static DocumentListener nameDocumentListeners[] = new DocumentListener[1];
    public static DocumentListener domainDocumentListeners[] = new DocumentListener[1];
    public static EncryptionPanel pnlEncryption = new EncryptionPanel();
    private JPanel pnlName = new JPanel(new BorderLayout());

    /**
     * Setup exceptions are passed to the handler instead of escaping the constructor, so a failure
     * in one step leaves the later steps unrun.
     */
    public EditGroupPropertiesPanel(GroupDescriptor d) {
        super(d);
        try {
            jbInit();
            beanInit(d);
            // Attached after beanInit so the first load's setText and setSelected calls do not
            // reach the listeners; later reloads through setGroupProperties do fire them, and they
            // write the same values back into the bean.
            addCallbacks();
            TODO();
        } catch (Exception ex) {
            MCExceptionHandler.handleException(this, ex);
        }
    }

    private void TODO() {
        MCUtils.setWidgetsEnabledFalse(new Component[0]);
    }

    /**
     * Nests the layout: the name field with the disabled checkbox on top, then the options block
     * (encryption panel when enabled, override box beneath it), then the domain field, all pinned
     * to the top of this panel.
     */
    private void jbInit() throws Exception {
        txtName.setPreferredSize(MCResource.getTextSize());
        txtDomain.setPreferredSize(MCResource.getTextSize());

        // container for the radio buttons.
        pnlSkipRunContainer.add(cxSkipNext, null);
        pnlSkipRunContainer.add(cxRunOnce, null);

        lblName.setToolTipText("");
        lblName.setText("Name:");
        pnlName.add(lblName, BorderLayout.NORTH);
        pnlName.add(txtName, BorderLayout.CENTER);

        lblDomain.setToolTipText("");
        lblDomain.setText("Domain:");
        JPanel pnlDomain = new JPanel(new BorderLayout());
        pnlDomain.add(lblDomain, BorderLayout.NORTH);
        pnlDomain.add(txtDomain, BorderLayout.CENTER);

        cxDisabled.setText("Disabled");
        btnGroupRadios.add(cxSkipNext);
        btnGroupRadios.add(cxRunOnce);
        cxSkipNext
                .setToolTipText("The next scheduled backup will be skipped and will resume at the following scheduled backup.");
        cxSkipNext.setText("Skip Next Backup");

        // The radios start disabled; only checking Override Schedule or loading a group that has
        // an override enables them.
        setOverridesEnabled(false);
        cxRunOnce.setText("Run Next Backup Once");
        cxRunOnce
                .setToolTipText("Only the next scheduled backup will be performed and the schedule will be disabled afterward.");
        pnlSkipRunContainer.setBorder(BorderFactory.createEtchedBorder());
        
        cxOverrideSchedule.setToolTipText("Check if want to be able to Skip Next or Run Once.");

        // Keeps the radios and the bean flags in step with the override checkbox when the user
        // toggles it.
        alOverrideSchedule = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (cxOverrideSchedule.isSelected()) {
                    setOverridesEnabled(true);

                    //default the skip next to selected
                    if (!cxSkipNext.isSelected()) {
                        if (!cxRunOnce.isSelected()) {
                            cxSkipNext.setSelected(true);
                            bean.setSkipNext(true);
                            bean.setRunOnce(false);
                        }
                    }

                } else {
                    setOverridesEnabled(false);
                    // Clearing the group fires a deselection on whichever radio was chosen, and
                    // the explicit bean calls below also cover the case where neither was
                    // selected.
                    btnGroupRadios.clearSelection();
                    bean.setSkipNext(false);
                    bean.setRunOnce(false);
                }
            }
        };
        cxOverrideSchedule.addActionListener(alOverrideSchedule);

        // stack the Skip Next/Run Next radios vertically
        BoxLayout bl = new BoxLayout(pnlSkipRunContainer, BoxLayout.Y_AXIS);
        pnlSkipRunContainer.setLayout(bl);

        BorderLayout blOptions = new BorderLayout();
        JPanel pnlOptions = new JPanel(blOptions);
        blOptions.setVgap(5);

        JPanel pnlOverrideSch = new JPanel();
        BoxLayout blOverrideSch = new BoxLayout(pnlOverrideSch, BoxLayout.Y_AXIS);
        pnlOverrideSch.setLayout(blOverrideSch);
        pnlOverrideSch.add(cxOverrideSchedule);
        pnlOverrideSch.add(pnlSkipRunContainer);
        
        pnlOverrideSch.setBorder(MCResource.getTitledBorder(""));
        
        // The encryption panel is placed only when this global flag is set, although beanInit and
        // setDescriptor still read and write its selection.
        if(MCGlobals.include_encryption_option){
            pnlOptions.add(pnlEncryption, BorderLayout.NORTH);
        }
        pnlOptions.add(pnlOverrideSch, BorderLayout.SOUTH);
        
        BorderLayout blDisabled = new BorderLayout();
        JPanel pnlCxDisabled = new JPanel(blDisabled);
        blDisabled.setVgap(5);
        pnlCxDisabled.add(cxDisabled, BorderLayout.SOUTH);
        
        BorderLayout blOuter = new BorderLayout();
        blOuter.setHgap(MCResource.getDefaultBorderLayoutGap());
        JPanel pnlNameOuter = new JPanel(blOuter);
        pnlNameOuter.add(pnlName, BorderLayout.CENTER);
        pnlNameOuter.add(pnlCxDisabled, BorderLayout.SOUTH);

        BorderLayout layout = new BorderLayout();
        layout.setVgap(MCResource.getDefaultBorderLayoutGap()); // vertical gap
                                                              // only
        JPanel pnltmp = new JPanel(layout);
        pnltmp.setLayout(layout);
        pnltmp.add(pnlNameOuter, BorderLayout.NORTH);
        pnltmp.add(pnlOptions, BorderLayout.CENTER);
        pnltmp.add(pnlDomain, BorderLayout.SOUTH);

        this.setLayout(new BorderLayout());
        add(pnltmp, BorderLayout.NORTH);

        this.setBorder(MCResource.getDefaultEmptyBorder());

    }

    /**
     * Stores the name and domain listeners in the static arrays and the disabled listener in its
     * static field, so that cleanup can find them later.
     */
    public void addCallbacks() {
        nameDocumentListeners[0] = new NameDocumentListener();
        txtName.getDocument().addDocumentListener(nameDocumentListeners[0]);

        domainDocumentListeners[0] = new DomainDocumentListener();
        txtDomain.getDocument().addDocumentListener(domainDocumentListeners[0]);

        ilDisabled = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                bean.setDisabled(cxDisabled.isSelected());
            }
        };
        cxDisabled.addItemListener(ilDisabled);

        // Both radios share a ButtonGroup, so picking one deselects the other and both item
        // listeners fire, keeping the two bean flags in step with the single selection.
        cxRunOnce.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                bean.setRunOnce(cxRunOnce.isSelected());
            }
        });

        cxSkipNext.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                bean.setSkipNext(cxSkipNext.isSelected());
            }
        });

    }

    /**
     * Reloads the bean and widgets from another descriptor; a null descriptor falls back to the
     * default group, as in beanInit.
     */
    public void setGroupProperties(GroupDescriptor gd) {
        beanInit(gd);
    }

    /* initializes the bean and the widgets from the given descriptor */
    public void beanInit(GroupDescriptor d) {
        // Null input means the default group is fetched from the proxy instead.
        GroupDescriptor gd = null;
        if (null != d) {
            gd = d;
        } else {
            // fall back to the default group
            try {
                // If this lookup fails, the error is shown and gd stays null, so the method
                // returns below with the bean and widgets unchanged.
                gd = Proxy.getClientInstance().getGroupDescriptor("Default:GID"); 
            } catch (Exception e) {
                MCExceptionHandler.handleException(this, e);
            }
        }
        if (gd == null) {
            return;
        }
        bean.setGroupName(gd.description);       
        bean.setDisabled(!gd.enabled);
        bean.setRunOnce(gd.runOnce);
        bean.setSkipNext(gd.skipNext);
        bean.setDomain(gd.domain);
        
        // The widgets are filled from the bean, not straight from the descriptor, so they show
        // exactly what was stored.
        txtName.setText(bean.getGroupName());
        txtDomain.setText(bean.getDomain());

        //cannot edit description if do not have modify groups
        //privilege
        txtName.setEditable(MCPrivileges.can(32));
        
        //cannot edit name of default group
        if (gd.isDefaultGroup() || gd.isDefaultProxyGroup() || gd.isDefaultVirtualCenterGroup() || gd.isContainerClientsGroup())
            txtName.setEditable(false);

        // cannot edit domain ever
        txtDomain.setEditable(false);
        // Disabled as well as read-only, so the domain is greyed out for every group.
        txtDomain.setEnabled(false);
        
        // The radios are set before the override state is decided; setSelected(false) cannot
        // deselect a radio that sits in a ButtonGroup, which is why the no-override branch calls
        // clearSelection.
        cxDisabled.setSelected(bean.isDisabled());
        cxRunOnce.setSelected(bean.isRunOnce());
        cxSkipNext.setSelected(bean.isSkipNext());
        // Override Schedule follows the loaded group, so a reload that has no override clears it.
        if (bean.isRunOnce() || bean.isSkipNext()) {
            // setSelected does not fire the override action listener, so the radios are enabled
            // here directly.
            cxOverrideSchedule.setSelected(true);
            setOverridesEnabled(true);
        } else {
            btnGroupRadios.clearSelection();
            cxOverrideSchedule.setSelected(false);
            setOverridesEnabled(false);
        }
        
        // The encryption method goes to both the bean and the panel; the panel's value at save
        // time is read back in setDescriptor.
        bean.setEncryptionMethod(gd.getEncryptionMethod());
        pnlEncryption.setSelectedEncryption(gd.getEncryptionMethod());
    }


    public void setOverridesEnabled(boolean b) {
        cxSkipNext.setEnabled(b);
        cxRunOnce.setEnabled(b);
    }

    /**
     * Copies the whole field text into the bean on every insert or removal; a setText fires a
     * removal and then an insertion, so the bean holds an empty name for a moment before the new
     * one arrives.
     */
    private class NameDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setGroupName(txtName.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            bean.setGroupName(txtName.getText());
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * Works like the name listener, but for the domain field; that field is never editable here,
     * so only setText reaches it.
     */
    private class DomainDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            bean.setDomain(txtDomain.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            bean.setDomain(txtDomain.getText());
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * No listener copies encryption changes into the bean, so the panel's current choice is taken
     * here before the descriptor is handed to the bean.
     */
    public void setDescriptor(GroupDescriptor gd) {
        bean.setEncryptionMethod(pnlEncryption.getSelectedEncryption());
        bean.setDescriptor(gd);
    }

    public void apply() {

    }

    /**
     * Detaches the listeners held in the static fields and arrays, which belong to the most recent
     * addCallbacks call, and then resets the bean.
     */
    public void cleanup() {
        AbstractDocument doc =
                (AbstractDocument) txtName.getDocument();
        for (int i = 0; i < nameDocumentListeners.length; i++) {
            doc.removeDocumentListener(nameDocumentListeners[i]);
        }
        doc = (AbstractDocument) txtDomain.getDocument();
        for (int i = 0; i < domainDocumentListeners.length; i++) {
            doc.removeDocumentListener(domainDocumentListeners[i]);
        }

        // remove listeners
        cxOverrideSchedule.removeActionListener(alOverrideSchedule);
        // Unchecked after its listener is removed, so no change reaches the bean from here.
        cxOverrideSchedule.setSelected(false);
        cxDisabled.removeItemListener(ilDisabled);
        pnlEncryption.removeEncryptionActionListener();
        
        // Disconnect Remove Item Changed listeners
        MCUtils.removeItemListeners(cxRunOnce);
        MCUtils.removeItemListeners(cxSkipNext);
        // Reset last, after every listener is gone, so none of the widget changes above can write
        // into the bean.
        bean.reset();
    }

    /**
     * Gives the shared name field the keyboard focus.
     */
    void setInitFocus() {
        txtName.requestFocus();
    }

}
