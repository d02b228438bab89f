/*
 * Receives events of any payload type as Event<?>.
 */
package droom.daro.event;

public interface EventCallback {

    void onEvent(Event<?> event);
}
