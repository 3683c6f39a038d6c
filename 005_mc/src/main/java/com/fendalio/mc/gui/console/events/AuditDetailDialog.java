/*
 * Shows a modal, read-only dialog with the details of one Audit record. The top half has two
 * columns of bold name labels, each beside a plain value label, plus a summary line. The event
 * data goes below, as a key/value table when it is XMLEventData and as wrapped text otherwise. The
 * constructor builds and lays out the widgets (jbInit, then doLayoutPanel), but the labels are
 * filled only when show() runs. Double-clicking a table row whose entry type is "xml" parses that
 * entry's value into a DOM and opens it in an XMLTreeDialog.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.EventCategoryEnum;
import com.fendalio.mc.constants.EventTypeEnum;
import com.fendalio.mc.event.Audit;
import com.fendalio.mc.event.EventData;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.util.MCJustifyString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.Date;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class AuditDetailDialog extends MCDialog
{
  JPanel pnlBack = new JPanel(new BorderLayout());
  
  JPanel pnlBackTop = new JPanel(new BorderLayout());
  
  JPanel pnlMiddle = new JPanel(new GridLayout(3,0));
  
  JPanel pnlBottom = new JPanel(new BorderLayout());
  
  /**
   * gl1/gl2 have five rows for the left pairs (ID, Code, Category, Severity, Type), and gl3/gl4
   * have six rows for the right pairs (Date/Time to Operation); they are fields so doLayoutPanel
   * can set their vertical gaps.
   */
  GridLayout gl1 = new GridLayout(5, 0);
  GridLayout gl2 = new GridLayout(5, 0);
  
  GridLayout gl3 = new GridLayout(6, 0);
  GridLayout gl4 = new GridLayout(6, 0);
  
  JPanel pnlTop = new JPanel(new BorderLayout());
  JPanel pnlLeftNames = new JPanel(gl1);
  
  JPanel pnlLeftValues = new JPanel(gl2);
  
  JPanel pnlRightNames = new JPanel(gl3);
  
  JPanel pnlRightValues = new JPanel(gl4);
  
  JLabel lblEid = new JLabel();
  JLabel lblCode = new JLabel();
  JLabel lblUser = new JLabel();
  JLabel lblRole = new JLabel();
  JLabel lblProduct = new JLabel();
  JLabel lblComponent = new JLabel();
  JLabel lblOperation = new JLabel();
  JLabel lblDateTime = new JLabel();
  JLabel lblDateTimeData = new JLabel();
  
  JLabel lblEidData = new JLabel();
  JLabel lblCodeData = new JLabel();
  JLabel lblUserData = new JLabel();
  JLabel lblRoleData = new JLabel();
  JLabel lblProductData = new JLabel();
  JLabel lblComponentData = new JLabel();
  JLabel lblOperationData = new JLabel();
  
  JLabel lblSummary = new JLabel();
  JLabel lblSummaryData = new JLabel();
  JLabel lblCategory = new JLabel();
   JLabel lblCategoryData = new JLabel();
   JLabel lblType = new JLabel();
   JLabel lblTypeData = new JLabel();
   JLabel lblSeverity = new JLabel();
   JLabel lblSeverityData = new JLabel();
  
  
  /**
   * After jbInit this wraps either tableData or txtAData, whichever was created for the kind of
   * event data.
   */
  MCScrollPane scrollData = null;
  /**
   * Stays null when the event data is XMLEventData; dataTableModel and tableData stay null in the
   * other case, so exactly one display widget exists.
   */
  JTextArea txtAData = null;
  EventData eventData = null;
  EventDataTableModel dataTableModel = null;
  MCTable tableData = null;
   /**
    * Kept so that show() can fill the labels from it each time the dialog is displayed.
    */
   Audit audit;
   private Logger log =
      Logger.getLogger(getClass().getName());
  
  public AuditDetailDialog(JFrame parent,  Audit audit)
  {
    super(parent, "Event Detail", true, "Event_Detail");
    _init(audit);
    // Centering runs after _init so the 550x500 size set there is used for the position.
    MCUtils.centerOverParent(this, parent);
  }
  
  private void _init(Audit audit)
  {
    this.audit = audit;
    // eventData must be assigned before jbInit, because jbInit picks the table or the text area by
    // its runtime type.
    eventData = audit.getEventData();
    try
    {
      jbInit();
      setFonts();
      setSize(550, 500);
      
    }
    catch(Exception ex)
    {
      // A failure while building the widgets is reported to the user instead of thrown, so the
      // dialog object is still constructed.
      MCExceptionHandler.handleException(parent, ex);
    }
  }
  
  private void setFonts()
  {
    MCUtils.setBoldFont(lblEid);
    MCUtils.setBoldFont(lblCode);
    MCUtils.setBoldFont(lblUser);
    MCUtils.setBoldFont(lblRole);
    MCUtils.setBoldFont(lblProduct);
    MCUtils.setBoldFont(lblComponent);
    MCUtils.setBoldFont(lblOperation);
    MCUtils.setBoldFont(lblDateTime);
    
    MCUtils.setBoldFont(lblSummary);
    MCUtils.setBoldFont(lblCategory);
    MCUtils.setBoldFont(lblType);
    MCUtils.setBoldFont(lblSeverity);

  }
  
/* Called, whenever the dialog needs to be displayed . Set the widget values */
  public void show()
  {
    // The widget values are set here rather than in the constructor, so the labels are filled just
    // before every display.
    setWidgetValues(audit);
    super.show();
  }
  
  private void jbInit() throws Exception
  {
    pnlBack.setBorder(MCResource.getPanelBorder());
    
    // btnApply comes from MCDialog; it is hidden because this dialog changes nothing.
    btnApply.setVisible(false);
    
    lblEid.setHorizontalAlignment(SwingConstants.LEFT);
    lblEid.setText("ID:");
    lblEidData.setFont(MCResource.getPlainLabelFont());
    lblEidData.setToolTipText("");
    
    lblCode.setHorizontalAlignment(SwingConstants.LEFT);
    lblCode.setText("Code:");
    lblCodeData.setFont(MCResource.getPlainLabelFont());
    lblCodeData.setToolTipText("");
    
    lblUser.setHorizontalAlignment(SwingConstants.LEFT);
    lblUser.setText("User:");
    lblUserData.setFont(MCResource.getPlainLabelFont());
    lblUserData.setToolTipText("");
    
    lblRole.setHorizontalAlignment(SwingConstants.LEFT);
    lblRole.setText("Role:");
    lblRoleData.setFont(MCResource.getPlainLabelFont());
    lblRoleData.setToolTipText("");
    
    lblProduct.setHorizontalAlignment(SwingConstants.LEFT);
    lblProduct.setText("Product:");
    lblProductData.setFont(MCResource.getPlainLabelFont());
    lblProductData.setToolTipText("");
    
    lblComponent.setHorizontalAlignment(SwingConstants.LEFT);
    lblComponent.setText("Component:");
    lblComponentData.setFont(MCResource.getPlainLabelFont());
    lblComponentData.setToolTipText("");
    
    lblOperation.setHorizontalAlignment(SwingConstants.LEFT);
    lblOperation.setText("Operation:");
    lblOperationData.setFont(MCResource.getPlainLabelFont());
    lblOperationData.setToolTipText("");
    
    // lblDateTime gets no text here; setWidgetValues sets it to "Date/Time:".
    lblDateTime.setHorizontalAlignment(SwingConstants.LEFT);
    lblDateTimeData.setFont(MCResource.getPlainLabelFont());
    
    lblDateTimeData.setFont(MCResource.getPlainLabelFont());
    lblDateTimeData.setToolTipText("");
    
    lblCategory.setText("Category:");
    lblCategory.setHorizontalAlignment(SwingConstants.LEFT);
    lblCategoryData.setFont(MCResource.getPlainLabelFont());
    
    lblType.setToolTipText("");
    lblType.setHorizontalAlignment(SwingConstants.LEFT);
    lblType.setText("Type:");
    lblTypeData.setFont(MCResource.getPlainLabelFont());
    
    lblSeverity.setHorizontalAlignment(SwingConstants.LEFT);
    lblSeverity.setText("Severity:");
    lblSeverityData.setFont(MCResource.getPlainLabelFont());
    lblSeverityData.setToolTipText("");
    
    lblSummary.setHorizontalAlignment(SwingConstants.LEFT);
    lblSummary.setText("Summary:");
    lblSummaryData.setFont(MCResource.getPlainLabelFont());
    
    // XML event data is shown as a key/value table, anything else as plain text
   if( !(eventData instanceof XMLEventData))
    {
      txtAData = new JTextArea();
    }
    else
    {
      dataTableModel = new EventDataTableModel((XMLEventData)eventData);
      // The anonymous subclass overrides doSetWidthOfCols with an empty body, so MCTable's own
      // column-width step does nothing for this table.
      tableData = new MCTable(dataTableModel)
      {
        public void doSetWidthOfCols()
        {
        }
      };
      
      tableData.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent evt)
        {
          if (evt.getClickCount() == 2)
          {
            doDoubleClickAction(evt);
          }
        }
      });
      TableColumnModel cm = tableData.getColumnModel();
      // Column 1 gets a renderer that shows long cell text as a tooltip.
      cm.getColumn(1).setCellRenderer(new ToolTipTableCellRenderer());
    }

    if(txtAData !=null)
    {
      setTextAreaProperties(txtAData);
    }
    
    // The names and values panels are separate grids, so each value lines up with its name only if
    // both panels add components in the same order.
    pnlLeftNames.add(lblEid);
    pnlLeftNames.add(lblCode);
    pnlLeftNames.add(lblCategory);
    pnlLeftNames.add(lblSeverity);
    pnlLeftNames.add(lblType);
    
    pnlLeftValues.add(lblEidData);
    pnlLeftValues.add(lblCodeData);
    pnlLeftValues.add(lblCategoryData);
    pnlLeftValues.add(lblSeverityData);
    pnlLeftValues.add(lblTypeData);
    
    pnlRightNames.add(lblDateTime);
    pnlRightNames.add(lblUser);
    pnlRightNames.add(lblRole);
    pnlRightNames.add(lblProduct);
    pnlRightNames.add(lblComponent);
    pnlRightNames.add(lblOperation);
    
    pnlRightValues.add(lblDateTimeData);
    pnlRightValues.add(lblUserData);
    pnlRightValues.add(lblRoleData);
    pnlRightValues.add(lblProductData);
    pnlRightValues.add(lblComponentData);
    pnlRightValues.add(lblOperationData);
    
    // Only one of these two branches can apply, since jbInit creates exactly one of tableData and
    // txtAData.
    if(tableData !=null)
    {
       scrollData = new MCScrollPane(tableData);
     }
    if(txtAData !=null)
    {
      scrollData = new MCScrollPane(txtAData);
    }
   
    scrollData.setBorder(MCResource.getBoldTitledBorder("Data"));
    pnlBottom.add(scrollData, BorderLayout.CENTER);
    
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close();
      }
    });
    // Only one button stays visible: btnOk, relabelled Close, which closes the dialog just like
    // the hidden cancel button.
    btnCancel.setVisible(false);
    btnOk.setText("Close");
    btnOk.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close();
      }
    });
    doLayoutPanel();
  }
  
  private void doDoubleClickAction(MouseEvent e)
  {
    // The selected row is used rather than the click point; the first click of the double-click
    // has already selected the row.
    int row = tableData.getSelectedRow();
    if(row >= 0)
      doShowXMLTreeDialog(row);
  }
  
  private void doShowXMLTreeDialog(int row)
  {
    // This guard is repeated here because the method does not rely on its caller having checked
    // the row.
    if(row < 0)
      return;
    XMLEventData.Entry entry = (XMLEventData.Entry)dataTableModel.getObjectAt(row);
    // Rows with no entry, or whose type is not "xml", are ignored; for example, a plain text entry
    // opens nothing.
    if(entry == null || !entry.type.equals("xml"))
      return;
    
    Document doc = null;
    try{
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // event data is untrusted; do not resolve external entities or DTDs
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      doc = factory
        .newDocumentBuilder()
        .parse(new InputSource(new StringReader(entry.value)));
    }catch(Exception e){
      // If parsing fails, the raw value is logged at fine level and the error is shown to the
      // user; no tree dialog opens.
      log.fine(entry.value);
      MCExceptionHandler.handleException(parent, e);
      return;
    }
    
    // The tree dialog is parented to this dialog and receives the parsed document along with the
    // entry's key.
    XMLTreeDialog dlg = new XMLTreeDialog(this, doc, entry.key);
    dlg.setVisible(true);
  }
  
  public void setTextAreaProperties(JTextArea txtArea)
  {
    txtArea.setWrapStyleWord(true);
    txtArea.setLineWrap(true);
    // The Label.Background colour makes the read-only text area blend in with the labels around
    // it.
    txtArea.setBackground(UIManager.getColor("Label.Background"));
    txtArea.setEditable(false);
    
  }
  
  private void setWidgetValues(Audit audit)
  {
    lblCodeData.setText(Integer.toString(audit.getEventCode()));
    lblEidData.setText(Integer.toString(audit.getAuditId()));
    if(txtAData != null)
      txtAData.setText(eventData.toString());
    lblDateTime.setText("Date/Time:");
    // The publish time is a numeric timestamp, wrapped in a Date for MCDateFormat's display
    // format.
    lblDateTimeData.setText(MCDateFormat.formatForDisplay(new Date(audit.getPublishTime())));
     // Category and Type are the fixed values SECURITY and AUDIT for every audit; only Severity
     // comes from the record.
     lblCategoryData.setText(EventCategoryEnum.SECURITY.toString());
     lblSeverityData.setText(audit.getSeverity());
     lblTypeData.setText(EventTypeEnum.AUDIT.toString());
    MCJustifyString justify = new MCJustifyString(60);
    // The summary is passed through MCJustifyString.leftXML, with 60 as the constructor argument,
    // before it goes into the label.
    lblSummaryData.setText(justify.leftXML(audit.getSummary()));
    lblUserData.setText(audit.getUserName());
    // The role is stored as an enum constant name and shown as that privilege's display value.
    lblRoleData.setText(AvmgrPrivilege.getValueFromEnumName(audit.getRole()).getDisplayValue());
    lblProductData.setText(audit.getProduct());
    // Component and operation are shown by their enum constant names, not by display strings.
    lblComponentData.setText(audit.getComponent().name());
    lblOperationData.setText(audit.getOperation().name());
  }
  
  public void updateForPrivileges()
  {
  }
  
  private void doLayoutPanel()
  {
    // This method only builds the panel tree from the widgets jbInit created, so it must run after
    // them.
    if(txtAData !=null)
    {
      txtAData.setBorder(BorderFactory.createLoweredBevelBorder());
    }
    BorderLayout bl1 = new BorderLayout();
    BorderLayout bl2 = new BorderLayout();
    
    
    bl1.setHgap(5);
    bl2.setHgap(5);
    
    bl1.setVgap(5);
    bl2.setVgap(5);
    
    gl1.setVgap(5);
    gl2.setVgap(5);
    
    gl3.setVgap(5);
    gl4.setVgap(5);
    
    JPanel pnlLeft = new JPanel(bl1);
    pnlLeft.add(pnlLeftNames, BorderLayout.WEST);
    pnlLeft.add(pnlLeftValues, BorderLayout.EAST);
    
    JPanel pnlRight = new JPanel(bl2);
    pnlRight.add(pnlRightNames, BorderLayout.WEST);
    pnlRight.add(pnlRightValues, BorderLayout.EAST);
    
    JPanel pnlSummary = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlSummary.add(lblSummary);
    pnlSummary.add(lblSummaryData);
    // The left inset of -5 offsets FlowLayout's default 5-pixel horizontal gap, so the Summary
    // label lines up with the label columns above it.
    EmptyBorder border = new EmptyBorder(0, -5, 15, 0);
    pnlSummary.setBorder(border);
    
    JPanel pnlTopInner = new JPanel(new BorderLayout());
    BorderLayout blTmp = new BorderLayout();
    blTmp.setHgap(5);
    // tmp puts the left and right groups side by side, and tmp2 places tmp at WEST so the group
    // keeps its preferred width instead of stretching.
    JPanel tmp = new JPanel(blTmp);
    tmp.add(pnlLeft, BorderLayout.WEST);
    tmp.add(pnlRight, BorderLayout.EAST);
    JPanel tmp2    = new JPanel(new BorderLayout());
    tmp2.add(tmp, BorderLayout.WEST);
    pnlTopInner.add(tmp2, BorderLayout.NORTH);
    pnlTopInner.add(pnlSummary, BorderLayout.SOUTH);
    pnlTop.add(pnlTopInner, BorderLayout.NORTH);
    pnlBackTop.add(pnlTop,BorderLayout.NORTH);
    pnlBackTop.add(pnlMiddle, BorderLayout.CENTER);
    pnlBack.add(pnlBackTop,BorderLayout.NORTH);
    pnlBack.add(pnlBottom,BorderLayout.CENTER);
    pnlBack.setBorder(MCResource.getDefaultEmptyBorder());
    // The whole back panel sits in a scroll pane, so the content can still be reached when the
    // dialog is made smaller than the layout.
    MCScrollPane scrl = new MCScrollPane();
    scrl.setViewportView(pnlBack);
    getContentPane().add(scrl, BorderLayout.CENTER);
    
  }
  
  /**
   * Sets a tooltip on long cells only, so a value cut off in its column can still be read in full.
   */
  private class ToolTipTableCellRenderer extends DefaultTableCellRenderer
  {
    public ToolTipTableCellRenderer()
    {
      super();
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
    {
      Component component = super.getTableCellRendererComponent(table, value,
        isSelected, hasFocus, row, column);
      // Values over 40 characters get a tooltip built by JustifyString.leftXML. Shorter ones set
      // it to null, because DefaultTableCellRenderer reuses one component for every cell and an
      // earlier tooltip would otherwise remain. For example, a 41-character value gets a tooltip
      // and a 40-character one does not. The cast assumes the values in this column are Strings.
      if (null != value && ((String)value).length() > 40)
      {
        ((JLabel) component).setToolTipText(JustifyString.getInstance().leftXML((String)value));
      } else
      {
        ((JLabel) component).setToolTipText(null);
      }
      return component;
    }
  }
     
  }
