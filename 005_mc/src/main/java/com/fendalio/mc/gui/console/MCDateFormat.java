package com.fendalio.mc.gui.console;

import com.fendalio.mc.util.MCDateFormats;

/**
 * The console's name for the shared date formats of MCDateFormats.
 */
public abstract class MCDateFormat extends MCDateFormats {
}
