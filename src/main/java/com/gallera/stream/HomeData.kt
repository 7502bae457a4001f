/*
 * Holds the results of one home-screen build, which HomeCache stores and returns as one unit.
 */
package com.gallera.stream

class HomeData(
    val live: List<Item>,
    val movies: List<Item>,
    val series: List<Item>,
    val liveP: Map<String, List<Item>>,
    val movieP: Map<String, List<Item>>,
    val seriesP: Map<String, List<Item>>,
    val movieG: Map<String, List<Item>>,
    val seriesG: Map<String, List<Item>>,
    val topM: List<Item>,
    val topS: List<Item>,
    val byId: Map<String, Item>,
    val trendItems: List<Item>,
    val genresOk: Boolean,
)
