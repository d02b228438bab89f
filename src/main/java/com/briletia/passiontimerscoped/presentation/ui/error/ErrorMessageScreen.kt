/*
 * Renders a full-screen Wear OS error view: an info icon beside the current error description,
 * followed by a chip whose label comes from the view model for the current error code and whose
 * tap calls errorDoAction. The screen observes the view model's errorMessage LiveData and
 * recomposes each time it emits. One remembered list state is shared by the ScalingLazyColumn and
 * the position indicator, so both track the same scroll. A separate top-level lambda wraps
 * CustomTimeText(true).
 */
package com.briletia.passiontimerscoped.presentation.ui.error

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Chip
import androidx.wear.compose.material.ChipDefaults
import androidx.wear.compose.material.Icon
import androidx.wear.compose.material.Scaffold
import androidx.wear.compose.material.ScalingLazyColumn
import androidx.wear.compose.material.ScalingLazyListState
import androidx.wear.compose.material.Text
import androidx.wear.compose.material.rememberScalingLazyListState

import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.domain.models.ErrorMessage
import com.briletia.passiontimerscoped.presentation.components.CustomPositionIndicator
import com.briletia.passiontimerscoped.presentation.components.CustomTimeText

@Composable
fun ErrorMessageScreen(errorMessageViewModel: ErrorMessageViewModel) {
    // Remembered across recompositions, so the column keeps its scroll offset and the position
    // indicator reads that same offset.
    val scalingLazyListState: ScalingLazyListState = rememberScalingLazyListState()
    // observeAsState needs a starting value because the LiveData may not have emitted yet, so a
    // default-constructed ErrorMessage is shown until the first value arrives.
    val errorMessage by errorMessageViewModel.errorMessage.observeAsState(ErrorMessage())

    // No time text is drawn on this screen, and errorMessageScreenLambda1 is not referenced here.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        timeText = {},
        positionIndicator = {
            CustomPositionIndicator(
                visible = scalingLazyListState.isScrollInProgress,
                scalingLazyListState
            )
        }
    ) {
        // Items sit 10dp apart and are centred vertically when they don't fill the screen.
        ScalingLazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
            contentPadding = PaddingValues(15.dp,45.dp, 15.dp, 45.dp),
            state = scalingLazyListState
        ) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement =
                    Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        modifier = Modifier.size(20.dp),
                        tint = Color(0xFFFFD478),
                        imageVector = Icons.Rounded.Info,
                        contentDescription = "Info"
                    )
                    // A null description is shown as empty text rather than failing.
                    Text(
                        modifier = Modifier.fillMaxSize(),
                        text = errorMessage.description ?: "",
                        textAlign = TextAlign.Start,
                        style = TextStyle(fontSize = 15.sp)
                    )
                }
            }
            
            item {
                Chip(
                    border = ChipDefaults.chipBorder(),
                    onClick = {errorMessageViewModel.errorDoAction()},
                    colors = ChipDefaults.primaryChipColors(colorResource(id = R.color.dartBlack), Color.White),
                    modifier = Modifier.fillMaxWidth(0.7f),
                    content = { Text(modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center), text = errorMessageViewModel.getButtonName(errorMessage.errorCode ?: ""), maxLines = 1) }
                )
            }

        }
    }
}

/**
 * Top-level composable lambda that shows CustomTimeText with true, for callers outside this
 * screen.
 */
val errorMessageScreenLambda1: @Composable () -> Unit = {
    CustomTimeText(true)
}
