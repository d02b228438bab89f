/*
 * Sets up full-screen overlay windows and styles their views. createOverlayParams builds
 * WindowManager layout params that adapt to the SDK level, and applyWindowInsetsPadding pads a
 * root view by the system bar sizes. applyLayoutStyles resolves views by id name at runtime,
 * applies Pretendard fonts loaded through the static fontCache, tints the back button from a color
 * read out of Flutter shared preferences, and recursively restyles the allowed-app list. Every
 * lookup by name tolerates a missing id, so each helper skips a view or resource it cannot find.
 */
package droom.daro.a.quickbutton;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import droom.daro.a.compat.WindowLayoutHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * View and window setup helpers for the overlay screens.
 */
public final class ViewHelper {

    // Cache to prevent redundant asset loading.
    public static final java.util.Map<String, Typeface> fontCache = new HashMap<>();

    /**
     * Resolves an Android framework dimension by name; getIdentifier returns 0 when the name is
     * unknown, and this method then returns 0 instead of a size.
     */
    public static int getSystemDimen(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        if (id > 0) return resources.getDimensionPixelSize(id);
        return 0;
    }

    /**
     * A cached entry is returned even when it is null, so a font file that failed once is never
     * retried.
     */
    public static Typeface loadFont(Context context, String fileName) {
        if (fontCache.containsKey(fileName)) return fontCache.get(fileName);
        Typeface typeface = null;
        try {
            // Assets are read from the Flutter bundle path flutter_assets/fonts/ followed by the
            // file name.
            typeface = Typeface.createFromAsset(context.getAssets(), "flutter_assets/fonts/" + fileName);
        } catch (Exception ignored) {
        }
        fontCache.put(fileName, typeface);
        return typeface;
    }

    /**
     * Builds LayoutParams for a full-screen overlay window.
     */
    public static WindowManager.LayoutParams createOverlayParams(Context context) {
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_PHONE.
        int layoutType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        // Takes the longer screen edge so the height covers the screen in either orientation; real
        // metrics of 1080x2400 give 2400 either way.
        int screenHeight = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);

        // FLAG_NOT_FOCUSABLE leaves key input to the window behind, while LAYOUT_IN_SCREEN and
        // LAYOUT_NO_LIMITS let the window extend under the system bars.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                screenHeight,
                layoutType,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // On API 30 and later the measured height is replaced by MATCH_PARENT, and fit-insets are
        // cleared so the system does not shrink the window around the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.setFitInsetsTypes(0);
            params.setFitInsetsSides(0);
        }
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = 0;
        // On API 28 and later, content may extend into a display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowLayoutHelper.setCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        return params;
    }

    /**
     * Applies dynamic window inset padding to prevent overlap with system bars.
     */
    public static void applyWindowInsetsPadding(View root) {
        // Turns off the framework's own fitting so only the padding set here applies.
        root.setFitsSystemWindows(false);
        Resources res = root.getResources();
        // The framework dimensions serve as initial padding and as a fallback whenever a reported
        // inset is 0.
        int topPadding = getSystemDimen(res, "status_bar_height");
        int bottomPadding = getSystemDimen(res, "navigation_bar_height");
        root.setPadding(root.getPaddingLeft(), topPadding, root.getPaddingRight(), bottomPadding);
        // Real insets replace the fallback when they are nonzero; left and right padding are kept,
        // and the insets are returned unconsumed.
        root.setOnApplyWindowInsetsListener((v, insets) -> {
            int top = insets.getSystemWindowInsetTop();
            int bottom = insets.getSystemWindowInsetBottom();
            v.setPadding(v.getPaddingLeft(), top > 0 ? top : topPadding, v.getPaddingRight(), bottom > 0 ? bottom : bottomPadding);
            return insets;
        });
    }

    /**
     * Generic helper to find a view by ID name and set the typeface if it is a TextView.
     */
    public static void applyFontToView(View root, String viewIdName, Typeface typeface) {
        Resources res = root.getResources();
        String pkgName = root.getContext().getPackageName();
        // Resolves the id by name in the app's own package; an unknown name gives 0, and the view
        // is then treated as missing.
        int viewId = res.getIdentifier(viewIdName, "id", pkgName);
        View view = viewId == 0 ? null : root.findViewById(viewId);
        // Any TextView subclass, including Button, gets the typeface; a null typeface or a
        // non-text view leaves the view unchanged.
        if (typeface != null && view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }

    public static void styleViewGroup(ViewGroup group, Typeface typeface) {
        // Converts 44dp to pixels; at density 2.75 that is round(121.0) = 121 px.
        int size = Math.round(44f * group.getResources().getDisplayMetrics().density);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // ImageButtons are resized to the square size, TextViews get 12sp text, and any other
            // ViewGroup is searched recursively with the same rules.
            if (child instanceof ImageButton) {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;
                child.setLayoutParams(layoutParams);
            } else if (child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                // An alpha of 0x99 (153 of 255) makes the white text about 60 percent opaque.
                textView.setTextColor(0x99FFFFFF);  // Semi-transparent white
                if (typeface != null) {
                    textView.setTypeface(typeface);
                }
            } else if (child instanceof ViewGroup) {
                styleViewGroup((ViewGroup) child, typeface);
            }
        }
    }

    /**
     * Applies standard fonts (Pretendard) and custom colors (matching live activity theme) to views in the layout.
     */
    public static void applyLayoutStyles(View root) {
        Context context = root.getContext();
        // Both fonts go through the cache, so repeated layouts do not reload the assets; either
        // may be null, and applyFontToView then skips it.
        Typeface regular = loadFont(context, "Pretendard-Regular.otf");
        Typeface semiBold = loadFont(context, "Pretendard-SemiBold.otf");

        // Apply fonts to key IDs
        applyFontToView(root, "sw_title", semiBold);
        applyFontToView(root, "sw_message", regular);
        applyFontToView(root, "btn_back", semiBold);
        applyFontToView(root, "tv_return_button", regular);
        applyFontToView(root, "tv_white_noise_title", regular);
        applyFontToView(root, "sw_allowed_empty_title", semiBold);
        applyFontToView(root, "sw_allowed_empty_msg", regular);

        // Apply theme color to back button
        Resources resources = root.getResources();
        int backBtnId = resources.getIdentifier("btn_back", "id", context.getPackageName());
        View backBtn = backBtnId == 0 ? null : root.findViewById(backBtnId);
        // The tint uses the color from getLiveActivityColor, and it is skipped when no btn_back
        // view exists.
        if (backBtn != null) backBtn.setBackgroundTintList(ColorStateList.valueOf(getLiveActivityColor(context)));

        // Style allowed apps container and buttons inside
        int allowedId = resources.getIdentifier("ll_escape_allowed_app_list", "id", context.getPackageName());
        View allowedList = allowedId == 0 ? null : root.findViewById(allowedId);
        // A missing id or a view that is not a ViewGroup leaves the list unstyled.
        if (allowedList instanceof ViewGroup) {
            styleViewGroup((ViewGroup) allowedList, regular);
        }
    }

    /**
     * Reads the user's configured live-activity color from Flutter shared preferences.
     */
    public static int getLiveActivityColor(Context context) {
        // Flutter's shared_preferences plugin stores its keys in this file with a flutter. prefix.
        SharedPreferences prefs = context.getSharedPreferences(
                "FlutterSharedPreferences", Context.MODE_PRIVATE);
        Map<String, ?> all = prefs.getAll();
        Object colorObj = all.get("flutter.LIVE_ACTIVITY_COLOR_DARK");
        // Stored ints can come back as Long, so Number.intValue narrows them; a long 4294931493
        // keeps its low 32 bits, giving 0xFFFF7425. The dark value takes precedence over the light
        // one.
        if (colorObj instanceof Number) return ((Number) colorObj).intValue();
        colorObj = all.get("flutter.LIVE_ACTIVITY_COLOR_LIGHT");
        if (colorObj instanceof Number) return ((Number) colorObj).intValue();
        // Used only when neither key holds a number; the value is opaque, with alpha 0xFF.
        return 0xFFFF7425; // fallback accent color
    }
}
