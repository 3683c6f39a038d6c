/*
 * Names the proxy selection modes and maps them to and from their lowercase string names and their
 * declaration positions.
 */
package com.fendalio.mc.cr;

public enum ProxySelectionAlgorithms {

	IGNORE_ASSOCIATED_DATASTORES("ignore_associated_datastores"),
	HOT_ADD_ONLY("hot_add_only"), 
	HOT_ADD_PREFERRED("hot_add_preferred");
	
	private final String name;
	
	ProxySelectionAlgorithms(String name){
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	/**
	 * Looks up by declaration position, so reordering the constants changes which number means
	 * which mode; out-of-range numbers give null.
	 */
	public static ProxySelectionAlgorithms getValue(int i) {
		if (i < 0 || i >= values().length) {
			return null;
		}
		return values()[i];
	}

	/**
	 * Matches exact, case-sensitive names such as "hot_add_only"; a null or empty name throws, and
	 * an unknown name returns null.
	 */
	public static ProxySelectionAlgorithms getValue(String name) {
		if(name == null || name.isEmpty()) {
			throw new IllegalArgumentException("Cannot check for the proxy selection algorithm using an empty name.");
		}
		
		
		for (ProxySelectionAlgorithms psa : ProxySelectionAlgorithms.values()) {
			if (psa.getName().equals(name))
				return psa;
		}
		return null;
	}

}
