package com.fendalio.mc.gui.console;

/**
 * Default selection values shared by the source filter widgets.
 */

public interface FilterSourceConstants {
	/**
	 * Kept first in the source list as the no-filter choice.
	 */
	public final static String ALL_SOURCES = "All Sources";
  /**
   * Used as the display text when no single system is chosen.
   */
  public final static String ALL_DDRS = "All Systems";
}
