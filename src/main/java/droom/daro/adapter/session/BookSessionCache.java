/*
 * Keeps one BookStore per store name, built on first request from the cache's context and provider
 * and returned on every later request.
 */
package droom.daro.adapter.session;

import android.content.Context;

import droom.daro.adapter.model.BookModel;
import droom.daro.adapter.provider.Provider;
import droom.daro.adapter.store.BookStore;

import java.util.HashMap;
import java.util.Map;

public class BookSessionCache {
  public final Context context;
  public final Provider<BookModel> provider;
  public final Map<String, BookStore> sessions;

  public BookSessionCache(Context context, Provider<BookModel> provider) {
    this.sessions = new HashMap<>();
    this.context = context;
    this.provider = provider;
  }

  public BookStore createSession(String store) {
    return new BookStore(this.context, this.provider, store);
  }

  /**
   * Because the method is synchronized, the check and the put happen as one step, so concurrent
   * first requests for a name share one store; createSession on its own caches nothing and builds
   * a new store on every call.
   */
  public synchronized BookStore getSession(String store) {
    if (!sessions.containsKey(store)) {
      BookStore session = createSession(store);
      sessions.put(store, session);
    }

    return sessions.get(store);
  }
}
