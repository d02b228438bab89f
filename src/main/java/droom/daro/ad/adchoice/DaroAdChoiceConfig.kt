package droom.daro.ad.adchoice

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The AdChoice page URL set through DaroSdk.configureAdChoice. A blank URL turns the AdChoice
 * button off; observers are told of each change and get back a function that unregisters them.
 */
object DaroAdChoiceConfig {
    @Volatile
    private var url: String? = null
    private val observers = CopyOnWriteArrayList<() -> Unit>()

    fun update(url: String?) {
        this.url = url?.trim()?.takeIf { it.isNotEmpty() }
        observers.forEach { it() }
    }

    /** The page shown for the impression [impressionId], or null when none is set. */
    fun urlFor(impressionId: String): String? = url

    fun observe(observer: () -> Unit): () -> Unit {
        observers.add(observer)
        return { observers.remove(observer) }
    }
}
