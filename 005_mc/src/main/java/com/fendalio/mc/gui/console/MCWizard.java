/*
 * Builds a wizard dialog whose pages are cards in pnlWizard, with Back, Next, Finish, Cancel and
 * Help buttons below. Callers add pages as named cards, mark the first and last pages so showing
 * them disables Back or Next, and move with doNext, doBack or show. Pressing Finish, or Enter
 * since it is the default button, forwards the event to every listener registered through
 * addFinishActionListener.
 */
package com.fendalio.mc.gui.console;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class MCWizard extends MCDialog {

    public CardLayout wizardCardLayout = new CardLayout();
    public JPanel pnlWizard = new JPanel(wizardCardLayout);
    public JPanel pnlWizardButtons = new JPanel();
    public JButton btnBack = new JButton("Back");
    public JButton btnNext = new JButton("Next");
    public JButton btnFinish = new JButton("Finish");
    public JButton btnCancel = new JButton("Cancel");
    public JButton btnHelp = new JButton("Help");
    
    /**
     * Topic bound to the Help button; the constructor value replaces this default before _init
     * uses it.
     */
    String helpTopicName = "Default";


    public MCWizard(JFrame parent, String title, boolean modal, String helpTopicName) {
        super(parent, title, modal); 
        this.helpTopicName = helpTopicName;
        _init();
    }

    public MCWizard(JDialog parent, String title, boolean modal, String helpTopicName) {
        super(parent, title, modal);
        this.helpTopicName = helpTopicName;
        _init();
    }

    private void _init() {
        this.setSize(450, 430);
        this.getContentPane().setLayout(new BorderLayout());
        MCUtils.centerScreen(this);
        pnlWizard.setBorder(BorderFactory.createEtchedBorder());
        btnBack.setBorder(MCResource.getButtonBorder());
        btnNext.setBorder(MCResource.getButtonBorder());
        btnFinish.setBorder(MCResource.getButtonBorder());
        btnCancel.setBorder(MCResource.getButtonBorder());
        btnHelp.setBorder(MCResource.getButtonBorder());
        // A failure while wiring help goes to MCExceptionHandler and the layout still completes,
        // but hb may stay unassigned; setHelpTopicName fetches it again in that case.
        try {
            btnHelp.addActionListener(new CSH.DisplayHelpFromSource(MCResource.getHelpBroker()));
            hb = MCResource.getHelpBroker();
            hb.enableHelpOnButton(btnHelp, helpTopicName, null);
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        this.getContentPane().add(pnlWizard, BorderLayout.CENTER);
        this.getContentPane().add(pnlWizardButtons, BorderLayout.SOUTH);
        pnlWizardButtons.add(btnBack);
        pnlWizardButtons.add(btnNext);
        pnlWizardButtons.add(btnFinish);
        pnlWizardButtons.add(btnCancel);
        pnlWizardButtons.add(btnHelp);
        myInit();
        this.getRootPane().setDefaultButton(btnFinish);
    }

    private void myInit() {
        btnFinish.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Calls the listeners in the order they were added, each with the same Finish
                // event.
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    ActionListener al = (ActionListener) it.next();
                    al.actionPerformed(e);
                }
            }
        });
    }

    private Vector<ActionListener> listeners = new Vector<ActionListener>();

    /**
     * Adds a listener notified when the Finish button is pressed.
     * 
     */
    public void addFinishActionListener(ActionListener al) {
        listeners.add(al);
    }

    public void setFirstPage(Component component) {
        // CardLayout makes the shown card visible, which fires componentShown; Back stays disabled
        // until doNext enables it again.
        component.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                btnBack.setEnabled(false);
            }
        });
    }

    public void setLastPage(Component component) {
        component.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                btnNext.setEnabled(false);
            }
        });
    }

    /**
     * CardLayout.next wraps from the last card to the first, so only the Next-disabling listener
     * from setLastPage stops a wrap.
     */
    public void doNext() {
        wizardCardLayout.next(pnlWizard);
        btnBack.setEnabled(true);
    }

    /**
     * Jumps to the card added under the name step; buttons change only through the first and last
     * page listeners.
     */
    public void show(String step) {
        wizardCardLayout.show(pnlWizard, step);
    }

    public void doBack() {
        wizardCardLayout.previous(pnlWizard);
        btnNext.setEnabled(true);
    }

    public void close() {
        this.dispose();
        this.setVisible(false);
    }
    
    public void updateForPrivileges() {}

    public void cleanup() {
        MCUtils.removeAllListeners(btnBack);
        MCUtils.removeAllListeners(btnNext);
        MCUtils.removeAllListeners(btnFinish);
        MCUtils.removeAllListeners(btnCancel);
        MCUtils.removeAllListeners(btnHelp);

        super.cleanup();
    } 
    
    public void setHelpTopicName(String topicName) {
        helpTopicName = topicName;
        // hb is inherited and is null here when help setup in _init failed before assigning it.
        if (hb == null) {
            hb = MCResource.getHelpBroker();
        }
        // Rebinds the Help button to the new topic; the CSH listener added in _init stays
        // attached.
        hb.enableHelpOnButton(btnHelp, helpTopicName, null);
    }
}
