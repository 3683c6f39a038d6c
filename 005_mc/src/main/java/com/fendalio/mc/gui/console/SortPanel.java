/*
 * Builds a sort-order chooser of three rows: a primary "Sort by" row and two "Then by" rows. Each
 * row is a bordered panel with a combo box on the west and an ascending/descending radio pair
 * stacked on the east. Each pair is bound in its own ButtonGroup, so each row holds one direction.
 * The combos start empty and no radio is selected. Nothing here fills or reads them; the fields
 * are package-visible.
 */
package com.fendalio.mc.gui.console;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public class SortPanel extends JPanel
{
  /**
   * Built in jbInit as a 10-pixel top and 20-pixel side empty margin around an etched titled
   * border. borderThenBy is shared by both "Then by" panels.
   */
  Border borderSortBy = null;
  Border borderThenBy = null;

  /**
   * One group per row, so choosing a direction in one row does not clear another row.
   */
  ButtonGroup btnGroupSortBy = new ButtonGroup();
  ButtonGroup btnGroupThenBy1 = new ButtonGroup();
  ButtonGroup btnGroupThenBy2 = new ButtonGroup();

  JComboBox cmbThenBy1 = new JComboBox();
  JPanel pnlSortBy1 = new JPanel();
  JRadioButton rdoAscending1 = new JRadioButton();
  JPanel pnlWest1 = new JPanel();
  JRadioButton rdoDescending1 = new JRadioButton();
  JPanel pnlEast1 = new JPanel(new GridLayout(2, 1));
  JPanel pnlSortBy2 = new JPanel();
  JRadioButton rdoAscending2 = new JRadioButton();
  JPanel pnlWest2 = new JPanel();
  JRadioButton rdoDescending2 = new JRadioButton();
  JPanel pnlEast2 = new JPanel(new GridLayout(2, 1));
  JComboBox cmbThenBy2 = new JComboBox();
  JRadioButton rdoDescending = new JRadioButton();
  JPanel pnlEast = new JPanel(new GridLayout(2, 1));
  JComboBox cmbSortBy = new JComboBox();
  JRadioButton rdoAscending = new JRadioButton();
  JPanel pnlWest = new JPanel();
  JPanel pnlSortBy = new JPanel();

  /**
   * If jbInit throws, the exception goes to MCExceptionHandler and the panel keeps whatever had
   * been built so far.
   */
  public SortPanel()
  {
    try {
      jbInit();
    }
    catch(Exception e) {
      MCExceptionHandler.handleException(this, e);
    }
  }

  void jbInit() throws Exception
  {
    borderSortBy = BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(10, 20, 0, 20),
      MCResource.getEtchedTitledBorder("Sort by:"));
    borderThenBy = BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(10, 20, 0, 20),
      MCResource.getEtchedTitledBorder("Then by:"));

    cmbThenBy2.setBorder(MCResource.getComboBoxBorder());
    rdoDescending2.setText("Descending");
    rdoDescending2.setToolTipText("");
    rdoAscending2.setToolTipText("");
    rdoAscending2.setText("Ascending");
    pnlSortBy2.setBorder(borderThenBy);
    pnlSortBy2.setPreferredSize(new Dimension(380, 110));
    pnlSortBy2.setLayout(new BorderLayout());
    rdoDescending1.setText("Descending");
    rdoDescending1.setToolTipText("");
    rdoAscending1.setToolTipText("");
    rdoAscending1.setText("Ascending");
    pnlSortBy1.setBorder(borderThenBy);
    pnlSortBy1.setPreferredSize(new Dimension(380, 110));
    pnlSortBy1.setLayout(new BorderLayout());
    cmbThenBy1.setBorder(MCResource.getComboBoxBorder());
    // Each row asks for 380 by 110 pixels. Under FlowLayout the rows sit side by side and wrap
    // onto new lines when the container is narrower than their combined width.
    this.setLayout(new FlowLayout());
    rdoDescending.setText("Descending");
    rdoDescending.setToolTipText("");
    cmbSortBy.setBorder(MCResource.getComboBoxBorder());
    rdoAscending.setText("Ascending");
    rdoAscending.setToolTipText("");
    pnlSortBy.setLayout(new BorderLayout());
    pnlSortBy.setPreferredSize(new Dimension(380, 110));
    pnlSortBy.setBorder(borderSortBy);
    this.add(pnlSortBy, null);
    pnlSortBy.add(pnlWest, BorderLayout.WEST);
    pnlWest.add(cmbSortBy, null);
    pnlSortBy.add(pnlEast, BorderLayout.EAST);
    pnlEast.add(rdoAscending, null);
    pnlEast.add(rdoDescending, null);
    // Grouping makes the two radios mutually exclusive. With no setSelected call, both start
    // unselected.
    btnGroupSortBy.add(rdoAscending);
    btnGroupSortBy.add(rdoDescending);

    // The two "Then by" rows repeat the west-combo, east-radio structure; their button groups are
    // filled at the end.
    this.add(pnlSortBy1, null);
    pnlSortBy1.add(pnlWest1, BorderLayout.WEST);
    pnlWest1.add(cmbThenBy1, null);
    pnlSortBy1.add(pnlEast1, BorderLayout.EAST);
    pnlEast1.add(rdoAscending1, null);
    pnlEast1.add(rdoDescending1, null);
    this.add(pnlSortBy2, null);
    pnlSortBy2.add(pnlWest2, BorderLayout.WEST);
    pnlWest2.add(cmbThenBy2, null);
    pnlSortBy2.add(pnlEast2, BorderLayout.EAST);
    pnlEast2.add(rdoAscending2, null);
    pnlEast2.add(rdoDescending2, null);
    btnGroupThenBy1.add(rdoAscending1);
    btnGroupThenBy1.add(rdoDescending1);
    btnGroupThenBy2.add(rdoAscending2);
    btnGroupThenBy2.add(rdoDescending2);
  }
}
