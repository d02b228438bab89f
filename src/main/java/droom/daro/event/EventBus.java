/*
 * Registers EventListener2 listeners by payload class, optionally with an Executor, and removes
 * them by the same class and listener pair.
 */
package droom.daro.event;

import java.util.concurrent.Executor;

public interface EventBus {

    <T> void subscribe(Class<T> payloadType,
                       EventListener2<? super T> listener);

    <T> void subscribe(Class<T> payloadType,
                       Executor executor,
                       EventListener2<? super T> listener);

    <T> void unsubscribe(Class<T> payloadType,
                         EventListener2<? super T> listener);
}
