/*
 * Holds three lists: genre strings, country string pairs and year strings.
 */
package com.gallera.stream

class Facets(
    val genres: List<String>,
    val countries: List<Pair<String, String>>,
    val years: List<String>,
)
