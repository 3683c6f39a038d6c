/*
 * Builds a modal Swing dialog that edits an event-list filter held in a CommonFilterBean. The
 * filter covers category, type, severity, data pattern, date range, domain, event codes and
 * source. The constructor lays out the widgets, copies the bean into origBean, fills the widgets
 * from the bean and only then attaches listeners, so the initial fill does not feed back into the
 * bean through the combo and document listeners. After that, most edits are written straight into
 * the caller's bean as they happen. OK then adds the event-code list, the domain fallback and the
 * source panel's result before calling the subclass's refresh. Cancel copies the snapshot back
 * over the bean.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.constants.EventCategoryEnum;
import com.fendalio.mc.constants.EventSeverityEnum;
import com.fendalio.mc.constants.EventTypeEnum;
import com.fendalio.mc.gui.console.FilterSourceConstants;
import com.fendalio.mc.gui.console.FilterSourcePanel;
import com.fendalio.mc.gui.console.IntTextField;
import com.fendalio.mc.gui.console.MCDateFilterPanel;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.SortArrowIcon;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.restore.SelectClientBean;
import com.fendalio.mc.gui.console.restore.SelectClientDialog;
import com.fendalio.mc.policy.MCInputValidator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Subclasses must supply refresh, which doOK calls after every OK press whatever the source panel
 * returned.
 */
public abstract class EventFilterDialog extends MCDialog implements EventFilterConstants, FilterSourceConstants
{
	protected JButton btnResetFilter = new JButton("Reset Filter");

	/**
	 * The advanced button's current text also serves as its toggle state; doAdvanced compares
	 * against MORE to decide which way to switch.
	 */
	private static final String MORE = "More";
	private static final String LESS = "Less";

	JButton btnAdvanced = new JButton(MORE);

	JLabel lblCategory = new JLabel("Category:");
	JComboBox cmbCategory;

	JLabel lblType = new JLabel("Type:");
	JComboBox cmbType;

	JLabel lblSeverity = new JLabel("Severity:");
	JComboBox cmbSeverity;

	JLabel lblData = new JLabel("Data:");
	JTextField txtData;

	JButton btnSort = new JButton("Filter");

	/**
	 * The caller's bean is edited in place by the listeners, so changes are visible to the caller
	 * before OK is pressed.
	 */
	private CommonFilterBean bean = null;

	JRadioButton rdoDomain = new JRadioButton("Domain");
    JRadioButton rdoAllDomains = new JRadioButton("All Domains");
    JButton btnBrowseDomain = new JButton();

    /**
     * Replaced in the constructor by the panel that createDomainPanel returns.
     */
    private JPanel pnlDomain = new JPanel(new BorderLayout());
    private JTextField txtDomain = new JTextField("");

    private JPanel pnlDateNorth = new JPanel();

	private MCDateFilterPanel pnlDate = new MCDateFilterPanel();

	private JPanel pnl = new JPanel(new BorderLayout());
	private JPanel backPanel = null;
	private JPanel pnlAdvanced = null;

	private JPanel pnl2 = new JPanel(new BorderLayout());

	/**
	 * The model holds Integer codes added by the Add button; doOK copies them into the bean in
	 * list order.
	 */
	private JList lstCodes = new JList(new DefaultListModel());
	private JRadioButton rdoInclude = new JRadioButton("Only Include Codes");
	private JRadioButton rdoExclude = new JRadioButton("Exclude Codes");

	private IntTextField txtCode = new IntTextField();

	/**
	 * Snapshot taken in the constructor and used by doCancel to undo the live edits.
	 */
	private CommonFilterBean origBean;

	/**
	 * Always built and always given setWidgetValues, doOK and doReset calls, but only added to the
	 * layout when showDDRItems is true.
	 */
	private FilterSourcePanel pnlSource = null;

	/**
	 * Uses the default help topic "Filter_Event".
	 */
	public EventFilterDialog(JFrame parent, CommonFilterBean bean, boolean showDDRItems)
	{
		this(parent, bean, showDDRItems, "Filter_Event");
	}

	/**
	 * Hides the source panel and uses the default help topic.
	 */
	public EventFilterDialog(JFrame parent, CommonFilterBean bean)
	{
		this(parent, bean, false, "Filter_Event");
	}

	public EventFilterDialog(JFrame parent, CommonFilterBean bean, String helpTopic)
	{
		this(parent, bean, false, helpTopic);
	}

	/**
	 * Every other constructor ends up here.
	 */
	public EventFilterDialog(JFrame parent, CommonFilterBean bean, boolean showDDRItems, String helpTopic)
	{
		super(parent, "Filter", true, helpTopic);

		this.bean = bean;

		// Any exception while building is passed to MCExceptionHandler, and pack still runs
		// afterwards, so a partly built dialog can still appear.
		try
		{
			setSize(475, 480);
			MCUtils.centerOverParent(this, this.parent);

			btnResetFilter.setBorder(MCResource.getButtonBorder());
			btnResetFilter.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doResetFilter();
				}
			});
			this.pnlBottom.add(btnResetFilter);
			btnOk.setToolTipText("Sets Activity filter.");
			// Apply is hidden because edits already reach the bean live; OK is the only commit
			// step.
			btnApply.setVisible(false);

			Vector vDate = new Vector();
			vDate.add("All Dates");

			Vector vTimes = new Vector();
			vTimes.add("All Times");

			Vector vCodes = new Vector();
			vCodes.add("All Codes");

			btnAdvanced.setHorizontalTextPosition(SwingConstants.LEFT);
			btnAdvanced.setHorizontalAlignment(SwingConstants.CENTER);
			btnAdvanced.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnAdvanced.setIcon(new SortArrowIcon(2));
			btnAdvanced.setBorder(MCResource.getButtonBorder());

			lblCategory.setHorizontalAlignment(SwingConstants.LEFT);
			lblCategory.setPreferredSize(new Dimension(180, 24));
			lblCategory.setMaximumSize(new Dimension(180,24));
			Vector vCategory = EventCategoryEnum.getCategoriesVector();
			// Each combo gets an "All ..." entry at index 0; setWidgetValues selects by the bean's
			// string, so a bean value must equal one of these entries for it to show.
			vCategory.add(0, "All Categories");
			cmbCategory = new JComboBox(vCategory);
			cmbCategory.setAlignmentX(JComboBox.LEFT_ALIGNMENT);

			lblType.setHorizontalAlignment(SwingConstants.LEFT);
			lblType.setPreferredSize(new Dimension(180, 24));
			lblType.setMaximumSize(new Dimension(180,24));
			Vector vTypes = EventTypeEnum.getTypesVector();
			vTypes.add(0, "All Types");
			cmbType = new JComboBox(vTypes);
			cmbType.setAlignmentX(JComboBox.LEFT_ALIGNMENT);

			lblSeverity.setHorizontalAlignment(SwingConstants.LEFT);
			lblSeverity.setPreferredSize(new Dimension(180, 24));
			lblSeverity.setMaximumSize(new Dimension(180,24));
			Vector vSeverity = EventSeverityEnum.getSeveritiesVector();
			vSeverity.add(0, "All Severities");
			cmbSeverity = new JComboBox(vSeverity);
			cmbSeverity.setAlignmentX(JComboBox.LEFT_ALIGNMENT);

			lblData.setHorizontalAlignment(SwingConstants.LEFT);
			lblData.setPreferredSize(new Dimension(180, 24));
			lblData.setMaximumSize(new Dimension(180,24));

			txtData = new JTextField();
			txtData.setPreferredSize(new Dimension(180, 24));
			txtData.setMinimumSize(new Dimension(180, 24));
			txtData.setAlignmentX(JTextField.LEFT_ALIGNMENT);

			btnSort.setMnemonic('S');

			cmbCategory.setBorder(MCResource.getComboBoxBorder());
			cmbType.setBorder(MCResource.getComboBoxBorder());
			cmbSeverity.setBorder(MCResource.getComboBoxBorder());
			btnSort.setBorder(MCResource.getButtonBorder());

			JPanel backPanelLeft = new JPanel();
			JPanel backPanelRight = new JPanel(new BorderLayout());

			BoxLayout boxLayoutLeft = new BoxLayout(backPanelLeft, BoxLayout.Y_AXIS);
			backPanelLeft.setLayout(boxLayoutLeft);

			pnlDomain = createDomainPanel();
			
			backPanelLeft.add(lblCategory);
			backPanelLeft.add(cmbCategory);
			backPanelLeft.add(lblType);
			backPanelLeft.add(cmbType);
			backPanelLeft.add(lblSeverity);
			backPanelLeft.add(cmbSeverity);

			backPanelRight.setBorder(MCResource.getEtchedTitledBorder("Data"));
			backPanelRight.add(txtData, BorderLayout.CENTER);

			BorderLayout blBack = new BorderLayout();
			blBack.setHgap(10);
			backPanel = new JPanel(blBack);

			pnlDateNorth = createDatePanel();

			BorderLayout blTop = new BorderLayout();
			blTop.setHgap(5);
			JPanel pnlTop = new JPanel(blTop);
			pnlTop.add(pnlDateNorth, BorderLayout.WEST);
			pnlTop.add(backPanelLeft, BorderLayout.EAST);

			// A fresh root panel replaces the one made by the field initializer.
			pnl = new JPanel(new BorderLayout());
			pnl.add(pnlTop, BorderLayout.NORTH);
			pnlTop.setBorder(MCResource.getDefaultEmptyBorder());
			backPanel.setBorder(MCResource.defaultEmptyBorderNoTop);

			pnl.setBorder(MCResource.getPanelBorder());
			pnlAdvanced = createAdvancedPanel();

			// The grid has only two children, domain and data, so they fill the first of its two
			// rows.
			JPanel pnlTmp = new JPanel(new GridLayout(2,2));
			JPanel pnlBackPanelRight = new JPanel(new BorderLayout());
			pnlBackPanelRight.add(backPanelRight, BorderLayout.NORTH);

			pnlTmp.add(pnlDomain);
			pnlTmp.add(pnlBackPanelRight);
			JPanel pnlWithDdrs = new JPanel(new BorderLayout());

			pnlWithDdrs.add(pnlTmp, BorderLayout.CENTER);

			pnlSource = new FilterSourcePanel(this);

			if (showDDRItems)
				pnlWithDdrs.add(pnlSource, BorderLayout.SOUTH);

			pnl2.add(pnlWithDdrs, BorderLayout.CENTER);

			JPanel pnlBtnAdvanced = new JPanel(new BorderLayout());
			pnlBtnAdvanced.add(btnAdvanced, BorderLayout.EAST);

			pnl2.add(pnlBtnAdvanced, BorderLayout.SOUTH);

			backPanel.add(pnl2, BorderLayout.NORTH);
			backPanel.add(pnlAdvanced, BorderLayout.CENTER);

			pnl.add(backPanel, BorderLayout.CENTER);

			// Starts collapsed to match the button's initial MORE text and down-arrow icon.
			pnlAdvanced.setVisible(false);

			this.getContentPane().add(pnl);

			addOkActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (doOK())
					{
						close();
					}
				}
			});

			// The snapshot is taken after the layout is built but before addCallbacks, so it holds
			// the bean exactly as passed in.
			origBean = new CommonFilterBean(bean);

			btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doCancel();
				}
			});

			// Must run before addCallbacks so that selecting the bean's values does not fire the
			// combo listeners back into the bean.
			setWidgetValues();

			pnlSource.setWidgetValues(bean.getSource(), bean.isAllDdrs(), bean.getDdr());

			addCallbacks();
		}
		catch (Exception e)
		{
			MCExceptionHandler.handleException(this, e);
		}

		this.pack();
	}

	/**
	 * Copies every snapshot value back into the shared bean, undoing edits the listeners made
	 * since the dialog opened, then closes.
	 */
	private void doCancel()
	{
		bean.update(origBean);

		close();
	}

	/**
	 * Pushes the bean's state into every widget; used at construction and by doResetFilter. The
	 * code list is cleared and rebuilt from the bean's codes, and the domain field is enabled only
	 * when a specific domain is stored.
	 */
	private void setWidgetValues()
	{
		txtData.setText(bean.getPattern());
		cmbCategory.setSelectedItem(bean.getCategory());
		cmbSeverity.setSelectedItem(bean.getSeverity());
		cmbType.setSelectedItem(bean.getType());

		pnlDate.setInitialDates(bean.getFromDate(),bean.getToDate());

		String domain = bean.getDomain();

		// Both radios are set explicitly so the pair always matches the bean's allDomains flag.
		rdoDomain.setSelected(!bean.isAllDomains());
		rdoAllDomains.setSelected(bean.isAllDomains());

		if (bean.isAllDomains())
			txtDomain.setText("");
		else
		{
			txtDomain.setText(domain);
			txtDomain.setEnabled(true);
		}

		rdoInclude.setSelected(bean.getIncludeEvents());
		rdoExclude.setSelected(!bean.getIncludeEvents());

		// Clearing the code entry field means a half-typed code is not carried over after a reset.
		txtCode.setText("");
		((DefaultListModel)lstCodes.getModel()).removeAllElements();

		Vector vInclude = bean.getEventCodes();

		for (Iterator it = vInclude.iterator(); it.hasNext();)
		{
			((DefaultListModel)lstCodes.getModel()).addElement(it.next());
		}
	}

	/**
	 * Each combo writes its selected string into the bean on every action event, including
	 * selections made in code after this point.
	 */
	private void addCallbacks()
	{
		cmbCategory.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bean.setCategory((String)cmbCategory.getSelectedItem());
			}
		});

		cmbType.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bean.setType((String)cmbType.getSelectedItem());
			}
		});

		cmbSeverity.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bean.setSeverity((String)cmbSeverity.getSelectedItem());
			}
		});

		txtData.getDocument().addDocumentListener(new PatternDocumentListener());

		btnAdvanced.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doAdvanced();
			}
		});
	}

	/**
	 * Insert and remove both copy the whole text into the bean. changedUpdate only reports
	 * attribute changes, which do not alter plain text, so it does nothing.
	 */
	private class PatternDocumentListener implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			bean.setPattern(txtData.getText());
		}

		public void removeUpdate(DocumentEvent e)
		{
			bean.setPattern(txtData.getText());
		}

		public void changedUpdate(DocumentEvent e)
		{

		}
	}

	/**
	 * Returns the source panel's verdict, and the OK listener closes the dialog only when it is
	 * true. Codes and the include/exclude choice are committed here rather than live.
	 */
	private boolean doOK()
	{
		Vector vCodes = new Vector();

		Enumeration eCodes = ((DefaultListModel)lstCodes.getModel()).elements();

		// Each element is expected to be an Integer, because the Add handler stores autoboxed
		// ints.
		if (null != eCodes)
		{
			while (eCodes.hasMoreElements())
			{
				Object o = eCodes.nextElement();

				if (!(o instanceof Integer))
				{
					System.err.println("o is a " + o.getClass().getName());
					System.err.println(o.toString());
				}

				vCodes.add((Integer)o);
			}
		}

		bean.setEventCodes(vCodes);
		bean.setIncludeEvents(rdoInclude.isSelected());

		// Choosing a specific domain but leaving the field blank falls back to all domains. For
		// example, Domain selected with "" stored gives allDomains true and domain "All Domains".
		if (rdoDomain.isSelected() && txtDomain.getText().equals(""))
		{
			rdoAllDomains.setSelected(true);
			bean.setAllDomains(true);
			bean.setDomain("All Domains");
		}

		// refresh runs even when the source panel rejects its input, so the subclass view updates
		// from the bean in both cases.
		boolean bRet = pnlSource.doOK(bean);
		refresh();

		return bRet;
	}

	/**
	 * Called at the end of every doOK so the subclass can re-query using the updated bean.
	 */
	public abstract void refresh();

	/**
	 * Wires both date pickers to write their dates into the bean on every change, then wraps the
	 * picker in a NORTH slot so it keeps its preferred height.
	 */
	private JPanel createDatePanel()
	{
		pnlDate.cmbToDate.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				bean.setToDate(pnlDate.cmbToDate.getDate());
			}
		});

		pnlDate.cmbFromDate.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				bean.setFromDate(pnlDate.cmbFromDate.getDate());
			}
		});

		JPanel pnlNorth = new JPanel(new BorderLayout());
		pnlNorth.add(pnlDate, BorderLayout.NORTH);

		return pnlNorth;
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void updateForPrivileges()
	{
	}

	/**
	 * Builds the domain group: a Domain radio with a text field and a "..." browse button, and an
	 * All Domains radio. The radios share a ButtonGroup so exactly one is chosen.
	 */
	private JPanel createDomainPanel()
	{
		BorderLayout bl = new BorderLayout();
		bl.setHgap(5);
		JPanel pnlDomainBrowse = new JPanel(bl);

		btnBrowseDomain.setText("...");
		btnBrowseDomain.setBorder(MCResource.getButtonBorder());

		pnlDomainBrowse.add(txtDomain, BorderLayout.CENTER);
		pnlDomainBrowse.add(btnBrowseDomain, BorderLayout.EAST);

		JPanel pnlAllDomains = new JPanel(new BorderLayout());

		JPanel pnlDomain = new JPanel(new BorderLayout());

		JPanel pnl = new JPanel(new BorderLayout());
		// The BorderLayout given to the constructor is replaced by a vertical BoxLayout, which
		// ignores the CENTER/SOUTH constraints below and stacks children in the order they are
		// added.
		BoxLayout boxLayout = new BoxLayout(pnl, BoxLayout.Y_AXIS);
		pnl.setLayout(boxLayout);

        ButtonGroup btnGroupBasic = new ButtonGroup();

        Border titledBorder = MCResource.getEtchedTitledBorder("Domains");
        pnl.setBorder(titledBorder);

		pnlDomain.add(rdoDomain, BorderLayout.WEST);
		pnlDomain.add(pnlDomainBrowse, BorderLayout.CENTER);
		pnlAllDomains.add(rdoAllDomains, BorderLayout.WEST);

        btnGroupBasic.add(rdoDomain);
        btnGroupBasic.add(rdoAllDomains);

		pnl.add(pnlDomain, BorderLayout.CENTER);
		pnl.add(pnlAllDomains, BorderLayout.SOUTH);

		// Starts disabled; only the Domain radio handler or setWidgetValues enables it.
		txtDomain.setEnabled(false);
		txtDomain.getDocument().addDocumentListener(new DomainDocumentListener());

		pnl.setAlignmentX(JPanel.LEFT_ALIGNMENT);

		btnBrowseDomain.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
				doDomainBrowse();
            }
        });

		rdoDomain.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
				// Picking Domain clears the all-domains flag and copies whatever text is already
				// in the field into the bean.
				bean.setAllDomains(!rdoDomain.isSelected());

				if (rdoDomain.isSelected())
				{
					txtDomain.setEnabled(true);
					btnBrowseDomain.setEnabled(true);
					bean.setDomain(txtDomain.getText());
				}
			}
        });

		rdoAllDomains.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
				// Picking All Domains disables the text field and browse button and stores the
				// literal "All Domains" as the domain.
				bean.setAllDomains(rdoAllDomains.isSelected());

				if (rdoAllDomains.isSelected())
				{
					txtDomain.setEnabled(false);
					btnBrowseDomain.setEnabled(false);
					bean.setDomain("All Domains");
				}
            }
        });

		JPanel pnlNorth = new JPanel(new BorderLayout());
		pnlNorth.add(pnl, BorderLayout.NORTH);

		return pnlNorth;
	}

	/**
	 * Opens a client picker set up for domains, with machines hidden and the replicate root
	 * visible. Its OK handler reads the chosen node from the shared SelectClientBean instance;
	 * with no node, "All Domains" is used for both the field and the bean.
	 */
	private void doDomainBrowse()
	{
		SelectClientDialog d = new SelectClientDialog(parent, "Filter_Event");

		d.setMachinesVisible(false);
		d.setReplicateRootVisible(true);
		d.setLabelsForDomain();

		d.addOkActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
            {
				SelectClientBean beanClient = SelectClientBean.getInstance();

				AvmgrTreeNode node = beanClient.getNode();

				if (null != node)
				{
					// setText also fires DomainDocumentListener, which stores the same text, so
					// the following setDomain writes an identical value.
					txtDomain.setText(node.getDomain());
					bean.setDomain(node.getDomain());
				}
				else
				{
					txtDomain.setText("All Domains");
					bean.setDomain("All Domains");
				}
			}
		});

		d.setVisible(true);
	}

	/**
	 * Every text change writes the whole field into the bean's domain. This includes programmatic
	 * setText calls from setWidgetValues and doDomainBrowse, even while the field is disabled.
	 */
	private class DomainDocumentListener implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			bean.setDomain(txtDomain.getText());
		}

		public void removeUpdate(DocumentEvent e)
		{
			bean.setDomain(txtDomain.getText());
		}

		public void changedUpdate(DocumentEvent e)
		{

		}
	}

	/**
	 * Enables or disables both date pickers together.
	 */
	public void setDatesEnabled(boolean b)
	{
		pnlDate.cmbFromDate.setEnabled(b);
		pnlDate.cmbToDate.setEnabled(b);
	}

	/**
	 * Resets the bean, refills the widgets, then sets the pickers explicitly. For example, a reset
	 * bean with a from time of 0 and a to time of 0 puts the current moment in both pickers.
	 * Finally the source panel is reset.
	 */
	public void doResetFilter()
	{
		bean.reset();
		setWidgetValues();

		Date dFrom = bean.getFromDate();
		Date dTo = bean.getToDate();
		Date d = new Date();

		// a zero time means the date is unset; fall back to now
		if (dTo.getTime() == 0)
			pnlDate.cmbToDate.setDate(d);
		else
			pnlDate.cmbToDate.setDate(dTo);

		if (dFrom.getTime() == 0)
			pnlDate.cmbFromDate.setDate(d);
		else
			pnlDate.cmbFromDate.setDate(dFrom);

		pnlSource.doReset();
	}

	/**
	 * Builds the collapsible section: a separator, the Only Include/Exclude radio pair in one
	 * ButtonGroup, and the code list panel below them.
	 */
	private JPanel createAdvancedPanel()
	{
		JPanel pnlCodes = createEventCodeListPanel(lstCodes);

		JPanel pnlRadios = new JPanel(new FlowLayout());

		pnlRadios.add(rdoInclude);
		pnlRadios.add(rdoExclude);

		ButtonGroup grpButton = new ButtonGroup();
		grpButton.add(rdoInclude);
		grpButton.add(rdoExclude);

		JPanel pnlNorth = new JPanel(new BorderLayout());
		JPanel pnl = new JPanel(new BorderLayout());

		pnlNorth.add(new JSeparator(), BorderLayout.NORTH);
		pnlNorth.add(pnlRadios, BorderLayout.SOUTH);

		pnl.add(pnlNorth, BorderLayout.NORTH);
		pnl.add(pnlCodes, BorderLayout.CENTER);

		pnl.setBorder(MCResource.getDefaultVerticalEmptyBorder());

		return pnl;
	}

	/**
	 * Toggles the advanced section by the button's text and swaps between the up and down arrow
	 * icons. It then packs so the dialog grows or shrinks to fit.
	 */
	public void doAdvanced()
	{
		if (btnAdvanced.getText().equals(MORE))
		{
			pnlAdvanced.setVisible(true);
			btnAdvanced.setText(LESS);
			btnAdvanced.setIcon(new SortArrowIcon(1));
		}
		else
		{
			pnlAdvanced.setVisible(false);
			btnAdvanced.setText(MORE);
			btnAdvanced.setIcon(new SortArrowIcon(2));
		}

		this.pack();
	}

	/**
	 * Builds the event-code editor. The Add and Remove buttons carry references to the list and
	 * entry field, so their handlers find them through the event source instead of the enclosing
	 * fields.
	 */
	private JPanel createEventCodeListPanel(JList lst)
	{
		BorderLayout bl1 = new BorderLayout();
		BorderLayout bl2 = new BorderLayout();
		BorderLayout bl3 = new BorderLayout();

		bl1.setVgap(10);
		bl2.setVgap(10);
		bl3.setVgap(10);

		JPanel pnl = new JPanel(bl3);

		MyButton btnRemove = new MyButton("Remove");

		MyButton btnAdd = new MyButton("Add to List");

		btnRemove.lst = lst;

		lst.setCellRenderer(new EventCodeListRenderer());

		btnAdd.lst = lst;
		btnAdd.txt = txtCode;

		JPanel pnlList = new JPanel(bl1);

		JPanel pnlRemove = new JPanel(new BorderLayout());
		pnlRemove.add(btnRemove, BorderLayout.EAST);

		pnlList.add(new MCScrollPane(lst), BorderLayout.CENTER);
		pnlList.add(pnlRemove, BorderLayout.SOUTH);

		JPanel pnlAddButton = new JPanel(new BorderLayout());
		pnlAddButton.add(btnAdd, BorderLayout.EAST);

		JPanel pnlAdd = new JPanel(bl2);

		pnlAdd.add(pnlAddButton, BorderLayout.SOUTH);

		pnlAdd.add(txtCode, BorderLayout.CENTER);

		btnRemove.setBorder(MCResource.getButtonBorder());
		btnAdd.setBorder(MCResource.getButtonBorder());

		txtCode.setPreferredSize(new Dimension(80, 24));

		pnl.add(pnlList, BorderLayout.CENTER);
		pnl.add(pnlAdd, BorderLayout.SOUTH);

		lst.setVisibleRowCount(3);

		btnAdd.addActionListener(new ActionListener()
                         {
             public void actionPerformed(ActionEvent e)
                                 {
				MyButton btn = (MyButton)e.getSource();

				String txt = btn.txt.getText();

				// A result of 0 is treated as blank or invalid input, so zero itself can never be
				// added as a code.
				int code = MCInputValidator.getNonZeroValidInteger(txt);

				if (code == 0)
					{
					MCOptionPane.showMessageDialog(
						EventFilterDialog.this,
						"code cannot be blank or zero",
						"Error",
						JOptionPane.ERROR_MESSAGE);
					btn.txt.requestFocus();
					return;
					}

				((DefaultListModel)btn.lst.getModel()).addElement(code);
				btn.lst.setSelectedValue(code, true);

				btn.txt.setText("");
			}
             });

		btnRemove.addActionListener(new ActionListener()
                         {
             public void actionPerformed(ActionEvent e)
                                 {
				MyButton btn = (MyButton)e.getSource();
				DefaultListModel model = (DefaultListModel)btn.lst.getModel();

				Object obj = btn.lst.getSelectedValue();

				// DefaultListModel.removeElement removes only the first equal element, so one
				// press removes one copy of a repeated code.
				if (null != obj)
					model.removeElement(obj);
			}
             });

		return pnl;
	}

	/**
	 * A JButton that also carries the list and text field its shared action handlers work on.
	 */
	private class MyButton extends JButton
	{
		public MyButton(String label)
		{
			super(label);
		}

		public JList lst = null;
		public IntTextField txt = null;
	}

	/**
	 * Locks the filter to the security category and audit type. When called after construction,
	 * setSelectedItem fires the combo listeners, so these values also reach the bean.
	 */
	public void setForAudit(boolean b)
	{
		cmbCategory.setSelectedItem(EventCategoryEnum.SECURITY.toString());
		cmbType.setSelectedItem(EventTypeEnum.AUDIT.toString());
		cmbCategory.setEnabled(false);
		cmbType.setEnabled(false);
	}
}
