/*
 * Collects a name, title, description, report type and filter settings, then registers a new
 * report descriptor through the report proxy. Picking a type in the combo box runs doViewChanged,
 * which swaps in the matching filter panel as pnlCurrent. OK runs doOk, which checks the panel,
 * the source panel and the name, builds the descriptor, stores it on the bean and closes the
 * dialog. pnlCurrent is null until doViewChanged has run, and doOk, doReset and getFilterOptions
 * all use it.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.FilterSourcePanel;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.monitor.FilterBean;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NewReportDialog
    extends MCDialog
    implements ReportConstants
{

    protected JTextField txtName = new JTextField();
    /**
     * Carries the report domain and date column through the dialog. The first two constructors use
     * the shared singleton and the third uses a bean the caller supplies; doOk writes the finished
     * descriptor into it.
     */
    protected ReportBean bean;

    /**
     * An anonymous Vector subclass whose instance initializer adds the four report type names.
     * This order is the combo's item order, and every name needs a branch in doViewChanged.
     */
    protected Vector<String> vList = new Vector<String>()
    {
                {
                    add(ReportType.ACTIVITIES.getName());
                    add(ReportType.CLIENTS.getName());
                    add(ReportType.REPL_ACTIVITIES.getName());
                    add(ReportType.BACKEND_CAPACITY.getName());
                }
     };
     
    protected MCComboBox cmbList = new MCComboBox<String>(vList);

    protected ReportFilterPanel pnlCurrent;
    protected JPanel pnl;
    protected MCButton btnResetFilter = new MCButton("Reset Filter");

    protected JPanel pnlTop = new JPanel(new BorderLayout());
    
    protected JTextField txtTitle = new JTextField();
    protected JTextField txtDescription = new JTextField();
    
    /**
     * Created by doViewChanged for both activity views and never cleared afterwards, so it
     * outlives a switch to another view. panelSourceDoOK therefore checks the panel type before
     * using it.
     */
    protected FilterSourcePanel pnlSource = null;
    
    protected ActionListener al;
    Dimension dimension = new Dimension(700, 675);

    public NewReportDialog(JDialog parent, String title, String help)
    {
        super(parent, title, true, help);
        bean = ReportBean.getInstance();
        _init();
        setSize(dimension);
        MCUtils.centerOverParent(this, parent);
    }

    public NewReportDialog(JFrame parent, String title, String help)
    {
        super(parent, title, true, help);
        bean = ReportBean.getInstance();
        _init();
        setSize(dimension);
        MCUtils.centerOverParent(this, parent);
    }

    public NewReportDialog(JFrame parent, String title, String help, ReportBean bean)
    {
        super(parent, title, true, help);
        this.bean = bean;
        _init();
        setSize(dimension);
        MCUtils.centerOverParent(this, parent);
    }

    private void _init()
    {
        btnApply.setVisible(false);
        btnHelp.setVisible(false);

        btnResetFilter.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                doReset();
            }
        });

        pnlBottom.add(btnResetFilter);

        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        // GridLayout(2, 0) places children in the order they are added, so the label takes the
        // first row and the field the second; the BorderLayout constraint does not choose the
        // cell. The title and description rows follow the same pattern.
        JPanel pnlName = new JPanel(new GridLayout(2, 0));
        JLabel lblName = new JLabel("Name: ");
        pnlName.add(lblName, BorderLayout.NORTH);
        pnlName.add(txtName, BorderLayout.CENTER);

        JPanel pnlTitle = new JPanel(new GridLayout(2, 0));
        JLabel lblTitle = new JLabel("Title: ");
        pnlTitle.add(lblTitle, BorderLayout.NORTH);
        pnlTitle.add(txtTitle, BorderLayout.CENTER);

        JPanel pnlDescription = new JPanel(new GridLayout(2, 0));
        JLabel lblDescription = new JLabel("Description: ");
        pnlDescription.add(lblDescription, BorderLayout.NORTH);
        pnlDescription.add(txtDescription, BorderLayout.CENTER);
        
        // A null layout with a 437 by 1 preferred size and a white background draws a thin divider
        // above the report type selector.
        JPanel pnlLine = new JPanel(null);
        pnlLine.setPreferredSize(new Dimension(437, 1));
        pnlLine.setBackground(Color.white);

        JPanel pnlType = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblType = new JLabel("Report View and Settings:");
        pnlType.add(lblType);
        pnlType.add(cmbList);

        al = new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                doViewChanged();
            }
        };
        // Every selection change rebuilds the filter panel, so settings entered in the previous
        // panel are dropped.
        cmbList.addActionListener(al);

        JPanel pnlTmp = new JPanel(new BorderLayout());
        pnlTmp.add(pnlLine, BorderLayout.NORTH);
        pnlTmp.add(pnlType, BorderLayout.SOUTH);

        txtName.setPreferredSize(new Dimension(300, 24));

        txtTitle.setPreferredSize(new Dimension(300, 24));


        txtDescription.setPreferredSize(new Dimension(300, 24));
        
        JPanel pnlTxt = new JPanel(new BorderLayout());
        pnlTxt.add(pnlName, BorderLayout.NORTH);
        pnlTxt.add(pnlTitle, BorderLayout.CENTER);
        pnlTxt.add(pnlDescription, BorderLayout.SOUTH);

        pnlTop.add(pnlTxt, BorderLayout.CENTER);
        pnlTop.add(pnlTmp, BorderLayout.SOUTH);

        pnl = new JPanel(new BorderLayout());
        pnl.setBorder(BorderFactory.createCompoundBorder(
                MCResource.getPanelBorder(), MCResource.emptyBorderTenSquare));
        pnl.add(pnlTop, BorderLayout.NORTH);
        
        getContentPane().add(pnl, BorderLayout.CENTER);

        removeOkActionListener();

        addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOk();
            }
        });
    }

    protected void doOk() {
        
        try {
            // An empty backend capacity panel makes OK return silently, with the dialog still open
            // and nothing saved.
            if (pnlCurrent instanceof FilterBackendCapacityPanel) {
                FilterBackendCapacityPanel fbcPanel = (FilterBackendCapacityPanel) pnlCurrent;
                if (fbcPanel.isEmpty()) {
                    return;
                }
            }

            // The filter panel commits its input before the source panel is checked, because
            // panelSourceDoOK reads the activity panel's FilterBean.
            pnlCurrent.doOk();
            if (!panelSourceDoOK()) {
                // the source filter rejected its input
                return;
            }
            // Only the name is trimmed; for example "  daily " is checked and saved as "daily".
            // Title and description are stored as typed.
            String name = txtName.getText().trim();
            
            ReportDescriptor rd = new ReportDescriptor();
            rd.setName(name);
            rd.setTitle(txtTitle.getText());
            rd.setDescription(txtDescription.getText());
            rd.setDomain(bean.getReportDomain());
            // The duplicate check runs before the format check, so a name that is both duplicated
            // and invalid reports as duplicated. Either failure refocuses the name field and
            // leaves the dialog open.
            if (MCUtils.reportNameDuplicated(rd)) {
                MCUtils.showNameDuplicatedError(this);
                setNameHasFocus();
                return;
            } else if (!MCUtils.nameValidated(name)) {
                MCUtils.showNameInvalidError(this);
                setNameHasFocus();
                return;
            }
            // The date column goes into the bean before getFilterOptions runs, because
            // getFilterOptions copies it from the bean into the filter. Reversing these steps
            // would put the previous value into the filter.
            String dateColumn = pnlCurrent.getSelectedDateItem();
            // Save the date column
            bean.setDateColumn(dateColumn);

            // The report type is looked up from the combo's text, so each combo entry must be a
            // name that ReportType.fromName recognises.
            rd.setReportType(ReportType.fromName(cmbList.getSelectedItem().toString()));
            
            rd.setFilter(getFilterOptions());
            
            // The report is registered under the logged-in principal before the bean or the dialog
            // changes. If this call throws, the catch only logs it and the dialog stays open.
            Proxy.getReportInstance().addReport(rd, Globals.getLoginPrincipal());

            // this one just for storing data
            bean.setDescriptor(rd);
            close();
            
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * The panel builds the filter for the bean's domain, and the filter's dateColumn is then
     * overwritten with the bean's value, which doOk set just before.
     */
    protected DataFilter getFilterOptions() {
        DataFilter filter = pnlCurrent.getFilterDescriptor(bean.getReportDomain());
        //Set the date column
        filter.dateColumn = bean.getDateColumn();
        return filter;
    }


    protected void setNameHasFocus() {
        txtName.requestFocusInWindow();
    }


    /**
     * Leaves the report type selection unchanged and clears only the filter panels and the text
     * fields. pnlCurrent must already be set, since nothing here checks it for null.
     */
    public void doReset() {
        pnlCurrent.doReset();
        panelSourceDoReset();
        txtName.setText("");
        txtTitle.setText("");
        txtDescription.setText("");

    }

    public void doViewChanged() {
    	ReportType reportType = ReportType.fromName((String)cmbList.getSelectedItem());
    	
        // The old filter panel leaves pnl before the new one takes the same CENTER slot.
        if (null != pnlCurrent)
        {
            pnl.remove(pnlCurrent);
            pnlCurrent = null;
        }
        if (reportType.equals(ReportType.ACTIVITIES) ||   reportType.equals(ReportType.REPL_ACTIVITIES)) {
            pnlCurrent = new FilterActivityPanel(reportType);
            // Replication activity reuses the activity panel with its group control turned off.
            if (reportType.equals(ReportType.REPL_ACTIVITIES)) {
                ((FilterActivityPanel)pnlCurrent).setGroupEnabled(false);
            }
            JPanel pnlWithDDR = new JPanel(new BorderLayout());
            pnlSource = new FilterSourcePanel(this);
            // The source panel is built for both activity views but shown only for plain
            // activities. For replication it stays unattached and is still consulted by
            // panelSourceDoOK.
            if (!reportType.equals(ReportType.REPL_ACTIVITIES)) {
                pnlWithDDR.add(pnlSource, BorderLayout.CENTER);
            }
            pnlWithDDR.add(pnlCurrent.pnlDateRestriction, BorderLayout.SOUTH);
            pnlCurrent.add(pnlWithDDR, BorderLayout.SOUTH);
            
        } else if (reportType.equals(ReportType.CLIENTS)) {
            pnlCurrent = new FilterClientPanel();

        } else if (reportType.equals(ReportType.BACKEND_CAPACITY)) {
            pnlCurrent = new FilterBackendCapacityPanel(this);
        }

        // A type with no branch above would leave pnlCurrent null, and this line would then throw
        // NullPointerException.
        pnlCurrent.setBorder(MCResource.getTitledBorder("Filter " + reportType.getName() + " by"));
        pnl.add(pnlCurrent, BorderLayout.CENTER);
        // validate lays the dialog out again so that the swapped panel appears.
        validate();
    }

    public void updateForPrivileges()
    {
        
    }

    /**
     * Returns true unless the current panel is an activity panel and the source panel rejects its
     * FilterBean; other report types skip the source check.
     */
    protected boolean panelSourceDoOK() {
        boolean isOk = true;
        if (pnlCurrent instanceof FilterActivityPanel) {
            FilterActivityPanel faPanel = (FilterActivityPanel) pnlCurrent;
            FilterBean filterBean = faPanel.getFilterBean();
            if (null != pnlSource) {
                isOk = pnlSource.doOK(filterBean);
            }
        }
        return isOk;
        
    }

    /**
     * Resets whichever source panel was built last, even when the current view does not show it.
     */
    protected void panelSourceDoReset() {
        if (null != pnlSource) {
            pnlSource.doReset();
        }
        
    }
}
