/*
 * Shows the groups on a watch screen and lets the user pick one. The list and the current group
 * come from the view model's LiveData as Compose state, so each new emission redraws the rows.
 * Tapping a row selects that group only if it differs from the current one, then always pops the
 * back stack to leave the screen. The current group's row gets the groupBorder color on its border
 * and text, while the other rows get a transparent border and white text.
 */
package com.briletia.passiontimerscoped.presentation.ui.grouplist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.wear.compose.material.ScalingLazyColumn
import androidx.wear.compose.material.Text
import androidx.wear.compose.material.rememberScalingLazyListState
import androidx.wear.compose.material.Scaffold

import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.domain.models.Group
import com.briletia.passiontimerscoped.presentation.components.CustomPositionIndicator

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun GroupListScreen(groupListViewModel: GroupListViewModel, navController: NavHostController){

    // One list state drives both the column and the position indicator, so the indicator follows
    // this column's scroll.
    val scalingLazyListState = rememberScalingLazyListState()

    // Until the LiveData emits, an empty list is used, so no rows are drawn.
    val groupList by groupListViewModel.groupList.observeAsState(emptyList())
    // Until the group emits, Group() stands in as the current group, and a row is highlighted only
    // if its id equals that value's id.
    val currentGroup by groupListViewModel.group.observeAsState(Group())


    // An empty timeText lambda means no time text is drawn on this screen.
    Scaffold(
        positionIndicator = {
            CustomPositionIndicator(scalingLazyListState.isScrollInProgress, scalingLazyListState)
        },
        timeText = {  }
    ) {
        ScalingLazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            contentPadding = PaddingValues(start = 15.dp, top = 45.dp, end = 15.dp, bottom = 45.dp),
            state = scalingLazyListState
        ){
            // Rows are built by index into the list read above, so each row matches the list as it
            // was at that recomposition.
            items(groupList.size) { i ->
                val group = groupList[i]
                Surface(
                    onClick = {
                        if(currentGroup.id != group.id){
                            groupListViewModel.selectGroup(group)
                        }
                        navController.popBackStack()
                    },
                    modifier = Modifier.padding(4.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = Color(0xFF181818),
                    border = BorderStroke(1.dp,
                        if (currentGroup.id == group.id) colorResource(id = R.color.groupBorder) else Color.Transparent
                    ),
                    elevation = 8.dp
                ) {
                    Row(modifier = Modifier
                        .fillMaxSize()
                        .padding(13.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null t shows as an empty string, and long text is cut to one line with
                        // an ellipsis.
                        Text(
                            text = group.t ?: "",
                            modifier = Modifier.fillMaxWidth(),
                            color = if (currentGroup.id == group.id) colorResource(id = R.color.groupBorder) else Color.White,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}
