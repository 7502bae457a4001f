/*
 * Declares an exception type that carries only a message, with no cause.
 */
package com.gallera.stream

class PlaylistError(msg: String) : Exception(msg)
