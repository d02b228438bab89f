package com.briletia.passiontimerscoped.presentation.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.wear.compose.material.CircularProgressIndicator
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository
import javax.inject.Inject

/**
 * Backs the loading spinner: the user repository's loading flag, set while a request to the phone
 * is out and cleared when its reply arrives.
 */
class YPTLoadingIndicatorViewModel @Inject constructor(
    yptWearUserRepository: YPTWearUserRepository
) : ViewModel() {
    val isLoading: LiveData<Boolean> = yptWearUserRepository.isLoading
}

/**
 * Full-screen spinner shown while the screens wait for the phone.
 */
@Composable
fun YPTLoadingIndicator(viewModel: YPTLoadingIndicatorViewModel) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(48.dp))
    }
}
