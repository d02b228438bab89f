/*
 * Listens for messages posted from a WebView and runs a close callback when
 * DaroAdChoiceMessagePolicy accepts one. For each post it hands the policy the expected origin it
 * holds, the sender's origin, the main-frame flag, the message data and the view's current URL.
 */
package droom.daro.a.bid.adchoice;

import android.net.Uri;
import android.webkit.WebView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;
import droom.daro.ad.adchoice.DaroAdChoiceMessagePolicy;
import droom.daro.ad.adchoice.DaroAdChoiceOrigin;

public final class AdChoiceMessageListener implements WebViewCompat.WebMessageListener {
    public final DaroAdChoiceOrigin origin;
    public final Function0 onClose;

    /**
     * Both arguments must be non-null. Intrinsics.checkNotNullParameter throws before any field is
     * set.
     */
    public AdChoiceMessageListener(DaroAdChoiceOrigin daroAdChoiceOrigin, Function0 function0) {
        Intrinsics.checkNotNullParameter(daroAdChoiceOrigin, "origin");
        Intrinsics.checkNotNullParameter(function0, "onClose");
        this.origin = daroAdChoiceOrigin;
        this.onClose = function0;
    }

    @Override
    public final void onPostMessage(WebView webView, WebMessageCompat webMessageCompat, Uri uri, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        // A null view, message, origin or reply proxy throws here. The reply proxy is only
        // null-checked, and no reply is sent.
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webMessageCompat, "message");
        Intrinsics.checkNotNullParameter(uri, "sourceOrigin");
        Intrinsics.checkNotNullParameter(replyProxy, "replyProxy");
        // Closes only for messages the policy accepts from the expected origin.
        if (DaroAdChoiceMessagePolicy.INSTANCE.accepts(this.origin, uri, isMainFrame, webMessageCompat.getData(), webView.getUrl())) {
            this.onClose.invoke();
        }
    }
}
