/*
 * A started and bound Android service that follows the repository's isActive LiveData and can
 * cancel a subscription when started from a notification. Binding or rebinding takes it out of the
 * foreground and clears configChanged, which each configuration change sets again. Start commands
 * return START_NOT_STICKY, so the system does not recreate the service after killing it.
 */
package com.briletia.passiontimerscoped.service

import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Binder
import android.os.IBinder
import android.util.Log

import androidx.lifecycle.Observer
import androidx.lifecycle.coroutineScope

import com.briletia.passiontimerscoped.BaseApplication

import kotlinx.coroutines.launch

import studying.StudyingRepository

import servicebase.BaseLifecycleService

class StudyingNotificationService : BaseLifecycleService() {
  /**
   * Resolved lazily on first use in onCreate; either cast throws ClassCastException if the
   * application or repository value has another type.
   */
  private val component by lazy {(application as BaseApplication).studyingRepository.value as StudyingRepository }
  private var configChanged = false
  lateinit var notificationManager: NotificationManager
  private var active = false

  private val binder = LocalBinder()

  override fun onBind(intent: Intent): IBinder {
    super.onBind(intent)
    // Removes the foreground notification as soon as a client binds.
    stopForeground(STOP_FOREGROUND_REMOVE)
    configChanged = false
    return binder
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    Log.d(TAG, "onConfigurationChanged:: $configChanged")
    configChanged = true
  }

  override fun onCreate() {
    super.onCreate()
    // Tied to this service's lifecycle, so LiveData drops the observer when the service is
    // destroyed.
    component.isActive.observe(this, ObserverWrapper(ActiveStateHandler(this)))
    notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
  }

  override fun onRebind(intent: Intent?) {
    super.onRebind(intent)
    Log.d(TAG, "onRebind()")
    stopForeground(STOP_FOREGROUND_REMOVE)
    configChanged = false
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    super.onStartCommand(intent, flags, startId)
    intent?.let {
      // A missing extra reads as false, so only intents that set it true cancel.
      if (it.getBooleanExtra(CANCEL_SUBSCRIPTION_FROM_NOTIFICATION_INTENT_KEY, false)) cancelSubscription()
    }
    return START_NOT_STICKY
  }

  private class ActiveStateHandler(private val service: StudyingNotificationService): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
      Log.d("TAG", p1.toString())
      // Writes only when the value differs from the stored state.
      if (service.active != p1) service.active = p1
    }
  }

  // Adapts the handler function to a LiveData observer; equality follows the wrapped function
  private class ObserverWrapper(private val _function: (Boolean) -> Unit): Observer<Boolean> {
    override fun onChanged(value: Boolean) = _function.invoke(value)
    /**
     * ActiveStateHandler keeps identity equality, so two wrappers are equal only when they wrap
     * the same handler instance.
     */
    override fun equals(other: Any?): Boolean = other is ObserverWrapper && _function == other._function
    override fun hashCode(): Int { return _function.hashCode() }
  }

  inner class LocalBinder : Binder()

  private fun cancelSubscription() {
    /**
     * Runs in the lifecycle scope, so it is cancelled if the service is destroyed first.
     */
    lifecycle.coroutineScope.launch {
      unsubscribe(true)
    }
  }

  companion object {
    private const val TAG = "StudyingNotificationService"
    const val CANCEL_SUBSCRIPTION_FROM_NOTIFICATION_INTENT_KEY =
      "com.briletia.passiontimerscoped.wear.ongoingactivity.extra.CANCEL_SUBSCRIPTION_FROM_NOTIFICATION"
  }
}
