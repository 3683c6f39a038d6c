/*
 * A Statistics subclass that adds only the public GID string, which stays null until set.
 */
package com.fendalio.mc.burm;

public class GroupStatistics extends Statistics {
   public String GID;
}
