/*
 * Presents a modal dialog for four retention periods (daily, weekly, monthly, yearly), each a
 * count plus a DurationUnits choice, seeded from a RetentionPolicyDescriptor. Every keystroke and
 * combo change is copied at once into the GroupRetentionBean instance, so the bean, not the
 * widgets, holds the working values. OK reads the bean and checks each period against the length
 * of the tier it names and against a 14-day total. If there are warnings it asks the user to
 * confirm before closing. Cancel or closing the window writes the original descriptor's values
 * back into the bean. Callers ask isRetentionValid after the dialog closes to learn whether the
 * values passed or were accepted.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.cr.RetentionPolicyDescriptor.DurationUnits;
import com.fendalio.mc.gui.console.IntTextField;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog to specify advanced retention values; daily, weekly, monthly and yearly.
 *
 */
public class AdvancedRetentionDialog extends MCDialog 
{
    /**
     * Count inputs, one per backup tier; each starts at "0" and has a document listener that
     * parses its text into the bean.
     */
    private IntTextField txtDaily, txtWeekly ,
      txtMonthly, txtYearly;

    /**
     * Working copy of the edited values; doOK validates what is here rather than reading the
     * widgets, and doCancel restores it from rdOrig.
     */
    private GroupRetentionBean bean = GroupRetentionBean.getInstance();

    /**
     * Units offered in every combo box, shortest first; doOK turns each into a day multiplier of
     * 1, 7, 30 or 365.
     */
    private DurationUnits[] durationArray = {DurationUnits.DAYS, DurationUnits.WEEKS,
                              DurationUnits.MONTHS, DurationUnits.YEARS};

    JComboBox cmbDaily = new JComboBox(durationArray),
              cmbWeekly = new JComboBox(durationArray),
              cmbMonthly = new JComboBox(durationArray),
              cmbYearly = new JComboBox(durationArray);

    /**
     * Typed seed for List.toArray, so the warning list becomes a String[] for the confirm dialog.
     */
    protected final static String[] EMPTY_STR_ARRAY = new String[0];
    
    /**
     * Descriptor the dialog opened with; doCancel copies its counts and units back into the bean.
     */
    private RetentionPolicyDescriptor rdOrig = null;
    /**
     * Set by doOK when the converted total reaches 14 days; together with userSaysYes it decides
     * isRetentionValid.
     */
    private boolean retentionValid = false;
    /**
     * Set when the user answers Yes to the warning prompt, accepting values that drew warnings.
     */
    private boolean userSaysYes = false;
    
    /**
     * Constructor.
     * 
     * @param parent Parent JFrame
     * @param rd retention policy whose values are shown initially
     */
    
    public AdvancedRetentionDialog(JFrame parent,
                                   RetentionPolicyDescriptor rd) 
    {
        // Modal dialog with this title; the last argument is passed to MCDialog unchanged.
        super( parent, "Edit Advanced Retention Policy", true, "Advanced_Retention_Fundamentals");
        this.parent = parent;
        this.rdOrig = rd;
                
        txtDaily = new IntTextField("0", 5);
        txtWeekly = new IntTextField("0", 5);
        txtMonthly = new IntTextField("0", 5);
        txtYearly = new IntTextField("0", 5);
        
        txtDaily.setAllowLeadingZero(true); // allows users to enter leading zeros
        txtWeekly.setAllowLeadingZero(true);    
        txtMonthly.setAllowLeadingZero(true);   
        txtYearly.setAllowLeadingZero(true);    
        
        // Only OK and Cancel act on this dialog.
        btnApply.setVisible(false);

        JLabel lblDaily = new JLabel("Keep dailies for"),
               lblWeekly = new JLabel("Keep weeklies for"),
               lblMonthly = new JLabel("Keep monthlies for"),
               lblYearly = new JLabel("Keep yearlies for");

        // Cancel closes first, then rolls the bean back to rdOrig, so nothing typed in this
        // session is kept.
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close();
                doCancel();
            }
        });
        
        addOkActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doOK();
            }
        });
        
        // Closing with the window frame is handled like Cancel and restores the bean; it does not
        // run the OK checks.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                doCancel();
            }       
        });
                
        // Use even grid layout
        JPanel pnlCenter = new JPanel(new GridLayout(4,0));
        // Three four-row columns (labels, counts, units) sit side by side, so row n of each column
        // lines up as one tier.
        JPanel pnlWest = new JPanel(new GridLayout(4,0));
        JPanel pnlEast = new JPanel(new GridLayout(4,0));

        // One renderer instance is shared by all four combos to display the DurationUnits values.
        RetentionEnumRenderer r = new RetentionEnumRenderer();
        cmbDaily.setRenderer(r);
        cmbWeekly.setRenderer(r);
        cmbMonthly.setRenderer(r);
        cmbYearly.setRenderer(r);

        
        pnlEast.add(cmbDaily);
        pnlEast.add(cmbWeekly);
        pnlEast.add(cmbMonthly);
        pnlEast.add(cmbYearly);
        
        pnlWest.add(lblDaily);
        pnlWest.add(lblWeekly);
        pnlWest.add(lblMonthly);
        pnlWest.add(lblYearly);        
        
        // Every count field gets the same preferred size, so the centre column stays uniform.
        txtDaily.setPreferredSize(new Dimension(80,26));
        txtWeekly.setPreferredSize(new Dimension(80,26));
        txtMonthly.setPreferredSize(new Dimension(80,26));
        txtYearly.setPreferredSize(new Dimension(80,26));

        pnlCenter.add(txtDaily);
        pnlCenter.add(txtWeekly);
        pnlCenter.add(txtMonthly);
        pnlCenter.add(txtYearly);   

        JPanel pnlOptions = new JPanel();
        BoxLayout boxLayout=new BoxLayout(pnlOptions, BoxLayout.X_AXIS);
        pnlOptions.setLayout(boxLayout);
        
        // Five-pixel left inset on each column separates labels, counts and units.
        EmptyBorder eborder = new EmptyBorder(0,5,0,0);
        pnlCenter.setBorder(eborder);
        pnlWest.setBorder(eborder);
        pnlEast.setBorder(eborder);
 
        pnlOptions.add(pnlWest);
        pnlOptions.add(pnlCenter);
        pnlOptions.add(pnlEast);
        
        // Add central panel/border to give content rectangular appearance
                
        BorderLayout bl = new BorderLayout();
        bl.setHgap(10);
        JPanel pnl = new JPanel(bl);
        pnl.add(pnlOptions, BorderLayout.CENTER);
        
        pnl.setBorder(BorderFactory.createCompoundBorder(MCResource.getPanelBorder(), 
        	    	MCResource.getDefaultEmptyBorder())); 

        getContentPane().add( pnl, BorderLayout.CENTER );
        
        // pack sizes the dialog from its layout before it is centred over the parent.
        pack();
        
        // Listeners are attached before the widgets are filled, so the setText and setSelectedItem
        // calls in initializeWidgetValues also pass through them to the bean.
        addCallbacks();
        
        initializeWidgetValues(rd);
        
        MCUtils.centerOverParent(this, this.parent);
    }
    
    //---------------------------------------------------------------
    //	Initialize the values displayed in the widgets.
    //---------------------------------------------------------------
    private void initializeWidgetValues(RetentionPolicyDescriptor rd)
    {
    	// With a null descriptor the fields keep "0", the combos keep their first item (DAYS) and
    	// the bean is left untouched.
    	if( null != rd )
		{
	    	txtDaily.setText(Integer.toString(rd.m_iDailyRet));
	        cmbDaily.setSelectedItem(rd.m_ruDaily);
	        txtWeekly.setText(Integer.toString(rd.m_iWeeklyRet));
	        cmbWeekly.setSelectedItem(rd.m_ruWeekly);
	        txtMonthly.setText(Integer.toString(rd.m_iMonthlyRet));
	        cmbMonthly.setSelectedItem(rd.m_ruMonthly);
	        txtYearly.setText(Integer.toString(rd.m_iYearlyRet));
	        cmbYearly.setSelectedItem(rd.m_ruYearly);
	        
	        // Store the displayed values in the bean.
	        
	        bean.setDailyValue(txtDaily.getValue());
	        // Values are read back from the fields after setText, so the bean holds exactly what
	        // is shown.
	        bean.setWeeklyValue(txtWeekly.getValue());
	        bean.setMonthlyValue(txtMonthly.getValue());
	        bean.setYearlyValue(txtYearly.getValue());
	        
	        // Units are copied from the descriptor, not read back from the combos.
	        bean.setDailyDuration(rd.m_ruDaily);
	        bean.setWeeklyDuration(rd.m_ruWeekly);
	        bean.setMonthlyDuration(rd.m_ruMonthly);
	        bean.setYearlyDuration(rd.m_ruYearly);
		}
    }
    
    //---------------------------------------------------------------
    //  When any widget changes, update the bean.
    //---------------------------------------------------------------
    private void addCallbacks()
    {
                // Each text field gets its own listener class, so each writes to the matching bean
                // property.
                txtDaily.getDocument().addDocumentListener(
                        new DailyDocumentListener() );
        txtWeekly.getDocument().addDocumentListener(
                        new WeeklyDocumentListener());
        
        txtMonthly.getDocument().addDocumentListener(
            new MonthlyDocumentListener());
        
        txtYearly.getDocument().addDocumentListener(
                new YearlyDocumentListener());

        
        // Each combo writes its selected DurationUnits to the bean whenever an action event fires,
        // which includes programmatic setSelectedItem calls.
        cmbDaily.addActionListener(
            new ActionListener()
            {
                public void actionPerformed( ActionEvent ae )
                {
                    JComboBox cb = (JComboBox)ae.getSource();
                    bean.setDailyDuration((DurationUnits)cb.getSelectedItem());
                    
                }
            });
        
        cmbWeekly.addActionListener(
            new ActionListener()
            {
                public void actionPerformed( ActionEvent ae )
                {
                    JComboBox cb = (JComboBox)ae.getSource();
                    bean.setWeeklyDuration((DurationUnits)cb.getSelectedItem());
                }
            });
    
        cmbMonthly.addActionListener(
            new ActionListener()
            {
                public void actionPerformed( ActionEvent ae )
                {
                    JComboBox cb = (JComboBox)ae.getSource();
                    bean.setMonthlyDuration((DurationUnits)cb.getSelectedItem());

                }
            });
        
        cmbYearly.addActionListener(
            new ActionListener()
            {
                public void actionPerformed( ActionEvent ae )
                {
                    JComboBox cb = (JComboBox)ae.getSource();
                    bean.setYearlyDuration((DurationUnits)cb.getSelectedItem());
                }
            });
        
    }
   
    /**
     * Parses the whole field text on every insertion; typing "1" and then "4" stores 1 and then
     * 14.
     */
    class DailyDocumentListener implements DocumentListener{

        public void insertUpdate(DocumentEvent e) 
        {
            bean.setDailyValue(Integer.parseInt(txtDaily.getText()));
            
        }

        public void removeUpdate(DocumentEvent e) 
        {
            // Emptying the field does not reach the bean: deleting the only digit of "5" leaves
            // the bean at 5 until a new digit is typed.
            if( !txtDaily.getText().equals(""))
                bean.setDailyValue(Integer.parseInt(txtDaily.getText()));
        }

        /**
         * Attribute changes do not alter the text, so there is nothing to copy.
         */
        public void changedUpdate(DocumentEvent e) {}

    }
    
    /**
     * Same pattern as DailyDocumentListener, writing the weekly count.
     */
    class WeeklyDocumentListener implements DocumentListener{

        public void insertUpdate(DocumentEvent e) 
        {
            bean.setWeeklyValue(Integer.parseInt(txtWeekly.getText()));
        }

        public void removeUpdate(DocumentEvent e) 
        {
            if( !txtWeekly.getText().equals(""))
                bean.setWeeklyValue(Integer.parseInt(txtWeekly.getText()));
        }

        public void changedUpdate(DocumentEvent e) {}
    }
    
    /**
     * Same pattern as DailyDocumentListener, writing the monthly count.
     */
    class MonthlyDocumentListener implements DocumentListener{

        public void insertUpdate(DocumentEvent e) 
        {
            bean.setMonthlyValue(Integer.parseInt(txtMonthly.getText()));
        }

        public void removeUpdate(DocumentEvent e) 
        {
            if( !txtMonthly.getText().equals(""))
                bean.setMonthlyValue(Integer.parseInt(txtMonthly.getText()));
        }

        public void changedUpdate(DocumentEvent e) {}
    
    }

    
    /**
     * Same pattern as DailyDocumentListener, writing the yearly count.
     */
    class YearlyDocumentListener implements DocumentListener{

        public void insertUpdate(DocumentEvent e) 
        {
            bean.setYearlyValue(Integer.parseInt(txtYearly.getText()));
        }

        public void removeUpdate(DocumentEvent e) 
        {
            if( !txtYearly.getText().equals(""))
                bean.setYearlyValue(Integer.parseInt(txtYearly.getText()));
        }

        public void changedUpdate(DocumentEvent e) {}
    
    }

    public void updateForPrivileges()
    {
    }
    
    /**
     * Indicates whether retention values entered by the user are valid
     * or not.
     * @return true if retention values are valid or the user accepted them.
     */
    public boolean isRetentionValid(){
        // True when the 14-day check passed in doOK or the user confirmed the warnings; false
        // before OK has been pressed.
        if( !retentionValid && !userSaysYes) {
            return false;
        }
        return true;
    }
    
    /**
     * Validates the bean contents and closes only when there are no warnings or the user confirms
     * them; all-zero input or a No answer leaves the dialog open for editing.
     */
    private void doOK()
    {
        // check retention values
    
        int totalDays=0;

        // get values
        int dailyValue = bean.getDailyValue();
        int weeklyValue = bean.getWeekValue();
        int monthlyValue = bean.getMonthlyValue();
        int yearlyValue = bean.getYearlyValue();
        DurationUnits dailyDuration = bean.getDailyDuration();
        DurationUnits weeklyDuration = bean.getWeeklyDuration();
        DurationUnits monthlyDuration = bean.getMonthlyDuration();
        DurationUnits yearlyDuration = bean.getYearlyDuration();
        
        // Calendar approximations used both for the per-tier checks and for the day total; a month
        // is 30 days and a year 365.
        int weeksInAMonth = 4;
        int daysInAWeek = 7;
        int daysInAMonth = 30;
        int monthsInAYear = 12;
        int daysInAYear = 365;
        int weeksInAYear = 52;
        
        // msg for errors
        ArrayList<String> list = new ArrayList<String>();
        // All four counts at zero is rejected outright with an error and no option to proceed.
        if (dailyValue == 0 && weeklyValue == 0 && monthlyValue == 0 && yearlyValue == 0) {
            String msg = "All retention values must not be zero.";
            MCOptionPane.showConfirmDialog(this, msg, MCGlobals.TITLE,
                 JOptionPane.DEFAULT_OPTION,
                 JOptionPane.ERROR_MESSAGE);
            return;
        }
        // A tier is warned when its period is shorter than the tier it names, measured in its
        // selected unit; a weekly count of 5 DAYS warns, while 1 WEEKS, or any nonzero MONTHS or
        // YEARS count, does not.
        if ((dailyValue == 0)) {
            list.add("A retention of less than a day is specified for daily backups.");
        }
        if ((weeklyDuration.equals(DurationUnits.DAYS) && weeklyValue < daysInAWeek) || (weeklyValue == 0)) {
            list.add("A retention of less than a week is specified for weekly backups.");
        }
        // Month check: under 30 DAYS or under 4 WEEKS warns; MONTHS or YEARS pass with any nonzero
        // count.
        if ((monthlyDuration.equals(DurationUnits.DAYS) && monthlyValue < daysInAMonth) ||
            (monthlyDuration.equals(DurationUnits.WEEKS) && monthlyValue < weeksInAMonth) ||
             (monthlyValue == 0)) {
            list.add("A retention of less than a month is specified for monthly backups.");
        }
        // Year check: under 365 DAYS, 52 WEEKS or 12 MONTHS warns; YEARS passes with any nonzero
        // count.
        if ((yearlyDuration.equals(DurationUnits.DAYS) && yearlyValue < daysInAYear) ||
            (yearlyDuration.equals(DurationUnits.WEEKS) && yearlyValue < weeksInAYear) ||
            (yearlyDuration.equals(DurationUnits.MONTHS) && yearlyValue < monthsInAYear) ||
            (yearlyValue == 0)) {
            list.add("A retention of less than a year is specified for yearly backups.");
        }
        
        // daily in days
        int dailyFactor = 0;
        // Each count is converted to days with its unit's factor and summed; 7 DAYS + 4 WEEKS + 3
        // MONTHS + 1 YEARS gives 7 + 28 + 90 + 365 = 490.
        if (dailyDuration.equals(DurationUnits.DAYS))
            dailyFactor = 1;
        else if (dailyDuration.equals(DurationUnits.WEEKS))
            dailyFactor = daysInAWeek;
        else if (dailyDuration.equals(DurationUnits.MONTHS))
            dailyFactor = daysInAMonth;
        else if (dailyDuration.equals(DurationUnits.YEARS))
            dailyFactor = daysInAYear;
        totalDays = dailyValue * dailyFactor;
        // multiplier for weekly
        int weeklyFactor = 0;
        if (weeklyDuration.equals(DurationUnits.DAYS))
            weeklyFactor = 1;
        else if (weeklyDuration.equals(DurationUnits.WEEKS))
            weeklyFactor = daysInAWeek;
        else if (weeklyDuration.equals(DurationUnits.MONTHS))
            weeklyFactor = daysInAMonth;
        else if (weeklyDuration.equals(DurationUnits.YEARS))
            weeklyFactor = daysInAYear;
        totalDays += weeklyValue * weeklyFactor;
        // multiplier for monthly
        int monthlyFactor = 0;
        if (monthlyDuration.equals(DurationUnits.DAYS))
            monthlyFactor = 1;
        else if (monthlyDuration.equals(DurationUnits.WEEKS))
            monthlyFactor = daysInAWeek;
        else if (monthlyDuration.equals(DurationUnits.MONTHS))
            monthlyFactor = daysInAMonth;
        else if (monthlyDuration.equals(DurationUnits.YEARS))
            monthlyFactor = daysInAYear;
        totalDays += monthlyValue * monthlyFactor;
        // multiplier for yearly
        int yearlyFactor = 0;
        if (yearlyDuration.equals(DurationUnits.DAYS))
            yearlyFactor = 1;
        else if (yearlyDuration.equals(DurationUnits.WEEKS))
            yearlyFactor = daysInAWeek;
        else if (yearlyDuration.equals(DurationUnits.MONTHS))
            yearlyFactor = daysInAMonth;
        else if (yearlyDuration.equals(DurationUnits.YEARS))
            yearlyFactor = daysInAYear;
        // A lone daily count of 10 DAYS with the other counts zero totals 10, below 14, so the
        // best-practices question is added and retentionValid stays false.
        totalDays += yearlyValue * yearlyFactor;
        
        // add best practices msg if < 14 days
        if (totalDays < 14)
            list.add("Best practices are to specify retention greater than or equal to 14 days. Are you sure you want to set retention shorter than this?");
        else
            retentionValid = true;
        // All collected warnings, including the best-practices question, are shown together in one
        // Yes/No prompt; with no warnings the dialog simply closes.
        if (list.size() > 0) {

            String[] msg = list.toArray(EMPTY_STR_ARRAY);
            int response = MCOptionPane.showConfirmDialog(this, msg, MCGlobals.TITLE,
                // needs the YES,NO buttons
                 JOptionPane.YES_NO_OPTION,
                 JOptionPane.WARNING_MESSAGE);
            switch( response )
            {
                case JOptionPane.YES_OPTION:
                    // Yes accepts the warned values; isRetentionValid then returns true whatever
                    // the total.
                    userSaysYes = true;
                    close();
                    break;
                // No, or closing the prompt, keeps the dialog open with the bean as edited.
                default:
                    break;
            }
        }
        else {
            close();
        }
    }
    /**
     * Restores all eight bean properties from rdOrig; the widgets themselves keep their text and
     * selections.
     */
    private void doCancel()
    {
    	bean.setDailyValue(rdOrig.m_iDailyRet);
    	bean.setWeeklyValue(rdOrig.m_iWeeklyRet);
    	bean.setMonthlyValue(rdOrig.m_iMonthlyRet);
    	bean.setYearlyValue(rdOrig.m_iYearlyRet);

    	bean.setDailyDuration(rdOrig.m_ruDaily);
    	bean.setWeeklyDuration(rdOrig.m_ruWeekly);
    	bean.setMonthlyDuration(rdOrig.m_ruMonthly);
    	bean.setYearlyDuration(rdOrig.m_ruYearly);

    }
    
   /**
    * Switches the dialog to read-only: every count field and unit combo is disabled and OK is
    * hidden, leaving Cancel.
    */
   public void setEnabled(boolean b){
    	txtDaily.setEnabled(false);
        txtWeekly.setEnabled(false);
        txtMonthly.setEnabled(false);
        txtYearly.setEnabled(false);
        
        cmbDaily.setEnabled(false);
        cmbWeekly.setEnabled(false);
        cmbMonthly.setEnabled(false);
        cmbYearly.setEnabled(false);   
        
        btnOk.setVisible( false );        
    }

}
