package droom.daro.core.routing

/** Supplies the routing policy in force, or null when none is known yet. */
internal fun interface RoutingPolicySource {
    fun currentPolicy(): RoutingPolicy?
}

/** Holds the last routing policy the configuration gave. */
internal class RoutingPolicyStore : RoutingPolicySource {
    @Volatile
    var policy: RoutingPolicy? = null

    override fun currentPolicy(): RoutingPolicy? = policy
}
