/*
 * State meaning a load is in progress, with a flag saying whether the listener should hear the
 * result. Equality and hashing use only that flag, so two instances with the same flag are equal.
 */
package droom.daro.mediation.sdk.appopen;

public final class LoadingState implements AppOpenState {
    public final boolean notifyListener;

    public LoadingState(boolean notifyListener) {
        this.notifyListener = notifyListener;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoadingState)) {
            return false;
        }
        LoadingState other = (LoadingState) o;
        return notifyListener == other.notifyListener;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(notifyListener);
    }

    @Override
    public final String toString() {
        // Printed as Loading rather than the class name.
        return "Loading(notifyListener=" + notifyListener + ")";
    }
}
