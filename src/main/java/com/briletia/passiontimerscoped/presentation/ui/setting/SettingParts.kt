package com.briletia.passiontimerscoped.presentation.ui.setting

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Text

/**
 * Title row at the top of a settings page.
 */
@Composable
fun ComposeScreenTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
        textAlign = TextAlign.Center,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * The last item of the on/off-line page. What it added is not in the tree; it keeps the room that
 * the item takes at the bottom of the round screen.
 */
@Composable
fun FireAddButton() {
    Spacer(modifier = Modifier.height(20.dp))
}
