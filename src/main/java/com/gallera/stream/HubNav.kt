/*
 * Tracks hub pages as an observable stack plus a parallel list of focus requesters saved on each
 * open; pop hands the saved one back through restore.
 */
package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester

class HubNav {
    val stack = mutableStateListOf<HubPage>()
    private val back = ArrayList<FocusRequester?>()
    var restore: FocusRequester? by mutableStateOf(null); private set
    var restoreTick by mutableStateOf(0); private set
    fun open(p: HubPage) { back.add(ContentMemory.last); stack.add(p) }
    /**
     * Bumping restoreTick signals every pop, even when restore keeps the same value.
     */
    fun pop() { if (stack.isEmpty()) return; stack.removeAt(stack.size - 1); restore = if (back.isNotEmpty()) back.removeAt(back.size - 1) else null; restoreTick++ }
    fun clear() { stack.clear(); back.clear() }
}
