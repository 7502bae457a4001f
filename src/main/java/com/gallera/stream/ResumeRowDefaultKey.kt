package com.gallera.stream

/** Standard-Schlüsselfunktion: liefert immer null. */
private val ResumeRowDefaultKey: (Any?) -> Any? = { null }
