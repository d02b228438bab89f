/*
 * Configuration function applied to an e builder: it sets three options to true, sets the string
 * "_type", and sets one option to false.
 */
package droom.daro.mediation.sdk.device;

import droom.daro.adapter2.In.e;
import droom.daro.adapter2.Jm.L;
import droom.daro.a.bn.v;

import kotlin.jvm.functions.Function1;

public final class JsonConfigurer extends v implements Function1 {
    public static final JsonConfigurer instance = new JsonConfigurer();

    public JsonConfigurer() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        e builder = (e) obj;
        builder.h(true);
        builder.f(true);
        builder.e(true);
        builder.d("_type");
        builder.g(false);
        // The return value is always L.INSTANCE.
        return L.INSTANCE;
    }
}
