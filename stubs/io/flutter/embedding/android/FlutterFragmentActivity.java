// Stand-in for the Flutter embedding's FlutterFragmentActivity (Flutter is not served by any
// registry). As the real one does, onCreate gets the engine (provideFlutterEngine, else a new one),
// attaches it to the activity, then calls configureFlutterEngine. No Flutter UI is drawn: the
// content is an empty view.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) flutterEngine = new FlutterEngine(this);
        flutterEngine.attachToActivity(this);
        setContentView(new FrameLayout(this));
        configureFlutterEngine(flutterEngine);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) {
            flutterEngine.detachFromActivity();
            if (shouldDestroyEngineWithHost()) flutterEngine.destroy();
        }
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public String getCachedEngineId() {
        return null;
    }

    public boolean shouldDestroyEngineWithHost() {
        return true;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
