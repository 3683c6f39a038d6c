/*
 * Receives whole-stylesheet changes and single (tag, attribute) key changes from a Stylesheet.
 */
package lt.selmera.swing;

public interface StylesheetListener {
  void stylesheetChanged(Stylesheet stylesheet);

  void stylesheetKeyChanged(Stylesheet stylesheet, Stylesheet.Key key);
}
