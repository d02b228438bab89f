/*
 * Shows the members of the selected group on a watch screen, built from LiveData exposed by
 * GroupMemberViewModel. Each LiveData is observed as Compose state with an initial value, so the
 * first frame draws before the ViewModel emits anything, and every later emission recomposes the
 * screen. While changeGroup is true, a loading indicator replaces the whole scaffold. Otherwise
 * the list shows, in priority order, an offline indicator, a no-group message, or a header with
 * the selected group's name followed by one chip per member. Tapping the header opens the group
 * selection screen only when the ViewModel reports more than one group.
 */
package com.briletia.passiontimerscoped.presentation.ui.grouplist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.wear.compose.material.Scaffold
import androidx.wear.compose.material.ScalingLazyColumn
import androidx.wear.compose.material.Text
import androidx.wear.compose.material.TimeText
import androidx.wear.compose.material.items
import androidx.wear.compose.material.rememberScalingLazyListState

import com.briletia.passiontimerscoped.domain.models.Group
import com.briletia.passiontimerscoped.presentation.components.CustomPositionIndicator
import com.briletia.passiontimerscoped.presentation.components.GroupMemberAppChip
import com.briletia.passiontimerscoped.presentation.navigation.Screen
import com.briletia.passiontimerscoped.presentation.ui.common.YPTLoadingIndicator

import java.util.ArrayList

@Composable
fun GroupMemberScreen(
    groupMemberViewModel: GroupMemberViewModel,
    navController: NavController,
) {
    // The ScalingLazyColumn and the position indicator share this one state, so the indicator
    // follows the list's actual scroll position.
    val listState = rememberScalingLazyListState()
    // Starts as an empty list, so no member chips are drawn until the ViewModel emits members.
    val groupMembers by groupMemberViewModel.groupMembers.observeAsState(initial = ArrayList())
    // A fresh Group() stands in until the first emission, and the header below reads its name from
    // it.
    val selectedGroup by groupMemberViewModel.selectedGroup.observeAsState(initial = Group())

    //network state
    val isOnline by groupMemberViewModel.isOnline.observeAsState(initial = true)

    //for no goup text
    val groupSize by groupMemberViewModel.groupListSize.observeAsState(0)
    //for loading
    val changeGroup by groupMemberViewModel.changeGroup.observeAsState(false)

    // The loading branch replaces the entire Scaffold, so the time text and position indicator are
    // also hidden while the group changes.
    if(changeGroup){
        // hiltViewModel() obtains the indicator's ViewModel from Hilt for the current owner rather
        // than passing it down from the caller.
        YPTLoadingIndicator(hiltViewModel())
    }
    else{
        Scaffold(
            positionIndicator = { CustomPositionIndicator(listState.isScrollInProgress, listState) },
            timeText = { TimeText() },
        ) {
            ScalingLazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(9.dp, Alignment.CenterVertically),
                contentPadding = PaddingValues(
                    top = 45.dp,
                    start = 15.dp,
                    end = 15.dp,
                    bottom = 45.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The offline check comes first, so it hides all group content even when groups
                // exist.
                if(!isOnline){
                    item{
                        WorkingTakenIndicator()
                    }
                } else {
                    // groupSize starts at 0, so the no-group message shows until the ViewModel
                    // emits a real size.
                    if (groupSize < 1) {
                        item { NoGroup() }
                    } else {
                        item {
                            // The click handler calls getGroupSize() at tap time instead of using
                            // the observed groupSize; with exactly one group, tapping does
                            // nothing.
                            Row(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color(0xFF181818), RoundedCornerShape(10.dp))
                                    .padding(15.dp)
                                    .clickable(onClick = {
                                        if (groupMemberViewModel.getGroupSize() > 1) {
                                            navController.navigate(Screen.GroupSelect.route)
                                        }
                                    }),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // The name fills the row's width and is centred, and a long name
                                // is cut with an ellipsis on one line.
                                Text(
                                    selectedGroup.t!!,
                                    modifier = Modifier.fillMaxWidth(),
                                    color = Color.White,
                                    textAlign = TextAlign.Center,
                                    overflow = TextOverflow.Ellipsis,
                                    style = TextStyle(
                                        fontSize = 17.sp,
                                    ),
                                    // Make this text always single line
                                    maxLines = 1,
                                )
                            }
                        }
                        // Each member gets a chip; itisme is true only when the member's id equals
                        // the ViewModel's userId, which marks the current user's own entry.
                        items(groupMembers){ member ->
                            GroupMemberAppChip(
                                groupMember =  member,
                                itisme = member.id == groupMemberViewModel.userId
                            )
                        }
                    }
                }
            }
        }
    }
}
