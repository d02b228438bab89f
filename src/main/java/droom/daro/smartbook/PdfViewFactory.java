/*
 * Builds the native PDF view that Flutter embeds: the factory keeps the activity and messenger it
 * was given at construction and passes both, with the view id and the decoded creation map, to
 * each new SmartBookView.
 */
package droom.daro.smartbook;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briletia.passiontimerscoped.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class PdfViewFactory extends PlatformViewFactory {

    public MainActivity activity;
    public BinaryMessenger messenger;

    public PdfViewFactory(MainActivity activity, BinaryMessenger messenger) {
        // Creation arguments are decoded with the standard codec, so a Dart map arrives here as a
        // Java Map.
        super(StandardMessageCodec.INSTANCE);
        this.activity = activity;
        this.messenger = messenger;
    }

    @NonNull
    @Override
    public PlatformView create(Context context, int id, @Nullable Object args) {
        Map<String, Object> creationParams = (Map<String,Object>) args;
        return new SmartBookView(activity, context, id, messenger, creationParams);
    }
}
