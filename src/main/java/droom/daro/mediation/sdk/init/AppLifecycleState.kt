package droom.daro.mediation.sdk.init

/** Whether the app process is in the foreground, as ProcessLifecycleOwner reports it. */
enum class AppLifecycleState {
    FOREGROUND,
    BACKGROUND,
}
