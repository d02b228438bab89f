/*
 * Failure handler for when getting a cache key fails. It logs the error, records a result with no
 * key for the processor's current request and returns whatever the processor's proceed produces.
 */
package droom.daro.db;

import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;

import java.util.Objects;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class LegacyFlowFallback implements Transformer {
   public final CacheKeyProcessor processor;

   public LegacyFlowFallback(CacheKeyProcessor processor) {
      this.processor = Objects.requireNonNull(processor);
   }

   @Override
   public final @NullableDecl Object apply(@NullableDecl Object e) {
      CacheKeyProcessor processor = this.processor;
      int ignored = zze.zza;
      // The input must be a RequestException; any other type fails this cast with
      // ClassCastException.
      zzo.zzg("", (RequestException)e);
      zze.zza("Failed to get a cache key, reverting to legacy flow.");
      processor.setCacheKeyResult(new CacheKeyResult(null, processor.getRequest(), null));
      return processor.proceed();
   }
}
