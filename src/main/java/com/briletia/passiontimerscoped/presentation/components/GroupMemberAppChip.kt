/*
 * Renders one group member as a rounded dark chip with the nickname on the left and a study time
 * on the right, both tinted when the member is studying. A local duration state holds the live
 * total while the member is studying. A keyed effect recomputes it from the clock, and the time
 * text reads it back. The current user's chip gets a coloured border.
 */
package com.briletia.passiontimerscoped.presentation.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Text
import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.domain.models.GroupMember
import com.briletia.passiontimerscoped.utils.FormatUtil
import kotlinx.coroutines.delay
import java.time.Instant
import java.time.ZoneOffset

@Composable
fun GroupMemberAppChip(
    groupMember : GroupMember,
    itisme : Boolean
) {

    // Starts at 0 and is only written by the effect below, so it stays 0 until the first studying
    // pass.
    var duration by remember { mutableStateOf(0L) }
    // Keyed on duration: each update restarts the effect, ticking once per second while studying
    LaunchedEffect(key1 = duration) {
        // A null isStudying counts as not studying, and the effect then does nothing.
        if ( groupMember.isStudying == true ) {
            val now = Instant.now()
            // Epoch milliseconds of the current instant; the UTC zone round trip leaves the
            // instant unchanged.
            val nowMillis = now.atZone(ZoneOffset.UTC).toInstant().toEpochMilli()
            // Total equals time since startAt plus earlier studyMs, recomputed from the clock each
            // pass rather than incremented. For example, startAt 5000 ms ago and studyMs 60000
            // give 65000. Both must be non-null while studying.
            duration = nowMillis - groupMember.startAt!! + groupMember.studyMs!!
            delay(1000L)
        }
    }


    // The border stays 1dp wide even when transparent, so chips for the current user and others
    // lay out the same size.
    Surface(
        shape = RoundedCornerShape(10.dp),
        color = Color(0xFF181818),
        border = BorderStroke(
            width = 1.dp,
            color = if (itisme) colorResource(R.color.groupBorder) else Color.Transparent
        )
    ) {
        // SpaceBetween pushes the nickname to the start and the time to the end.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = 16.dp, horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            // The name is held between 50 and 80dp on one line and ellipsized past that; nickname
            // must be non-null.
            Text(
                modifier = Modifier
                    .requiredWidthIn(min = 50.dp, max = 80.dp),
                text = groupMember.nickname!!,
                color = if ( groupMember.isStudying == true ) { colorResource(R.color.groupBorder) } else { colorResource(R.color.ftGray) },
                style = TextStyle(
                    fontSize = 15.sp,
                ),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )


            // A studying member shows the live duration; otherwise the stored studyMs is shown,
            // which must be non-null.
            val displayTimeText = if (groupMember.isStudying == true) FormatUtil.formatTime(duration) else FormatUtil.formatTime(groupMember.studyMs!!)

            Text(
                modifier = Modifier
                    .wrapContentSize(Alignment.CenterEnd),
                text = displayTimeText,
                color = if ( groupMember.isStudying == true ) { colorResource(R.color.groupBorder) } else { colorResource(R.color.ftGray) },
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                ),
                textAlign = TextAlign.End,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}
