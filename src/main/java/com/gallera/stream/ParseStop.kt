package com.gallera.stream

/** Bricht das Parsen ab. */
class ParseStop(msg: String) : RuntimeException(msg)
