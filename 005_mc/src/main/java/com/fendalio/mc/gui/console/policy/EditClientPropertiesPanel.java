/*
 * Builds a Swing editor for one client's backup policy properties and keeps a ClientPropertiesBean
 * in step with every edit. The constructor lays out widgets based on the descriptor's client type,
 * loads the descriptor into the bean, attaches listeners, then copies the bean's values into the
 * widgets. From then on each item, action or document listener writes its changed value straight
 * into the bean. setDescriptor pushes the encryption choice, which has no listener, into the bean
 * and hands the descriptor to it. Many widgets are static and shared by every instance, so cleanup
 * has to detach the listeners this instance added.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.cr.OvertimeOptionEnum;
import com.fendalio.mc.gui.console.EncryptionPanel;
import com.fendalio.mc.gui.console.IntTextField;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTextField;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.ProxyClientDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditClientPropertiesPanel extends EditPolicyPanel implements GroupStringConstants {
   private JustifyString jf = JustifyString.getInstance();

   /**
    * These checkboxes are static, so every instance of this panel shows and changes the same
    * widget objects, and listeners from addCallbacks stay on them until cleanup removes them.
    * widgetInit reloads all of them except cxUpdateVmClient, which jbInit clears only for HLE
    * clients.
    */
   public static JCheckBox cxDisableClient = new JCheckBox("Disable all backups");
   public static JCheckBox cxRegistered = new JCheckBox("Activated");
   public static JCheckBox cxHleClientMode = new JCheckBox("Dynamic Mode");
   public static JCheckBox cxUpdateVmClient = new JCheckBox("Update container's virtual machine properties with the values below");
   public static JCheckBox cxCBTEnabled = new JCheckBox("Enable changed block tracking for auto-imported Virtual Machines");
   public static JCheckBox cxRecursiveProtection = new JCheckBox("Recursive protection");
   /**
    * Holds OvertimeOptionEnum values; jbInit gives it an OvertimeOptionComboBoxRenderer, and its
    * action listener casts the selection back to OvertimeOptionEnum.
    */
   public static MCComboBox cmbAllowOvertime = new MCComboBox(vOvertimeOptions);
   public static JCheckBox cxAllowSccSnapups = new JCheckBox("Allow client initiated backups");
   public static JCheckBox cxSccOverride = new JCheckBox("Allow file selection on client initiated backups");
   /**
    * Paging widgets belong to this instance. In automatic detection cxAllowPaging is disabled and
    * follows bean.canBePaged(); in manual mode the user sets it, and the address and port fields
    * become editable.
    */
   private JCheckBox cxAllowPaging = new JCheckBox("Enabled");
   private MCTextField txtPageAddr = new MCTextField();
   private MCTextField txtPagePort = new MCTextField();
   private JPanel pnlPaging = new JPanel();
   private JPanel pnlPagingAddress = new JPanel();
   private JPanel pnlPagingPort = new JPanel();
   private JRadioButton rdoAutoPaging = new JRadioButton("Automatic");
   private JRadioButton rdoManualPaging = new JRadioButton("Manual");
   private ButtonGroup pagingRadioGroup = new ButtonGroup();
   private IntTextField txtHardQuota = new IntTextField("0", 5);
   private IntTextField txtSoftQuota = new IntTextField("0", 5);
   private JLabel lblHardQuota = new JLabel("Hard limit (MB)");
   private JLabel lblSoftQuota = new JLabel("Soft limit (MB)");

   /**
    * Working copy of the client's settings: setBean loads it in the constructor, every listener
    * here updates it, and setDescriptor passes it on.
    */
   private ClientPropertiesBean bean = new ClientPropertiesBean();

   /**
    * Static like the checkboxes; no listener tracks its value, which setDescriptor reads together
    * with cxOverrideEncryption.
    */
   public static EncryptionPanel pnlEncryption = new EncryptionPanel();
   public static JCheckBox cxOverrideEncryption = new JCheckBox("Override group encryption to");
   public static JCheckBox cxOverrideSchedule = new JCheckBox("Allow override of group's daily schedule");

   /**
    * Attached to the text fields' documents in addCallbacks, and nulled by cleanup after MCUtils
    * detaches them.
    */
   protected PageAddrDocumentListener pageaddrListener = new PageAddrDocumentListener();
   protected PagePortDocumentListener pageportListener = new PagePortDocumentListener();
   protected HardQuotaDocumentListener hardQuotaListener = new HardQuotaDocumentListener();
   protected SoftQuotaDocumentListener softQuotaListener = new SoftQuotaDocumentListener();
   /**
    * Created only in jbInit's proxy branch, together with txtMaxActiveJobs; both stay null for
    * other clients, so addCallbacks and cleanup check txtMaxActiveJobs for null.
    */
   private MaxActiveJobsDocListener maxActiveJobsListener;

   private IntTextField txtMaxActiveJobs;

   public EditClientPropertiesPanel(ClientDescriptor cd) {
      super();

      // The order matters: jbInit builds the layout from cd directly, setBean loads the bean,
      // addCallbacks attaches listeners, and widgetInit then copies bean values into the widgets.
      // Because the listeners are already attached, each change widgetInit makes fires them and
      // writes the value back into the bean. For text fields, setText replaces the content, so the
      // bean may briefly receive empty text before the loaded value. Any exception goes to
      // MCExceptionHandler and leaves the panel partly built.
      try {
         jbInit(cd);
         bean.setBean(cd);
         addCallbacks();
         widgetInit();
      }
      catch (Exception ex) {
         MCExceptionHandler.handleException(this, ex);
      }
   }

   /**
    * Which sections appear depends on the client type. Types other than VMACHINE, VCD_VAPP and HLE
    * get the activation, client initiated backup, schedule override and paging sections. HLE
    * clients get a separate container layout wrapped around the shared properties.
    */
   private void jbInit(ClientDescriptor cd) throws Exception {
      setLayout(new BorderLayout());
      JPanel pnlCx = new JPanel();
      BoxLayout boxl = new BoxLayout(pnlCx, BoxLayout.Y_AXIS);
      pnlCx.setLayout(boxl);

      // HLE descriptors are cast to HleClientDescriptor, and dynamic mode is greyed out for
      // HLE_VAPP containers. For HLE, the disable checkbox is placed later in the container layout
      // rather than in pnlCx.
      if (cd.getClientType().equals(ClientTypeEnum.HLE)) {
         if (((HleClientDescriptor)cd).getHleType() == HleClientTypeEnum.HLE_VAPP) {
            cxHleClientMode.setEnabled(false);  // not applicable
         }
         else {
            cxHleClientMode.setEnabled(true);
         }
         // updating the container's VM properties is off by default
         cxUpdateVmClient.setSelected(false);
      }
      else {
         pnlCx.add(cxDisableClient);
      }

      if (!cd.getClientType().equals(ClientTypeEnum.VMACHINE) && !cd.getClientType().equals(ClientTypeEnum.VCD_VAPP) &&
	  		   !cd.getClientType().equals(ClientTypeEnum.HLE)) {
         pnlCx.add(cxRegistered);
      }

      JPanel pnlOverTime = new JPanel(new FlowLayout(FlowLayout.LEFT));
      pnlOverTime.add(new JLabel("Overtime"));
      pnlOverTime.add(cmbAllowOvertime);

      if (!cd.getClientType().equals(ClientTypeEnum.VMACHINE) && !cd.getClientType().equals(ClientTypeEnum.VCD_VAPP) &&
	  		   !cd.getClientType().equals(ClientTypeEnum.HLE)) {
         pnlCx.add(cxAllowSccSnapups);
         pnlCx.add(cxSccOverride);
      }

      JPanel pnlLastRow = new JPanel();
      pnlLastRow.setLayout(new BoxLayout(pnlLastRow, BoxLayout.PAGE_AXIS));
      pnlLastRow.add(pnlOverTime);

      // Only proxy descriptors whose getIsProxy() is true get the max active jobs row;
      // txtMaxActiveJobs is assigned inside the add call and stays null otherwise.
      if (cd instanceof ProxyClientDescriptor && cd.getIsProxy()) {
         JPanel pnlMaxJobsField = new JPanel(new FlowLayout(FlowLayout.LEFT));
         pnlMaxJobsField.add(new JLabel("Maximum number of active jobs"));
         pnlMaxJobsField.add(txtMaxActiveJobs = new IntTextField());
         txtMaxActiveJobs.setAllowNegative(false);
         maxActiveJobsListener = new MaxActiveJobsDocListener();
         // With negatives off and a four character cap, the largest value the field is set up to
         // take is 9999. The initial text comes straight from the descriptor because the bean
         // isn't loaded yet and the listener isn't attached.
         txtMaxActiveJobs.setMaxLength(4);
         txtMaxActiveJobs.setText(((ProxyClientDescriptor)cd).getMaxActiveJobs() + "");

         pnlLastRow.add(pnlMaxJobsField);
         // FlowLayout lays children out at their preferred size, so this fixes the field at 45
         // pixels wide while keeping its natural height.
         txtMaxActiveJobs.setPreferredSize(new Dimension(45, txtMaxActiveJobs.getPreferredSize().height));
      }

      JPanel pnlTop = new JPanel(new BorderLayout());
      pnlTop.add(pnlCx, BorderLayout.NORTH);
      pnlTop.add(pnlLastRow, BorderLayout.PAGE_END);

      OvertimeOptionComboBoxRenderer r = new OvertimeOptionComboBoxRenderer();
      cmbAllowOvertime.setRenderer(r);

      pagingRadioGroup.add(rdoAutoPaging);
      pagingRadioGroup.add(rdoManualPaging);

      JPanel pnlRadioGroup = new JPanel(new FlowLayout(FlowLayout.LEFT));
      pnlRadioGroup.add(new JLabel("Detection"));
      pnlRadioGroup.add(rdoAutoPaging);
      pnlRadioGroup.add(rdoManualPaging);

      // ItemListener fires on both selection and deselection, so each radio listener acts only
      // when its own button becomes selected. Choosing Automatic unlocks the address, disables the
      // address and port fields, and locks the paging checkbox. Paging then follows
      // bean.canBePaged(): on if the client can be paged, off if not.
      rdoAutoPaging.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            if (rdoAutoPaging.isSelected()) {
               bean.setPageAddrLocked(false);
               txtPageAddr.setEnabled(false);
               txtPagePort.setEnabled(false);
               cxAllowPaging.setToolTipText(jf.leftXML("When unchecked you will not be able to browse the client nor open activity log files.  Depending on client check-in frequency, backups may experience delayed start."));
               if (bean.canBePaged()) {
                  cxAllowPaging.setSelected(true);
                  bean.setPagingAllowed(true);
               }
               else {
                  cxAllowPaging.setSelected(false);
                  bean.setPagingAllowed(false);
               }
               cxAllowPaging.setEnabled(false);
            }
         }
      });

      // Manual mode locks the page address in the bean and gives the user control of the address,
      // port and paging checkbox; it keeps whatever paging state is already set.
      rdoManualPaging.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            if (rdoManualPaging.isSelected()) {
               bean.setPageAddrLocked(true);
               txtPageAddr.setEnabled(true);
               txtPagePort.setEnabled(true);
               cxAllowPaging.setEnabled(true);
            }
         }
      });

      // Both radio listeners are attached, so selecting a button here runs its listener against
      // the bean before setBean has loaded it. widgetInit reads isPageAddrLocked again after
      // setBean and sets the buttons and enabled states from that value.
      boolean bManualPagingAddr = bean.isPageAddrLocked();

      if (bManualPagingAddr) {
         rdoManualPaging.setSelected(true);
      }
      else {
         rdoAutoPaging.setSelected(true);
      }

      txtPageAddr.setEnabled(bManualPagingAddr);
      txtPagePort.setEnabled(bManualPagingAddr);
      cxAllowPaging.setEnabled(bManualPagingAddr);

      pnlPagingAddress.setLayout(new BoxLayout(pnlPagingAddress, BoxLayout.Y_AXIS));
      pnlPagingAddress.add(txtPageAddr);
      pnlPagingAddress.setBorder(MCResource.getTitledBorder("Address (IP or hostname)"));

      pnlPagingPort.setLayout(new BoxLayout(pnlPagingPort, BoxLayout.Y_AXIS));
      pnlPagingPort.add(txtPagePort);
      pnlPagingPort.setBorder(MCResource.getTitledBorder("Port Number"));

      BorderLayout bl = new BorderLayout();
      bl.setVgap(0);
      pnlPaging.setLayout(bl);
      pnlPaging.add(pnlRadioGroup, BorderLayout.NORTH);

      BorderLayout bl3 = new BorderLayout();
      bl3.setVgap(0);
      JPanel pnlTmpPagingOptions = new JPanel(bl3);
      // Indents the paging checkbox, address and port 20 pixels from the left and adds 5 pixels
      // below them, under the Detection radio row.
      pnlTmpPagingOptions.setBorder(new EmptyBorder(0, 20, 5, 0));
      pnlTmpPagingOptions.add(cxAllowPaging, BorderLayout.NORTH);
      pnlTmpPagingOptions.add(pnlPagingAddress, BorderLayout.CENTER);
      pnlTmpPagingOptions.add(pnlPagingPort, BorderLayout.SOUTH);

      pnlPaging.add(pnlTmpPagingOptions, BorderLayout.SOUTH);

      pnlPaging.setBorder(MCResource.getTitledBorder("Paging"));

      JPanel pnlEncrypt = new JPanel(new FlowLayout(FlowLayout.LEFT));
      pnlEncrypt.add(cxOverrideEncryption);
      // The encryption panel's own label is removed, so the override checkbox text reads as its
      // label in the same row.
      pnlEncryption.remove(pnlEncryption.lbl);
      pnlEncrypt.add(pnlEncryption);

      JPanel pnlGroup = new JPanel(new BorderLayout());

      // The Group section has two optional parts: the encryption row when
      // MCGlobals.include_encryption_option is set, and the schedule override row for client types
      // other than VMACHINE, VCD_VAPP and HLE.
      if (MCGlobals.include_encryption_option) {
         pnlGroup.add(pnlEncrypt, BorderLayout.CENTER);
      }

      if (!cd.getClientType().equals(ClientTypeEnum.VMACHINE) && !cd.getClientType().equals(ClientTypeEnum.VCD_VAPP) &&
	  		   !cd.getClientType().equals(ClientTypeEnum.HLE)) {
         JPanel pnlSchedOverr = new JPanel(new FlowLayout(FlowLayout.LEFT));
         pnlSchedOverr.add(cxOverrideSchedule);
         pnlGroup.add(pnlSchedOverr, BorderLayout.SOUTH);
      }

      BorderLayout bl2 = new BorderLayout();
      bl2.setVgap(0);
      JPanel pnlTmpPaging = new JPanel(bl2);
      pnlTmpPaging.add(pnlPaging, BorderLayout.NORTH);

      JPanel pnlSouth = new JPanel(new BorderLayout());

      if (!cd.getClientType().equals(ClientTypeEnum.VMACHINE) && !cd.getClientType().equals(ClientTypeEnum.VCD_VAPP) &&
                  !cd.getClientType().equals(ClientTypeEnum.HLE)) {
         pnlSouth.add(pnlTmpPaging, BorderLayout.NORTH);
      }

      // An empty group panel is left out. For example, a VMACHINE client with the encryption
      // option off adds nothing to pnlGroup, so no Group border appears.
      if (pnlGroup.getComponentCount() > 0) {
         pnlGroup.setBorder(MCResource.getTitledBorder("Group"));
         pnlSouth.add(pnlGroup, BorderLayout.CENTER);
      }

      // One row with two columns puts the hard and soft limits side by side; each column stacks
      // its label over its field.
      JPanel pnlQuota = new JPanel(new GridLayout(1,2));
      JPanel pnlHardQuota = new JPanel(new GridLayout(2,1));
      JPanel pnlSoftQuota = new JPanel(new GridLayout(2,1));

      pnlQuota.setBorder(MCResource.getTitledBorder("Limit per backup"));
      pnlHardQuota.add(lblHardQuota);
      pnlSoftQuota.add(lblSoftQuota);
      pnlHardQuota.add(txtHardQuota);
      pnlSoftQuota.add(txtSoftQuota);
      pnlQuota.add(pnlHardQuota);
      pnlQuota.add(pnlSoftQuota);
      pnlSouth.add(pnlQuota, BorderLayout.SOUTH);

      JPanel pnlNorth = new JPanel(new BorderLayout());
      pnlNorth.add(pnlTop, BorderLayout.NORTH);
      pnlNorth.add(pnlSouth, BorderLayout.SOUTH);

      // use different layout for Container
      if (cd.getClientType().equals(ClientTypeEnum.HLE)) {
         // For containers, pnlNorth (overtime, group and quota settings) sits under the
         // cxUpdateVmClient checkbox inside an etched border. Above that border are dynamic mode,
         // disable, CBT and, where supported, recursive protection.
         JPanel pnlOutter = new JPanel(new BorderLayout());
         JPanel pnlTmp1 = new JPanel(new BorderLayout());
         pnlTmp1.add(cxHleClientMode, BorderLayout.NORTH);
         pnlTmp1.add(cxDisableClient, BorderLayout.CENTER);

         JPanel pnlTmp1_1 = new JPanel(new BorderLayout());
         pnlTmp1_1.add(cxCBTEnabled,  BorderLayout.NORTH);
         // show 'recursive protection' option only where the container supports it
         if (cd.getIsHle() && ((HleClientDescriptor)cd).isRecursiveProtectionEnabled()) {
            pnlTmp1_1.add(cxRecursiveProtection, BorderLayout.CENTER);
         }
         pnlTmp1.add(pnlTmp1_1, BorderLayout.SOUTH);

         JPanel pnlTmp2 = new JPanel(new BorderLayout());
         pnlTmp2.setBorder(MCResource.getEtchedBorder());
         pnlTmp2.add(cxUpdateVmClient, BorderLayout.NORTH);
         pnlNorth.setBorder(MCResource.getTitledBorder("Properties for Container's Virtual Machines"));
         pnlTmp2.add(pnlNorth, BorderLayout.SOUTH);

         pnlOutter.add(pnlTmp1, BorderLayout.NORTH);
         pnlOutter.add(pnlTmp2, BorderLayout.SOUTH);
         add(pnlOutter, BorderLayout.NORTH);

         // only enable components when box is selected
         setEnabledVMPropertyComponent(cxUpdateVmClient.isSelected());
      }
      else { 
	 // Non container clients show pnlNorth directly, with no cxUpdateVmClient gate.
	 add(pnlNorth,BorderLayout.NORTH);
      }

      setBorder(MCResource.getDefaultEmptyBorder());
   }

   /**
    * Runs after addCallbacks, so every widget it changes also fires its listener. In automatic
    * paging mode the paging flag is recomputed from canBePaged() and written into the bean,
    * replacing the value setBean loaded. In manual mode the stored flag is shown and left
    * editable.
    */
   private void widgetInit() {
      cxDisableClient.setSelected(bean.isClientDisabled());
      cxRegistered.setSelected(bean.isRegistered());
      cmbAllowOvertime.setSelectedItem(bean.getOvertimeOption());
      cxAllowSccSnapups.setSelected(bean.getAllowSccSnapups());
      cxSccOverride.setSelected(bean.getFileSelectionOnSccSnapups());
      cxOverrideSchedule.setSelected(bean.getAllowClientOverrideSchedule());
      cxHleClientMode.setSelected(bean.isClientDynamicMode());
      cxCBTEnabled.setSelected(bean.isCBTEnabled());
      cxRecursiveProtection.setSelected(bean.isRecursiveProtection());
      boolean bManualPagingAddr = bean.isPageAddrLocked();

      if (bManualPagingAddr) {
         rdoManualPaging.setSelected(true);
         cxAllowPaging.setSelected(bean.isPagingAllowed());
         cxAllowPaging.setEnabled(true);
      }
      else {
         rdoAutoPaging.setSelected(true);

         if (bean.canBePaged()) {
            cxAllowPaging.setSelected(true);
            bean.setPagingAllowed(true);
         }
         else {
            cxAllowPaging.setSelected(false);
            bean.setPagingAllowed(false);
         }

         cxAllowPaging.setEnabled(false);
      }

      txtPageAddr.setEnabled(bManualPagingAddr);
      // setText fires the document listeners, so the address and port strings are written back
      // into the bean.
      txtPageAddr.setText(bean.getPageAddress());
      txtPagePort.setEnabled(bManualPagingAddr);
      txtPagePort.setText(bean.getPagePort());

      // No listener tracks these two; setDescriptor is the only place their state is read back.
      pnlEncryption.setSelectedEncryption(bean.getEncryptionMethod());
      cxOverrideEncryption.setSelected(bean.getEncryptionOverride());

      // The bean holds the quotas as numbers and the fields show them as text; the document
      // listeners read them back through getValue.
      txtHardQuota.setText(String.valueOf(bean.getHardQuota()));
      txtSoftQuota.setText(String.valueOf(bean.getSoftQuota()));
   }

   /**
    * Wires each widget to one bean setter. The paging radio buttons are wired in jbInit, and
    * cxOverrideEncryption and the encryption panel get no listener here.
    */
   private void addCallbacks() {
      cxDisableClient.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            bean.setClientDisabled(cxDisableClient.isSelected());
         }
      });

      // Besides recording the choice, this toggles the VM property widgets, so they are editable
      // only while the box is checked.
      cxUpdateVmClient.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            bean.setUpdateVmClient(cxUpdateVmClient.isSelected());
            setEnabledVMPropertyComponent(cxUpdateVmClient.isSelected());
         }
      });

      cxCBTEnabled.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            bean.setCBTEnabled(cxCBTEnabled.isSelected());
         }
      });
      
      cxRegistered.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            bean.setRegistered(cxRegistered.isSelected());
         }
      });

      cxRecursiveProtection.addItemListener(new ItemListener() {
	 public void itemStateChanged(ItemEvent e) {
	    bean.setRecursiveProtection(cxRecursiveProtection.isSelected());
	 }
      });

      cmbAllowOvertime.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            bean.setOvertimeOption((OvertimeOptionEnum)cmbAllowOvertime.getSelectedItem());
         }
      });

      cxSccOverride.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            bean.setFileSelectionOnSccSnapups(cxSccOverride.isSelected());
         }
      });

      cxOverrideSchedule.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            bean.setAllowClientOverrideSchedule(cxOverrideSchedule.isSelected());
         }
      });

      cxAllowSccSnapups.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            bean.setAllowSccSnapups(cxAllowSccSnapups.isSelected());
         }
      });

      cxAllowPaging.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            bean.setPagingAllowed(cxAllowPaging.isSelected());
         }
      });

      cxHleClientMode.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
	    bean.setClientDynamicMode(cxHleClientMode.isSelected());
         }
      });

      // Document listeners track typing in the text fields; the max active jobs field exists only
      // for proxy clients, hence the null check.
      txtPageAddr.getDocument().addDocumentListener(pageaddrListener);
      txtPagePort.getDocument().addDocumentListener(pageportListener);
      txtHardQuota.getDocument().addDocumentListener(hardQuotaListener);
      txtSoftQuota.getDocument().addDocumentListener(softQuotaListener);

      if (txtMaxActiveJobs != null) {
         txtMaxActiveJobs.getDocument().addDocumentListener(maxActiveJobsListener);
      }
   }

   /**
    * Enables or disables the encryption override, encryption choice, overtime box, and the quota
    * labels and fields. Called from the HLE branch of jbInit and whenever cxUpdateVmClient
    * changes. Other widgets in pnlNorth, such as the paging section and the max jobs field, are
    * left as they are.
    */
   private void setEnabledVMPropertyComponent(boolean flag) {
      cxOverrideEncryption.setEnabled(flag);
      pnlEncryption.setEnabled(flag);
      cmbAllowOvertime.setEnabled(flag);

      lblHardQuota.setEnabled(flag);
      lblSoftQuota.setEnabled(flag);
      txtHardQuota.setEnabled(flag);
      txtSoftQuota.setEnabled(flag);
   }

   /**
    * Each document listener copies its field into the bean on every insert and removal.
    * changedUpdate reports attribute changes, which don't alter the text, so it does nothing.
    * Replacing text fires a removal and then an insert, so the bean briefly sees the intermediate
    * content.
    */
   private class MaxActiveJobsDocListener implements DocumentListener {
      public void insertUpdate(DocumentEvent e) {
         bean.setMaxActiveJobs(txtMaxActiveJobs.getValue());
      }

      public void removeUpdate(DocumentEvent e) {
         bean.setMaxActiveJobs(txtMaxActiveJobs.getValue());
      }

      public void changedUpdate(DocumentEvent e) {
      }
   }

   /**
    * Stores the page address exactly as typed.
    */
   private class PageAddrDocumentListener implements DocumentListener {
      public void insertUpdate(DocumentEvent e) {
         bean.setPageAddress(txtPageAddr.getText());
      }

      public void removeUpdate(DocumentEvent e) {
         bean.setPageAddress(txtPageAddr.getText());
      }

      public void changedUpdate(DocumentEvent e) {
      }
   }

   /**
    * Stores the port as text exactly as typed, not as a number.
    */
   class PagePortDocumentListener implements DocumentListener {
      public void insertUpdate(DocumentEvent e) {
         bean.setPagePort(txtPagePort.getText());
      }

      public void removeUpdate(DocumentEvent e) {
         bean.setPagePort(txtPagePort.getText());
      }

      public void changedUpdate(DocumentEvent e) {
      }
   }

   /**
    * Stores the number from getValue rather than the raw text, so the bean holds a numeric quota.
    */
   private class HardQuotaDocumentListener implements DocumentListener {
      public void insertUpdate(DocumentEvent e) {
         bean.setHardQuota(txtHardQuota.getValue());
      }

      public void removeUpdate(DocumentEvent e) {
         bean.setHardQuota(txtHardQuota.getValue());
      }

      public void changedUpdate(DocumentEvent e) {
      }
   }

   private class SoftQuotaDocumentListener implements DocumentListener {
      public void insertUpdate(DocumentEvent e) {
         bean.setSoftQuota(txtSoftQuota.getValue());
      }

      public void removeUpdate(DocumentEvent e) {
         bean.setSoftQuota(txtSoftQuota.getValue());
      }

      public void changedUpdate(DocumentEvent e) {
      }
   }

   /**
    * Writes the encryption settings into the bean first, since no listener tracks them, then hands
    * cd to bean.setDescriptor. Doing the encryption first means the bean already holds it when
    * that call runs.
    */
   public void setDescriptor(ClientDescriptor cd) {
      bean.setEncryptionMethod(pnlEncryption.getSelectedEncryption());
      bean.setEncryptionOverride(cxOverrideEncryption.isSelected());
      bean.setDescriptor(cd);
   }

   public void apply() {

   }

   /**
    * Detaches the listeners this instance added, including those on the shared static widgets;
    * left attached, they would keep writing into this panel's bean whenever another panel changed
    * the same widgets. It then drops the listener references and resets the bean. The radio
    * buttons belong to this instance only and are not touched.
    */
   public void cleanup() {
      MCUtils.removeAllListeners(cxDisableClient);
      MCUtils.removeAllListeners(cxRegistered);
      MCUtils.removeAllListeners(cmbAllowOvertime);
      MCUtils.removeAllListeners(cxSccOverride);
      MCUtils.removeAllListeners(cxOverrideSchedule);
      MCUtils.removeAllListeners(cxAllowSccSnapups);
      MCUtils.removeAllListeners(cxOverrideEncryption);
      MCUtils.removeAllListeners(cxHleClientMode);
      MCUtils.removeAllListeners(cxUpdateVmClient);
      MCUtils.removeAllListeners(cxCBTEnabled);
      MCUtils.removeAllListeners(cxRecursiveProtection);
      pnlEncryption.cleanup();
      MCUtils.removeAllListeners(cxAllowPaging);
      MCUtils.removeDocumentListeners(txtPageAddr);
      MCUtils.removeDocumentListeners(txtPagePort);
      MCUtils.removeDocumentListeners(txtHardQuota);
      MCUtils.removeDocumentListeners(txtSoftQuota);

      // Same null check as in addCallbacks, since the field exists only for proxy clients.
      if (txtMaxActiveJobs != null) {
         MCUtils.removeDocumentListeners(txtMaxActiveJobs);
      }

      pageaddrListener = null;
      pageportListener = null;
      softQuotaListener = null;
      hardQuotaListener = null;
      bean.reset();
   }
}
