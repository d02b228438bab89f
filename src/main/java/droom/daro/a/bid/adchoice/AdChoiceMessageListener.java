package droom.daro.a.bid.adchoice;

import android.net.Uri;
import android.webkit.WebView;

import droom.daro.a.qm.a;
import droom.daro.a.rm.t;
import droom.daro.a.u5.m;
import droom.daro.a.u5.s;
import droom.daro.ad.adchoice.DaroAdChoiceMessagePolicy;
import droom.daro.ad.adchoice.DaroAdChoiceOrigin;

/**
 * Web message listener that runs onClose when an accepted message arrives.
 */
public final class AdChoiceMessageListener implements s.a {
    public final DaroAdChoiceOrigin origin;
    public final a onClose;

    public AdChoiceMessageListener(DaroAdChoiceOrigin daroAdChoiceOrigin, a function0) {
        t.j(daroAdChoiceOrigin, "origin");
        t.j(function0, "onClose");
        this.origin = daroAdChoiceOrigin;
        this.onClose = function0;
    }

    @Override
    public final void onPostMessage(WebView webView, m webMessageCompat, Uri uri, boolean isMainFrame, droom.daro.a.u5.b replyProxy) {
        t.j(webView, "view");
        t.j(webMessageCompat, "message");
        t.j(uri, "sourceOrigin");
        t.j(replyProxy, "replyProxy");
        // Closes only for messages the policy accepts from the expected origin.
        if (DaroAdChoiceMessagePolicy.INSTANCE.accepts(this.origin, uri, isMainFrame, webMessageCompat.c(), webView.getUrl())) {
            this.onClose.invoke();
        }
    }
}
