// Stand-in for the Yandex Mobile Ads SDK's initialization callback (the SDK is not served here).
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
