/*
 * Lists RSA-family COSE algorithm constants, each holding its signed integer identifier, which
 * getAlgoValue returns for the Algorithm interface.
 */
package droom.daro.a.fido;

import androidx.annotation.NonNull;

import com.google.android.gms.fido.fido2.api.common.Algorithm;

public enum RsaCoseAlgorithm implements Algorithm {
    @NonNull RS256(-257),
    @NonNull RS384(-258),
    @NonNull RS512(-259),
    /**
     * Marked deprecated but still a constant with its own identifier, so lookups by value can
     * still reach it.
     */
    @Deprecated
    @NonNull LEGACY_RS1(-262),
    @NonNull PS256(-37),
    @NonNull PS384(-38),
    @NonNull PS512(-39),
    @NonNull RS1(-65535);

    /**
     * Fixed per constant at construction; every value listed here is negative.
     */
    private final int algoValue;

    RsaCoseAlgorithm(int algoValue) {
        this.algoValue = algoValue;
    }

    @Override
    public int getAlgoValue() {
        return algoValue;
    }
}
