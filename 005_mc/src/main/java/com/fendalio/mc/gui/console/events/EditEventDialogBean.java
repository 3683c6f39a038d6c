/*
 * Keeps one shared record of whether the edit dialog saved a profile, and which profile, for the
 * opener to read afterwards.
 */
package com.fendalio.mc.gui.console.events;

/*
 * Holds the outcome of the edit dialog for the displays that open it.
 */
public class EditEventDialogBean {
	
	private boolean updatedProfile = false;
	private MCEventProfile ep = null;
	
	private static EditEventDialogBean _instance = null;
	
	/**
	 * Created lazily on first use; all callers share this instance.
	 */
	public static EditEventDialogBean getInstance(){
		if(null == _instance){
			_instance = new EditEventDialogBean();
		}
		return _instance;
	}
	
	public void reset(){
		updatedProfile = false;
		ep = null;
	}
	
	public void setUpdatedProfile(boolean b){
		updatedProfile = b;
	}
	
	public boolean isUpdatedProfile(){
		return updatedProfile;
	}

	/**
	 * This overload stores the profile; the boolean overload sets only the flag.
	 */
	public void setUpdatedProfile(MCEventProfile ep) {
		this.ep = ep;
	}

	public MCEventProfile getUpdatedProfile() {
		return ep;
	}

}
