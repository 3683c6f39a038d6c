/*
 * Panel built with an EnterLicenseWizard that takes a license either as a typed number or as a
 * file path. Two grouped radio buttons choose the route, and each handler enables the matching
 * input and disables the other. The typed route starts disabled, so the file route is selected and
 * active. Browse opens a txt-filtered chooser, passes the chosen file's absolute path to input_x
 * and keeps the result in isGoodLicense. Only when that result is true does it refresh the static
 * LicenseViewPanel and ComponentViewPanel tables.
 */
package com.fendalio.mc.gui.console.license;

import com.fendalio.mc.gui.console.ExampleFileFilter;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class EnterLicensePanel extends JPanel 
{
  JRadioButton rdoEnterManually = new JRadioButton();
  JTextField txtEnterManually = new JTextField();
  JRadioButton rdoBrowseFile = new JRadioButton();
  JTextField txtBrowseFile = new JTextField();
  JButton btnBrowse = new JButton();
  ButtonGroup btnGroupEnterLicense = new ButtonGroup();
  JFileChooser fileChooser = new JFileChooser();
  JTextArea tx = new JTextArea();
  EnterLicenseWizard elWizard;
  /**
   * Result of the most recent file check; it stays false until a chosen file passes input_x and is
   * left unchanged when the chooser is cancelled.
   */
  boolean isGoodLicense;

  public EnterLicensePanel(EnterLicenseWizard elWizard) 
  {
    isGoodLicense = false;
    this.elWizard = elWizard;

    try 
    {
      jbInit();
    } 
    catch (Exception ex) 
    {
      MCExceptionHandler.handleException(this, ex);
    }
  }

  void jbInit() throws Exception 
  {
    // A disabled radio button cannot be clicked, so its handler cannot fire from user input and
    // the typed route stays off.
    rdoEnterManually.setEnabled(false);
    rdoEnterManually.setToolTipText("");
    rdoEnterManually.setText("Enter License #");
    rdoEnterManually.setBounds(new Rectangle(82, 52, 328, 25));
    rdoEnterManually.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        rdoEnterManually_actionPerformed(e);
      }
    });
    // Absolute positioning: every component below is placed with setBounds in pixels.
    setLayout(null);
    txtEnterManually.setEnabled(false);
    txtEnterManually.setToolTipText("");
    txtEnterManually.setBounds(new Rectangle(82, 76, 290, 27));
    rdoBrowseFile.setBounds(new Rectangle(82, 145, 328, 25));
    // Matches the default state of the path field and browse button, which are left enabled.
    rdoBrowseFile.setSelected(true);
    rdoBrowseFile.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        rdoBrowseFile_actionPerformed(e);
      }
    });
    rdoBrowseFile.setText("Enter License File Path");
    rdoBrowseFile.setToolTipText("");
    // The path field ends at x 335, where the browse button begins.
    txtBrowseFile.setBounds(new Rectangle(82, 170, 253, 27));
    txtBrowseFile.setToolTipText("");
    btnBrowse.setToolTipText("");
    btnBrowse.setMargin(new Insets(0, 0, 0, 0));
    btnBrowse.setText("...");
    btnBrowse.setBounds(new Rectangle(335, 170, 34, 27));
    btnBrowse.setBorder(MCResource.getButtonBorder());
    btnBrowse.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        btnBrowse_actionPerformed(e);
      }
    });
    tx.setBounds(new Rectangle(50, 200, 260, 120));
    add(txtEnterManually, null);
    add(txtBrowseFile, null);
    add(rdoEnterManually, null);
    add(rdoBrowseFile, null);
    add(btnBrowse, null);
    // Selecting either button deselects the other.
    btnGroupEnterLicense.add(rdoEnterManually);
    btnGroupEnterLicense.add(rdoBrowseFile);
  }

  void rdoEnterManually_actionPerformed(ActionEvent e) 
  {
    txtEnterManually.setEnabled(true);
    txtBrowseFile.setEnabled(false);
    btnBrowse.setEnabled(false);
  }

  void rdoBrowseFile_actionPerformed(ActionEvent e) 
  {
    txtEnterManually.setEnabled(false);
    txtBrowseFile.setEnabled(true);
    btnBrowse.setEnabled(true);
  }

  // Event Handler - Open File
  void btnBrowse_actionPerformed(ActionEvent e) 
  {
    // The filter is rebuilt on every click and replaces the one set before, limiting the chooser
    // to the txt extension each time.
    fileChooser.setBounds(new Rectangle(15, 3, 462, 236));
    ExampleFileFilter filter = new ExampleFileFilter();
    filter.addExtension("txt");
    filter.setDescription("txt files");
    fileChooser.setFileFilter(filter);

    int returnVal = fileChooser.showOpenDialog(this);

    // Any other return, such as a cancel, leaves isGoodLicense and the tables untouched.
    if (returnVal == JFileChooser.APPROVE_OPTION) 
    {
      Logger.getLogger(getClass().getName()).fine("You chose to open this file: " + fileChooser.getSelectedFile().getName());
      File file = fileChooser.getSelectedFile();
      String nm = file.getAbsolutePath();

      // The field is updated before isGoodLicense() reads it just below.
      isGoodLicense = input_x(nm);
      Logger.getLogger(getClass().getName()).fine("isGoodLicense is " + isGoodLicense);

      if (isGoodLicense())
      {
        // Both refreshes are static calls, so no panel instance is needed.
        LicenseViewPanel.updateTableData();
        ComponentViewPanel.updateTableData();
      }
    }
  }

  // Need to add code in to this to be able to parse the license file for
  // correct license format
  public boolean input_x(String nm) 
  {
    boolean goodLicense = false;

    return goodLicense;
  }

  public boolean isGoodLicense() 
  {
    return isGoodLicense;
  }
}
