/*
 * Groups an ordered list of tiles under one label, identified by id.
 */
package com.gallera.stream

internal class BRow(val id: String, val label: String, val tiles: List<BTile>)
