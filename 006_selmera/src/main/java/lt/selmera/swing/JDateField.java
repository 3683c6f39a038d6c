/*
 * A date input panel built around a one-item combo box whose popup shows a JCalendarField in place
 * of a list. The date lives in currentDate, which setDate, the calendar's change listener and the
 * optional pattern editor installed by setEditable all write; each writer raises disableSync while
 * pushing the value to the other parts, then notifies ChangeListeners and refreshes the combo
 * model so the renderer redraws. On every render call, the renderer swaps the popup's contents for
 * the calendar and takes its text from the calendar's date. Nested combo UIs supply a popup that
 * can place the calendar to the right, centered or above the field, and adapt keyboard handling
 * per look and feel.
 */
package lt.selmera.swing;

import javax.swing.plaf.basic.BasicComboBoxUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

import lt.selmera.forms.pattern.DatePattern;
import lt.selmera.forms.pattern.Pattern;
import lt.selmera.forms.pattern.PatternException;

public class JDateField extends JPanel {

	/**
	 * Alignment codes. DateBasicComboPopup.show acts only on RIGHT or CENTER horizontally and on
	 * TOP vertically; every other value leaves the calendar at x 0, directly below the field.
	 */
	public static final int NONE   = 0;
	public static final int CENTER = 1;
	public static final int LEFT   = 2;
	public static final int RIGHT  = 3;
	public static final int BOTTOM = 4;
	public static final int TOP    = 5;

	/**
	 * The model never holds the date: it only fires content changes, so the combo box repaints and
	 * Renderer reads the calendar's date.
	 */
	private final DateComboModel dateModel = new DateComboModel();
	/**
	 * Raised only while a new date is being copied into the calendar and the editor, and lowered
	 * before any listener is notified.
	 */
	protected boolean disableSync = false;
	private Renderer renderer;
	private JCalendarField calendarField;
	private Editor editorField;
	private boolean editorEnabled = true;
	private char emptyChar = '\u2017';
	private JComboBox box;
	protected Calendar calendar;
	protected String emptyString;
	/**
	 * The field's value; null means no date. getDate hands out copies of it.
	 */
	private Date currentDate;

	private int horizontalAlignment = NONE;
	private int verticalAlignment = NONE;

	public JDateField()
	{
		// Defaults to Calendar.getInstance() and the locale's FULL date style.
		this(Calendar.getInstance(), DateFormat.getDateInstance(DateFormat.FULL));
	}

	/**
	 * Creates a date field with a popup calendar, showing dates in the given format.
	 */
	public JDateField(Calendar calendar, DateFormat dateFormat)
	{
		super(new BorderLayout());
		this.calendar = calendar;
		// The calendar refuses focus, so clicks inside the popup leave the keyboard focus with the
		// combo box or editor.
		calendarField = new JCalendarField(calendar, dateFormat) {
			@Override
			public boolean isFocusTraversable() {
				return false;
			}

			@Override
			public boolean isFocusable() {
				return false;
			}
		};
		calendarField.setRequestFocusEnabled(false);
		calendarField.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		calendarField.setRelativeCalendarCellSize(90, 100);
		calendarField.setActionMouseClickCount(1);
		box = new DateComboBox(dateModel, calendarField);
		renderer = new Renderer(dateFormat);
		box.setRenderer(renderer);
		LookAndFeel laf = UIManager.getLookAndFeel();
		if (horizontalAlignment != NONE || verticalAlignment != NONE) {
			if (laf.getID() == "Windows") {
				box.setUI(new DateWindowsComboBoxUI());
			} else if (laf.getID() == "Metal") {
				box.setUI(new DateMetalComboBoxUI());
			} else if (laf.getID() == "Motif" || laf.getID() == "CDE") {
				box.setUI(new DateMotifComboBoxUI());
			}
		}
		calendarField.registerAsDayScrollListenerFor(this, 2);
		// Choosing a day closes the popup and gives focus back to the combo box.
		calendarField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				box.hidePopup();
				box.requestFocus();
			}
		});
		// Calendar selections flow into currentDate and then into the editor. Unlike setDate,
		// there is no equality check, so every calendar change notifies listeners.
		calendarField.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				disableSync = true;
				currentDate = calendarField.getDate();
				if (editorField != null) {
					editorField.setDate(currentDate);
				}
				disableSync = false;
				fireDateChanged();
				dateModel.fireDateChanged();
			}
		});
		// A second action listener republishes the calendar's action as this field's own
		// ActionEvent.
		calendarField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				fireActionPerformed();
			}
		});
		// Focus arriving at the panel is forwarded to the pattern editor when there is one,
		// otherwise to the combo box.
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if (editorField != null) {
					editorField.requestFocus();
				} else {
					box.requestFocus();
				}
			}
		});
		add("Center", box);
	}

	/**
	 * Only stores the code and rebuilds the UI: DateComboBox.updateUI installs the alignment-aware
	 * UI for the Windows, Metal, Motif or CDE look and feel when either alignment is not NONE.
	 */
	public void setCalendarHorizontalAlignment(int align) {
		horizontalAlignment = align;
		box.updateUI();
	}

	public void setCalendarVerticalAlignment(int align) {
		verticalAlignment = align;
		box.updateUI();
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		box.setEnabled(enabled);
		if (editorField != null) {
			editorField.setEnabled(enabled);
		}
		// Remembered so that an editor created later by setEditable starts in the same enabled
		// state.
		editorEnabled = enabled;
	}

	public void setToolTipText(String tooltip)
	{
		super.setToolTipText(tooltip);
		box.setToolTipText(tooltip);
		if (editorField != null) {
			editorField.setToolTipText(tooltip);
		}
	}

	/**
	 * Text the renderer shows when the calendar has no date; with null, the label is left empty.
	 */
	public void setEmptyString(String s)
	{
		emptyString = s;
	}


	/**
	 * The panel counts as traversable only while enabled, but it never takes focus itself; it acts
	 * as a focus-cycle root over the combo box and editor.
	 */
	public boolean isFocusTraversable() {
		return isEnabled();
	}

	public boolean isFocusable() {
		return false;
	}

	public boolean isManagingFocus() {
		return true;
	}

	public boolean isFocusCycleRoot() {
		return true;
	}

	public JCalendarField getPopupCalendar()
	{
		return calendarField;
	}

	public void setFont(Font f)
	{
		super.setFont(f);
		if (box != null)
			box.setFont(f);
	}



	/**
	 * Rebuilds the combo box UI through DateComboBox.updateUI, which also refreshes the calendar
	 * and keeps the pattern editor.
	 */
	public void updateDataComboBoxUI()
	{
		box.updateUI();
	}

	/**
	 * Marks days in calendar with given dates.
	 * @param d array of dates to mark.
	 */
	public void setMarkDays(Date[] d)
	{
		calendarField.setMarkDays(d);
	}

	/**
	 * Access the popup calendar style.
	 * @return popup calendar style.
	 */
	public Style getStyle()
	{
		return calendarField.getStyle();
	}

	/**
	 * Allows to edit date with standard (SHORT) format.
	 */
	public void setEditable()
	{
		// The cast requires the locale's SHORT date instance to be a SimpleDateFormat; otherwise a
		// ClassCastException is thrown.
		setEditable((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT));
	}

	/**
	 * Allows to edit date in given format.
	 */
	public void setEditable(SimpleDateFormat format)
	{
		setEditable(new DatePattern(format));
	}

	/**
	 * Allows to edit date according to a pattern of allowed values.
	 *@param pattern pattern describing what data can be input.
	 */
	public void setEditable(Pattern pattern)
	{
		// The combo box is made editable first so that it has the look and feel's default editor,
		// whose border is copied onto the new Editor before the Editor replaces it. Each call
		// builds a fresh Editor seeded with the current date.
		box.setEditable(true);
		editorField = new Editor(pattern);
		editorField.setEnabled(editorEnabled);
		copyBorder(box.getEditor().getEditorComponent(), editorField);
		box.setEditor(editorField);
		editorField.setDate(currentDate);
		if (this.getToolTipText() != null) {
			editorField.setToolTipText(getToolTipText());
		}
		editorField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Typed text is committed on Enter and again on focus loss; setDate's equality
				// check means an unchanged date fires no ChangeEvent.
				setDate(editorField.getDate());
				fireActionPerformed();
			}
		});
		editorField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				setDate(editorField.getDate());
			}
		});
	}

	/**
	 * Sets date of datefield. Nothing happens if the date equals the current one.
	 * @param date to set
	 */
	public void setDate(Date date)
	{
		// The identity test covers the same instance and the both-null case; after that, equals is
		// reached only when both are non-null. For example, if currentDate is null and date is
		// null, nothing happens; if currentDate is a Date equal to a new copy passed in, nothing
		// happens either.
		if (currentDate != date && (currentDate == null || date == null || !currentDate.equals(date)))
		{
			disableSync = true;
			currentDate = date;
			calendarField.setDate(currentDate);
			calendarField.setViewDate(currentDate);
			if (editorField != null) {
				editorField.setDate(currentDate);
			}
			disableSync = false;
			// Listeners are told only after the calendar and editor hold the new date. The model
			// fires afterwards so the closed combo box re-renders the new text.
			fireDateChanged();
			dateModel.fireDateChanged();
		}
	}

	public JComponent getEditor() {
		return editorField;
	}

	/**
	 * Returns selected or typed date on combo box.
	 * @return selected date or null if no date is on field.
	 */
	public Date getDate()
	{
		// A new Date is returned, so callers cannot alter the stored value.
		return currentDate == null ? null : new Date(currentDate.getTime());
	}

	/**
	 * Sets editable text field value. Can be used to set values that
	 * are not dates themselves like incomplete dates(12--2005).
	 * If you need to retrieve typed value use getEditableValue method.
	 * For usual cases use setDate(...) and getDate() methods.
	 */
	public void setEditableValue(Pattern.Value v)
	{
		// Requires a prior setEditable call; otherwise editorField is null. Unlike setDate, it
		// performs no equality check and does not call fireDateChanged, so ChangeListeners are not
		// notified.
		editorField.setValue(v);
		disableSync = true;
		currentDate = editorField.getDate();
		calendarField.setDate(currentDate);
		calendarField.setViewDate(currentDate);
		disableSync = false;
		dateModel.fireDateChanged();
	}

	/**
	 * Returns full editor value. Full value includes all
	 * characters typed by user, including invalid ones.
	 * For getting selected date as <code>java.util.Date</code>
	 * use getDate method.
	 * @return full editor value
	 */
	public Pattern.Value getEditableValue() {
		// Also requires setEditable to have been called first.
		return editorField.getValue();
	}

	public void addChangeListener(ChangeListener listener)
	{
		// Change and action listeners share JComponent's listenerList and are told apart by their
		// class key.
		listenerList.add(ChangeListener.class, listener);
	}

	public void removeChangeListener(ChangeListener listener)
	{
		listenerList.remove(ChangeListener.class, listener);
	}

	private static void copyBorder(Component comp, JComponent param)
	{
		if (comp instanceof JComponent)
		{
			param.setBorder(((JComponent) comp).getBorder());
		}
	}


	protected void fireDateChanged()
	{
		ChangeEvent event = new ChangeEvent(this);
		// listenerList stores flat (class, listener) pairs, so stepping down by 2 from the end
		// visits the newest listener first. For example, after adding A and then B, the array
		// length is 4: i=2 reaches B, then i=0 reaches A. All receivers share one event.
		Object listeners[] = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == ChangeListener.class)
			{
				((ChangeListener) listeners[i + 1]).stateChanged(event);
			}
		}
	}

	public void addActionListener(ActionListener l)
	{
		listenerList.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l)
	{
		listenerList.remove(ActionListener.class, l);
	}

	protected void fireActionPerformed()
	{
		Object listeners[] = listenerList.getListenerList();
		// Every action event carries the command "DATE" and no modifiers, whether it started in
		// the calendar or the editor.
		ActionEvent e = new ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, "DATE", 0);
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == ActionListener.class)
			{
				((ActionListener) listeners[i + 1]).actionPerformed(e);
			}
		}
	}

	/**
	 * Sets symbol that will indicate empty part of editable field.
	 * More than one symbol can not be used.
	 * @param emptyChar empty character
	 */
	public void setEmptyChar(char emptyChar) {
		this.emptyChar = emptyChar;
	}

	/**
	 * Returns empty character symbol.
	 * @return empty character.
	 */
	public char getEmptyChar() {
		return emptyChar;
	}

	/**
	 * The pattern text field serves as the combo box editor. getItem and setItem carry nothing,
	 * because the date moves through setDate and getDate rather than through the combo model.
	 */
	private final class Editor extends JPatternTextField implements ComboBoxEditor
	{

		public Editor(Pattern pattern)
		{
			super(pattern);
		}

		public void updateUI()
		{
			super.updateUI();
			// Colors are reapplied after every look-and-feel update, because super.updateUI may
			// reset them.
			setForeground(UIManager.getColor("TextPane.foreground"));
			setBackground(UIManager.getColor("TextPane.background"));
		}

		public void setDate(final Date date) {
			final Date current = getDate();
			// Uses the same null-safe comparison as the outer setDate, so the value is rebuilt
			// only for a different date.
			if (current != date && (current == null || date == null || !(current.equals(date)))) {
				try {
					// When the pattern cannot represent the date, handleInvalidDate turns the
					// PatternException into an IllegalArgumentException.
					setValue(pattern.buildValue(date));
				} catch (final PatternException ex) {
					handleInvalidDate();
				}
			}
		}

		public Date getDate() {
			try {
				// value() throws PatternException when the typed text does not form a valid date;
				// that case ends in handleInvalidDate's IllegalArgumentException.
				return (Date) getValue().value();
			} catch (final PatternException ex) {
				handleInvalidDate();
				return null;
			}
		}

		public void handleInvalidDate() {
			throw new IllegalArgumentException("Invalid date.");
		}

		public Component getEditorComponent() {
			return this;
		}

		public Object getItem() {
			return null;
		}

		public void selectAll() {

		}

		public void setItem(Object anObject) {
		}

		/**
		 * Draws the pattern text itself, with the outer field's emptyChar in unfilled positions,
		 * vertically centered inside the insets. For example, with height 20, insets 2 and 2,
		 * ascent 12 and descent 3: bounds = 16, textY = (16 - 15) / 2 + 12 = 12, and caretY = (16
		 * - 12) / 2 = 2.
		 */
		public void paintComponent(Graphics g)
		{
			if (isOpaque()) {
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			Insets insets = getInsets();
			g.translate(insets.left, insets.top);
			String text = value.editableValue(JDateField.this.getEmptyChar());
			FontMetrics fontMetrics = g.getFontMetrics();
			int bounds = getBounds().height - insets.top - insets.bottom;
			int textY = (bounds - (fontMetrics.getAscent() + fontMetrics.getDescent())) / 2 + fontMetrics.getAscent();
			int textX = 1;
			if (isEnabled())
			{
				g.setColor(getForeground());
			} else {
				g.setColor(UIManager.getColor("textInactiveText"));
			}
			g.drawString(text, textX, textY);
			// The caret position is recomputed on every paint from caretPos, so it follows the
			// width of the text actually drawn.
			caretX = textX + fontMetrics.stringWidth(text.substring(0, caretPos));
			caretH = fontMetrics.getAscent();
			caretY = (bounds - caretH) / 2;
			if (timer.isRunning()) {
				paintCaret(g);
				dontBlinkCaret = true;
			}
			// Undoes the inset translation so the Graphics is handed back unshifted.
			g.translate(-insets.left, -insets.top);
		}
	}

	/**
	 * One label renders both the closed combo box display and the popup cell; in both, the text
	 * comes from the calendar's date.
	 */
	private final class Renderer extends JLabel implements ListCellRenderer
	{

		protected DateFormat dateFormat;
		private Dimension preferredSize;

		public Renderer(DateFormat dateFormat)
		{
			this.dateFormat = dateFormat;
			setOpaque(true);
		}

		public Dimension getPreferredSize()
		{
			// an editable combo box shows the editor instead of the renderer
			if (box.isEditable()) {
				return new Dimension(0, 0);
			}

			//mid summer to ensure complete date representation
			//it should be done in this method (not in contructor) to ensure right preferred size when date pattern is changed
			calendar.set(Calendar.MONTH, Calendar.AUGUST);
			calendar.set(Calendar.DAY_OF_MONTH, 30);
			calendar.set(Calendar.YEAR, 2999);
			String sampleDateText = dateFormat.format(calendar.getTime());
			// The label's text is saved and restored, so measuring leaves the displayed text
			// unchanged.
			String backupText = getText();
			setText(sampleDateText);
			Dimension dimension = super.getPreferredSize();
			dimension.width += 4;
			// 2 extra pixels for look and feels other than Windows
			if (!UIManager.getLookAndFeel().getID().equals("Windows"))
			{
				dimension.height += 2;
			}
			setText(backupText);
			return dimension;
		}

		public void paint(Graphics g)
		{
			// paint comboBox text background same as JComboBox background
			Rectangle bounds = getBounds();
			Color last = g.getColor();
			g.setColor(getBackground());
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			g.setColor(last);
			super.paint(g);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// hack to get popup's container
			Component container = list;
			while (container != null)
			{
				if (container instanceof JPopupMenu)
				{
					break;
				}
				container = container.getParent();
			}
			JPopupMenu popup = (JPopupMenu) container;
			if (popup != null)
			{
				popup.removeAll();
				popup.add(calendarField);
			}
			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			// By JComboBox convention, index -1 is the closed display area; only popup cells
			// (index 0 and up) paint their own background.
			setOpaque(index >= 0);
			setHorizontalAlignment(JLabel.CENTER);
			setFont(list.getFont());
			// The text ignores the model's value and uses, in order, the calendar date, then
			// emptyString, then an empty string.
			Date date = calendarField.getDate();
			if (date != null)
			{
				setText(dateFormat.format(date));
			} else if (emptyString != null) {
				setText(emptyString);
			} else {
				setText("");
			}
			return this;
		}

	}

	/**
	 * A constant one-element model: the selected item is always element 0, and setSelectedItem is
	 * ignored, so the combo box selection cannot change.
	 */
	static class DateComboModel extends AbstractListModel implements ComboBoxModel
	{

		void fireDateChanged()
		{
			// Reporting a change over indices 0 to 1 makes the combo box and its list re-render
			// the single cell.
			fireContentsChanged(this, 0, 1);
		}

		public int getSize()
		{
			return 1;
		}

		public Object getElementAt(int index)
		{
			return "DUMMY";
		}

		public Object getSelectedItem()
		{
			return getElementAt(0);
		}

		public void setSelectedItem(Object anItem)
		{
		}

	}

	class DateComboBox extends JComboBox {

		private JCalendarField calendarField;

		public DateComboBox(javax.swing.ComboBoxModel model, JCalendarField calendarField) {
			super(model);
			this.calendarField = calendarField;
		}

		/**
		 * When editable, focus listeners are also removed from the editor component.
		 */
		public void removeFocusListener(FocusListener fl) {
			super.removeFocusListener(fl);
			if (isEditable()) {
				this.getEditor().getEditorComponent().removeFocusListener(fl);
			}
		}

		/**
		 * The custom Editor is detached before super.updateUI. Afterwards, setEditable(true) lets
		 * the new UI create its default editor, whose border is copied before the old Editor is
		 * put back. The cast assumes that only setEditable(Pattern) made the box editable.
		 */
		public void updateUI() {
			Editor oldEditor = null;
			if (isEditable()) {
				oldEditor = (Editor) getEditor();
				setEditable(false);
				setEditor(null);
			}
			super.updateUI();
			if (oldEditor != null) {
				setEditable(true);
				oldEditor.updateUI();
				// Restore border of the editor - copied from text editor of
				// current l&f.
				copyBorder(getEditor().getEditorComponent(), oldEditor);
				setEditor(oldEditor);
			}
			// JComboBox's constructor calls updateUI before this class's constructor has assigned
			// calendarField, so the field can still be null here.
			if (calendarField != null) {
				SwingUtilities.updateComponentTreeUI(calendarField);
			}
			LookAndFeel laf = UIManager.getLookAndFeel();
			// The alignment-aware UI is installed only when an alignment is set; an exception
			// thrown while installing it is caught and leaves the UI just installed by
			// super.updateUI.
			try {
				if (verticalAlignment != NONE || horizontalAlignment != NONE) {
					if (laf.getID() == "Windows") {
						setUI(new DateWindowsComboBoxUI());
					} else if (laf.getID() == "Metal") {
						setUI(new DateMetalComboBoxUI());
					} else if (laf.getID() == "Motif" || laf.getID() == "CDE") {
						setUI(new DateMotifComboBoxUI());
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	// GENERIC DATE COMBO POPUP
	// /////////////////////////////////////////////////////////////////////////////
	class DateBasicComboPopup extends BasicComboPopup
	{

		public DateBasicComboPopup(JComboBox cBox)
		{
			super(cBox);
		}

		public void show() {
			// Default bounds place the popup below the combo box. If the calendar has never been
			// laid out (zero width or height), it is shown there once so that it gains a real size
			// before the alignment offsets are computed.
			Dimension popupSize = comboBox.getSize();
			popupSize.setSize(popupSize.width, getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
			Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupSize.width, popupSize.height);
			if (calendarField.getBounds().width == 0 || calendarField.getBounds().height == 0) {
				show(comboBox, popupBounds.x, popupBounds.y);
			}
			int x = 0;
			int y = comboBox.getBounds().height;
			// Aligning only if calendar was initiated
			if (calendarField.getBounds().width != 0) {
				// Example: with a 200-pixel combo box and a 150-pixel calendar, RIGHT gives x =
				// 200 - 150 - 2 = 48, and CENTER gives x = 50 / 2 - 2 = 23. TOP puts the popup's y
				// at the combo box's own y minus the calendar height.
				if (horizontalAlignment == RIGHT) {
					x = comboBox.getBounds().width - calendarField.getBounds().width - 2;
				} else if (horizontalAlignment == CENTER) {
					x = ((comboBox.getBounds().width - calendarField.getBounds().width) / 2) - 2;
				}
			}
			if (calendarField.getBounds().height != 0) {
				if (verticalAlignment == TOP) {
					y = comboBox.getBounds().y - calendarField.getBounds().height;
				}
			}
			popupBounds = computePopupBounds(x, y, popupSize.width, popupSize.height);
			// The scroller is pinned to the computed size, so the popup keeps exactly those
			// bounds.
			scroller.setMaximumSize(popupBounds.getSize());
			scroller.setPreferredSize(popupBounds.getSize());
			scroller.setMinimumSize(popupBounds.getSize());
			list.invalidate();
			syncListSelectionWithComboBoxSelection();
			list.ensureIndexIsVisible(list.getSelectedIndex());
			setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
			show(comboBox, popupBounds.x, popupBounds.y);
		}

		void syncListSelectionWithComboBoxSelection()
		{
			// -1 clears the list selection; with the one-item model, the selected index is
			// otherwise 0.
			int selectedIndex = comboBox.getSelectedIndex();
			if (selectedIndex == -1)
			{
				list.clearSelection();
			} else {
				list.setSelectedIndex(selectedIndex);
			}
		}


	}

	// /////////////////////////////////////////////////////////////////////////////
	// METAL DATE COMBO POPUP
	// /////////////////////////////////////////////////////////////////////////////
	class DateMetalComboBoxUI extends MetalComboBoxUI {

		/**
		 * Creates the date popup for the JComboBox.
		 */
		protected ComboPopup createPopup() {
			DateMetalComboPopup popup = new DateMetalComboPopup(comboBox);
			// Makes the combo box the popup's accessible parent.
			popup.getAccessibleContext().setAccessibleParent(comboBox);
			return popup;
		}

		/**
		 * Exposes the UI's protected combo box and editor fields to DateMetalComboPopup.
		 */
		JComboBox metalGetComboBox() {
			return comboBox;
		}

		Component metalGetEditor() {
			return editor;
		}

		public class DateMetalComboPopup extends DateBasicComboPopup {
			public DateMetalComboPopup(JComboBox combo) {
				super(combo);
			}

			/**
			 * Moves focus to the editor when the combo box is editable.
			 */
			public void delegateFocus(MouseEvent e) {
				if (DateMetalComboBoxUI.this.metalGetComboBox().isEditable()) {
					DateMetalComboBoxUI.this.metalGetEditor().requestFocus();
				}
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	// WINDOWS DATE COMBO POPUP
	// /////////////////////////////////////////////////////////////////////////////
	class DateWindowsComboBoxUI extends BasicComboBoxUI {

		/**
		 * Windows variant: the date popup with Windows-style key toggling.
		 */
		protected ComboPopup createPopup() {
			return new DateWindowsComboPopup(comboBox);
		}

		protected class DateWindowsComboPopup extends DateBasicComboPopup {

			public DateWindowsComboPopup(JComboBox combo) {
				super(combo);
			}

			protected KeyListener createKeyListener() {
				return new InvocationKeyHandler();
			}

			protected class InvocationKeyHandler extends BasicComboPopup.InvocationKeyHandler {
				protected InvocationKeyHandler() {
					super();
				}

				/**
				 * F4 toggles the popup. Alt with Up or Down toggles it, while other Alt
				 * combinations do nothing. Plain Up or Down opens a hidden popup when the combo
				 * box is editable. Only a visible popup on a non-editable combo box passes keys to
				 * the base handler.
				 */
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_F4) {
						if (isVisible()) {
							hide();
						} else {
							show();
						}
					} else if (e.isAltDown() && e.getKeyCode() != KeyEvent.VK_ALT) {
						if ((e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_DOWN)) {
							if (isVisible()) {
								hide();
							} else {
								show();
							}
						}
					}
					// if combo is editable up and down arrow keys open the popup
					// unless it is already visible
					else if (comboBox.isEditable() && !isVisible() && ((e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_DOWN))) {
						show();
					} else if (!comboBox.isEditable() && isVisible()) {
						super.keyReleased(e);
					}
				}
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	// MOTIF DATE COMBO POPUP
	// /////////////////////////////////////////////////////////////////////////////
	class DateMotifComboBoxUI extends BasicComboBoxUI {

		/**
		 * Motif/CDE variant: the date popup ignores mouse motion over the list and uses its own
		 * key handling.
		 */
		protected ComboPopup createPopup() {
			return new DateMotifComboPopup(comboBox);
		}

		protected class DateMotifComboPopup extends DateBasicComboPopup {

			JComboBox cBox;

			public DateMotifComboPopup(JComboBox combo) {
				super(combo);
				cBox = combo;
			}

			/*
			 * Mouse motion over the list is ignored.
			 */
			public MouseMotionListener createListMouseMotionListener() {
				return new MouseMotionAdapter() {
				};
			}

			public KeyListener createKeyListener() {
				return new InvocationKeyHandler();
			}

			public class InvocationKeyHandler extends BasicComboPopup.InvocationKeyHandler {
				public InvocationKeyHandler() {
					super();
				}

				/**
				 * On a non-editable combo box, Down opens a hidden popup and every other key goes
				 * to the base handler. On an editable one, Up or Down only opens a hidden popup,
				 * and all other keys are ignored.
				 */
				public void keyReleased(KeyEvent e) {

					if (!cBox.isEditable()) {

						if (e.getKeyCode() == KeyEvent.VK_DOWN) {
							if (!isVisible()) {
								show();
							}
						} else {
							super.keyReleased(e);
						}
					} else {
						if (((e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_DOWN)) && !isVisible()) {
							show();
						}
					}
				}
			}
		}
	}
}
