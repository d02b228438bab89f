/*
 * When the connection-failure callback q fires, fails the pending result with a RuntimeException
 * while holding the lock object returned by owner.f(). Other code synchronizing on that object is
 * therefore ordered with the failure.
 */
package droom.daro.db;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

import droom.daro.db.Ug;
import droom.daro.db.Yu;

import java.util.Objects;

public final class ConnectionFailureHandler implements droom.daro.adapter.Oa.d.b {
    public final Yu pendingResult;
    public final Ug owner;

    public ConnectionFailureHandler(Ug owner, Yu pendingResult) {
        this.pendingResult = pendingResult;
        // A null owner is rejected here, at construction, rather than later inside the callback.
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final void q(@NonNull ConnectionResult connectionResult) {
        synchronized (this.owner.f()) {
            this.pendingResult.zzd(new RuntimeException("Connection failed."));
        }
    }
}
