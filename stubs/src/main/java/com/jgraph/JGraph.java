// Stands in for the JGraph 1.x JGraph component: draws the vertices and edges of its model, one model
// unit to a pixel; a click selects the vertex under it.
package com.jgraph;

import com.jgraph.graph.GraphModel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class JGraph extends JComponent {
    private final GraphModel model;
    private final List<Object> selection = new ArrayList<Object>();

    public JGraph(GraphModel model) {
        this.model = model;
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                selection.clear();
                Object cell = JGraph.this.model.cellAt(e.getX(), e.getY());
                if (cell != null) {
                    selection.add(cell);
                }
                repaint();
            }
        });
    }

    /** The model, which adds cells to this graph. */
    public GraphModel getDriver() {
        return model;
    }

    /** Turns a view point into model coordinates. */
    public Object toModel(int x, int y) {
        return new Point(x, y);
    }

    public void clearSelection() {
        selection.clear();
        repaint();
    }

    public Dimension getPreferredSize() {
        Rectangle r = model.getBounds();
        return new Dimension(r.x + r.width + 1, r.y + r.height + 1);
    }

    protected void paintComponent(Graphics g) {
        model.paint(this, g, selection);
    }
}
