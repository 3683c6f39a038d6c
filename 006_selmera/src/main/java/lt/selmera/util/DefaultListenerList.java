/*
 * Keeps listeners in a growable array guarded by the object's lock, and hands out a copy typed
 * like the constructor's array. Each add or remove clears the cached copy. getListeners rebuilds
 * it lazily with double-checked locking on the volatile field, so callers can iterate it without
 * locking.
 */
package lt.selmera.util;

import java.lang.reflect.Array;

public class DefaultListenerList implements ListenerList {

    private int count;
    private Class listenerClass;
    private Object listeners[];
    /**
     * Holds the cached snapshot, where null means it must be rebuilt.
     */
    private volatile Object listenersArray[];

    /**
     * The array fixes the snapshot element type and serves as initial storage, but count starts at
     * 0, so its contents are not registered.
     */
    public DefaultListenerList(Object a[]){
        if (a==null){
            throw new IllegalArgumentException("ListenerList can't determine Listener class");
        }
        listenerClass = a.getClass().getComponentType();
        listeners = a;
        listenersArray = null;
    }

    public final synchronized void addListener(Object l) {
        if(count >= listeners.length){
            // A full array grows by 10 slots.
            Object tmp[] = new Object[count + 10];
            System.arraycopy(listeners, 0, tmp, 0, count);
            listeners = tmp;
        }
        listeners[count++] = l;
        listenersArray = null;
    }

    /**
     * Removes only the last occurrence by identity, so duplicates stay registered.
     */
    public final synchronized void removeListener(Object l) {
        for(int x = count -1; x >= 0; x--){
            if(listeners[x]==l){
                Object tmpl[] = listeners;
                // The array shrinks only with more than 30 unused slots; for example, length 50
                // and count 15 give a new array of 14.
                if (listeners.length - count > 30){
                    tmpl = new Object[count - 1];
                }
                System.arraycopy(listeners, 0, tmpl, 0, x);
                System.arraycopy(listeners, x + 1, tmpl, x, (--count) - x);
                listeners = tmpl;
                listenersArray = null;
                return;
            }
        }
    }

    public final Object getListeners() {
        Object result[] = listenersArray;
        if(result==null){
            synchronized(this){
                result = listenersArray;
                if(result==null){
                    // The typed array lets callers cast the result, and storing an object of
                    // another type here throws ArrayStoreException.
                    result = (Object[])Array.newInstance(listenerClass, count);
                    System.arraycopy(listeners, 0, result, 0, count);
                    listenersArray = result;
                }
            }
        }
        return result;
    }

}
