package com.fendalio.mc.gui.console.avmgr;

import com.fendalio.mc.gui.console.JTreeTable.MyTreeTablePane;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.policy.PolicyIdentifier;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.netbeans.swing.etable.QuickFilter;

/**
 * The AvmgrClientPanel provides Avmgr client tree.
 */
public class AvmgrClientPanel extends JPanel {

    /** Property change event. */
    public static final String ORIENTATION ="orientation";
    /** Split orientation. */
    public static final String SPLIT_V = "Split Vertically";
    /** Split orientation. */
    public static final String SPLIT_H = "Split Horizontally";
    /**
     * The flattern/unflatter domain ui visual tool.
     */
    public static final String SHOW_SUB_DOMAIN = "Show Sub Domains";
    /**
     * The button used for flattern/unflatter domain ui visual.
     */
    public JToggleButton bnSubDomain;
    /**
     * The client tree.
     */
    public MyTreeTablePane myTTPane;
    /** The button to switch orientation of the split pane. */
    private JButton bnSplit;
    /** Flag specifying if this panel is live in the split pane. */
    private boolean mSplittable;

    /** The text filter for the client list. */
    private JTextField filterText;

    /**
     * Construct Avmgr Client Panel.
     * @param splittable true if this panel can split.
     */
    public AvmgrClientPanel(boolean splittable){
        // The flag must be set before init(), which reads it to decide whether the split button is
        // created.
        mSplittable = splittable;
        init();
    }

    /**
     * Initialize this component.
     */
    private void init() {
        myTTPane = new MyTreeTablePane();
        JToolBar toolbar = new JToolBar();
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));

        bnSubDomain = new JToggleButton(MCImages.FLATTEN_DOMAIN_OFF,false);
        bnSubDomain.setSelectedIcon(MCImages.FLATTEN_DOMAIN_ON);
        bnSubDomain.setToolTipText(SHOW_SUB_DOMAIN);

        filterText = new JTextField("", 20);
        // Every edit to the text, including clearing it, replaces the quick filter on column 0, so
        // the list narrows as the user types.
        filterText.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                newFilter();

            }
            public void insertUpdate(DocumentEvent e) {
                newFilter();
            }
            public void removeUpdate(DocumentEvent e) {
                newFilter();
            }
        });

        toolbar.setFloatable(false);
        toolbar.add(bnSubDomain);
        toolbar.add(filterText);
        // Without splitting, bnSplit stays null, and handleSplit is only reachable through its
        // listener.
        if (mSplittable) {
            bnSplit = new JButton(MCImages.HORIZONTAL_SPLIT);
            bnSplit.setToolTipText(SPLIT_V);
            bnSplit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleSplit(e);
                }
            });
            // The glue pushes the split button to the far right of the toolbar.
            toolbar.add(Box.createHorizontalGlue());
            toolbar.add(bnSplit);
        }

        toolbar.setAlignmentX(0.0f);
        panel.add(toolbar);
        this.setLayout(new BorderLayout());
        this.add(panel,BorderLayout.NORTH);
        this.add(new MCScrollPane(myTTPane),BorderLayout.CENTER);
    }

    /**
     * Gets the selected client node from the client list.
     *
     * @return the selected client tree node
     */
    public AvmgrClientTreeNode getSelectedNode() {
        // With no selection getSelectedRow() returns -1, which is passed straight to getValueAt.
        return (AvmgrClientTreeNode)myTTPane.getValueAt(myTTPane.getSelectedRow(), 0);
    }

    /**
     * Update clients that belongs to the given domain.
     *
     * @param domainNode the domain node
     */
    public void updateClients(AvmgrTreeNode domainNode) {
        // A null domain keeps the current model and only reapplies the sub-domain toggle.
        if (domainNode != null) {
            myTTPane.updateModel(domainNode, bnSubDomain.isSelected());
        } else {
            myTTPane.resume(bnSubDomain.isSelected());
        }
    }

    /**
     * Does the given domain fully qualified name in the client list.
     *
     * @param domainFQN  the domain name to test against
     * @return true if client list belong to the given domain
     */
    public boolean isClientsInDomainShown(String domainFQN) {
        AvmgrTreeNode domainNode = this.myTTPane.getDomainNode();
        if (domainNode == null || domainFQN == null) {
            return false;
        } else {
            String normalizedLong = PolicyIdentifier.normalizeDomain(domainFQN);
            String nomalizedShort = PolicyIdentifier.normalizeDomain(domainNode.getDomain());
            // With sub-domains shown, any domain under the shown one matches by prefix, for
            // example "/a/b" under "/a"; otherwise the names must be equal.
            if (bnSubDomain.isSelected()) {
                return normalizedLong.startsWith(nomalizedShort);
            } else {
                return normalizedLong.equals(nomalizedShort);
            }
        }
    }

    /**
     * Apply a new user filter criteria to the client list.
     */
    private void newFilter() {
        // Column 0 holds the client tree node that RegexFilter casts and matches against.
        myTTPane.setQuickFilter(0, new RegexFilter(filterText.getText()));
    }

    /**
     * Accepts a row when its display name contains the filter text anywhere, ignoring case.
     */
    private static class RegexFilter implements QuickFilter {
        private Matcher matcher;

        RegexFilter(Pattern regex) {
            if (regex == null) {
                throw new IllegalArgumentException("Pattern must be non-null");
            }
            // One matcher is created up front and reset per value, so an instance must not be
            // shared across threads.
            matcher = regex.matcher("");
        }

        RegexFilter(String patternStr) {
            // The \Q and \E quoting makes the typed text match literally, so "a.b" only matches a
            // dot; an empty filter matches every row.
            Pattern regex = Pattern.compile("\\Q"+patternStr+"\\E", Pattern.CASE_INSENSITIVE);
            matcher = regex.matcher("");
        }

        public boolean accept(Object aValue) {
            AvmgrTreeNode node = (AvmgrTreeNode)aValue;
            matcher.reset(node.getDisplayName());
            return matcher.find();
        }
    }

    /**
     * Handle user event "splitHorizontally" / "splitVertically".
     *
     * @param e the method parameter holds the action command.
     */
    private void handleSplit(ActionEvent e) {
        // The icon in use records the current orientation; the button flips it and fires the old
        // and new JSplitPane constants so the listening split pane can reorient.
        if (bnSplit.getIcon() == MCImages.VERTICAL_SPLIT) {
            bnSplit.setIcon(MCImages.HORIZONTAL_SPLIT);
            bnSplit.setToolTipText(SPLIT_V);
            firePropertyChange(ORIENTATION,JSplitPane.HORIZONTAL_SPLIT,JSplitPane.VERTICAL_SPLIT);
        } else if (bnSplit.getIcon() == MCImages.HORIZONTAL_SPLIT) {
            bnSplit.setIcon(MCImages.VERTICAL_SPLIT);
            bnSplit.setToolTipText(SPLIT_H);
            firePropertyChange(ORIENTATION,JSplitPane.VERTICAL_SPLIT,JSplitPane.HORIZONTAL_SPLIT);
        }
    }
}
