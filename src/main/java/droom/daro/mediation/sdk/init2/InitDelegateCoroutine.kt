/*
 * A suspending wrapper that passes the request and listener straight to InitClient.init.
 */
package droom.daro.mediation.sdk.init2

suspend fun InitClient.InitDelegateCoroutine(params: InitRequest, callback: InitListener) {
	init(params, callback)
}
