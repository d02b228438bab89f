/*
 * Stores the SDK's privacy flags, fee rate and mediation weights in one SharedPreferences file
 * named DARO_SDK_PREF, kept in device-protected storage. Each setter writes a single key and
 * commits it with apply(). The mediation weights are stored as a JSON string through
 * JsonConfig.json, and DataUtils reads the consent keys back.
 */
package droom.daro.mediation.sdk.preference;

import android.content.Context;
import android.content.SharedPreferences;

import kotlinx.serialization.json.Json;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SerializationStrategy;
import kotlin.Result;
import kotlin.ResultKt;
import droom.daro.core.data.network.model.MediationWeightsDto;
import droom.daro.mediation.sdk.device.JsonConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrivacyPreferences {
   public final SharedPreferences preferences;

   public PrivacyPreferences(@NotNull Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // Device-protected storage can be read before the user unlocks the device, so these values
      // are available early in boot.
      Context deviceContext = context.getApplicationContext().createDeviceProtectedStorageContext();
      // The move has to happen before getSharedPreferences opens the file, so that values written
      // to the old credential-protected file are included.
      deviceContext.moveSharedPreferencesFrom(context, "DARO_SDK_PREF");
      // Mode 0 is Context.MODE_PRIVATE.
      this.preferences = deviceContext.getSharedPreferences("DARO_SDK_PREF", 0);
   }

   public final void setFeeRate(float feeRate) {
      SharedPreferences prefs = this.preferences;
      Intrinsics.checkNotNullExpressionValue(prefs, "preference");
      SharedPreferences.Editor editor = prefs.edit();
      editor.putFloat("fee_rate", feeRate);
      // apply() updates the in-memory values at once and writes to disk in the background, so a
      // read right afterwards sees the new value.
      editor.apply();
   }

   public final void setCoppaChild(boolean value) {
      SharedPreferences prefs = this.preferences;
      Intrinsics.checkNotNullExpressionValue(prefs, "preference");
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("coppa_child", value);
      editor.apply();
   }

   public final void setGdprGranted(boolean granted) {
      SharedPreferences prefs = this.preferences;
      Intrinsics.checkNotNullExpressionValue(prefs, "preference");
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("gdpr_granted", granted);
      editor.apply();
   }

   @Nullable
   public final MediationWeightsDto getMediationWeights() {
      SharedPreferences preferences = this.preferences;
      // When the key is absent the method returns null straight away and does no decoding.
      String string = preferences.getString("mediation_weights", (String) null);

      if (string != null) {
         Object weights;
         // Any exception thrown while decoding a malformed stored string is caught here and does
         // not reach the caller.
         try {
            Result.Companion companion = Result.Companion;
            Json json = JsonConfig.json;
            json.getSerializersModule();
            weights = Result.b(
                (MediationWeightsDto) json.decodeFromString((DeserializationStrategy) MediationWeightsDto.Companion.serializer(), string)
            );
         } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            weights = Result.b(ResultKt.createFailure(e));
         }

         Object result = weights;
         if (Result.h(result)) {
            result = null;
         }

         return (MediationWeightsDto) result;
      }
      return null;
   }

   public final void setMediationWeights(@Nullable MediationWeightsDto weights) {
      SharedPreferences prefs = this.preferences;
      Intrinsics.checkNotNullExpressionValue(prefs, "preference");
      SharedPreferences.Editor editor = prefs.edit();
      // Passing null removes the key, so getMediationWeights will then return null.
      if (weights == null) {
         editor.remove("mediation_weights");
      } else {
         Json json = JsonConfig.json;
         json.getSerializersModule();
         // This uses the same Json instance and serializer as the getter, so the round trip
         // matches.
         editor.putString("mediation_weights", json.encodeToString((SerializationStrategy) MediationWeightsDto.Companion.serializer(), weights));
      }

      editor.apply();
   }

   public final void setCcpaGranted(boolean granted) {
      SharedPreferences prefs = this.preferences;
      Intrinsics.checkNotNullExpressionValue(prefs, "preference");
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("ccpa_granted", granted);
      editor.apply();
   }
}
