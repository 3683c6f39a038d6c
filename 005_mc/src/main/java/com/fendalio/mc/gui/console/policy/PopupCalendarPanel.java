package com.fendalio.mc.gui.console.policy;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JPanel;

import lt.selmera.swing.JDateField;

// Panel showing a date field with a popup calendar.
public class PopupCalendarPanel extends JPanel
{
  // Date field shown in the panel
  public final JDateField dateField = new JDateField();
  
  /**
   * The date field is centered in a one-cell grid with a 30-pixel margin on every side.
   */
  public PopupCalendarPanel()
  {
    // Create a new layout manager and set it on our panel
    GridBagLayout bag = new GridBagLayout();
    GridBagConstraints bagC = new GridBagConstraints();
    this.setLayout(bag);

    // Style 0 is plain and 1 is bold, so the calendar header is the only bold text.
    dateField.setFont(new Font("dialog", 0, 10));
    dateField.getPopupCalendar().setFont(new Font("dialog", 0, 10));
    dateField.getPopupCalendar().setHeaderFont(new Font("dialog", 1, 10));
    dateField.getPopupCalendar().setRelativeCalendarCellSize(75, 90);
    dateField.setToolTipText("Calendar field");
    
    bagC.gridx = 1;
    bagC.gridy = 1;
    bagC.anchor = GridBagConstraints.CENTER;
    bagC.fill = GridBagConstraints.NONE;
    bagC.insets = new Insets(30,30,30,30);
    bag.setConstraints(dateField, bagC);
    add(dateField);
    
    // Shows the current date when the panel first opens.
    dateField.setDate(new Date());
  }    
  
}
