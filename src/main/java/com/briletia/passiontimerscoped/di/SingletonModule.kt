/*
 * Hilt module installed in the singleton component; it builds one MessageClientProvider from the
 * application context, so every injection point receives the same instance for the life of the
 * application.
 */
package com.briletia.passiontimerscoped.di

import android.content.Context
import com.briletia.passiontimerscoped.domain.provider.MessageClientProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class SingletonModule {

    @Singleton
    @Provides
    fun providesMessageClientProvider(
        @ApplicationContext context: Context
    ) = MessageClientProvider(
        context = context
    )

}
