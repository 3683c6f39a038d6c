/*
 * Swing panel offering three mutually exclusive retention choices: a count with a unit, an end
 * date, or no end. The constructor loads the server's default policy into the shared
 * BasicRetentionBean and fills the widgets before any listener is attached; afterwards the
 * listeners keep bean and widgets in step, turning a duration into an end date through the bean's
 * server call and an end date back into a day count. validRetentionPeriod checks the choice
 * against the 14-day minimum and asks the user to confirm shorter ones, setForMinimum and
 * setNotForMinimum switch between two- and three-row layouts, and cleanup detaches listeners.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.policy.MCInputValidator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//
// Basic Retention Panel
//

public class BasicRetentionPanel
  extends JPanel
  implements BasicRetentionConstants, GroupStoreConstants
{

  /**
   * Both layouts are kept so setForMinimum and setNotForMinimum can swap the grid between 2 and 3
   * rows.
   */
  private GridLayout glFor3 = new GridLayout(3,1),
    glFor2 = new GridLayout(2,1);

  // main panel
  private JPanel pnlBasicRetention = new JPanel(glFor3),
    pnlDuration = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10)); // space between components horizontally = 10px
  private JRadioButton rdoDuration = new JRadioButton();
  public IntTextField txtDuration = new IntTextField("1", 5);
  /**
   * Items equal the unit constants, so the selected item can be compared with DAYS, WEEKS, MONTHS
   * and YEARS directly.
   */
  private String[] durationArray = {"days", "weeks", "months", "years"};
  private JComboBox cmbDuration = new JComboBox(durationArray);
  private JPanel pnlDate = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
  private JRadioButton rdoDate = new JRadioButton();
  public Border titledBorder = MCResource.getEtchedTitledBorder("Basic Retention Policy");
  private JPanel pnlSpace = new JPanel();
  public MCJDateField cmbDate = new MCJDateField();    
  private JPanel pnlNoEnd = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
  public JRadioButton rdoNoEnd = new JRadioButton();
  private ButtonGroup btnGroupBasic = new ButtonGroup();
  private boolean paintBorder = false;
  /**
   * The same object every other user of getInstance holds, so changes here are seen there too.
   */
  private BasicRetentionBean bean = BasicRetentionBean.getInstance();

  private Logger logger = Logger.getLogger(getClass().getName());

  // labels of the "no end" radio button
  private static final String 
    NO_END_DATE = "No end date",
    DISABLE_MINIMUM = "Disable minimum retention policy";

  /**
   * Set when the under-minimum warning dialog is shown; never cleared in this class.
   */
  private boolean retentionMessageShown = false;

  /**
   * jbInit runs before addCallbacks, so filling the widgets from the bean fires no listener and
   * neither writes back to the bean nor calls the server.
   */
  public BasicRetentionPanel(boolean paintBorder) {
    this.paintBorder = paintBorder;
    try {
      jbInit();
      addCallbacks();
    }
    catch (Exception ex) {
      MCExceptionHandler.handleException(this,ex);
    }
  }

  private void jbInit() throws Exception {
    this.setLayout( new BorderLayout() );

    if(paintBorder) {
      pnlBasicRetention.setBorder(titledBorder);// Showing border for BasicRetentionPanel
    }

    // setting other preferred sizes
    txtDuration.setPreferredSize(new Dimension(80, 24));


    // spacer between cmbDate and the radio button
    pnlSpace.setPreferredSize(new Dimension(11, 22));

    // set labels
    rdoDuration.setText("Retention period");
    cmbDuration.setBorder(MCResource.getComboBoxBorder());
    rdoDate.setText("End date");
    rdoNoEnd.setText(NO_END_DATE);


    // add the main panel
    this.add(pnlBasicRetention, BorderLayout.NORTH);

    // add the duration panel
    pnlBasicRetention.add (pnlDuration);
    pnlDuration.add(rdoDuration);
    pnlDuration.add(txtDuration);
    pnlDuration.add(cmbDuration);

    // add the expiration date panel
    pnlBasicRetention.add(pnlDate);
    pnlDate.add(rdoDate);
    pnlDate.add(pnlSpace);
    pnlDate.add(cmbDate);

    // add the no end date radio button
    pnlBasicRetention.add(pnlNoEnd);
    pnlNoEnd.add(rdoNoEnd);
    
    // group the radio buttons
    btnGroupBasic.add(rdoDuration);
    btnGroupBasic.add(rdoDate);
    btnGroupBasic.add(rdoNoEnd);


    // retrieve the "Default" retention policy from the server
    RetentionPolicyDescriptor defaultRP = Proxy.getClientInstance().getRetentionPolicyDescriptor("Default:POLICYID");
    bean.reset( defaultRP );
    

    _setWidgetValues();

    // disable dates before today
    cmbDate.getPopupCalendar().disableBefore(new Date());

    // disable dates after the max date
    MCUtils.disableCalendarAfterMaxDate(cmbDate.getPopupCalendar());
  }

  /**
   * All six widgets follow value; when enabling, the bean's option then picks which radio is
   * selected and which inputs stay live, so disabling and re-enabling restores the right
   * combination.
   */
  public void setWidgetsEnabled(boolean value) {
    rdoDuration.setEnabled(value);
    txtDuration.setEnabled(value);
    cmbDuration.setEnabled(value);
    rdoDate.setEnabled(value);
    cmbDate.setEnabled(value);
    rdoNoEnd.setEnabled(value);

    if(value) {
      // set the widget combination appropriately
      RetentionPolicyDescriptor.RetPolType option = bean.getOption();
      switch(option) {
      case DURATION:
        rdoDuration.setSelected(true);
        txtDuration.setEnabled(true);
        cmbDuration.setEnabled(true);
        cmbDate.setEnabled(false);
        break;
      case EXDATE:
        rdoDate.setSelected(true);
        txtDuration.setEnabled(false);
        cmbDuration.setEnabled(false);
        cmbDate.setEnabled(true);
        break;

      case NO_EXPIRATION:
        rdoNoEnd.setSelected(true);
        txtDuration.setEnabled(false);
        cmbDuration.setEnabled(false);
        cmbDate.setEnabled(false);
        break;

      default:
        break;
      } // end switch
    }
  } // end setWidgetsEnabled

  private void addCallbacks() {

    rdoDuration.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if(rdoDuration.isSelected()) {
            bean.setOption( RetentionPolicyDescriptor.RetPolType.DURATION );
            txtDuration.setEnabled(true);
            cmbDuration.setEnabled(true);
            cmbDate.setEnabled(false);
          }
        }
        });
        
    rdoDate.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Switching to the end date with a non-zero duration rewrites the duration as a day
          // count matching the current date, which then feeds through the duration listeners.
          if(rdoDate.isSelected()) {
            bean.setOption( RetentionPolicyDescriptor.RetPolType.EXDATE );
            txtDuration.setEnabled(false);
            cmbDuration.setEnabled(false);
            cmbDate.setEnabled(true);
	    // set the retention period when the expiration date is
	    // set to some certain valid date
	    if(MCInputValidator.getNonZeroValidLong(txtDuration.getText()) != 0)
		setRetentionPeriod(cmbDate.getDate());
          }
        }
        } );

    rdoNoEnd.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if(rdoNoEnd.isSelected()) {
            bean.setOption( RetentionPolicyDescriptor.RetPolType.NO_EXPIRATION );
            txtDuration.setEnabled(false);
            cmbDuration.setEnabled(false);
            cmbDate.setEnabled(false);
          }
        }
        });    
        
    // Each edit of the duration text updates the bean count and can recompute the end date.
    txtDuration.getDocument().addDocumentListener(new DurationDocumentListener() );

    // Picking a date stores it in the bean and turns it into a day count in the duration field.
    cmbDate.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          bean.setDate( cmbDate.getDate() );
          setRetentionPeriod(cmbDate.getDate());
        }
        });

    // A unit change updates the bean and asks for a fresh end date from the new unit and the
    // current count.
    cmbDuration.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          bean.setDurationOption( (String) cmbDuration.getSelectedItem() );
          setEndDate();
        }
        });
  }

  /* change the other panels to match the changes to the durations */
  class DurationDocumentListener implements DocumentListener {
    public void insertUpdate(DocumentEvent e) {
      // Stores the parsed count first; only a non-zero valid value then updates the end date, so
      // typing 0 changes the bean but not the date.
      bean.setCount( Integer.parseInt(txtDuration.getText()) );
      if(MCInputValidator.getNonZeroValidLong(txtDuration.getText()) != 0 )
          setEndDate();
    }

    public void removeUpdate(DocumentEvent e) {
      // When a deletion empties the field the bean keeps its previous count; a non-blank
      // remainder, such as "1" left from "12", is stored.
      if(null != txtDuration.getText() && !txtDuration.getText().trim().equals("")) {
        bean.setCount( Integer.parseInt(txtDuration.getText()) );
      }
      if(MCInputValidator.getNonZeroValidLong(txtDuration.getText()) != 0) {
        setEndDate();
      }
    }
    public void changedUpdate(DocumentEvent e) {}
  }

  public void setWidgetValues(RetentionPolicyDescriptor rd) {
    bean.initialize( rd );

    _setWidgetValues();

    if(bean.getOption() == RetentionPolicyDescriptor.RetPolType.NO_EXPIRATION) {
      // Setting the text fires the document listener, which stores 60 in the bean and, since the
      // option is NO_EXPIRATION, sets the date to tomorrow.
      txtDuration.setText("60");
    } else {
      setEndDate();
    }

    // Programmatic selection fires no action event, so the date field is disabled here rather than
    // by the radio listener.
    if(rdoDuration.isSelected()) {
      cmbDate.setEnabled(false);
    }
  }

  // set the retention period depending on the end date
  private void setRetentionPeriod(Date d) {
    Calendar c = Calendar.getInstance();
    c.setTime(d);
    Calendar fromDate = Calendar.getInstance();
    // Day count is taken from now to d; writing it into the text field feeds back through the
    // document listener into the bean count.
    int days = DayCounter.daysUntil(fromDate, c);
    txtDuration.setText(Integer.toString(days));
    cmbDuration.setSelectedItem(DAYS);
  }

  // set the end date depending on the retention period
  private void setEndDate() {
    // With no expiration the date field shows this time tomorrow; otherwise the bean asks the
    // server, and a failed call shows the epoch date.
    if(bean.getOption() == RetentionPolicyDescriptor.RetPolType.NO_EXPIRATION) {
      Calendar c = Calendar.getInstance();
      c.add(Calendar.DATE, 1);
      cmbDate.setDate(c.getTime());
    } else {
      Date d = bean.getExpiration();
      cmbDate.setDate(d);
    }
  }

  /**
   * The expiration in seconds is also shown as days from now with the unit set to days; a "0"
   * expiration leaves the duration field as the bean set it.
   */
  public void setWidgetValues(AppSnapup an) {
    bean.initialize( an );

    _setWidgetValues();
    String exp = an.getExpiration();
    if(!exp.equals("0")) {
      Calendar cexp = Calendar.getInstance();
      cexp.setTimeInMillis(Long.parseLong(exp) * 1000);
      Calendar fromDate = Calendar.getInstance();
      int days = DayCounter.daysUntil(fromDate, cexp);
      txtDuration.setText(Integer.toString(days));
      cmbDuration.setSelectedItem(DAYS);
    }
  }

  private void _setWidgetValues() {
    // set combo box values
    cmbDuration.setSelectedItem( bean.getDurationOption() );
    // A zero count leaves the text already in the field.
    if(bean.getCount() != 0) {
      txtDuration.setText( Long.toString(bean.getCount()) );
    }
    cmbDate.setDate( bean.getDate() );

    // Only the radio state is set here; which inputs are enabled is decided by setWidgetsEnabled
    // or the radio listeners.
    RetentionPolicyDescriptor.RetPolType option = bean.getOption();
    // set radio button
    switch (option) {

    case DURATION:
      // select the Duration period bean
      rdoDuration.setSelected( true );
      break;

    case EXDATE:
      // select the expiration date radio button
      rdoDate.setSelected( true );
      break;

    case NO_EXPIRATION:
      // select the no end date radio button
      rdoNoEnd.setSelected( true );
      break;

    default:
      logger.fine("Error: Unknown policy option.");
    }

    // end switch
  }

  /**
   * Hides the end-date row and relabels the no-end choice, leaving a two-row grid; rdoDate is also
   * disabled so it cannot be chosen.
   */
  public void setForMinimum() {
    rdoDate.setEnabled(false);
    rdoNoEnd.setText(DISABLE_MINIMUM);
    pnlDate.setVisible(false);
    pnlBasicRetention.removeAll();
    pnlBasicRetention.setLayout(glFor2);
    pnlBasicRetention.add(pnlDuration);
    pnlBasicRetention.add(pnlNoEnd);
  }

  /**
   * Removing all rows before re-adding them keeps any row from appearing twice when switching back
   * to three rows.
   */
  public void setNotForMinimum() {
    rdoNoEnd.setText(NO_END_DATE);
    pnlDate.setVisible(true);
    pnlBasicRetention.removeAll();
    pnlBasicRetention.setLayout( glFor3 );
    pnlBasicRetention.add(pnlDuration);
    pnlBasicRetention.add(pnlDate);
    pnlBasicRetention.add(pnlNoEnd);
  }
  
  /**
   * Result codes: 0 passes, 1 is under the minimum, 2 is a blank or zero duration, and -1 means
   * nothing passed, such as an end date under 14 days away or no radio selected; both -1 and 1
   * lead to the warning dialog.
   */
  public boolean validRetentionPeriod() {
    int isValid = -1;
    
    // leave the panel if selection was expiration date but meets the minimum retention policy
    if(rdoDate.isSelected()) {
      Date endDate = cmbDate.getDate();
      // Whole days are truncated, so an end date 13 days and 23 hours away counts as 13 and falls
      // short of the minimum.
      int days = (int) ((endDate.getTime() - Calendar.getInstance().getTimeInMillis())/(24*60*60*1000));
      if(days >= MINIMUM_DURATION_DAYS) {
	isValid = 0;
      }
    }

    // leave the panel if selection was a duration period but meets the minimum retention policy
    if(rdoDuration.isSelected()) {
      String durationUnits = (String) cmbDuration.getSelectedItem();
      // Units become approximate days, a month as 31 and a year as 365; so 2 weeks gives 2 × 7 =
      // 14 and passes, while 1 week gives 7 and fails.
      int durationValue = 0;
      if(durationUnits.equals(DAYS)) {
	durationValue = 1;
      } else if(durationUnits.equals(WEEKS)) {
	durationValue = 7;
      } else if(durationUnits.equals(MONTHS)) {
	durationValue = 31;
      } else if(durationUnits.equals(YEARS)) {
	durationValue = 365;
      } 
      
      // The value is read from the field itself, not from the bean.
      int duration = txtDuration.getValue() ;
      if(duration < 1) {
	isValid = 2;
      } else {
	int total = duration * durationValue;
	isValid = (total >= MINIMUM_DURATION_DAYS ? 0 : 1);
      }
    }
    
    // leave the panel if end date is set to infinity
    if(rdoNoEnd.isSelected()) {
      isValid = 0;
    }

    switch(isValid) {

    case(-1):
    case(1):
      String[] EMPTY_STR_ARRAY = new String[0];
      ArrayList<String> list = new ArrayList<String>();
      list.add(REPLICATE_DURATION_WARNING);
     
      String[] msgArray = list.toArray(EMPTY_STR_ARRAY);
      retentionMessageShown = true;
      int response = MCOptionPane.showConfirmDialog(this, 
                                              msgArray, MCGlobals.TITLE,
                                              JOptionPane.YES_NO_OPTION, 
                                              JOptionPane.WARNING_MESSAGE);
      // Yes (0) accepts the shorter retention; any other response, such as closing the dialog,
      // leaves isValid non-zero and the method returns false.
      switch (response) {
	
      case 0: // yes
	isValid = 0;
	break;
	
      case 1: // no
	isValid = 1;
	break;
      }
      break;
      
    case(2):
      // A blank or zero duration is rejected outright, with no option to continue.
      MCOptionPane.showMessageDialog(this, 
			 "Retention period cannot be blank or zero.",
			 MCGlobals.TITLE, 
			 JOptionPane.ERROR_MESSAGE);
	  isValid = 1;
	  break;
    }

    return(isValid == 0);
  }

  public boolean isRetentionMessageShown() {
    return retentionMessageShown;
  }

  /**
   * Detaches the listeners from the three radio buttons and the unit combo.
   */
  public void cleanup() {
    MCUtils.removeActionListeners(rdoDuration);
    MCUtils.removeActionListeners(rdoDate);
    MCUtils.removeActionListeners(rdoNoEnd);
    MCUtils.removeAllListeners(cmbDuration);
  }
} // end class
