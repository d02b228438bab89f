/*
 * Marks the application for Hilt, which generates its base class.
 */
package com.briletia.passiontimerscoped.presentation

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class BaseApplication : Hilt_BaseApplication() {


}
