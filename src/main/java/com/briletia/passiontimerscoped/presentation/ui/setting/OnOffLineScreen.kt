/*
 * Draws a watch settings screen where the user picks online or offline mode through a two-segment
 * toggle. The current mode comes from the view model's isOnline LiveData, read as Compose state,
 * so each new value redraws the segment colours and the description text. Tapping a segment only
 * calls fetchOnOffLine with true or false. The highlight therefore moves only when the view model
 * publishes a new value. The scrolling column shows, from top to bottom, a title, the toggle row,
 * the mode description and FireAddButton.
 */
package com.briletia.passiontimerscoped.presentation.ui.setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Chip
import androidx.wear.compose.material.ChipDefaults
import androidx.wear.compose.material.Scaffold
import androidx.wear.compose.material.ScalingLazyColumn
import androidx.wear.compose.material.Text
import androidx.wear.compose.material.rememberScalingLazyListState

import com.briletia.passiontimerscoped.R

@Composable
fun OnOffLineScreen(onOffLineViewModel: OnOffLineViewModel){
    // Created once and remembered across recompositions; it is shared by the column and the
    // position indicator, so the indicator follows the column's scroll.
    val scalingLazyListState = rememberScalingLazyListState()
    // Until the LiveData emits its first value, the screen shows the offline state.
    val isOnline by onOffLineViewModel.isOnline.observeAsState(initial = false)

    // The empty timeText lambda leaves the time text out of this screen.
    Scaffold (
        positionIndicator = { com.briletia.passiontimerscoped.presentation.components.CustomPositionIndicator(scalingLazyListState.isScrollInProgress,scalingLazyListState) },
        timeText = {}
    ){
        // Arrangement.Bottom pushes the items toward the bottom edge when they are shorter than
        // the screen.
        ScalingLazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 15.dp, end = 15.dp),
            verticalArrangement = Arrangement.Bottom,
            contentPadding = PaddingValues(bottom = 10.dp),
            state = scalingLazyListState
        ){
            item{
                ComposeScreenTitle(text = stringResource(R.string.achieved_record))
            }
            item {
                // Both chips take weight 1F, so they split the row width equally after the 2 dp
                // spacer.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ){
                    // The outer corners are rounded at 50 percent and the inner corners at 5
                    // percent, so this chip and the next read as the left and right halves of one
                    // pill.
                    Chip(
                        border = ChipDefaults.chipBorder(),
                        modifier = Modifier
                            .weight(1F)
                            .align(alignment = Alignment.CenterVertically),
                        shape = RoundedCornerShape(
                            topStartPercent = 50,
                            topEndPercent = 5,
                            bottomEndPercent = 5,
                            bottomStartPercent = 50
                        ),
                        colors = if(isOnline) {
                            // The selected online segment uses an orange background with white
                            // text.
                            ChipDefaults.primaryChipColors(backgroundColor = colorResource(id = R.color.bkOrange) , contentColor = Color.White)
                        }else{
                            ChipDefaults.primaryChipColors(backgroundColor = colorResource(id = R.color.brightBlack), contentColor = colorResource(id = R.color.ftGray))
                        },
                        onClick = {
                            onOffLineViewModel.fetchOnOffLine(status = true)
                        },
                        content = {
                            Text(modifier = Modifier
                                .fillMaxWidth(),
                                text = stringResource(R.string.ONLINE),
                                textAlign = TextAlign.Center
                            )
                        }
                    )
                    // This 2 dp gap is the only space between the two halves of the pill.
                    Spacer(modifier = Modifier.size(2.dp))
                    // The corner percentages mirror the first chip: rounded on the right, nearly
                    // square on the left.
                    Chip(
                        border = ChipDefaults.chipBorder(),
                        modifier = Modifier
                            .weight(1F)
                            .wrapContentSize(Alignment.Center),
                        shape = RoundedCornerShape(
                            topStartPercent = 5,
                            topEndPercent = 50,
                            bottomEndPercent = 50,
                            bottomStartPercent = 5
                        ),
                        colors = if(!isOnline) {
                            // The selected offline segment uses a white background instead of
                            // orange, so the two modes are told apart by colour as well as by
                            // label.
                            ChipDefaults.primaryChipColors(backgroundColor = Color.White , contentColor = colorResource(id = R.color.ftBrightBlack))
                        }else{
                            ChipDefaults.primaryChipColors(backgroundColor = colorResource(id = R.color.brightBlack), contentColor = colorResource(id = R.color.ftGray))
                        } ,
                        onClick = {
                            onOffLineViewModel.fetchOnOffLine(status = false)
                        },
                        content = {
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                text = stringResource(R.string.OFFLINE),
                                textAlign = TextAlign.Center
                            )
                        }
                    )
                }
            }
            item {
                // The description switches with isOnline, so it always matches the segment that is
                // drawn as selected.
                Text(
                    modifier = Modifier
                        .padding(top = 15.dp, bottom = 40.dp),
                    text = if(isOnline) stringResource(R.string.ONLINE_DESC) else stringResource(R.string.OFFLINE_DESC),
                    style = TextStyle(fontSize = 15.sp),
                    textAlign = TextAlign.Center
                )
            }
            item {
                // The last item; with bottom arrangement and 10 dp content padding, it sits just
                // above the lower edge of the screen.
                FireAddButton()
            }
        }
    }
}
