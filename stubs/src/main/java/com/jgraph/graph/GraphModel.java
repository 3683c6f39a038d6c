// Stands in for the JGraph 1.x GraphModel and its driver: holds the cells of a graph and draws them.
package com.jgraph.graph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

public class GraphModel {
    private final List<Object> cells = new ArrayList<Object>();

    /** Adds the cells (vertices and edges) to the model and repaints the graph. */
    public void add(JComponent graph, Object[] newCells) {
        for (Object c : newCells) {
            cells.add(c);
        }
        graph.revalidate();
        graph.repaint();
    }

    /** Returns the vertex at the point, the last drawn one first, or null. */
    public Object cellAt(int x, int y) {
        for (int i = cells.size() - 1; i >= 0; i--) {
            Object c = cells.get(i);
            if (c instanceof DefaultVertex && ((DefaultVertex) c).bounds.contains(x, y)) {
                return c;
            }
        }
        return null;
    }

    /** Draws the edges centre to centre, then the vertices; the selected ones in blue. */
    public void paint(JComponent graph, Graphics g, Collection<Object> selection) {
        for (Object c : cells) {
            if (c instanceof DefaultEdge) {
                DefaultEdge e = (DefaultEdge) c;
                Rectangle a = ((DefaultVertex) e.source).bounds;
                Rectangle b = ((DefaultVertex) e.target).bounds;
                g.setColor(Color.GRAY);
                g.drawLine((int) a.getCenterX(), (int) a.getCenterY(), (int) b.getCenterX(), (int) b.getCenterY());
            }
        }
        for (Object c : cells) {
            if (c instanceof DefaultVertex) {
                DefaultVertex v = (DefaultVertex) c;
                Rectangle r = v.bounds;
                g.setColor(graph.getBackground());
                g.fillRect(r.x, r.y, r.width, r.height);
                g.setColor(selection.contains(v) ? Color.BLUE : Color.BLACK);
                g.drawRect(r.x, r.y, r.width, r.height);
                int tx = r.x + 4;
                Object icon = v.attributes.get("icon");
                if (icon instanceof Icon) {
                    ((Icon) icon).paintIcon(graph, g, tx, r.y + 4);
                    tx += ((Icon) icon).getIconWidth() + 4;
                }
                g.drawString(String.valueOf(v.userObject), tx, r.y + r.height / 2 + 5);
            }
        }
    }

    /** The area that holds every vertex. */
    public Rectangle getBounds() {
        Rectangle all = new Rectangle();
        for (Object c : cells) {
            if (c instanceof DefaultVertex) {
                all.add(((DefaultVertex) c).bounds);
            }
        }
        return all;
    }
}
