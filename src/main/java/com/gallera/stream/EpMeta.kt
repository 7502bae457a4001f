/*
 * A value record holding an Int number plus seven nullable fields, compared by value.
 */
package com.gallera.stream

data class EpMeta(val num: Int, val name: String?, val overview: String?, val still: String?, val rating: Double?, val imdb: String?, val runtime: Int?, val air: String?)
