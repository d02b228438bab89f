/*
 * Measures how much of a view is exposed and pushes that ratio to subscribers, polling on a
 * main-thread handler every intervalMillis while the tracker is enabled and has at least one
 * observer. observe adds an ExposureSubscription and starts polling for the first observer;
 * disabling, or losing the last observer, sends 0 to the rest and cancels pending polls. lastRatio
 * only decides when a change is logged, and -1 marks it unset so the next value is logged.
 */
package com.kakao.adfit.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewExposureTracker {
   private final String name;
   private final View targetView;
   private final float threshold;
   private final float areaThreshold;
   private final long intervalMillis;
   private boolean enabled;
   private final Handler handler;
   private final CopyOnWriteArrayList<ExposureSubscription> observers;
   private float lastRatio;

   public ViewExposureTracker(String name, View targetView, float threshold, float areaThreshold, long intervalMillis) {
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(targetView, "targetView");
      this.name = name;
      this.targetView = targetView;
      this.threshold = threshold;
      this.areaThreshold = areaThreshold;
      this.intervalMillis = intervalMillis;
      this.handler = new Handler(Looper.getMainLooper());
      this.observers = new CopyOnWriteArrayList<>();
      this.lastRatio = -1.0F;
   }

   // Each set bit in defaultsMask replaces the matching argument with its default value.
   public ViewExposureTracker(String name, View targetView, float threshold, float areaThreshold, long intervalMillis, int defaultsMask, DefaultConstructorMarker marker) {
      // Bits 1 and 2 are not consulted, so name and view are required. With mask 0x18, threshold
      // is kept as passed, areaThreshold comes from ViewabilityThresholds for the view's context
      // and intervalMillis becomes 500.
      this(name, targetView,
            (defaultsMask & 4) != 0 ? 0.5F : threshold,
            (defaultsMask & 8) != 0 ? ViewabilityThresholds.Companion.getThreshold(targetView.getContext()) : areaThreshold,
            (defaultsMask & 0x10) != 0 ? 500L : intervalMillis);
   }

   public static float getThreshold(ViewExposureTracker tracker) {
      return tracker.threshold;
   }

   /**
    * Runs from a posted callback, so it re-checks state that may have changed between posting and
    * running.
    */
   private static void refreshIfActive(ViewExposureTracker tracker) {
      if (tracker.enabled && !tracker.observers.isEmpty()) {
         tracker.updateExposure();
      }

   }

   /**
    * Every observer gets the ratio on every tick, changed or not; 0.4567 logs as 45.67%. The next
    * tick is posted only if the tracker is still enabled with observers after notifying, so a
    * callback that disposes the last subscription stops polling.
    */
   private final void updateExposure() {
      float ratio = this.computeVisibleRatio();
      if (this.lastRatio != ratio) {
         this.lastRatio = ratio;
         if (ratio > 0.0F) {
            String trackerName = this.name;
            StringCompanionObject formatter = StringCompanionObject.INSTANCE;
            String percent = String.format("%.2f%%", Arrays.copyOf(new Object[]{100f * ratio}, 1));
            Intrinsics.checkNotNullExpressionValue(percent, "format(...)");
            NetworkLogger.debug(trackerName + " is exposed: ratio = " + percent);
         } else {
            NetworkLogger.debug(this.name + " is not exposed");
         }
      }

      for(ExposureSubscription observer : this.observers) {
         observer.onExposure(ratio);
      }

      if (this.enabled && !this.observers.isEmpty()) {
         ViewExposureTracker self = this;
         this.handler.postDelayed(() -> {
            self.updateExposure();
         }, this.intervalMillis);
      }

   }

   public static void removeObserver(ViewExposureTracker tracker, ExposureSubscription observer) {
      tracker.detachObserver(observer);
   }

   /**
    * After removal, polling continues only if the tracker is enabled and others remain; otherwise
    * the remaining observers get 0 and pending polls are cancelled.
    */
   private final void detachObserver(ExposureSubscription observer) {
      if (!this.observers.isEmpty()) {
         this.observers.remove(observer);
         if (this.enabled && !this.observers.isEmpty()) {
            return;
         }

         this.clearExposure();
      }

   }

   /**
    * With observers, enabling polls at once on the calling thread and disabling sends 0; with
    * none, only the flag changes and polling starts later from addObserver.
    */
   public final void setEnabled(boolean value) {
      if (this.enabled != value) {
         this.enabled = value;
         this.lastRatio = -1.0F;
         if (!this.observers.isEmpty()) {
            if (value) {
               this.updateExposure();
            } else {
               this.clearExposure();
            }
         }

      }
   }

   /**
    * Returns 0 for a crawler outside preview mode and 0 while the window lacks focus; otherwise
    * ViewableRatio measures against areaThreshold.
    */
   private final float computeVisibleRatio() {
      Context context = this.targetView.getContext();
      Intrinsics.checkNotNull(context);
      if (!UserAgent.isPreviewMode(context)) {
         Context viewContext = this.targetView.getContext();
         Intrinsics.checkNotNullExpressionValue(viewContext, "getContext(...)");
         if (UserAgent.isCrawler(viewContext)) {
            return 0.0F;
         }
      }

      if (!this.targetView.hasWindowFocus()) {
         return 0.0F;
      } else {
         return ViewableRatio.getViewableRatio(this.targetView, this.areaThreshold);
      }
   }

   public final Disposable observe(Function1<? super Float, Unit> onNext) {
      Intrinsics.checkNotNullParameter(onNext, "onNext");
      ExposureSubscription subscription = new ExposureSubscription(this, onNext);
      this.addObserver(subscription);
      return subscription;
   }

   /**
    * Only the first observer of an enabled tracker starts polling, through a post, so the first
    * ratio arrives on a later main-loop turn.
    */
   private final void addObserver(ExposureSubscription subscription) {
      if (this.enabled && this.observers.isEmpty()) {
         this.lastRatio = -1.0F;
         ViewExposureTracker self = this;
         this.handler.post(() -> {
            refreshIfActive(self);
         });
      }

      this.observers.add(subscription);
   }

   private final void clearExposure() {
      for(ExposureSubscription observer : this.observers) {
         observer.onExposure(0.0F);
      }

      this.handler.removeCallbacksAndMessages((Object)null);
   }

   public static final class ExposureSubscription implements Disposable {
      private final ViewExposureTracker parent;
      private final Function1<? super Float, Unit> callback;
      private boolean disposed;

      public ExposureSubscription(ViewExposureTracker parent, Function1<? super Float, Unit> downStream) {
         Intrinsics.checkNotNullParameter(parent, "parent");
         Intrinsics.checkNotNullParameter(downStream, "downStream");
         this.parent = parent;
         this.callback = downStream;
      }

      public boolean isDisposed() {
         return this.disposed;
      }

      @Override
      public void dispose() {
         if (!this.isDisposed()) {
            this.disposed = true;
            ViewExposureTracker.removeObserver(parent, this);
         }

      }

      /**
       * Needed because the observer list is iterated over a snapshot, so a subscription disposed
       * mid-iteration can still be reached.
       */
      public final void onExposure(float ratio) {
         if (!this.isDisposed()) {
            this.callback.invoke(ratio);
         }

      }
   }
}
