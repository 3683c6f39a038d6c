/*
 * Lets the user pick a latest start time as an offset in minutes after the earliest start, using a
 * slider from 0 to sliderMax. The slider starts at the shared GroupScheduleBean's start duration,
 * converted from milliseconds to minutes. Each move relabels the result as start plus offset, and
 * as the offset in hours. OK writes the offset back to the bean in milliseconds, while Cancel
 * leaves the bean untouched. The constructor stores the start date and formatted times before
 * createPanel, because createPanel and updateLSDValues read them.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class EndStartWindowDialog extends MCDialog {

    JPanel pnlLatestStart;

    JLabel lblSelectLatestStart = new JLabel();
    JLabel lblEarliestStart = new JLabel();
    JLabel lblEndTime = new JLabel();
    JLabel lblMinutes = new JLabel();
    
    MCScrollPane scrollHours = new MCScrollPane();
    
    JSlider sliderHours = new JSlider();
    /**
     * Upper slider bound, counted in minutes like all slider values here.
     */
    int hoursSliderMax;
    
    JLabel lblTimeLabel = new JLabel();
    JLabel lblTime = new JLabel();

    JLabel lblEarliestStartValue = new JLabel();
    JLabel lblEndTimeValue = new JLabel();
    String earliestStartTime;
    String endTime;
    /**
     * Base time that the slider offset is added to when showing the latest start.
     */
    java.util.Date startDate;

    private GroupScheduleBean bean = null;

    public EndStartWindowDialog(Window parent, int sliderMax, Date startDate,       
                                                       Date endDate) {
        super(parent, "Advanced Scheduling - Latest Start Time", true);
        try {
            // The shared bean instance supplies the initial slider value and receives the chosen
            // value on OK.
            bean = GroupScheduleBean.getInstance();
            String earliestStartTime = MCDateFormat.formatForHoursMinutes(startDate);
            String endTime = MCDateFormat.formatForHoursMinutes(endDate);
            hoursSliderMax = sliderMax;
            this.startDate = startDate;
            this.earliestStartTime = earliestStartTime;
            this.endTime = endTime;
            // A fixed size is set because the panel lays out its parts with absolute bounds, so
            // pack cannot size the dialog from its content.
            setSize(730, 260);

            btnApply.setVisible(false);
            btnCancel.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        close();
                    }
                });
            addOkActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e)
                                    {  
                                        doOK();
                                    }
                                });

            pnlLatestStart = createPanel();
            getContentPane().add(pnlLatestStart, BorderLayout.CENTER);
            MCUtils.centerOverParent(this, this.parent);
        } catch (Exception e) {
            MCExceptionHandler.handleException(parent, e);
        }
    }

    JPanel createPanel() {
        pnlLatestStart = new JPanel();
        pnlLatestStart.setLayout(null);
        pnlLatestStart.setBorder(MCResource.getPanelBorder());
        
        // Hours slider
        Long l = new Long(bean.getStartDuration() / 1000 / 60);
        sliderHours = new JSlider(0,hoursSliderMax, l.intValue());

        lblSelectLatestStart.setText("Set Latest Start Time:");
        lblSelectLatestStart.setBounds(new Rectangle(12, 7, 317, 29));
        lblEarliestStart.setToolTipText("");
        lblEarliestStart.setText("Earliest Start Time");
        lblEarliestStart.setBounds(new Rectangle(12, 43, 145, 17));
        lblEndTime.setToolTipText("");
        lblEndTime.setHorizontalAlignment(SwingConstants.RIGHT);
        lblEndTime.setText("End Time:");
        lblEndTime.setBounds(new Rectangle(593, 40, 121, 22));
        lblMinutes.setToolTipText("");
        lblMinutes.setHorizontalAlignment(SwingConstants.CENTER);
        lblMinutes.setText("(Minutes)");
        lblMinutes.setBounds(new Rectangle(322, 55, 76, 23));
        sliderHours.setBounds(new Rectangle(3, 75, 712, 69));
       
        // Ticks mark every 60 and 30 minutes, and snapping makes every chosen value a multiple of
        // 30 minutes.
        sliderHours.setMajorTickSpacing(60);
        sliderHours.setMinorTickSpacing(30);       
        sliderHours.setPaintLabels(true);
        sliderHours.setPaintTicks(true);
        sliderHours.setSnapToTicks(true);

        sliderHours.addChangeListener(
            new ChangeListener() { 
                @Override
                public void stateChanged(ChangeEvent e) {
                    updateLSDValues();
                }
            });

        lblTimeLabel.setBounds(new Rectangle(220, 148, 130, 23));
        lblTimeLabel.setText("Latest Start Time:");
        lblTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTime.setBounds(new Rectangle(358, 148, 519, 23));
        // Called once here so the label shows the initial value before any change event fires.
        updateLSDValues();
        lblTime.setHorizontalAlignment(SwingConstants.LEFT);
        lblTime.setToolTipText("");
        lblEarliestStartValue.setBounds(new Rectangle(12, 59, 118, 17));
        lblEarliestStartValue.setText(earliestStartTime);
        lblEarliestStartValue.setToolTipText("");
        lblEndTimeValue.setBounds(new Rectangle(612, 56, 102, 22));
        lblEndTimeValue.setText(endTime);
        lblEndTimeValue.setHorizontalAlignment(SwingConstants.RIGHT);
        lblEndTimeValue.setToolTipText("");
       
        pnlLatestStart.add(lblSelectLatestStart, null);
        pnlLatestStart.add(lblEarliestStart, null);
        pnlLatestStart.add(lblEarliestStartValue, null);
        pnlLatestStart.add(lblEndTime, null);
        pnlLatestStart.add(lblEndTimeValue, null);
        pnlLatestStart.add(lblTimeLabel, null);
        pnlLatestStart.add(lblTime, null);
        pnlLatestStart.add(lblMinutes, null);
        pnlLatestStart.add(sliderHours, null);
        return pnlLatestStart ;
    }
    
    void updateLSDValues() {   
        int i = sliderHours.getValue();
        // The product is computed in int arithmetic, which holds for slider values up to 35,791
        // minutes.
        long longValue = i * (1000*60);  
        java.util.Date latestStartDateDuration = new java.util.Date(longValue);
        long startTime = startDate.getTime();
        long startTimeLatest = latestStartDateDuration.getTime();
        // Adding to epoch milliseconds rolls past midnight naturally, e.g. a start of 22:00 plus
        // 180 minutes yields 01:00.
        long sum = startTime + startTimeLatest;  
        java.util.Date date = new java.util.Date(sum);  
        String time = MCDateFormat.formatForHoursMinutes(date);
        Integer integer = new Integer(i);
        // Float division shows fractional hours, e.g. 90 gives 1.5 and 30 gives 0.5.
        float ii = integer.floatValue() / 60;
        String sliderValue = Float.toString(ii);
        lblTime.setText(time + " - " +"("+ sliderValue + " Hours)");
    }
    
    /**
     * Uses the same minutes-to-milliseconds conversion as the label, so the stored value matches
     * what was shown.
     */
    private long getSliderValueAsMilliSeconds()
    {
        int i = sliderHours.getValue();
        return i * 1000 * 60;
    }
    

    private void doOK() {
        // The bean stays null if getInstance failed during construction, so OK then only closes.
        if (null != bean) {
            bean.setStartDuration(getSliderValueAsMilliSeconds());
        }
        close();
    }

    @Override
    public void updateForPrivileges() {

    }
   
}
