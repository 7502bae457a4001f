/*
 * Shows a full-screen calibration dialog in which the remote's arrow keys set the horizontal and
 * vertical screen margin, each a percentage from 0 to MAX. Each arrow press passes a new clamped
 * value to General.setFit. The canvas reads General.fitX and General.fitY while drawing, and
 * insets its white frame and green corner dots by that margin. The label column reads the same
 * values to show the current percentages. Confirm keys and a dismiss request both end the dialog
 * through onDone.
 */
package com.gallera.stream

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay

// --- Bildschirmrand-Einstellung ---
// Testbild mit weißem Rahmen und vier grünen Eck-Punkten, eingerückt um den eingestellten
// Rand (fitX/fitY in %). Rechts/Links ändert den seitlichen Rand, Hoch/Runter den oberen und
// unteren. OK speichert.
private const val MAX = 10 // Obergrenze des Rands in %
@Composable
fun FitCalibration(onDone: () -> Unit) {
    val ctx = LocalContext.current
    // Fokus nach kurzer Verzögerung anfordern, damit die Tasten im Dialog ankommen.
    val focusReq = remember { FocusRequester() }
    // Runs once when the dialog enters composition; the 150 ms wait gives the dialog window time
    // to attach the Box before focus is requested.
    LaunchedEffect(Unit) {
        delay(150)
        // requestFocus throws if the requester is not yet attached to a node, so runCatching turns
        // a too-early attempt into a no-op instead of a crash.
        runCatching { focusReq.requestFocus() }
    }
    // Without the platform default width the content can fill the whole screen, which lets the red
    // outline mark the real edges of the display.
    Dialog(
        onDismissRequest = onDone,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
                .focusRequester(focusReq)
                .focusable()
                .onPreviewKeyEvent { e ->
                    if (e.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    // Only KeyDown events get here, so each press, and each auto-repeat, moves a
                    // margin by exactly one step. Returning true consumes the key, while false
                    // lets other keys such as Back reach the dialog, which then calls onDone.
                    when (e.key) {
                        // Rechts/Runter vergrössern den Rand, Links/Hoch verkleinern ihn (0 bis MAX).
                        Key.DirectionRight -> { General.setFit(ctx, fitX = (General.fitX + 1).coerceAtMost(MAX)); true }
                        // Clamping keeps both margins between 0 and MAX: at 0 a Left press writes
                        // 0 again rather than going negative, and at MAX a Right press writes MAX
                        // again.
                        Key.DirectionLeft -> { General.setFit(ctx, fitX = (General.fitX - 1).coerceAtLeast(0)); true }
                        Key.DirectionDown -> { General.setFit(ctx, fitY = (General.fitY + 1).coerceAtMost(MAX)); true }
                        Key.DirectionUp -> { General.setFit(ctx, fitY = (General.fitY - 1).coerceAtLeast(0)); true }
                        // Confirm keys only close the dialog; each margin was already handed to
                        // setFit when its arrow key was pressed.
                        Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> { onDone(); true }
                        else -> false
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            Canvas(Modifier.fillMaxSize()) {
                // Rand in Pixeln (positiv = Rand grösser).
                val pxH = size.width * General.fitX / 100f
                // Example: on a 1920 × 1080 canvas with fitX 5 and fitY 3, pxH is 96 px and pxV is
                // 32.4 px.
                val pxV = size.height * General.fitY / 100f

                // Rot: Umriss der gesamten Bildfläche.
                drawRect(color = Color(0xFFFF4D4D), topLeft = Offset.Zero, size = size, style = Stroke(width = 2.dp.toPx()))

                // Weiß: Rahmen ((Breite − Rand×2) × (Höhe − Rand×2)), zusätzlich um 3 dp eingerückt.
                val rT = Offset(pxH + 3.dp.toPx(), pxV + 3.dp.toPx())
                // A stroke is centred on its path, so insetting by half the 6 dp stroke width puts
                // the outer edge of the white line exactly on the margin. At one pixel per dp and
                // with the example above, rT is (99, 35.4) and rS is 1722 × 1003.2.
                val rS = Size(size.width - 2 * pxH - 6.dp.toPx(), size.height - 2 * pxV - 6.dp.toPx())
                // Weisser Rand — 6 dp.
                drawRect(color = Color.White, topLeft = rT, size = rS, style = Stroke(width = 6.dp.toPx()))
                // Vier grüne Eck-Punkte, zentriert auf die Ecken des weissen Rahmens.
                val gR = 40.dp.toPx() / 3f
                // Each dot, with a radius of 40/3 dp (about 13.3 dp), is centred on a corner of
                // the frame's stroke path. A dot is therefore cut off whenever its corner lies
                // outside the visible area.
                listOf(
                    Offset(rT.x, rT.y),
                    Offset(rT.x + rS.width, rT.y),
                    Offset(rT.x, rT.y + rS.height),
                    Offset(rT.x + rS.width, rT.y + rS.height),
                ).forEach { drawCircle(Color(0xFF4ADE80), radius = gR, center = it) }
            }
            // The column is centred on top of the canvas, so the text stays in place while the
            // frame moves with the margins.
            Column(Modifier.align(Alignment.Center), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("Bildschirmrand einstellen", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold)
                Text(
                    "Du siehst einen weißen Rahmen mit vier grünen Punkten. Wenn eine Ecke fehlt, " +
                        "schneidet dein Fernseher den Rand ab. Rechts/Links ändert den Rand seitlich, " +
                        "Hoch/Runter oben und unten, bis alle vier Ecken sichtbar sind. " +
                        "OK speichert.",
                    Modifier.background(Color(0xCC000000)), color = Color(0xFFD0D0D6), fontSize = 18.sp, textAlign = TextAlign.Center,
                )
                // Bereits übersetzt, daher unverändert anzeigen.
                Text(
                    "${Lang.tr("Seitlich")}: ${General.fitX} %    ${Lang.tr("Oben/unten")}: ${General.fitY} %",
                    color = Color(0xFF4ADE80), fontSize = 22.sp, fontWeight = FontWeight.Bold, raw = true,
                )
            }
        }
    }
}
