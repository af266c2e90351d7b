/*
 * One row of a list dialog; a null icon hides the image and disabled rows ignore taps.
 */
package com.zenlavio.tekila.ui.commons

import androidx.annotation.DrawableRes

data class ListDialogItem(
        val text: String,
        val value: String,
        @DrawableRes val icon: Int? = null,
        val enabled: Boolean = true)
