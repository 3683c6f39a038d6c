/*
 * A Stylesheet whose settings table is a cache merged from three sources, in order of priority:
 * values set on this style, parent entries whose tag begins with this style's tag re-keyed with
 * that tag stripped, and every parent entry as it stands. Lookups use the inherited findValue on
 * that cache, and the one-argument accessors ask for this style's root tag. A listener on the
 * parent rebuilds the cache and re-fires each change, so changes flow down a chain of nested
 * styles. Setting inheritedValue drops a local override and lets the parent's value show through.
 */
package lt.selmera.swing;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Makes it possible to create cascading stylesheet hierarchy context. For example:
 * <pre>
 * Stylesheet rootStylesheet = Stylesheet.defaultStylesheet;
 * Style formStyle = new Style(rootStylesheet, "form");
 * Style warningsStyle = new Style(formStyle, "warning");
 * Style deadlineWarningsStyle = new Style(warningsStyle, "deadline");
 * </pre>
 * <p>
 * Note, that settings with tag <em>.</em> are used with <em>""</em> tag in backing stylesheet.
 */
public class Style extends Stylesheet {
  /**
   * Stored as "" when the tag "." is given.
   */
  private String defaultTag;
  /**
   * Holds only the values set on this style; the inherited settings table is the merged cache
   * rebuilt from these and the parent.
   */
  private final Hashtable localSettings = new Hashtable();
  private Stylesheet parentStylesheet;

  /**
   * Added to the parent as a weak listener; it keeps the cache in step with the parent and passes
   * every notification on to this style's own listeners.
   */
  private final StylesheetListener cascadeListener =
          new StylesheetListener() {
            public void stylesheetChanged(Stylesheet stylesheet) {
              refreshStylesheetCache();
              fireStylesheetChanged();
            }

            public void stylesheetKeyChanged(Stylesheet parent, Key key) {
              String prefix = key.tag + ".";
              // A parent key under this style's tag is also re-published under the shortened tag
              // (the parent's "form.x" is this "form" style's "x"), since the cache reads it from
              // there too.
              if (prefix.startsWith(defaultTag + ".")) {
                // With defaultTag "form", the parent key "form.warning" becomes "warning" and the
                // key "form" itself becomes "".
                String actualTag = "";
                if (key.tag.length() > defaultTag.length())
                  actualTag = key.tag.substring(defaultTag.length() + 1);
                Key newKey = new Key(actualTag, key.attribute);
                if (refreshStylesheetCacheKey(newKey)) fireStylesheetKeyChanged(newKey);
              }
              // The unchanged key is refreshed and re-fired as well, because the cache also holds
              // every parent key verbatim.
              refreshStylesheetCacheKey(key);
              fireStylesheetKeyChanged(key);
            }
          };

  public Style(Stylesheet parentStylesheet, String tag) {
    this.parentStylesheet = parentStylesheet;
    if (parentStylesheet != null) parentStylesheet.addWeakListener(cascadeListener);
    // setTag runs after the listener is added and builds the first cache, which reads the parent's
    // settings.
    setTag(tag);
  }

  public Style() {
    // The root style hangs off the shared default stylesheet with the "." tag, which setTag turns
    // into "".
    this(defaultStylesheet, ".");
  }

  public void setParentStylesheet(Stylesheet parentStylesheet) {
    // Moves the listener from the old parent to the new one before rebuilding, so later changes
    // come from the new parent only.
    this.parentStylesheet.removeWeakListener(cascadeListener);
    this.parentStylesheet = parentStylesheet;
    this.parentStylesheet.addWeakListener(cascadeListener);
    refreshStylesheetCache();
    fireStylesheetChanged();
  }

  public Stylesheet getParentStylesheet() {
    return parentStylesheet;
  }

  public void setTag(String tag) {
    if (tag == ".") tag = "";
    defaultTag = tag;
    refreshStylesheetCache();
  }

  public Style getSubStyle(String tag) {
    return new Style(this, tag);
  }

  /**
   * The one-argument accessors pass ".", which findValue and setValue treat as this style's root
   * tag "".
   */
  public Object getComposite() {
    return getComposite(".");
  }

  public Object getStroke() {
    return getStroke(".");
  }

  public Object getRenderingHints() {
    return getRenderingHints(".");
  }

  public int getFlag(String attribute) {
    return getFlag(".", attribute);
  }

  public Font getFont() {
    return getFont(".");
  }

  public Color getForeground() {
    return getForeground(".");
  }

  public Color getBackground() {
    return getBackground(".");
  }

  public Color getColor(String attribute) {
    return getColor(".", attribute);
  }

  public Object getObject(String attribute) {
    return getObject(".", attribute);
  }

  public void setComposite(Composite composite) {
    setComposite(".", composite);
  }

  public void setStroke(Stroke stroke) {
    setStroke(".", stroke);
  }

  public void setRenderingHints(RenderingHints renderingHints) {
    setRenderingHints(".", renderingHints);
  }

  public void setFlag(String attribute, int newValue) {
    setFlag(".", attribute, newValue);
  }

  public void setFont(Font font) {
    setFont(".", font);
  }

  public void setForeground(Color color) {
    setForeground(".", color);
  }

  public void setBackground(Color color) {
    setBackground(".", color);
  }

  public void setColor(String attribute, Color color) {
    setColor(".", attribute, color);
  }

  public void setObject(String attribute, Object value) {
    setObject(".", attribute, value);
  }

  /**
   * Each pass only fills keys that are still missing, so local values beat tag-stripped parent
   * values, which beat verbatim parent values. Example: with defaultTag "form", nothing local, and
   * a parent holding ("form","font")=F1 and ("","font")=F0, pass two stores ("","font")=F1, pass
   * three skips that key and copies ("form","font"), so this style's root font is F1.
   */
  protected void generateStylesheetCache() {
    String prefix = defaultTag + ".";
    Stylesheet parent = getParentStylesheet();
    Enumeration i = localSettings.keys();
    while (i.hasMoreElements()) {
      Key key = (Key) i.nextElement();
      if (!settings.containsKey(key))
        settings.put(key, localSettings.get(key));
    }
    if (prefix.length() != 0) {
      i = parent.settings.keys();
      while (i.hasMoreElements()) {
        Key key = (Key) i.nextElement();
        String tagDot = key.tag + ".";
        if (tagDot.startsWith(prefix)) {
          String actualTag = "";
          if (tagDot.length() > prefix.length())
            actualTag = key.tag.substring(prefix.length());
          Key newKey = new Key(actualTag, key.attribute);
          if (!settings.containsKey(newKey))
            settings.put(newKey, parent.settings.get(key));
        }
      }
    }
    i = parent.settings.keys();
    while (i.hasMoreElements()) {
      Key key = (Key) i.nextElement();
      if (!settings.containsKey(key))
        settings.put(key, parent.settings.get(key));
    }
  }

  protected void refreshStylesheetCache() {
    // Clearing first is needed because generation never overwrites an existing entry.
    settings.clear();
    generateStylesheetCache();
  }

  protected boolean refreshStylesheetCacheKey(Key key) {
    if (localSettings.contains(key)) return false;
    Object oldValue = settings.get(key);
    // Removing just this key lets the rebuild recompute it while every other cached entry stays;
    // the result tells whether the key now maps to a different object.
    settings.remove(key);
    generateStylesheetCache();
    return oldValue != settings.get(key);
  }

  protected void setValue(String tag, String attribute, Object value) {
    if (tag == ".") tag = "";
    Key key = new Key(tag, attribute);
    // inheritedValue removes the local override and recomputes the key from the parent instead of
    // storing anything.
    if (value == inheritedValue) {
      localSettings.remove(key);
      refreshStylesheetCacheKey(key);
      fireStylesheetKeyChanged(key);
    } else {
      // null is recorded as nullValue so it stays an explicit local setting rather than falling
      // through to the parent.
      localSettings.put(key, value == null ? nullValue : value);
      super.setValue(tag, attribute, value);
    }
  }

  public String getContext() {
    // Dotted path from the root: "" + "." + "form" gives ".form", and a sub-style "warning" gives
    // ".form.warning"; getColor reads its last segment.
    return parentStylesheet.getContext() + "." + defaultTag;
  }

}
