/*
 * Filter panel for client reports that places a client/domain chooser, a Pageable combo box and
 * the inherited date-restriction combo in one block at the top, all backed by an
 * AllClientsFilterBean. Widget values flow into the bean on doOk or setupBeanWithWidgetValues, and
 * flow back out to the widgets on widgetInit, resetBean and doReset.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.datatap.ClientViewFilter;
import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.monitor.ClientDomainPanel;
import com.fendalio.mc.gui.console.policy.AllClientsFilterBean;
import com.fendalio.mc.rpt.ReportFilterConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class FilterClientPanel extends ReportFilterPanel implements ReportFilterConstants {
    private AllClientsFilterBean bean;
    private ClientDomainPanel pnlClientDomain;
    /**
     * Double-brace initialisation makes an anonymous Vector subclass holding the three choices;
     * "Yes/No" is the one doReset selects.
     */
    private Vector<String> vOptions = new Vector<String>() {{add("Yes/No"); add("Yes"); add("No");}};
    private MCComboBox cmbPageable = new MCComboBox(vOptions);

    public FilterClientPanel() {
        super(ClientViewFilter.vDateOptions);
        bean = new AllClientsFilterBean();
        _init(bean);
    }

    /**
     * Uses the caller's bean instead of a new one, so doOk writes its values into an object the
     * caller already holds.
     */
    public FilterClientPanel(AllClientsFilterBean bean) {
        super(ClientViewFilter.vDateOptions);
        this.bean = bean;
        _init(bean);
    }
    
    private void _init(AllClientsFilterBean bean) {
        setLayout(new BorderLayout());

        pnlClientDomain = new ClientDomainPanel(bean, "Manage_All_Reports_window");
        // The chooser's layout is replaced with a horizontal BoxLayout after construction, so its
        // children sit side by side.
        BoxLayout bl = new BoxLayout(pnlClientDomain, BoxLayout.X_AXIS);
        pnlClientDomain.setLayout(bl);

        JLabel lblPageable = new JLabel("Pageable:");

        JPanel pnlTop = new JPanel();
        BoxLayout boxLayout = new BoxLayout(pnlTop, BoxLayout.X_AXIS);
    
        JPanel pnlPageable = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlPageable.add(lblPageable);
        pnlPageable.add(cmbPageable);    

        pnlTop.setLayout(boxLayout);
        pnlTop.add(pnlPageable); 
        // pnlDateRestriction and cmbDateRestriction come from ReportFilterPanel, built from the
        // date options passed to super.
        pnlTop.add(pnlDateRestriction);
    
        JPanel pnlNorth = new JPanel(new BorderLayout());
        pnlNorth.add(pnlTop, BorderLayout.NORTH);
        pnlNorth.add(pnlClientDomain, BorderLayout.CENTER);

        EmptyBorder myborder = new EmptyBorder(10, 10, 10, 10);
        pnlNorth.setBorder(myborder);
        add(pnlNorth, BorderLayout.NORTH);

        widgetInit();
    }
    
    /*
     * Reset the bean and the date restriction from the given filter descriptor
     */
    public void resetBean(DataFilter filter) {
        bean.reset((ClientViewFilter)filter);
        bean.setPageable(((ClientViewFilter)filter).pageable);
        // The filter must be a ClientViewFilter or the casts throw. Only the bean and the date
        // combo are updated here; the Pageable combo keeps its selection until widgetInit runs.
        cmbDateRestriction.setSelectedItem(filter.dateColumn);
    }
    
    /**
     * Writes widget values into the bean passed in, which must be an AllClientsFilterBean; this
     * panel's own bean is left as it was unless the same object is passed.
     */
    public void setupBeanWithWidgetValues(ReportBean bean) {
        AllClientsFilterBean b = (AllClientsFilterBean)bean;
        
        pnlClientDomain.setupBeanValuesFromWidgets(b);
        b.setPageable((String)cmbPageable.getSelectedItem());
        b.setDateColumn((String)cmbDateRestriction.getSelectedItem());
    }
    
    public void doOk() {//Set up domains/clients when OK is pressed
        pnlClientDomain.setupBeanValuesFromWidgets();
        bean.setPageable((String)cmbPageable.getSelectedItem());
        bean.setDateColumn((String)cmbDateRestriction.getSelectedItem());
    }

    public void widgetInit() {
        pnlClientDomain.widgetInit();
        cmbPageable.setSelectedItem(bean.getPageable());
        String dateColumn = bean.getDateColumn();
        // A bean with no date column falls back to the first date option, the same choice doReset
        // makes.
        if (null != dateColumn) {
            cmbDateRestriction.setSelectedItem(bean.getDateColumn());
        }
        else {
            cmbDateRestriction.setSelectedIndex(0);
        }
    }

    public void doReset() {
        bean.reset();
        pnlClientDomain.widgetInit();
        cmbDateRestriction.setSelectedIndex(0);
        cmbPageable.setSelectedItem("Yes/No");
    }

    /**
     * Pageable and date column are read straight from the combos, not from the bean, so the
     * descriptor reflects the current widget choices even before doOk has run.
     */
    public DataFilter getFilterDescriptor(String domain) {
        ClientViewFilter filter = bean.getFilterDescriptor(domain);
        filter.pageable = (String)cmbPageable.getSelectedItem();
        filter.dateColumn = (String)cmbDateRestriction.getSelectedItem();
        return filter;
    }
}
