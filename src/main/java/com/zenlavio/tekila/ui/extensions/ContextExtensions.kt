package com.zenlavio.tekila.ui.extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * Converts dp to px.
 * @param value The value in dp.
 * @return The corresponding value in px.
 */
fun Context.dp2px(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

/**
 * Resolves the value of an attribute specified by its resource.
 * @param attrId The resource ID of the attribute.
 * @return The TypedValue of the resolved resource.
 */
fun Context.resolveAttribute(@AttrRes attrId: Int): TypedValue = TypedValue().also { typedValue ->
    theme.resolveAttribute(attrId, typedValue, true)
}

/**
 * Converts dp to px with the screen's density.
 */
val Int.toPx: Int get() = (this * android.content.res.Resources.getSystem().displayMetrics.density).toInt()
