package com.fendalio.mc.gui.console;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Base dialog of the console: a button row (OK, Cancel, Apply, Help, and Close for read-only
 * use) along the bottom, help on the Help button, and the session handling of MCPrefDialog.
 * Subclasses put their content in the centre of the content pane.
 */
@SuppressWarnings("serial")
public abstract class MCDialog extends MCPrefDialog {

    protected Window parent;
    /**
     * The help broker of the Help button; the dialog help broker when a subclass sets none.
     */
    protected HelpBroker hb;
    public JButton btnOk = new JButton("OK");
    public JButton btnCancel = new JButton("Cancel");
    public JButton btnApply = new JButton("Apply");
    public JButton btnHelp = new JButton("Help");
    public JButton btnClose = new JButton("Close");
    public JPanel pnlBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    /**
     * The listener last given to addOkActionListener; removeOkActionListener takes it off, so a
     * subclass can replace the OK handling of its superclass.
     */
    private ActionListener okActionListener;

    /**
     * The listeners given to addOkActionListener, run in the order given: the dialog's own OK
     * handling (which saves) before its caller's (which reads what was saved).
     */
    private final List<ActionListener> okActionListeners = new ArrayList<ActionListener>();

    private boolean doNothingOnClose = false;

    public MCDialog() {
        super();
        // parent stays null here, so an unsized dialog is centred on the screen.
        init(null);
    }

    public MCDialog(Window parent, String title, boolean modal) {
        this(parent, title, modal, null);
    }

    public MCDialog(Window parent, String title, boolean modal, String helpTopic) {
        super(parent, title);
        // Kept so that setVisible can centre the dialog over it.
        this.parent = parent;
        setModal(modal);
        init(helpTopic);
    }

    /**
     * @param doNothingOnClose the window's close box does nothing; only the buttons close it
     */
    public MCDialog(Window parent, String title, boolean modal, boolean doNothingOnClose) {
        this(parent, title, modal, null);
        // This is set after the other constructor returns. The close-box listener reads it only
        // when the window closes, so it sees this value.
        this.doNothingOnClose = doNothingOnClose;
    }

    private void init(String helpTopic) {
        setIconImage(MCResource.getCornerImage());
        // The close box goes through close(), so the clean-up of subclasses runs.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // With doNothingOnClose set, the close box does nothing at all.
                if (!doNothingOnClose) {
                    close();
                }
            }
        });

        pnlBottom.add(btnOk);
        pnlBottom.add(btnCancel);
        pnlBottom.add(btnApply);
        pnlBottom.add(btnClose);
        pnlBottom.add(btnHelp);
        // Close stays hidden until setReadOnlyButtons swaps it in for OK, Cancel and Apply.
        btnClose.setVisible(false);
        getContentPane().add(pnlBottom, BorderLayout.SOUTH);

        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The loop runs over a copy, so a listener may add or remove OK listeners while it
                // runs.
                for (ActionListener al : new ArrayList<ActionListener>(okActionListeners)) {
                    al.actionPerformed(e);
                }
            }
        });

        btnHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // hb is read at click time, so a subclass may set it after construction.
                new CSH.DisplayHelpFromSource(null != hb ? hb : MCResource.getDialogHelpBroker()).actionPerformed(e);
            }
        });

        if (helpTopic != null) {
            setHelpTopicName(helpTopic);
        }
        // As MCFrame does; subclasses keep what updateForPrivileges reads in static fields.
        setPrivileges();
    }

    /**
     * Points the Help button at the given topic of the dialog help set.
     */
    public void setHelpTopicName(String helpTopic) {
        CSH.setHelpIDString(btnHelp, helpTopic);
    }

    public void addOkActionListener(ActionListener al) {
        // Only the last listener is remembered. A second removeOkActionListener after one call
        // takes nothing off.
        okActionListener = al;
        okActionListeners.add(al);
    }

    public void removeOkActionListener() {
        okActionListeners.remove(okActionListener);
        okActionListener = null;
    }

    public void addOkAction(ActionListener al) {
        // This listener goes straight on the button, outside the ordered OK list, so this class
        // sets no order between it and those listeners.
        btnOk.addActionListener(al);
    }

    public void addCancelAction(ActionListener al) {
        btnCancel.addActionListener(al);
    }

    /**
     * Read-only use: only Close (and Help) stay.
     */
    public void setReadOnlyButtons() {
        btnOk.setVisible(false);
        btnCancel.setVisible(false);
        btnApply.setVisible(false);
        btnClose.setVisible(true);
    }

    public void removeButton(JButton button) {
        // The button leaves the row for good; setReadOnlyButtons only hides buttons.
        pnlBottom.remove(button);
    }

    public void removeApplyButton() {
        removeButton(btnApply);
    }

    /**
     * Lets go of the listeners on the buttons once the dialog is done with.
     */
    public void cleanup() {
        // Only the buttons are cleared; listeners on the window itself are left in place.
        for (JButton b : new JButton[] {btnOk, btnCancel, btnApply, btnHelp, btnClose}) {
            MCUtils.removeAllListeners(b);
        }
    }

    /**
     * Brings the dialog's widgets in line with the user's privileges.
     */
    public void setPrivileges() {
        updateForPrivileges();
    }

    /**
     * Reloads what the dialog shows; nothing to reload here.
     */
    public void refresh() {
    }

    public void close() {
        setVisible(false);
        dispose();
    }

    /**
     * A dialog that nothing has sized (no pack, no size of its own) opens at its preferred size, centred over
     * its parent; a size kept from the user's last session still takes its place.
     */
    @Override
    public void setVisible(boolean b) {
        // Only showing can pack. A dialog that already has a size, such as one restored from the
        // last session, keeps it.
        if (b && getWidth() == 0 && getHeight() == 0) {
            pack();
            MCUtils.centerOverParent(this, parent);
        }
        super.setVisible(b);
    }

    public abstract void updateForPrivileges();
}
