/*
 * Holds a domain alias paired with a fully qualified domain name. Each is stored in upper case
 * after any leading ldap.qualified-name. prefix is stripped and the remainder is checked against a
 * pattern. getMapKey puts the prefix back on the alias to form a prefixed key, and the static
 * helpers add or strip that prefix and validate names.
 */
package com.fendalio.mc.ldap;

import java.io.Serializable;

/** Object to hold LDAP server mapping information. */
public class DomainMap implements Serializable {

	/**
	 * Leaves alias and FQDN null, so isComplete is false until both are set.
	 */
	public DomainMap() {
	}

	private static final long serialVersionUID = 1L;
	
	/**
	 * Both patterns accept 1 to 255 letters, digits, hyphens or dots, so an empty name or a name
	 * containing spaces is rejected.
	 */
	public static final int MAX_ALIAS_LENGTH = 255;
	private static final String _INVALID_ALIAS = "Invalid domain alias.";
	/** Matches length of domain names. */
	private static String _aliasRegx = "[A-Za-z0-9\\-\\.]{1,"+MAX_ALIAS_LENGTH+"}";
	
	private String _alias = null;
	
	public static final int MAX_FQDN_LENGTH = 255;
	private static final String _INVALID_FQDN = "Invalid fully qualified domain name.";
	/** Matches length of domain names. */
	private static String _fqdnRegx = "[A-Za-z0-9\\-\\.]{1,"+MAX_FQDN_LENGTH+"}";
	
	private String _fqdn = null;
	
	/** Constructs a domain map. 
	 * 
	 * @param alias String name of domain mapping alias.
	 * @throws IllegalArgumentException Invalid alias.
	 */
	public DomainMap( String alias ) throws IllegalArgumentException {
		setAlias( alias );
	}
	
	public DomainMap( String alias, String fqdn ) throws IllegalArgumentException {
		setAlias(alias);
		setFqdn(fqdn);
	}
	
	/**
	 * The prefix is stripped before validation, so "ldap.qualified-name.corp" and "corp" both
	 * store CORP; alias must be non-null.
	 */
	public void setAlias( String alias ) throws IllegalArgumentException {
		String tmpNa = removePrefix(alias);
		if( isAliasValid(tmpNa) ) {
			_alias = tmpNa.trim().toUpperCase();
		} else {
			throw new IllegalArgumentException( _INVALID_ALIAS );
		}
	}

	public String getAlias() {
		return _alias;
	}
	
	/**
	 * For alias CORP this returns ldap.qualified-name.CORP.
	 */
	public String getMapKey() {
		return addPrefix( getAlias() );
	}
	
	public void setFqdn( String fqdn ) throws IllegalArgumentException  {
		String tmpFqdn = removePrefix(fqdn);
		if( isFqdnValid(tmpFqdn) ) {
			_fqdn = tmpFqdn.trim().toUpperCase();
		} else {
			throw new IllegalArgumentException( _INVALID_FQDN );
		}
	}

	public String getFqdn() {
		return _fqdn;
	}
	
	public boolean isComplete() {
		if( (_alias == null || _alias.length() == 0) || (_fqdn == null || _fqdn.length() == 0) ) {
			return false;
		} else {
			return true;
		}
	}
	
	public static final String MAPPING_KEY_PREFIX = "ldap.qualified-name.";
	
	/**
	 * Regex form of the prefix with escaped dots, used by removePrefix so that each dot matches
	 * only a literal dot.
	 */
	public static final String MAPPING_KEY_PREFIX_REGEX = "ldap\\.qualified-name\\.";

	public static String addPrefix( String name ) {
		if( !name.startsWith(MAPPING_KEY_PREFIX) ) {
			return MAPPING_KEY_PREFIX+name;
		}
		return name;
	}
	
	/**
	 * Strips the prefix only when it leads the string; a null name throws NullPointerException.
	 */
	public static String removePrefix( String name ) {
		if( name.startsWith(MAPPING_KEY_PREFIX) ) {
			return name.replaceFirst(MAPPING_KEY_PREFIX_REGEX, "");
		}
		return name;
	}
	
	public static boolean isAliasValid( String alias ) {
		if( !alias.matches(_aliasRegx) ) {
			return false;
		} 
		return true;
	}
	
	public static boolean isFqdnValid( String fqdn ) {
		if( !fqdn.matches(_fqdnRegx) ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Copies through the setters, so both values are validated again; the FQDN is copied only when
	 * it is set.
	 */
	@Override
	public DomainMap clone() {
		DomainMap map = new DomainMap();
		map.setAlias(this.getAlias());
		if( this.getFqdn() != null ) {
			map.setFqdn(this.getFqdn());
		}
		return map;
	}
}
