/*
 * Builds a filter-rule editor: a north area with criteria, conditional and value inputs plus add
 * and remove buttons, above a south area with the rules list. The input row uses absolute
 * positions, and each value slot holds a text field and a combo at the same bounds. Callers pick
 * one kind of input with showTextFields or showComboBoxes and refill combos with the update
 * methods. The conditional combo's item listener toggles the second value inputs. The constructor
 * must create cmbCriteria before jbInit positions it, and myInit then wires the buttons to the
 * shared FilterBean.
 */
package com.fendalio.mc.gui.console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class FilterPanel
    extends JPanel {
  JPanel pnlSouth = new JPanel(new BorderLayout());
  JPanel pnlRulesList = new JPanel(new FlowLayout(FlowLayout.LEFT));
  JLabel lblRules = new JLabel();
  JList listRules = new JList();
  Border borderRulesList;
  JPanel pnlNorth = new JPanel(new BorderLayout());
  Border borderSelect;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel pnlSelectionRules = new JPanel();
  JComboBox cmbConditional = new JComboBox();
  /**
   * Public and created in the constructor from the caller's criteria array, so it is null until
   * then.
   */
  public JComboBox cmbCriteria;

  JLabel lblValue = new JLabel();
  JLabel lblSelectionV = new JLabel();
  JLabel lblSelectionC = new JLabel();
  JLabel lblCriteria = new JLabel();
  JTextField txtValue1 = new JTextField();
  JTextField txtValue2 = new JTextField();
  JComboBox cmbValue1 = new JComboBox();
  JComboBox cmbValue2 = new JComboBox();
  JLabel lblSelectV = new JLabel();
  JLabel lblValue2 = new JLabel();
  ButtonGroup btnGroupRadio = new ButtonGroup();
  Font labelFont = new Font("Dialog", Font.PLAIN, 11);
  ActionListener radioAction;
  JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
  JButton btnAdd = new JButton();
  JButton btnRemove = new JButton();
  Border border1;
  JLabel lblSelectionV2 = new JLabel();
  JLabel lblAnd = new JLabel();
  ImageIcon iconAdd = MCImages.createIcon("add.gif");
  ImageIcon iconRemove = MCImages.createIcon("remove.gif");

  /**
   * Every FilterPanel gets the same object, since getInstance creates one FilterBean and returns
   * it on each call.
   */
  private FilterBean bean = FilterBean.getInstance();

  public FilterPanel(Object[] criteria) {
    try {
      // Must come before jbInit, which sets the bounds and border of cmbCriteria and adds it to
      // the panel.
      cmbCriteria = new JComboBox(criteria);
      jbInit();
      myInit();
    }
    catch (Exception ex) {
      // A failure here leaves the panel partly built and is passed to MCExceptionHandler together
      // with this panel.
      MCExceptionHandler.handleException(this, ex);
    }
  }

  void jbInit() throws Exception {
    borderSelect = BorderFactory.createCompoundBorder(BorderFactory.
        createEtchedBorder(Color.white, new Color(148, 145, 140)),
        BorderFactory.createEmptyBorder(10, 10, 10, 10));
    border1 = BorderFactory.createEmptyBorder(10, 0, 0, 0);

    // The north and south preferred heights below are 120 and 280 out of this 420.
    setPreferredSize(new Dimension(500, 420));
    borderRulesList = BorderFactory.createEmptyBorder(5, 0, 5, 5);

    // TODO: avoid hardcoded dimensions, eliminate nested panels

    setLayout(new BorderLayout());
    lblRules.setToolTipText("");
    lblRules.setText("Filtering Rules:");
    listRules.setPreferredSize(new Dimension(475, 230));
    listRules.setBorder(MCResource.getListBorder());
    pnlRulesList.setBorder(borderRulesList);
    pnlRulesList.setPreferredSize(new Dimension(165, 400));
    pnlSouth.setLayout(borderLayout1);
    pnlSouth.setPreferredSize(new Dimension(145, 280));
    pnlSouth.setBounds(new Rectangle(0, 120, 457, 280));
    // With a null layout each child below needs explicit bounds, and the panel does not resize
    // them.
    pnlSelectionRules.setLayout(null);
    pnlSelectionRules.setPreferredSize(new Dimension(245, 110));
    pnlSelectionRules.setBorder(borderSelect);
    // Starts with = only. The listener is added afterwards, so this item triggers no
    // doCheckConditional call, and the second value inputs are disabled explicitly later in
    // jbInit.
    cmbConditional.addItem("=");
    cmbConditional.setBounds(new Rectangle(147, 40, 86, 24));
    cmbConditional.setBorder(MCResource.getComboBoxBorder());
    cmbConditional.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        doCheckConditional();
      }
    });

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
    // txtValue1 and cmbValue1 occupy the same rectangle, as do txtValue2 and cmbValue2 below.
    txtValue1.setBounds(new Rectangle(239, 40, 99, 24));
    cmbValue1.setBounds(new Rectangle(239, 40, 99, 24));
    txtValue1.setToolTipText("");
    txtValue2.setBounds(new Rectangle(382, 40, 100, 24));
    cmbValue2.setBounds(new Rectangle(382, 40, 100, 24));
    txtValue2.setToolTipText("");

    lblSelectV.setFont(labelFont);
    lblSelectV.setText("Selection");
    lblSelectV.setBounds(new Rectangle(345, 10, 58, 17));
    lblValue2.setBounds(new Rectangle(382, 22, 58, 17));
    lblValue2.setFont(labelFont);
    lblValue2.setText("Value:");

    // These later calls replace the bounds and text set on lblSelectV earlier, so it shows
    // Conditional: above cmbConditional.
    lblSelectV.setBounds(new Rectangle(147, 22, 66, 17));
    lblSelectV.setFont(labelFont);
    lblSelectV.setToolTipText("");
    lblSelectV.setText("Conditional:");
    pnlNorth.setPreferredSize(new Dimension(400, 120));

    btnAdd.setIcon(iconAdd);

    MCUtils.setImageButtonSettings( btnAdd, "Add filtering rule to list." );
    btnRemove.setIcon(iconRemove);
    MCUtils.setImageButtonSettings( btnRemove, "Remove filtering rule from list." );
    pnlButtons.setBorder(border1);
    lblSelectionV2.setText("Selection");
    lblSelectionV2.setFont(labelFont);
    lblSelectionV2.setBounds(new Rectangle(382, 10, 58, 17));
    // The starting conditional is =, so the second value inputs start disabled.
    secondValueWidgetsEnabled(false);
    lblAnd.setText("&");
    lblAnd.setFont(labelFont);
    lblAnd.setToolTipText("");
    lblAnd.setHorizontalAlignment(SwingConstants.CENTER);
    lblAnd.setBounds(new Rectangle(337, 43, 46, 17));
    // The south area holds the rules list; the north area holds the input row in its center and
    // the buttons below it.
    pnlSouth.add(pnlRulesList, BorderLayout.CENTER);
    pnlRulesList.add(lblRules);
    pnlRulesList.add(listRules, null);
    add(pnlNorth, BorderLayout.NORTH);
    add(pnlSouth, BorderLayout.SOUTH);
    pnlSelectionRules.add(cmbCriteria, null);
    pnlSelectionRules.add(lblCriteria, null);
    pnlSelectionRules.add(lblSelectV, null);
    pnlSelectionRules.add(cmbConditional, null);
    pnlSelectionRules.add(txtValue1, null);
    pnlSelectionRules.add(cmbValue1, null);
    pnlSelectionRules.add(lblSelectionV, null);
    pnlSelectionRules.add(lblValue, null);
    pnlSelectionRules.add(lblSelectV, null);
    pnlSelectionRules.add(lblSelectionC, null);
    pnlSelectionRules.add(lblAnd, null);
    pnlSelectionRules.add(txtValue2, null);
    pnlSelectionRules.add(cmbValue2, null);
    pnlSelectionRules.add(lblValue2, null);
    pnlSelectionRules.add(lblSelectionV2, null);
    pnlNorth.add(pnlButtons, BorderLayout.SOUTH);
    pnlNorth.add(pnlSelectionRules, BorderLayout.CENTER);
    pnlButtons.add(btnAdd, null);
    pnlButtons.add(btnRemove, null);
  }

  //Enables the second value widgets only when the "between" conditional is selected.
  public void doCheckConditional() {

    // After removeAllItems the selection can be null, which counts as not "between"; the listener may run
    // during updateConditionalCombo.
    String value = (String) cmbConditional.getSelectedItem();
    // The comparison is exact and case-sensitive.
    if ("between".equals(value)) {
      secondValueWidgetsEnabled(true);
    }
    else {
      secondValueWidgetsEnabled(false);
    }

  }

  public void secondValueWidgetsEnabled(boolean value) {
    // Among the value inputs only txtValue2 is toggled here; cmbValue2 keeps its enabled state.
    lblSelectionV2.setEnabled(value);
    lblValue2.setEnabled(value);
    txtValue2.setEnabled(value);
    lblAnd.setEnabled(value);
  }

  public void secondTextFieldValueWidgetsVisible(boolean value) {
    // The labels and the & sign are shared with secondCombosValueWidgetsVisible, so hiding them
    // through either method hides them for both kinds of input.
    lblSelectionV2.setVisible(value);
    lblValue2.setVisible(value);
    txtValue2.setVisible(value);
    lblAnd.setVisible(value);
  }

  public void secondCombosValueWidgetsVisible(boolean value) {
    lblSelectionV2.setVisible(value);
    lblValue2.setVisible(value);
    cmbValue2.setVisible(value);
    lblAnd.setVisible(value);
  }

  public void showComboBoxes() {
    // Hides both text fields and shows both combos, including cmbValue2, whatever the current
    // conditional.
    txtValue1.setVisible(false);
    txtValue2.setVisible(false);
    cmbValue1.setVisible(true);
    cmbValue2.setVisible(true);
  }

  public void showTextFields() {
    cmbValue1.setVisible(false);
    cmbValue2.setVisible(false);
    txtValue1.setVisible(true);
    txtValue2.setVisible(true);
  }

  public void updateConditionalCombo(String[] dataArray) {
    // addItem selects the first entry of an empty model, so doCheckConditional sees the new first
    // item. Example: {between, =} leaves between selected and the second inputs enabled, while an
    // empty array leaves nothing selected and those inputs disabled. A null array throws.
    cmbConditional.removeAllItems();
    for (int i = 0; i < dataArray.length; i++) {
      cmbConditional.addItem(dataArray[i]);
    }
  }

  public void updateValue1Combo(String[] dataArray) {
    // Only the first value combo is refilled; cmbValue2 keeps its items.
    cmbValue1.removeAllItems();
    for (int i = 0; i < dataArray.length; i++) {
      cmbValue1.addItem(dataArray[i]);
    }
  }

  public void myInit() {


    // Each button calls the shared FilterBean directly; neither the rules list nor the inputs are
    // read here.
    btnAdd.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bean.addFilter();
      }
    });

    btnRemove.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bean.removeFilter();
      }
    });

  }

} // public class FilterPanel extends JPanel
