// Stand-in for the Ogury SDK, a network the ad adapters start: keeps the child-privacy level.
package com.ogury.sdk;

public final class Ogury {
    private static volatile int childPrivacy;

    private Ogury() {
    }

    public static void applyChildPrivacy(int level) { childPrivacy = level; }
    public static int getChildPrivacy() { return childPrivacy; }
}
