/*
 * A three-argument callback that destroys the view ad carried in its second argument and ignores
 * the first and third arguments. It holds no state, so the single shared INSTANCE is used.
 */
package droom.daro.mediation.sdk.loading;

import droom.daro.adapter2.Jm.L;
import droom.daro.adapter2.Jm.s;
import droom.daro.a.an.p;
import droom.daro.a.bn.t;
import droom.daro.a.bn.v;
import droom.daro.core.model.DaroViewAd;

public final class DestroyAdAction extends v implements p {
    public static final DestroyAdAction INSTANCE = new DestroyAdAction();

    public DestroyAdAction() {
        super(3);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Throwable th = (Throwable) obj;
        s result = (s) obj2;
        droom.daro.adapter2.Pm.j context = (droom.daro.adapter2.Pm.j) obj3;
        t.j(th, "<anonymous parameter 0>");
        t.j(result, "result");
        t.j(context, "<anonymous parameter 2>");
        ((DaroViewAd) result.h()).destroy();
        return L.INSTANCE;
    }
}
