/*
 * Shows a Wear OS scrolling list of study subjects driven by a view model. Subjects and the online
 * flag arrive as LiveData and are observed into Compose state, so the list recomposes when either
 * changes. A header chip shows a total text from the view model. Each subject becomes a chip whose
 * tap starts study with that subject's id and color. A refresh chip for offline sync appears only
 * while offline.
 */
package com.briletia.passiontimerscoped.presentation.ui.subject

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidthIn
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Chip
import androidx.wear.compose.material.ChipDefaults
import androidx.wear.compose.material.Scaffold
import androidx.wear.compose.material.ScalingLazyColumn
import androidx.wear.compose.material.Text
import androidx.wear.compose.material.TimeText
import androidx.wear.compose.material.rememberScalingLazyListState
import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.presentation.components.CustomPositionIndicator
import com.briletia.passiontimerscoped.presentation.components.SubjectAppChip

@Composable
fun SubjectListScreen(
	subjectListViewModel: SubjectListViewModel,
) {
	// Remembered across recompositions and shared with the position indicator, so the indicator
	// tracks this same list's scroll.
	val listState = rememberScalingLazyListState()
	// Starts as an empty list until the LiveData emits, so the items block below renders zero
	// subject chips instead of meeting null.
	val subjects by subjectListViewModel.subjects.observeAsState(emptyList())
	// Defaults to false, so until the first emission the screen behaves as offline and shows the
	// refresh chip.
	val isOnline by subjectListViewModel.isOnline.observeAsState(false)

	Scaffold(positionIndicator = {
		CustomPositionIndicator(listState.isScrollInProgress, listState)
	}, timeText = {
		TimeText()
	}) {
		ScalingLazyColumn(
			modifier = Modifier.fillMaxSize(),
			verticalArrangement = Arrangement.spacedBy(9.dp, Alignment.CenterVertically),
			horizontalAlignment = Alignment.CenterHorizontally,
			contentPadding = PaddingValues(start = 15.dp, top = 45.dp, end = 15.dp, bottom = 45.dp),
			state = listState
		){
			// The header chip's onClick is empty, so tapping it does nothing; it only displays the
			// label and total.
			item {
				Chip(
					border = ChipDefaults.chipBorder(),
					onClick = {},
					colors = ChipDefaults.primaryChipColors(
						backgroundColor = Color.Transparent,
					),
					modifier = Modifier
						.fillMaxWidth()
						.padding(top = 5.dp),
					enabled = true,
					shape = RoundedCornerShape(10.dp),
					content = {
						Row(
							modifier = Modifier.fillMaxSize(),
							horizontalArrangement = Arrangement.SpaceBetween,
							verticalAlignment = Alignment.CenterVertically
						) {
							// Width is held between 50 and 80 dp and cut to one ellipsized line,
							// leaving the rest of the row to the total.
							Text(text = stringResource(id = R.string.TODAY),
								modifier = Modifier.requiredWidthIn(min = 50.dp, max = 80.dp),
								color = Color.White,
								textAlign = TextAlign.Start,
								overflow = TextOverflow.Ellipsis,
								maxLines = 1,
								style = TextStyle(fontSize = 15.sp))
							// The total comes from a direct call during composition, not from the
							// observed state above.
							Text(text = subjectListViewModel.getSubjectTotal(),
								modifier = Modifier.wrapContentSize(align = Alignment.CenterEnd),
								color = Color.White,
								textAlign = TextAlign.End,
								maxLines = 1,
								style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold)
							)

						}
					},
				)
			}
			// Chips are built by position, and the index is passed on to each one; the callback
			// forwards the id and color to startStudy.
			items(subjects.size) { index ->
				SubjectAppChip(
					subjects[index],
					isOnline,
					index,
					onClickSubject = { id, color ->
						subjectListViewModel.startStudy(id, color)
					}
				)
			}
			
			// This check runs on each recomposition, so when isOnline turns true the refresh item
			// leaves the list.
			if (!isOnline) {
				item {
					Chip(
						border = ChipDefaults.chipBorder(),
						onClick = {
							subjectListViewModel.syncOffLine()
						},
						colors = ChipDefaults.primaryChipColors(
							backgroundColor = colorResource(id = R.color.dartBlack),
						),
						modifier = Modifier
							.fillMaxWidth()
							.padding(top = 5.dp),
						enabled = true,
						shape = RoundedCornerShape(10.dp),
						content = {
							Text(text = stringResource(id = R.string.wvnet_refresh),
								color = Color.White) },
					)
				}
			}
		}

	}
}
