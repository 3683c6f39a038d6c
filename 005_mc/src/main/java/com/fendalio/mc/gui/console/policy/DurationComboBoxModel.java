package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.util.MCDateFormats;

import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;

/**
 * Creates a combo box model that contains a list of durations (values in ms).
  */

@SuppressWarnings("unchecked")
public class DurationComboBoxModel extends DefaultComboBoxModel {

    /**
     * Constructor.
     */
    public DurationComboBoxModel() {
        super();
        myInit();
    }
    
    // -----------------------------------------------------------------------
    // The private method to add items to the combo box model
    // -----------------------------------------------------------------------

    /**
     * Sets up the combo box with values;
     */
    private void myInit() {
        
        // These values are in ms from midnight, in 30 minute steps:
        
        Calendar calendar = Calendar.getInstance();
        
        // Start at midnight today. Each entry is the distance from this instant, not a clock time.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        
        Date d1 = calendar.getTime();
        
        // 48 steps of 30 minutes give 1,800,000 ms for the first entry up to 86,400,000 ms (24
        // hours) for the last.
        for (int i = 1; i <= 48; i++) {
            calendar.add(Calendar.MINUTE, 30);
            Date d2 = calendar.getTime();
            // Stored as Long milliseconds, so readers of the model must cast elements to Long.
            Long diff = Long.valueOf(Long.toString(d2.getTime() - d1.getTime()));
            addElement(diff);
        }
    }
    
    /**
     * Formats a millisecond value from this model as hours and minutes for display.
     */
    public static String getFormattedDuration(long duration) {
        return MCDateFormats.getDurationInHoursAndMinutes(duration);
    }
}
