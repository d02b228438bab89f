package droom.daro.util2;

import androidx.annotation.Nullable;

public final class Checks {

    /** Throws an IllegalStateException with the given message if the state expression is false. */
    public static void checkState(boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            // String.valueOf turns a null message into "null" instead of throwing.
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
