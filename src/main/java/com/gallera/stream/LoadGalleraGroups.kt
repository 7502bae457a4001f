package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** galleraGroups'u Default dağıtıcısında hesaplar */
internal suspend fun loadGalleraGroups(vodBase: List<Item>): Map<String, List<Item>> =
    withContext(Dispatchers.Default) { galleraGroups(vodBase) }
