/*
 * Recovers from corrupted DataStore data by returning whatever the supplied function produces from
 * the exception, and DataStore uses that result as the replacement value.
 */
package droom.daro.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

public class ProducingCorruptionHandler<T>(produceNewData: (CorruptionException) -> T) :
    CorruptionHandler<T> {
    private val producer: (CorruptionException) -> T = produceNewData

    override suspend fun handleCorruption(ex: CorruptionException): T {
        return producer.invoke(ex)
    }
}
