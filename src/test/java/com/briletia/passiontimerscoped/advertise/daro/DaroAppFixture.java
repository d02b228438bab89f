package com.briletia.passiontimerscoped.advertise.daro;

import android.view.ViewGroup;

import com.briletia.passiontimerscoped.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformView;

/**
 * What the tests of MainActivity's Daro views and channels share: the configuration server
 * DaroAdsTest starts for the process, MainActivity started for each test, and its Dart side.
 */
public abstract class DaroAppFixture {
    protected ActivityController<MainActivity> controller;
    protected DartExecutor dart;

    @BeforeClass
    public static void startServer() throws Exception {
        DaroAdsTest.startServer();
    }

    @Before
    public void setUp() throws Exception {
        controller = DaroAdsTest.startApp();
        dart = controller.get().getFlutterEngine().getDartExecutor();
    }

    @After
    public void tearDown() {
        controller.close();
    }

    /** Plays Dart showing a platform view: the view is created and put on screen, 320 wide. */
    protected PlatformView show(String viewType, Map<String, Object> params, int height) {
        PlatformView view = controller.get().getFlutterEngine().getPlatformViewsController().getRegistry()
                .create(controller.get(), viewType, params);
        controller.get().addContentView(view.getView(), new ViewGroup.LayoutParams(320, height));
        return view;
    }
}
