package com.gallera.stream

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

/**
 * The menu's title screens (1 Filme, 2 Serien, 4 Suche, 7 Favoriten, 8 Meine Liste, 9 Verlauf)
 * with the pages they open: categories, a picked category's grid, detail and person pages.
 * Back closes the top page first.
 */
@Composable
fun VodTab(tab: Int, onTab: (Int) -> Unit, onPlay: (PlayReq) -> Unit) {
    val ctx = LocalContext.current
    val all = PlaylistStore.channels
    val byId = remember(all) { all.associateBy { it.id } }
    var detail by remember(tab) { mutableStateOf<Item?>(null) }
    var person by remember(tab) { mutableStateOf<PersonRef?>(null) }
    var cats by remember(tab) { mutableStateOf<CatReq?>(null) }
    var picked by remember(tab) { mutableStateOf<BrowseReq?>(null) }
    val req = remember(tab, all, Library.favs.size, Library.watch.size, History.ids.size) {
        when (tab) {
            1 -> BrowseReq("Filme", all.filter { it.kind == Kind.MOVIE })
            2 -> BrowseReq("Serien", all.filter { it.kind == Kind.SERIES })
            7 -> BrowseReq("Favoriten", Library.favs.mapNotNull { byId[it] })
            8 -> BrowseReq("Meine Liste", Library.watch.mapNotNull { byId[it] })
            else -> BrowseReq("Verlauf", History.ids.mapNotNull { byId[it] })
        }
    }
    val state = remember(req) { BrowseState(req) }
    val pickedState = remember(picked) { picked?.let { BrowseState(it) } }
    val grid = rememberLazyGridState()
    val searchList = rememberLazyListState()
    // "Kategorien" from the live view's VOD menu (AppNav.openCatsSignal) on Filme/Serien.
    // Only a signal raised after this tab opened counts (seen), not the last one of an earlier visit.
    val seen = remember(tab) { intArrayOf(AppNav.openCatsSignal) }
    LaunchedEffect(AppNav.openCatsSignal) {
        if (AppNav.openCatsSignal == seen[0] || (tab != 1 && tab != 2)) return@LaunchedEffect
        seen[0] = AppNav.openCatsSignal
        val kind = if (tab == 1) Kind.MOVIE else Kind.SERIES
        val imp = ImportedLists.groups(ctx, kind, byId)
        cats = CatReq(req.title + " · Kategorien", imp + loadGalleraGroups(req.items), imp + req.items.groupBy { it.group }, 0)
    }
    val p = person; val d = detail; val c = cats; val ps = pickedState
    when {
        p != null -> PersonScreen(p, all, { detail = it; person = null }, { person = null })
        d != null -> DetailScreen(d, all, { url, title, pos -> onPlay(PlayReq(title, url, d.id, false, pos)) },
            { person = it }, { detail = it }, { detail = null })
        ps != null -> BrowseScreen(ps, grid, tab, { detail = it }, { picked = null }, onTab, all,
            onPlay = { it, url, _, pos -> onPlay(PlayReq(it.title, url ?: it.url, it.id, false, pos)) }, onPerson = { person = it })
        c != null -> CategoriesScreen(c, tab, { t, list, sort -> picked = BrowseReq(t, list, sort) }, { detail = it }, { cats = null }, onTab)
        tab == 4 -> SearchScreen(tab, searchList, { detail = it }, { picked = it }, onTab)
        else -> BrowseScreen(state, grid, tab, { detail = it }, { onTab(0) }, onTab, all,
            onPlay = { it, url, _, pos -> onPlay(PlayReq(it.title, url ?: it.url, it.id, false, pos)) }, onPerson = { person = it })
    }
}
