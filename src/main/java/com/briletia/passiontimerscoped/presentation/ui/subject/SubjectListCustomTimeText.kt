/*
 * Time text for the subject list screen, passing true to CustomTimeText.
 */
package com.briletia.passiontimerscoped.presentation.ui.subject

import androidx.compose.runtime.Composable

import com.briletia.passiontimerscoped.presentation.components.CustomTimeText

@Composable
fun SubjectListCustomTimeText() = CustomTimeText(true)
