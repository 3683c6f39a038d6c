package lt.selmera.util;

//simple "fuck it" implementation of the listener list
public class FixedListenerList implements ListenerList {

    private Object listeners[];

    //create listener list from a fixed set, cannot modify
    public FixedListenerList(Object a[]){

        // The given array is kept as is and returned from getListeners.
        listeners = a;

    }

    /**
     * Ignored; the list never changes after construction.
     */
    public final void addListener(Object l) {

    }

    public final void removeListener(Object l) {

    }

    //return the finished listener list
    public Object getListeners() {

        return listeners;

    }

}
