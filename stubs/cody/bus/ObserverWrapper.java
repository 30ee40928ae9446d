/*
 * Stand-in for ElegantBus's ObserverWrapper (cody.bus): receives a channel's values. Java, so that
 * overrides may take the value as nullable or not.
 */
package cody.bus;

public abstract class ObserverWrapper<T> {
    public abstract void onChanged(T value);
}
