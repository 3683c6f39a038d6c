/*
 * Empty JPanel subclass with no members of its own.
 */
package com.fendalio.mc.gui.console.monitor;

import javax.swing.JPanel;

public class UtarHistoryPanel extends JPanel {

}
