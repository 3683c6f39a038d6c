/*
 * Modal options dialog with a look-and-feel tab and a time-zone tab. Two flags record whether the
 * user touched the look-and-feel or language combo box, and OK applies only the touched settings
 * before closing. A look-and-feel change swaps the Swing UI manager's look and feel and redraws
 * the parent frame's component tree. A language change goes through internationalize, which walks
 * the Internationalizer's component map for the chosen language id. Cancel closes without applying
 * anything.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.factory.InternationalComponent;
import com.fendalio.mc.gui.internationalization.Internationalizer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ConsoleOptionsDialog extends MCDialog {
        JFrame parent;
        MCTabbedPane tabbedPane = new MCTabbedPane();
        JPanel pnlLookFeel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 40));
        /**
         * These entries must match the strings tested in setLookAndFeel and in the constructor's
         * preselection; the box shows display names, not class names.
         */
        String[] lfArray = {"Metal", "Windows"};
        JComboBox cmbLookFeels = new JComboBox(lfArray);
        JPanel pnlLanguage = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 40));
        String[] languageArray = {"English", "Spanish"};
        JComboBox cmbLanguage = new JComboBox(languageArray);
        private Internationalizer internationalizer;
        /**
         * Starts at 0, so the first internationalize call with id 1 or 3 goes ahead.
         */
        private int language;
        private java.util.HashMap localMap;
        private boolean lfChange = false;
        private boolean languageChange = false;

        JPanel pnlTimeZone = new JPanel();

    public ConsoleOptionsDialog(JFrame parent, Internationalizer internationalizer) {
        super(parent, "Local Console Options", true, "Setting_the_Look_and_Feel");

        this.parent = parent;
        this.internationalizer = internationalizer;
        this.setSize(320, 220);
        // Apply is hidden because settings take effect only through OK.
        btnApply.setVisible(false);


        // Look and Feel
        pnlLookFeel.add(cmbLookFeels);
        tabbedPane.add(pnlLookFeel, "Look and Feel");

        //TimeZone
        createTimeZonePanel();
        tabbedPane.add(pnlTimeZone, "Time Zone");

        // Language panel is built but not shown as a tab
        pnlLanguage.add(cmbLanguage);

        this.getContentPane().add(tabbedPane, "Center");
        cmbLanguage.setEnabled(false);  // Not yet implemented


        // Set the current Look and Feel into the combo box
        LookAndFeel lFeel = UIManager.getLookAndFeel();
        // The preselection happens before the listener below is attached, so matching the box to
        // the current look and feel does not set lfChange.
        String id = lFeel.getID();
        if(id.equalsIgnoreCase("Windows"))
            cmbLookFeels.setSelectedItem("Windows");
        else if(id.equalsIgnoreCase("Metal"))
            cmbLookFeels.setSelectedItem("Metal");

        // Add Combo Listener for Look and Feel Combo Box testing
        cmbLookFeels.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                lfChange = true;
            }
        });

        cmbLanguage.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                languageChange = true;
            }
        });

        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doOk();
            }
        });

        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
    }

    /**
     * Look and feel is applied before language, then the dialog closes; with neither flag set, OK
     * acts like Cancel.
     */
    public void doOk()
    {
        if(lfChange)
            setLookAndFeel();
        if(languageChange)
            setLanguage();
        close();
    }

    public void setLookAndFeel()
    {
        String               lf    = (String) cmbLookFeels.getSelectedItem();

        try
        {
            String              lnf   = null;

            // Maps the display name to a class name; for example "Windows" installs
            // com.sun.java.swing.plaf.windows.WindowsLookAndFeel.
            if (lf.equals("Metal"))         lnf = "javax.swing.plaf.metal.MetalLookAndFeel";
            else if (lf.equals("Motif"))    lnf = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
            else if (lf.equals("Windows"))  lnf = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";


            UIManager.setLookAndFeel(lnf);
            // Components already built in the parent frame keep their old UI delegates without
            // this refresh; only the parent's tree is updated here.
            SwingUtilities.updateComponentTreeUI(parent);

        }
        catch(Exception ee)
        {
            // Failures, such as a look and feel the platform does not support, go to the shared
            // handler instead of propagating out of the OK listener.
            MCExceptionHandler.handleException(this, ee);
        }
    }

    public void setLanguage()
    {
        String lf = (String) cmbLanguage.getSelectedItem();
        // Case is ignored, so "Spanish" and "English" select Internationalizer ids 3 and 1; any
        // other text changes nothing.
        if(lf.equalsIgnoreCase("spanish")){
            internationalize(3);
        }
        else if(lf.equalsIgnoreCase("english")){
            internationalize(1);
        }
    }


    /** Change text to the selected language.
     * @param language the Internationalizer language id
     */
    public void internationalize(int language)
    {
        // Skips the walk when the requested id is already current.
        if(language == this.language)
            return;

        this.language = language;

        // Each map value is cast to InternationalComponent below, so the map must hold only that
        // type.
        localMap = internationalizer.getLocalMap(language);
        Set set = localMap.keySet();

        Iterator iterator = set.iterator();
        while(iterator.hasNext())
        {
            Object e = iterator.next();
            InternationalComponent c = (InternationalComponent)localMap.get(e);
            c.setText(c.getText());
            c.setMneumonic(c.getMneumonic());
        }
    }

    public void createTimeZonePanel()
    {
        // Vertical box holding a fixed 100x30 spacer and then the label, left-aligned at 110x24.
        BoxLayout boxLayoutTZ = new BoxLayout(pnlTimeZone, BoxLayout.Y_AXIS);
        JLabel lblTimeZone = new JLabel("Time Zone:");
        pnlTimeZone.setLayout(boxLayoutTZ);
        pnlTimeZone.setBorder(MCResource.getPanelBorder());

        lblTimeZone.setPreferredSize(new Dimension(110, 24));
        lblTimeZone.setMaximumSize(new Dimension(110, 24));
        lblTimeZone.setAlignmentX(Component.LEFT_ALIGNMENT);

        pnlTimeZone.add(Box.createRigidArea(new Dimension(100, 30)));
        pnlTimeZone.add(lblTimeZone);
    }

    /**
     * Empty: none of these controls is enabled or disabled by user privileges.
     */
    @Override
    public void updateForPrivileges ()
    {}

}
