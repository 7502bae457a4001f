/*
 * Builds a donation section: a title, a hint text, a row with a QR image of the donation link
 * beside scanning instructions, and the link as bold text below. Donate holds the link in one
 * place, so the QR image and the printed text come from the same URL.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object Donate {
    const val URL = "https://www.paypal.com/ncp/payment/PAYMENT_ID_PLACEHOLDER"

    /**
     * Computed on each read: if URL starts with the https www prefix, that prefix is dropped;
     * otherwise URL is returned unchanged.
     */
    val SHORT: String get() = URL.removePrefix("https://www.")
}

// ======================================================================
// SPENDE
// ======================================================================

@Composable
fun DonateSection(ctx: Context) {
    SectionTitle("Spende")
    // Ironischer Text – kein Spendenzwang: die App bleibt für alle kostenlos.
    Hint(
        "Hallo, ich bin der nigerianische Prinz und brauche dringend deine Hilfe! " +
            "Spaß beiseite: Die App kostet dich nichts, mich aber ein paar Nächte Schlaf und sehr viel Kaffee. " +
            "Wenn du mir ein paar Euro schicken möchtest, tanzt mein Kontostand vor Freude. " +
            "Kein Zwang: Die App bleibt kostenlos, werbefrei und GPL-lizenziert."
    )
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
        // Gets the full URL, scheme included, not the shortened SHORT form.
        QrImage(Donate.URL, 160.dp)
        Text(
            "Dieser QR-Code ist der PayPal-Link für meine Spende. Mit der Handy-Kamera scannen, dann öffnet sich PayPal.",
            fontSize = 15.sp,
            color = muted
        )
    }
    // Shows SHORT, so the printed link has no scheme or www prefix.
    Text("PayPal: ${Donate.SHORT}", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = accent2, raw = true)
}
