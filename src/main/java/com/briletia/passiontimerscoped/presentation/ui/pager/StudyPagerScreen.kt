/*
 * Shows the study session's second screen, driven by four LiveData values observed from
 * StudyPagerViewModel. When isStudying is false it navigates to the main pager route. Otherwise
 * one body is chosen in a fixed priority: loading indicator, then error screen, then rest record
 * screen, else a two-page pager (timer, group members) with a dot indicator overlaid at the
 * bottom. Landing on the members page asks the view model to request group member data.
 */
package com.briletia.passiontimerscoped.presentation.ui.pager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.briletia.passiontimerscoped.domain.models.ErrorMessage
import com.briletia.passiontimerscoped.presentation.navigation.Screen
import com.briletia.passiontimerscoped.presentation.ui.common.YPTLoadingIndicator
import com.briletia.passiontimerscoped.presentation.ui.common.YPTLoadingIndicatorViewModel
import com.briletia.passiontimerscoped.presentation.ui.error.ErrorMessageScreen
import com.briletia.passiontimerscoped.presentation.ui.error.ErrorMessageViewModel
import com.briletia.passiontimerscoped.presentation.ui.grouplist.GroupMemberScreen
import com.briletia.passiontimerscoped.presentation.ui.grouplist.GroupMemberViewModel
import com.briletia.passiontimerscoped.presentation.ui.subject.RestRecordScreen
import com.briletia.passiontimerscoped.presentation.ui.subject.RestRecordViewModel
import com.briletia.passiontimerscoped.presentation.ui.timer.TimerScreen
import com.briletia.passiontimerscoped.presentation.ui.timer.TimerViewModel

/*
*
* 2쪽 화면
*
* */
@ExperimentalPagerApi
@Composable
fun SecondPagerScreen(
    studyPagerViewModel: StudyPagerViewModel,
    navController: NavController
) {

    // Remembered outside the when, so the current page survives while the loading, error or rest
    // branches replace the pager, and is restored when the pager returns.
    val pagerState = rememberPagerState(initialPage = 0)
    // Until the LiveData delivers a value, a default ErrorMessage() is used; the error branch
    // below depends only on its errorCode.
    val errorMessage by studyPagerViewModel.errorMessage.observeAsState(ErrorMessage())
    val shouldRestTime by studyPagerViewModel.shouldRestTime.observeAsState(false)
    val isLoading by studyPagerViewModel.isLoading.observeAsState(false)
    val isStudying by studyPagerViewModel.isStudying.observeAsState(false)

    // The effect exists only while isStudying is false, so it leaves composition when studying
    // resumes and navigates again the next time isStudying turns false.
    if (isStudying.not()) {
        LaunchedEffect(isStudying) {
            if (isStudying.not()) {
                navController.navigate(Screen.MainPager.route)
            }
        }
    }

    when {
        // Branch order sets priority: while loading, neither an error nor rest time is shown, and
        // an error hides the rest screen.
        isLoading -> {
            YPTLoadingIndicator(
                hiltViewModel<YPTLoadingIndicatorViewModel>()
            )
        }

        // Both a null and an empty errorCode count as no error.
        errorMessage.errorCode.isNullOrEmpty().not() -> {
            ErrorMessageScreen(
                hiltViewModel<ErrorMessageViewModel>()
            )
        }

        shouldRestTime -> {
            RestRecordScreen(
                hiltViewModel<RestRecordViewModel>()
            )
        }

        else -> {

            // snapshotFlow emits the current page at start and again on each change, so 0→1→0→1
            // requests members twice, and re-entering this branch on page 1 requests at once.
            LaunchedEffect(key1 = pagerState) {
                snapshotFlow { pagerState.currentPage }.collect {
                    if (it == 1) {
                        studyPagerViewModel.requestGroupMemberMember()
                    }
                }
            }

            // count must stay in step with the page 0 and page 1 branches below; any other index
            // draws nothing.
            HorizontalPager(
                modifier = Modifier.fillMaxSize(),
                count = 2,
                state = pagerState,
            ) { page ->
                if (page == 0) {
                    TimerScreen(
                        hiltViewModel<TimerViewModel>(), navController
                    )
                } else if (page == 1) {
                    GroupMemberScreen(
                        groupMemberViewModel = hiltViewModel<GroupMemberViewModel>(),
                        navController = navController,
                    )
                }
            }

            // Composed after the pager and filling the same area, so the indicator is drawn over
            // the pager, pinned to the bottom centre.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom
            ) {

                // The indicator takes 18% of the row's width, and the inactive dots are 30% opaque
                // white.
                HorizontalPagerIndicator(
                    pagerState = pagerState,
                    modifier = Modifier
                        .fillMaxWidth(0.18f)
                        .padding(5.dp),
                    activeColor = Color.White,
                    inactiveColor = Color.White.copy(alpha = 0.3f)
                )
            }

        }
    }
}
