// Prebid rendering fork stand-in: what every renderer handle can do.
package org.prebid.mobile.daro;

public interface DaroPrebidRenderHandle {
    void destroy();
}
