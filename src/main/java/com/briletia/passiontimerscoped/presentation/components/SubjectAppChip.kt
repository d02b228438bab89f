/*
 * Renders one tappable Wear OS chip for a subject, with its name at the left and its study time at
 * the right. The background comes from the subject's own color when online, or from a fixed
 * palette picked by list position when offline. Both texts take a font color that ColorUtil
 * derives from that background, and a tap hands the subject's id and index back to the caller.
 */
package com.briletia.passiontimerscoped.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredWidthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Chip
import androidx.wear.compose.material.ChipDefaults
import androidx.wear.compose.material.Text

import com.briletia.passiontimerscoped.constraint.WearConstants
import com.briletia.passiontimerscoped.domain.models.Subject
import com.briletia.passiontimerscoped.utils.ColorUtil

/**
 * The index both picks the offline color and is returned in the click callback; subject.co,
 * subject.sb and subject.id are force-unwrapped, so each must be non-null.
 */
@Composable
fun SubjectAppChip(
    subject: Subject,
    isOnline: Boolean,
    index: Int,
    onClickSubject: (Long, Int) -> Unit
) {
    // The subject color is read even when offline, so a null co throws before the palette
    // override.
    var bgColor = Color(subject.co!!)
    // Offline subjects cycle through a fixed palette instead of their own color
    if (!isOnline) {
        // Wraps the position into five slots, for example index 7 gives palette entry 2, so
        // OFFLINE_COLORS needs at least five entries.
        bgColor = WearConstants.OFFLINE_COLORS[index % 5]
    }

    Chip(
        border = ChipDefaults.chipBorder(),
        modifier = Modifier.fillMaxWidth(),
        onClick = { onClickSubject(subject.id!!, index) },
        enabled = true,
        colors = ChipDefaults.primaryChipColors(backgroundColor = bgColor),
        shape = RoundedCornerShape(size = 10.dp),
        content = {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Width is held between 50 and 80 dp and cut to one ellipsized line, so a long
                // name cannot crowd out the time.
                Text(
                    text = subject.sb!!,
                    style = TextStyle(fontSize = 15.sp),
                    color = ColorUtil.getFontColor(bgColor),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.requiredWidthIn(50.dp, 80.dp)
                )
                // SpaceBetween pushes this text to the chip's right edge, and its own alignment
                // keeps it there.
                Text(
                    text = subject.getStudyMs(),
                    color = ColorUtil.getFontColor(bgColor),
                    style = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    modifier = Modifier.wrapContentSize(Alignment.CenterEnd)
                )
            }
        }
    )
}
