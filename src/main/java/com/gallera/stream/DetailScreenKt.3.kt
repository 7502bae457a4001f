/*
 * Builds the episode section of the detail screen as one focus group. On the left is a fixed-width
 * episode list; on the right, from top to bottom, are a hint row, optional season tabs, an
 * optional seek panel and a weighted list of episode groups. All shared state, such as the
 * selected episode, the pending season, the seek text and panel visibility, arrives as Compose
 * state holders or arrays and is only passed on to the content builders and handlers. Each
 * callback and list-content lambda is wrapped in remember, so it is rebuilt only when one of its
 * listed keys changes.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

// Episode section of the detail screen: the episode list on the left; on the right the hint row,
// the season tabs, the seek panel and the list of episode groups.
@Composable
private fun LazyItemScope.DetailEpisodeItem(
    episodeRowHeight: Dp,
    episodeScope: CoroutineScope,
    episodeListState: LazyListState,
    episodeListFocusRequester: FocusRequester,
    episodeGroupListState: LazyListState,
    seasonEpisodes: List<TmdbEpisode>,
    item: Item,
    selectedEpisodeIndex: MutableIntState,
    episodeHasLocal: BooleanArray,
    episodeHasTmdb: BooleanArray,
    episodeGroupForEpisode: IntArray,
    episodeFirstIndex: IntArray,
    episodeFetchPending: MutableState<Boolean>,
    pendingSeason: MutableIntState,
    seasonTabs: MutableList<Int?>,
    seasonTabsState: LazyListState,
    selectedSeason: Int,
    seasonTabsListIndex: MutableIntState,
    episodesForSeasonState: LazyListState,
    episodeGroups: List<EpisodeGroup>,
    selectedEpisodeGroup: EpisodeLogic.Group?,
    episodeGroupRows: List<Any?>,
    groupsStateFirst: MutableState<Boolean>,
    groupsStateSecond: MutableState<Boolean>,
    groupsStateThird: MutableState<Boolean>,
    groupedEpisodes: Map<Int?, ArrayList<TmdbEpisode>>,
    episodeCardsByNumber: HashMap<Int?, EpisodeItem>,
    episodesVisibleCount: MutableIntState,
    ctx: Context,
    range: Pair<Int, Int>,
    jumpEpisodeIndex: MutableIntState,
    onPlayEpisode: (Int, Int, Int) -> Unit,
    seekPanelVisible: MutableState<Boolean>,
    seekApplyLoading: MutableState<Boolean>,
    seasonTabsFocusRequester: FocusRequester,
    seekEpisodeText: MutableState<String>,
    seekFirstFocusRequester: FocusRequester,
    tmdbEpisodeIndexes: IntArray,
    tmdbEpisodeNumbers: MutableList<Int?>,
    errorRes: Int,
) {
// The top padding of 12 sits inside the fixed row height, so the lists get the height minus that
// padding.
val episodeColumnMod=Modifier.fillMaxWidth().height(episodeRowHeight).padding(top=12.dpx())
// The focus listener hands every focus change to onEpisodeFocus, together with the scope and the
// list state it was remembered with. It is recreated only when episodeScope or episodeListState
// changes.
val episodeColumnFocusMod=remember(episodeScope,episodeListState){val aux5:(FocusState)->Unit={focus->onEpisodeFocus(episodeScope,episodeListState,focus)};aux5}
// This has no remember keys, so the lambda is built once while this item stays in composition and
// keeps the episodeListFocusRequester it first captured.
val episodeColumnFocusProps=remember{val aux6:FocusProperties.()->Unit={onFocusProperties(episodeListFocusRequester,this)};aux6}
// focusGroup creates the focus target that the earlier onFocusChanged and focusProperties apply
// to. The listener therefore sees the group gain or lose focus as a whole when any child inside it
// is focused.
val episodeColumnFinal=episodeColumnMod.onFocusChanged(episodeColumnFocusMod).focusProperties(episodeColumnFocusProps).focusGroup()
// The two columns are spaced 28 apart and aligned to the top, so the left list and the right
// column start level.
Row(episodeColumnFinal,horizontalArrangement=Arrangement.spacedBy(28.dpx()),verticalAlignment=Alignment.Top){
// The builder forwards the lambda's receiver as the last argument, so episodeListContent adds its
// items directly into this LazyColumn.
val episodeListContent=remember(seasonEpisodes,item,selectedEpisodeIndex,episodeHasLocal,episodeHasTmdb,episodeGroupForEpisode,episodeFirstIndex){
val aux9:LazyListScope.()->Unit={episodeListContent(seasonEpisodes,item,episodeListFocusRequester,selectedEpisodeIndex,episodeHasLocal,episodeHasTmdb,episodeGroupForEpisode,episodeFirstIndex,episodeFetchPending,pendingSeason,this)}
aux9}
// This list takes episodeGroupListState as its scroll state. It is fixed at 250 wide and fills the
// row height, with 6 between items.
LazyColumn(Modifier.width(250.dpx()).fillMaxHeight(),episodeGroupListState,PaddingValues(vertical=8.dpx()),verticalArrangement=Arrangement.spacedBy(6.dpx()),content=episodeListContent)
Column(Modifier.weight(1f).fillMaxHeight(),Arrangement.Top,Alignment.Start){
Row(Modifier.padding(bottom=6.dpx()),Arrangement.spacedBy(16.dpx()),Alignment.CenterVertically){
// While isSeekLoading reports true, the row shows a loading label ("lade Infos …"). Otherwise it
// shows the key hint: right goes to the next season, left goes to the seasons.
Text(if(isSeekLoading(seekApplyLoading))"lade Infos \u2026"else"Rechts = nächste Staffel  ·  Links = Staffeln",color=muted,fontSize=14.spx())
// The jump pill appears only above 60 episodes: 61 shows it, while 60 or fewer do not. Tapping it
// calls openSeek on seekPanelVisible.
if(item.episodes.size>60){
DetailPill("Zu Folge springen",event={openSeek(seekPanelVisible)},leading=AIcon.Down)}}
// Tabs are drawn only when seasonTabs holds at least two entries.
if(seasonTabs.size>1){
val seasonListContent=remember(seasonTabs,selectedSeason,seasonTabsListIndex,episodeFirstIndex){
val aux10:LazyListScope.()->Unit={seasonTabsContent(seasonTabs,selectedSeason,seasonTabsFocusRequester,seasonTabsListIndex,episodeFirstIndex,this)}
aux10}
// The tab row is shifted left by 10, the same amount as its horizontal content padding, so the
// first tab lines up with the column's left edge. This row uses plain dp rather than dpx().
LazyRow(Modifier.offset(x=(-10f).dp),seasonTabsState,PaddingValues(horizontal=(10f).dp,vertical=(8f).dp),horizontalArrangement=Arrangement.spacedBy((10f).dp),content=seasonListContent)}
if(isSeekVisible(seekPanelVisible)){
Row(Modifier.padding(bottom=(8f).dp),Arrangement.spacedBy((12f).dp),Alignment.CenterVertically){
// The field shows the current text from seekTextValue and reports edits through onSeekTextChange
// into the same seekEpisodeText state.
val seekText=seekTextValue(seekEpisodeText)
val episodeSeekTextChange=remember(seekEpisodeText){val aux7:(String)->Unit={episodeSeekTextChangeValue->onSeekTextChange(seekEpisodeText,episodeSeekTextChangeValue)};aux7}
val episodeSeekJump=remember(seekEpisodeText,seekPanelVisible,item,selectedEpisodeIndex,ctx,tmdbEpisodeIndexes,episodeGroupForEpisode,tmdbEpisodeNumbers,seasonTabsListIndex){val aux8:()->Unit={onSeekSubmit(item,ctx,tmdbEpisodeIndexes,episodeGroupForEpisode,tmdbEpisodeNumbers,seekEpisodeText,seekPanelVisible,selectedEpisodeIndex,episodeFetchPending,pendingSeason,seasonTabsListIndex)};aux8}
// The seekFirstFocusRequester is attached to the field itself, so focus can be moved into it. The
// keyboard's done action runs onSeekSubmit.
Field(seekText,episodeSeekTextChange,"Folgennummer",Modifier.width((280f).dp),Modifier.focusRequester(seekFirstFocusRequester),imeNext=true,onDone=episodeSeekJump)
// The Springen pill calls onJumpClick with the same arguments that onDone passes to onSeekSubmit.
val episodeSeekJump2=remember(seekEpisodeText,seekPanelVisible,item,selectedEpisodeIndex,ctx,tmdbEpisodeIndexes,episodeGroupForEpisode,tmdbEpisodeNumbers,seasonTabsListIndex){val aux9:()->Unit={onJumpClick(item,ctx,tmdbEpisodeIndexes,episodeGroupForEpisode,tmdbEpisodeNumbers,seekEpisodeText,seekPanelVisible,selectedEpisodeIndex,episodeFetchPending,pendingSeason,seasonTabsListIndex)};aux9}
DetailPill("Springen",event=episodeSeekJump2,accent=true)
// onCancelSeek receives only the panel flag and the text state, so cancelling never touches the
// selection or the pending-season state.
val episodeSeekCancel=remember(seekPanelVisible,seekEpisodeText){val aux10:()->Unit={onCancelSeek(seekPanelVisible,seekEpisodeText)};aux10}
DetailPill("Abbrechen",event=episodeSeekCancel)}}
val episodeGroupListContent=remember(episodeGroups,selectedEpisodeGroup,episodeGroupRows,groupsStateFirst,groupsStateSecond,groupsStateThird,groupedEpisodes,episodeCardsByNumber,seasonTabs,selectedSeason,episodeGroupForEpisode,seasonTabsListIndex,seasonEpisodes,selectedEpisodeIndex,episodeHasLocal,episodeHasTmdb,episodeScope,episodeGroupListState,seasonTabsState,episodeFirstIndex,episodesVisibleCount,ctx,item,range,jumpEpisodeIndex,onPlayEpisode){
// All group rows are built here by episodeGroupsContent, which receives the selection, season,
// focus requesters and play callback. The lambda's receiver is passed on as the final argument.
val aux11:LazyListScope.()->Unit={episodeGroupsContent(episodeGroups,selectedEpisodeGroup,groupedEpisodes,seasonTabs,selectedSeason,episodeGroupForEpisode,seasonTabsListIndex,seasonEpisodes,selectedEpisodeIndex,episodeHasLocal,episodeHasTmdb,episodeScope,episodeGroupListState,seasonTabsState,episodeFirstIndex,episodesVisibleCount,ctx,item,range,jumpEpisodeIndex,onPlayEpisode,episodeGroupRows,errorRes,groupsStateFirst,groupsStateSecond,groupsStateThird,episodeCardsByNumber,episodeFetchPending,episodeListFocusRequester,seasonTabsFocusRequester,this)}
aux11}
// weight(1f) lets this list take whatever height the hint row, tabs and seek row leave free. The
// bottom padding of 40 keeps the last group clear of the edge.
LazyColumn(Modifier.fillMaxWidth().weight(1f),episodesForSeasonState,PaddingValues(bottom=40.dpx()),content=episodeGroupListContent)}}}
