/*
 * Rethrows the corruption exception unchanged, so the DataStore operation fails instead of
 * substituting data.
 */
package droom.daro.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

public class ThrowingCorruptionHandler<T> : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        throw ex
    }
}
