/*
 * Holds pending appearance choices as Compose state and draws a small mock screen that shows them.
 * The settings screen writes fields of DesignPreview, and DesignPreviewPanel reads them on each
 * recomposition. Each field falls back on its own to the current value from Look or General, so
 * fields left null show the live design. The panel switches to preview mode when any choice except
 * label is set.
 */
package com.gallera.stream

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Предпросмотр оформления в настройках. Каждый параметр опционален:
 *  null — значение не задано. */
object DesignPreview {
    /** ширина мини-экрана макета */
    val WIDTH: Dp = 330.dp
    /**
     * The panel does not read this, and clear leaves it unchanged.
     */
    var visible by mutableStateOf(false)
    /**
     * accent, bg, custom and custom2 go to Look.palette in place of Look.accentIdx, Look.bgIdx,
     * Look.custom and Look.custom2.
     */
    var accent by mutableStateOf<Int?>(null)
    var bg by mutableStateOf<Int?>(null)
    var custom by mutableStateOf<Int?>(null)
    var custom2 by mutableStateOf<Int?>(null)
    /**
     * Replaces Look.motion when the panel picks the pulse amplitude of the focused card.
     */
    var motion by mutableStateOf<Int?>(null)
    /**
     * Replaces Look.uiScale in ThemeMath.uiFactor.
     */
    var scale by mutableStateOf<Int?>(null)
    /**
     * Index passed to General.fontFamily in place of General.fontIdx.
     */
    var font by mutableStateOf<Int?>(null)
    /**
     * Index passed to General.textFactor in place of General.textScaleIdx.
     */
    var textScale by mutableStateOf<Int?>(null)
    /**
     * Not part of the active test: it is shown only while some other field is set.
     */
    var label by mutableStateOf<String?>(null)

    /** сбросить все значения предпросмотра (видимость не меняется) */
    fun clear() {
        // label is reset as well, so a later choice made without a new label shows no name.
        accent = null
        bg = null
        custom = null
        custom2 = null
        motion = null
        scale = null
        font = null
        textScale = null
        label = null
    }
}

/** Vorschau-Kachel: zeigt die in [DesignPreview] markierten Einstellungen, sonst das aktuelle Design. */
@Composable
fun DesignPreviewPanel(modifier: Modifier) {
    val p = DesignPreview
    // label is left out, so a label alone does not switch to preview mode.
    val active = p.accent != null || p.bg != null || p.custom != null || p.custom2 != null ||
        p.motion != null || p.scale != null || p.font != null || p.textScale != null
    // UI- und Schriftgroesse relativ zur aktuellen Einstellung skalieren.
    val cfg = LocalConfiguration.current
    val sw = cfg.screenWidthDp
    // Ratio of the chosen UI factor to the current one at the same screen width, so it is 1 when
    // no scale is chosen. For example, a current factor of 1.0 and a chosen factor of 1.2 give sf
    // 1.2, which turns a 66dp card into a 79.2dp one. Only the cards and the sample text use it.
    val sf = ThemeMath.uiFactor(p.scale ?: Look.uiScale, sw) / ThemeMath.uiFactor(Look.uiScale, sw)
    // Same ratio for text size. The sample text uses 18·tf·sf sp, so tf 1.1 and sf 1.2 give about
    // 23.8sp.
    val tf = General.textFactor(p.textScale ?: General.textScaleIdx) / General.textFactor()
    val fontFam = General.fontFamily(p.font ?: General.fontIdx)
    val mo = p.motion ?: Look.motion
    // Fokus-Pulsieren der markierten Karte nach gewaehlter Bewegungsstufe.
    val trans = rememberInfiniteTransition(label = "pv")
    // Pulses from 1 to ThemeMath.focusScale(1.08, mo) and back, taking 700 ms each way. It is
    // applied through graphicsLayer, so the layout size does not change.
    val pulse by trans.animateFloat(1f, ThemeMath.focusScale(1.08f, mo),
        infiniteRepeatable(tween(700), RepeatMode.Reverse), label = "pvs")
    // Each argument falls back on its own, so choosing only an accent keeps the current
    // background.
    val palette = Look.palette(p.accent ?: Look.accentIdx, p.custom ?: Look.custom, p.custom2 ?: Look.custom2, p.bg ?: Look.bgIdx)
    // The border takes the accent colour only in preview mode, which marks the panel as showing
    // unsaved choices.
    Column(
        modifier
            .width(DesignPreview.WIDTH)
            .clip(RoundedCornerShape(DS.radiusL))
            .background(Color(0xF2101218))
            .border(1.dp, if (active) palette.high else DS.overlay3, RoundedCornerShape(DS.radiusL))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon is tinted with the accent only while active.
            AppIcon(AIcon.Eye, if (active) palette.high else Muted, size = 16.dp)
            Text(
                if (active) "Vorschau" else "Aktuelles Design",
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            // The label is dropped when nothing is active, even if it is still set.
            val label = p.label?.takeIf { active }
            if (label != null) {
                Text(label, color = palette.high, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            }
        }
        // Mini-App-Vorschau: links eine Navigations-Spur, rechts der Inhalt
        // mit skalierten Karten und Schaltflaechen.
        Row(
            Modifier
                .fillMaxWidth().height(196.dp)
                .clip(RoundedCornerShape(DS.radiusM))
                .background(palette.bg),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Navigations-Spur
            Column(
                Modifier.width(34.dp).fillMaxHeight()
                    .background(lerp(palette.bg, Color.Black, 0.25f))
                    .padding(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Navigation rail: a play icon in the accent colour on a surf2 tile, followed by
                // three fixed dots.
                Box(Modifier.size(20.dp).clip(RoundedCornerShape(6.dp)).background(palette.surf2), contentAlignment = Alignment.Center) {
                    AppIcon(AIcon.Play, palette.high, size = 11.dp)
                }
                repeat(3) { Box(Modifier.size(8.dp).clip(CircleShape).background(Color(0x55FFFFFF))) }
            }
            Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Neu", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                // Badge with onFill text on fill, which shows the contrast of the chosen pair.
                Box(Modifier.clip(RoundedCornerShape(50)).background(palette.fill).padding(horizontal = 8.dp, vertical = 2.dp), contentAlignment = Alignment.TopStart) {
                    Text("4K", color = palette.onFill, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Focused card sized by sf. graphicsLayer comes before clip and border, so the
                // whole card, border included, pulses.
                Box(
                    Modifier.width(66.dp * sf).height(92.dp * sf)
                        .graphicsLayer { scaleX = pulse; scaleY = pulse }
                        .clip(RoundedCornerShape(8.dp))
                        .background(Brush.verticalGradient(listOf(palette.surf2, palette.surf)))
                        .border(2.dp, palette.high, RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Echter Kartenfortschritt: dezenter Fortschrittsbalken am Kartenrand.
                    Box(Modifier.align(Alignment.BottomStart).fillMaxWidth().height(4.dp).background(Color(0x55FFFFFF))) {
                        // Progress bar filled to a fixed 60 percent in the accent colour.
                        Box(Modifier.fillMaxWidth(0.6f).fillMaxHeight().background(palette.high))
                    }
                }
                // Two unfocused cards, slightly smaller, scaled by sf but with no pulse and no
                // border.
                repeat(2) { Box(Modifier.width(60.dp * sf).height(84.dp * sf).clip(RoundedCornerShape(8.dp)).background(palette.surf2)) }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // Primary button drawn with fill and onFill.
                Row(
                    Modifier.clip(RoundedCornerShape(50)).background(palette.fill).padding(horizontal = 10.dp, vertical = 5.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppIcon(AIcon.Play, palette.onFill, size = 11.dp)
                    Text("Abspielen", color = palette.onFill, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                }
                // Secondary button on surf with a faint white border.
                Box(
                    Modifier.clip(RoundedCornerShape(50)).background(palette.surf)
                        .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(50))
                        .padding(horizontal = 10.dp, vertical = 5.dp), contentAlignment = Alignment.TopStart,
                ) {
                    Text("Meine Liste", color = Color.White, fontSize = 13.sp, maxLines = 1)
                }
            }
            // Akzent-Farbmuster: Fill, High und Surf2 der Palette.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Hervorhebung", color = palette.high, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(2.dp))
                // Swatches in order: fill, high, then surf2 with a border so it stays visible on
                // dark backgrounds.
                Box(Modifier.size(16.dp).clip(CircleShape).background(palette.fill))
                Box(Modifier.size(16.dp).clip(CircleShape).background(palette.high))
                Box(Modifier.size(16.dp).clip(CircleShape).background(palette.surf2).border(1.dp, Color(0x33FFFFFF), CircleShape))
            }
            }
        }
        // Schrift-Probe mit gewaehlter Familie und Groesse
        Text("Aa  ${Lang.tr("Beispieltext")} 123", color = Color.White, fontSize = (18f * tf * sf).sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFam, maxLines = 1, raw = true)
        // The hint changes with preview mode.
        Text(
            if (active) "Nur Vorschau – OK übernimmt das Design."
            else "Markiere eine Einstellung, um sie hier zu sehen.",
            color = Muted, fontSize = 13.sp,
        )
    }
}
