/*
 * Shows the SYNC string resource as one line of 15sp text. fillMaxSize followed by
 * wrapContentSize(Alignment.Center) centres the text within all the space its parent gives it.
 */
package com.briletia.passiontimerscoped.presentation.ui.subject

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Text

import com.briletia.passiontimerscoped.R

@Composable
fun SubjectListSyncText() = Text(
    modifier = Modifier
        .fillMaxSize()
        .wrapContentSize(Alignment.Center),
    text = stringResource(id = R.string.SYNC),
    maxLines = 1,
    style = TextStyle(fontSize = 15.sp)
)
