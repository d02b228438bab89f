package com.briletia.passiontimerscoped.presentation.ui.grouplist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material.Text
import com.briletia.passiontimerscoped.R

/**
 * Shown on the group page in offline mode, where members' live timers cannot be fetched.
 */
@Composable
fun WorkingTakenIndicator() {
    Text(
        text = stringResource(R.string.group_offline),
        modifier = Modifier.fillMaxWidth().padding(8.dp),
        textAlign = TextAlign.Center
    )
}

/**
 * Shown on the group page when the user belongs to no group.
 */
@Composable
fun NoGroup() {
    Text(
        text = stringResource(R.string.no_group),
        modifier = Modifier.fillMaxWidth().padding(8.dp),
        textAlign = TextAlign.Center
    )
}
