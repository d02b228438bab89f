/*
 * Terminal session state; PreloadSession.setState never replaces it once reached.
 */
package droom.daro.mediation.sdk.adfetch;

public final class DestroyedState implements PreloadResult {
    public static final DestroyedState INSTANCE = new DestroyedState();

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            // Any DestroyedState counts as equal, not just INSTANCE.
            return !(other instanceof DestroyedState) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // Fixed value, so all instances hash alike, matching equals.
        return -1951407422;
    }

    @Override
    public String toString() {
        return "Destroyed";
    }
}
