package droom.daro.adapter.res;

import com.briletia.passiontimerscoped.R;

/** String resources read by name (PhoneLockCover). */
public final class Strings {
    public static final int allowed_apps_empty = R.string.allowed_apps_empty;
}
