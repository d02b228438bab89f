/*
 * Composable body that decides on each run whether to show the caller's content or the ad view,
 * based on DaroNativeKt._access$DaroNative$lambda$12 applied to stateHolder. On the false side it
 * creates a layout node from modifier, passes a remembered NativeAdReadyMarker to
 * droom.daro.adapter.J0.T.c, and runs content inside that node. On the true side it gives
 * droom.daro.adapter.V1.e.a a FrameLayout factory and a remembered NativeAdRebind that ties holder
 * to adUnit. Both sides open and close composer groups in matched pairs.
 */
package droom.daro.mediation.sdk.nativead2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import droom.daro.adapter.J0.C1;
import droom.daro.adapter.J0.G1;
import droom.daro.adapter.J0.i1;
import droom.daro.adapter.J0.t0;
import droom.daro.a.x1.a1;
import droom.daro.a.x1.i0;
import droom.daro.compose.DaroAdViewHolder;
import droom.daro.compose.DaroNativeKt;
import droom.daro.core.adunit.DaroNativeAdUnit;

import kotlin.jvm.functions.Function1;

public final class DaroNativeComposable extends droom.daro.a.rm.v implements droom.daro.a.qm.o {
    public final Modifier modifier;
    /**
     * Passed to NativeAdRebind, which uses it to build the ad view's binder. It is also one of the
     * four inputs whose change rebuilds that update function.
     */
    public final NativeAdBindHelper state;
    public final DaroAdViewHolder holder;
    public final DaroNativeAdUnit adUnit;
    /**
     * Not read here; NativeAdRebind pulls the current listener out of it on each update.
     */
    public final C1 listenerState;
    /**
     * Read to pick the branch, and captured by NativeAdReadyMarker when that marker is first
     * created.
     */
    public final t0 stateHolder;
    public final droom.daro.a.qm.o content;

    public DaroNativeComposable(Modifier modifier, NativeAdBindHelper state, DaroAdViewHolder holder, DaroNativeAdUnit adUnit, C1 listenerState, t0 stateHolder, droom.daro.a.qm.o content) {
        super(2);
        this.modifier = modifier;
        this.state = state;
        this.holder = holder;
        this.adUnit = adUnit;
        this.listenerState = listenerState;
        this.stateHolder = stateHolder;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Integer zero = 0;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When bits 0–1 of changed equal 2 (changed 6 gives 6 & 3 = 2) and composer.a() returns
        // true, only composer.k() runs. Any other value, such as 3 or 0, runs the full body.
        if ((changed & 3) == 2 && composer.a()) {
            composer.k();
        } else {
            if (androidx.compose.runtime.b.M()) {
                androidx.compose.runtime.b.U(2024421992, changed, -1, "droom.daro.compose.DaroNative.<anonymous> (DaroNative.kt:118)");
            }
            // The branch is chosen again on every run, so a change in the value read from
            // stateHolder swaps content for the ad host on the next pass. Each side opens with
            // composer.p under its own key and ends with composer.m.
            if (!DaroNativeKt._access$DaroNative$lambda$12(stateHolder)) {
                // No loaded ad has been observed yet: show the supplied content
                composer.p(-375171108);
                Modifier modifier = this.modifier;
                droom.daro.a.qm.o content = this.content;
                t0 stateHolder = this.stateHolder;
                // The four composer.J calls in this branch are matched by the four composer.U
                // calls at its end. composer.i is paired with composer.g. Adding one call of a
                // pair without the other unbalances the groups.
                composer.J(733328855);
                droom.daro.a.u1.u measurePolicy = droom.daro.a.z0.d.i(droom.daro.adapter.W0.d.a_4.m(), false, composer, 0);
                composer.J(-1323940314);
                // Density, layout direction and view configuration are read before the node
                // exists, then written to it through G1.b using the matching nodeCompanion entry.
                droom.daro.adapter.S1.d density = composer.u(i0.c());
                droom.daro.adapter.S1.u layoutDirection = composer.u(i0.g());
                a1 viewConfiguration = composer.u(i0.k());
                droom.daro.a.w1.g.a nodeCompanion = droom.daro.a.w1.g.i9;
                droom.daro.a.qm.a<droom.daro.a.w1.g> nodeFactory = nodeCompanion.a();
                droom.daro.a.qm.p<i1<droom.daro.a.w1.g>, Composer, Integer, droom.daro.adapter.Zl.L> materializer = droom.daro.a.u1.o.a(modifier);
                if (composer.A() == null) {
                    droom.daro.adapter.J0.h.c();
                }
                composer.i();
                // Only when composer.x() is true is a node built from nodeFactory; otherwise
                // composer.e() runs instead.
                if (composer.x()) {
                    composer.D(nodeFactory);
                } else {
                    composer.e();
                }
                composer.Q();
                Composer updater = G1.a(composer);
                G1.b(updater, measurePolicy, nodeCompanion.e());
                G1.b(updater, density, nodeCompanion.c());
                G1.b(updater, layoutDirection, nodeCompanion.d());
                G1.b(updater, viewConfiguration, nodeCompanion.h());
                composer.t();
                materializer.invoke(i1.a(i1.b(composer)), composer, zero);
                composer.J(2058660585);
                composer.J(-2137368960);
                androidx.compose.foundation.layout.a boxScope = androidx.compose.foundation.layout.a.INSTANCE;
                droom.daro.adapter.Zl.L unit = droom.daro.adapter.Zl.L.INSTANCE;
                // The marker is created only when composer.K() returns the Composer.a_4.a() value,
                // and is then stored with composer.F. Later passes reuse that stored object along
                // with the stateHolder it captured.
                Object marker = composer.K();
                if (marker == Composer.a_4.a()) {
                    marker = new NativeAdReadyMarker(stateHolder, null);
                    composer.F(marker);
                }
                droom.daro.adapter.J0.T.c(unit, (droom.daro.a.qm.o) marker, composer, 6);
                // content receives 0 as its change value and runs after the marker call, while
                // still inside the node's groups.
                content.invoke(composer, zero);
                composer.U();
                composer.U();
                composer.g();
                composer.U();
                composer.U();
                composer.m();
            } else {
                composer.p(-375024509);
                // state.getClass() dereferences state, so a null state throws here before any view
                // work starts.
                this.state.getClass();
                FrameLayoutFactory2 factory = FrameLayoutFactory2.INSTANCE;
                Modifier modifier = this.modifier;
                // Bitwise | evaluates all four checks on every pass with no short-circuit. A true
                // from any of them, or an empty slot, rebuilds NativeAdRebind.
                boolean inputsChanged = composer.M(this.holder) | composer.o(this.adUnit) | composer.o(this.listenerState) | composer.M(this.state);
                DaroAdViewHolder holder = this.holder;
                DaroNativeAdUnit adUnit = this.adUnit;
                C1 listenerState = this.listenerState;
                NativeAdBindHelper state = this.state;
                Object update = composer.K();
                if (inputsChanged || update == Composer.a_4.a()) {
                    update = new NativeAdRebind(holder, adUnit, listenerState, state);
                    composer.F(update);
                }
                droom.daro.adapter.V1.e.a(factory, modifier, (Function1) update, composer, 6, 0);
                composer.m();
            }
            // The closing b.T() sits under the same b.M() test as the opening b.U(), so the two
            // stay paired on both branches.
            if (androidx.compose.runtime.b.M()) {
                androidx.compose.runtime.b.T();
            }
        }
        return droom.daro.adapter.Zl.L.INSTANCE;
    }
}
