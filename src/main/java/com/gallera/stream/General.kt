/*
 * Holds app-wide settings as Compose state in one singleton. init loads them from the
 * "gallera_general" SharedPreferences, and the set functions write them back one key at a time:
 * each updates the state field, clamping numeric values first, then stores it with apply(). Until
 * init runs, the fields hold the defaults from their declarations. The object also turns index
 * settings into font families and text factors, builds refresh plans and a time zone, and offers
 * storage cleanup: area sizes and deletion, clearing history and resume data, and a reset that
 * keeps the parental entries.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateFormat
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import java.io.File
import java.util.TimeZone

/**
 * Geräteweite App-Einstellungen. Die Werte liegen in den SharedPreferences
 * "gallera_general"; init() lädt sie, die set…(c, …)-Funktionen schreiben sie.
 */
object General {
    /**
     * Every read, write and the clear() in resetAll go through this one preferences file.
     */
    private const val PREFS = "gallera_general"

    /** Merker im Prozess-Speicher, ob der Start-Sprung schon erledigt ist. */
    @Volatile var startupHandled = false

    // --- Start ---
    var autoStart by mutableStateOf(false)
    var startTab by mutableIntStateOf(0)      // 0 … 4
    var resumeLive by mutableStateOf(false)
    var resumeVod by mutableStateOf(false)
    var confirmExit by mutableStateOf(true)
    var bundleLive by mutableStateOf(true)

    // --- Aktualisierung ---
    var refreshMode by mutableIntStateOf(0)
    /**
     * init and setPlan clamp the interval to 1…168, the mode to 0…4, the hour to 0…23, the minute
     * to 0…59 and the weekday to 1…7.
     */
    var refreshInterval by mutableIntStateOf(12)
    var refreshHour by mutableIntStateOf(4)
    var refreshMinute by mutableIntStateOf(0)
    var refreshDow by mutableIntStateOf(2)
    /**
     * Epoch milliseconds set by markRefreshed; 0 when nothing is stored yet.
     */
    var lastRefresh by mutableStateOf(0L)

    /**
     * setLang also pushes Lang.locale() into PlayerLocale after storing this value.
     */
    var lang by mutableStateOf("")
    /** Zeitzonen-Wahl; "" = keine feste Zone gewählt. */
    var tzId by mutableStateOf("")
    /** Zeitformat: 0 … 2. */
    var timeFmt by mutableIntStateOf(0)
    /** Gemerkte Geräte-Einstellung 12/24h. */
    var sys24 by mutableStateOf(true)
    /** App-Schrift, Index in FONTS. */
    var fontIdx by mutableIntStateOf(0)
    /** Textgröße, Index in TEXT_SCALES. */
    var textScaleIdx by mutableIntStateOf(1)
    /**
     * Index into ASPECT_NAMES, clamped to 0…5 by init and setAspect.
     */
    var defaultAspect by mutableIntStateOf(0)
    val ASPECT_NAMES = listOf("Einpassen",
        "Bildschirm füllen", "Strecken", "Zoom 115 %", "Zoom 133 %", "4:3")
    var cardSize by mutableIntStateOf(2)  // 0 … 2
    /** 0 = kein fester Wert; sonst 3…14 Kacheln pro Zeile. */
    var perRow by mutableIntStateOf(0)
    /**
     * Same rule as perRow: 0 is kept as is, any other value is clamped to 3…14.
     */
    var kinoPerRow by mutableIntStateOf(0)
    var previewStyle by mutableIntStateOf(0) // 0 … 1
    var cardArt by mutableIntStateOf(0)   // 0 … 1
    /**
     * Clamped to 0…60 by init and setHeroSec.
     */
    var heroSec by mutableIntStateOf(9)
    var showClock by mutableStateOf(true)
    var sportLive by mutableStateOf(true)
    /** Stufen je Achse: 0 … 10. */
    var fitX by mutableIntStateOf(0)
    var fitY by mutableIntStateOf(0)
    val FIT_STEPS = listOf(0, 1, 2, 3, 4, 5, 6, 8, 10)

    /**
     * Packs the five current refresh fields in the order mode, interval, hour, minute, weekday.
     */
    fun plan(): UpdatePlan = UpdatePlan(refreshMode, refreshInterval, refreshHour, refreshMinute, refreshDow)
    fun zone(): TimeZone = SettingsLogic.zoneOf(tzId)

    /** 0 "Outfit" und 1 "Inter" sind mitgelieferte Schriften, 2 "System" ist die
     *  Standardschrift, die übrigen sind Geräteschriften aus FONT_FAMILIES. */
    val FONTS = listOf("Outfit", "Inter", "System", "Kompakt", "Serif", "Leicht", "Monospace")
    /**
     * Parallel to FONTS by index. The first three entries are null, so fontFamily handles 0 and 1
     * before it reads this list, and index 2 yields null.
     */
    private val FONT_FAMILIES = listOf<String?>(null, null, null, "sans-serif-condensed", "serif",
        "sans-serif-light", "monospace")
    /**
     * Seven slots, one per FONTS entry; only indices 3…6 are ever filled.
     */
    private val familyCache = arrayOfNulls<FontFamily>(7)
    /**
     * Built on first access from the bundled resources, with a regular and a bold weight.
     */
    private val OUTFIT by lazy {
        FontFamily(
            Font(R.font.outfit_regular, FontWeight.Normal),
            Font(R.font.outfit_bold, FontWeight.Bold),
        )
    }
    private val INTER by lazy {
        FontFamily(
            Font(R.font.inter_regular, FontWeight.Normal),
            Font(R.font.inter_medium, FontWeight.Medium),
            Font(R.font.inter_semibold, FontWeight.SemiBold),
            Font(R.font.inter_bold, FontWeight.Bold),
            Font(R.font.inter_extrabold, FontWeight.ExtraBold),
        )
    }

    val TEXT_SCALES = listOf("Klein", "Normal", "Groß", "Sehr groß")
    private val TEXT_FACTORS = floatArrayOf(0.9f, 1.0f, 1.15f, 1.3f)
    /**
     * Clamps before indexing, so 5 reads slot 3 (1.3f) and -1 reads slot 0 (0.9f).
     */
    fun textFactor(i: Int = textScaleIdx): Float = TEXT_FACTORS[i.coerceIn(0, TEXT_FACTORS.lastIndex)]

    /** null = Standardschrift des Systems. Geräteschriften werden einmal gebaut und gemerkt. */
    fun fontFamily(idx: Int = fontIdx): FontFamily? {
        // Out-of-range indices fall to the nearest end, for example 9 becomes 6, "monospace".
        val i = idx.coerceIn(0, FONTS.lastIndex)
        if (i == 0) return OUTFIT
        if (i == 1) return INTER
        // Index 2 has no device name, so the method returns null here.
        val name = FONT_FAMILIES[i] ?: return null
        // On a cache miss, builds one family from the device font name in five weights from Normal
        // to ExtraBold and stores it in its slot.
        return familyCache[i] ?: FontFamily(
            listOf(FontWeight.Normal, FontWeight.Medium, FontWeight.SemiBold, FontWeight.Bold, FontWeight.ExtraBold)
                .map { Font(DeviceFontFamilyName(name), it) }
        ).also { familyCache[i] = it }
    }

    /**
     * Looked up again on each call rather than held in a field.
     */
    private fun prefs(c: Context): SharedPreferences = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Reads every key with the same default and range the setters use, so a stored value outside
     * its range is pulled back in on load. Parental and LangFilter are initialised only after all
     * General fields are set.
     */
    fun init(c: Context) {
        val p = prefs(c)
        autoStart = p.getBoolean("auto_start", false)
        startTab = p.getInt("start_tab", 0).coerceIn(0, 4)
        resumeLive = p.getBoolean("resume_live", false)
        resumeVod = p.getBoolean("resume_vod", false)
        confirmExit = p.getBoolean("confirm_exit", true)
        bundleLive = p.getBoolean("bundle_live", true)
        refreshMode = p.getInt("refresh_mode", 0).coerceIn(0, 4)
        refreshInterval = p.getInt("refresh_interval", 12).coerceIn(1, 168)
        refreshHour = p.getInt("refresh_hour", 4).coerceIn(0, 23)
        refreshMinute = p.getInt("refresh_minute", 0).coerceIn(0, 59)
        refreshDow = p.getInt("refresh_dow", 2).coerceIn(1, 7)
        lastRefresh = p.getLong("last_refresh", 0L)
        lang = p.getString("lang", "") ?: ""
        tzId = p.getString("tz_id", "") ?: ""
        timeFmt = p.getInt("time_fmt", 0).coerceIn(0, 2)
        // Taken from the device on each init and never written to the preferences.
        sys24 = DateFormat.is24HourFormat(c)
        // Alter Schlüssel "font" (1..4) wird auf die neuen Indizes (+2) umgesetzt.
        fontIdx = if (p.contains("font2")) p.getInt("font2", 0).coerceIn(0, FONTS.lastIndex)
        else p.getInt("font", 0).let { if (it in 1..4) it + 2 else 0 }
        textScaleIdx = p.getInt("text_scale", 1).coerceIn(0, TEXT_SCALES.lastIndex)
        defaultAspect = p.getInt("aspect", 0).coerceIn(0, ASPECT_NAMES.lastIndex)
        heroSec = p.getInt("hero_sec", 9).coerceIn(0, 60)
        showClock = p.getBoolean("show_clock", true)
        sportLive = p.getBoolean("sport_live", true)
        fitX = p.getInt("fit_x", 0).coerceIn(0, 10)
        fitY = p.getInt("fit_y", 0).coerceIn(0, 10)
        cardSize = p.getInt("card_size", 2).coerceIn(0, 2)
        // A stored 0 stays 0; any other value is clamped, so 2 becomes 3 and 20 becomes 14.
        val pr = p.getInt("per_row", 0)
        perRow = if (pr == 0) 0 else pr.coerceIn(3, 14)
        val kpr = p.getInt("kino_per_row", 0)
        kinoPerRow = if (kpr == 0) 0 else kpr.coerceIn(3, 14)
        cardArt = p.getInt("card_art", 0).coerceIn(0, 1)
        previewStyle = p.getInt("preview_style", 0).coerceIn(0, 1)
        Parental.init(c)
        LangFilter.init(c)
        // Runs last, after lang has been loaded.
        PlayerLocale.locale = Lang.locale()
    }

    fun setAutoStart(c: Context, v: Boolean) {
        autoStart = v; prefs(c).edit().putBoolean("auto_start", v).apply()
    }
    fun setStartTab(c: Context, v: Int) {
        startTab = v.coerceIn(0, 4); prefs(c).edit().putInt("start_tab", startTab).apply()
    }
    fun setResumeLive(c: Context, v: Boolean) {
        resumeLive = v; prefs(c).edit().putBoolean("resume_live", v).apply()
    }
    fun setResumeVod(c: Context, v: Boolean) {
        resumeVod = v; prefs(c).edit().putBoolean("resume_vod", v).apply()
    }
    fun setBundleLive(c: Context, v: Boolean) {
        bundleLive = v; prefs(c).edit().putBoolean("bundle_live", v).apply()
    }
    fun setConfirmExit(c: Context, v: Boolean) {
        confirmExit = v; prefs(c).edit().putBoolean("confirm_exit", v).apply()
    }
    /**
     * Each parameter defaults to the current field, so a caller can pass only the values it
     * changes; all five keys are still rewritten.
     */
    fun setPlan(
        c: Context,
        mode: Int = refreshMode,
        interval: Int = refreshInterval,
        hour: Int = refreshHour,
        minute: Int = refreshMinute,
        dow: Int = refreshDow,
    ) {
        refreshMode = mode.coerceIn(0, 4)
        refreshInterval = interval.coerceIn(1, 168)
        refreshHour = hour.coerceIn(0, 23)
        refreshMinute = minute.coerceIn(0, 59)
        refreshDow = dow.coerceIn(1, 7)
        prefs(c).edit().putInt("refresh_mode", refreshMode).putInt("refresh_interval", refreshInterval)
            .putInt("refresh_hour", refreshHour).putInt("refresh_minute", refreshMinute)
            .putInt("refresh_dow", refreshDow).apply()
        // Called after the new values are stored, so Updater sees the updated plan.
        Updater.apply(c)
    }
    fun setLang(c: Context, v: String) {
        lang = v; prefs(c).edit().putString("lang", v).apply()
        PlayerLocale.locale = Lang.locale()
    }
    /**
     * The id is stored exactly as given, without a range or format check.
     */
    fun setTz(c: Context, id: String) { tzId = id; prefs(c).edit().putString("tz_id", id).apply() }
    fun setTimeFmt(c: Context, v: Int) {
        timeFmt = v.coerceIn(0, 2); prefs(c).edit().putInt("time_fmt", timeFmt).apply()
    }
    /**
     * Writes only "font2", so every later init takes the "font2" branch and ignores the older
     * "font" key.
     */
    fun setFont(c: Context, v: Int) {
        fontIdx = v.coerceIn(0, FONTS.lastIndex)
        prefs(c).edit().putInt("font2", fontIdx).apply()
    }
    fun setTextScale(c: Context, v: Int) {
        textScaleIdx = v.coerceIn(0, TEXT_SCALES.lastIndex)
        prefs(c).edit().putInt("text_scale", textScaleIdx).apply()
    }
    fun setAspect(c: Context, v: Int) {
        defaultAspect = v.coerceIn(0, ASPECT_NAMES.lastIndex)
        prefs(c).edit().putInt("aspect", defaultAspect).apply()
    }
    /**
     * 1 and 2 become 3; 0 is kept as is.
     */
    fun setKinoPerRow(c: Context, v: Int) {
        kinoPerRow = if (v == 0) 0 else v.coerceIn(3, 14)
        prefs(c).edit().putInt("kino_per_row", kinoPerRow).apply()
    }
    fun setPerRow(c: Context, v: Int) {
        perRow = if (v == 0) 0 else v.coerceIn(3, 14)
        prefs(c).edit().putInt("per_row", perRow).apply()
    }
    /**
     * Both values go into one editor and are stored together.
     */
    fun setCardView(c: Context, size: Int, art: Int) {
        cardSize = size.coerceIn(0, 2); cardArt = art.coerceIn(0, 1)
        prefs(c).edit().putInt("card_size", cardSize).putInt("card_art", cardArt).apply()
    }
    fun setPreviewStyle(c: Context, v: Int) {
        previewStyle = v.coerceIn(0, 1)
        prefs(c).edit().putInt("preview_style", previewStyle).apply()
    }
    fun setSportLive(c: Context, v: Boolean) {
        sportLive = v; prefs(c).edit().putBoolean("sport_live", v).apply()
    }
    fun setShowClock(c: Context, v: Boolean) {
        showClock = v; prefs(c).edit().putBoolean("show_clock", v).apply()
    }
    /**
     * The parameters shadow the properties, hence "this."; the defaults let a caller change just
     * one axis.
     */
    fun setFit(c: Context, fitX: Int = this.fitX, fitY: Int = this.fitY) {
        this.fitX = fitX.coerceIn(0, 10); this.fitY = fitY.coerceIn(0, 10)
        prefs(c).edit().putInt("fit_x", this.fitX).putInt("fit_y", this.fitY).apply()
    }
    fun setHeroSec(c: Context, v: Int) {
        heroSec = v.coerceIn(0, 60)
        prefs(c).edit().putInt("hero_sec", heroSec).apply()
    }
    fun markRefreshed(c: Context) {
        lastRefresh = System.currentTimeMillis()
        prefs(c).edit().putLong("last_refresh", lastRefresh).apply()
    }

    /** «Alle Einstellungen rücksetzen»: leert die General-Werte, behält aber die
     *  Jugendschutz-Schlüssel ("parental_…", Boolean- und String-Werte). */
    fun resetAll(c: Context) {
        // The parental entries are read before clear(), because clear() empties the whole
        // "gallera_general" file, including "cleanup_v", "last_refresh" and "font2".
        val keep = prefs(c).all.entries.filter { it.key.startsWith("parental_") }
        // The first apply is Kotlin's scope function on the editor, and the trailing apply()
        // writes it. The editor runs clear() before the puts, whatever order they were called in,
        // so the kept entries survive. Values of any type other than Boolean or String are
        // dropped.
        prefs(c).edit().clear().apply {
            for (entry in keep) {
                val v = entry.value
                when (v) {
                    is Boolean -> putBoolean(entry.key, v)
                    is String -> putString(entry.key, v)
                }
            }
        }.apply()
        // init reloads the declared defaults into the state fields, and Updater.apply then acts on
        // the default refresh plan. Since "cleanup_v" is gone, the next cleanupLegacy call deletes
        // the old files again.
        init(c); Updater.apply(c)
    }

    /**
     * Reads the preference directly instead of the state field, so it works before init has run.
     */
    fun autoStartEnabled(c: Context) = prefs(c).getBoolean("auto_start", false)

    // --- Aufräumen ---
    fun sizeOf(f: File): Long = when {
        // Recursive: a missing path counts as 0. A directory whose listFiles() returns null also
        // counts as 0.
        !f.exists() -> 0L
        f.isFile -> f.length()
        else -> f.listFiles()?.sumOf { sizeOf(it) } ?: 0L
    }

    /**
     * Each area's lambda runs on every call, so the "pl_" files are listed fresh each time.
     */
    val AREAS: List<Area> = listOf(
        Area("Titel-Infos", "Cover, Beschreibungen, Bewertungen") { listOf(File(it.filesDir, "meta3")) },
        Area("Besetzung", "Schauspieler, Regie, ähnliche Titel") { listOf(File(it.filesDir, "credits1")) },
        Area("Playlist-Zwischenspeicher", "Schneller Start ohne Wartezeit") { c ->
            c.filesDir.listFiles { n -> n.name.startsWith("pl_") }?.toList() ?: emptyList()
        },
        Area("Bilder", "Zwischengespeicherte Cover und Hintergründe") { listOf(File(it.cacheDir, "image_cache")) },
    )

    /** Einmalig: alte imdb-Ratings-Dateien löschen; der Merker "cleanup_v" verhindert Wiederholungen. */
    fun cleanupLegacy(c: Context) {
        val s = prefs(c)
        // Any stored value of 1 or more skips the work.
        if (s.getInt("cleanup_v", 0) >= 1) return
        listOf("imdb_ratings.bin", "imdb_ratings.bin.tmp")
            .forEach { runCatching { File(c.filesDir, it).delete() } }
        // The marker is set even when a file could not be deleted.
        s.edit().putInt("cleanup_v", 1).apply()
    }

    /**
     * Adds up sizeOf for every file or directory the area lists.
     */
    fun areaSize(c: Context, a: Area) = a.files(c).sumOf { sizeOf(it) }

    /**
     * deleteRecursively also removes directories; errors are caught per file and ignored.
     */
    fun clearArea(c: Context, a: Area) { a.files(c).forEach { runCatching { it.deleteRecursively() } } }

    /** Verlauf leeren: Speicher im Prozess und die gespeicherte Liste. */
    fun clearHistory(c: Context) {
        // Empties the in-memory list first, then the stored "gallera_hist" preferences.
        History.ids.clear()
        Profiles.sp(c, "gallera_hist").edit().clear().apply()
    }

    /** Fortsetzen leeren: gemerkte Wiedergabe-Stände und Episoden-Fortschritt. */
    fun clearResume(c: Context) {
        // Clears the in-memory entries, the stored "gallera_watch" preferences, and then episode
        // progress through EpProgress.
        WatchStore.entries.clear()
        Profiles.sp(c, "gallera_watch").edit().clear().apply()
        EpProgress.clear(c)
    }

    /**
     * files is a function, so every size or clear call recomputes the file list for the given
     * Context.
     */
    class Area(val name: String, val note: String, val files: (Context) -> List<File>)
}
