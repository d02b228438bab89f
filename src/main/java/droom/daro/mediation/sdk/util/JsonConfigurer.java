/*
 * Settings for the shared Json instance: unknown keys are ignored, default values are encoded,
 * lenient parsing is on, polymorphic types use the "_type" discriminator, and null properties are
 * left out when encoding rather than written explicitly.
 */
package droom.daro.mediation.sdk.util;

import kotlinx.serialization.json.JsonBuilder;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class JsonConfigurer extends Lambda implements Function1 {
    public static final JsonConfigurer instance = new JsonConfigurer();

    public JsonConfigurer() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        JsonBuilder builder = (JsonBuilder) obj;
        Intrinsics.checkNotNullParameter(builder, "$this$Json");
        builder.setIgnoreUnknownKeys(true);
        builder.setEncodeDefaults(true);
        builder.setLenient(true);
        builder.setClassDiscriminator("_type");
        builder.setExplicitNulls(false);
        return Unit.INSTANCE;
    }
}
