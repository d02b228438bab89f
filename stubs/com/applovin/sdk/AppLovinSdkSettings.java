// AppLovin MAX stand-in: the SDK settings the code sets.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean muted;
    private String userIdentifier;
    private boolean creativeDebuggerEnabled;

    public boolean isMuted() { return muted; }
    public void setMuted(boolean muted) { this.muted = muted; }
    public String getUserIdentifier() { return userIdentifier; }
    public void setUserIdentifier(String id) { this.userIdentifier = id; }
    public boolean isCreativeDebuggerEnabled() { return creativeDebuggerEnabled; }
    public void setCreativeDebuggerEnabled(boolean enabled) { this.creativeDebuggerEnabled = enabled; }
}
