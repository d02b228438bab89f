package com.elvovia.ad.internal.context;

/** Why the SDK's context is synced with the server again. */
public enum ContextEvent {
    ID_PROVIDER_CHANGED
}
