package com.gallera.stream

import android.content.Context

/**
 * A function object bound to one menu row: invoking it marks row i as selected and runs the action
 * chosen by entry.id, reading and writing the shared Compose state holders passed in at
 * construction.
 */
internal class PlayerMenuAction(
    private val i: Int,
    private val entry: com.gallera.stream.MenuEntry,
    private val ctx: Context,
    private val curItem: Item?,
    private val player: androidx.media3.exoplayer.ExoPlayer,
    private val menuSel: androidx.compose.runtime.MutableIntState,
    private val lastPanel: androidx.compose.runtime.MutableState<Panel>,
    private val focusSeek: androidx.compose.runtime.MutableState<Boolean>,
    private val panelParent: androidx.compose.runtime.MutableState<Panel>,
    private val panel: androidx.compose.runtime.MutableState<Panel>,
    private val techOn: androidx.compose.runtime.MutableState<Boolean>,
    private val zapSrc: androidx.compose.runtime.MutableState<List<Item>>,
    private val lastChId: androidx.compose.runtime.MutableState<String>,
    private val cur: androidx.compose.runtime.MutableState<PlayReq>,
    private val showChannels: androidx.compose.runtime.MutableState<Boolean>,
    private val showCats: androidx.compose.runtime.MutableState<Boolean>,
    private val showGuide: androidx.compose.runtime.MutableState<Boolean>,
    private val controls: androidx.compose.runtime.MutableState<Boolean>,
    private val bannerTick: androidx.compose.runtime.MutableIntState,
    private val second: androidx.compose.runtime.MutableState<Item?>,
    private val pickSecond: androidx.compose.runtime.MutableState<Boolean>,
    private val focusedCh: androidx.compose.runtime.MutableState<Item?>,
    private val playCat: androidx.compose.runtime.MutableState<String>,
    private val chanCat: androidx.compose.runtime.MutableState<String>,
    private val resolvedUrl: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        // The selection index is set before the dispatch, so the highlighted row follows the
        // activated entry even when the action only toggles a setting.
        menuSel.intValue = i
        // Dispatch is on entry.id, not on the row index i. Ids 7, 14 to 19, negatives and anything
        // above 25 have no branch and fall through to the external-player branch at the end.
        when (entry.id) {
            // Every submenu opened here passes Panel.MENU as the second panel argument, so they
            // all share the same parent panel.
            0 -> openPanel(lastPanel, focusSeek, panelParent, panel, Panel.STEP, Panel.MENU)
            1 -> openPanel(lastPanel, focusSeek, panelParent, panel, Panel.SUBSTYLE, Panel.MENU)
            2 -> openPanel(lastPanel, focusSeek, panelParent, panel, Panel.QUALITY, Panel.MENU)
            3 -> openPanel(lastPanel, focusSeek, panelParent, panel, Panel.SPEED, Panel.MENU)
            4 -> openPanel(lastPanel, focusSeek, panelParent, panel, Panel.ASPECT, Panel.MENU)
            // setPlayerExtra takes all four flags together, so each toggle passes the other three
            // current values back unchanged. Here only autoNext is inverted.
            5 -> com.gallera.stream.AppSettings.setPlayerExtra(ctx, !com.gallera.stream.AppSettings.autoNext, com.gallera.stream.AppSettings.hideSec, com.gallera.stream.AppSettings.showEndTime, com.gallera.stream.AppSettings.autoSkipIntro)
            // Same call as above, but only showEndTime is inverted.
            6 -> com.gallera.stream.AppSettings.setPlayerExtra(ctx, com.gallera.stream.AppSettings.autoNext, com.gallera.stream.AppSettings.hideSec, !com.gallera.stream.AppSettings.showEndTime, com.gallera.stream.AppSettings.autoSkipIntro)
            8 -> openPanel(lastPanel, focusSeek, panelParent, panel, Panel.SLEEP, Panel.MENU)
            9 -> {
                // Both the panel and its parent are cleared before jumping to the last channel, so
                // no menu level is left open behind the new channel.
                panel.value = Panel.NONE
                panelParent.value = Panel.NONE
                com.gallera.stream.lastChannel(zapSrc, lastChId, ctx, cur, showChannels, showCats, showGuide, controls, bannerTick)
            }
            10 -> openPanel(lastPanel, focusSeek, panelParent, panel, Panel.CLOCK, Panel.MENU)
            11 -> techOn.value = !techOn.value
            12 -> openPanel(lastPanel, focusSeek, panelParent, panel, Panel.ARCHIVE, Panel.MENU)
            13 -> com.gallera.stream.AppSettings.setAutoOutro(ctx, !com.gallera.stream.AppSettings.autoSkipOutro)
            20 -> {
                // Entry 20 toggles the second picture. If one is showing, it is removed. Otherwise
                // the app enters pick mode, hides panels and controls, and opens the channel list
                // from the current item.
                if (second.value != null) {
                    second.value = null
                } else {
                    pickSecond.value = true
                    panel.value = Panel.NONE
                    panelParent.value = Panel.NONE
                    controls.value = false
                    val cur2 = curItem
                    com.gallera.stream.openChannels(cur2, focusedCh, showCats, playCat, chanCat, showChannels)
                }
            }
            // 1 - split flips a 0/1 value: 0 becomes 1 and 1 becomes 0.
            21 -> com.gallera.stream.DualPrefs.set(ctx, split = 1 - com.gallera.stream.DualPrefs.split)
            22 -> com.gallera.stream.DualPrefs.set(ctx, audio = !com.gallera.stream.DualPrefs.audioSecond)
            23 -> {
                // Swap the second picture with the main one
                val p2 = second.value
                val cur2 = curItem
                // Both pictures must exist for a swap. If either is null, this branch changes
                // nothing.
                if (p2 != null && cur2 != null) {
                    // The current item moves into the second slot before switchTo makes p2 the
                    // main channel, with zapSrc.value as its channel list.
                    second.value = cur2
                    panel.value = Panel.NONE
                    panelParent.value = Panel.NONE
                    com.gallera.stream.switchTo(ctx, cur, lastChId, zapSrc, showChannels, showCats, showGuide, controls, bannerTick, p2, zapSrc.value)
                }
            }
            // The index wraps around. With three SIZES entries, index 2 becomes (2 + 1) % 3 = 0.
            24 -> com.gallera.stream.DualPrefs.set(ctx, size = (com.gallera.stream.DualPrefs.size + 1) % com.gallera.stream.DualPrefs.SIZES.size)
            25 -> com.gallera.stream.DualPrefs.set(ctx, corner = (com.gallera.stream.DualPrefs.corner + 1) % com.gallera.stream.DualPrefs.CORNER_NAMES.size)
            else -> {
                player.pause()
                // Playback is paused before the hand-off. The resolved URL is used when it is
                // non-empty, and the request's own URL otherwise.
                com.gallera.stream.openExternal(ctx, resolvedUrl.value.ifEmpty { cur.value.url }, cur.value.title)
                panel.value = Panel.NONE
                panelParent.value = Panel.NONE
            }
        }
    }
}
