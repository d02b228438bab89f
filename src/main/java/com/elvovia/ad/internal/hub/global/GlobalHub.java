package com.elvovia.ad.internal.hub.global;

import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK-wide listeners that hear of TCF consent changes. */
public final class GlobalHub {
    public final CopyOnWriteArrayList<TcfConsentListener> tcfConsentListeners = new CopyOnWriteArrayList<>();
}
