/*
 * Builds the watch UI as a themed swipe-to-dismiss navigation host with three screens, starting on
 * the main pager. Each route builds its screen and hands it a Hilt view model plus the one shared
 * nav controller, so screens move between routes by calling that controller with Screen routes.
 */
package com.briletia.passiontimerscoped.presentation

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.wear.compose.material.MaterialTheme
import androidx.wear.compose.navigation.SwipeDismissableNavHost
import androidx.wear.compose.navigation.composable
import androidx.wear.compose.navigation.rememberSwipeDismissableNavController
import com.briletia.passiontimerscoped.presentation.navigation.Screen
import com.google.accompanist.pager.ExperimentalPagerApi
import com.briletia.passiontimerscoped.presentation.theme.WearAppTheme
import com.briletia.passiontimerscoped.presentation.ui.grouplist.GroupListScreen
import com.briletia.passiontimerscoped.presentation.ui.grouplist.GroupListViewModel
import com.briletia.passiontimerscoped.presentation.ui.pager.MainPagerScreen
import com.briletia.passiontimerscoped.presentation.ui.pager.MainPagerViewModel
import com.briletia.passiontimerscoped.presentation.ui.pager.SecondPagerScreen
import com.briletia.passiontimerscoped.presentation.ui.pager.StudyPagerViewModel

/**
 * Opting in lets this function call code marked with the experimental Accompanist pager
 * annotation.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun WearApp() {

    WearAppTheme {
        // Remembered across recompositions so the back stack survives, and a swipe gesture pops
        // the top destination.
        val navController = rememberSwipeDismissableNavController()

        SwipeDismissableNavHost(
            navController = navController,
            startDestination = Screen.MainPager.route,
            modifier = Modifier
                .background(MaterialTheme.colors.background),
        ){
            // hiltViewModel ties each view model to its back-stack entry, so a popped route gets a
            // fresh one when opened again.
            composable(route = Screen.MainPager.route){
                MainPagerScreen(
                    mainPagerViewModel = hiltViewModel<MainPagerViewModel>(),
                    navController = navController
                )
            }
            composable(route = Screen.SecondPager.route){
                SecondPagerScreen(
                    studyPagerViewModel = hiltViewModel<StudyPagerViewModel>(),
                    navController = navController
                )
            }
            // The group list gets the same controller, so it can pop itself to return.
            composable(route = Screen.GroupSelect.route){
                GroupListScreen(
                    groupListViewModel = hiltViewModel<GroupListViewModel>(),
                    navController = navController
                )
            }
        }

    }
}
