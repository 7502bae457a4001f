/*
 * Keeps the app's saved preferences as Compose snapshot state, backed by the SharedPreferences
 * store that Profiles.sp returns for "gallera_settings". init must run first: it reads each key,
 * clamps it into range, runs one-time menu and look migrations, and pushes the look values into
 * Look. Each setter updates its observable field and then writes the same value with apply(), so
 * composables reading the fields recompose and the next init restores them. The menu lists and
 * search history are SnapshotStateLists, saved as comma- or newline-joined strings.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

/** تخزين الإعدادات المحفوظة كحالة قابلة للمراقبة. */
object AppSettings {
    /**
     * Every read and write in this object goes through this one store; the Context is only the way
     * to reach it.
     */
    private fun prefs(c: Context): SharedPreferences = Profiles.sp(c, "gallera_settings")
    var galleraFilter by mutableStateOf(false)
    /**
     * These starting values hold only until init runs, and init's fallbacks can differ: gridCols
     * starts at 4, but init uses 6 when "grid_cols" is absent.
     */
    var gridCols by mutableIntStateOf(4); var gridRows by mutableIntStateOf(3); var cardW by mutableIntStateOf(150)
    var subSize by mutableIntStateOf(1); var subColor by mutableIntStateOf(0); var subBg by mutableIntStateOf(1); var subEdge by mutableIntStateOf(2)
    var audioLang by mutableStateOf(""); var audioLang2 by mutableStateOf(""); var subLang by mutableStateOf("")
    var subMode by mutableIntStateOf(0); var ccPref by mutableStateOf(false)
    var skipIntro by mutableStateOf(true); var showInfo by mutableStateOf(true)
    var systemKeyboard by mutableStateOf(false) // false = لوحة آيبيو (افتراضي)
    var seekStep by mutableIntStateOf(10); var autoNext by mutableStateOf(true); var hideSec by mutableIntStateOf(4); var showEndTime by mutableStateOf(true)
    var tzMode by mutableIntStateOf(0)
    var autoSkipIntro by mutableStateOf(false) // تخطي تلقائي للمقدمة
    var autoSkipOutro by mutableStateOf(false) // قفز تلقائي عند المؤشر (الخاتمة)
    var clockOn by mutableStateOf(false); var clockPos by mutableIntStateOf(0); var clockOpacity by mutableIntStateOf(70); var clockSize by mutableIntStateOf(1) // ساعة على الشاشة: الموضع والشفافية والحجم
    // وضع التخزين المؤقت 0..3 (يُحفظ بالإعدادات)
    var bufferMode by mutableIntStateOf(0)
    // نقطة متعلّمة منفصلة عن bufferMode حتى لا تُكتب فوق اختيار المستخدم المحفوظ.
    var bufferLearned by mutableIntStateOf(0) // نقطة التسلّم المتعلّمة 0..2
    var autoFps by mutableStateOf(true)
    var clockBg by mutableStateOf(true); var clockBgOpacity by mutableIntStateOf(40) // خلفية نصف شفافة للساعة
    /**
     * The opacity is clamped before it is stored, so 5 is saved as 10 and the field always matches
     * the stored value.
     */
    fun setClockBg(c: Context, on: Boolean, opacity: Int) { clockBg = on; clockBgOpacity = opacity.coerceIn(10,100); prefs(c).edit().putBoolean("clock_bg",on).putInt("clock_bg_op",clockBgOpacity).apply() }
    /**
     * A mode of 7 becomes 3. The learned point is reset to 0 both in memory and in storage, so
     * learning starts again from the newly chosen mode.
     */
    fun setBufferMode(c: Context, mode: Int) { bufferMode = mode.coerceIn(0,3); bufferLearned = 0; prefs(c).edit().putInt("buf_mode", bufferMode).putInt("buf_learned", 0).apply() } // تغيير المستخدم يُصفّر الذاكرة المتعلّمة ليبدأ من اختياره
    /** ارفع نقطة التسلّم المتعلّمة واحفظها (لا يمسّ bufferMode). */
    fun learnBuffer(c: Context) {
        // When BufferLogic.bump returns the current learned value, the method returns early and
        // writes nothing.
        val n = BufferLogic.bump(bufferMode, bufferLearned)
        if (n == bufferLearned) return
        bufferLearned = n
        prefs(c).edit().putInt("buf_learned", n).apply()
    }
    fun setAutoFps(c: Context, on: Boolean) { autoFps = on; prefs(c).edit().putBoolean("auto_fps",on).apply() }
    /**
     * Newest query first, holding at most 10 entries; filled by init and addSearch.
     */
    val searchHistory = mutableStateListOf<String>()
    /** ترتيب عناصر القائمة والعناصر المخفية */
    val menuOrder = mutableStateListOf(*MenuLogic.DEFAULT_ORDER.toTypedArray()); val menuHidden = mutableStateListOf(*MenuLogic.parseHidden("4,6").toTypedArray())
    /**
     * Each list is cleared before it is refilled, so calling init again, as resetAll does, does
     * not duplicate entries.
     */
    fun init(c: Context) {
        val p = prefs(c)
        galleraFilter = p.getBoolean("gallera_filter", false)
        // Out-of-range stored values are pulled to the nearest bound, for example 12 columns loads
        // as 10 and 1 row as 2.
        gridCols = p.getInt("grid_cols", 6).coerceIn(3, 10); gridRows = p.getInt("grid_rows", 3).coerceIn(2, 8)
        cardW = p.getInt("card_w", 150).coerceIn(110, 220)
        // The subtitle indexes are clamped to the last index of their SubStyle tables, so a stored
        // index past a table's end cannot be used as is.
        subSize = p.getInt("sub_size", 1).coerceIn(0, SubStyle.SIZES.lastIndex)
        subColor = p.getInt("sub_color", 0).coerceIn(0, SubStyle.COLORS.lastIndex)
        subBg = p.getInt("sub_bg", 1).coerceIn(0, SubStyle.BGS.lastIndex)
        subEdge = p.getInt("sub_edge", 2).coerceIn(0, SubStyle.EDGES.lastIndex)
        audioLang = p.getString("audio_lang", "") ?: ""
        audioLang2 = p.getString("audio_lang2", "") ?: ""
        subLang = p.getString("sub_lang", "") ?: "" // "" = اللغة الأساسية
        // When no "sub_mode" key exists, the mode is derived: a non-empty subLang gives 1 and an
        // empty one gives 0.
        subMode = if (p.contains("sub_mode")) p.getInt("sub_mode", 0).coerceIn(0,2) else (if (subLang.isEmpty()) 0 else 1) // ترحيل: بلا sub_mode محفوظ يُشتق من subLang
        ccPref = p.getBoolean("cc_pref", false)
        skipIntro = p.getBoolean("skip_intro", true)
        showInfo = p.getBoolean("show_info", true)
        systemKeyboard = p.getBoolean("sys_kb", false)
        seekStep = p.getInt("seek_step", 10).coerceIn(5, 120)
        autoNext = p.getBoolean("auto_next", true)
        hideSec = p.getInt("hide_sec", 4).coerceIn(3, 15)
        showEndTime = p.getBoolean("show_end", true)
        tzMode = p.getInt("tz_mode", 0).coerceIn(0, 1)
        autoSkipIntro = p.getBoolean("auto_skip", false)
        autoSkipOutro = p.getBoolean("auto_outro", false)
        clockOn = p.getBoolean("clock_on", false)
        autoFps = p.getBoolean("auto_fps", true)
        clockBg = p.getBoolean("clock_bg", true); clockBgOpacity = p.getInt("clock_bg_op", 40).coerceIn(10,100)
        bufferMode = p.getInt("buf_mode", 0).coerceIn(0,3) // الأربعة مسموحة
        bufferLearned = p.getInt("buf_learned", 0).coerceIn(0,2) // ذاكرة الفصل المتعلَّم — تصمد بين الجلسات
        clockPos = p.getInt("clock_pos", 0).coerceIn(0, 3)
        clockOpacity = p.getInt("clock_opacity", 70).coerceIn(20, 100)
        clockSize = p.getInt("clock_size", 1).coerceIn(0, 2)
        // A missing "menu_order" key passes null to parseOrder.
        menuOrder.clear(); menuOrder.addAll(MenuLogic.parseOrder(p.getString("menu_order", null)))
        menuHidden.clear(); menuHidden.addAll(MenuLogic.parseHidden(p.getString("menu_hidden", "4,6")))
        // ترحيل menu_ver < 2: العنصر 6 يُضاف إلى المخفية مرة واحدة
        if (p.getInt("menu_ver", 1) < 2) {
            if (!menuHidden.contains(6)) menuHidden.add(6)
            p.edit().putInt("menu_ver", 2).putString("menu_hidden", menuHidden.joinToString(",")).apply()
        }
        // The history is stored newline-joined and blank pieces are dropped, so an empty or
        // missing value yields an empty list.
        searchHistory.clear(); searchHistory.addAll((p.getString("search_hist", "") ?: "").split("\n").filter { it.isNotBlank() })
        // ترحيل الهوية: مرة واحدة ثم لا تمس اختيارات المستخدم
        if (p.getInt("look_ver", 1) < 2) p.edit().putInt("look_accent", 0).putInt("look_bg", 0).putInt("look_ver", 2).commit()
        // ترحيل look_ver < 4: ألوان مخصّصة قديمة تُردّ إلى الافتراضي
        if (p.getInt("look_ver", 1) < 4) {
            val ed = p.edit().putInt("look_ver", 4)
            // Only the low 24 RGB bits are compared, so the alpha bits cannot stop a match; a
            // matching custom colour is replaced with 0x4ADE80.
            if (setOf(0x39FF13, 0x22C55E).contains(p.getInt("look_custom", 0x4ADE80) and 0xFFFFFF))
                ed.putInt("look_custom", 0x4ADE80)
            // لون ثانوي قديم يُستبدل
            p.getInt("look_custom2", -1).takeIf { it >= 0 }?.let { if (it and 0xFFFFFF == 0x39FF13) ed.putInt("look_custom2", 0x86EFAC) }
            ed.commit()
        }
        // ترحيل look_ver < 5: يُدوَّن إن كان المخصّص (12) مختاراً ثم يُضبط 12/5
        if (p.getInt("look_ver",1) < 5) {
            val e=p.edit().putInt("look_ver",5)
            if (p.getInt("look_accent",0)==12) e.putInt("look_custom_was",1)
            e.putInt("look_accent",12).putInt("look_bg",5).commit()
        }
        // Version 6 maps accent 12 to Look.CUSTOM if the flag is 1 and to 0 otherwise, maps 13 to
        // Look.CUSTOM, resets a background of 5 or more to 0, and removes the flag. For a
        // version-4 store with accent 3: step 5 gives accent 12, bg 5, no flag; step 6 gives
        // accent 0, bg 0.
        if (p.getInt("look_ver",1) < 6) { val e=p.edit().putInt("look_ver",6); var a=p.getInt("look_accent",0)
            // 12 و13 القديمان → المخصّص أو الأوّل
            when (a) { 12 -> { a=if (p.getInt("look_custom_was",0)==1) Look.CUSTOM else 0 }; 13 -> a=Look.CUSTOM }
            e.putInt("look_accent",a).putInt("look_bg",p.getInt("look_bg",0).let{ if (it>=5) 0 else it }).remove("look_custom_was").commit() }
        // The range runs up to ACCENTS.size itself, the same bound setLook uses.
        Look.accentIdx = p.getInt("look_accent", 0).coerceIn(0, Look.ACCENTS.size)
        Look.custom = p.getInt("look_custom", 0x4ADE80) and 0xFFFFFF
        // -1 stays as the "none" marker; any other value is masked to RGB.
        Look.custom2 = p.getInt("look_custom2", -1).let { if (it<0) -1 else it and 0xFFFFFF }
        Look.bgIdx = p.getInt("look_bg", 0).coerceIn(0, Look.BGS.lastIndex)
        Look.motion = p.getInt("look_motion", 2).coerceIn(0, 2)
        Look.uiScale = p.getInt("look_scale", 1).coerceIn(0, Look.SCALES.lastIndex)
    }
    /**
     * Clamps like init and saves look_ver 6, so the migrations in init never rewrite values chosen
     * here. Leaving custom2 out keeps the current second colour.
     */
    fun setLook(c: Context, accent: Int, custom: Int, bg: Int, motion: Int, scale: Int, custom2: Int = Look.custom2) {
        Look.accentIdx = accent.coerceIn(0, Look.ACCENTS.size); Look.custom = custom and 0xFFFFFF
        Look.custom2 = if (custom2<0) -1 else custom2 and 0xFFFFFF
        Look.bgIdx = bg.coerceIn(0, Look.BGS.lastIndex); Look.motion = motion.coerceIn(0, 2); Look.uiScale = scale.coerceIn(0, Look.SCALES.lastIndex)
        prefs(c).edit().putInt("look_accent", Look.accentIdx).putInt("look_custom", Look.custom).putInt("look_custom2", Look.custom2).putInt("look_bg", Look.bgIdx).putInt("look_ver", 6).putInt("look_motion", Look.motion).putInt("look_scale", Look.uiScale).apply()
    }
    fun setTz(c: Context, mode: Int) { tzMode = mode.coerceIn(0, 1); prefs(c).edit().putInt("tz_mode", tzMode).apply() }
    /** إعادة ترتيب/إخفاء القائمة إلى الافتراضي */
    fun setMenuDefault(c: Context) {
        menuOrder.clear(); menuOrder.addAll(MenuLogic.DEFAULT_ORDER)
        menuHidden.clear(); menuHidden.addAll(MenuLogic.parseHidden("4,6"))
        saveMenu(c)
    }
    /** إعادة مصنع للإعدادات فقط — لا يمس الملفات ولا الوسائط ولا المشاهدات ولا سجل البحث */
    fun resetAll(c: Context) {
        val keepHist = searchHistory.toList()
        prefs(c).edit().clear().apply()
        init(c) // يعيد قيم الأصل
        searchHistory.clear(); searchHistory.addAll(keepHist)
        if (keepHist.isNotEmpty()) prefs(c).edit().putString("search_hist", keepHist.joinToString("\n")).apply()
    }
    fun set(c: Context, v: Boolean) { galleraFilter = v; prefs(c).edit().putBoolean("gallera_filter", v).apply() }
    fun setSystemKeyboard(c: Context, on: Boolean) { systemKeyboard = on; prefs(c).edit().putBoolean("sys_kb", on).apply() }
    /**
     * step is stored as given; only the next init clamps it into 5..120.
     */
    fun setPlayer(c: Context, skip: Boolean, info: Boolean, step: Int) {
        skipIntro = skip; showInfo = info; seekStep = step
        prefs(c).edit().putBoolean("skip_intro", skip).putBoolean("show_info", info).putInt("seek_step", step).apply()
    }
    fun setPlayerExtra(c: Context, autoNext: Boolean, hideSec: Int, endTime: Boolean, autoSkip: Boolean) {
        this.autoNext = autoNext; this.hideSec = hideSec.coerceIn(3, 15); showEndTime = endTime; autoSkipIntro = autoSkip
        prefs(c).edit().putBoolean("auto_next", autoNext).putInt("hide_sec", this.hideSec).putBoolean("show_end", endTime).putBoolean("auto_skip", autoSkip).apply()
    }
    fun setAutoOutro(c: Context, on: Boolean) { autoSkipOutro = on; prefs(c).edit().putBoolean("auto_outro", on).apply() }
    fun setClock(c: Context, on: Boolean, pos: Int, opacity: Int, size: Int) {
        clockOn = on; clockPos = pos.coerceIn(0, 3); clockOpacity = opacity.coerceIn(20, 100); clockSize = size.coerceIn(0, 2)
        prefs(c).edit().putBoolean("clock_on", on).putInt("clock_pos", clockPos).putInt("clock_opacity", clockOpacity).putInt("clock_size", clockSize).apply()
    }
    fun setGrid(c: Context, cols: Int, rows: Int) { gridCols = cols.coerceIn(3, 10); gridRows = rows.coerceIn(2, 8); prefs(c).edit().putInt("grid_cols", gridCols).putInt("grid_rows", gridRows).apply() }
    fun setCardW(c: Context, w: Int) { cardW = w.coerceIn(110, 220); prefs(c).edit().putInt("card_w", cardW).apply() }
    /**
     * These indexes are stored unclamped; init limits them to the SubStyle table bounds when
     * loading.
     */
    fun setSub(c: Context, size: Int, color: Int, bg: Int, edge: Int) {
        subSize = size; subColor = color; subBg = bg; subEdge = edge
        prefs(c).edit().putInt("sub_size", size).putInt("sub_color", color).putInt("sub_bg", bg).putInt("sub_edge", edge).apply()
    }
    fun setLangs(c: Context, audio: String, sub: String) {
        audioLang = audio; subLang = sub
        prefs(c).edit().putString("audio_lang", audio).putString("sub_lang", sub).apply()
    }
    fun setTrackExtra(c: Context, audio2: String, mode: Int, cc: Boolean) {
        // A mode outside 0..2 is clamped before it is stored, for example 5 becomes 2.
        audioLang2 = audio2; subMode = mode.coerceIn(0, 2); ccPref = cc
        prefs(c).edit().putString("audio_lang2", audio2).putInt("sub_mode", subMode).putBoolean("cc_pref", cc).apply()
    }
    /** لغة الترجمة الفعلية: subLang أو لغة الواجهة عند الفراغ */
    fun subLangEffective(): String = subLang.ifEmpty { Lang.code() }
    private fun saveMenu(c: Context) = prefs(c).edit().putString("menu_order", menuOrder.joinToString(",")).putString("menu_hidden", menuHidden.joinToString(",")).apply()
    /**
     * MenuLogic.move works on a copy. The list is replaced and saved only when the result differs,
     * so a move that changes nothing causes no write. toggleMenu below follows the same pattern.
     */
    fun moveMenu(c: Context, id: Int, delta: Int) { val n = MenuLogic.move(menuOrder.toList(), id, delta); if (n != menuOrder.toList()) { menuOrder.clear(); menuOrder.addAll(n); saveMenu(c) } }
    fun toggleMenu(c: Context, id: Int) { val n = MenuLogic.toggle(menuHidden.toList(), id); if (n != menuHidden.toList()) { menuHidden.clear(); menuHidden.addAll(n); saveMenu(c) } }
    /** سجل البحث: حد نظيف + تجاهل المكرر */
    fun addSearch(c: Context, q: String) {
        val s = q.trim(); if (s.length < 2) return
        searchHistory.removeAll { it.equals(s, true) }; searchHistory.add(0, s)
        while (searchHistory.size > 10) searchHistory.removeAt(searchHistory.lastIndex)
        prefs(c).edit().putString("search_hist", searchHistory.joinToString("\n")).apply()
    }
    /**
     * q is compared untrimmed, ignoring case, and every match is removed.
     */
    fun removeSearch(c: Context, q: String) { searchHistory.removeAll { it.equals(q, true) }; prefs(c).edit().putString("search_hist", searchHistory.joinToString("\n")).apply() }
    /**
     * The key is removed rather than set to an empty string; init then yields an empty list either
     * way.
     */
    fun clearSearch(c: Context) { searchHistory.clear(); prefs(c).edit().remove("search_hist").apply() }
}
