/*
 * Renders an on-screen search keyboard in Compose and forwards every press to caller callbacks; it
 * never holds the typed text itself. A fixed digit row comes first. Three rows follow, picked from
 * the letter, symbol or special tables by two remembered flags. A control row comes last, and its
 * space key widens when the phone or voice keys are hidden. Keys at the right edge of each row
 * receive onRight, and the first digit carries the caller's FocusRequester, so focus can be
 * requested on it only once this has been composed.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

/**
 * Each character becomes one key, and that one character is both its label and the string passed
 * to onKey.
 */
private val KB_DIGITS = "1234567890"

/**
 * In letter mode, row index 1 gets half-weight spacers on both sides, so its ten keys sit inset.
 * Row index 2 is flanked by the layer toggle and the delete key, which gives 1.5 + 7 + 1.5 = 10
 * weight units, the same as row 0.
 */
private val KB_LETTERS = listOf(
    "qwertzuiop",           // 10 Reihe 1
    "asdfghjkl-",           // 10 Reihe 2 (mittig eingerückt)
    "yxcvbnm",              // 7 Reihe 3
)
/**
 * Shown when isSymbols is true. The middle row gets no spacers in this mode, so its eight keys
 * spread across the full width.
 */
private val KB_SYMBOLS = listOf(
    "!@#\$%&()-+",
    "*\"';:_/?",
    ",.~`|·^≈"
)
/**
 * Shown only when isSpecial is true and isSymbols is false. Its middle row still gets the
 * half-weight spacers, because they only test isSymbols.
 */
private val KB_SPECIAL = listOf(
    "€£¥₽¢°©®",
    "™✓±×÷=<>",
    "¶§¡¿§♂♀‽"
)

// On-screen keyboard: a digit row, the letter/symbol/special rows and a control row.
@Composable
fun SearchKeyboard(
    modifier: Modifier,
    onKey: (String) -> Unit,
    onSpace: () -> Unit,
    onDelete: () -> Unit,
    onClear: () -> Unit,
    onPhone: (() -> Unit)?,   // null = ausgeblendet
    onVoice: (() -> Unit)?,   // null = ausgeblendet
    firstKey: FocusRequester,
    onFocusChange: (Boolean) -> Unit,
    onRight: () -> Boolean
) {
    // Each toggle key clears the other flag, so at most one flag is true after any press. Both
    // start false, which gives the letter layout.
    val isSymbols = remember { mutableStateOf(false) }
    val isSpecial = remember { mutableStateOf(false) }

    // isSymbols is checked first, so if both flags were ever true the symbol rows would win.
    val currentRows = when {
        isSymbols.value -> KB_SYMBOLS
        isSpecial.value -> KB_SPECIAL
        else -> KB_LETTERS
    }

    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // ROW 1: DIGITS
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Index 0 ("1") carries firstKey as the keyboard's entry point, and only the last
            // digit ("0") gets onRight.
            KB_DIGITS.forEachIndexed { index, c ->
                KbKey(
                    text = c.toString(),
                    modifier = Modifier
                        .weight(1f)
                        .then(if (index == 0) Modifier.focusRequester(firstKey) else Modifier),
                    onFocusChange = onFocusChange,
                    onRight = if (index == KB_DIGITS.length - 1) onRight else null,
                    onClick = { onKey(c.toString()) }
                )
            }
        }

        // ROWS
        currentRows.forEachIndexed { rowIndex, rowContent ->
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Leerer Platz links für Reihe 3
                if (rowIndex == 1 && !isSymbols.value) Spacer(Modifier.weight(0.5f))

                // Letters <=> Symbols
                if (rowIndex == 2) {
                    // Pressed in special mode, this sets isSymbols and clears isSpecial, so it
                    // jumps straight to symbols. Pressed in symbol mode, it returns to letters.
                    KbKey(
                        text = if(isSymbols.value) "ABC" else "#+=",
                        modifier = Modifier.weight(1.5f),
                        onFocusChange = onFocusChange,
                        onRight = null,
                        onClick = { isSymbols.value = !isSymbols.value; isSpecial.value = false }
                    )
                }

                // onRight goes only to the last character of rows 0 and 1, because row 2 ends with
                // the delete key, which takes onRight itself.
                rowContent.forEachIndexed { i, c ->
                    KbKey(
                        text = c.toString(),
                        modifier = Modifier.weight(1f),
                        onFocusChange = onFocusChange,
                        onRight = if (rowIndex < 2 && i == rowContent.length - 1) onRight else null,
                        onClick = { onKey(c.toString()) }
                    )
                }

                // Leerer Platz rechts für Reihe 3
                if (rowIndex == 1 && !isSymbols.value) Spacer(Modifier.weight(0.5f))

                // Delete Taste
                if (rowIndex == 2) {
                    // Its 1.5 weight mirrors the toggle key on the left of the same row.
                    KbKey(text = "⌫", modifier = Modifier.weight(1.5f), onFocusChange = onFocusChange, onRight = onRight, onClick = { onDelete() })
                }
            }
        }

        // ROW 4: CONTROLS (Fixed Widths/Weights)
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // 1. SPACE
            KbKey(
                text = "Leer",
                // Calculate fixed width based on visibility
                modifier = Modifier.weight(
                    if (onPhone == null) (if (onVoice != null) 3.9f else 4.5f)
                    else (if (onVoice != null) 2f else 2.6f)
                ),
                onFocusChange = onFocusChange,
                onRight = null,
                onClick = { onSpace() }
            )

            // 2. PHONE (Only if you have it)
            if (onPhone != null) {
                // With the phone key shown, the space key takes 2.6 without voice or 2 with it.
                // Adding this 1.9 and the 0.9 voice key gives 4.5 or 4.8 units, the same totals
                // the space key reaches (4.5, or 3.9 + 0.9) when the phone key is hidden.
                KbKey(
                    text = "Handy",
                    modifier = Modifier.weight(1.9f),
                    onFocusChange = onFocusChange,
                    onRight = null,
                    icon = AIcon.Phone,
                    onClick = { onPhone() }
                )
            }

            // 3. VOICE
            if (onVoice != null) {
                // The label is empty, so only the icon marks this key. Its 0.9 weight is already
                // counted in the space key's calculation.
                KbKey(
                    text = "",
                    modifier = Modifier.weight(0.9f),
                    onFocusChange = onFocusChange,
                    onRight = null,
                    icon = AIcon.Mic,
                    onClick = { onVoice() }
                )
            }

            // 4. SPECIAL LAYER (SWITCH)
            KbKey(
                text = if (isSpecial.value) "abc" else "äöü",
                modifier = Modifier.weight(1.5f),
                onFocusChange = onFocusChange,
                onRight = null,
                onClick = {
                    // Toggle the State
                    isSpecial.value = !isSpecial.value
                    isSymbols.value = false
                }
            )

            // 5. ALLES
            KbKey(
                text = "Alles",
                modifier = Modifier.weight(1.8f),
                onFocusChange = onFocusChange,
                onRight = onRight,
                onClick = { onClear() }
            )
        }
    }
}
