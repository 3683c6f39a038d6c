/*
 * Shows two mutually exclusive radio buttons for choosing between a query and a monitor, inside a
 * "Mode" titled border. Monitor is selected initially, and the query button is added first so it
 * appears above.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCResource;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Panel for choosing whether to run a query versus a monitor
 */
public class ReportModePanel extends JPanel 
{
    public JRadioButton rdoMonitor = new JRadioButton("Monitor");
    public JRadioButton rdoQuery = new JRadioButton("Query");
    private ButtonGroup btnGroup = new ButtonGroup();
    
    public ReportModePanel() 
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        rdoMonitor.setFont(MCResource.getPlainLabelFont11()); 
        rdoQuery.setFont(MCResource.getPlainLabelFont11());
        this.setFont(MCResource.getPlainLabelFont11());
        TitledBorder border = (TitledBorder) MCResource.getTitledBorder("Mode");
        border.setTitleFont(MCResource.getPlainLabelFont11());
        
        btnGroup.add(rdoMonitor);
        btnGroup.add(rdoQuery);
        rdoMonitor.setSelected(true);
        this.setBorder(border);
        add(rdoQuery);
        add(rdoMonitor);
    }
    
    /**
     * Only rdoQuery is checked; since the buttons share a ButtonGroup, false means monitor is
     * selected.
     */
    public boolean isModeQuery() {return rdoQuery.isSelected();}
    
}
