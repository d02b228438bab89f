/*
 * Keeps five composable lambdas for the online/offline setting screen in a singleton, so each is
 * created once. One shows CustomTimeText with true. Two render the ONLINE and OFFLINE string
 * resources as single-line Text that is ellipsized on overflow. Two add fixed-size spacers inside
 * a scaling lazy list item.
 */
package com.briletia.passiontimerscoped.presentation.ui.setting

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material.ScalingLazyListItemScope
import androidx.wear.compose.material.Text
import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.presentation.components.CustomTimeText

object ComposableSingletonsOnOffLineScreenKt {
  internal var `lambda-1`: @Composable () -> Unit = {
    CustomTimeText(true)
  }

  /**
   * Spacer.size sets both width and height, so this is a 50.dp square.
   */
  internal var `lambda-2`: @Composable ScalingLazyListItemScope.() -> Unit = {
    Spacer(Modifier.size(50.dp))
  }

  /**
   * Applying fillMaxSize and then wrapContentSize centers the text inside all the space the caller
   * gives it.
   */
  internal var `lambda-3`: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.ONLINE),
      modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center),
      overflow = TextOverflow.Ellipsis,
      maxLines = 1
    )
  }

  internal var `lambda-4`: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.OFFLINE),
      modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center),
      overflow = TextOverflow.Ellipsis,
      maxLines = 1
    )
  }

  internal var `lambda-5`: @Composable ScalingLazyListItemScope.() -> Unit = {
    Spacer(Modifier.size(40.dp))
  }
}
