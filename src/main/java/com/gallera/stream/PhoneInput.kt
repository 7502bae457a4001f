package com.gallera.stream

/** Eingaben der Phone-Import-Seite (testbar, plattformfrei). */
class PhoneInput(val url: String, val host: String, val user: String, val pass: String) {
    /**
     * toInput fills either url or the login fields, never both, so a blank url means Xtream.
     */
    val isXtream: Boolean get() = url.isBlank()
}
