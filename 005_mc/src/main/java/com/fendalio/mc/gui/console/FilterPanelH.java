/*
 * Builds a horizontal layout for a filter-rule editor from the fields inherited from FilterPanel.
 * The west side holds a rule editor with criteria and conditional combos and one or two value
 * fields at fixed pixel positions, with an Update Table button below it. The east side holds add
 * and remove buttons beside the list of rules. The constructor passes the selection array to the
 * superclass, creates the criteria combo from the same array, then runs jbInit to place everything
 * and myInit for further setup, in that order.
 */
package com.fendalio.mc.gui.console;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

//------------------------------------------------------------------------------
public class FilterPanelH 
extends FilterPanel
{

  //------------------------------------------------------------------------------
  public FilterPanelH(
    Object[] selectionArray)
  {
    super(selectionArray);

    try {
      // The criteria combo must exist before jbInit runs, because jbInit sets its bounds and
      // border and adds it to the rules panel.
      cmbCriteria = new JComboBox(selectionArray);
      jbInit();
      myInit();
    } catch(Exception e) {
      MCExceptionHandler.handleException(this, e);
    }//try/catch
  }//Constructor()

  @Override
  void jbInit() throws Exception {
    border1 = BorderFactory.createEmptyBorder(60, 0, 0, 0);
    this.setPreferredSize(new Dimension(780, 420));
    this.setLayout(new BorderLayout());
    borderRulesList = BorderFactory.createEmptyBorder(5, 0, 5, 5);
    lblRules.setToolTipText("");
    lblRules.setText("Filtering Rules:");
    listRules.setPreferredSize(new Dimension(205, 140));
    listRules.setBorder(MCResource.getListBorder());

    // With a null layout the panel cannot work out its own size, so every child below needs
    // explicit bounds, and the panel needs the preferred size that BorderLayout in pnlWest will
    // use.
    pnlSelectionRules.setLayout(null);
    pnlSelectionRules.setPreferredSize(new Dimension(500, 110));
    pnlSelectionRules.setBorder(borderSelect);
    cmbConditional.addItem("=");
    cmbConditional.setBounds(new Rectangle(147, 40, 86, 24));
    cmbConditional.setBorder(MCResource.getComboBoxBorder());
    // An ItemListener fires for both the deselected and the selected item, so doCheckConditional
    // can run twice for one change of the conditional.
    cmbConditional.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent e) {
        doCheckConditional();
      }
    });

    // The row at y 40 runs left to right: criteria 9 to 140, conditional 147 to 233, first value
    // 239 to 338, the ampersand 337 to 383, and second value 382 to 482, all inside the 500 pixel
    // preferred width.
    cmbCriteria.setBounds(new Rectangle(9, 40, 131, 24));
    cmbCriteria.setBorder(MCResource.getComboBoxBorder());
    lblValue.setFont(labelFont);
    lblValue.setText("Value:");
    lblValue.setBounds(new Rectangle(239, 22, 58, 17));
    lblSelectionV.setBounds(new Rectangle(239, 10, 58, 17));
    lblSelectionV.setFont(labelFont);
    lblSelectionV.setText("Selection");
    lblSelectionC.setFont(labelFont);
    lblSelectionC.setText("Selection");
    lblSelectionC.setBounds(new Rectangle(75, 108, 116, 17));
    lblCriteria.setBounds(new Rectangle(9, 22, 115, 17));
    lblCriteria.setFont(labelFont);
    lblCriteria.setToolTipText("");
    lblCriteria.setText("Criteria:");
    // txtValue1 and cmbValue1 get the same rectangle, as do txtValue2 and cmbValue2, so the two
    // widgets of each pair sit on top of each other.
    txtValue1.setBounds(new Rectangle(239, 40, 99, 24));

    // Using component for numbers and dates
    cmbValue1.setBounds(new Rectangle(239, 40, 99, 24));

    // Tool tip
    txtValue1.setToolTipText("");

    txtValue2.setBounds(new Rectangle(382, 40, 100, 24));
    cmbValue2.setBounds(new Rectangle(382, 40, 100, 24));

    // Tool tip
    txtValue2.setToolTipText("");

    lblSelectV.setFont(labelFont);
    lblSelectV.setText("Selection");
    lblSelectV.setBounds(new Rectangle(345, 10, 58, 17));
    lblValue2.setBounds(new Rectangle(382, 22, 58, 17));
    lblValue2.setFont(labelFont);
    lblValue2.setText("Value:");
    // These later calls on lblSelectV replace the position and text set a few lines above, so it
    // ends up as the Conditional label at 147,22.
    lblSelectV.setBounds(new Rectangle(147, 22, 66, 17));
    lblSelectV.setFont(labelFont);
    lblSelectV.setToolTipText("");
    lblSelectV.setText("Conditional:");

    pnlNorth.setPreferredSize(new Dimension(400, 120));
    btnAdd.setIcon(iconAdd);
    MCUtils.setImageButtonSettings(btnAdd,
        "Add filtering rule to list.");
    btnRemove.setIcon(iconRemove);
    MCUtils.setImageButtonSettings(btnRemove,
        "Remove filtering rule from list.");
    pnlButtons.setBorder(border1);
    lblSelectionV2.setText("Selection");
    lblSelectionV2.setFont(labelFont);
    lblSelectionV2.setBounds(new Rectangle(382, 10, 58, 17));

    // Set mode for second value fields.
    secondValueWidgetsEnabled(false);

    /* This is the "&" label between the txtValue1 fields
     * and txtValue2 fields. */
    lblAnd.setText("&");
    lblAnd.setFont(labelFont);
    lblAnd.setToolTipText("");
    lblAnd.setHorizontalAlignment(SwingConstants.CENTER);
    lblAnd.setBounds(new Rectangle(337, 43, 46, 17));

    pnlSelectionRules.add(cmbCriteria, null);
    pnlSelectionRules.add(lblCriteria, null);
    pnlSelectionRules.add(lblSelectV, null);
    pnlSelectionRules.add(cmbConditional, null);
    pnlSelectionRules.add(txtValue1, null);
    pnlSelectionRules.add(cmbValue1, null);
    pnlSelectionRules.add(lblSelectionV, null);
    pnlSelectionRules.add(lblValue, null);
    pnlSelectionRules.add(lblSelectV, null);
    pnlSelectionRules.add(lblAnd, null);
    pnlSelectionRules.add(txtValue2, null);
    pnlSelectionRules.add(cmbValue2, null);
    pnlSelectionRules.add(lblValue2, null);
    pnlSelectionRules.add(lblSelectionV2, null);


    pnlRulesList.add(lblRules);
    pnlRulesList.add(listRules, null);

    pnlButtons.add(btnAdd, null);
    pnlButtons.add(btnRemove, null);
    // Under the outer BorderLayout, WEST and EAST take their preferred widths, so the 780 pixel
    // panel splits into the 500 pixel rule editor and the 60 plus 220 pixels of buttons and list.
    JPanel pnlWest = new JPanel(new BorderLayout());
    JPanel pnlEast = new JPanel(new BorderLayout());
    JButton btnUpdate = new JButton("Update Table");
    JPanel pnlFilterButton = new JPanel(new FlowLayout(FlowLayout.LEFT));
    btnUpdate.setBorder(MCResource.getButtonBorder());


    pnlWest.add(pnlSelectionRules, BorderLayout.CENTER);
    pnlFilterButton.add(btnUpdate);
    pnlWest.add(pnlFilterButton, BorderLayout.SOUTH);
    pnlButtons.setPreferredSize(new Dimension(60, 100));
    pnlRulesList.setPreferredSize(new Dimension(220, 100));
    pnlEast.add(pnlButtons, BorderLayout.WEST);
    pnlEast.add(pnlRulesList, BorderLayout.CENTER);
    add(pnlWest, BorderLayout.WEST);
    add(pnlEast, BorderLayout.EAST);
  }
}
