/*
 * Immutable bundle of a Context, a tracker list and the optOutPage and reportPage strings, each
 * checked to be non-null. It can also be built from a TrackerSpec.
 */
package com.kakao.adfit.http;

import android.content.Context;

import com.kakao.adfit.ads.na.tracking.TrackerSpec;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TrackerConfig {
  public static final Companion companion = new Companion(null);
  private final Context context;
  private final List trackers;
  private final String optOutPage;
  private final String reportPage;

  public TrackerConfig(Context context, List trackers, String optOutPage, String reportPage) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(trackers, "trackers");
    Intrinsics.checkNotNullParameter(optOutPage, "optOutPage");
    Intrinsics.checkNotNullParameter(reportPage, "reportPage");
    this.context = context;
    this.trackers = trackers;
    this.optOutPage = optOutPage;
    this.reportPage = reportPage;
  }

  /**
   * tracker is read in the delegating call before its own null check runs, so a null tracker fails
   * with a NullPointerException rather than the named parameter check.
   */
  public TrackerConfig(Context context, TrackerSpec tracker) {
    this(context, tracker.getTrackers(), tracker.getOptOutPage(), tracker.getReportPage());
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(tracker, "tracker");
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    private Companion() {
    }
  }
}
