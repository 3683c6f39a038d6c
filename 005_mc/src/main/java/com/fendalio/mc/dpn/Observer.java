/*
 * Declares one callback with no arguments and no result for implementers.
 */
package com.fendalio.mc.dpn;

public interface Observer {
	void update();
}
