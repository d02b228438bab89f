/*
 * Stores SDK settings in the DARO_SDK_PREF SharedPreferences file, kept in device-protected
 * storage. The constructor moves that file over from the given context before opening it, and the
 * setters write through editors with apply. Mediation weights are kept as a JSON string under
 * mediation_weights, written and read back with MediationWeightsDto's serializer through
 * JsonHolder.json.
 */
package droom.daro.mediation.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import droom.daro.adapter.Tm.r;
import droom.daro.adapter.Ym.b;
import droom.daro.adapter.Zl.u;
import droom.daro.adapter.Zl.v;
import droom.daro.a.rm.t;
import droom.daro.core.data.network.model.MediationWeightsDto;
import droom.daro.mediation.sdk.util.JsonHolder;

public final class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        t.j(context, "context");
        Context applicationContext = context.getApplicationContext();
        // Device-protected storage can be read before the user unlocks the device; moving first
        // brings any file left in the given context's storage over, so existing values survive.
        Context storageContext = applicationContext.createDeviceProtectedStorageContext();
        storageContext.moveSharedPreferencesFrom(context, "DARO_SDK_PREF");
        preferences = storageContext.getSharedPreferences("DARO_SDK_PREF", 0);
    }

    public final void setFeeRate(float feeRate) {
        SharedPreferences preference = preferences;
        t.i(preference, "preference");
        SharedPreferences.Editor editor = preference.edit();
        editor.putFloat("fee_rate", feeRate);
        // apply updates the in-memory values at once but writes to disk in the background, so the
        // disk write may not have finished when this returns.
        editor.apply();
    }

    // Returns null when nothing is stored or the stored JSON can't be decoded.
    public final MediationWeightsDto getMediationWeights() {
        Object result;
        SharedPreferences preferences2 = preferences;
        String jsonString = preferences2.getString("mediation_weights", null);
        if (jsonString != null) {
            u.a companion = u.d;
            try {
                b jsonFormat = JsonHolder.json;
                jsonFormat.a();
                droom.daro.adapter.Tm.d deserializer = (droom.daro.adapter.Tm.d) MediationWeightsDto.Companion.serializer();
                result = u.b((MediationWeightsDto) jsonFormat.c(deserializer, jsonString));
            } catch (Throwable th) {
                u.a companion2 = u.d;
                result = u.b(v.a(th));
            }
            result = u.h(result) ? null : result;
            return (MediationWeightsDto) result;
        }
        return null;
    }

    public final void setMediationWeights(MediationWeightsDto mediationWeights) {
        SharedPreferences preference = preferences;
        t.i(preference, "preference");
        SharedPreferences.Editor editor = preference.edit();
        // Passing null removes the key, so getMediationWeights returns null afterward.
        if (mediationWeights == null) {
            editor.remove("mediation_weights");
        } else {
            b json = JsonHolder.json;
            json.a();
            r value = (r) MediationWeightsDto.Companion.serializer();
            editor.putString("mediation_weights", json.b(value, mediationWeights));
        }
        editor.apply();
    }
}
