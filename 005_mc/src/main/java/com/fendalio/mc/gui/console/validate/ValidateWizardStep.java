/*
 * Wizard pages fill themselves from a group, then write choices back.
 */
package com.fendalio.mc.gui.console.validate;

public interface ValidateWizardStep {
	public void load(ValidateGroup group);
	
	public void update(ValidateGroup group);
}
