/*
 * Builds the search index for the full item list by delegating to SearchCache.build.
 */
package com.gallera.stream

fun buildSearchIndex(all: List<Item>): SearchIndex = SearchCache.build(all)
