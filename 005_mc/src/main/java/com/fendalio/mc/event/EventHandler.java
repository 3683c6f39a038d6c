/*
 * Declares the one callback that subscribed handlers implement to receive events.
 */
package com.fendalio.mc.event;

public interface EventHandler {
   public void handleEvent(Event event);
}
