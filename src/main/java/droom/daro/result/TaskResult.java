/*
 * An abstract result that exposes an optional exception and a non-null message.
 */
package droom.daro.result;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class TaskResult {
    public @Nullable
    abstract Exception getException();

    public abstract @NonNull
    String getMessage();
}
