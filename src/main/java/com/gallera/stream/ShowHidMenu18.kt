/*
 * Opens the hidden-category menu by setting hidMenu to true.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

private class ShowHidMenu18(private val hidMenu: MutableState<Boolean>) : () -> Unit { override fun invoke() { hidMenu.value = true } }
