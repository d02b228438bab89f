/*
 * Merges the AdNetworkSdk entries of several loader factories into one list that holds at most one
 * entry per ad network.
 */
package droom.daro.mediation.sdk.adapters;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.mediation.sdk.loader.AdLoaderFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public abstract class NetworkCollector {
    // Gathers the networks of all adapters, keeping the first entry per ad network.
    public static final ArrayList<AdNetworkSdk> collectNetworks(Collection adapters) {
        Intrinsics.checkNotNullParameter(adapters, "adapters");
        // Each element of adapters must be an AdLoaderFactory, or the cast throws
        // ClassCastException. An empty collection gives an empty list.
        ArrayList flatMap = new ArrayList();
        Iterator it = adapters.iterator();
        while (it.hasNext()) {
            CollectionsKt.addAll(flatMap, ((AdLoaderFactory) it.next()).getNetworks());
        }
        HashSet seen = new HashSet();
        ArrayList<AdNetworkSdk> distinct = new ArrayList<>();
        // Uniqueness is judged by getNetwork(), not by object identity, and first-appearance order
        // is kept. For example, [ADMOB a, PANGLE b] followed by [ADMOB c, UNITY_ADS d] gives [a,
        // b, d].
        for (Object element : flatMap) {
            if (seen.add(((AdNetworkSdk) element).getNetwork())) {
                distinct.add((AdNetworkSdk) element);
            }
        }
        return distinct;
    }
}
