package com.gallera.stream

object Donate {
    const val URL = "https://www.paypal.com/ncp/payment/PAYMENT_ID_PLACEHOLDER"

    val SHORT: String get() = URL.removePrefix("https://www.")
}
