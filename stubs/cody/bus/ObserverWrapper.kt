/*
 * Stand-in for ElegantBus's ObserverWrapper (cody.bus): receives a channel's values.
 */
package cody.bus

abstract class ObserverWrapper<T> {
    abstract fun onChanged(value: T)
}
