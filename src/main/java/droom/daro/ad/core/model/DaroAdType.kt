package droom.daro.ad.core.model

/** The format and size an impression or click is reported under; the size is null when the bid has none. */
interface DaroAdType {
    val formatName: String
    val width: Int?
    val height: Int?
}
