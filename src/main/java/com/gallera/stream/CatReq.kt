/*
 * Immutable value holding a title, two keyed item-list maps and a sort code.
 */
package com.gallera.stream

data class CatReq(
    val title    : String,
    val gallera    : Map<String, List<Item>>,
    val provider : Map<String, List<Item>>,
    val sort     : Int,
    val recent   : List<Item> = emptyList(),
    val watch    : List<Item> = emptyList()
)
