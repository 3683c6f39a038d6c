/*
 * Contract for adding and removing listeners and fetching them as one array.
 */
package lt.selmera.util;

public interface ListenerList {

    public void addListener(Object l);

    public void removeListener(Object l);

    public Object getListeners();

}
