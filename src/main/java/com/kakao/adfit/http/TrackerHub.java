/*
 * Groups the tracking URL lists of one ad into four channels. Impressions, clicks and viewables
 * are one-shot subjects that fire once and then close; state is a reusable observable. Publishing
 * on a channel timestamps the event and calls every current observer with a TrackerEvent.Provider.
 * When a Context is supplied, impressions, clicks and viewables each get an observer that passes
 * its URL list, the provider and a CallbackFactory to TrackerSender, so a one-shot channel's URLs
 * go out at most once.
 */
package com.kakao.adfit.http;

import android.content.Context;

import com.kakao.adfit.view.Clock;
import com.kakao.adfit.view.Disposable;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

public final class TrackerHub {
  public static final Companion companion = new Companion(null);
  private final OneShotSubject impressions;
  private final OneShotSubject clicks;
  private final OneShotSubject viewables;
  private final Observable state;

  public TrackerHub() {
    this.impressions = new OneShotSubject();
    this.clicks = new OneShotSubject();
    this.viewables = new OneShotSubject();
    this.state = new Observable();
  }

  /**
   * Delegating first fills all four lists, so reportErrors finds non-empty lists and subscribes.
   * Viewables get a null CallbackFactory through mask 2, and state gets no sender observer.
   */
  public TrackerHub(Context context, TrackingEvents tracker, CallbackFactory errorReporterFactory) {
    this(tracker);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(tracker, "tracker");
    Intrinsics.checkNotNullParameter(errorReporterFactory, "errorReporterFactory");
    Context applicationContext = context.getApplicationContext();
    Companion companionVar = companion;
    OneShotSubject oneShotSubject = this.impressions;
    // The application context, not the given one, is what the sender observers capture.
    Intrinsics.checkNotNull(applicationContext);
    companionVar.reportErrors(oneShotSubject, applicationContext, errorReporterFactory);
    companionVar.reportErrors(this.clicks, applicationContext, errorReporterFactory);
    Companion.reportErrors$default(companionVar, this.viewables, applicationContext, null, 2, null);
    this.state.setItems(tracker.getState());
  }

  public TrackerHub(TrackingEvents tracker) {
    this();
    Intrinsics.checkNotNullParameter(tracker, "tracker");
    // setItems always stores these lists, since none of the new subjects is closed yet.
    this.impressions.setItems(tracker.getImpressions());
    this.clicks.setItems(tracker.getClicks());
    this.viewables.setItems(tracker.getViewables());
    this.state.setItems(tracker.getState());
  }

  /**
   * Takes the TrackingEvents from an AdResponse; ad is read before its null check.
   */
  public TrackerHub(Context context, AdResponse ad, CallbackFactory errorReporterFactory) {
    this(context, ad.getTrackingEvents(), errorReporterFactory);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(ad, "ad");
    Intrinsics.checkNotNullParameter(errorReporterFactory, "errorReporterFactory");
  }

  public final OneShotSubject getClicks() {
    return this.clicks;
  }

  public final Observable getState() {
    return this.state;
  }

  public final OneShotSubject getViewables() {
    return this.viewables;
  }

  public final OneShotSubject getImpressions() {
    return this.impressions;
  }

  /**
   * Event channel holding a list of tracking items and a list of observers; a null observer list
   * means the channel is closed.
   */
  public static class Observable {
    private List items = CollectionsKt.emptyList();
    /**
     * Clock millis of the last dispatch to an open channel; 0 means never, which hasPublished
     * relies on.
     */
    private long lastPublishedAt;
    /**
     * Copy-on-write, so an observer can be removed, for example by a disposed subscription, while
     * a dispatch is iterating.
     */
    private CopyOnWriteArrayList observers = new CopyOnWriteArrayList();

    public static final boolean access$removeObserver(Observable observable, Function1 function1) {
      return observable.removeObserver(function1);
    }

    public final List getItems() {
      return this.items;
    }

    public final long getLastPublishedAt() {
      return this.lastPublishedAt;
    }

    public final boolean hasPublished() {
      return this.lastPublishedAt != 0;
    }

    public final boolean isClosed() {
      return this.observers == null;
    }

    /**
     * Returns false only when closed; removing an observer that is not present still returns true.
     */
    private final boolean removeObserver(Function1 function1) {
      Collection collection = this.observers;
      if (collection == null) {
        return false;
      }
      collection.remove(function1);
      return true;
    }

    public final void setItems(List value) {
      Intrinsics.checkNotNullParameter(value, "value");
      // An empty list is always accepted, even after close, which is how OneShotSubject clears its
      // items. A non-empty list is ignored once closed.
      if (value.isEmpty()) {
        this.items = value;
      } else if (isClosed()) {
      } else {
        this.items = value;
      }
    }

    /**
     * On a closed channel the shared no-op Disposable is returned and the observer is never
     * called.
     */
    public final Disposable subscribe(Function1 observer) {
      Intrinsics.checkNotNullParameter(observer, "observer");
      if (!addObserver(observer)) {
        return Disposable.COMPANION.getNoOp();
      }
      ObjectRef objectRef = new ObjectRef();
      objectRef.element = this;
      return new SubscriptionDisposable(objectRef, observer);
    }

    private final boolean addObserver(Function1 function1) {
      Collection collection = this.observers;
      // List.add returns true, so this is false only when closed.
      return collection != null && collection.add(function1);
    }

    public final void publish(Function0 provider) {
      Intrinsics.checkNotNullParameter(provider, "provider");
      dispatch(new TrackerEvent.Provider(provider));
    }

    /**
     * A closed channel ignores the event and leaves lastPublishedAt unchanged. Observers run
     * synchronously on the caller's thread, in subscription order.
     */
    public void dispatch(TrackerEvent.Provider provider) {
      Collection collection = this.observers;
      if (collection != null) {
        this.lastPublishedAt = Clock.Companion.getSystemClock().millis();
        Iterator it = collection.iterator();
        while (it.hasNext()) {
          ((Function1) it.next()).invoke(provider);
        }
      }
    }

    /**
     * Closing is permanent: later subscribe and dispatch calls, and setItems with a non-empty
     * list, have no effect.
     */
    public void close() {
      this.observers = null;
    }
  }

  /**
   * Channel that closes itself after its first dispatch, so its observers run at most once.
   */
  public static final class OneShotSubject extends Observable {
    @Override
    public void dispatch(TrackerEvent.Provider p) {
      super.dispatch(p);
      // Closing only after the observers have run lets them still read the items during this
      // dispatch.
      close();
    }

    @Override
    public void close() {
      super.close();
      // Clears the items after closing; this is allowed because an empty list bypasses the closed
      // check.
      this.setItems(CollectionsKt.emptyList());
    }
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    /**
     * Bit 2 of the mask means callbackFactory was omitted, and null is passed instead.
     */
    public static void reportErrors$default(Companion companion, Observable observable, Context context, CallbackFactory callbackFactory, int i, Object obj) {
      companion.reportErrors(observable, context, (i & 2) != 0 ? null : callbackFactory);
    }

    private Companion() {
    }

    public final void reportErrors(Observable observable, Context context, CallbackFactory callbackFactory) {
      Intrinsics.checkNotNullParameter(observable, "<this>");
      Intrinsics.checkNotNullParameter(context, "context");
      // A closed channel, or one with no items, gets no sender observer. The returned Disposable
      // is discarded, so the subscription lasts until the channel closes.
      if (!observable.isClosed() && !observable.getItems().isEmpty()) {
        observable.subscribe((Function1<TrackerEvent.Provider, Unit>) provider -> reportErrors$lambda$0(observable, context, callbackFactory, provider));
      }
    }

    // Sends the pending tracker URLs once the observable publishes; one-shot subjects are cleared first
    private static final Unit reportErrors$lambda$0(Observable observable, Context context, CallbackFactory callbackFactory, TrackerEvent.Provider provider) {
      // Items are read when the event fires, so a list set after subscribing is the one sent. An
      // empty list sends nothing.
      List list = observable.getItems();
      if (list.isEmpty()) {
        list = null;
      }
      if (list != null) {
        if (observable instanceof OneShotSubject) {
          // After this, any other observer in the same dispatch reads an empty list.
          observable.setItems(CollectionsKt.emptyList());
        }
        // Uses the context captured when the observer was subscribed.
        TrackerSender.Companion.getInstance(context).send(list, provider, callbackFactory);
      }
      return Unit.INSTANCE;
    }
  }
}
