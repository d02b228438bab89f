package com.elvovia.ad.internal.context;

/** Why the SDK's context is synced with the server again. */
public enum ContextEvent {
    // The SDK started in this process.
    SDK_INITIALIZED,
    // The media config was never synced or has gone stale.
    CONFIG_OUTDATED,
    ID_PROVIDER_CHANGED
}
