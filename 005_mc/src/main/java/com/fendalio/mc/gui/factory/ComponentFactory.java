/*
 * Declares the contract for building console, windows, help and tools menus, each taking an int
 * locale code.
 */
package com.fendalio.mc.gui.factory;

import javax.swing.JComponent;

public interface ComponentFactory {
   void internationalize(int locale);
   JComponent createConsoleMenu(int locale);
   JComponent createWindowsMenu(int locale);
   JComponent createHelpMenu(int locale);
   JComponent createToolsMenu(int locale);
}
