/*
 * Fixes every internal loader's logger to InternalDaroLogger; final, so subclasses cannot replace
 * it.
 */
package droom.daro.lib.loader

import droom.daro.core.loader.a_2
import droom.daro.lib.model.DaroError

abstract class InternalDaroLoader<R> : a_2<R, DaroError>() {
    final override val adLogger: zp.a_2 = InternalDaroLogger
}
