/*
 * Holds one process-wide CoppaStatus, null until set, made volatile for cross-thread visibility.
 */
package droom.daro.mediation.sdk.consent;

import droom.daro.core.consent.CoppaStatus;

public abstract class ConsentState {
    public static volatile CoppaStatus coppaStatus;
}
