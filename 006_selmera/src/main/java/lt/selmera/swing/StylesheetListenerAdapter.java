/*
 * Key changes fall back to the whole-stylesheet callback, which does nothing unless overridden.
 */
package lt.selmera.swing;

public abstract class StylesheetListenerAdapter
        implements StylesheetListener {

  public void stylesheetChanged(Stylesheet source) {
  }

  public void stylesheetKeyChanged(Stylesheet source, Stylesheet.Key key) {
    stylesheetChanged(source);
  }

}
