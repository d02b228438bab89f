// Prebid rendering fork stand-in: an Open Measurement verification script handed to the HTML renderer.
package org.prebid.mobile.daro;

public final class DaroPrebidOmidVerificationResource {
    public final String url;
    public final String vendorKey;
    public final String verificationParameters;

    public DaroPrebidOmidVerificationResource(String url, String vendorKey, String verificationParameters) {
        this.url = url;
        this.vendorKey = vendorKey;
        this.verificationParameters = verificationParameters;
    }
}
