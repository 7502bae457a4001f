package com.gallera.stream

/**
 * Kaynağın benzerlerinden kaynağın kendisi, görülmüşler ve canlı yayınlar
 * dışındaki eşleşmeleri döndürür.
 */
internal suspend fun similarUnseenChannels(
    c: Credits,
    src: Item,
    seen: Set<String>
): List<Item> =
    LibMatch.matches(PlaylistStore.channels, c.similar, 40)
        .filter { it.id != src.id && it.id !in seen && it.kind != Kind.LIVE }
