package com.elvovia.ad.internal;

import android.net.Uri;

/** The ad server's base URL, under which each request names its method path. */
public final class ServerBaseUrl {
    public final String url;

    public ServerBaseUrl(String url) {
        this.url = url;
    }

    public Uri.Builder buildRemoteLogMethodPath(String method) {
        return Uri.parse(url).buildUpon().appendPath(method);
    }
}
