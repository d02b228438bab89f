/*
 * Resolves string resources through the application context, as a Hilt singleton, so callers need
 * no Context of their own.
 */
package com.briletia.passiontimerscoped.domain.provider

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ResourceProvider @Inject constructor(
    @ApplicationContext private val context: Context
) {
    fun getString(stringId: Int): String {
        return context.getString(stringId)
    }
}
