/*
 * Builds a Wear OS break-record screen as a scrolling list with three parts: a tappable header
 * that calls removeRestInfo on the view model, a read-only row showing restRecordTime through
 * FormatUtil.formatTime, and one chip per entry in tags that passes that tag to selectRest. All
 * displayed data and every action go through restRecordViewModel. The screen itself keeps only the
 * scroll state, which both the list and the position indicator use.
 */
package com.briletia.passiontimerscoped.presentation.ui.subject

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material.icons.sharp.KeyboardBackspace
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material.Chip
import androidx.wear.compose.material.ChipDefaults
import androidx.wear.compose.material.Icon
import androidx.wear.compose.material.Scaffold
import androidx.wear.compose.material.ScalingLazyColumn
import androidx.wear.compose.material.Text
import androidx.wear.compose.material.TimeText
import androidx.wear.compose.material.items
import androidx.wear.compose.material.rememberScalingLazyListState
import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.presentation.components.CustomPositionIndicator
import com.briletia.passiontimerscoped.utils.FormatUtil

/**
 * The screen has no callbacks of its own. Every tap is handed to the view model, so whatever a tap
 * leads to depends on that class. Each tag chip is full width, set 3dp below the item above it,
 * and shows "# " followed by the tag on a single line. A tag list with no entries leaves just the
 * two rows.
 */
@Composable
fun RestRecordScreen(
    restRecordViewModel: RestRecordViewModel
) {
    // The list and CustomPositionIndicator get this same state object, so the indicator reads the
    // list's real scroll position and whether a scroll is running. The state is remembered, so it
    // lasts across recompositions.
    val scalingLazyListState = rememberScalingLazyListState()

    // The content padding is 45dp at the top and bottom and 15dp at the sides. With vertical
    // Arrangement.Center, a short list, such as two rows and one chip, sits in the middle of the
    // screen instead of at the top.
    Scaffold(
        positionIndicator = { CustomPositionIndicator(scalingLazyListState.isScrollInProgress, scalingLazyListState) },
        timeText = { TimeText() },
        content = {
            ScalingLazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                contentPadding = PaddingValues(start = 15.dp, top = 45.dp, end = 15.dp, bottom = 45.dp),
                state = scalingLazyListState,
                content = {
                    item {
                        // The clickable modifier is on the whole full-width row, not only on the
                        // icon. A tap anywhere across the screen width at this height calls the
                        // handler.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .clickable {
                                    // The screen only reports the tap. Anything the view model
                                    // does afterwards is not handled here.
                                    restRecordViewModel.removeRestInfo()
                                },
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
                        ) {
                            // The icon is fixed at 15dp. spacedBy with CenterHorizontally keeps a
                            // 5dp gap and centres the icon and label together as one group.
                            Icon(
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .size(15.dp),
                                imageVector = Icons.Sharp.KeyboardBackspace,
                                contentDescription = "Info",
                                tint = Color.White,
                            )

                            // The label comes from a string resource, so it follows the device
                            // locale.
                            Text(
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .wrapContentHeight(),
                                text = stringResource(id = R.string.break_time),
                                textAlign = TextAlign.Center
                            )
                        }
                    }

                    item {
                        // This row has no click handling and only displays data, unlike the header
                        // row above it.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
                        ) {
                            // The fixed tint sets this timer icon apart from the white icon in the
                            // header.
                            Icon(
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .size(15.dp),
                                imageVector = Icons.Outlined.Timer,
                                contentDescription = "Break Time",
                                tint = Color(0xFF76D2EF),
                            )

                            // restRecordTime is read while the screen is composed. The text
                            // changes only when recomposition runs, so a new time shows only if
                            // the view model's value triggers that.
                            Text(
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .wrapContentHeight(),
                                text = FormatUtil.formatTime(restRecordViewModel.restRecordTime),
                                textAlign = TextAlign.Center
                            )
                        }
                    }

                    items(restRecordViewModel.tags) { tag ->
                        Chip(
                            border = ChipDefaults.chipBorder(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 3.dp),
                            onClick = { restRecordViewModel.selectRest(tag) },
                            enabled = true,
                            content = {
                                Text(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .wrapContentSize(align = Alignment.Center),
                                    text = "# $tag",
                                    maxLines = 1
                                )
                            },
                            colors = ChipDefaults.primaryChipColors(
                                backgroundColor = colorResource(id = R.color.dartBlack)
                            ),
                            shape = RoundedCornerShape(10.dp)
                        )
                    }

                }
            )
        }
    )
}
