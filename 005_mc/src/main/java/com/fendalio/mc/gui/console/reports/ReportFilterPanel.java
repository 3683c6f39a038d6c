/*
 * Abstract base for the report filter panels. It uses a BorderLayout and, when date options are
 * given, adds a "Date:" label and combo box at the south edge. Subclasses supply the bean, widget
 * and filter-descriptor handling through the abstract methods.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.gui.console.MCComboBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class ReportFilterPanel extends JPanel
{

	// Implement in each panel
    public abstract void doOk();
    public abstract void doReset();
    
    public abstract void widgetInit();

    public abstract void resetBean(DataFilter filter);

    public abstract void setupBeanWithWidgetValues(ReportBean info);

    public abstract DataFilter getFilterDescriptor(String strDomain);
    
    /**
     * Public so that ReportFilterDialog can move this row out of the panel and regroup it with its
     * own date/time widgets. It stays empty when no date options were given.
     */
    public JPanel pnlDateRestriction = new JPanel(new FlowLayout(FlowLayout.LEFT));
    /**
     * Stays null when the constructor gets null options; the two accessors below check for that
     * case.
     */
    protected MCComboBox cmbDateRestriction;
    
    public ReportFilterPanel(Vector<String> vDateOptions)
    {
    	this.setLayout(new BorderLayout());
        if (vDateOptions != null)
        {
            //cmb controls so subclasses can use these over assigning controls dups to these
            cmbDateRestriction = new MCComboBox<String>(vDateOptions);
            JLabel lblDateRestriction = new JLabel("Date:");
            String toolTipText = "Date column to filter by when running report";
            lblDateRestriction.setToolTipText(toolTipText);
            cmbDateRestriction.setToolTipText(toolTipText);
            
            
            pnlDateRestriction.add(lblDateRestriction);
            pnlDateRestriction.add(cmbDateRestriction);
            
            this.add(pnlDateRestriction, BorderLayout.SOUTH);
        }           
   }   
    
    /**
     * Returns the chosen date column, or null when the panel has no date combo.
     */
    public String getSelectedDateItem()
    {
        if (cmbDateRestriction != null)
            return (String)cmbDateRestriction.getSelectedItem();
        else
            return null;
    }
    
    /**
     * Does nothing when the panel has no date combo.
     */
    public void setSelectedDateItem(String item)
    {
        if (cmbDateRestriction != null)
            cmbDateRestriction.setSelectedItem(item);
    }
    
}
