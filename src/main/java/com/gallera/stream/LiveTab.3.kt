package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Saving never calls onDismiss, so the caller must hide the dialog inside onSave. The value is
 * passed untrimmed and may be empty.
 */
@Composable
private fun NameDialog(title: String, initial: String, onDismiss: () -> Unit, onSave: (String) -> Unit) {
    // Remembered without a key, so a later change to initial does not reset text the user is
    // editing.
    val value = remember { mutableStateOf(initial) }
    val focusRequester = remember { FocusRequester() }

    // Back dismisses without saving, discarding any edits.
    BackHandler { dismissDialog(onDismiss) }

    // Move focus to the save button shortly after the dialog is shown.
    LaunchedEffect(Unit) {
        delay(100)
        // requestFocus throws if the requester is not yet attached to a node. runCatching keeps
        // that from failing the effect.
        runCatching { focusRequester.requestFocus() }
    }

    // The alpha byte 0xB3 (179/255) dims the content behind to about 70%.
    Box(
        Modifier.fillMaxSize().background(Color(0xB3000000)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier
                .width(520.dp)
                .clip(RoundedCornerShape(DS.radiusL))
                .background(surf)
                .border(1.dp, DS.overlay3, RoundedCornerShape(DS.radiusL))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // The keyboard's done action saves exactly like the save button.
            Field(currentName(value), { updateName(value, it) }, "Name", onDone = { saveName(onSave, value) })
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Only this button carries the requester, so initial focus lands here rather than
                // in the text field.
                PillButton("Speichern", Modifier.focusRequester(focusRequester), primary = true, onClick = { confirmName(onSave, value) })
                PillButton("Abbrechen", onClick = { cancelName(onDismiss) })
            }
        }
    }
}

private fun updateName(value: MutableState<String>, text: String) {
    value.value = text
}

private fun currentName(value: MutableState<String>): String {
    return value.value
}

private fun dismissDialog(onDismiss: () -> Unit) {
    onDismiss()
}

private fun confirmName(onSave: (String) -> Unit, value: MutableState<String>) {
    onSave(value.value)
}

private fun cancelName(onDismiss: () -> Unit) {
    onDismiss()
}

private fun saveName(onSave: (String) -> Unit, value: MutableState<String>) {
    onSave(value.value)
}
