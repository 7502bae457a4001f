package com.gallera.stream

object CastLogic {
    // Collapses entries that share an ID into one, keeping first-seen order.
    // The `merge` parameter is a function that combines two entries for the same ID.
    fun <T> mergeById(list: List<T>, id: (T) -> Int, merge: (existing: T, new: T) -> T): List<T> {
        // LinkedHashMap keeps first-seen order; merging replaces the value in place, so ids
        // [1,2,1] give [merge(a,c), b].
        val result = LinkedHashMap<Int, T>()
        for (item in list) {
            val itemId = id(item)
            val existing = result[itemId]
            result[itemId] = if (existing != null) merge(existing, item) else item
        }
        return result.values.toList()
    }
}
