/*
 * Lets the user pick which time column drives the x-axis and which measure is plotted, then opens
 * the activity graph. The constructor hides the Apply and Help buttons, wires OK to doOK and
 * Cancel to close, and lays out two radio-button groups with start time and client count selected
 * by default. doOK turns the selections into an ActiveClientReport and opens an
 * ActivityReportGraphDialog with the stored filter. It then closes this dialog.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.datatap.ActiveClientReport;
import com.fendalio.mc.datatap.ActivityFilter;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Activity report graph options dialog.
 *
 */
public class ActivityReportGraphOptionsDialog extends MCDialog
{
  private static final String help = "";  
  private static final String title = "Activity Report Graph Options";
  private JRadioButton cxDataProtected = new JRadioButton("Data protected");
  private JRadioButton cxDataTransferred = new JRadioButton("Data transferred");
  private JRadioButton cxClientCount = new JRadioButton("Running client count");
  private JRadioButton cxStartTime = new JRadioButton("Activity start time");
  private JRadioButton cxEndTime = new JRadioButton("Activity end time");
  private JRadioButton cxScheduledTime = new JRadioButton("Activity scheduled time");
  private ButtonGroup btnGroupTime = new ButtonGroup();
  /**
   * Because the three data options share one group, only one measure is reported per graph, so
   * from here the graph dialog gets a single series and never its two-axis layout.
   */
  private ButtonGroup btnGroupYAxis = new ButtonGroup();
  /**
   * Kept from the constructor and passed unchanged to the graph dialog so the plotted rows match
   * the caller's filter.
   */
  private ActivityFilter filter = null;


  /**
   * Constructs Activity Report graph options dialog
   * @param parent The parent frame
   */
  public ActivityReportGraphOptionsDialog(JFrame parent, ActivityFilter filter)
  {
    super(parent, title, true, help);
    try
    {
      this.filter = filter;
      btnApply.setVisible(false);
      btnHelp.setVisible(false);
      MCUtils.centerOverParent(this, parent);
      addOkActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          doOK();
        }
      });

      btnCancel.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          close();
        }
      });
      BorderLayout blPnl = new BorderLayout();
      blPnl.setVgap(10);     
      JPanel pnl = new JPanel(blPnl);
    
      
     
      btnGroupTime.add(cxStartTime);
      btnGroupTime.add(cxEndTime);
      btnGroupTime.add(cxScheduledTime);
      
      btnGroupYAxis.add(cxDataProtected);
      btnGroupYAxis.add(cxDataTransferred);
      btnGroupYAxis.add(cxClientCount);
      
      JPanel pnlTime = new JPanel();
      JPanel pnlData = new JPanel();
      
      BoxLayout boxLayoutTime = new BoxLayout(pnlTime,BoxLayout.Y_AXIS);
      BoxLayout boxLayoutData = new BoxLayout(pnlData,BoxLayout.Y_AXIS);
 
      pnlTime.setLayout(boxLayoutTime);
      pnlData.setLayout(boxLayoutData);
      
      pnlTime.add(cxStartTime);
      pnlTime.add(cxEndTime);
      pnlTime.add(cxScheduledTime);
      
      pnlData.add(cxClientCount);
      pnlData.add(cxDataProtected);
      pnlData.add(cxDataTransferred);

      
      pnlTime.setBorder(MCResource.getTitledBorder("Time (x-axis)"));
      pnlData.setBorder(MCResource.getTitledBorder("Data (y-axis)"));
      
      // With a default selected in each group, doOK always finds one time option and one data
      // option set, since clicking a selected radio button in a group does not clear it.
      cxStartTime.setSelected(true);
      cxClientCount.setSelected(true);
              
      // The data panel is added first but placed SOUTH, so the time choices still appear above the
      // data choices.
      pnl.add(pnlData,BorderLayout.SOUTH);
      pnl.add(pnlTime,BorderLayout.NORTH);
      
      pnl.setBorder(MCResource.emptyBorderTenSquare);
      // Placing the options in a BorderLayout NORTH slot keeps them at their preferred height at
      // the top when the dialog is taller.
      JPanel pnlTmp = new JPanel(new BorderLayout());
      pnlTmp.add(pnl,BorderLayout.NORTH);
      pnlTmp.setBorder(MCResource.getPanelBorder());      
      getContentPane().add(pnlTmp,BorderLayout.CENTER);
      
      setSize(350,330);
      
    }
    catch (Exception ex)
    {
      MCException.logException(ex);
    }
  }
  
  public void updateForPrivileges()
  {
  }
  

  private void doOK() {

    ActiveClientReport report = new ActiveClientReport();
    // The else-if chain sets exactly one time basis; with the default selection the start-time
    // branch applies.
    if( cxStartTime.isSelected())
      report.setOverStartTime();
    else if( cxEndTime.isSelected())
      report.setOverEndTime();
    else if( cxScheduledTime.isSelected())
      report.setOverScheduledTime();
    report.setReportClientCount(cxClientCount.isSelected());
    report.setReportDataTransferred( cxDataTransferred.isSelected());
    report.setReportDataProtected(cxDataProtected.isSelected());
    
    // The data query runs inside this constructor, before show. The graph dialog is built with a
    // plain window owner and is modeless, so show returns at once, and this options dialog then
    // closes while the graph stays open.
    ActivityReportGraphDialog dlg = new ActivityReportGraphDialog(parent, filter, report);
    dlg.show();
    
    close();
  }

}
