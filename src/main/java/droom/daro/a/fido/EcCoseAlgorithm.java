/*
 * Lists elliptic-curve COSE algorithm constants, each holding its signed integer identifier, which
 * getAlgoValue returns to meet the Algorithm interface.
 */
package droom.daro.a.fido;

import androidx.annotation.NonNull;

import com.google.android.gms.fido.fido2.api.common.Algorithm;

public enum EcCoseAlgorithm implements Algorithm {
    @NonNull ED256(-260),
    @NonNull ED512(-261),
    @NonNull ED25519(-8),
    @NonNull ES256(-7),
    @NonNull ECDH_HKDF_256(-25),
    @NonNull ES384(-35),
    @NonNull ES512(-36);

    /**
     * Set once per constant by the constructor; every value listed here is negative.
     */
    private final int algoValue;

    EcCoseAlgorithm(int algoValue) {
        this.algoValue = algoValue;
    }

    @Override
    public int getAlgoValue() {
        return algoValue;
    }
}
