package droom.daro.ad.core.tracking

import java.net.SocketTimeoutException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.prebid.mobile.daro.DaroRenderException

@Serializable
data class DaroRenderFailureDiagnostics(
    val reason: String = "unknown",
    val stage: String = "unknown",
    @SerialName("elapsed_ms") val elapsedMs: Long? = null,
    @SerialName("error_type") val errorType: String? = null,
    @SerialName("error_domain") val errorDomain: String? = null,
    @SerialName("error_code") val errorCode: Int? = null,
    @SerialName("http_status") val httpStatus: Int? = null,
    @SerialName("error_message") val errorMessage: String? = null,
    @SerialName("error_message_truncated") val errorMessageTruncated: Boolean? = null,
    @Transient
    val sourceMessageTruncated: Boolean = false,
) {
    fun serialize(): String {
        val rawMessage = errorMessage?.let(::sanitizeMessage)
        var message = rawMessage?.let { truncateUtf8(it, 512) }
        // Reason and stage outside the known sets become "unknown", and type and domain are capped
        // at 128 bytes.
        val normalized = copy(
            reason = reason.takeIf(errorCodes::contains) ?: "unknown",
            stage = stage.takeIf(diagnosticStages::contains) ?: "unknown",
            errorType = errorType?.let { truncateUtf8(sanitizeMessage(it), 128) },
            errorDomain = errorDomain?.let { truncateUtf8(sanitizeMessage(it), 128) },
            errorMessage = message,
            errorMessageTruncated = true.takeIf {
                // The flag is set when this step shortened the message, when the source text was
                // cut in from(), or when the stored message exceeds 8192 characters; otherwise it
                // is null and left out of the JSON.
                message != rawMessage || sourceMessageTruncated || (errorMessage?.length ?: 0) > 8192
            },
        )
        return try {
            var encoded = jsonConfig.encodeToString(serializer(), normalized)
            var current = normalized
            // Halve the message until the encoded payload fits.
            while (encoded.toByteArray().size > 2048 && !message.isNullOrEmpty()) {
                val size = message.toByteArray().size / 2
                message = truncateUtf8(message, size)
                current = current.copy(errorMessage = message, errorMessageTruncated = true)
                encoded = jsonConfig.encodeToString(serializer(), current)
            }
            // The loop can stop on an empty message with the payload still above 2048 bytes, so
            // the size is checked again here.
            if (encoded.toByteArray().size <= 2048) encoded else serializeFallback()
        } catch (e: Exception) {
            serializeFallback()
        }
    }

    /**
     * Keeps only reason, stage and error code, so the output stays small even when other fields
     * cannot be encoded.
     */
    fun serializeFallback(): String = jsonConfig.encodeToString(
        serializer(),
        DaroRenderFailureDiagnostics(
            reason = reason.takeIf(errorCodes::contains) ?: "unknown",
            stage = stage.takeIf(diagnosticStages::contains) ?: "unknown",
            errorCode = errorCode,
        ),
    )

    companion object {
        fun from(error: Exception?, elapsedMs: Long?): DaroRenderFailureDiagnostics {
            val daroError = error as? DaroRenderException
            val cause = error?.cause
            // The cause message is dropped when it equals the outer message, so the same text is
            // not joined twice.
            val sourceMessages = listOfNotNull(
                error?.message?.take(8192),
                cause?.message?.take(8192)
                    ?.takeIf { it != error?.message },
            )
            return DaroRenderFailureDiagnostics(
                reason = daroError?.reason ?: if (error is SocketTimeoutException) "network_timeout" else "unknown",
                stage = daroError?.stage ?: "unknown",
                elapsedMs = elapsedMs,
                errorType = (cause ?: error)?.javaClass?.simpleName,
                errorDomain = daroError?.errorDomain,
                errorCode = daroError?.errorCode,
                httpStatus = daroError?.httpStatus,
                errorMessage = sourceMessages.joinToString("; caused by: ").takeIf(String::isNotEmpty),
                sourceMessageTruncated = (error?.message?.length ?: 0) > 8192 ||
                    (cause?.message?.length ?: 0) > 8192,
            )
        }
    }
}
