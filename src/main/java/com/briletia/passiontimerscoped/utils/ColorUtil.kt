/*
 * Chooses a white or black font colour for a background colour by its luminance: below 0.7 gives
 * white, otherwise black.
 */
package com.briletia.passiontimerscoped.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

class ColorUtil{

    companion object{
        fun getFontColor(color : Color) : Color{
            return if(color.luminance() < 0.7) {
                Color.White
            }else{
                Color.Black
            }
        }
    }
}
