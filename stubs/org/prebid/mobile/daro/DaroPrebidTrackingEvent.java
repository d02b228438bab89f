// Prebid rendering fork stand-in: a tracking event the renderer fired (its source, e.g. "vastVideo",
// its name, e.g. "start", and how many tracker URLs it had).
package org.prebid.mobile.daro;

public final class DaroPrebidTrackingEvent {
    private final String source;
    private final String name;
    private final int urlCount;

    public DaroPrebidTrackingEvent(String source, String name, int urlCount) {
        this.source = source;
        this.name = name;
        this.urlCount = urlCount;
    }

    public String getSource() { return source; }
    public String getName() { return name; }
    public int getUrlCount() { return urlCount; }
}
