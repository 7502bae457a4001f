package com.gallera.stream

/** Xtream panel connection data of a live stream. */
data class XtreamLive(val host: String, val user: String, val pass: String, val id: String, val ext: String)
