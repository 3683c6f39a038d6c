/*
 * Exposes one constant build flag, trialVersion, fixed to false.
 */
package lt.selmera.swing;

public interface VersionInfo {
  final boolean trialVersion = false;
}
