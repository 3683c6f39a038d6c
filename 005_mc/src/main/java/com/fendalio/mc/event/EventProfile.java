package com.fendalio.mc.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public abstract class EventProfile implements Serializable, Comparable<EventProfile>, Cloneable
{
	protected String name;

	/**@param name - Assigns a name to the EventProfile.*/
	public EventProfile(String name){
		// The name is trimmed, so a null name throws NullPointerException.
		this.name = name.trim();
	}
	
	/**
	 * The copy constructor leaves name null, and isSystem and isReadOnly are forced to false, so
	 * the copy always starts as a writable user profile. The prefs map is a new map, but the
	 * preference objects inside it are shared with the other profile.
	 */
	public EventProfile(EventProfile other){
		this.active = other.active;
		this.prefs = new HashMap<Integer, EventHandlingPreference>(other.prefs);
		this.domain = other.domain;
		this.isSystem = false; //this is a USER EP
		this.isReadOnly = false;
	}

	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name = name.trim();
	}
	
	/**@return domain*/
	public String getDomain(){
		
		return domain;
	}
	
	/**
	 * sets the domain to the s param
	 * @param s	 - the domain name
	 */
	public void setDomain(String s){
		
		domain = s;
	}

	/**@return true if this profile is active; false otherwise*/
	public boolean isActive(){

		return active;
	}

	/** Call with false to disable an EventProfile */
	public void setActive(boolean choice){

		active = choice;
	}

	/**
	 * Puts pref in the EventHandlingPreferences list at index eventCode
	 * @param eventCode - type of event 
	 * @param pref		- EventHandlingPreference to be inserted
	 */
	public void put(int eventCode, EventHandlingPreference pref){

		// Putting a pref under an existing code replaces the earlier pref.
		prefs.put(eventCode, pref);
	}

	/**
	 * Removes the EventHandlingPreference at index i
	 * @param i - EventHandlingPreference to be removed
	 */
	public void remove(int i){
		// The int is autoboxed to an Integer key, so this removes the entry for event code i, not
		// a position.
		prefs.remove(i);
	}

	/**
	 * Looks at the EventHandlingPreferences list and determines whether the event code is located there
	 * @param eventCode - type of event 
	 * @return true if event code is located in EventHandlingPreferences list; false otherwise
	 */
	public boolean prefExists(int eventCode){

		return prefs.containsKey(new Integer(eventCode));
	}

	/**
	 * Returns the EventHandlingPreference object in the prefs list for eventCode
	 * 
	 * @param eventCode - the event code for type of event
	 * @return the EventHandlingPreference found in the prefs list
	 * 		   Returns null if event code does not exist in prefs list
	 */
	public abstract EventHandlingPreference get(int eventCode);

	/**
	 * Returns an iterator of the prefs hash table.
	 * 
	 * @return the iterator
	 */
	public Iterator<EventHandlingPreference> prefsIterator(){

		return prefs.values().iterator(); 
	}

	/**
	 * Returns an iterator over the keys of the prefs hash table.
	 * 
	 * @return the iterator
	 */
	public Iterator<Integer> prefsKeySet(){

		return prefs.keySet().iterator(); 
	}

	/**
	 * Returns the number of prefs.
	 * 
	 * @return the number of prefs
	 */
	public int size(){

		return prefs.size();
	}

  	/**
	 * Checks the profile is system profile.
	 * 
	 * @return is system profile?
   */
  public boolean isSystem() {

     return isSystem;
  }

  	/**
  	 * Checks the profile is read-only.
  	 * 
  	 * @return is Read only?
  	 */
  	public boolean getIsReadOnly() {

  		return isReadOnly;
  	}

  	/**
  	 * Sets whether the profile is read-only or not.
  	 *
  	 * @param isReadOnly - whether the profile is read only or not
  	 */
  	public void setIsReadOnly(boolean isReadOnly) {

  		this.isReadOnly = isReadOnly;
  	}

  	/**
  	 * Returns a string containing the values contained in the EventProfile.
  	 */
  	@Override
	public String toString(){
  		StringBuffer b = new StringBuffer("Event Profile\n");
  		b.append("  name: "     + this.name     + "\n");
  		b.append("  domain: "     + this.domain     + "\n");
  		b.append("  active: "   + this.active   + "\n");
  		b.append("  isSystem: " + this.isSystem + "\n");
  		b.append("  num prefs: " + this.size()  + "\n");
  		return b.toString();
  	}

	/**
	 * @return true if the profile belongs to the root domain
	 */
	public boolean isRootDomainProfile(){
		// Treats both "" and "/" as the root domain; a null domain throws NullPointerException.
		return (domain.equals("")||domain.equals("/"));
	}
	
	/**
	 * Concatenates the domain with the name
	 * 
	 * @return the domain and name 
	 */
	public String getFullyQualifiedName(){
		// Adds a separator only when needed, so "/" plus "x" gives "/x" and "/a" plus "x" gives
		// "/a/x".
		if(!domain.endsWith("/"))
			return domain+"/"+name;
		else
			return (domain+name);
	}

	/**
	 * Orders profiles by their fully qualified name.
	 */
	public int compareTo(EventProfile ep){
		// Ordering is consistent with getFullyQualifiedName, so two profiles with the same domain
		// and name compare as equal.
		return getFullyQualifiedName().compareTo(ep.getFullyQualifiedName());
	}
	
	 public abstract boolean isEmailHome();
	 
	 protected boolean active = true;
	
	 protected HashMap<Integer, EventHandlingPreference> prefs = new HashMap<Integer, EventHandlingPreference>();
	 
	 /** Domain associated with this EventProfile*/
	 protected String domain = "/";
	
	 /** Is this a system profile (versus custom/admin profile)?
    */
   protected boolean isSystem = false;

  	/** Is this a a read-only profile?*/
  	protected boolean isReadOnly = false;

	@Override
	public Object clone() throws CloneNotSupportedException {
    	EventProfile newObject =
	         (EventProfile) super.clone();
    	newObject.name = this.name;
    	newObject.active = this.active;
    	newObject.domain = this.domain;
    	newObject.isSystem = this.isSystem;
    	newObject.isReadOnly = this.isReadOnly;
    	
    	// Copies the map so the clones do not share put and remove, but the preference objects in
    	// it are still shared.
    	newObject.prefs = new HashMap<Integer, EventHandlingPreference>(this.prefs);
    	
    	return newObject;
	}
	
}
