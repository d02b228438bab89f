package droom.daro.adapter.res;

import com.briletia.passiontimerscoped.R;

/** Drawable resources read by name (PhoneLockCover). */
public final class Drawables {
    public static final int app_icon_fallback = R.drawable.app_icon_fallback;
}
