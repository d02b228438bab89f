/*
 * Announces a host-created object to Dart over a Pigeon message channel. newInstance first honours
 * the registrar's ignore flag and then skips objects the instance manager already holds. Otherwise
 * it registers the object to get an identifier and asks the subclass for a second value through
 * instanceIdFor. It sends both as a two-element list, then decodes Dart's reply into success or a
 * FlutterError for the callback.
 */
package droom.daro.camera

import droom.daro.adapter.camerax.state.PigeonInstance
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Generated class from Pigeon that represents Flutter messages that can be called from Kotlin.
 */
@Suppress("UNCHECKED_CAST")
abstract class CameraStateApi(
    open val pigeonRegistrar: PigeonRegistrar,
) {
    /**
     * Supplies the value sent next to the identifier; newInstance calls it only after registering
     * the object.
     */
    public abstract fun instanceIdFor(pigeonInstance: PigeonInstance): CameraStateErrorCode

    public fun newInstance(
        pigeonInstance: PigeonInstance,
        callback: (Result<Unit>) -> Unit,
    ) {
        // When calls are ignored, the callback fails at once with code ignore-calls-error, and
        // nothing is registered or sent.
        if (pigeonRegistrar.ignoreCallsToDart()) {
            return callback(
                Result.failure(
                    FlutterError(
                        code = "ignore-calls-error",
                        message = "Calls to Dart are being ignored.",
                        details = "",
                    ),
                ),
            )
        }
        // An object the manager already holds reports success without sending any message.
        if (pigeonRegistrar.instanceManager().containsInstance(pigeonInstance)) {
            return callback(Result.success(Unit))
        } else {
            // Registration happens before the send and is not undone if the reply later reports an
            // error.
            val pigeonIdentifierArg: Long =
                pigeonRegistrar.instanceManager().addHostCreatedInstance(pigeonInstance)
            val instanceIdArg: CameraStateErrorCode = instanceIdFor(pigeonInstance)
            val channelName: String =
                "dev.flutter.pigeon.camera_android_camerax.CameraStateStateError." +
                    "pigeon_newInstance"
            val channel =
                BasicMessageChannel<Any?>(
                    pigeonRegistrar.binaryMessenger(),
                    channelName,
                    pigeonRegistrar.codec(),
                )
            channel.send(
                listOf(
                    pigeonIdentifierArg,
                    instanceIdArg,
                ),
            ) {
                // A list reply longer than one element carries code, message and details as an
                // error, and a shorter list means success. Any non-list reply fails with an error
                // built from the channel name.
                if (it is List<*>) {
                    if (it.size > 1) {
                        val code = it[0] as String
                        val message = it[1] as String
                        val details = it[2] as String?
                        callback(Result.failure(FlutterError(code, message, details)))
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    callback(Result.failure(PigeonErrors.parse(channelName)))
                }
            }
        }
    }
}
