package com.fendalio.mc.dpn;

/**
 * Something that Observers can watch; it calls their update() when its state changes.
 */
public interface Subject {

    boolean attach(Observer obs);

    boolean detach(Observer obs);

    boolean notifyObservers();
}
