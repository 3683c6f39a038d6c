/*
 * Builds the editor for one event profile's codes, choosing at construction between a system
 * layout (All Codes and Audit Codes tabs over ManageCodesTableModel and a linked
 * AuditSysCodesTableModel) and a custom layout (the same two tabs over NonSystemTableModel and
 * AuditCodesTableModel, plus a Parameters tab for root-domain profiles). Every table wraps its
 * model in a TableSorter, so the getters unwrap the sorter to reach the model. The Clear button
 * calls doResetProfile, which resets according to the selected tab's title. The two capacity
 * checkboxes and the custom model are kept in step in both directions: checkbox listeners write
 * into the model, and setCodeChecked updates the checkboxes from outside.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.gui.console.IntTextField;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PercentTextField;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCJustifyString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

/**
 * Which fields are populated depends on isSystem: the tblSys* tables, tbSysCodes and
 * pnlSystemCodes in system mode, and the custom and audit tables, tbCodes and pnlCustomCodes
 * otherwise; the others stay null.
 */
public class ManageCodesPanel extends JPanel
{
    private JPanel pnlTop = new JPanel();

    private JPanel pnlTable = new JPanel(new BorderLayout());

    private JLabel lblEditSpecific = new JLabel();

    private MCSortTable tblSysCodes;
    private MCSortTable tblSysAuditCodes;
    private MCSortTable tblAuditCodes;

    private MCSortTable tblCustomCodes;

    private JPanel pnlBottom = new JPanel(new FlowLayout(FlowLayout.LEFT));

    /**
     * Labelled "Clear" and wired to doResetProfile; it is hidden for read-only nodes and disabled
     * for the two locked profile IDs checked in jbInit.
     */
    protected MCButton btnLoadSystem = new MCButton("Clear");

    private boolean isSystem = false;
    private boolean isReadOnly = false;

    /**
     * Source of the read-only flag, the event descriptor and the models built in jbInit.
     */
    protected ProfileTreeNode node = null;

    private javax.swing.JButton btnEmail = new JButton("Email");

    private javax.swing.JButton btnSyslog = new JButton("Syslog");

    private javax.swing.JButton btnSNMP = new JButton("SNMP");

    /**
     * Used only for custom profiles, while tbSysCodes below is used only for system profiles;
     * doResetProfile reads the selected tab of whichever one applies.
     */
    private JTabbedPane tbCodes = new JTabbedPane();
    private JTabbedPane tbSysCodes = new JTabbedPane();

    private JPanel pnlCustomCodes = null;
    private JPanel pnlSystemCodes = null;

    /**
     * Enabled only while chkForecastDays is ticked; its text is read back by getForecastDays.
     */
    public IntTextField txtDays = new IntTextField();

    public PercentTextField txtCapacity = new PercentTextField();

    private JPanel pnlParameters;

    /**
     * Mirror the notify flag of the two capacity codes in the custom table model, and appear only
     * on the Parameters tab.
     */
    private JCheckBox chkForecastDays  = new JCheckBox();
    private JCheckBox chkCapacityReached = new JCheckBox();

    /**
     * These strings serve both as tab titles and as the keys doResetProfile matches against the
     * selected tab's title, so renaming one changes what Clear does.
     */
    private static String ALL_CODES = "All Codes";
    private static String AUDIT_CODES = "Audit Codes";
    private static String PARAMS = "Parameters";


    /**
     * The read-only flag must be taken from the node before jbInit runs, because jbInit uses it to
     * hide the Clear button.
     */
    public ManageCodesPanel(boolean isSystem, ProfileTreeNode node)
    {
        this.isSystem = isSystem;
        this.node = node;
        this.isReadOnly = node.getIsReadOnly();

        txtDays.setColumns(5);
        txtCapacity.setColumns(5);

        // A failure in either step goes to MCExceptionHandler with this panel as context, and
        // construction continues with whatever had been built by then.
        try
        {
            jbInit();
            if (!isSystem)
            {
                _initCustomProfile();
            }
        }
        catch (Exception ex)
        {
            MCExceptionHandler.handleException(this, ex);
        }
    }


    /**
     * Builds the models and tables first, then puts them into tabs, then wires the buttons and
     * checkboxes; the table-building half must come first because the tab-building half wraps the
     * finished tables in scroll panes.
     */
    private void jbInit() throws Exception
    {
        this.setLayout(new BorderLayout());

        lblEditSpecific.setToolTipText("");
        lblEditSpecific.setText("  Edit Specific Code(s):");

        if (isReadOnly)
            btnLoadSystem.setVisible(false);

        pnlTable.add(lblEditSpecific, BorderLayout.NORTH);

        if (isSystem)
        {
            ManageCodesTableModel model = ManageCodesTableModel.getInstance(node);
            model.setCheckBoxesEditable(true);

            TableSorter sorter = new TableSorter(model);
            tblSysCodes = buildSystemTable(this.node, model, sorter);

            // One renderer instance is shared by the Boolean columns of both system tables.
            CodeCheckBoxRenderer r = new CodeCheckBoxRenderer();

            tblSysCodes.setDefaultRenderer(Boolean.class, r);

            // The audit model is given the main model here, and the main model gets the audit
            // model back on the setAuditCodesTableModel line, so each can reach the other.
            AuditSysCodesTableModel aSysModel = new AuditSysCodesTableModel(node, model);
            aSysModel.setCheckBoxesEditable(true);

            TableSorter aSysSorter = new TableSorter(aSysModel);
            tblSysAuditCodes = buildSysAuditTable(aSysModel, aSysSorter);
            model.setAuditCodesTableModel(aSysModel);

            tblSysAuditCodes.setDefaultRenderer(Boolean.class, r);
        }
        else
        {
            NonSystemTableModel model = NonSystemTableModel.getInstance(node);
            MCEventProfile p = node.getEventDescriptor();
            // For these two profile IDs the code checkboxes are made non-editable and Clear is
            // disabled; the same ID test is repeated further down for the audit model.
            if (p.getID().contentEquals("INIT_EV_LOGS_CONNECTEMC")
                    || p.getID().contentEquals("INIT_EV_HIGH_CONNECTEMC"))
            {
                model.setCheckBoxesEditable(false);
                btnLoadSystem.setEnabled(false);
            }
            else
            {
                model.setCheckBoxesEditable(true);
                btnLoadSystem.setEnabled(true);
            }
            // Hands the model a reference to this panel.
            model.setPanel(this);
            // Checkbox state is read from the model before any listener is attached, so this
            // initial setSelected does not write back into the model.
            chkForecastDays.setSelected(model.getNotifyChecked(EventCodeConstants.DPN_REACHING_CAPACITY));
            chkCapacityReached.setSelected(model.getNotifyChecked(EventCodeConstants.DPN_CAPACITY_REACHED));
            txtDays.setEnabled(chkForecastDays.isSelected());
            txtCapacity.setEnabled(chkCapacityReached.isSelected());
            TableSorter sorter = new TableSorter(model);
            tblCustomCodes = buildCustomTable(node, model, sorter);
            EmailNotifyRenderer rr = new EmailNotifyRenderer();
            EmailNotifyEditor e = new EmailNotifyEditor(new JCheckBox());

            // Column 3 of the custom table and column 4 of the audit table share one renderer and
            // one editor; these are fixed indexes, so a change to either model's column order must
            // be reflected here.
            TableColumnModel cm = tblCustomCodes.getColumnModel();
            cm.getColumn(3).setCellRenderer(rr);
            cm.getColumn(3).setCellEditor(e);

            AuditCodesTableModel amodel = new AuditCodesTableModel(node, model);
            if (p.getID().contentEquals("INIT_EV_LOGS_CONNECTEMC")
                    || p.getID().contentEquals("INIT_EV_HIGH_CONNECTEMC"))
            {
                amodel.setCheckBoxesEditable(false);
            }
            else
            {
                amodel.setCheckBoxesEditable(true);
            }

            TableSorter asorter = new TableSorter(amodel);
            tblAuditCodes = buildAuditTable(amodel, asorter);

            TableColumnModel acm = tblAuditCodes.getColumnModel();
            acm.getColumn(4).setCellRenderer(rr);
            acm.getColumn(4).setCellEditor(e);

            model.setAuditCodesTableModel(amodel);
        }

        if (isSystem)
        {
            pnlSystemCodes = new JPanel(new BorderLayout());
            pnlSystemCodes.add(new MCScrollPane(tblSysCodes), BorderLayout.CENTER);

            JPanel pnlSysAuditCodes = new JPanel(new BorderLayout());
            pnlSysAuditCodes.add(new MCScrollPane(tblSysAuditCodes), BorderLayout.CENTER);


            tbSysCodes.add(pnlSystemCodes, ALL_CODES);
            tbSysCodes.add(pnlSysAuditCodes, AUDIT_CODES);

            pnlTable.add(tbSysCodes, BorderLayout.CENTER);
        }
        else
        {
            pnlCustomCodes = new JPanel(new BorderLayout());
            JPanel pnlAuditCodes = new JPanel(new BorderLayout());
            pnlCustomCodes.add(new MCScrollPane(tblCustomCodes), BorderLayout.CENTER);
            pnlAuditCodes.add(new MCScrollPane(tblAuditCodes), BorderLayout.CENTER);

            tbCodes.add(pnlCustomCodes, ALL_CODES);
            tbCodes.add(pnlAuditCodes, AUDIT_CODES);
            MCEventProfile mcep = node.getEventDescriptor();
            // The descriptor's profile is cast to CustomEventProfile, so a profile of another type
            // makes this throw, and the constructor's handler reports it.
            CustomEventProfile cep = (CustomEventProfile) mcep.getEventProfile();
            // Only root-domain profiles get the Parameters tab and the text fields filled in; for
            // others pnlParameters stays null.
            if (cep.isRootDomainProfile())
            {
                pnlParameters = buildParametersPanel();
                tbCodes.add(pnlParameters, PARAMS);
                // A stored value wins; when the profile has none, the preference
                // capForecastReachedDays is used, and if that is absent the default 30 gives
                // txtDays the text "30".
                Integer iForecastDays = cep.getForecastDays();
                if (null != iForecastDays)
                {
                    txtDays.setText(Integer.toString(iForecastDays));
                } else
                {
                    iForecastDays = Proxy.getMCSPreferencesInstance().getInt("com/fendalio/mc/mcsm", "capForecastReachedDays", 30);
                    txtDays.setText(Integer.toString(iForecastDays));
                }

                // Same fallback for capacity: with no stored percentage and no preference, 95.0 is
                // used and Double.toString gives "95.0".
                Double dCapacity = cep.getCapacityPercentage();
                if (null != dCapacity)
                {
                    txtCapacity.setText(Double.toString(dCapacity));
                } else
                {
                    dCapacity = Proxy.getMCSPreferencesInstance().getDouble("com/fendalio/mc/mcsm", "capReachedPercentage", 95.0);
                    txtCapacity.setText(Double.toString(dCapacity));
                }
            }
            pnlTable.add(tbCodes, BorderLayout.CENTER);
        }

        pnlBottom.add(btnLoadSystem);
        btnLoadSystem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                doResetProfile();
            }
        });

        this.add(pnlTable, BorderLayout.CENTER);
        this.add(pnlTop, BorderLayout.NORTH);
        this.add(pnlBottom, BorderLayout.SOUTH);


        // Ticking a box sets the matching code's notify flag in the custom model and enables or
        // disables its text field to match.
        chkForecastDays.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                getCustomTableModel().setValueAt(EventCodeConstants.DPN_REACHING_CAPACITY, chkForecastDays.isSelected());
                txtDays.setEnabled(chkForecastDays.isSelected());
            }
        });

        chkCapacityReached.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                getCustomTableModel().setValueAt(EventCodeConstants.DPN_CAPACITY_REACHED, chkCapacityReached.isSelected());
                txtCapacity.setEnabled(chkCapacityReached.isSelected());
            }
        });
    }


    /**
     * Valid only for system panels, since tblSysCodes is built only when isSystem is true; the
     * next two getters are valid only for custom panels.
     */
    public ManageCodesTableModel getSystemTableModel()
    {
        return (ManageCodesTableModel) ((TableSorter) tblSysCodes.getModel()).getModel();
    }

    public NonSystemTableModel getCustomTableModel()
    {
        return (NonSystemTableModel) ((TableSorter) tblCustomCodes.getModel()).getModel();
    }

    public AuditCodesTableModel getAuditTableModel()
    {
        return (AuditCodesTableModel) ((TableSorter) tblAuditCodes.getModel()).getModel();
    }

    /**
     * For system panels, All Codes calls loadDefault and Audit Codes calls loadAuditCodesOnly,
     * both on the system model that is linked to the audit model, and then both tables are
     * repainted; nothing happens when no tab is selected.
     */
    public void doResetProfile()
    {
        if (isSystem)
        {
            int tabIndex = tbSysCodes.getSelectedIndex();
            if (tabIndex != -1)
            {
                String tabTitle = tbSysCodes.getTitleAt(tbSysCodes.getSelectedIndex());
                if (tabTitle.equals(ALL_CODES))
                {
                    getSystemTableModel().loadDefault();
                } else if (tabTitle.equals(AUDIT_CODES))
                {
                    getSystemTableModel().loadAuditCodesOnly();
                }
                tblSysCodes.repaint();
                tblSysAuditCodes.repaint();
            }
        }
        else
        {
            // Reset only applies to the currently selected tab
            int tabIndex = tbCodes.getSelectedIndex();
            if (tabIndex != -1)
            {
                String tabTitle = tbCodes.getTitleAt(tbCodes.getSelectedIndex());
                // All Codes resets the custom model and the audit model together.
                if (tabTitle.equals(ALL_CODES))
                {
                    getCustomTableModel().loadDefault();
                    tblCustomCodes.repaint();

                    getAuditTableModel().loadDefault();
                    tblAuditCodes.repaint();
                } else if (tabTitle.equals(AUDIT_CODES))
                {
                    // The audit model is reset first because the next step reads its codes with
                    // getAuditCodes and passes them to the custom model, so reversing the order
                    // would hand over the codes from before the reset.
                    getAuditTableModel().loadDefault();
                    tblAuditCodes.repaint();

                    getCustomTableModel().loadAuditCodesOnly(getAuditTableModel().getAuditCodes());
                    tblCustomCodes.repaint();
                }
                else if (tabTitle.equals(PARAMS))
                {
                    // Parameters does not reset the checkboxes; it re-reads them from the custom
                    // model, then replaces both text fields with the preference values (or the
                    // defaults 30 and 95.0), ignoring any values stored on the profile.
                    chkForecastDays.setSelected(getCustomTableModel().getNotifyChecked(EventCodeConstants.DPN_REACHING_CAPACITY));
                    chkCapacityReached.setSelected(getCustomTableModel().getNotifyChecked(EventCodeConstants.DPN_CAPACITY_REACHED));
                    txtDays.setEnabled(chkForecastDays.isSelected());
                    txtCapacity.setEnabled(chkCapacityReached.isSelected());
                    try
                    {
                        int iForecastDays = Proxy.getMCSPreferencesInstance().
                                getInt("com/fendalio/mc/mcsm", "capForecastReachedDays", 30);
                        txtDays.setText(Integer.toString(iForecastDays));

                        double dCapacity = Proxy.getMCSPreferencesInstance().
                                getDouble("com/fendalio/mc/mcsm", "capReachedPercentage", 95.0);
                        txtCapacity.setText(Double.toString(dCapacity));
                    } catch (Exception e)
                    {
                        // A preference failure is only logged, so one or both text fields may keep
                        // their current text.
                        MCException.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Adds the Email, Syslog and SNMP buttons to the top strip as flat, borderless image buttons;
     * their icons are set afterwards through the three set*Enabled methods.
     */
    private void _initCustomProfile()
    {
        pnlTop.setBorder(MCResource.emptyBorderFiveSquare);

        pnlTop.add(btnEmail);
        pnlTop.add(btnSyslog);
        pnlTop.add(btnSNMP);
        btnEmail.setOpaque(true);
        MCUtils.setImageButtonSettings(btnEmail, "");
        btnEmail.setBorderPainted(false);
        btnEmail.setContentAreaFilled(false);

        btnSyslog.setOpaque(true);
        MCUtils.setImageButtonSettings(btnSyslog, "");
        btnSyslog.setBorderPainted(false);
        btnSyslog.setContentAreaFilled(false);

        btnSNMP.setOpaque(true);
        MCUtils.setImageButtonSettings(btnSNMP, "");
        btnSNMP.setBorderPainted(false);
        btnSNMP.setContentAreaFilled(false);
    }

    /**
     * True shows the running status icon and false the waiting one; the two methods below follow
     * the same pattern for their buttons.
     */
    public void setEmailEnabled(boolean b)
    {
        if (b)
            btnEmail.setIcon(MCImages.STATUS_RUNNING);
        else
            btnEmail.setIcon(MCImages.STATUS_WAITING);
    }

    public void setSyslogEnabled(boolean b)
    {
        if (b)
            btnSyslog.setIcon(MCImages.STATUS_RUNNING);
        else
            btnSyslog.setIcon(MCImages.STATUS_WAITING);
    }

    public void setSNMPEnabled(boolean b)
    {
        if (b)
            btnSNMP.setIcon(MCImages.STATUS_RUNNING);
        else
            btnSNMP.setIcon(MCImages.STATUS_WAITING);
    }


    /**
     * The table is constructed over the raw model and then switched to the sorter, so the view
     * reads rows in sorted order while the model is also told its sorter; the initial sort is
     * column 0 ascending. Header-click sorting goes through doTableSorting with the captured
     * sorter, every column is sortable, column widths are left unchanged, and each model change
     * triggers a repaint. The three builders below follow the same steps for their own model
     * types.
     */
    private MCSortTable buildAuditTable(AuditCodesTableModel model, TableSorter sorter)
    {
        final TableSorter s = sorter;
        MCSortTable tbl = new MCSortTable(model)
        {
            public void tableChanged(TableModelEvent e)
            {
                super.tableChanged(e);
                repaint();
            }

            public void doTableSort(int col, Integer order)
            {
                doTableSorting(col, order, s);
            }

            public boolean isColumnSortable(int col)
            {
                return true;
            }

            public void doSetWidthOfCols()
            {}
        };

        tbl.setModel(sorter);
        tbl.setColumnSelectionAllowed(false);
        model.setSorter(sorter);
        tbl.setSortedColumnIndex(0);
        sorter.sortByColumn(0, true);

        return tbl;
    }


    private MCSortTable buildSysAuditTable(AuditSysCodesTableModel model, TableSorter sorter)
    {
        final TableSorter s = sorter;
        MCSortTable tbl = new MCSortTable(model)
        {
            public void tableChanged(TableModelEvent e)
            {
                super.tableChanged(e);
                repaint();
            }

            public void doTableSort(int col, Integer order)
            {
                doTableSorting(col, order, s);
            }

            public boolean isColumnSortable(int col)
            {
                return true;
            }

            public void doSetWidthOfCols()
            {}
        };

        tbl.setModel(sorter);
        tbl.setColumnSelectionAllowed(false);
        model.setSorter(sorter);
        tbl.setSortedColumnIndex(0);
        sorter.sortByColumn(0, true);

        return tbl;
    }


    /**
     * Public and static, so it can be used without a panel instance; the node parameter is not
     * read.
     */
    public static MCSortTable buildSystemTable(ProfileTreeNode node, ManageCodesTableModel model, TableSorter sorter)
    {
        final TableSorter s = sorter;
        MCSortTable tbl = new MCSortTable(model)
        {
            public void tableChanged(TableModelEvent e)
            {
                super.tableChanged(e);
                repaint();
            }

            public void doTableSort(int col, Integer order)
            {
                doTableSorting(col, order, s);
            }

            public boolean isColumnSortable(int col)
            {
                return true;
            }

            public void doSetWidthOfCols()
            {}
        };

        tbl.setModel(sorter);
        tbl.setColumnSelectionAllowed(false);
        model.setSorter(sorter);
        tbl.setSortedColumnIndex(0);
        sorter.sortByColumn(0, true);

        return tbl;
    }


    public static MCSortTable buildCustomTable(ProfileTreeNode node, NonSystemTableModel model, TableSorter sorter)
    {
        final TableSorter s = sorter;
        MCSortTable tbl = new MCSortTable(model)
        {
            public void tableChanged(TableModelEvent e)
            {
                super.tableChanged(e);
                repaint();
            }

            public void doTableSort(int col, Integer order)
            {
                doTableSorting(col, order, s);
            }

            public boolean isColumnSortable(int col)
            {
                return true;
            }

            public void doSetWidthOfCols()
            {}
        };

        tbl.setModel(sorter);
        tbl.setColumnSelectionAllowed(false);
        model.setSorter(sorter);
        tbl.setSortedColumnIndex(0);
        sorter.sortByColumn(0, true);

        return tbl;
    }


    /**
     * Any order other than ORDER_ASCENDING sorts descending, and a null order throws inside the
     * try, so the exception is logged and the current sort is kept.
     */
    private static void doTableSorting(int col, Integer order, TableSorter sorter)
    {
        try
        {
            sorter.sortByColumn(col, (order.equals(MCSortTable.ORDER_ASCENDING)));
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }


    /**
     * Builds two rows, each holding a checkbox, the event code number, a description wrapped
     * through MCJustifyString with width 40, and the code's text field. The rows are stacked
     * vertically and placed at NORTH of a BorderLayout panel so they stay at the top at their
     * preferred height instead of spreading over the tab.
     */
    private JPanel buildParametersPanel()
    {
        FlowLayout fl = new FlowLayout( FlowLayout.LEFT );
        fl.setHgap( 20 );

        JPanel pnl1 = new JPanel( fl );

        JLabel event = new JLabel(Integer.toString(EventCodeConstants.DPN_REACHING_CAPACITY));
        MCJustifyString justify = new MCJustifyString(40);
        JLabel param = new JLabel(justify.leftXML("Notify when storage capacity is forecast to be reached within the specified number of days"));
        pnl1.add(chkForecastDays);
        pnl1.add(event);
        pnl1.add(param);
        pnl1.add(txtDays);

        JPanel pnl2 = new JPanel( fl );
        JLabel event1 = new JLabel(Integer.toString(EventCodeConstants.DPN_CAPACITY_REACHED));
        MCJustifyString justify1 = new MCJustifyString(40);
        JLabel param1 = new JLabel(justify1.leftXML("Notify when storage reaches specified percentage of capacity"));
        pnl2.add(chkCapacityReached);
        pnl2.add(event1);
        pnl2.add(param1);
        pnl2.add(txtCapacity);

        JPanel tmp = new JPanel();
        BoxLayout boxLayout =  new BoxLayout( tmp, BoxLayout.Y_AXIS ) ;
        tmp.setLayout( boxLayout );
        tmp.add( pnl1 );
        tmp.add( pnl2 );

        JPanel tmpNorth = new JPanel( new BorderLayout() );
        tmpNorth.add( tmp, BorderLayout.NORTH  );
        return tmpNorth;
    }

    /**
     * The text is checked by MCInputValidator, so the result for empty, zero or non-numeric input
     * follows that validator's rules.
     */
    public Integer getForecastDays()
    {
        return MCInputValidator.getNonZeroValidInteger(txtDays.getText());
    }

    /**
     * Double.valueOf trims surrounding whitespace but throws NumberFormatException for empty or
     * non-numeric text, and the exception reaches the caller.
     */
    public Double getCapacityPercentage()
    {
        return Double.valueOf(txtCapacity.getText());
    }

    /**
     * Requires a root-domain custom profile, since pnlParameters is built only in that case.
     */
    public void setParametersTabShown()
    {
        tbCodes.setSelectedComponent(pnlParameters);
    }

    /**
     * Codes other than the two capacity codes are ignored. setSelected does not fire the
     * checkbox's ActionListener, so this call updates the checkbox and its text field without
     * writing the value back into the model.
     */
    public void setCodeChecked(int code, boolean b)
    {
        if(code == EventCodeConstants.DPN_REACHING_CAPACITY)
        {
            chkForecastDays.setSelected(b);
            txtDays.setEnabled(chkForecastDays.isSelected());
        }
        else if (code == EventCodeConstants.DPN_CAPACITY_REACHED)
        {
            chkCapacityReached.setSelected(b);
            txtCapacity.setEnabled(chkCapacityReached.isSelected());
        }
    }
}
