/*
 * Renders the main Wear OS screen, which is a three-page horizontal pager with a page indicator. A
 * loading indicator replaces it while loading, and an error screen replaces it when an error
 * message is flagged. Three LiveData flags from the view model are observed as Compose state, and
 * each reads false until its LiveData emits. When studying turns true, the screen either navigates
 * to the second pager route or calls noPremium, depending on premium status. Settling on page 2
 * triggers a group member request.
 */
package com.briletia.passiontimerscoped.presentation.ui.pager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.wear.compose.material.Scaffold
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.briletia.passiontimerscoped.presentation.navigation.Screen
import com.briletia.passiontimerscoped.presentation.ui.common.YPTLoadingIndicator
import com.briletia.passiontimerscoped.presentation.ui.common.YPTLoadingIndicatorViewModel
import com.briletia.passiontimerscoped.presentation.ui.error.ErrorMessageScreen
import com.briletia.passiontimerscoped.presentation.ui.error.ErrorMessageViewModel
import com.briletia.passiontimerscoped.presentation.ui.grouplist.GroupMemberScreen
import com.briletia.passiontimerscoped.presentation.ui.grouplist.GroupMemberViewModel
import com.briletia.passiontimerscoped.presentation.ui.setting.OnOffLineScreen
import com.briletia.passiontimerscoped.presentation.ui.setting.OnOffLineViewModel
import com.briletia.passiontimerscoped.presentation.ui.subject.SubjectListScreen
import com.briletia.passiontimerscoped.presentation.ui.subject.SubjectListViewModel

@androidx.compose.runtime.Composable
fun MainPagerScreen(mainPagerViewModel: MainPagerViewModel, navController: NavController){
    // The pager starts on page 1 (subject list), so page 0 is one swipe left and page 2 is one
    // swipe right.
    val pagerState = rememberPagerState(1)
    val hasErrorMessage: Boolean by mainPagerViewModel.hasErrorMessage.observeAsState(initial = false)
    val isLoading: Boolean by mainPagerViewModel.isLoading.observeAsState(initial = false)
    val isStudying: Boolean by mainPagerViewModel.isStudying.observeAsState(initial = false)
    if (isStudying){
        // The surrounding if removes this effect from composition while the flag is false, so it
        // runs once each time isStudying turns true rather than on every recomposition.
        LaunchedEffect(
            key1 = isStudying
        ) {
            if ( isStudying){
                // The premium status decides the outcome: premium users go to the second pager,
                // and others are reported back through noPremium.
                if(mainPagerViewModel.getPremiumStatus()){
                    navController.navigate(Screen.SecondPager.route)
                }else{
                    mainPagerViewModel.noPremium()
                }
            }
        }
    }
    if(isLoading){
        YPTLoadingIndicator(hiltViewModel<YPTLoadingIndicatorViewModel>())
    }else{
        if(hasErrorMessage){
            Scaffold(
                timeText = {}
            ){
                ErrorMessageScreen(hiltViewModel<ErrorMessageViewModel>())
            }
        }else {
            // pagerState is remembered, so this collector starts once per entry into this branch.
            // snapshotFlow emits the current page first and then only on changes. Staying on page
            // 2 therefore requests members once, while returning to page 2 or coming back from
            // loading or error while on it requests again.
            LaunchedEffect(key1 = pagerState) {
                snapshotFlow { pagerState.currentPage }.collect { page ->
                    if (page == 2) {
                        mainPagerViewModel.requestGroupMemberMember()
                    }
                }
            }
            // The count of 3 matches the three when branches, so every page index has content.
            HorizontalPager(count = 3, Modifier.fillMaxSize(), state = pagerState) { page ->
                when (page) {
                    0 -> OnOffLineScreen(onOffLineViewModel = hiltViewModel<OnOffLineViewModel>())
                    1 -> SubjectListScreen(subjectListViewModel = hiltViewModel<SubjectListViewModel>())
                    2 -> GroupMemberScreen(groupMemberViewModel = hiltViewModel<GroupMemberViewModel>(), navController)
                    // 不正な画面要求
                }
            }
            // The row fills the screen and aligns to the bottom, so the indicator overlays the
            // pager's lower edge, centred at a quarter of the width.
            Row(
                modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Bottom
            ) {
                HorizontalPagerIndicator(
                    pagerState = pagerState, modifier = Modifier
                        .fillMaxWidth(0.25f)
                        .padding(5.dp), activeColor = Color.White, inactiveColor = Color.White.copy(0.3f)
                )
            }
        }
    }
}
