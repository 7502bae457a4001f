package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalContext

// Hilfsfunktionen für ChannelLine: Menü-Status, Fokus und Skalierung.
private fun closeChannelLine(state: MutableState<Boolean>) { state.value = false }
private fun openChannelLine(state: MutableState<Boolean>) { state.value = true }
private fun openChannelLineOnClick(state: MutableState<Boolean>) { state.value = true }
private fun scaleChannelLine(state: State<Float>, graphicsLayer: GraphicsLayerScope) {
    graphicsLayer.scaleX = state.value
    graphicsLayer.scaleY = state.value
    // Scales from the left edge at half height, so the row grows to the right.
    graphicsLayer.transformOrigin = TransformOrigin(0f, 0.5f)
}
private fun handleChannelLineFocus(onFocus: () -> Unit, state: MutableState<Boolean>, focus: FocusState) {
    // The flag mirrors focus, but onFocus runs only when focus is gained.
    state.value = focus.isFocused
    if (focus.isFocused) onFocus()
}
private fun channelLineNoOp() = Unit
private fun channelLineIgnoreItem(item: Item) = Unit

/** Kontextmenü eines Senders: Qualität, Favoriten und Senderlisten. */
@Composable
fun ChannelMenu(
        item: Item,
        inList: ChList?,
        onNewList: (() -> Unit)?,
        variants: List<Item> = emptyList(),
        onVariant: (Item) -> Unit = {},
        onClose: () -> Unit
) {
    val ctx = LocalContext.current
    // Aktionsliste – jede Option bekommt ein passendes Icon.
    val opts = mutableListOf<Triple<String, AIcon, () -> Unit>>()
    // Qualitätsvarianten, falls mehrere vorhanden sind.
    if (variants.size > 1) {
        for (v in variants) {
            // Falls back to the title when the variant has no quality.
            val q = v.quality ?: v.title
            opts += Triple(Lang.tr("Qualität") + ": " + q, AIcon.Play) { onVariant(v) }
        }
    }
    // The label reflects the favourite state at composition time.
    opts +=
            Triple(
                    if (Library.isFav(item.id)) "Aus Favoriten entfernen" else "Zu Favoriten",
                    AIcon.Star
            ) { Library.toggleFav(ctx, item.id) }
    inList?.let { l ->
        opts += Triple("Nach oben", AIcon.Up) { ChannelLists.move(ctx, l.id, item.id, -1) }
        opts += Triple("Nach unten", AIcon.Down) { ChannelLists.move(ctx, l.id, item.id, 1) }
        opts += Triple("Aus „${l.name}“ entfernen", AIcon.Close) {
            ChannelLists.remove(ctx, l.id, item.id)
        }
    }
    // Weitere Listen: entfernen (falls enthalten) oder hinzufügen.
    for (l in ChannelLists.lists.toList()) {
        // Skips the list the channel is shown from, because its removal option was already added
        // above and would otherwise appear twice.
        if (inList != null && l.id == inList.id) continue
        if (l.ids.contains(item.id)) {
            opts += Triple("In „${l.name}“ – entfernen", AIcon.Check) {
                ChannelLists.remove(ctx, l.id, item.id)
            }
        } else {
            opts += Triple("Zu „${l.name}“", AIcon.Plus) { ChannelLists.add(ctx, l.id, item.id) }
        }
    }
    onNewList?.let { opts += Triple("Neue Senderliste …", AIcon.Plus) { it() } }
    // Labels and icons are mapped from the same list, so the chosen index always points at the
    // matching action. The menu is closed before the action runs.
    OptionPopup(opts.map { it.first }, -1, onClose, opts.map { it.second }) {
            onClose()
            opts[it].third()
    }
}
