/*
 * Holds the parental-control state of the active profile as Compose state: whether adult content
 * is hidden, whether a PIN exists, and an unlock flag kept only in memory. init reloads this state
 * from the profile's preferences and bumps version, and setHide also asks PlaylistStore to
 * refilter. PINs are stored as a random salt plus a ParentalLogic hash, and every check, for any
 * profile, goes through one shared PinGuard.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import java.security.SecureRandom

object Parental {
    private const val PREFS = "gallera_general"
    var hideAdult by mutableStateOf(false); private set
    var pinSet by mutableStateOf(false); private set
    /** Hochzaehlen bei jeder Aenderung, damit alle Reader rekomponieren. */
    var version by mutableIntStateOf(0); private set
    /** PIN freigeschaltet (nur im RAM; init() setzt es zurueck). */
    var unlocked by mutableStateOf(false)

    private val guard = PinGuard()

    private fun prefs(c: Context) = Profiles.sp(c, PREFS)

    fun init(c: Context) {
        val p = prefs(c)
        hideAdult = p.getBoolean("parental_hide", false)
        // A PIN counts as set only when a non-empty hash is stored.
        pinSet = !p.getString("parental_hash", null).isNullOrEmpty()
        unlocked = false
        version++
    }

    fun setHide(c: Context, v: Boolean) {
        hideAdult = v
        prefs(c).edit().putBoolean("parental_hide", v).apply()
        version++
        PlaylistStore.refilter()
    }

    fun lockSec(): Long = guard.waitSec(System.currentTimeMillis())

    fun verify(c: Context, pin: String): Boolean = verifyFor(c, Profiles.active, pin)

    /**
     * Opens the preferences of any given profile by its scoped name, not only those of the active
     * one.
     */
    private fun prefsOf(c: Context, profileId: Int) =
        c.applicationContext.getSharedPreferences(Profiles.scopedName(PREFS, profileId), 0)

    /** Ein Profil ist gesperrt, wenn seine Inhalte ausgeblendet sind UND eine PIN gesetzt ist. */
    fun profileLocked(c: Context, profileId: Int): Boolean {
        val p = prefsOf(c, profileId)
        return p.getBoolean("parental_hide", false) &&
            !p.getString("parental_hash", null).isNullOrEmpty()
    }

    /** Prueft die PIN des Ziel-Profils (derselbe Brute-Force-Guard). */
    fun verifyFor(c: Context, profileId: Int, pin: String): Boolean {
        val now = System.currentTimeMillis()
        // While the guard still asks to wait, the check fails without reading preferences or
        // recording an attempt.
        if (guard.waitSec(now) > 0) return false
        val p = prefsOf(c, profileId)
        val hash = p.getString("parental_hash", null) ?: return false
        val ok = ParentalLogic.check(pin, p.getString("parental_salt", "") ?: "", hash)
        // Only real comparisons are recorded, so a profile without a hash never adds to the
        // lockout.
        guard.record(ok, now)
        return ok
    }

    fun pinError(): String {
        val s = lockSec()
        return if (s > 0) "Zu viele Fehlversuche. Bitte in ${s} s erneut versuchen." else "Falsche PIN"
    }

    fun setPin(c: Context, pin: String) {
        // Anything other than exactly four ASCII digits is ignored silently.
        if (!ParentalLogic.validPin(pin)) return
        val saltBytes = ByteArray(8).also { SecureRandom().nextBytes(it) }
        // Eight random bytes give a 16-character hex salt, new for each PIN.
        val salt = saltBytes.joinToString("") { "%02x".format(it) }
        prefs(c).edit()
            .putString("parental_salt", salt)
            .putString("parental_hash", ParentalLogic.hash(pin, salt))
            .apply()
        pinSet = true
    }

    fun clearPin(c: Context) {
        prefs(c).edit().remove("parental_salt").remove("parental_hash").apply()
        pinSet = false
    }

    /** Filtert Erwachsenen-Inhalte heraus. */
    fun filter(list: List<Item>): List<Item> =
        list.filter { !ParentalLogic.isAdult(it.group, it.title) }
}
