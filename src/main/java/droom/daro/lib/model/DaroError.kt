/*
 * Holds the message describing an ad load failure.
 */
package droom.daro.lib.model

data class DaroError(val errorMessage: String)
