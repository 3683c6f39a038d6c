/*
 * Draws each row of the DDR monitor table as a label showing the node's name and a coloured ball
 * icon chosen from the node's inactive state. getTableCellRendererComponent unwraps the
 * TableSorter to reach the DdrMonitorTableModel and fetches the DdrTreeNode for the row. It sets
 * the label text, then lets _renderComponent set the icon and tooltip, and finally applies the
 * selection or table background. One label instance serves every cell, so each call resets the
 * text, icon, tooltip and background.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.datadomain.DdrInactiveStateEnum;
import com.fendalio.mc.dpn.StatesEnum;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.TableSorter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the state images with green/red icon and a label.
 */
public class DdrStateRenderer extends JLabel implements TableCellRenderer {

    private static ImageIcon redBallIcon = MCImages.RED;
    private static ImageIcon greenBallIcon = MCImages.GREEN;
    private static ImageIcon warningBallIcon = MCImages.SUSPENDED;

    /**
     * Returned for every cell, so every property that differs between rows must be set again on
     * each call.
     */
    private JLabel label = new JLabel();

    public DdrStateRenderer () {
        super();
        label.setOpaque(true);
    }

    /**
     * @param serverNode server node
     * @param label      label
     */
    static public void _renderComponent (ServerTreeNode serverNode, JLabel label){
        // Precondition: the node must be a DdrTreeNode; any other ServerTreeNode throws
        // ClassCastException here.
        DdrTreeNode ddrNode = (DdrTreeNode) serverNode;
        DdrInactiveStateEnum state = ddrNode.getDdrInfo().getState();
        if(null != state) {
            // The detailed state is reduced to a dashboard level. ERROR shows red, WARNING shows
            // the suspended icon, OK shows green, and any other level shows red; every level
            // except OK shows the state's display value as a tooltip.
            StatesEnum simpleState = state.getDdrDashBoardState();
            if(simpleState == StatesEnum.ERROR) {
                label.setToolTipText(state.getDisplayValue());
                label.setIcon(redBallIcon);
            }
            else
            if(simpleState == StatesEnum.WARNING) {
                label.setToolTipText(state.getDisplayValue());
                label.setIcon(warningBallIcon);
            }
            else
            if(simpleState == StatesEnum.OK) {
                label.setToolTipText(null);
                label.setIcon(greenBallIcon);
            } else {
                label.setToolTipText(state.getDisplayValue());
                label.setIcon(redBallIcon);
            }
        }
        else {
            // With no state yet the row shows red, and the tooltip is cleared so text from an
            // earlier row does not carry over on the shared label.
            label.setToolTipText(null);
            label.setIcon(redBallIcon);
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable hTable, Object hValue,
                                                   boolean isSelected, boolean hasFocus, int nRowModel,
                                                   int nColModel) {

        // Assumes the table's model is a TableSorter wrapping a DdrMonitorTableModel; any other
        // model causes a ClassCastException.
        TableSorter sorter = (TableSorter) hTable.getModel();
        DdrMonitorTableModel dpnModel = (DdrMonitorTableModel) sorter.getModel();

        /* The given row and column are model dependant. */
        DdrTreeNode node = (DdrTreeNode)dpnModel.getObjectAt(nRowModel);

        label.setText(node.getName());
        _renderComponent(node, label);
        Color background;
        if (isSelected) {
            background = hTable.getSelectionBackground();
        } else {
            // Unselected cells use the look-and-feel's table text background, not the table's own
            // background colour.
            background = UIManager.getColor("Table.textBackground");
        }

        label.setBackground(background);
        // Keeps the opacity set in the constructor, so the background colour is painted.
        label.setOpaque(true);

        return label;

    }

}
