/*
 * Holds a fixed German message text for an unsupported stream format.
 */
package com.gallera.stream

object PlayerLogic {
    const val MSG_FORMAT = "Dieses Stream-Format wird nicht unterstützt."
}
