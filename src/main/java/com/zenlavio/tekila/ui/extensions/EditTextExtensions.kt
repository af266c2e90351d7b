package com.zenlavio.tekila.ui.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart

/**
 * Extension function for the `EditText` class that allows observing the changes in text as a Flow.
 *
 * The function adds a TextWatcher to the EditText to monitor text changes, emitting
 * those changes through a Flow. It will also immediately emit the current text when
 * observation starts.
 *
 * @return a Flow of strings representing the text changes in the EditText.
 */
fun EditText.textChanges(): Flow<String?> = callbackFlow {
    val listener = object : TextWatcher {
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // trySend does not suspend, so it can be called from this callback. Its result is
            // ignored. text is the whole field after the edit, not just the changed part.
            trySend(text?.toString())
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun afterTextChanged(s: Editable?) = Unit
    }
    // Together with onStart, the first value is the current text, which may be empty, before any
    // edit.
    addTextChangedListener(listener)
    // Keeps the flow open until the collector cancels, then detaches the watcher.
    awaitClose { removeTextChangedListener(listener) }
}.onStart { emit(text?.toString()) }
