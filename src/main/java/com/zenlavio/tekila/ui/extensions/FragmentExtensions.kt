/*
 * Shows a dialog in the fragment's child fragment manager, tagged with the dialog class's JVM
 * name.
 */
package com.zenlavio.tekila.ui.extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

fun getTag(type: KClass<*>) = type.java.name

/**
 * The tag comes from the reified type T, not from the runtime class of block's result.
 */
inline fun <reified T: DialogFragment> Fragment.showDialog(block: () -> T) =
    block().show(childFragmentManager, getTag(T::class))
