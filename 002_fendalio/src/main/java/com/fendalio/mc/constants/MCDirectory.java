package com.fendalio.mc.constants;

import com.fendalio.mc.policy.PolicyIdentifier;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Typesafe enumeration of the reserved top-level directories.
 */
public class MCDirectory implements Serializable, Comparable<MCDirectory> {

  private transient final String dirName;

  private MCDirectory(String name) {
    this.dirName = name;
  }

  public String toString() {
    return dirName;
  }

  public int compareTo(MCDirectory o) {
    // Ordinals are small and non-negative, so the subtraction cannot overflow.
    return ordinal-o.ordinal;
  }
  
  /**
   * This overloads rather than overrides Object.equals, so collections and equals(Object) still
   * use identity.
   */
  public boolean equals(MCDirectory e) {
    return this.ordinal == e.ordinal;
  }

  private static int nextOrdinal = 0;
  /**
   * Each constant takes the next counter value in declaration order, so MC_DELETED is 0 and
   * EBR_BACKUPS is 10; this initializer must stay below nextOrdinal and above the constants.
   */
  private final int ordinal = nextOrdinal++;

  public static final MCDirectory MC_DELETED = new MCDirectory("MC_DELETED");
  public static final MCDirectory MC_BACKUPS = new MCDirectory("MC_BACKUPS");
  public static final MCDirectory MC_RETIRED = new MCDirectory("MC_RETIRED");
  public static final MCDirectory MC_SYSTEM = new MCDirectory("MC_SYSTEM");
  public static final MCDirectory REPLICATE = new MCDirectory("REPLICATE");
  public static final MCDirectory VIEWS = new MCDirectory("VIEWS");
  public static final MCDirectory EM_BACKUPS = new MCDirectory("EM_BACKUPS");
  public static final MCDirectory AVI_BACKUPS = new MCDirectory("AVI_BACKUPS");
  public static final MCDirectory AVI_CLIENT_PACKAGES = new MCDirectory("AVI_CLIENT_PACKAGES");
  public static final MCDirectory NETWORKER = new MCDirectory("NETWORKER");
	public static final MCDirectory EBR_BACKUPS = new MCDirectory("EBR_BACKUPS");  
  
  /**
   * NETWORKER sits before EM_BACKUPS here, unlike the declarations, so an index in this array is
   * not an ordinal.
   */
  private static final MCDirectory[] PRIVATE_VALUES = { MC_DELETED,
                                                        MC_BACKUPS,
                                                        MC_RETIRED,
                                                        MC_SYSTEM,
                                                        REPLICATE,
                                                        VIEWS, 
                                                        NETWORKER,
                                                        EM_BACKUPS,
                                                        AVI_BACKUPS,
                                                        AVI_CLIENT_PACKAGES,
	                                                EBR_BACKUPS
                                                        };
  /**
   * VALUES keeps the array order above, not ordinal order.
   */
  public static final List<MCDirectory> VALUES = Collections.unmodifiableList(Arrays.asList(PRIVATE_VALUES));

  /**
   * dirName is transient, so a deserialized copy has no name; returning the shared constant
   * restores it and keeps one instance per ordinal.
   */
  private Object readResolve() throws ObjectStreamException {
    // array order differs from declaration order, so match on the ordinal
    for (MCDirectory value : PRIVATE_VALUES) {
      if (value.ordinal == ordinal) {
        return value;
      }
    }
    // Reached only when no constant has this ordinal; indexing by ordinal then throws
    // ArrayIndexOutOfBoundsException for ordinals 11 and above.
    return PRIVATE_VALUES[ordinal];
  }

  /**
   * Checks if the path is a replicate path, i.e. starts with "REPLICATE/"
   * or with "/REPLICATE".
   *
   * @param path the path to check
   * @return true if the path starts with the REPLICATE directory
   */
  public static boolean isReplicatePath(String path) {
    // A null path throws NullPointerException; "/REPLICATEX" also matches because the "/" prefix
    // form needs no trailing slash.
    return path.startsWith(REPLICATE.toString() + "/") ||
        path.startsWith("/" + REPLICATE.toString()) ||
        path.startsWith("/" + REPLICATE.toString() + "/");
  }

  public static boolean isViewsPath(String path) {
    return path.startsWith(VIEWS.toString() + "/") ||
        path.startsWith("/" + VIEWS.toString()) ||
        path.startsWith("/" + VIEWS.toString() + "/");
  }

  /**
   * The bare-name prefix already covers the "name/" form, so "MC_RETIREDX" also matches.
   */
  public static boolean isRetiredPath(String path) {
    return path.startsWith(MC_RETIRED.toString()) ||
        path.startsWith(MC_RETIRED.toString() + "/") ||
        path.startsWith("/" + MC_RETIRED.toString()) ||
        path.startsWith("/" + MC_RETIRED.toString() + "/");
  }

  public static boolean isDeletedPath(String path) {
    return path.startsWith(MC_DELETED.toString()) ||
        path.startsWith(MC_DELETED.toString() + "/") ||
        path.startsWith("/" + MC_DELETED.toString()) ||
        path.startsWith("/" + MC_DELETED.toString() + "/");
  }

  /**
   * Checks whether or not the given domain is in a reserved directory.
   *
   * @param fqn - Fully qualified name of the domain to check
   * @return - true if the domain starts with one of our reserved directories, false otherwise.
   */
  public static boolean inReservedDirectory(String fqn) {
    // The checks below run on the normalized form of fqn, which begins with "/".
    fqn = PolicyIdentifier.normalizeDomain(fqn);
    return fqn.startsWith("/VIEWS") ||
        fqn.startsWith("/REPLICATE")||
        fqn.startsWith("/MC_RETIRED") ||
        fqn.startsWith("/MC_DELETED") ||
        fqn.startsWith("/MC_SYSTEM");
  }
  
  public static boolean isSystemPath (String path) {
      return path.startsWith(MC_SYSTEM.toString()) ||
      path.startsWith(MC_SYSTEM.toString() + "/") ||
      path.startsWith("/" + MC_SYSTEM.toString()) ||
      path.startsWith("/" + MC_SYSTEM.toString() + "/");
  }

	/**
	 * Checks whether the domain is a reserved directory, other than REPLICATE,
	 * that can be managed by the account manager.
	 *
	 * @param fqn fully qualified name of the domain to check
	 * @return true if the domain is an account-manageable reserved directory
	 */
    public static boolean isReservedAccountManageable(String fqn) {
        
        // Each directory name is normalized the same way as the input so both sides compare in one
        // form.
        String path = PolicyIdentifier.normalizeDomain(fqn);
        
        for (int i = 0; i < PRIVATE_VALUES.length; i++) {
            String cur = PRIVATE_VALUES[i].toString();
            cur = PolicyIdentifier.normalizeDomain(cur);
            
            // Only an exact match counts; a path below a reserved directory returns false, and the
            // REPLICATE directory itself is always excluded.
            if (path.equals(cur) && !path.equals("/" + REPLICATE.toString())) {
                return true;
            }
        }
        
        return false;
    }
}
