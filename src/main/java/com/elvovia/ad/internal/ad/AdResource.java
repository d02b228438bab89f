/*
 * Describes one ad asset by a required url, an optional name and a cache flag, with value equality
 * over url and name only.
 */
package com.elvovia.ad.internal.ad;

import kotlin.jvm.internal.Intrinsics;

public final class AdResource {
    public final String url;
    public final String name;
    public final boolean isCached;
    
    public AdResource(String url, String name, boolean isCached) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.name = name;
        this.isCached = isCached;
    }
    
    @Override
    public final boolean equals(Object object) {
        if(!(object instanceof AdResource)) {
            return false;
        }
        else {
            // isCached is left out, so the same asset compares equal before and after caching.
            return Intrinsics.areEqual(this.url, ((AdResource) object).url) && Intrinsics.areEqual(this.name, ((AdResource) object).name);
        }
    }
    
    @Override
    public final int hashCode() {
        // Example: a url hash of 1 with a null name gives (1 + 31) * 31 + 0 = 992.
        int res = this.url.hashCode();
        int q = (res + 31) * 31;
        int w = this.name != null ? this.name.hashCode() : 0;
        return q + w;
    }
}
