/*
 * Static wrapper that builds a camera2 SessionConfiguration from a session type, an output list, a
 * callback executor and a state callback, passing each unchanged to the constructor.
 */
package droom.daro.adapter.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

public final class SessionConfigFactory {
    public static SessionConfiguration createSessionConfiguration(int sessionType, List outputs, Executor executor, CameraCaptureSession.StateCallback cb) {
        return new SessionConfiguration(sessionType, outputs, executor, cb);
    }
}
