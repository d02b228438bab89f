package droom.daro.ad.core.tracking

/**
 * An ad event sent to the ad server's event endpoint: its name and its properties as a JSON
 * string (written from its callers: the render-failure tracker and the event reporters).
 */
internal sealed class DaroAdEvent(val eventName: String, val eventProperties: String) {
    /** A creative that failed to render; the properties are the serialized failure diagnostics. */
    class RenderFailure(properties: String) : DaroAdEvent("render_failure", properties)
}
