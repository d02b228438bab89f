/*
 * An empty, deprecated Application subclass that adds no behavior.
 */
package droom.daro.legacy;

import android.app.Application;

@Deprecated public class SketchApplication extends Application {
}
