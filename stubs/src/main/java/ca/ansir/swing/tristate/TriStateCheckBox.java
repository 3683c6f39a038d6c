// Stands in for ca.ansir's TriStateCheckBox: a container holding a JCheckBox that shows three states
// (a tick, an empty box, or a bar for MIXED) and steps UNSELECTED -> SELECTED -> MIXED on each click.
package ca.ansir.swing.tristate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class TriStateCheckBox extends JPanel {
    private final JCheckBox box = new JCheckBox();
    private TriState state = TriState.UNSELECTED;

    public TriStateCheckBox() {
        super(new BorderLayout());
        setOpaque(false);
        box.setOpaque(false);
        final Icon plain = UIManager.getIcon("CheckBox.icon");
        box.setIcon(new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                plain.paintIcon(c, g, x, y);
                if (state == TriState.MIXED) {
                    g.setColor(Color.BLACK);
                    g.fillRect(x + 3, y + getIconHeight() / 2 - 1, getIconWidth() - 6, 3);
                }
            }

            public int getIconWidth() {
                return plain.getIconWidth();
            }

            public int getIconHeight() {
                return plain.getIconHeight();
            }
        });
        box.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setState(TriState.values()[(state.ordinal() + 1) % 3]);
            }
        });
        add(box, BorderLayout.CENTER);
    }

    public void setState(TriState state) {
        this.state = state;
        box.setSelected(state == TriState.SELECTED);
        box.repaint();
    }
}
