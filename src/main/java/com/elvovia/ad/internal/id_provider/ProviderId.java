/*
 * Holds a provider name together with its JSON data in final fields.
 */
package com.elvovia.ad.internal.id_provider;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ProviderId {

    /** The identifier of the provider. */
    public final String providerName;

    /** The data of the provider. */
    public final JSONObject providerData;

    /**
     * Only providerName is null-checked; providerData may be null and is stored as given.
     */
    public ProviderId(final String providerName, final JSONObject providerData) {
        Intrinsics.checkNotNullParameter(providerName, "providerName");
        this.providerName = providerName;
        this.providerData = providerData;
    }
}
