package com.gallera.stream

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Text der App: übersetzt deutsche UI-Texte über Lang.tr. Inhalte (Titel, Namen, Zeiten) werden
 * mit raw / noTranslate / verbatim = true oder translate = false unverändert gezeigt. Ohne eigene Schrift
 * gilt die in den Einstellungen gewählte (General.fontFamily).
 */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle = LocalTextStyle.current,
    raw: Boolean = false,
    noTranslate: Boolean = false,
    verbatim: Boolean = false,
    translate: Boolean = true,
    marquee: Boolean = false,
) = androidx.compose.material3.Text(
    if (raw || noTranslate || verbatim || !translate) text else Lang.tr(text),
    if (marquee) modifier.basicMarquee() else modifier,
    color, fontSize, fontStyle, fontWeight, fontFamily ?: style.fontFamily ?: General.fontFamily(), letterSpacing,
    textAlign = textAlign, lineHeight = lineHeight, overflow = overflow, softWrap = softWrap,
    maxLines = maxLines, onTextLayout = onTextLayout, style = style,
)

/** Abschnitts-Überschrift in Einstellungen und Listen. */
@Composable
fun SectionTitle(text: String) {
    Text(text, Modifier.padding(top = 12.dp), color = Tok.textHi, fontSize = 22.sp, fontWeight = FontWeight.Bold)
}

/** Erklärender Hinweis unter Einstellungen. */
@Composable
fun Hint(text: String) {
    Text(text, color = muted, fontSize = 14.sp, lineHeight = 20.sp)
}

/** Leere-Liste-Hinweis in der Startseiten-Liste. */
@Composable
fun EmptyHint(text: String) {
    Text(text, Modifier.padding(horizontal = DS.pageX, vertical = 24.dp), color = muted, fontSize = 17.sp)
}

// Zeile in Einstellungen: Glasfläche, Fokus = hellere Fläche mit Akzentrand.
@Composable
private fun SettingRow(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusM)
    Row(
        Modifier.fillMaxWidth().clip(shape)
            .background(if (focused) DS.overlay4 else DS.overlay1)
            .border(DS.border, if (focused) accent2 else Color.Transparent, shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) { content() }
}

/** Schalter-Zeile: Titel, Erklärung, Schalter rechts; OK schaltet um. */
@Composable
fun ToggleRow(label: String, sub: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    SettingRow({ onChange(!checked) }) {
        Column(Modifier.weight(1f)) {
            Text(label, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            Text(sub, color = muted, fontSize = 14.sp, lineHeight = 20.sp)
        }
        Box(
            Modifier.size(48.dp, 28.dp).clip(RoundedCornerShape(50))
                .background(if (checked) accent1 else DS.overlay3).padding(3.dp),
            contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
        ) { Box(Modifier.size(22.dp).clip(CircleShape).background(if (checked) onAccent else Color.White)) }
    }
}

/** Auswahl-Zeile: Titel links, Wert rechts; OK öffnet die Optionsliste. */
@Composable
fun SelectRow(label: String, value: String, options: List<String>, selected: Int, onPick: (Int) -> Unit) {
    var open by remember { mutableStateOf(false) }
    Box {
        SettingRow({ open = true }) {
            Text(label, Modifier.weight(1f), color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            Text(value, color = accent2, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            AppIcon(AIcon.Caret, muted, size = 16.dp)
        }
        if (open) OptionPopup(options, selected, onDismiss = { open = false }) { onPick(it); open = false }
    }
}

/**
 * Einzeiliges Textfeld mit Platzhalter. [modifier] gilt für den Rahmen, [fieldModifier] für das
 * Eingabefeld selbst; die Fertig-Taste der Tastatur ruft [onDone].
 */
@Composable
fun Field(
    value: String,
    onChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    fieldModifier: Modifier = Modifier,
    imeNext: Boolean = false,
    showSoftwareKeyboard: Boolean = true,
    onLongClick: (() -> Unit)? = null,
    onDone: (() -> Unit)? = null,
) {
    var focused by remember { mutableStateOf(false) }
    val kb = LocalSoftwareKeyboardController.current
    val shape = RoundedCornerShape(DS.radiusM)
    Box(
        modifier.clip(shape).background(DS.overlay1)
            .border(DS.border, if (focused) accent2 else DS.overlay3, shape)
            .then(if (onLongClick != null) Modifier.pointerInput(onLongClick) {
                detectTapGestures(onLongPress = { onLongClick() })
            } else Modifier)
            .padding(horizontal = 18.dp, vertical = 14.dp),
    ) {
        if (value.isEmpty()) Text(label, color = muted, fontSize = 18.sp, maxLines = 1)
        BasicTextField(
            value, onChange,
            fieldModifier.fillMaxWidth().onFocusChanged {
                focused = it.isFocused
                if (it.isFocused && !showSoftwareKeyboard) kb?.hide()
            },
            textStyle = TextStyle(color = Color.White, fontSize = 18.sp),
            singleLine = true,
            cursorBrush = SolidColor(accent2),
            keyboardOptions = KeyboardOptions(imeAction = if (imeNext) ImeAction.Next else ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onDone?.invoke() }, onNext = { onDone?.invoke() }),
        )
    }
}

/** Ladekreis. */
@Composable
fun Spinner(color: Color, modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier, color = color, strokeWidth = 4.dp)
}

/** Pulsierende Platzhalterfarbe für Lade-Skelette; ohne Bewegung ruhig. */
@Composable
fun shimmerColor(): Color {
    val t = rememberInfiniteTransition(label = "shimmer")
    val a by t.animateFloat(0.05f, 0.12f, infiniteRepeatable(tween(900), RepeatMode.Reverse), label = "shimmerA")
    return Color.White.copy(alpha = if (Look.motion == 0) 0.08f else a)
}

/** Platzhalterfläche, solange Inhalte laden. */
@Composable
fun SkeletonBox(modifier: Modifier, color: Color, shape: Shape = RoundedCornerShape(DS.radiusXs)) {
    Box(modifier.clip(shape).background(color))
}

/** Akzent-Schein um fokussierte Karten; vor clip setzen, damit er nicht abgeschnitten wird. */
fun Modifier.focusGlow(focused: Boolean, shape: Shape): Modifier =
    if (focused) shadow(18.dp, shape, clip = false, ambientColor = Look.accent2, spotColor = Look.accent2) else this
