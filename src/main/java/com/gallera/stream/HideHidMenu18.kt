/*
 * Closes the hidden-category menu by setting hidMenu to false.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

private class HideHidMenu18(private val hidMenu: MutableState<Boolean>) : () -> Unit { override fun invoke() { hidMenu.value = false } }
