/*
 * Builds the category request for the film or series tab, computing genre groups on the Default
 * dispatcher only when genre metadata exists, then merging them after the imported lists.
 */
package com.gallera.stream

import android.content.Context

/**
 * Kategori isteğini oluşturur: türler yalnızca genresOk ise hesaplanır,
 * içe aktarılan listelerle birleştirilip onCategories'e verilir.
 */
internal suspend fun openCategories(
    data: HomeData, ctx: Context, tab: Int,
    byId: Map<String, Item>, movieP: Map<String, List<Item>>,
    seriesP: Map<String, List<Item>>,
    onCategories: (CatReq) -> Unit,
    vodNoun: String, vodBase: List<Item>
) {
    val galleraGroups = if (!data.genresOk) emptyMap() else loadGalleraGroups(vodBase)
    // Tab 1 means films; any other tab value means series.
    val imp = ImportedLists.groups(ctx, if (tab == 1) Kind.MOVIE else Kind.SERIES, byId)
    val preview = if (tab == 1) movieP else seriesP
    // In map addition, right-side keys win, so a genre or provider group named like an imported
    // list replaces that list.
    onCategories(CatReq(vodNoun + " · Kategorien", imp + galleraGroups, imp + preview, 0))
}
