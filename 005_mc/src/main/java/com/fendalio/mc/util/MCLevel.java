/*
 * Defines three extra logging levels valued just above FINE (501, 502, 503, as FINE is 500) and
 * exposes them through static fields.
 */
package com.fendalio.mc.util;

import java.util.logging.Level;

/**
 * Additional log levels between FINE and CONFIG.
 * 
 */
public class MCLevel extends Level {
	public static Level MC_FINE;
	public static Level MC_FINER;
	public static Level MC_FINEST;
	
	/**
	 * The static fields stay null until this constructor runs; each call creates new levels and
	 * overwrites them.
	 */
	public MCLevel() {
		// FINE.intValue() + 3 stays below WARNING.
		super("MC_FINE", Level.FINE.intValue() + 3);
        MC_FINE = Level.parse("MC_FINE");
        MC_FINER = new MCLevel("MC_FINER", Level.FINE.intValue() + 2);
        MC_FINEST = new MCLevel("MC_FINEST", Level.FINE.intValue() + 1);
	}
	
	private MCLevel(String name, int value) {
		super(name, value);
	}
}
