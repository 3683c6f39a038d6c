/*
 * Stores objects under a (tag, attribute) key and looks them up with fallback along the dotted
 * tag, from "a.b.c" to "a.b", "a" and finally "". The typed getters and setters only fix the
 * attribute name or cast the result, and all of them go through setValue and findValue. An
 * explicit null is stored as a marker so it ends the fallback, while inheritedValue deletes the
 * key so the fallback resumes. Every write notifies the weak listeners, which is how Style
 * children stay current, and then the strong ones.
 */
package lt.selmera.swing;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.Enumeration;
import java.util.Hashtable;

import lt.selmera.util.DefaultListenerList;
import lt.selmera.util.FixedListenerList;
import lt.selmera.util.ListenerList;
import lt.selmera.util.WeakListenerList;

/**
 * Stylesheet works much like hashtable except that keys are composed out of
 * two strings: <em>tag</em> and <em>attribute</em>. A default <em>Stylesheet.defaultStylesheet</em>
 * has no or very generic settings, and can be seen in {@link lt.selmera.swing.Style Style} objects.
 */
public class Stylesheet {

  /**
   * Object used as a key in value hashtable.
   */
  public static class Key {
    /**
     * Both strings are interned so that equals can compare them by reference.
     */
    String tag, attribute;

    Key(String tag, String attribute) {
      this.tag = tag.intern();
      this.attribute = attribute.intern();
      // The hash is cached and has to be recomputed whenever tag changes.
      hashCode = tag.hashCode() ^ attribute.hashCode();
    }

    public String getTag() {
      return tag;
    }

    public String getAttribute() {
      return attribute;
    }

    /**
     * Changes the hash, so it suits only keys not stored in a table; findValue uses it to reuse
     * one probe key while walking up the tags.
     */
    void setTag(String newTag) {
      tag = newTag.intern();
      hashCode = newTag.hashCode() ^ attribute.hashCode();
    }

    public String toString() {
      return tag + "/" + attribute;
    }

    int hashCode;

    public int hashCode() {
      return hashCode;
    }

    public boolean equals(Object object) {
      Key key = (Key) object;
      return key.tag == tag && key.attribute == attribute;
    }
  }

  /**
   * Stored in place of null, since Hashtable takes no null values; findValue turns it back into
   * null without falling back to a shorter tag.
   */
  protected static final Object nullValue = "<NULL>";
  /**
   * A value that indicates that a value in stylesheet one is looking for,
   * should be inherited from parent stylesheet (if any).
   */
  public static final Object inheritedValue = "<INHERITED>";

  /**
   * Hashtable of values indexed by Key objects.
   */
  protected final Hashtable settings = new Hashtable();

  /**
   * Strongly held listeners, notified after the weak ones.
   */
  private DefaultListenerList stylesheetListeners = new DefaultListenerList(new StylesheetListener[0]);
  /**
   * Weak listeners are used only when java.version is at least 1.2 by string comparison;
   * otherwise listeners are held strongly.
   */
  private ListenerList weakStylesheetListeners =
          System.getProperty("java.version").compareTo("1.2") >= 0
                  ? (ListenerList) new WeakListenerList(new StylesheetListener[0])
                  : (ListenerList) new FixedListenerList(new StylesheetListener[0]);

  public Stylesheet getParentStylesheet() {
    // A plain stylesheet is a root; Style overrides this.
    return null;
  }

  public void addListener(StylesheetListener listener) {
    stylesheetListeners.addListener(listener);
  }

  public void removeListener(StylesheetListener listener) {
    stylesheetListeners.removeListener(listener);
  }

  public void addWeakListener(StylesheetListener listener) {
    weakStylesheetListeners.addListener(listener);
  }

  public void removeWeakListener(StylesheetListener listener) {
    weakStylesheetListeners.removeListener(listener);
  }

  protected void fireStylesheetChanged() {
    StylesheetListener[] listeners =
            (StylesheetListener[]) weakStylesheetListeners.getListeners();
    // Weak listeners, which include child styles, are called first, so children have refreshed by
    // the time the strong listeners run.
    for (int i = 0; i < listeners.length; i++) listeners[i].stylesheetChanged(this);
    listeners = (StylesheetListener[]) stylesheetListeners.getListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].stylesheetChanged(this);
  }

  protected void fireStylesheetKeyChanged(Key key) {
    StylesheetListener[] listeners =
            (StylesheetListener[]) weakStylesheetListeners.getListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].stylesheetKeyChanged(this, key);
    listeners = (StylesheetListener[]) stylesheetListeners.getListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].stylesheetKeyChanged(this, key);
  }

  public void setComposite(String tag, Composite composite) {
    setObject(tag, "composite", composite);
  }

  public void setStroke(String tag, Stroke stroke) {
    setObject(tag, "stroke", stroke);
  }

  public void setRenderingHints(String tag, RenderingHints renderingHints) {
    setObject(tag, "renderingHints", renderingHints);
  }

  public void setFlag(String tag, String attribute, int newValue) {
    setObject(tag, attribute, new Integer(newValue));
  }

  public void setFont(String tag, Font font) {
    setObject(tag, "font", font);
  }

  public void setForeground(String tag, Color color) {
    setColor(tag, "foreground", color);
  }

  public void setBackground(String tag, Color color) {
    setColor(tag, "background", color);
  }

  public void setColor(String tag, String attribute, Color color) {
    setObject(tag, attribute, color);
  }

  public void setObject(String tag, String attribute, Object value) {
    setValue(tag, attribute, value);
  }

  public Object getObject(String tag, String attribute) {
    return findValue(tag, attribute);
  }

  public Object getComposite(String tag) {
    return getObject(tag, "composite");
  }

  public Object getStroke(String tag) {
    return getObject(tag, "stroke");
  }

  public Object getRenderingHints(String tag) {
    return getObject(tag, "renderingHints");
  }

  public int getFlag(String tag, String attribute) {
    Integer o = (Integer) getObject(tag, attribute);
    // Returns 0 when no value, or an explicit null, is found along the tag chain.
    return o == null ? 0 : o.intValue();
  }

  public Font getFont(String tag) {
    return (Font) getObject(tag, "font");
  }

  public Color getForeground(String tag) {
    return getColor(tag, "foreground");
  }

  public Color getBackground(String tag) {
    return getColor(tag, "background");
  }

  public Color getColor(String tag, String attribute) {
    Object o = getObject(tag, attribute);
    // An array of colors is indexed by the numeric last segment of the tag, or of the context for
    // "."; a context ".rows.3" with two colors gives 3 % 2 = 1, and a non-numeric segment yields
    // null.
    if (o instanceof Color[]) {
      try {
        Color[] colors = (Color[]) o;
        if (tag == ".") tag = getContext();
        if (tag.indexOf('.') >= 0) tag = tag.substring(tag.lastIndexOf('.') + 1);
        return colors[Integer.parseInt(tag) % colors.length];
      } catch (NumberFormatException e) {
        return null;
      }
    }
    return (Color) o;
  }

  protected Object findValue(String tag, String attribute) {
    // Only the "." literal itself, compared by reference, stands for the root tag "" here and in
    // setValue.
    if (tag == ".") tag = "";
    Key key = new Key(tag, attribute);
    Object result;
    // For "form.warning" the probe tries "form.warning", then "form", then ""; a tag with no dot,
    // or one starting with a dot, drops straight to "".
    while ((result = settings.get(key)) == null) {
      if (tag.length() == 0) return null;
      int delimiterPos = tag.lastIndexOf('.');
      if (delimiterPos <= 0) tag = "";
      else tag = tag.substring(0, delimiterPos);
      key.setTag(tag);
    }
    return result == nullValue ? null : result;
  }

  protected void setValue(String tag, String attribute, Object value) {
    if (tag == ".") tag = "";
    Key key = new Key(tag, attribute);
    // inheritedValue deletes the entry so lookups fall back to a shorter tag; listeners are
    // notified either way.
    if (value == inheritedValue) settings.remove(key);
    else settings.put(key, value == null ? nullValue : value);
    fireStylesheetKeyChanged(key);
  }

  public String getContext() {
    return "";
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    // Output is the context, then one tag/attribute = value line per entry in Hashtable order.
    buffer.append(getContext() + " {\n");
    for (Enumeration i = settings.keys(); i.hasMoreElements(); ) {
      Key key = (Key) i.nextElement();
      buffer.append(key + " = " + settings.get(key) + "\n");
    }
    buffer.append("}");
    return buffer.toString();
  }

  /**
   * Stylesheet's default instance.
   */
  public static final Stylesheet defaultStylesheet = new Stylesheet();

}
