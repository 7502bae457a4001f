/*
 * Draws one key of an on-screen keyboard and provides small helpers that pass characters and
 * handlers on to callbacks. The two toggle helpers invert one boolean state and then clear the
 * other, so after either call at most one of the pair is true. KbKey keeps its own focus flag,
 * which drives its scale, fill and text colour. It also lets a caller catch Right-arrow presses
 * before focus moves on.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private fun isFlagOne(flag: MutableState<Boolean>) = flag.value

private fun setFlagOne(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

private fun isFlagTwo(flag: MutableState<Boolean>) = flag.value

private fun setFlagTwo(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

/**
 * Turns the single character into a one-character string, so the callback always receives text.
 */
fun forwardChar(onChange: (String) -> Unit, ch: Char) { onChange(ch.toString()) }

/**
 * Inverts state and then sets other to false, so state false and other true ends as true and
 * false. If the same object is passed twice, it always ends false because the clear runs last.
 */
fun toggleFirstFlag(state: MutableState<Boolean>, other: MutableState<Boolean>) {
                                        setFlagOne(state, !isFlagOne(state)); setFlagTwo(other, false) }

fun forwardCharSecond(onChange: (String) -> Unit, ch: Char) { onChange(ch.toString()) }

/**
 * Each invoke helper calls its handler once, at once, and adds no behaviour of its own.
 */
fun invokeFirst(handler: () -> Unit) { handler() }

fun invokeSecond(handler: () -> Unit) { handler() }

fun invokeThird(handler: () -> Unit) { handler() }

fun invokeFourth(handler: () -> Unit) { handler() }

/**
 * Works like toggleFirstFlag but goes through the second flag's accessors.
 */
fun toggleSecondFlag(state: MutableState<Boolean>, other: MutableState<Boolean>) {
                                        setFlagTwo(state, !isFlagTwo(state)); setFlagOne(other, false) }

fun invokeFifth(handler: () -> Unit) { handler() }

@Composable
fun KbKey(
    text: String,
    modifier: Modifier,
    onFocusChange: (Boolean) -> Unit,
    onRight: (() -> Boolean)?,
    icon: AIcon? = null,
    onClick: () -> Unit,
) {
    // This flag changes only in onFocusChanged, so scale and colours follow actual focus.
    var focused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (focused) focusScale(1.08f) else 1f, label = "kbkey")
    Box(
        modifier
            .height(42.dp)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(RoundedCornerShape(12.dp))
            .background(if (focused) DS.focusFill else DS.overlay2)
            .onPreviewKeyEvent { ev ->
                if (ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionRight && onRight != null) onRight()
                else false
            }
            .onFocusChanged { s -> if (s.isFocused != focused) { focused = s.isFocused; onFocusChange(s.isFocused) } }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.CenterVertically) {
            if (icon != null) AppIcon(icon, if (focused) DS.focusInk else Color.White, size = 18.dp)
            // An empty label leaves only the icon. Longer labels get 15sp, so "Space" is 15sp
            // while "A" is 20sp.
            if (text.isNotEmpty())
                Text(text, color = if (focused) DS.focusInk else Color.White,
                    fontSize = if (text.length > 1) 15.sp else 20.sp, fontWeight = FontWeight.SemiBold,
                    maxLines = 1)
        }
    }
}

