/*
 * Wizard pages fill themselves from a group in load and write choices back in update.
 */
package com.fendalio.mc.gui.console.replication;

public interface ReplGroupWizardStep {
	public void update(ReplGroup group);

	public void load(ReplGroup group);
}
