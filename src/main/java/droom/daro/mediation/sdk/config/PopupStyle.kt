package droom.daro.mediation.sdk.config

/** How a light popup looks, as the configuration's lightPopupUiOption names it. */
enum class PopupStyle {
    ENGAGEMENT,
    EXPERIENCE,
    STANDARD,
}
