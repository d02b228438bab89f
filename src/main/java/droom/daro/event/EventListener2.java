/*
 * Receives typed events whose payload type is T.
 */
package droom.daro.event;

public interface EventListener2<T> {

    void onEvent(Event<T> event);
}
