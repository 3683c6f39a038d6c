/*
 * Swing wizard step that lets the user either keep the default backup expiration or set expiration
 * per backup type, and writes that choice into the group's RetentionPolicyDescriptor. The
 * constructor builds the form and then pulls the server's default policy into static fields. load
 * copies a group's descriptor into the radio buttons, spinners and combos. update later copies the
 * controls back into the same descriptor object, in place. The radio buttons' listeners enable the
 * per-type rows only while the advanced option is selected.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

public class ReplGroupWizardRetentionPanel extends JPanel implements  ReplGroupWizardStep{
    
    /**
     * Fallback defaults used when the server lookup in the constructor fails. They are static, so
     * every constructed panel overwrites them for all instances, and updatePolicy option 0 and
     * load's keep branch read whatever the latest fetch left here.
     */
    private static int              DEFAULT_DAYS   = 60;             
    private static int              DEFAULT_WEEKS  = 0; 
    private static int              DEFAULT_MONTHS = 0;
    private static int              DEFAULT_YEARS  = 0;
    
    /**
     * Set only by load; update works on the group passed to it, not on this field.
     */
    private ReplGroup               group;
    private JRadioButton            advOptionRB;
    /**
     * Holds the five label/spinner/combo rows. enableComponents switches all its direct children
     * on or off together.
     */
    private JPanel                  advOptionsPanel;
    private JSpinner                dailyCnt;
    private JLabel                  dailyLbl1;
    private JComboBox               dailyTag;
    private JRadioButton            keepOptionRB;
    private JLabel                  label;
    private ButtonGroup             level1BG;
    private JSpinner                monthlyCnt;
    private JLabel                  monthlyLbl1;
    private JComboBox               monthlyTag;
    /**
     * The row labelled with the NONE display value edits the descriptor's overall duration and
     * unit, not a per-type retention.
     */
    private JSpinner                noneCnt;
    private JLabel                  noneLbl1;
    private JComboBox               noneTag;
    private JPanel                  panel;
    private JScrollPane             sp;
    private JSpinner                weeklyCnt;
    private JLabel                  weeklyLbl1;
    private JComboBox               weeklyTag;
    private JSpinner                yearlyCnt;
    private JLabel                  yearlyLbl1;
    private JComboBox               yearlyTag;


    /**
     * Builds the controls first, because the label, scroll pane and lookup steps that follow need
     * the fields initComponents creates.
     */
    public ReplGroupWizardRetentionPanel(){
        initComponents();
        
        // Replaces the null borders set in initComponents with an empty border, and gives the
        // viewport that same border instance.
        sp.setBorder(new EmptyBorder(0,0,0,0));
        sp.setViewportBorder(sp.getBorder());
        
        // some pre-initialization work
        dailyLbl1.setText(RetentionTypeEnum.DAILY.getDisplayValue() + " backups will expire in");
        weeklyLbl1.setText(RetentionTypeEnum.WEEKLY.getDisplayValue() + " backups will expire in");
        monthlyLbl1.setText(RetentionTypeEnum.MONTHLY.getDisplayValue() + " backups will expire in");
        yearlyLbl1.setText(RetentionTypeEnum.YEARLY.getDisplayValue() + " backups will expire in");
        // These texts overwrite the fixed captions from initComponents, including the "UNKNOWN"
        // caption on the last row.
        noneLbl1.setText(RetentionTypeEnum.NONE.getDisplayValue() + " backups will expire in");
        
        // A failed lookup is reported through MCExceptionHandler and leaves the static defaults as
        // they were: 60/0/0/0 on first use, otherwise the last values fetched. A null descriptor
        // fails on the first getter and lands in the same catch.
        try {
            RetentionPolicyDescriptor defaultRP = 
                    Proxy.getClientInstance().getRetentionPolicyDescriptor("Default:POLICYID");
            DEFAULT_DAYS = defaultRP.getDailyRetention();
            DEFAULT_MONTHS= defaultRP.getMonthlyRetention();
            DEFAULT_WEEKS = defaultRP.getWeeklyRetention();
            DEFAULT_YEARS = defaultRP.getYearlyRetention();
        }
        catch (Exception ex){
            MCExceptionHandler.handleException(this, ex);
        }
    }
    
    /**
     * Writes the form back into the group's descriptor, mutating it rather than building a new
     * one. A group without a descriptor is left untouched.
     */
    @Override
    public void update(ReplGroup group) {
        
        RetentionPolicyDescriptor rpd = group.getRetention();
        if (rpd == null) return;
            
        // The two radios share level1BG and keep starts selected, so exactly one of these branches
        // runs.
        if (this.keepOptionRB.isSelected()){
            updatePolicy(rpd,0);
        }
        else if (this.advOptionRB.isSelected()){
            updatePolicy(rpd,1);
        }
    }
    
    /**
     * Option 0 resets the descriptor to the static defaults and option 1 copies the form. policyNo
     * is set to UNDEFINED in both cases, and for any other option value it is the only change.
     */
    private void updatePolicy(RetentionPolicyDescriptor rpd,int option){
        rpd.policyNo = RetentionPolicyDescriptor.RetPolType.UNDEFINED;
        
        switch (option){
            case 0: // default policy
            {
                // Example with the fallback defaults: duration 60 DAYS and daily 60, with weekly,
                // monthly and yearly all 0. The per-type units are fixed to DAYS, WEEKS, MONTHS
                // and YEARS whatever the combos show.
                rpd.Override    = false;
                rpd.duration    = DEFAULT_DAYS;
                rpd.unit        = RetentionPolicyDescriptor.DurationUnits.DAYS;
                rpd.exDate      = 0;
                rpd.m_iDailyRet = DEFAULT_DAYS;
                rpd.m_iWeeklyRet= DEFAULT_WEEKS;
                rpd.m_iMonthlyRet = DEFAULT_MONTHS;
                rpd.m_iYearlyRet= DEFAULT_YEARS;
                rpd.m_ruDaily   = RetentionPolicyDescriptor.DurationUnits.DAYS;
                rpd.m_ruMonthly = RetentionPolicyDescriptor.DurationUnits.MONTHS;
                rpd.m_ruWeekly  = RetentionPolicyDescriptor.DurationUnits.WEEKS;
                rpd.m_ruYearly  = RetentionPolicyDescriptor.DurationUnits.YEARS;
                break;
            }
            case 1: // advanced policy
            {
                // Override true marks the policy as custom; load checks this flag to decide which
                // radio to restore.
                rpd.Override    = true;
                rpd.exDate      = 0;
                // The spinner models hold Integers from 0 to 1000, so the toString/parseInt round
                // trip yields a value in that range.
                rpd.m_iDailyRet = Integer.parseInt(this.dailyCnt.getValue().toString());
                rpd.m_iMonthlyRet= Integer.parseInt(this.monthlyCnt.getValue().toString());
                rpd.m_iWeeklyRet= Integer.parseInt(this.weeklyCnt.getValue().toString());
                rpd.m_iYearlyRet= Integer.parseInt(this.yearlyCnt.getValue().toString());
                // Example: daily spinner at 4 with "week(s)" picked gives m_iDailyRet 4 and
                // m_ruDaily WEEKS.
                rpd.m_ruDaily   = getDurationUnits(dailyTag);
                rpd.m_ruMonthly = getDurationUnits(monthlyTag);
                rpd.m_ruWeekly  = getDurationUnits(weeklyTag);
                rpd.m_ruYearly  = getDurationUnits(yearlyTag);
                // The NONE row supplies the overall duration and unit that option 0 fills from
                // DEFAULT_DAYS.
                rpd.duration    = Integer.parseInt(this.noneCnt.getValue().toString());
                rpd.unit        = getDurationUnits(noneTag);
                
                break;
            }
        }
    }
    
    /**
     * Maps combo positions 0 to 3 to the order of the combo items: day(s), week(s), month(s),
     * year(s).
     */
    private RetentionPolicyDescriptor.DurationUnits getDurationUnits(JComboBox combo){
        switch (combo.getSelectedIndex()){
            case 0:
                return RetentionPolicyDescriptor.DurationUnits.DAYS;
            case 1:
                return RetentionPolicyDescriptor.DurationUnits.WEEKS;
            case 2:
                return RetentionPolicyDescriptor.DurationUnits.MONTHS;
            case 3:
                return RetentionPolicyDescriptor.DurationUnits.YEARS;
        }
        // Reached when nothing is selected (index -1) or the index is out of range. It falls back
        // to days.
        return RetentionPolicyDescriptor.DurationUnits.DAYS;
    }
    
    
    /**
     * Copies a group's descriptor into the form. If the descriptor is null, the controls keep
     * their current state and the stored group is still replaced.
     */
    @Override
    public void load(ReplGroup group){
        
        this.group = group;
        
        RetentionPolicyDescriptor rpd = this.group.getRetention();
        
        if (rpd == null) return;
        
        // doClick fires the radio's action listener, which runs enableComponents. That makes the
        // enabled state of the advanced rows match the restored choice without a separate call.
        if (rpd.Override) {
            this.advOptionRB.doClick();
            this.noneCnt.setValue(rpd.duration);
            // The combo position is the unit's getIndex() minus one. getDurationUnits reads
            // positions 0 to 3 back as DAYS to YEARS, so save and load agree only while those
            // units report 1 to 4. JComboBox rejects positions below -1 or at or beyond the item
            // count with an IllegalArgumentException.
            this.noneTag.setSelectedIndex(rpd.unit.getIndex() - 1);
        }
        else {
            this.keepOptionRB.doClick();

            // For a non-override policy the NONE row shows the default day count in days, so
            // switching to advanced starts from that value.
            this.noneCnt.setValue(DEFAULT_DAYS);
            this.noneTag.setSelectedIndex(0);
        }
        
        // The per-type values are loaded in both branches, so they stay visible, though disabled,
        // under the keep option.
        this.dailyCnt.setValue(rpd.getDailyRetention());
        this.weeklyCnt.setValue(rpd.getWeeklyRetention());
        this.monthlyCnt.setValue(rpd.getMonthlyRetention());
        this.yearlyCnt.setValue(rpd.getYearlyRetention());
        
        // Uses the same getIndex() minus one mapping as the NONE combo above.
        this.dailyTag.setSelectedIndex(rpd.getRetentionUnitDaily().getIndex() - 1);
        this.weeklyTag.setSelectedIndex(rpd.getRetentionUnitWeekly().getIndex() - 1);
        this.monthlyTag.setSelectedIndex(rpd.getRetentionUnitMonthly().getIndex() - 1);
        this.yearlyTag.setSelectedIndex(rpd.getRetentionUnitYearly().getIndex() - 1);
    }
    
    /**
     * Called by both radio listeners, so it needs no argument; it reads which radio is selected
     * after the click.
     */
    private void enableComponents(){
        this.enablePanel(this.advOptionsPanel, 
                this.advOptionRB.isSelected());
    }
    
    /**
     * Only the panel's direct children are changed; nested containers would keep their own state.
     */
    private void enablePanel(JPanel panel, boolean b) {
        for (Component c : panel.getComponents()) c.setEnabled(b);
    }
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // All advanced controls below start disabled to match keepOptionRB being selected
        // initially. This holds until load or a click calls enableComponents.
        level1BG = new ButtonGroup();
        sp = new JScrollPane();
        panel = new JPanel();
        label = new JLabel();
        keepOptionRB = new JRadioButton();
        advOptionRB = new JRadioButton();
        advOptionsPanel = new JPanel();
        dailyLbl1 = new JLabel();
        dailyCnt = new JSpinner();
        dailyTag = new JComboBox<>();
        weeklyLbl1 = new JLabel();
        weeklyCnt = new JSpinner();
        weeklyTag = new JComboBox<>();
        monthlyLbl1 = new JLabel();
        monthlyCnt = new JSpinner();
        monthlyTag = new JComboBox<>();
        yearlyLbl1 = new JLabel();
        yearlyCnt = new JSpinner();
        yearlyTag = new JComboBox<>();
        noneLbl1 = new JLabel();
        noneCnt = new JSpinner();
        noneTag = new JComboBox<>();

        // The outer panel holds only the scroll pane; panel inside it stacks the prompt, both
        // radios and the advanced rows in column 0.
        setLayout(new GridBagLayout());

        sp.setBorder(null);
        sp.setViewportBorder(null);
        panel.setLayout(new GridBagLayout());

        label.setText("When would you like the replicated backups to expire? (Relative to backup time)");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        panel.add(label, gridBagConstraints);

        level1BG.add(keepOptionRB);
        // Being in level1BG makes the two radios exclusive, and this initial selection is what
        // lets update always find one selected.
        keepOptionRB.setSelected(true);
        keepOptionRB.setText("Keep current backup expiration");
        // Both listeners forward to handlers that just call enableComponents.
        keepOptionRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                keepOptionRBActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 20, 0, 0);
        panel.add(keepOptionRB, gridBagConstraints);

        level1BG.add(advOptionRB);
        advOptionRB.setText("Set expiration by backup type:");
        advOptionRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                advOptionRBActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 20, 0, 0);
        panel.add(advOptionRB, gridBagConstraints);

        advOptionsPanel.setLayout(new GridBagLayout());

        dailyLbl1.setText("DAILY backups will expire in");
        // Each row is added as label, spinner, then combo with the default gridx, so they fill
        // columns 0 to 2 of the row given by gridy.
        dailyLbl1.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        advOptionsPanel.add(dailyLbl1, gridBagConstraints);

        // Range 0 to 1000, step 1, start 0. Counts written by load outside this range are refused
        // by the model.
        dailyCnt.setModel(new SpinnerNumberModel(0, 0, 1000, 1));
        dailyCnt.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        advOptionsPanel.add(dailyCnt, gridBagConstraints);

        // The item order here must match the position mapping in getDurationUnits and load.
        dailyTag.setModel(new DefaultComboBoxModel<>(new String[] {"day(s)", "week(s)", "month(s)", "year(s)"}));
        dailyTag.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        advOptionsPanel.add(dailyTag, gridBagConstraints);

        weeklyLbl1.setText("WEEKLY backups will expire in");
        weeklyLbl1.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        advOptionsPanel.add(weeklyLbl1, gridBagConstraints);

        weeklyCnt.setModel(new SpinnerNumberModel(0, 0, 1000, 1));
        weeklyCnt.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        advOptionsPanel.add(weeklyCnt, gridBagConstraints);

        weeklyTag.setModel(new DefaultComboBoxModel<>(new String[] {"day(s)", "week(s)", "month(s)", "year(s)"}));
        weeklyTag.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        advOptionsPanel.add(weeklyTag, gridBagConstraints);

        monthlyLbl1.setText("MONTHLY backups will expire in");
        monthlyLbl1.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        advOptionsPanel.add(monthlyLbl1, gridBagConstraints);

        monthlyCnt.setModel(new SpinnerNumberModel(0, 0, 1000, 1));
        monthlyCnt.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        advOptionsPanel.add(monthlyCnt, gridBagConstraints);

        monthlyTag.setModel(new DefaultComboBoxModel<>(new String[] {"day(s)", "week(s)", "month(s)", "year(s)"}));
        monthlyTag.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        advOptionsPanel.add(monthlyTag, gridBagConstraints);

        yearlyLbl1.setText("YEARLY backups will expire in");
        yearlyLbl1.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        advOptionsPanel.add(yearlyLbl1, gridBagConstraints);

        yearlyCnt.setModel(new SpinnerNumberModel(0, 0, 1000, 1));
        yearlyCnt.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        advOptionsPanel.add(yearlyCnt, gridBagConstraints);

        yearlyTag.setModel(new DefaultComboBoxModel<>(new String[] {"day(s)", "week(s)", "month(s)", "year(s)"}));
        yearlyTag.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        advOptionsPanel.add(yearlyTag, gridBagConstraints);

        // This caption is replaced in the constructor by the NONE display value.
        noneLbl1.setText("UNKNOWN backups will expire in");
        noneLbl1.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        advOptionsPanel.add(noneLbl1, gridBagConstraints);

        noneCnt.setModel(new SpinnerNumberModel(0, 0, 1000, 1));
        noneCnt.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        advOptionsPanel.add(noneCnt, gridBagConstraints);

        noneTag.setModel(new DefaultComboBoxModel<>(new String[] {"day(s)", "week(s)", "month(s)", "year(s)"}));
        noneTag.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        advOptionsPanel.add(noneTag, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The left inset of 60 indents the advanced rows under their radio. weighty takes the
        // spare height so the content stays at the top.
        gridBagConstraints.insets = new Insets(2, 60, 0, 0);
        panel.add(advOptionsPanel, gridBagConstraints);

        sp.setViewportView(panel);

        // The scroll pane fills the whole step with a 10-pixel margin, and scrolls the form when
        // the wizard is smaller than it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        add(sp, gridBagConstraints);
    }//GEN-END:initComponents

    /**
     * Radio handlers: selecting either one recomputes whether the advanced rows are enabled.
     */
    private void advOptionRBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_advOptionRBActionPerformed
        enableComponents();
    }//GEN-LAST:event_advOptionRBActionPerformed

    private void keepOptionRBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_keepOptionRBActionPerformed
        enableComponents();
    }//GEN-LAST:event_keepOptionRBActionPerformed
}
