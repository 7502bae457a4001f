package com.gallera.stream

/** Speicher-Cache der EPG (Epg, EpgFull): Androids LruCache, gelesen und geschrieben wie eine Map. */
typealias LruCache<K, V> = android.util.LruCache<K, V>

operator fun <K : Any, V : Any> LruCache<K, V>.set(k: K, v: V) { put(k, v) }
fun LruCache<*, *>.clear() = evictAll()
