package lt.selmera.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Vector holding weak references to arbitrary objects.
 * 
 */
public class WeakListenerList implements ListenerList {
  private Vector listenerRefs;
  private Class listenerClass;

  /**
   * The argument must be an array; its component type sets the type of returned arrays.
   */
  public WeakListenerList(Object o) {
    listenerRefs = new Vector();
    if (o==null)
      throw new IllegalArgumentException("ListenerList can't determine Listener class");

    listenerClass = o.getClass().getComponentType();
    // Each element is added through addListener, so nulls are wrapped too and drop out on the next
    // sweep.
    Object a[] = (Object[]) o;
    for (int x = 0; x < a.length; x++)
      addListener(a[x]);
  }

  /**
   * Registers the given listener. Collects all garbage collected references
   * along the way for removal.
   */
  public synchronized final void addListener(Object l) {
    for (int x = listenerRefs.size() - 1; x >= 0; --x) {
      WeakReference r = (WeakReference) listenerRefs.elementAt(x);
      if (r.get() == null)
        listenerRefs.removeElementAt(x);
    }
    // Duplicates are not checked; adding the same listener twice registers it twice.
    listenerRefs.addElement(new WeakReference(l));
  }

  /**
   * Removes the given listener. Collects all garbage collected references along
   * the way for removal.
   */
  public synchronized final void removeListener(Object l) {
    for (int x = listenerRefs.size() - 1; x >= 0; --x) {
      WeakReference r = (WeakReference) listenerRefs.elementAt(x);
      Object t = r.get();
      if (t == null) {
        listenerRefs.removeElementAt(x);
      } else {
        if (t == l) {
          listenerRefs.removeElementAt(x);
          // Stops at the first live match from the end, so one duplicate remains registered.
          break;
        }
      }
    }
  }

  /**
   * Returns the list of all listeners. Collects all garbage collected
   * references along the way for removal.
   */
  public synchronized final Object getListeners() {
    Object raw[] = new Object[listenerRefs.size()];
    int c = 0;
    // Walks from the end so removals do not shift unvisited indices; the result is therefore in
    // reverse registration order.
    for (int x = listenerRefs.size() - 1; x >= 0; --x) {
      WeakReference r = (WeakReference) listenerRefs.elementAt(x);
      Object t = r.get();
      if (t == null) {
        listenerRefs.removeElementAt(x);
        continue;
      }
      raw[c++] = t;
    }
    // A fresh typed array on every call, sized to the live count c.
    Object listeners[] = (Object[]) Array.newInstance(listenerClass, c);
    System.arraycopy(raw, 0, listeners, 0, c);
    return listeners;
  }
}
