package droom.daro.draw;

/**
 * Holds the smart book pager's scroll orientation (ViewPager2 ORIENTATION_*), which the page
 * zoom handler reads to decide which edge drags hand over to the pager.
 */
public final class PreferenceNotifier {
    private static final PreferenceNotifier INSTANCE = new PreferenceNotifier();
    private volatile int orientation;

    public static PreferenceNotifier getInstance() {
        return INSTANCE;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
