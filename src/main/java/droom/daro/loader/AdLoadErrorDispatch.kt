/*
 * Turns a load failure into the DaroError handed to listeners. An AdLoadError's own daroError is
 * used when present; otherwise code -2 maps to NOT_INITIALIZED and any other code to UNSPECIFIED.
 * The legacy path returns the error unchanged.
 */
package droom.daro.loader

import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.mediation.sdk.config.MediationLoadError as AdLoadError

fun resolveDaroLoadError(err: DaroAdLoadError): DaroError =
    (err as? AdLoadError)?.daroError
        ?: DaroError(
            errorCode = if (err.code == -2) DaroErrorCode.NOT_INITIALIZED.code else DaroErrorCode.UNSPECIFIED.code,
            errorCodeName = if (err.code == -2) DaroErrorCode.NOT_INITIALIZED else DaroErrorCode.UNSPECIFIED,
            errorMessage = err.message,
            networkName = err.adNetworkName,
            latency = err.latency
        )

fun resolveLegacyLoadError(err: DaroAdLoadError): DaroAdLoadError = err
