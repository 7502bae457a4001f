/*
 * Renders one row of the live tab's category sidebar, choosing its label, count, icon and actions
 * from the key at the given index. Fixed keys (GUIDE, MULTI, SEARCH, PL, SRC, HIDDEN, NEW) get
 * dedicated rows; every other key is treated as favourites, home, all channels, recordings, a
 * genre, a user channel list or a channel group. Rows talk to the rest of the screen only by
 * writing the passed-in MutableState values (selState, nameAsk, askState, plOpenState,
 * plBackState) and by requesting focus on the supplied FocusRequesters. Popups are placed in a Box
 * with their row and close their own state before acting on a choice.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

// Content of one entry in LiveTab's category list, called for each index of itemsIndexed.
internal class LiveTabItemContent(
    private val items: List<String>, private val list: List<Item>,
    private val live: List<Item>,
    private val onOpen: (Item) -> Unit,
    private val srcNames: List<String>, private val srcK: Int, private val ctx: Context,
    private val myLists: List<ChList>, private val favs: List<*>, private val recs: List<*>,
    private val genres: Map<String, List<*>>,
    private val byIdLazy: Lazy<Map<String, *>>,
    private val groups: Map<String, List<*>>, private val firstChan: FocusRequester,
    private val selState: MutableState<String>, private val showMultiState: MutableState<Boolean>,
    private val queryState: MutableState<String>, private val kbFirst: FocusRequester,
    private val plFocus: FocusRequester, private val plScope: CoroutineScope,
    private val plOpenState: MutableState<Boolean>, private val plBackState: MutableState<Boolean>,
    private val askState: MutableState<ChList?>, private val nameAsk: MutableState<NameAsk?>) {

    /**
     * i must be a valid index into items, otherwise items[i] throws; the LazyItemScope is only
     * used as a receiver for runCatching around focus requests.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
                        // cl is looked up for every key but is read only in the final branch,
                        // where a non-null result marks the key as a user channel list.
                        val k = items[i]; val cl = ChannelLists.byKey(k)
                        // Keys are matched top to bottom and the first match wins, so a fixed key
                        // never reaches the generic branch, even if ChannelLists.byKey returns a
                        // list for it.
                        if (k == "GUIDE") CatRow("TV-Guide", -1, false, Modifier,
                            {},
                            { scope.runCatching { firstChan.requestFocus() } },
                            {},
                            AIcon.Grid) {
                            // A recent channel of list (or else of live) opens with the guide over it.
                            // Nothing opens when both are empty.
                            selState.value = "GUIDE"
                            // selState is written first, so it already reads GUIDE when the
                            // OpenFirstMatch instance built here runs with that same state.
                            OpenFirstMatch(list, onOpen, live, selState)()
                        }
                        else if (k == "MULTI") CatRow(Lang.tr("Mehrfachansicht"), -1, false, Modifier,
                            {},
                            { scope.runCatching { firstChan.requestFocus() } },
                            {},
                            AIcon.Layers, true, ShowMultiAction(showMultiState))
                        else if (k == "SEARCH") CatRow(Lang.tr("Sender suchen") + (if (queryState.value.isNotBlank()) ": " + queryState.value else ""),
                            -1, k == selState.value,
                            if (k == selState.value) Modifier.focusRequester(ContentFocus.req) else Modifier,
                            { selState.value = "SEARCH" },
                            { scope.runCatching { kbFirst.requestFocus() } },
                            {},
                            AIcon.Edit, true) { scope.runCatching { kbFirst.requestFocus() } }
                        else if (k == "PL") {
                            // Taken fresh on each composition, so the option texts and the
                            // computed selection index come from the same list contents.
                            val plLists = PlaylistStore.lists.toList()
                            // With more than one source, an extra "all playlists" option is put at
                            // index 0, which shifts every playlist option up by one.
                            val allCh = srcNames.size > 1
                            val plOpts0 = (if (allCh) listOf(Lang.tr("Alle Playlists")) else emptyList()) + plLists.map { it.name }
                            // With several sources and a negative srcK (all sources shown), the
                            // extra option 0 is selected. Otherwise the playlist whose shownIndex
                            // matches srcK (or 0 with a single source) is used, falling back to
                            // PlaylistStore.active. Example: 3 sources, srcK = 1, and the playlist
                            // at list index 2 has shownIndex 1, so plSel = 1 + 2 = 3.
                            val plSel = if (!allCh || srcK >= 0) {
                                val shownTarget = if (allCh) srcK else 0
                                val li = plLists.indices.firstOrNull { PlaylistStore.shownIndex(it) == shownTarget } ?: PlaylistStore.active
                                (if (allCh) 1 else 0) + li
                            } else 0
                            Box {
                            // getOrNull yields an empty label when plSel lies outside the options,
                            // e.g. if the fallback active index is beyond plLists.
                            CatRow(Lang.tr("Playlist") + ": " + (plOpts0.getOrNull(plSel) ?: ""), -1, false,
                                Modifier.focusRequester(plFocus),
                                {},
                                { runCatching { firstChan.requestFocus() } },
                                {},
                                AIcon.Download, true) { plOpenState.value = true }
                            // Dismissing and choosing both close the popup and set plBackState, so
                            // both exits leave the same state behind.
                            if (plOpenState.value) OptionPopup(
                                plOpts0, plSel,
                                onDismiss = { plOpenState.value = false; plBackState.value = true }) { idx ->
                                plOpenState.value = false; plBackState.value = true
                                // The store changes run in plScope rather than in the click
                                // handler. selState is cleared only after showAll or switchTo has
                                // returned in this coroutine.
                                plScope.launch {
                                    if (allCh && idx == 0) {
                                        PlaylistStore.showAll()
                                    } else {
                                        // Undoes the offset used for plSel: with the extra option,
                                        // idx 3 maps back to list index 2.
                                        val li = idx - (if (allCh) 1 else 0)
                                        PlaylistStore.switchTo(ctx, li)
                                    }
                                    selState.value = ""
                                }
                            }
                            }
                        }
                        else if (k == "SRC") CatRow(Lang.tr("Quelle") + ": " + (if (srcK < 0) Lang.tr("Alle") else srcNames[srcK]), -1, false, Modifier,
                            {},
                            { scope.runCatching { firstChan.requestFocus() } },
                            {},
                            AIcon.Sliders, true) { if (srcNames.isNotEmpty()) selState.value = "__SRCPOP__" + srcK }
                        else if (k == "HIDDEN") {
                            // Ausgeblendete Kategorien wieder einblenden
                            var hiddenMenu by remember { mutableStateOf(false) }
                            // Only hidden names that still exist in groups are counted and
                            // offered; other entries in HiddenCats are not shown here.
                            val hidden = HiddenCats.list.filter { groups.containsKey(it) }
                            Box {
                            CatRow(Lang.tr("Ausgeblendete") + " (" + hidden.size + ")", -1, false, Modifier,
                                {},
                                {},
                                {},
                                AIcon.Sliders, true) { hiddenMenu = true }
                            // Option 0 restores everything, so a hidden category sits at idx - 1;
                            // getOrNull ignores any index past the list.
                            if (hiddenMenu) OptionPopup(
                                listOf("Alle wieder einblenden") + hidden, -1,
                                onDismiss = { hiddenMenu = false }) { idx ->
                                hiddenMenu = false
                                if (idx == 0) HiddenCats.showAll(ctx) else hidden.getOrNull(idx - 1)?.let { HiddenCats.show(ctx, it) }
                            }
                            }
                        }
                        else if (k == "NEW") CatRow("Neue Senderliste", -1, false, Modifier,
                            {},
                            { scope.runCatching { firstChan.requestFocus() } },
                            {},
                            AIcon.Plus) {
                            newList(ctx, myLists, selState, null)
                        }
                        else {
                            // Built-in keys get fixed labels, genres use their label (or the raw
                            // key if LiveGenre.byKey finds none), user lists use their name, and
                            // anything else shows the key itself as a group name.
                            val nm = when { k == "#FAV" -> "Favoriten"; k == "HOME" -> "Start"; k == "ALL" -> "Alle Sender"; k == "REC" -> "Aufnahmen"
                                LiveGenre.isGenreKey(k) -> LiveGenre.byKey(k)?.label ?: k
                                cl != null -> cl.name; else -> k
                            }
                            // The star check comes first, so a genre or user list that is in
                            // CatFavs shows a star instead of its own icon; keys matching no case
                            // get no icon.
                            val trailIcon = when {
                                k == "#FAV" || CatFavs.list.contains(k) -> AIcon.Star
                                k == "REC" -> AIcon.Download
                                k == "HOME" -> AIcon.Live
                                LiveGenre.isGenreKey(k) -> AIcon.Live
                                cl != null -> AIcon.Lists
                                else -> null }
                            // HOME always shows 0. For a user list, the count forces byIdLazy and
                            // resolves the list against it on every composition of that row;
                            // unknown groups count as 0.
                            val cnt = when { k == "#FAV" -> favs.size; k == "ALL" -> live.size; k == "HOME" -> 0; k == "REC" -> recs.size
                                LiveGenre.isGenreKey(k) -> genres[k]?.size ?: 0
                                cl != null -> ChannelListLogic.resolve(cl, byIdLazy.value).size; else -> groups[k]?.size ?: 0
                            }
                            // Menüs: Umbenennen/Löschen für eigene Listen, Favoriten/Ausblenden für Kategorien
                            var listMenu by remember { mutableStateOf(false) }
                            var catMenu by remember { mutableStateOf(false) }
                            // Only plain channel groups that exist in groups can be hidden;
                            // built-in keys, genres and user lists cannot.
                            val canHide = cl == null && k != "#FAV" && k != "ALL" && k != "REC" && k != "HOME" && !LiveGenre.isGenreKey(k) && groups.containsKey(k)
                            Box {
                            CatRow(nm, cnt, k == selState.value,
                                if (k == selState.value) Modifier.focusRequester(ContentFocus.req) else Modifier,
                                { selState.value = k },
                                { runCatching { firstChan.requestFocus() } },
                                {
                                    // The third action opens the list menu for user lists and the
                                    // category menu for hideable groups; any other key (for
                                    // example a genre) is toggled straight in CatFavs without a
                                    // menu.
                                    if (cl != null) listMenu = true
                                    else if (canHide) catMenu = true
                                    else CatFavs.toggle(ctx, k)
                                },
                                trailIcon,
                                cl != null) { runCatching { firstChan.requestFocus() } }
                            // canHide is checked again with catMenu, so the category menu opens
                            // only while this key can still be hidden.
                            if (catMenu && canHide) OptionPopup(
                                listOf(if (CatFavs.list.contains(k)) "Aus Favoriten entfernen" else "Zu Favoriten hinzufügen", "Kategorie ausblenden"), -1,
                                onDismiss = { catMenu = false }) { idx ->
                                catMenu = false
                                // idx 0 toggles the favourite mark; any other choice hides the
                                // category.
                                if (idx == 0) CatFavs.toggle(ctx, k) else HiddenCats.hide(ctx, k)
                                // Hiding also clears selState, so the hidden key does not stay
                                // selected.
                                if (idx == 1) selState.value = ""
                            }
                            if (listMenu && cl != null) OptionPopup(
                                listOf("Umbenennen", "Liste löschen"), -1,
                                onDismiss = { listMenu = false }) { idx ->
                                listMenu = false
                                // Renaming goes through nameAsk with the current name filled in
                                // and a RenameListAction bound to this list. Deleting only puts cl
                                // into askState and clears the selection; the removal itself is
                                // left to whatever reads askState.
                                if (idx == 0) nameAsk.value = NameAsk("Liste umbenennen", cl.name, RenameListAction(ctx, cl))
                                if (idx == 1) { askState.value = cl; selState.value = "" }
                            }
                            }
                        }
    }
}
