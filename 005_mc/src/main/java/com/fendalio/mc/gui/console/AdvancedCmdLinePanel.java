/*
 * Builds a scrollable Swing panel of controls from plugin flag control groups and pairs each
 * control with its PluginFlag in a FlagComponent. Later it copies the control values back into a
 * CommandBean. Construction walks the groups once and creates text, password, checkbox, pulldown,
 * timestamp, radio and browse controls. Each control is recorded in alComponents, and each group
 * panel whose flags are all advanced goes into alAdvancedGroups. Flags with order 1000 or more are
 * advanced: they are coloured red and stay hidden until doShowAdvancedOptions(true). doOK
 * validates the controls and adds or removes bean flags, clearing the bean only once per build
 * through the static flagsCleared; cleanup must come last, because it nulls both lists.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.cr.FlagControlGroup;
import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.cr.PluginFlag;
import com.fendalio.mc.cr.PulldownFlag;
import com.fendalio.mc.cr.PulldownOption;
import com.fendalio.mc.datadomain.DdosVersion;
import com.fendalio.mc.grp.FlagCommandEnum;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.restore.RestoreOptionsOtherFlagsPanel;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Build steps test for the RestoreOptionsOtherFlagsPanel subclass with instanceof, so that
 * subclass lays out browse fields differently from a plain instance.
 */
public class AdvancedCmdLinePanel extends JPanel implements PluginCatalogConstants {
    protected Logger logger;
    /**
     * One JustifyString, shared by every panel, formats each non-empty tooltip and the browse
     * label through leftXML.
     */
    private static JustifyString justifier = new JustifyString(70);
    /**
     * Filled in the order controls are built. The logical-group loop depends on that order when it
     * adjusts the most recently added entry. The list becomes null after cleanup.
     */
    public ArrayList<FlagComponent> alComponents;
    /**
     * Holds the group panels whose flags all have order 1000 or more, so doShowAdvancedOptions can
     * hide or show each one as a whole.
     */
    protected ArrayList<JPanel> alAdvancedGroups;
    public MCScrollPane scrl;
    /**
     * Because the field is static, building any panel resets it for all panels, and a doOK on any
     * panel sets it for all of them.
     */
    private static boolean flagsCleared = false; // bean flags are cleared only on the first doOK after a panel is built
    /**
     * Set only through _init. The command-and-groups constructor leaves it at 0, which matters for
     * the plugin-number filter in prepopulateWidgetValues and for the log messages.
     */
    private int pluginNumber;
    /**
     * createTextWithBrowse places this one field beside its Browse button and registers it as the
     * browse flag's control. It is protected, so subclasses can read or set the destination text.
     */
    protected MCTextField txtBrowseDestination = new MCTextField();
    private boolean restoreOptionsFlags = false;

    /**
     * Fetches the plugin's groups without a version and shows only the groups whose command
     * appears in al.
     */
    public AdvancedCmdLinePanel(ArrayList al, final int pluginNumber) {
        logger = Logger.getLogger(getClass().getName());
        alComponents = new ArrayList<FlagComponent>();
        alAdvancedGroups = new ArrayList<JPanel>();
        _init(al, pluginNumber, null, null);
    }

    /**
     * The versioned lookup runs only when both version and build are non-null; if either is null,
     * _init falls back to the plain plugin lookup.
     */
    public AdvancedCmdLinePanel(ArrayList al, final int pluginNumber, final String version, final String build) {
        logger = Logger.getLogger(getClass().getName());
        alComponents = new ArrayList<FlagComponent>();
        alAdvancedGroups = new ArrayList<JPanel>();
        _init(al, pluginNumber, version, build);
    }

    /**
     * Uses the given groups directly instead of fetching them, and shows only those whose command
     * equals command. pluginNumber is not set here.
     */
    public AdvancedCmdLinePanel(final String command, final Vector<FlagControlGroup> flagControlGroups) {
        this.logger = Logger.getLogger(this.getClass().getName());
        this.alComponents = new ArrayList<FlagComponent>();
        this.alAdvancedGroups = new ArrayList<JPanel>();
        // This is reset here as in _init, so the first doOK after this build clears the bean's
        // flags.
        AdvancedCmdLinePanel.flagsCleared = false;
        this.restoreOptionsFlags = true;
        final ArrayList<String> alCommands = new ArrayList<String>();
        alCommands.add(command);
        final JPanel pnlOptions = this.createOptionsPanel(alCommands, flagControlGroups);
        // The two-argument builder never returns null, so only emptiness is checked. With no
        // matching controls, the panel gets no layout and scrl stays null.
        if (pnlOptions.getComponentCount() > 0) {
            // Both calls iterate alComponents, which createOptionsPanel has just filled. Colouring
            // happens first, then the advanced controls are hidden until the user asks for them.
            this.setAdvancedOptions();
            this.doShowAdvancedOptions(false);
            this.setLayout(new BorderLayout());
            this.scrl = new MCScrollPane(pnlOptions);
            this.scrl.setBorder(BorderFactory.createEmptyBorder());
            this.scrl.getVerticalScrollBar().setUnitIncrement(5);
            this.scrl.setPreferredSize(new Dimension(350, 275));
            this.add(this.scrl, "Center");
        }
    }

    /**
     * Shared body of the two plugin-number constructors: it fetches the groups, builds the
     * controls and wraps them in a scroll pane.
     */
    private void _init(final ArrayList al, final int pluginNumber, final String version, final String build) {
        this.pluginNumber = pluginNumber;
        // Resetting this makes the first doOK after this build clear the bean's existing flags
        // before adding new ones.
        flagsCleared = false;
        // Returns null when the flag lookup throws. The panel is then left empty.
        final JPanel pnlOptions = this.createOptionsPanel(al, pluginNumber, version, build);
        // Unlike the command-and-groups constructor, this must also handle a null panel, because
        // the plugin lookup can fail.
        if (pnlOptions != null && pnlOptions.getComponentCount() > 0) {
            this.setAdvancedOptions();
            this.doShowAdvancedOptions(false);
            this.setLayout(new BorderLayout());
            (this.scrl = new MCScrollPane(pnlOptions)).getVerticalScrollBar().setUnitIncrement(5);
            this.scrl.setBorder(BorderFactory.createEmptyBorder());
            this.scrl.setPreferredSize(new Dimension(350, 275));
            this.add(this.scrl, "Center");
        }
    }

    public void updateForPrivileges() {
    }

    /**
     * Passes true for both border options, so every top-level logical group with more than one
     * flag gets a titled border named by its description.
     */
    private JPanel createOptionsPanel(final ArrayList al, final Vector<FlagControlGroup> flags) {
        final boolean bAddBorder = true;
        final boolean bAddBorderTitle = true;
        return this.createOptionsPanel(al, flags, bAddBorder, bAddBorderTitle);
    }

    /**
     * A group is built when its command is in al, or when al is exactly ["dynamic-browse"], which
     * takes every group. For example, al = ["backup"] keeps only the groups whose command is
     * "backup". Any exception is logged, and whatever was built before it stays in the panel and
     * in alComponents. The result is never null: it is a BorderLayout wrapper holding the content
     * at North, so the stacked groups keep their height instead of stretching.
     */
    private JPanel createOptionsPanel(final ArrayList al, final Vector<FlagControlGroup> flags, final boolean bAddBorder, final boolean bAddBorderTitle) {
        final JPanel pnl = new JPanel();
        // Axis 1 is BoxLayout.Y_AXIS, which stacks the groups vertically.
        final BoxLayout blPnl = new BoxLayout(pnl, 1);
        pnl.setLayout(blPnl);
        boolean enabled = true;
        try {
            // With a "template_restore" command, two specific controls are disabled further down:
            // the utilize_changed_block_list checkbox and the postrestore_poweron_mode pulldown.
            if (al.contains("template_restore")) {
                enabled = false;
            }
            for (final FlagControlGroup g : flags) {
                final String gtype = g.getType();
                final String command = g.getCommand();
                // Both options: the group's command is one of the requested commands, or the
                // request is the single "dynamic-browse" entry, which takes every group.
                if (al.contains(command) || (al.size() == 1 && al.get(0).equals("dynamic-browse"))) {
                    if (gtype.equalsIgnoreCase("logical") || gtype.equalsIgnoreCase("editable-restore-targets-box")) {
                        final JPanel pnlLogical = new JPanel();
                        final BoxLayout box = new BoxLayout(pnlLogical, 1);
                        pnlLogical.setLayout(box);
                        final Vector<PluginFlag> v = g.getFlags();
                        for (final PluginFlag flag : v) {
                            // Hidden flags get no control and no FlagComponent, so doOK, doReset
                            // and setFlagValue never see them.
                            if (flag.getHidden()) {
                                continue;
                            }
                            final String ftype = flag.getType();
                            // Type names are compared case-insensitively. All four types share a
                            // plain text field, and the integer and double checks happen later in
                            // doOK.
                            if (ftype.equalsIgnoreCase("string") || ftype.equalsIgnoreCase("integer") || ftype.equalsIgnoreCase("double") || ftype.equalsIgnoreCase("textbox")) {
                                final JPanel pnlText = this.createFlagTextEntryWithLabel(flag);
                                pnlLogical.add(pnlText);
                            } else if (ftype.equalsIgnoreCase("password")) {
                                final JPanel pnlPassword = this.createFlagPasswordEntryWithLabel(flag);
                                pnlLogical.add(pnlPassword);
                            } else if (ftype.equalsIgnoreCase("boolean") || ftype.equalsIgnoreCase("checkbox")) {
                                final JPanel pnlCx = this.createFlagCheckBox(flag);
                                // createFlagCheckBox has just appended this flag's FlagComponent,
                                // so the last list entry is this checkbox; enabled is false only
                                // for template restores.
                                if (flag.getName().equalsIgnoreCase("utilize_changed_block_list") && !this.alComponents.isEmpty()) {
                                    this.alComponents.get(this.alComponents.size() - 1).setEnabled(enabled);
                                }
                                pnlLogical.add(pnlCx);
                            } else if (ftype.equalsIgnoreCase("pulldown")) {
                                final JPanel pnlCmb = this.createFlagPulldown(flag);
                                // The same trick as for the checkbox: the pulldown just built is
                                // the last entry in alComponents.
                                if (flag.getName().equals("postrestore_poweron_mode") && !this.alComponents.isEmpty()) {
                                    this.alComponents.get(this.alComponents.size() - 1).setEnabled(enabled);
                                }
                                pnlLogical.add(pnlCmb);
                            } else if (ftype.equalsIgnoreCase("datetime")) {
                                final JPanel pnlTimestamp = this.createFlagTimestamp(flag);
                                pnlLogical.add(pnlTimestamp);
                            } else if (ftype.equalsIgnoreCase("restore-destination")) {
                                this.createRestoreTypeRadios(g, flag);
                            } else if (ftype.equalsIgnoreCase("browsetextbox")) {
                                final JPanel pnlTextWithBrowse = this.createTextWithBrowse(g, flag);
                                // In RestoreOptionsOtherFlagsPanel the browse row is always shown.
                                // Elsewhere it is left out of editable-restore-targets-box groups,
                                // but its FlagComponent was already registered by
                                // createTextWithBrowse, so doOK still reads it.
                                if (this instanceof RestoreOptionsOtherFlagsPanel) {
                                    pnlLogical.add(pnlTextWithBrowse);
                                } else {
                                    if (gtype.equalsIgnoreCase("editable-restore-targets-box")) {
                                        continue;
                                    }
                                    pnlLogical.add(pnlTextWithBrowse);
                                }
                            } else {
                                // No control and no FlagComponent are created, so this flag never
                                // reaches the bean.
                                this.logger.warning("Unknown dynamic flag type: " + ftype);
                            }
                        }
                        // v.size() counts hidden flags too. A group with exactly one flag gets no
                        // border, and editable-restore-targets-box groups have any border removed.
                        if (v.size() > 0) {
                            if (v.size() > 1) {
                                if (gtype.equalsIgnoreCase("editable-restore-targets-box")) {
                                    pnlLogical.setBorder(null);
                                } else {
                                    this.adjustPanelBorder(pnlLogical, bAddBorder, bAddBorderTitle, g.getDescription());
                                }
                            }
                            // The advanced test looks at every flag in v, hidden ones included; a
                            // group that reaches here has at least one flag.
                            if (this.allFlagsAreAdvanced(v)) {
                                this.alAdvancedGroups.add(pnlLogical);
                            }
                            // A group whose flags were all hidden, skipped or restore-destination
                            // radios adds nothing visible, so its empty panel is left out.
                            if (pnlLogical.getComponentCount() > 0) {
                                pnl.add(pnlLogical);
                            }
                        }
                    } else if (gtype.equalsIgnoreCase("checkwithpulldown")) {
                        // Unlike logical and radio groups, checkwithpulldown and checkwithtext
                        // groups are never recorded in alAdvancedGroups; only their individual
                        // controls follow the advanced rules.
                        final JPanel pnlCheckWithPulldown = this.createGroupCheckBoxWithPulldown(g);
                        pnl.add(pnlCheckWithPulldown);
                    } else if (gtype.equalsIgnoreCase("checkwithtext")) {
                        final JPanel pnlCheckWithText = this.createGroupCheckBoxWithTextField(g);
                        pnl.add(pnlCheckWithText);
                    } else if (gtype.equalsIgnoreCase("radio")) {
                        final JPanel pnlRadio = this.createGroupRadio(g);
                        pnl.add(pnlRadio);
                        // isGroupAdvanced also checks nested subgroups, so the whole radio panel
                        // is hidden only when every flag at every level is advanced.
                        if (this.isGroupAdvanced(g)) {
                            this.alAdvancedGroups.add(pnlRadio);
                        }
                    } else {
                        this.logger.warning("Unknown dynamic flag grouping type: " + gtype);
                    }
                }
            }
        } catch (final Exception e) {
            // The error is logged but not rethrown; the wrapper below is still returned with any
            // groups completed so far.
            MCException.logException(e);
        }
        final JPanel pnlTmp = new JPanel(new BorderLayout());
        if (pnl.getComponentCount() > 0) {
            pnlTmp.add(pnl, "North");
        }
        return pnlTmp;
    }

    /**
     * Fetches the plugin's groups, using version and build only when both are given, and delegates
     * the building. It returns null when the lookup or the build throws, which _init checks for.
     */
    private JPanel createOptionsPanel(final ArrayList al, final int pluginNumber, final String version, final String build) {
        try {
            Vector vAllFlags = null;
            if (null != version && null != build) {
                vAllFlags = Proxy.getClientInstance().getPluginFlagControlGroups(pluginNumber, version, build);
            } else {
                vAllFlags = Proxy.getClientInstance().getPluginFlagControlGroups(pluginNumber);
            }
            return this.createOptionsPanel(al, vAllFlags);
        } catch (final Exception e) {
            MCException.logException(e);
            return null;
        }
    }

    private Border getTitledBorder(final String title) {
        return BorderFactory.createTitledBorder(title);
    }

    /**
     * Builds a label followed by a text field. The label is registered as a widget, so advanced
     * show/hide and red colouring apply to it too. Columns default to 10 when the flag gives 0 or
     * less, for example numColumns 0 gives 10.
     */
    private JPanel createFlagTextEntryWithLabel(final PluginFlag flag) {
        String toolTip = flag.getToolTip();
        if (!toolTip.equals("")) {
            toolTip = AdvancedCmdLinePanel.justifier.leftXML(toolTip);
        }
        final boolean enabled = this.isPluginFlagEnabledForVersion(flag);
        final JPanel panel = new JPanel(new FlowLayout(0));
        final JLabel lbl = new JLabel(flag.getDescription());
        lbl.setToolTipText(toolTip);
        lbl.setEnabled(enabled);
        panel.add(lbl);
        final MCTextField txt = new MCTextField();
        txt.setColumns((flag.getNumColumns() > 0) ? flag.getNumColumns() : 10);
        txt.setText(flag.getValue());
        txt.setToolTipText(toolTip);
        txt.setEnabled(enabled);
        // The field is named after the flag, so the control can be identified by its component
        // name.
        txt.setName(flag.getName());
        panel.add(txt);
        final FlagComponent fc = new FlagComponent(flag, txt);
        fc.addWidget(lbl);
        this.alComponents.add(fc);
        return panel;
    }

    /**
     * Same layout as the text entry. JPasswordField extends JTextField, so doOK reads it through
     * the JTextField branch and applies the same label and numeric checks.
     */
    private JPanel createFlagPasswordEntryWithLabel(final PluginFlag flag) {
        String toolTip = flag.getToolTip();
        if (!toolTip.equals("")) {
            toolTip = AdvancedCmdLinePanel.justifier.leftXML(toolTip);
        }
        final boolean enabled = this.isPluginFlagEnabledForVersion(flag);
        final JPanel panel = new JPanel(new FlowLayout(0));
        final JLabel lbl = new JLabel(flag.getDescription());
        lbl.setToolTipText(toolTip);
        lbl.setEnabled(enabled);
        panel.add(lbl);
        final JPasswordField txt = new JPasswordField();
        txt.setColumns((flag.getNumColumns() > 0) ? flag.getNumColumns() : 10);
        // The preferred size from MCResource overrides the width that the column count alone would
        // give.
        txt.setPreferredSize(MCResource.getTextSize());
        txt.setText(flag.getValue());
        txt.setToolTipText(toolTip);
        txt.setEnabled(enabled);
        txt.setName(flag.getName());
        panel.add(txt);
        final FlagComponent fc = new FlagComponent(flag, txt);
        fc.addWidget(lbl);
        this.alComponents.add(fc);
        return panel;
    }

    /**
     * A checkbox has no separate label widget, so only the box itself follows advanced show/hide.
     * It sits West inside North so it hugs the top-left of its row.
     */
    private JPanel createFlagCheckBox(final PluginFlag flag) {
        flag.getID();
        final JCheckBox cx = new JCheckBox(flag.getDescription());
        final String toolTip = flag.getToolTip();
        if (!toolTip.equals("")) {
            cx.setToolTipText(AdvancedCmdLinePanel.justifier.leftXML(toolTip));
        }
        // The initial tick comes from the flag's boolean value; doReset later restores it from
        // getValue through Boolean.valueOf.
        cx.setSelected(flag.getBooleanValue());
        final JPanel pnlCx = new JPanel(new BorderLayout());
        pnlCx.add(cx, "West");
        final FlagComponent fc = new FlagComponent(flag, cx);
        this.alComponents.add(fc);
        final JPanel pnlNorth = new JPanel(new BorderLayout());
        pnlNorth.add(pnlCx, "North");
        final boolean enabled = this.isPluginFlagEnabledForVersion(flag);
        cx.setEnabled(enabled);
        return pnlNorth;
    }

    /**
     * Expects one checkbox flag and one text flag. If there are several of either, the last one
     * placed wins, though every one of them is registered in alComponents. If either is missing,
     * an empty placeholder panel fills its slot. The checkbox is always placed above the text
     * entry, whatever the flag order.
     */
    private JPanel createGroupCheckBoxWithTextField(final FlagControlGroup g) {
        JPanel pnlCx = new JPanel(new BorderLayout());
        final Vector<PluginFlag> v = g.getFlags();
        JPanel pnlText = new JPanel(new FlowLayout(0));
        final JPanel pnlCheckWithText = new JPanel();
        pnlCheckWithText.setBorder(this.getTitledBorder(g.getDescription()));
        final BoxLayout box = new BoxLayout(pnlCheckWithText, 1);
        pnlCheckWithText.setLayout(box);
        for (final PluginFlag flag : v) {
            final String ftype = flag.getType();
            if (ftype.equalsIgnoreCase("string") || ftype.equalsIgnoreCase("integer") || ftype.equalsIgnoreCase("double") || ftype.equalsIgnoreCase("textbox")) {
                pnlText = this.createFlagTextEntryWithLabel(flag);
            } else {
                if (!ftype.equalsIgnoreCase("boolean") && !ftype.equalsIgnoreCase("checkbox")) {
                    this.logger.warning("Unknown dynamic flag type: " + ftype);
                    // Other flag types are logged and skipped, keeping the previously built
                    // panels.
                    continue;
                }
                pnlCx = this.createFlagCheckBox(flag);
            }
        }
        pnlCheckWithText.add(pnlCx);
        pnlCheckWithText.add(pnlText);
        final JPanel pnlNorth = new JPanel(new BorderLayout());
        pnlNorth.add(pnlCheckWithText, "North");
        return pnlNorth;
    }

    /**
     * The flag must be a PulldownFlag, or the cast throws and the enclosing createOptionsPanel
     * logs the error. The last option whose value equals the flag's value becomes the selection;
     * if none matches, the combo box keeps whatever selection it set itself.
     */
    private JPanel createFlagPulldown(final PluginFlag f) {
        final JPanel pnlCmb = new JPanel(new FlowLayout(0));
        MCComboBox cmb = new MCComboBox();
        final String toolTip = f.getToolTip();
        if (!toolTip.equals("")) {
            cmb.setToolTipText(AdvancedCmdLinePanel.justifier.leftXML(toolTip));
        }
        // PulldownFlagRenderer controls how each PulldownOption item is displayed in the list.
        cmb.setRenderer(new PulldownFlagRenderer());
        final JLabel lbl = new JLabel(f.getDescription());
        pnlCmb.add(lbl);
        final Vector<PulldownOption> v = ((PulldownFlag) f).getOptions();
        PulldownOption defaultOption = null;
        for (final PulldownOption option : v) {
            cmb.addItem(option);
            if (option.getValue().equals(f.getValue())) {
                defaultOption = option;
            }
        }
        final FlagComponent fc = new FlagComponent(f, cmb);
        // The label is registered as a widget so it hides, shows and turns red together with the
        // combo box.
        fc.addWidget(lbl);
        this.alComponents.add(fc);
        cmb.setFont(MCResource.getPlainLabelFont());
        if (null != defaultOption) {
            cmb.setSelectedItem(defaultOption);
        }
        pnlCmb.add(cmb, "West");
        final JPanel pnlNorth = new JPanel(new BorderLayout());
        pnlNorth.add(pnlCmb, "North");
        final boolean enabled = this.isPluginFlagEnabledForVersion(f);
        cmb.setEnabled(enabled);
        lbl.setEnabled(enabled);
        return pnlNorth;
    }

    /**
     * Direct flags and subgroups share one ButtonGroup, so exactly one choice is possible across
     * both. A direct flag's radio goes straight into pnlRadio. A subgroup's radio goes into its
     * own pnlGroup, together with that subgroup's controls built by a recursive createOptionsPanel
     * call.
     */
    private JPanel createGroupRadio(final FlagControlGroup g) {
        final ButtonGroup btnGroup = new ButtonGroup();
        final JPanel pnlLeft = new JPanel(new BorderLayout());
        final JPanel pnlRadio = new JPanel();
        // enableComponents reads this name to tell whether a clicked radio sits directly in
        // pnlRadio or inside a subgroup panel.
        pnlRadio.setName("pnlRadio");
        pnlRadio.setBorder(this.getTitledBorder(g.getDescription()));
        final BoxLayout box = new BoxLayout(pnlRadio, 1);
        pnlRadio.setLayout(box);
        pnlRadio.setAlignmentX(0.0f);
        final Vector<PluginFlag> v = g.getFlags();
        for (final PluginFlag flag : v) {
            final JRadioButton rdo = new JRadioButton(flag.getDescription());
            rdo.setAlignmentX(0.0f);
            final String toolTip = flag.getToolTip();
            if (!toolTip.equals("")) {
                rdo.setToolTipText(AdvancedCmdLinePanel.justifier.leftXML(toolTip));
            }
            final FlagComponent fc = new FlagComponent(flag, rdo);
            this.alComponents.add(fc);
            btnGroup.add(rdo);
            pnlRadio.add(rdo);
            boolean enabled = this.isPluginFlagEnabledForVersion(flag);
            rdo.setEnabled(enabled);
            rdo.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    final JRadioButton btn = (JRadioButton) e.getSource();
                    // For a direct-flag radio, the parent is pnlRadio itself. Selecting it
                    // disables the non-radio contents of every subgroup panel.
                    AdvancedCmdLinePanel.this.enableComponents(btn);
                }
            });
            rdo.setSelected(flag.getBooleanValue());
        }
        // Each subgroup becomes one more radio choice, with its own controls placed beside or
        // below it.
        final Vector<FlagControlGroup> vGroups = g.getFlagControlGroups();
        final Vector<JRadioButton> rdoButtons = new Vector<JRadioButton>();
        for (final FlagControlGroup grp : vGroups) {
            final JRadioButton rdo = new JRadioButton(grp.getDescription());
            final String toolTip = grp.getToolTip();
            if (!toolTip.equals("")) {
                rdo.setToolTipText(AdvancedCmdLinePanel.justifier.leftXML(toolTip));
            }
            btnGroup.add(rdo);
            final boolean enabled = true;
            rdo.setEnabled(enabled);
            final Vector<FlagControlGroup> curGroup = new Vector<FlagControlGroup>();
            curGroup.add(grp);
            final ArrayList<String> alCommands = new ArrayList<String>();
            alCommands.add(grp.getCommand());
            final JPanel pnlGroup = new JPanel();
            pnlGroup.setName("pnlGroup");
            // For a one-flag subgroup, the radio and its control share one borderless row.
            // Otherwise the radio takes the centre and the subgroup's controls go below it with an
            // untitled empty border.
            if (grp.getFlags().size() == 1) {
                final FlowLayout flowLayout = new FlowLayout(0);
                flowLayout.setVgap(0);
                pnlGroup.setLayout(flowLayout);
                final boolean bAddBorder = false;
                final boolean bAddBorderTitle = false;
                // The recursive build also adds the subgroup's controls to alComponents and may
                // add its panel to alAdvancedGroups.
                final JPanel pnl = this.createOptionsPanel(alCommands, curGroup, bAddBorder, bAddBorderTitle);
                pnlGroup.add(rdo);
                rdoButtons.add(rdo);
                pnlGroup.add(pnl);
            } else {
                pnlGroup.setLayout(new BorderLayout());
                final boolean bAddBorder = true;
                final boolean bAddBorderTitle = false;
                final JPanel pnl = this.createOptionsPanel(alCommands, curGroup, bAddBorder, bAddBorderTitle);
                pnlGroup.add(rdo);
                rdoButtons.add(rdo);
                pnlGroup.add(pnl, "South");
            }
            rdo.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    final JRadioButton btn = (JRadioButton) e.getSource();
                    // For a subgroup radio, selecting it enables its own controls and disables the
                    // other subgroups' controls.
                    AdvancedCmdLinePanel.this.enableComponents(btn);
                }
            });
            // setSelected fires no ActionEvent, so the listeners above do not run for this initial
            // state; the loop below applies it instead.
            rdo.setSelected(grp.getValue());
            pnlGroup.setAlignmentX(0.0f);
            pnlRadio.add(pnlGroup);
        }
        // Each subgroup radio's non-radio siblings follow its selection. For example, with two
        // subgroups and the second selected, the first subgroup's controls are disabled and the
        // second's enabled. Direct-flag radios get no such initial pass.
        for (final JRadioButton rdo2 : rdoButtons) {
            for (final Component c2 : rdo2.getParent().getComponents()) {
                if (!(c2 instanceof JRadioButton)) {
                    this.enableComponent(c2, rdo2.isSelected());
                }
            }
        }
        pnlLeft.add(pnlRadio, "West");
        final JPanel pnlNorth = new JPanel(new BorderLayout());
        pnlNorth.add(pnlRadio, "North");
        return pnlNorth;
    }

    /**
     * Finds the radio panel from the clicked button's parent. The clicked button's own subgroup
     * panel gets enabled equal to the button's selection, and every other child JPanel gets the
     * opposite. Only direct children that are JRadioButtons are skipped, so radios nested deeper
     * inside a subgroup's controls are toggled like any other component.
     */
    private void enableComponents(final JRadioButton btn) {
        final boolean enabled = btn.isSelected();
        final Container pnlGroup = btn.getParent();
        Container pnlRadio = null;
        if (pnlGroup.getName().equals("pnlRadio")) {
            pnlRadio = pnlGroup;
        } else {
            pnlRadio = pnlGroup.getParent();
        }
        for (int i = 0; i < pnlRadio.getComponentCount(); ++i) {
            final Component c = pnlRadio.getComponent(i);
            if (c instanceof JPanel && c == pnlGroup) {
                final Component[] cc = pnlGroup.getComponents();
                for (int j = 0; j < cc.length; ++j) {
                    if (!(cc[j] instanceof JRadioButton)) {
                        this.enableComponent(cc[j], enabled);
                    }
                }
            } else if (c instanceof JPanel) {
                final Component[] cc = ((JPanel) c).getComponents();
                for (int j = 0; j < cc.length; ++j) {
                    if (!(cc[j] instanceof JRadioButton)) {
                        this.enableComponent(cc[j], !enabled);
                    }
                }
            }
        }
    }

    /**
     * Applies the state recursively, so nested panels, labels and fields all follow the radio
     * choice.
     */
    private void enableComponent(final Component comp, final boolean enabled) {
        comp.setEnabled(enabled);
        if (comp instanceof Container) {
            final Component[] c = ((Container) comp).getComponents();
            for (int j = 0; j < c.length; ++j) {
                this.enableComponent(c[j], enabled);
            }
        }
    }

    /**
     * Writes each flag's getValue back into its control. A pulldown with no matching option keeps
     * its current selection, and placeholder checkboxes are reset along with the others.
     */
    public void doReset() {
        for (final FlagComponent fc : this.alComponents) {
            this.setFlagValue(fc.c, fc.flag.getValue());
        }
    }

    /**
     * Uses an empty browse list, so only the panel's own controls reach the bean.
     */
    public boolean doOK(final CommandBean bean, final int pluginNumber) {
        final Vector<SnapFlag> browseFlags = new Vector<SnapFlag>();
        return this.doOK(bean, pluginNumber, browseFlags);
    }

    /**
     * Walks alComponents in build order. Each valid, enabled control either adds its flag to the
     * bean or removes it. The first validation error shows a dialog and returns false, and flags
     * already handled by then stay added or removed on the bean. browseFlags are appended only
     * after every control passes.
     */
    public boolean doOK(final CommandBean bean, final int pluginNumber, final Vector<SnapFlag> browseFlags) {
        // Only the first doOK after any panel build clears the bean, so several panels can write
        // into one bean in turn.
        if (!AdvancedCmdLinePanel.flagsCleared) {
            bean.clearFlags();
            AdvancedCmdLinePanel.flagsCleared = true;
        }
        for (final FlagComponent fc : this.alComponents) {
            // Only PluginCatalogCheckBoxPanel controls can report an invalid value; every other
            // type passes this check.
            if (!fc.isFlagValid()) {
                final String msg = "Flag '" + fc.flag.getDescription() + "' contains invalid value.";
                MCOptionPane.showMessageDialog(fc.c, msg, "Error", 0);
                return false;
            }
            final String flag = fc.flag.getName();
            final JComponent c = fc.c;
            // Disabled controls are neither added nor removed, so the bean keeps its earlier value
            // for them. The exception is the flag named "ddr", and this check is on the flag name.
            if (!c.isEnabled() && !flag.equals("ddr")) {
                continue;
            }
            String value = null;
            final String flagid = fc.flag.getID();
            // true is always sent. false is sent when the flag id is "ddr" or the flag has a
            // default; otherwise value becomes null and the flag is removed. For example, an
            // unticked box with no default is removed from the bean.
            if (c instanceof JCheckBox) {
                final boolean b = ((JCheckBox) c).isSelected();
                value = Boolean.toString(b);
                if (flagid.equals("ddr")) {
                    value = Boolean.toString(b);
                } else if (!b && !fc.flag.hasDefault()) {
                    value = null;
                } else {
                    value = Boolean.toString(b);
                }
            } else if (c instanceof JTextField) {
                value = MCInputValidator.getNonNullString(((JTextField) c).getText());
                // The label length limit comes from MCPreferences; the helper shows the error on
                // the field before the method returns false.
                if (flag.equalsIgnoreCase("label") && value.length() > MCPreferences.getMaxBackupLabelLength()) {
                    MCUtils.showLabelValueTooLong((JTextField) c);
                    return false;
                }
                // Every text flag of the repl_config command must be non-empty.
                if (fc.flag.getCommand().equals("repl_config") && value.isEmpty()) {
                    final String msg = "'" + fc.flag.getDescription() + "' is required to have a value.";
                    MCOptionPane.showMessageDialog(fc.c, msg, "Error", 0);
                    return false;
                }
                final String flagType = fc.flag.getType();
                if (flagType.equalsIgnoreCase("integer") || flagType.equalsIgnoreCase("double")) {
                    // An empty numeric field that has a default is refilled with the default and
                    // rejected, so the user must press OK again. An empty field without a default
                    // skips the checks and is then removed below.
                    if (value.isEmpty() && fc.flag.hasDefault()) {
                        final String msg = flag + " is expected to have a value. Reverting to default value.";
                        MCOptionPane.showMessageDialog(fc.c, msg, "Error", 0);
                        ((JTextField) c).setText(fc.flag.getValue());
                        return false;
                    }
                    if (!value.isEmpty()) {
                        Number nFlagValue = 0;
                        if (flagType.equalsIgnoreCase("integer")) {
                            if (!MCInputValidator.isValidInt(value)) {
                                final String msg = value + " is not an integer value for flag '" + flag + "'.";
                                MCOptionPane.showMessageDialog(fc.c, msg, "Error", 0);
                                return false;
                            }
                            nFlagValue = Integer.parseInt(value);
                        } else if (flagType.equalsIgnoreCase("double")) {
                            if (!MCInputValidator.isValidDouble(value)) {
                                final String msg = value + " is not a double value for flag '" + flag + "'.";
                                MCOptionPane.showMessageDialog(fc.c, msg, "Error", 0);
                                return false;
                            }
                            nFlagValue = Double.parseDouble(value);
                        }
                        // This turns a negative zero into "0". For example, "-0.0" parses to the
                        // double -0.0, which equals 0.0 but prints as "-0.0", so "0" is sent
                        // instead.
                        if (nFlagValue.doubleValue() == 0.0 && nFlagValue.toString().startsWith("-")) {
                            value = "0";
                        }
                        final double nMin = fc.flag.getMinValue().doubleValue();
                        final double nMax = fc.flag.getMaxValue().doubleValue();
                        // a 0..0 range means no limits are set
                        if (!(0.0 == nMin && 0.0 == nMax) && nMin <= nMax) {
                            if (nFlagValue.doubleValue() < nMin) {
                                final String msg = value + " is smaller than the minimum value of Flag '" + flag + "'.  The minimum value is " + nMin + ".";
                                MCOptionPane.showMessageDialog(fc.c, msg, "Error", 0);
                                return false;
                            }
                            if (nFlagValue.doubleValue() > nMax) {
                                final String msg = value + " is greater than the maximum value of Flag '" + flag + "'.  The maximum value is " + nMax + ".";
                                MCOptionPane.showMessageDialog(fc.c, msg, "Error", 0);
                                return false;
                            }
                        } else if (nMin > nMax) {
                            final String msg = "The minimum value (" + nMin + ") of Flag '" + flag + "' is greater than the maximum one (" + nMax + "). These values will be ignored.";
                            MCOptionPane.showMessageDialog(fc.c, msg, "Error", 0);
                        }
                    }
                }
            } else if (c instanceof JComboBox) {
                // A PulldownOption selection contributes its stored value rather than its
                // displayed text. Any other item contributes toString(), and no selection leaves
                // value null, which removes the flag.
                final JComboBox cmb = (JComboBox) c;
                final Object o = cmb.getSelectedItem();
                if (o instanceof PulldownOption) {
                    value = ((PulldownOption) cmb.getSelectedItem()).getValue();
                } else if (null != cmb.getSelectedItem()) {
                    value = cmb.getSelectedItem().toString();
                }
            } else if (c instanceof JRadioButton) {
                // Both states are sent, because "false" is a non-empty string and passes the add
                // test below.
                final boolean b = ((JRadioButton) c).isSelected();
                value = Boolean.toString(b);
            } else if (c instanceof PluginCatalogCheckBoxPanel) {
                final PluginCatalogCheckBoxPanel pnl = (PluginCatalogCheckBoxPanel) c;
                value = pnl.getValue();
            } else {
                value = c.toString();
                this.logger.warning("Unexpected flag component type.  flag:" + flagid);
            }
            // Empty strings are sent only for browse-command flags and the app-instance id. For
            // example, an empty label is removed, while an empty browse value is added as "".
            if (value != null && (!value.equals("") || fc.flag.getCommand().equals("browse") || fc.flag.getID().equals("app-instance"))) {
                bean.addFlag(flag, fc.flag.getType(), value, pluginNumber, flagid, fc.flag.getValue(), fc.flag.getAlternatePluginNumber(), fc.flag.getCommand());
            } else {
                // The SnapFlag built for removal takes the flag's own plugin number, not the
                // pluginNumber argument used when adding.
                bean.removeFlag(new SnapFlag(fc.flag.getPluginNumber(), fc.flag.getType(), fc.flag.getName(), fc.flag.getValue(), fc.flag.getID(), fc.flag.getDefaultValue(), fc.flag.getAlternatePluginNumber()), FlagCommandEnum.getEnum(fc.flag.getCommand()));
            }
        }
        // Extra browse flags are added unconditionally after all controls, so they can overwrite
        // nothing that validation depends on.
        if (null != browseFlags) {
            for (final SnapFlag flag : browseFlags) {
                bean.addFlag(flag);
            }
        }
        return true;
    }

    /**
     * Returns whether the value was applied. A combo box counts only when one option's value
     * matches exactly, and the match compares each item as a PulldownOption. Other component types
     * return false.
     */
    private boolean setFlagValue(final JComponent c, final String value) {
        boolean found = false;
        if (c instanceof JCheckBox) {
            ((JCheckBox) c).setSelected(Boolean.valueOf(value));
            found = true;
        } else if (c instanceof JTextField) {
            ((JTextField) c).setText(value);
            ((JTextField) c).setCaretPosition(0);
            found = true;
        } else if (c instanceof JComboBox) {
            final JComboBox cmb = (JComboBox) c;
            for (int cnt = cmb.getItemCount(), i = 0; i < cnt; ++i) {
                final PulldownOption opt = (PulldownOption) cmb.getItemAt(i);
                if (opt.getValue().equals(value)) {
                    cmb.setSelectedItem(opt);
                    found = true;
                    break;
                }
            }
        } else if (c instanceof PluginCatalogTimestampPanel) {
            ((PluginCatalogTimestampPanel) c).setTimestamp(value);
            found = true;
        } else if (c instanceof JRadioButton) {
            ((JRadioButton) c).setSelected(Boolean.valueOf(value));
            found = true;
        } else if (c instanceof PluginCatalogCheckBoxPanel) {
            ((PluginCatalogCheckBoxPanel) c).setValue(value);
            found = true;
        }
        return found;
    }

    /**
     * Defaults to the BACKUP command, so only flags of backup-command groups are matched.
     */
    public void setFlagValue(final String flagid, final String value) {
        this.setFlagValue(flagid, value, FlagCommandEnum.BACKUP);
    }

    /**
     * Matches on both the flag id and the command enum. The search stops at the first control that
     * accepts the value, so a combo box without that option lets the loop try later matches. When
     * nothing accepts it, only a warning is logged.
     */
    public void setFlagValue(final String flagid, final String value, final FlagCommandEnum command) {
        boolean found = false;
        for (final FlagComponent fc : this.alComponents) {
            final JComponent c = fc.c;
            if (fc.flag.getID().equals(flagid) && FlagCommandEnum.getEnum(fc.flag.getCommand()) == command) {
                found = this.setFlagValue(c, value);
                if (found) {
                    break;
                }
            }
        }
        if (!found) {
            this.logger.warning("Couldn't find flag in panel.  fid:" + flagid + " pid:" + this.pluginNumber + " Plugin may not support flag.");
        }
    }

    /**
     * Fills only basic flags (order below 1000) whose own value is empty. Advanced flags and flags
     * with a preset value are never overwritten. For example, a basic "label" flag with an empty
     * value takes the incoming value.
     */
    private void setFlagValueByName(final String flagname, final String value) {
        boolean found = false;
        for (final FlagComponent fc : this.alComponents) {
            final JComponent c = fc.c;
            if (fc.getOrder() < 1000) {
                if (!fc.flag.getValue().isEmpty()) {
                    continue;
                }
                if (!fc.flag.getName().equals(flagname)) {
                    continue;
                }
                found = this.setFlagValue(c, value);
                if (found) {
                    break;
                }
            }
        }
        if (!found) {
            this.logger.warning("Couldn't find flag in panel.  fname:" + flagname + " pid:" + this.pluginNumber + " Plugin may not support flag.");
        }
    }

    /**
     * True as soon as any control was registered, including placeholder checkboxes.
     */
    public boolean hasPluginOptions() {
        return this.alComponents.size() > 0;
    }

    /**
     * A placeholder checkbox sits inside a PluginCatalogCheckBoxPanel that has its own entry, so
     * only that entry is toggled.
     */
    public void setComponentsEnabled(final boolean b) {
        for (final FlagComponent fc : this.alComponents) {
            if (!fc.placeholder) {
                fc.c.setEnabled(b);
            }
        }
    }

    /**
     * Returns true for every flag, so each control built through it starts enabled.
     */
    private boolean isPluginFlagEnabledForVersion(final PluginFlag flag) {
        return true;
    }

    /**
     * Hides or shows each advanced control with its extra widgets, then every all-advanced group
     * panel. Placeholder entries follow their flag's order like the others.
     */
    public void doShowAdvancedOptions(final boolean b) {
        for (final FlagComponent fc : this.alComponents) {
            final JComponent c = fc.c;
            if (fc.getOrder() >= 1000) {
                c.setVisible(b);
                final ArrayList<JComponent> al = fc.getWidgets();
                for (final JComponent w : al) {
                    w.setVisible(b);
                }
            }
        }
        for (final JComponent c : this.alAdvancedGroups) {
            c.setVisible(b);
        }
    }

    /**
     * Colours every advanced control and its widgets red. It runs once after building, before they
     * are hidden.
     */
    private void setAdvancedOptions() {
        for (final FlagComponent fc : this.alComponents) {
            final JComponent c = fc.c;
            if (fc.getOrder() >= 1000) {
                c.setForeground(Color.red);
                final ArrayList<JComponent> al = fc.getWidgets();
                for (final JComponent w : al) {
                    w.setForeground(Color.red);
                }
            }
        }
    }

    /**
     * True only when this group's flags and all nested subgroups are advanced, recursively. A
     * group with no flags and no subgroups counts as advanced.
     */
    private boolean isGroupAdvanced(final FlagControlGroup g) {
        final Vector<PluginFlag> v = g.getFlags();
        if (!this.allFlagsAreAdvanced(v)) {
            return false;
        }
        final Vector<FlagControlGroup> gv = g.getFlagControlGroups();
        for (final FlagControlGroup cg : gv) {
            final boolean isAdvanced = this.isGroupAdvanced(cg);
            if (!isAdvanced) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the 1000 order threshold. An empty vector returns true.
     */
    private boolean allFlagsAreAdvanced(final Vector<PluginFlag> flags) {
        for (final PluginFlag fc : flags) {
            if (fc.getOrder() < 1000) {
                return false;
            }
        }
        return true;
    }

    /**
     * Releases the combo boxes and drops every control reference. Afterwards alComponents and
     * alAdvancedGroups are null, so no other method that walks them may be called.
     */
    public void cleanup() {
        if (null != this.alComponents) {
            for (final FlagComponent c : this.alComponents) {
                if (c.c instanceof MCComboBox) {
                    MCComboBox cmb = (MCComboBox) c.c;
                    cmb.cleanup();
                }
                c.alWidgets.clear();
                c.c = null;
            }
            this.alComponents.clear();
            this.alComponents = null;
        }
        if (null != this.alAdvancedGroups) {
            this.alAdvancedGroups.clear();
            this.alAdvancedGroups = null;
        }
    }

    /**
     * The timestamp panel is wrapped in a PluginCatalogCheckBoxPanel, and the wrapper is the
     * registered control, so doOK reads its getValue and isFlagValid. No separate label widget is
     * registered.
     */
    private JPanel createFlagTimestamp(final PluginFlag flag) {
        final boolean enabled = this.isPluginFlagEnabledForVersion(flag);
        final PluginCatalogTimestampPanel datePanel = new PluginCatalogTimestampPanel();
        final String val = flag.getValue();
        datePanel.setTimestamp(val);
        final PluginCatalogCheckBoxPanel pnl = new PluginCatalogCheckBoxPanel(flag, datePanel, enabled);
        final FlagComponent fc = new FlagComponent(flag, pnl);
        this.alComponents.add(fc);
        return pnl;
    }

    /**
     * Expects one pulldown flag and one checkbox flag and combines them in a single
     * PluginCatalogCheckBoxPanel. If there are several of a type, the last one wins. enabled keeps
     * the value of whichever flag was processed last.
     */
    private JPanel createGroupCheckBoxWithPulldown(final FlagControlGroup g) {
        JCheckBox cx = null;
        final Vector<PluginFlag> v = g.getFlags();
        boolean enabled = false;
        MCComboBox cmb = new MCComboBox();
        PulldownOption defaultOption = null;
        PluginFlag flagPulldown = null;
        PluginFlag flagCheckbox = null;
        for (final PluginFlag flag : v) {
            final String ftype = flag.getType();
            if (ftype.equalsIgnoreCase("pulldown")) {
                final String id = flag.getID();
                flagPulldown = flag;
                if (id.equals("ddr-index")) {
                    // The ddr-index pulldown gets a fresh combo box that holds MCComboItem
                    // entries, which can be enabled or disabled per option.
                    cmb = new MCComboBox();
                    final String minDdos = flag.getUiOption();
                    int selectedIndex = -1;
                    final Vector<PulldownOption> vOptions = ((PulldownFlag) flagPulldown).getOptions();
                    for (final PulldownOption option : vOptions) {
                        final boolean enabledDdrItem = this.enableDdrCmbItem(minDdos, option);
                        final MCComboItem ddrCmbItem = new MCComboItem(option, enabledDdrItem);
                        cmb.addItem(ddrCmbItem);
                        // Picks the first enabled option. If no option is enabled, the first item
                        // is used. For example, with three options where only the third is
                        // enabled, index 2 is selected.
                        if (-1 == selectedIndex && enabledDdrItem) {
                            selectedIndex = cmb.getItemCount() - 1;
                        }
                        cmb.setRenderer(new DdrIndexFlagPulldownRenderer());
                    }
                    if (cmb.getItemCount() > 0 && selectedIndex == -1) {
                        selectedIndex = 0;
                    }
                    cmb.setSelectedIndex(selectedIndex);
                } else {
                    final Vector<PulldownOption> vCmbOptions = ((PulldownFlag) flag).getOptions();
                    for (final PulldownOption option : vCmbOptions) {
                        cmb.addItem(option);
                        if (option.getValue().equals(flag.getValue())) {
                            defaultOption = option;
                        }
                        // The matching option is selected as soon as it is added, and later
                        // options do not change the selection.
                        if (null != defaultOption) {
                            cmb.setSelectedItem(defaultOption);
                        }
                        cmb.setRenderer(new PulldownFlagRenderer());
                    }
                }
                final String toolTip = flag.getToolTip();
                if (!toolTip.equals("")) {
                    cmb.setToolTipText(AdvancedCmdLinePanel.justifier.leftXML(toolTip));
                }
                cmb.setFont(MCResource.getPlainLabelFont());
                enabled = this.isPluginFlagEnabledForVersion(flag);
                cmb.setEnabled(enabled);
            } else if (ftype.equalsIgnoreCase("boolean") || ftype.equalsIgnoreCase("checkbox")) {
                flagCheckbox = flag;
                cx = new JCheckBox(flag.getDescription());
                final String toolTip = flag.getToolTip();
                if (!toolTip.equals("")) {
                    cx.setToolTipText(AdvancedCmdLinePanel.justifier.leftXML(toolTip));
                }
                cx.setSelected(flag.getBooleanValue());
                enabled = this.isPluginFlagEnabledForVersion(flag);
                cx.setEnabled(enabled);
            } else {
                this.logger.warning("Unknown dynamic flag type: " + ftype);
            }
        }
        // The panel is registered under the pulldown flag, so doOK takes the value from the panel.
        final PluginCatalogCheckBoxPanel pnl = new PluginCatalogCheckBoxPanel(cx, cmb, enabled, flagCheckbox);
        FlagComponent fc = new FlagComponent(flagPulldown, pnl);
        this.alComponents.add(fc);
        // The checkbox gets its own entry marked placeholder, so setComponentsEnabled skips it
        // while doReset and setFlagValue still reach it.
        fc = new FlagComponent(flagCheckbox, cx);
        fc.placeholder = true;
        this.alComponents.add(fc);
        return pnl;
    }

    /**
     * If the flag sets no minimum, every option is enabled. If the flag has a minimum but the
     * option has none, the option is disabled. Otherwise the option is enabled unless the flag's
     * minimum compares greater than the option's own value.
     */
    private boolean enableDdrCmbItem(final String minDdos, final PulldownOption option) {
        if (null != minDdos && 0 < minDdos.length()) {
            final String sCurMinDdos = option.getUiOption();
            if (null != sCurMinDdos && 0 < sCurMinDdos.length()) {
                final DdosVersion flagMinDdos = new DdosVersion(minDdos);
                final DdosVersion curMinDdos = new DdosVersion(sCurMinDdos);
                if (0 < flagMinDdos.compareTo(curMinDdos)) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Builds a label above the shared destination field and a Browse button, and registers the
     * field as the flag's control.
     */
    private JPanel createTextWithBrowse(final FlagControlGroup g, final PluginFlag flag) {
        final JPanel pnl = new JPanel(new BorderLayout());
        final JLabel lbl = new JLabel(AdvancedCmdLinePanel.justifier.leftXML(flag.getDescription()));
        pnl.add(lbl, "North");
        final JPanel pnlText = new JPanel(new FlowLayout(0));
        this.txtBrowseDestination.setText(flag.getValue());
        pnlText.add(this.txtBrowseDestination);
        final MCButton btnBrowse = new MCButton("Browse...");
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                AdvancedCmdLinePanel.this.doDestinationBrowse();
            }
        });
        pnlText.add(btnBrowse);
        pnl.add(pnlText, "South");
        final String toolTip = flag.getToolTip();
        if (!toolTip.equals("")) {
            this.txtBrowseDestination.setToolTipText(AdvancedCmdLinePanel.justifier.leftXML(toolTip));
            lbl.setToolTipText(AdvancedCmdLinePanel.justifier.leftXML(toolTip));
        }
        final FlagComponent fc = new FlagComponent(flag, this.txtBrowseDestination);
        if (g.getType().equalsIgnoreCase("editable-restore-targets-box")) {
            // restoreType is set only for editable-restore-targets-box groups and holds the flag's
            // UI option.
            fc.restoreType = flag.getUiOption();
        }
        fc.addWidget(lbl);
        // The field and button are widgets too, so advanced hide/show and red colouring cover the
        // whole row.
        fc.addWidget(this.txtBrowseDestination);
        fc.addWidget(btnBrowse);
        this.alComponents.add(fc);
        final JPanel pnlNorth = new JPanel(new BorderLayout());
        pnlNorth.add(pnl);
        final boolean enabled = this.isPluginFlagEnabledForVersion(flag);
        lbl.setEnabled(enabled);
        this.txtBrowseDestination.setEnabled(enabled);
        return pnlNorth;
    }

    /**
     * Has no body in this class; the Browse button's listener calls it.
     */
    public void doDestinationBrowse() {
    }

    /**
     * Every radio button is registered under its own flag, curflag. The
     * returned panel is ignored by the logical-group caller.
     */
    public JPanel createRestoreTypeRadios(final FlagControlGroup g, final PluginFlag flag) {
        final ButtonGroup btnGroup = new ButtonGroup();
        final JPanel pnlLeft = new JPanel(new BorderLayout());
        final JPanel pnlRadio = new JPanel();
        pnlRadio.setBorder(this.getTitledBorder(g.getDescription()));
        final BoxLayout box = new BoxLayout(pnlRadio, 1);
        pnlRadio.setLayout(box);
        final Vector<PluginFlag> v = g.getFlags();
        for (final PluginFlag curflag : v) {
            if (curflag.getType().equals("restore-destination")) {
                final JRadioButton rdo = new JRadioButton(curflag.getDescription());
                // Selection comes from each flag's boolean value. These radios get no listener, so
                // choosing one enables or disables nothing else.
                rdo.setSelected(curflag.getBooleanValue());
                final String toolTip = curflag.getToolTip();
                if (!toolTip.equals("")) {
                    rdo.setToolTipText(AdvancedCmdLinePanel.justifier.leftXML(toolTip));
                }
                // A new ButtonGroup is made on each call, so only the radios built in this call
                // exclude one another.
                btnGroup.add(rdo);
                pnlRadio.add(rdo);
                final FlagComponent fc = new FlagComponent(curflag, rdo);
                this.alComponents.add(fc);
                final boolean enabled = this.isPluginFlagEnabledForVersion(curflag);
                rdo.setEnabled(enabled);
            }
        }
        pnlLeft.add(pnlRadio, "West");
        final JPanel pnlNorth = new JPanel(new BorderLayout());
        pnlNorth.add(pnlRadio, "North");
        return pnlNorth;
    }

    /**
     * With both options true it sets a titled border. With only bAddBorder true it sets
     * MCResource's empty horizontal border. With neither it leaves the border unchanged.
     */
    private void adjustPanelBorder(final JPanel pnl, final boolean bAddBorder, final boolean bAddBorderTitle, final String description) {
        if (bAddBorder && bAddBorderTitle) {
            pnl.setBorder(this.getTitledBorder(description));
        } else if (bAddBorder) {
            pnl.setBorder(MCResource.getDefaultHorizontalEmptyBorder());
        }
    }

    /**
     * Applies each browse flag of this panel's plugin number by flag name, through the
     * basic-and-empty rule of setFlagValueByName.
     */
    public void prepopulateWidgetValues(final Vector<SnapFlag> browseFlags) {
        if (browseFlags != null) {
            for (final SnapFlag flag : browseFlags) {
                if (flag.getPluginNumber() == this.pluginNumber) {
                    this.setFlagValueByName(flag.name, flag.value);
                }
            }
        }
    }

    /**
     * Returns the live list, which becomes null after cleanup.
     */
    public ArrayList<FlagComponent> getFlagComponents() {
        return this.alComponents;
    }

    /**
     * An inner class that binds one flag to its main control and to extra widgets that follow it
     * in advanced show/hide and colouring.
     */
    public class FlagComponent {
        public PluginFlag flag;
        public JComponent c;
        /**
         * Marks a checkbox already represented by a PluginCatalogCheckBoxPanel entry;
         * setComponentsEnabled skips it.
         */
        public boolean placeholder = false;
        public ArrayList<JComponent> alWidgets = new ArrayList<JComponent>();
        /**
         * Set only for browse flags in editable-restore-targets-box groups; it stays null
         * otherwise.
         */
        public String restoreType = null;

        public FlagComponent(final PluginFlag flag, final JComponent c) {
            this.flag = flag;
            this.c = c;
        }

        /**
         * The flag's order; 1000 or more marks the control as advanced.
         */
        public int getOrder() {
            return this.flag.getOrder();
        }

        public void addWidget(final JComponent c) {
            this.alWidgets.add(c);
        }

        public ArrayList<JComponent> getWidgets() {
            return this.alWidgets;
        }

        /**
         * Delegates to PluginCatalogCheckBoxPanel when that is the control; every other control
         * type counts as valid.
         */
        public boolean isFlagValid() {
            if (c instanceof PluginCatalogCheckBoxPanel) {
                return ((PluginCatalogCheckBoxPanel) c).isFlagValid();
            }
            return true;
        }

        /**
         * Changes only the main control, so registered widgets such as the label keep their
         * current state.
         */
        public void setEnabled(final boolean flag) {
            c.setEnabled(flag);
        }
    }
}
