/*
 * Draws the Wear OS timer screen for a running study session from the study log, the online and
 * studying flags and the live measurement time held by TimerViewModel. A card shows a mode label,
 * a swap button and a large time, and a pause bar sits beneath it. The card colour comes from the
 * log, or from a fixed offline palette when offline. The display mode read from the view model
 * picks which total the live measurement is added to. Pausing hands the measured time to
 * stopStudy.
 */
package com.briletia.passiontimerscoped.presentation.ui.timer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.wear.compose.material.Icon
import androidx.wear.compose.material.Scaffold
import androidx.wear.compose.material.ScalingLazyColumn
import androidx.wear.compose.material.Text
import androidx.wear.compose.material.TimeText
import androidx.wear.compose.material.rememberScalingLazyListState

import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.constraint.WearConstants
import com.briletia.passiontimerscoped.domain.models.StudyLog
import com.briletia.passiontimerscoped.presentation.components.CustomPositionIndicator
import com.briletia.passiontimerscoped.presentation.navigation.Screen
import com.briletia.passiontimerscoped.utils.ColorUtil
import com.briletia.passiontimerscoped.utils.FormatUtil

import kotlinx.coroutines.delay

@Composable
fun TimerScreen(
    timerViewModel: TimerViewModel, navController: NavController,
) {
    // リストのスクロールを行う場合
    val listState = rememberScalingLazyListState()
    // Until the LiveData emits, an empty StudyLog() is used, so the non-null assertions below also
    // apply to that default object.
    val studyLog by timerViewModel.currentStudyLog.observeAsState(StudyLog())
    //計測している累計勉強時間はlong型で保持し、viewmodel経由でゲット
    val totalStudyTime: Long = timerViewModel.totalStudyTime
    //上記表示上、formatUtilを通すので、ここではlongの範囲の計測勉強時間の数値を示す。
    // 表示する時間の種類(1: 当日累計, 2: 当該科目, それ以外: 今回計測分)
    val currentStatus by remember { mutableStateOf(timerViewModel.currentTitle) }
    // Both flags start as true, so before the first emission the screen is treated as online and
    // studying and the timer UI is drawn at once.
    val isOnline by timerViewModel.isOnline.observeAsState(initial = true)
    val isStudying by timerViewModel.isStudying.observeAsState(initial = true)
    // measurementTime is delegated to the view model's holder rather than copied, so writes made
    // there are what this screen reads and adds to the totals.
    var measurementTime by remember {timerViewModel.measurementTime}
    // The !! throws if the log has no colour.
    var bgColor = Color(studyLog.co!!)
    if (!isOnline) {
        // Offline, the colour depends only on sbi modulo 5, so logs with the same remainder share
        // a colour; for example, sbi 7 and sbi 2 both pick index 2.
        bgColor = WearConstants.OFFLINE_COLORS[studyLog.sbi!! % 5]
    }

    // When isStudying is false the screen composes nothing, not even the Scaffold.
    if(isStudying) {
        //勉強時間測定のためのスタートを行う
        LaunchedEffect(key1 = measurementTime) {
            timerViewModel.initMeasurementTime()
            delay(1000)
        }

        // The position indicator is shown only while the list is actually scrolling.
        Scaffold(modifier = Modifier.fillMaxSize(), positionIndicator = {
            CustomPositionIndicator(visible = listState.isScrollInProgress, listState)
        }, timeText = {
            TimeText()
        }) {
            ScalingLazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(start = 15.dp, top = 45.dp, end = 15.dp, bottom = 45.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(0.9f)
                            .background(
                                bgColor,
                                RoundedCornerShape(10.dp)
                            )
                            .padding(top = 10.dp, bottom = 10.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The label and the time below both branch on the same
                            // currentStatus.value, so each mode has a matching caption.
                            Text(
                                text = when(currentStatus.value) {
                                    1 -> stringResource(R.string.home_cover_today_time)
                                    // In mode 2 the caption is the subject name itself, and the !!
                                    // throws if sb is null.
                                    2 -> studyLog.sb!!
                                    else -> stringResource(R.string.home_cover_during_time)
                                }, // 累計勉強時間のテキスト
                                modifier = Modifier
                                    .weight(0.8f)
                                    .padding(start = 25.dp),
                                color = ColorUtil.getFontColor(bgColor),
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center
                            )
                            // changeTitle is the only action on this screen that changes the mode
                            // which the label and the time both branch on.
                            IconButton(
                                onClick = {
                                    timerViewModel.changeTitle()
                                },
                                modifier = Modifier
                                    .weight(0.2f)
                                    .width(10.dp)
                                    .height(13.dp)
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.SwapVert,
                                    contentDescription = "Change Time",
                                    tint = ColorUtil.getFontColor(bgColor)
                                )
                            }
                        }
                        // Modes 1 and 2 add the live measurement to a stored base. For example,
                        // with totalStudyTime 100 and measurementTime 20, mode 1 formats 120,
                        // while the default mode formats just 20.
                        Text( //累計勉強時間の表示
                            text = when(currentStatus.value) {
                                //当日累計
                                1 -> FormatUtil.formatTime(totalStudyTime + measurementTime)
                                //当該科目
                                2 -> FormatUtil.formatTime(studyLog.sm!! + measurementTime)
                                //今回計測分
                                else -> FormatUtil.formatTime(measurementTime)
                            }, // 実際に累計勉強時間のテキストを表示
                            modifier = Modifier.fillMaxWidth(),
                            color = ColorUtil.getFontColor(bgColor),
                            fontSize = 31.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )

                    }
                }
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.9f)
                            .height(44.dp)
                            .composed { clip(RoundedCornerShape(10.dp)) }
                            .background(colorResource(id = R.color.dartBlack))
                            .clickable {
                                // The current measurementTime is passed explicitly, so stopStudy
                                // receives the value shown at the moment of the tap.
                                timerViewModel.stopStudy(measurementTime)
                                // Navigation back to the main pager happens here only when
                                // offline, and the online case triggers no navigation from this
                                // screen.
                                if(!isOnline) navController.navigate(Screen.MainPager.route)
                            }, contentAlignment = Alignment.Center
                    ) {
                        // The icon is purely visual, because the whole Box handles the click.
                        Icon(
                            imageVector = Icons.Filled.Pause,
                            contentDescription = "Change Time",
                            modifier = Modifier
                                .height(20.dp)
                                .width(20.dp),
                            tint = Color.White
                        )
                    }
                }
            }

        }
    }
}
