/*
 * Drives MainActivity under Robolectric without a Compose test rule. It finds the Compose roots in
 * the view tree, walks their semantics nodes and calls the SetText and OnClick actions directly,
 * idling the main looper between steps. texts() rebuilds the node list on each call, so every
 * printout shows the screen as it is at that moment.
 */
package com.gallera.stream

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.drawToBitmap
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start example: launches MainActivity the way its host does, under Robolectric, prints what
 * the screen shows, adds the provider stand-in's M3U in the first-run setup (StandIns), prints the
 * screen again and saves a screenshot to target/start.png. Not part of the normal test run:
 *   mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Advances the main looper in 20 steps of 25 ms, 500 ms in all.
        fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25)) }
        // Collects every Compose root by descending through each ViewGroup's children.
        fun roots(v: View): List<RootForTest> = when {
            v is RootForTest -> listOf(v)
            v is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        fun nodes() = roots(activity.window.decorView).flatMap { r ->
            val all = mutableListOf<SemanticsNode>()
            fun walk(n: SemanticsNode) { all += n; n.children.forEach(::walk) }
            // The unmerged tree keeps texts inside merged nodes, such as button labels, as nodes
            // of their own.
            walk(r.semanticsOwner.unmergedRootSemanticsNode); all
        }
        // Content descriptions are put in brackets to set them apart from plain text.
        fun texts() = nodes().flatMap { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
        }
        idle()
        println("SCREEN: " + texts().joinToString(" | "))
        val url = StandIns.start().provider + "/playlist.m3u"
        // The first node with a SetText action is taken as the URL field, and its action receives
        // the URL.
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(url))
        idle()
        var add = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == Lang.tr("Hinzufügen") } }
        // The label's own node may have no click action, so the loop climbs to the nearest
        // ancestor that has one.
        while (SemanticsActions.OnClick !in add.config) add = add.parent!!
        add.config[SemanticsActions.OnClick].action!!()
        // Waits up to 100 rounds of idling plus 100 ms sleep while the setup title still shows;
        // after it disappears, the remaining rounds do nothing.
        repeat(100) { if (Lang.tr("Playlist hinzufügen") in texts()) { idle(); Thread.sleep(100) } }
        // Ten more rounds let the screen settle after loading.
        repeat(10) { idle(); Thread.sleep(100) }
        val out = File("target/start.png")
        // A failed screenshot is printed instead of failing the run.
        runCatching {
            activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, out.outputStream())
            println("SCREENSHOT: ${out.absolutePath}")
        }.onFailure { println("SCREENSHOT: not taken on this machine (${it.message})") }
        println("SCREEN after adding $url: " + texts().joinToString(" | "))
    }
}
