/*
 * Builds a dialog where the user picks rule criteria in a FilterPanel and chooses notification
 * options to apply to the event code list those rules produce. The constructor records whether the
 * list is the system list, then calls jbInit to lay out the components before pack sizes the
 * window and it is centered over the parent. Changing the criteria combo routes through
 * doItemStateChanged, which swaps the value and condition choices the filter panel offers. The Ok
 * button is relabelled "Update Table" and, like Cancel, closes the dialog after its handler runs.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.constants.EventCategoryEnum;
import com.fendalio.mc.constants.EventSeverityEnum;
import com.fendalio.mc.constants.EventTypeEnum;
import com.fendalio.mc.gui.console.FilterPanel;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AdvancedCodeEditDialog extends MCDialog {

    //advanced search panel
    String[] filterArray = { "Category", "Event Code Range", "Severity",
            "Type" };

    FilterPanel pnlFilter = new FilterPanel(filterArray);

    JPanel pnlBack = new JPanel(new BorderLayout());

    JPanel pnlNorth = new JPanel(new FlowLayout(FlowLayout.LEFT));

    JPanel pnlSouth = new JPanel();

    JLabel lblDescription = new JLabel();

    JLabel lblDesription2 = new JLabel();

    JCheckBox cxGuiAlert = new JCheckBox();

    JCheckBox cxAcknowledgement = new JCheckBox();

    JCheckBox cxEmail = new JCheckBox("Email Notification");

    JLabel lblInstruct = new JLabel();
    
    /**
     * Must be set before jbInit runs, because jbInit reads it to decide which checkboxes go into
     * the south panel.
     */
    boolean isSystem = false;

//  create some arrays with values filled for the dropdown combo boxes for values
    String[] arraySeverity = EventSeverityEnum.getSeveritiesArray();
    String[] arrayCategory = EventCategoryEnum.getCategoriesArray();
    String[] arrayType = EventTypeEnum.getTypesArray();
    /**
     * Each single-element array gives the condition combo one fixed choice: "=" for single-value
     * criteria and "between" for the code range.
     */
    String[] arrayEquals = {"="};
    String[] arrayBetween = {"between"};
    /**
     * Values offered as the first value for the Event Code Range criterion.
     */
    String[] arrayDummyCodesData = {"1","2", "3", "4"};
    
    
    public AdvancedCodeEditDialog(JDialog parent, boolean isSystm) {
        super(parent, "Advanced Code Editing", true);
        
        // Assigned before jbInit, which reads it while building the south panel.
        this.isSystem = isSystm; //System shows the alert checkboxes, non-system shows the email checkbox

        try {
        	// jbInit fills the content pane before pack computes the size from the preferred
        	// sizes, and centering runs after pack so it uses the final size; any exception goes
        	// to the handler instead of escaping the constructor.
        	jbInit();
        	pack();
            MCUtils.centerOverParent(this, parent);
        } catch (Exception ex) {
            MCExceptionHandler.handleException(this, ex);
        }

    }

    void jbInit() throws Exception
    {
        //second value combos hidden at beginning
    	// assign the value combo with the category values available from enum
        pnlFilter.showComboBoxes();
        // Matches the state doItemStateChanged sets for Category: second value widgets hidden,
        // category values offered.
        pnlFilter.secondCombosValueWidgetsVisible(false); 
        pnlFilter.updateValue1Combo(arrayCategory);
        

        // With a null layout the bounds set below place each label and checkbox, and the preferred
        // size of 400x100 reserves room that a null layout would not compute.
        pnlSouth.setLayout(null);
        pnlSouth.setPreferredSize(new Dimension(400, 100));

        //Main Buttons panel cleanup

        btnOk.setText("Update Table");
        btnApply.setVisible(false);

        btnCancel.addActionListener(new ActionListener()       
            {
                public void actionPerformed(ActionEvent e)
                {
                    close();
                }
            });

        addOkActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // doOK runs before close so it can read the checkboxes while the dialog is
                    // still open.
                    doOK();
                    close();
                }
                });

        

        //South Panel
        lblDescription.setToolTipText("");
        lblDescription.setText("Check desired notification method(s) to be applied to the event code list");
        lblDescription.setBounds(new Rectangle(6, 0, 477, 18));
        lblDesription2.setToolTipText("");
        lblDesription2.setText(" generated from the above rules list:");
        lblDesription2.setBounds(new Rectangle(6, 17, 372, 16));

        cxGuiAlert.setToolTipText("");
        cxGuiAlert.setText("GUI Alert");
        cxGuiAlert.setBounds(new Rectangle(7, 37, 177, 20));

        cxAcknowledgement.setBounds(new Rectangle(7, 57, 220, 20));
        cxAcknowledgement.setToolTipText("");
        cxAcknowledgement.setText("Acknowledgement Required");

        // Shares cxGuiAlert's bounds because jbInit adds only one of the two, depending on
        // isSystem.
        cxEmail.setBounds(new Rectangle(7, 37, 177, 20));
        
        //filter criteria selection
        pnlFilter.cmbCriteria.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent evt)
                {
                    // Swing item events fire on both deselection and selection, so this can run
                    // twice per change; each run reads the current selection, so repeated runs
                    // give the same result.
                    doItemStateChanged();
                }
            });
        

        pnlFilter.setPreferredSize(new Dimension(500, 330));
        pnlNorth.setPreferredSize(new Dimension(500, 26));
        lblInstruct.setToolTipText("");
        lblInstruct.setText("Specify rules which will create a list of Event Codes:");

        //assemble panels
        pnlBack.setBorder(MCResource.getPanelBorder());
        pnlBack.add(pnlNorth, BorderLayout.NORTH);
        pnlNorth.add(lblInstruct, null);
        pnlBack.add(pnlFilter, BorderLayout.CENTER);
        pnlBack.add(pnlSouth, BorderLayout.SOUTH);
        // The system list gets the GUI alert and acknowledgement checkboxes; any other list gets
        // only the email checkbox.
        if (isSystem){	//only display alerts GUI for System list
	        pnlSouth.add(cxGuiAlert, null);
	        pnlSouth.add(cxAcknowledgement, null);
        } else {
        	pnlSouth.add(cxEmail,null);
        }
        pnlSouth.add(lblDescription, null);
        pnlSouth.add(lblDesription2, null);

        this.getContentPane().add(pnlBack, BorderLayout.CENTER);
    }
    
    private void doItemStateChanged() {
    	
        // Compared with the labels from filterArray, so those strings and the branches below must
        // stay in step.
        String value = (String) (pnlFilter.cmbCriteria.getSelectedItem());
 
        if (value.equals("Severity")){
        	pnlFilter.secondCombosValueWidgetsVisible(false);
        	pnlFilter.updateValue1Combo(arraySeverity);
        	pnlFilter.updateConditionalCombo(arrayEquals);
        }
        else if (value.equals("Category")){
        	pnlFilter.secondCombosValueWidgetsVisible(false);
        	pnlFilter.updateValue1Combo(arrayCategory);
        	pnlFilter.updateConditionalCombo(arrayEquals);
        }
        else if (value.equals("Type")){
        	pnlFilter.secondCombosValueWidgetsVisible(false);
        	pnlFilter.updateValue1Combo(arrayType);
        	pnlFilter.updateConditionalCombo(arrayEquals);
        }
        else if (value.equals("Event Code Range")){	//Code Range is the only filter criteria that uses all 4 combo boxes instead of the normal 2
        	// Event Code Range is the only branch that shows the second value widgets; every other
        	// branch hides them again, so switching away from the range restores the two-combo
        	// layout.
        	pnlFilter.secondCombosValueWidgetsVisible(true);
        	pnlFilter.updateConditionalCombo(arrayBetween);
        	pnlFilter.updateValue1Combo(arrayDummyCodesData);
        }
        
       
    	
    }
    
    private void doOK() {
 

        // Not yet implemented
    }

	@Override
	public void updateForPrivileges() {
		
	}

    
}
