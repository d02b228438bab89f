/*
 * Declares a Preferences DataStore on Context, created lazily under the name YPTDataSource, and
 * the string-set key for complication info stored in it.
 */
package com.briletia.passiontimerscoped.service.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

val Context.yptDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "YPTDataSource")

val COMPLICATION_INFO_KEY = stringSetPreferencesKey("ypt_complication_info")
