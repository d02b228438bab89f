// Prebid rendering fork stand-in: the fork's resource ids that the AdChoice button uses. Library R
// classes are not in their packages here; these point at the app's own resources of the same name.
package org.prebid.mobile.core;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int daro_ad_choice = com.briletia.passiontimerscoped.R.drawable.daro_ad_choice;
    }

    public static final class id {
        public static final int daro_ad_choice = com.briletia.passiontimerscoped.R.id.daro_ad_choice;
    }
}
