/*
 * Returns a stable random user id, creating and saving a UUID under a fixed preferences key on
 * first use.
 */
package com.elvovia.ad.internal.tracking_data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import android.preference.PreferenceManager;

import java.util.UUID;

public abstract class UserIdProvider {

    @NonNull
    public static String getOrCreateUserId(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String userId;

        // A non-string value stored under the key counts as missing and gets replaced by a new id.
        try {
            userId = sharedPreferences.getString("com.elvovia.ad.user.id", null);
        } catch (ClassCastException e) {
            userId = null;
        }

        if (userId == null) {
            userId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("com.elvovia.ad.user.id", userId);
            // apply updates the in-memory preferences at once and writes to disk later.
            editor.apply();
        }

        return userId;
    }
}
