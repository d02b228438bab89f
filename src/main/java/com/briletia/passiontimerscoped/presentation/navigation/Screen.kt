package com.briletia.passiontimerscoped.presentation.navigation

/**
 * Routes of the wear app's navigation host: the main pager (start), the study pager shown while
 * studying, and the group picker.
 */
sealed class Screen(val route: String) {
    object MainPager : Screen("main_pager")
    object SecondPager : Screen("second_pager")
    object GroupSelect : Screen("group_select")
}
