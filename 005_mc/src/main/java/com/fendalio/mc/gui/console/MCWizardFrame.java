/*
 * A modal wizard dialog that stacks step pages in a CardLayout. Once a subclass registers steps
 * through addStep, it shows a clickable step list on the left and a title bar above the current
 * page. Each addStep call pairs a card named "card" plus its position with a label at the same
 * position in the step list, so the label index, the card name and the card field all share one
 * index. showCard is the central routine: it switches the card, restyles the labels, sets the
 * title and enables Back and Next. The button handlers, label clicks and the first setVisible all
 * go through showCard. Finish runs the registered finish listeners and then disposes the dialog,
 * while Cancel only disposes it.
 */
package com.fendalio.mc.gui.console;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MCWizardFrame extends JDialog implements MCPrivilegeConstants {

    protected static final Logger LOG =
        Logger.getLogger(MCWizardFrame.class.getName());

    /**
     * Fonts for the step labels, derived in init from the bold stepsTitle font: the current step
     * is bold, clickable steps are plain and the others italic.
     */
    private Font boldFont;
    private Font normalFont;
    private Font disableFont;
    protected CardLayout wizardCardLayout = new CardLayout();
    /**
     * Shared click listener attached to step labels; a label carrying it counts as navigable, and
     * showCard checks for it to decide whether the label looks enabled.
     */
    private MouseListener mml;
    protected HelpBroker hb;
    private String helpTopicName = "Default";
    /**
     * Lets setVisible restyle the steps only the first time the dialog is shown.
     */
    private Boolean firstTimeFlag = true;
    /**
     * Finish listeners, called in registration order by finish.
     */
    private List<ActionListener> listeners = new ArrayList<ActionListener>();

    public JPanel pnlWizard = new JPanel();
    /**
     * Index of the step currently shown; only showCard updates it, so doNext and doBack leave it
     * unchanged.
     */
    protected int card = 0;

    /**
     * When false, addStep leaves new labels without the click listener, so those steps cannot be
     * chosen from the list.
     */
    private boolean sideNavigationEnabled = true;

    // 1=plain card wizard, 2=step list shown
    private int mode = 1;

    /**
     * Creates new wizard dialog
     */
    public MCWizardFrame() {
        init();
    }

    /**
     * Creates new wizard dialog
     */
    public MCWizardFrame(String title, String helpTopicName) {
        this((Window) null, title, helpTopicName);
    }

    public MCWizardFrame(Window parent, String title, String helpTopicName) {
        super(parent);
        this.helpTopicName = helpTopicName;

        init();

        setTitle(title);
    }

    /**
     * Builds the form, then sizes, centers and makes the dialog modal; the fixed 450 by 430 size
     * replaces whatever size pack chose in initComponents.
     */
    private void init() {
        initComponents();

        this.setSize(450, 430);
        this.setIconImage(MCResource.getCornerImage());
        this.setModal(true);
        MCUtils.centerScreen(this);

        // The card container fills the center of cPanel, below the title panel that initComponents
        // placed north.
        pnlWizard.setLayout(wizardCardLayout);
        cPanel.add(pnlWizard, BorderLayout.CENTER);

        // Help wiring is skipped while a GUI builder creates the dialog at design time.
        if (!Beans.isDesignTime()) {
            this.setHelpTopicName(helpTopicName);
        }

        // Must follow initComponents, which made stepsTitle bold; deriveFont with PLAIN or ITALIC
        // replaces that style rather than adding to it.
        boldFont = stepsTitle.getFont();
        normalFont = stepsTitle.getFont().deriveFont(Font.PLAIN);
        disableFont = stepsTitle.getFont().deriveFont(Font.ITALIC);

        // The step list and title stay hidden until the first addStep switches to mode 2.
        stepsPanel.setVisible(false);
        titlePanel.setVisible(false);

        // Pressing Enter triggers Next.
        this.getRootPane().setDefaultButton(btnNext);

        mml = new MouseListener() {

                // Finds the clicked label's position among the step labels by identity and shows
                // the card with the same index; a component not in the list matches nothing and is
                // ignored.
                public void mouseClicked(MouseEvent e) {
                    Component c = e.getComponent();
                    int index = 0;
                    for (Component cc : stepLbPanel.getComponents()) {
                        if (c == cc) {
                            showCard(index);
                            break;
                        }
                        index++;
                    }
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }
            };
    }

    /**
     * Adds a page and its step label; call in step order, because the card name and the label
     * position both come from the current component counts. For example, the third call creates
     * card "card2" and the third label, which showCard(2) then displays and highlights. The first
     * label gets a top inset of 10 and later ones 5.
     */
    protected void addStep(JComponent comp, String title) {
        pnlWizard.add(comp, "card" + pnlWizard.getComponentCount());
        JLabel label = new JLabel(title);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(stepLbPanel.getComponentCount() == 0 ? 10 : 5, 10, 0, 0);
        stepLbPanel.add(label, gbc);
        if (isSideNavigationEnabled()) {
            label.addMouseListener(mml);
        }
        // Only the first step switches to mode 2, revealing the step list and title and adding a
        // one-pixel divider between the list and the content.
        if (mode == 1) {
            mode = 2;
            stepsPanel.setVisible(true);
            titlePanel.setVisible(true);

            Divider d = new Divider();
            d.setPreferredSize(new Dimension(1, 1));
            contentPanel.add(d, BorderLayout.WEST);
        }
    }

    /**
     * Clears pages and labels together so their indexes stay aligned; mode and card are not reset,
     * so the step list stays visible and card can exceed the new step count until showCard is
     * called.
     */
    protected void removeAllSteps() {
        pnlWizard.removeAll();
        for (Component comp : stepLbPanel.getComponents()) {
            comp.removeMouseListener(mml);
        }
        stepLbPanel.removeAll();
    }

    /**
     * Detaches the click listener from the label at index, so the label no longer responds and
     * showCard draws it italic and disabled; index must exist in the step list.
     */
    protected void disableStep(int index) {
        Component c = stepLbPanel.getComponent(index);
        MouseListener[] lst = c.getMouseListeners();
        for (int i = 0; i < lst.length; i++) {
            stepLbPanel.getComponent(index).removeMouseListener(mml);
        }
    }

    /**
     * Makes the label at index clickable again; showCard then draws it plain and enabled.
     */
    protected void enableStep(int index) {
        stepLbPanel.getComponent(index).addMouseListener(mml);
    }

    /**
     * Shows the step at index, which must lie between 0 and the step count minus one, because the
     * label array is indexed directly. Every label is first set italic and disabled, then each one
     * carrying the click listener goes back to plain and enabled, and the current one is made bold
     * regardless.
     */
    protected void showCard(int index) {
        card = index;
        wizardCardLayout.show(pnlWizard, "card" + index);

        Component[] c = stepLbPanel.getComponents();
        for (Component cc : c) {
            cc.setFont(disableFont);
            cc.setEnabled(false);
            MouseListener[] lst = cc.getMouseListeners();
            for (MouseListener cl : lst) {
                if (cl == mml) {
                    cc.setFont(normalFont);
                    cc.setEnabled(true);
                }
            }
        }
        c[index].setFont(boldFont);

        // The title comes from the step's label; with stepHasNumber true, text up to the first
        // space is dropped, so "1.  Name" gives indexOf 2, substring "  Name" and, after trim,
        // "Name".
        String str = ((JLabel) c[index]).getText();
        if (stepHasNumber()) {
            int pos = str.indexOf(" ");
            if (pos > -1) {
                str = str.substring(str.indexOf(" ")).trim();
            }
        }
        titleLb.setText(str);

        // Back is enabled except on the first step and Next except on the last, so with three
        // steps index 2 disables Next.
        btnBack.setEnabled(index > 0);
        btnNext.setEnabled(index < pnlWizard.getComponentCount() - 1);
    }

    /**
     * Subclasses return false when labels have no leading number, so the title shows the full
     * label text.
     */
    protected boolean stepHasNumber() {
        return true;
    }

    /**
     * Strip of one-pixel preferred width between the step list and the content, painted
     * half-transparent black.
     */
    private class Divider extends JComponent {

        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setComposite(AlphaComposite.SrcOver.derive(0.5f));
            g2.setColor(Color.black);
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * On the first showing in mode 2, showCard(card) runs before the dialog appears so labels,
     * title and buttons match the starting step; later calls only show or hide the dialog.
     */
    public void setVisible(boolean b) {
        if (firstTimeFlag && b) {
            firstTimeFlag = false;
            if (mode == 2) {
                showCard(card);
            }
        }

        super.setVisible(b);
    }

    public void addFinishActionListener(ActionListener al) {
        listeners.add(al);
    }

    /**
     * CardLayout fires componentShown when it makes this page visible, so Back is disabled each
     * time the page is reached.
     */
    public void setFirstPage(Component component) {
        component.addComponentListener(new ComponentAdapter() {

                public void componentShown(ComponentEvent e) {
                    btnBack.setEnabled(false);
                }
            });
    }

    /**
     * Same mechanism as setFirstPage, disabling Next each time this page is shown.
     */
    public void setLastPage(Component component) {
        component.addComponentListener(new ComponentAdapter() {

                public void componentShown(ComponentEvent e) {
                    btnNext.setEnabled(false);
                }
            });
    }

    /**
     * Moves the CardLayout directly, and CardLayout.next wraps from the last card to the first;
     * unlike showCard, it does not update card, the step labels or the title.
     */
    public void doNext() {
        wizardCardLayout.next(pnlWizard);
        btnBack.setEnabled(true);
    }

    /**
     * CardLayout.previous wraps from the first card to the last; card, labels and title are left
     * as they were.
     */
    public void doBack() {
        wizardCardLayout.previous(pnlWizard);
        btnNext.setEnabled(true);
    }

    /**
     * Can be overridden by a subclass to handle updating privileges. The
     * implementation by default takes no action
     */
    public void updateForPrivileges() {
    }

    /**
     * Disposes without calling the finish listeners; the Cancel button uses this.
     */
    public void close() {
        this.dispose();
    }

    /**
     * Each listener receives a null event, so it must not read the event; if one throws, the later
     * listeners and dispose are skipped.
     */
    public void finish() {

        Iterator it = listeners.iterator();

        while (it.hasNext()) {
            ((ActionListener)it.next()).actionPerformed(null);
        }

        this.dispose();
    }
    
    public void cleanup()
    {
        MCUtils.removeAllListeners(btnBack);
        MCUtils.removeAllListeners(btnNext);
        MCUtils.removeAllListeners(btnFinish);
        MCUtils.removeAllListeners(btnCancel);
        MCUtils.removeAllListeners(btnHelp);
    }

    /**
     * The help broker is fetched once and cached in hb; any exception from the help setup goes to
     * MCExceptionHandler with this dialog as the source.
     */
    public void setHelpTopicName(String topicName) {
        helpTopicName = topicName;
        try
        {
             this.btnHelp.addActionListener(new
           CSH.DisplayHelpFromSource(MCResource.getHelpBroker()));
            if (this.hb == null) {
                this.hb = MCResource.getHelpBroker();
            }
            this.hb.enableHelpOnButton(this.btnHelp,
                helpTopicName, null);
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    public boolean isSideNavigationEnabled() {
        return sideNavigationEnabled;
    }

    /**
     * Disabling strips the click listener from existing labels, so showCard then draws them all
     * disabled; enabling again restores no listeners on existing labels and affects only steps
     * added later.
     */
    public void setSideNavigationEnabled(boolean sideNavigationEnabled) {
        this.sideNavigationEnabled = sideNavigationEnabled;
        if (!sideNavigationEnabled) {
            for (Component comp : stepLbPanel.getComponents()) {
                comp.removeMouseListener(mml);
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        // Lays out the step column to the west with a preferred width of 140, the content in the
        // center with its title panel north, and the button row to the south.
        panel = new javax.swing.JPanel();
        stepsPanel = new javax.swing.JPanel();
        stepsTitle = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        stepLbPanel = new javax.swing.JPanel();
        contentPanel = new javax.swing.JPanel();
        cPanel = new javax.swing.JPanel();
        titlePanel = new javax.swing.JPanel();
        titleLb = new javax.swing.JLabel();
        jSeparator7 = new javax.swing.JSeparator();
        buttonPanel = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        btnHelp = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();
        btnBack = new javax.swing.JButton();
        btnNext = new javax.swing.JButton();
        btnFinish = new javax.swing.JButton();

        panel.setLayout(new java.awt.BorderLayout());

        stepsPanel.setBackground(java.awt.Color.white);
        stepsPanel.setPreferredSize(new java.awt.Dimension(140, 1));
        stepsPanel.setLayout(new java.awt.GridBagLayout());

        stepsTitle.setFont(stepsTitle.getFont().deriveFont(stepsTitle.getFont().getStyle() | java.awt.Font.BOLD));
        stepsTitle.setText("Steps");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        stepsPanel.add(stepsTitle, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        stepsPanel.add(jSeparator2, gridBagConstraints);

        stepLbPanel.setOpaque(false);
        stepLbPanel.setLayout(new java.awt.GridBagLayout());

        // Full weight with a NORTHWEST anchor keeps the step labels packed at the top of the white
        // column.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        stepsPanel.add(stepLbPanel, gridBagConstraints);

        panel.add(stepsPanel, java.awt.BorderLayout.WEST);

        contentPanel.setLayout(new java.awt.BorderLayout());

        cPanel.setLayout(new java.awt.BorderLayout());

        titlePanel.setOpaque(false);
        titlePanel.setLayout(new java.awt.GridBagLayout());

        titleLb.setFont(titleLb.getFont().deriveFont(titleLb.getFont().getStyle() | java.awt.Font.BOLD));
        // Placeholder text, replaced by showCard.
        titleLb.setText("1.  Name");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        titlePanel.add(titleLb, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        titlePanel.add(jSeparator7, gridBagConstraints);

        cPanel.add(titlePanel, java.awt.BorderLayout.NORTH);

        contentPanel.add(cPanel, java.awt.BorderLayout.CENTER);

        panel.add(contentPanel, java.awt.BorderLayout.CENTER);

        getContentPane().add(panel, java.awt.BorderLayout.CENTER);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        buttonPanel.add(jSeparator1, gridBagConstraints);

        btnHelp.setMnemonic('H');
        btnHelp.setText("Help");
        btnHelp.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    btnHelpActionPerformed(evt);
                }
            });

        // Help takes all spare width and is anchored east, pushing the remaining buttons toward
        // the right end of the row.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 5);
        buttonPanel.add(btnHelp, gridBagConstraints);

        btnCancel.setMnemonic('C');
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    btnCancelActionPerformed(evt);
                }
            });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 5);
        buttonPanel.add(btnCancel, gridBagConstraints);

        btnBack.setMnemonic('B');
        btnBack.setText("<- Back");
        btnBack.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    btnBackActionPerformed(evt);
                }
            });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 5);
        buttonPanel.add(btnBack, gridBagConstraints);

        btnNext.setMnemonic('N');
        btnNext.setText("Next ->");
        btnNext.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    btnNextActionPerformed(evt);
                }
            });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 5);
        buttonPanel.add(btnNext, gridBagConstraints);

        btnFinish.setMnemonic('F');
        btnFinish.setText("Finish");
        btnFinish.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    btnFinishActionPerformed(evt);
                }
            });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
        buttonPanel.add(btnFinish, gridBagConstraints);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        pack();
    }

    private void btnHelpActionPerformed(java.awt.event.ActionEvent evt)
    {
    }

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)
    {
        close();	
    }

    /**
     * In mode 1 the Back and Next handlers do nothing; only in mode 2 do they step card by one
     * through showCard.
     */
    private void btnBackActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (mode == 2) {
            showCard(card - 1);
        }	
    }

    private void btnNextActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (mode == 2) {
            showCard(card + 1);
        }	
    }

    private void btnFinishActionPerformed(java.awt.event.ActionEvent evt)
    {
        finish();	
    }

    public javax.swing.JButton btnBack;
    public javax.swing.JButton btnCancel;
    public javax.swing.JButton btnFinish;
    public javax.swing.JButton btnHelp;
    public javax.swing.JButton btnNext;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel cPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JPanel panel;
    private javax.swing.JPanel stepLbPanel;
    private javax.swing.JPanel stepsPanel;
    private javax.swing.JLabel stepsTitle;
    private javax.swing.JLabel titleLb;
    private javax.swing.JPanel titlePanel;

}
