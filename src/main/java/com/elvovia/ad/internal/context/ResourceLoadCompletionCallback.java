package com.elvovia.ad.internal.context;

public interface ResourceLoadCompletionCallback {
    /** Every cached resource of the ad is ready. */
    void onComplete();
}
