/*
 * Handle for one observer subscribed to a TrackerHub.Observable. Disposing removes that observer
 * once and drops this handle's link to the observable.
 */
package com.kakao.adfit.http;

import com.kakao.adfit.view.Disposable;

import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.jvm.functions.Function1;

public final class SubscriptionDisposable implements Disposable {
  private boolean disposed;
  final ObjectRef observableRef;
  final Function1 observer;
  
  public SubscriptionDisposable(ObjectRef observableRef, Function1 observer) {
    this.observableRef = observableRef;
    this.observer = observer;
  }
  
  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void dispose() {
    // Calls after the first return at once.
    if (isDisposed()) {
      return;
    }
    disposed = true;
    TrackerHub.Observable observable = (TrackerHub.Observable) this.observableRef.element;
    if (observable != null) {
      TrackerHub.Observable.access$removeObserver(observable, this.observer);
    }
    // Clearing the shared ref means this handle no longer holds the observable, even if the handle
    // itself is kept.
    this.observableRef.element = null;
  }
}
