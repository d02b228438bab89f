/*
 * Clears any stored study session before showing the watch UI, unless offline mode is saved.
 */
package com.briletia.passiontimerscoped.presentation

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is a private preference file, and the check below treats a missing ON_OFF_LINE flag
        // as true, so first launches also clear the session keys.
        sharedPreferences = getSharedPreferences("YPTWearSharedPreferences", Activity.MODE_PRIVATE)
        // In online mode, a leftover study session is not restored on launch
        if(sharedPreferences.getBoolean("ON_OFF_LINE", true)){
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the UI built next already sees both keys gone.
            sharedPreferences.edit()
                .remove("CURRENT_STUDY_INFO")
                .remove("IS_STUDYING")
                .apply()
        }
        setContent {
            WearApp()
        }
    }
}
