package com.fendalio.mc.gui.console;

import java.awt.Component;
import java.util.ArrayList;

/**
 * Base for per-window state machines. Every helper only calls setEnabled, and a null element
 * throws NullPointerException.
 */
public abstract class StateDelegator implements MCPrivilegeConstants {

	public StateDelegator() {
		super();
	}

	/**
	 * A state machine utility method. An array of components is turned off.
	 * 
	 * @param actionWidgets
	 */
	public static void allOff(Component... actionWidgets) {
		for (int i = 0; i < actionWidgets.length; i++) {
			actionWidgets[i].setEnabled(false);
		}
	}

	public static void allOff(ArrayList<Component> actionWidgets) {
		for (Component c : actionWidgets) {
			c.setEnabled(false);
		}
	}

	/**
	 * A state machine utility method. An array of components is turned on.
	 * 
	 * @param actionWidgets
	 */

	public static void allOn(Component... actionWidgets) {
		for (int i = 0; i < actionWidgets.length; i++) {
			actionWidgets[i].setEnabled(true);
		}
	}

	/**
	 * A state machine utility method. A list of components is turned on.
	 * 
	 * @param actionWidgets
	 */

	public static void allOn(ArrayList<Component> actionWidgets) {
		for (Component c : actionWidgets) {
			c.setEnabled(true);
		}
	}
	
	public abstract void setPrivileges();	

	/**
	 * The order matters: the state is applied first and privileges second, so privileges can only
	 * narrow what the state enabled.
	 */
	public void setActionsState(State currentState) {

		// set the actions according to the state we are in
		currentState.setActionsState();

		// now overlay the privileges on the state
		this.setPrivileges();

	}

	/**
	 * A state machine utility method. A component is turned on.
	 * 
	 * @param c
	 *            the component that is turned on.
	 */
	public static void on(Component c) {
		c.setEnabled(true);
	}

	/**
	 * With a single argument, Java picks on(Component) rather than this varargs overload; the
	 * effect is the same.
	 */
	public static void on(Component... widgetsArray) {

		for (int i = 0; i < widgetsArray.length; i++) {
			widgetsArray[i].setEnabled(true);
		}
	}

	/**
	 * A statemachine utility method. A list of components is turned off.
	 * 
	 * @param lst
	 */
	public static void off(ArrayList<Component> lst) {
		for (Component c : lst) {
			c.setEnabled(false);
		}
	}

	/**
	 * A state machine utility method. Components are turned off.
	 * 
	 * @param widgetsArray
	 */
	public static void off(Component... widgetsArray) {
		for (int i = 0; i < widgetsArray.length; i++) {
			widgetsArray[i].setEnabled(false);
		}
	}

	/**
	 * A statemachine utility method. A component is turned off.
	 * 
	 * @param w
	 */
	public static void off(Component w) {
		w.setEnabled(false);
	}

}
