/*
 * Immutable pairing of a name with an on/off state; both are fixed at construction and read
 * through getters.
 */
package com.kakao.adfit.view;

public class NamedFlag {
    private final String name;
    private final boolean isEnabled;

    public NamedFlag(String name, boolean isEnabled) {
        this.name = name;
        this.isEnabled = isEnabled;
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }
}
