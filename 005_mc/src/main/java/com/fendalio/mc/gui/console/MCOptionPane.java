/*
 * Shows standard Swing option-pane dialogs (confirm, message, input, option, password and a
 * browse-timeout prompt) through static wrappers that each hold the monitor of dialogSynchronizer
 * while the dialog is open. Every dialog here is modal, so the calling thread stays inside that
 * lock until the user closes it. As a result, dialogs opened through this class from different
 * threads appear one after another rather than stacked. Methods that build their own JOptionPane
 * read the user's choice back from the pane after setVisible returns; the others pass straight
 * through to the JOptionPane statics.
 */
package com.fendalio.mc.gui.console;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class MCOptionPane extends JOptionPane {

	/**
	 * Shared lock for every method below; because it is public, code outside this class can also
	 * hold it to keep these dialogs from opening until it releases it.
	 */
	public static Object dialogSynchronizer = new Object();

	public static JOptionPane createOnTopDialog(Component parentComponent,
	                                            String title,
	                                            Object message,
	                                            int messageType,
	                                            int optionType,
	                                            Icon icon,
	                                            Object[] options,
	                                            Object initialValue) {

		synchronized (dialogSynchronizer) {
			JOptionPane pane = new JOptionPane(message, messageType, optionType, icon, options, initialValue);

			JDialog dialog = pane.createDialog(parentComponent, title);

			// The beep sounds before the dialog opens, because setVisible on the modal dialog does
			// not return until the user closes it; the caller then reads the choice from the
			// returned pane's getValue.
			Toolkit.getDefaultToolkit().beep();
			dialog.setVisible(true);
			return pane;
		}
	}

	public static int showConfirmDialog(Component parentComponent, Object message) {
		synchronized (dialogSynchronizer) {
			return JOptionPane.showConfirmDialog(parentComponent, message);
		}
	}

	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType) {
		synchronized (dialogSynchronizer) {
			return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType);
		}
	}

	public static int showConfirmDialogBigYesNoButton(Component parentComponent, Object message, String title) {
		synchronized (dialogSynchronizer) {
			// With null options the pane shows its own Yes and No buttons, and NO_OPTION as the
			// initial value makes No the preselected button.
			JOptionPane pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, null, Integer.valueOf(JOptionPane.NO_OPTION));

			JDialog dialog = pane.createDialog(parentComponent, title);
			dialog.setVisible(true);
			// Closing the window without pressing a button leaves no value, which is treated as
			// No.
			if (pane.getValue() == null)
				return JOptionPane.NO_OPTION;
			return ((Integer) pane.getValue()).intValue();
		}
	}

	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType) {
		synchronized (dialogSynchronizer) {
			return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType, messageType);
		}
	}

	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType,
	                                    int messageType, Icon icon) {
		synchronized (dialogSynchronizer) {
			return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType, messageType, icon);
		}
	}

	public static void showMessageDialog(Component parentComponent, Object message) {
		synchronized (dialogSynchronizer) {
			// Calls the four-argument overload, which takes the same lock again; Java monitors are
			// reentrant, so this does not block.
			showMessageDialog(parentComponent, message, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public static void showMessageDialog(Component parentComponent, Object message,
	                                     String title, int messageType) {
		synchronized (dialogSynchronizer) {
			JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
		}
	}

	public static void showMessageDialog(Component parentComponent, Object message,
	                                     String title, int messageType, Icon icon) {
		synchronized (dialogSynchronizer) {
			JOptionPane.showMessageDialog(parentComponent, message, title, messageType, icon);
		}
	}

	public static int showOptionDialog(Component parentComponent, Object message, String title,
	                                   int optionType, int messageType, Icon icon,
	                                   Object[] options, Object initialValue) {
		synchronized (dialogSynchronizer) {
			return JOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
		}
	}

	public static String showInputDialog(Component parentComponent, Object message, String title, int messageType) {
		synchronized (dialogSynchronizer) {
			return JOptionPane.showInputDialog(parentComponent, message, title, messageType);
		}
	}

	public static String showInputPasswordDialog(Component parentComponent, Object message, String title, Character mask) {
		synchronized (dialogSynchronizer) {
			String value = null;

			JPasswordField jpf = new JPasswordField();
			// The mask is unboxed here, so a null mask throws before any dialog appears.
			jpf.setEchoChar(mask);

			Object[] objs = {message, jpf};

			String[] labels = {"OK", "Cancel"};
			// The result is the index of the pressed label, so "OK" gives 0, which equals
			// OK_OPTION; Cancel gives 1 and closing the window gives CLOSED_OPTION, and both leave
			// value null.
			int btn = JOptionPane.showOptionDialog(parentComponent, objs, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, labels, objs);

			if (btn == JOptionPane.OK_OPTION) {
				value = new String(jpf.getPassword());
			}
			return value;
		}
	}

	/**
	 * Displays a dialog that allows the user to change the timeout
	 * for a browse request or to view partial results.
	 * Returns the new timeout in milliseconds if the user elects
	 * to retry, and 0 if the user chooses to view partial results.
	 */
	public static int showBrowsetimeoutDialog(Component parentComponent, int durationMilliSecs) {

		int iRetval = 0;
		synchronized (dialogSynchronizer) {
			Object[] data = new Object[3];
			// Integer division drops the remainder, so 30500 ms shows as 30 seconds.
			Integer intSeconds = new Integer(durationMilliSecs / 1000);

			data[0] = "The client was unable to complete this \n" +
					"browse request within the allotted limit of \n" +
					intSeconds +
					" seconds.  This can be caused \n" +
					"by a directory structure with an unusually \n" +
					"large number of sub-elements or an unusually \n" +
					"low available CPU capacity at the client. \n" +
					"Your options are to increase the time \n" +
					"limit and Retry, or View partial \n" + "results.\n";
			data[1] = "New time limit in seconds:";
			JFormattedTextField tf = new JFormattedTextField(intSeconds);
			data[2] = tf;
			Object[] options = {"Retry", "View Partial Results"};
			int choice = JOptionPane.showOptionDialog(parentComponent,
					data,
					"Browse Timeout",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null,
					options,
					options[1]);
			switch (choice) {
				case 0:
					// Retry (index 0) returns the field's committed value; entering 60 yields 60,
					// which is scaled below to 60000 ms.
					iRetval = ((Number) ((JFormattedTextField) data[2]).getValue()).intValue();
					break;
				case 1:
					iRetval = 0;
					break;
				// Closing the dialog without a button returns CLOSED_OPTION and is treated like
				// View Partial Results.
				default:
					iRetval = 0;
					break;
			}
		}
		return iRetval * 1000;
	}

}
