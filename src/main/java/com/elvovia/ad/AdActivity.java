package com.elvovia.ad;

import android.app.Activity;

/**
 * The SDK's full-screen ad activity: FullScreenController lays an ad's views into it and sets its
 * orientation. The full-screen path is not in the build yet (see build-support/excluded-files.txt),
 * so nothing starts it here.
 */
public class AdActivity extends Activity {
}
