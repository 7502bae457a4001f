package com.gallera.stream

// In-memory state for category screens: selection, item position and restore flags, keyed by string.
object CatMemory { val sel = HashMap<String, Int>(); val item = HashMap<String, Int>(); val restore = HashMap<String, Boolean>(); fun reset() { sel.clear(); item.clear(); restore.clear() } }
