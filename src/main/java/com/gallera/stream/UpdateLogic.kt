package com.gallera.stream

// UpdateLogic -- pure decisions for the app self-update (no Android deps).
// "Due" gates the 20h background check; isNewer compares the running
// vs remote versionCode; pickApk chooses the release asset to install.
object UpdateLogic {

    fun due(lastCheck: Long, now: Long): Boolean =
        now - lastCheck >= 72_000_000L || now < lastCheck

    fun isNewer(current: Long, remote: Long): Boolean = remote > current

    // Splits a version name into its leading numeric dot parts; stops at the first
    // part without leading digits.
    fun parts(v: String): List<Int> = v.trim().trimStart('v', 'V')
        .split('.', '-', '_')
        .map { it.takeWhile(Char::isDigit) }
        .takeWhile { it.isNotEmpty() }
        .map { it.toIntOrNull() ?: 0 }

    // Click-to-update: does the remote tag name ("1.5", "1.5.2", "v1.5") denote a
    // version NEWER than the built-in versionName ("1.5")?  Compares dot parts as
    // ints; a part missing on either side counts as 0, so "1.5" <= "1.5" (not
    // newer) while "1.5.1" / "1.6" are newer.  Non-numeric garbage -->0 parts,
    // so it reports false (no spurious update).
    fun isNewerName(current: String, remote: String): Boolean {
        val c = parts(current)
        val r = parts(remote)
        if (r.isEmpty()) return false
        val n = maxOf(c.size, r.size)
        for (i in 0 until n) {
            val a = c.getOrElse(i) { 0 }
            val b = r.getOrElse(i) { 0 }
            if (b != a) return b > a
        }
        return false
    }

    // Choose the APK asset from (name,url) pairs.  Prefer the canonical
    // "GALLERA-Stream.apk", else any .apk containing "gallera", else the first .apk.
    // Only https URLs are accepted (never serve an apk over plain http/file).
    fun pickApk(assets: List<Pair<String, String>>): String? {
        val apks = assets.filter { it.first.endsWith(".apk", true) && it.second.startsWith("https://") }
        return (apks.firstOrNull { it.first.equals("GALLERA-Stream.apk", true) }
            ?: apks.firstOrNull { it.first.contains("gallera", true) }
            ?: apks.firstOrNull())?.second
    }

    // Resolve a manifest apkUrl relative to the manifest's own directory.
    fun resolve(base: String, apk: String): String =
        if (apk.startsWith("http://") || apk.startsWith("https://")) apk
        else base.substringBeforeLast('/', base) + "/" + apk.trimStart('/')
}
