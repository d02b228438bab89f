// Prebid rendering fork stand-in: the video of a native ad (its VAST). createView gives a plain view
// showing the VAST's media file URL; it reports loaded when the VAST names a media file, failed
// when it names none, and a tap as a click. destroyView lets the view go.
package org.prebid.mobile.daro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DaroPrebidNativeMedia {
    private static final Pattern MEDIA_FILE = Pattern.compile("<MediaFile[^>]*>\\s*(?:<!\\[CDATA\\[)?\\s*([^<\\]\\s]+)", Pattern.CASE_INSENSITIVE);

    public interface Listener {
        default void loaded() {}
        default void failed() {}
        default void click() {}
    }

    private final String data;
    private final Set<View> live = Collections.newSetFromMap(new WeakHashMap<>());

    DaroPrebidNativeMedia(String data) {
        this.data = data;
    }

    public String getData() { return data; }

    public View createView(Context context) {
        return createView(context, new Listener() { });
    }

    public View createView(Context context, Listener listener) {
        Matcher matcher = MEDIA_FILE.matcher(data);
        String mediaFile = matcher.find() ? matcher.group(1) : null;
        TextView view = new TextView(context);
        view.setText(mediaFile == null ? "" : mediaFile);
        view.setOnClickListener(v -> listener.click());
        live.add(view);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!live.contains(view)) return;
            if (mediaFile != null) listener.loaded(); else listener.failed();
        });
        return view;
    }

    public void destroyView(View view) {
        live.remove(view);
        view.setOnClickListener(null);
    }
}
