/*
 * Holds one process-wide locale, German by default; @Volatile makes writes visible across threads.
 */
package com.gallera.stream

import java.util.Locale

object PlayerLocale {
    @Volatile var locale: Locale = Locale.GERMAN
}
