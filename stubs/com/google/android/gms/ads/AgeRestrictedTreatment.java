// Google Mobile Ads stand-in: how requests treat users under the age of consent.
package com.google.android.gms.ads;

public enum AgeRestrictedTreatment {
    UNSPECIFIED,
    CHILD,
    TEEN,
}
