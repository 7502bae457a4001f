/*
 * Builds one keyed composable icon lambda per player-screen slot when the object is first
 * initialized, and exposes each through a public read-only property. Each private field passes
 * three things to composableLambdaInstance: an integer key, false for its tracked flag, and a
 * block. It then casts the result to a three-argument function that takes the tint Color plus the
 * Composer and Int change flags Compose supplies. Four blocks are written inline and draw an icon
 * in the given tint. The other sixteen reuse the INSTANCE of a separate block object. No field is
 * reassigned after initialization, so repeated reads of a property return the same instance.
 */
@file:Suppress("DuplicatedCode")

package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Memoized composable icon lambdas used by the player screen, keyed by their composition key.
object `ComposableSingletons$PlayerScreenKt` {

    /**
     * The key is the integer in the field name, with Neg marking a minus sign, so this slot is
     * keyed -66604542. Changing a key changes the identity Compose sees for that slot, so keys
     * stay distinct across the object.
     */
    @JvmField
    private var lambdaNeg66604542: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        -66604542,
        false,
        `ComposableSingletons$PlayerScreenKt$10`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    /**
     * The cast works because the object returned by composableLambdaInstance implements Function3
     * alongside other arities. It only fixes the parameter shape callers invoke it with.
     */
    @JvmField
    private var lambdaNeg514947989: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        -514947989,
        false,
        `ComposableSingletons$PlayerScreenKt$8`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    @JvmField
    private var lambdaNeg1546409206: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        -1546409206,
        false,
        `ComposableSingletons$PlayerScreenKt$2`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    @JvmField
    private var lambdaNeg62853689: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        -62853689,
        false,
        `ComposableSingletons$PlayerScreenKt$9`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    /**
     * Only this slot calls AppIcon and pins the size to 26.dp. The other inline blocks call
     * PlayerIcon with no size argument, so their size comes from PlayerIcon itself.
     */
    @JvmField
    private var lambda2058160527: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        2058160527,
        false,
        @Composable { tint: Color ->
            AppIcon(AIcon.Catchup, tint, size = 26.dp)
        }
    ) as Function3<Color, Composer?, Int, Unit>

    @JvmField
    private var lambdaNeg167344520: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        -167344520,
        false,
        `ComposableSingletons$PlayerScreenKt$3`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    @JvmField
    private var lambda1717096873: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        1717096873,
        false,
        `ComposableSingletons$PlayerScreenKt$lambda$1717096873$1`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    /**
     * Draws the PIcon.Aspect glyph in the tint the caller passes. No size argument is given.
     */
    @JvmField
    private var lambda685635656: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        685635656,
        false,
        @Composable { tint: Color ->
            PlayerIcon(PIcon.Aspect, tint)
        }
    ) as Function3<Color, Composer?, Int, Unit>

    @JvmField
    private var lambdaNeg345825561: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        -345825561,
        false,
        `ComposableSingletons$PlayerScreenKt$5`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    @JvmField
    private var lambda1026699310: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        1026699310,
        false,
        `ComposableSingletons$PlayerScreenKt$lambda$1026699310$1`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    @JvmField
    private var lambdaNeg4761907: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        -4761907,
        false,
        `ComposableSingletons$PlayerScreenKt$7`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    /**
     * The block is an existing INSTANCE object rather than a new closure, so it captures nothing
     * from this field.
     */
    @JvmField
    private var lambdaNeg1377286778: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        -1377286778,
        false,
        `ComposableSingletons$PlayerScreenKt$1`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    @JvmField
    private var lambda1886219301: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        1886219301,
        false,
        `ComposableSingletons$PlayerScreenKt$lambda$1886219301$1`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    /**
     * Inline block for PIcon.PrevEp. It only forwards the tint.
     */
    @JvmField
    private var lambda96100719: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        96100719,
        false,
        @Composable { tint: Color ->
            PlayerIcon(PIcon.PrevEp, tint)
        }
    ) as Function3<Color, Composer?, Int, Unit>

    @JvmField
    private var lambda1410763829: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        1410763829,
        false,
        `ComposableSingletons$PlayerScreenKt$lambda$1410763829$1`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    @JvmField
    private var lambda1157361053: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        1157361053,
        false,
        `ComposableSingletons$PlayerScreenKt$lambda$1157361053$1`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    @JvmField
    private var lambdaNeg2113347258: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        -2113347258,
        false,
        `ComposableSingletons$PlayerScreenKt$4`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    /**
     * Inline block for PIcon.AudioSubs, with the same shape as the Aspect and PrevEp slots.
     */
    @JvmField
    private var lambda1897071448: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        1897071448,
        false,
        @Composable { tint: Color ->
            PlayerIcon(PIcon.AudioSubs, tint)
        }
    ) as Function3<Color, Composer?, Int, Unit>

    @JvmField
    private var lambda1675309894: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        1675309894,
        false,
        `ComposableSingletons$PlayerScreenKt$lambda$1675309894$1`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    /**
     * Suffixes on the referenced block objects do not follow field order. For example, the first
     * field uses the $10 block and this last one uses $6. A suffix therefore cannot be used to
     * locate a field.
     */
    @JvmField
    private var lambdaNeg427571647: Function3<Color, Composer?, Int, Unit> = composableLambdaInstance(
        -427571647,
        false,
        `ComposableSingletons$PlayerScreenKt$6`.INSTANCE
    ) as Function3<Color, Composer?, Int, Unit>

    /**
     * Each getter only returns its private field. A leading underscore in the backtick name stands
     * in for the minus sign, so this property yields the lambda keyed -1377286778.
     */
    val `lambda$_1377286778$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambdaNeg1377286778

    val `lambda$_1546409206$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambdaNeg1546409206

    val `lambda$_167344520$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambdaNeg167344520

    val `lambda$_2113347258$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambdaNeg2113347258

    val `lambda$_345825561$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambdaNeg345825561

    val `lambda$_427571647$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambdaNeg427571647

    val `lambda$_4761907$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambdaNeg4761907

    val `lambda$_514947989$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambdaNeg514947989

    val `lambda$_62853689$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambdaNeg62853689

    /**
     * Worked mapping: lambda$_66604542$app reads lambdaNeg66604542, whose key is -66604542 and
     * whose block is the $10 INSTANCE.
     */
    val `lambda$_66604542$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambdaNeg66604542

    /**
     * Positive keys keep their digits unchanged, so lambda$1026699310$app reads lambda1026699310,
     * keyed 1026699310.
     */
    val `lambda$1026699310$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambda1026699310

    val `lambda$1157361053$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambda1157361053

    val `lambda$1410763829$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambda1410763829

    val `lambda$1675309894$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambda1675309894

    val `lambda$1717096873$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambda1717096873

    val `lambda$1886219301$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambda1886219301

    val `lambda$1897071448$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambda1897071448

    /**
     * Returns the Catchup slot, keyed 2058160527, which is the one icon drawn through AppIcon at a
     * fixed 26.dp.
     */
    val `lambda$2058160527$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambda2058160527

    val `lambda$685635656$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambda685635656

    /**
     * Returns the PrevEp slot, keyed 96100719. As with every property here, the caller invokes it
     * with a tint Color, and the Composer and flags are supplied by Compose.
     */
    val `lambda$96100719$app`: Function3<Color, Composer?, Int, Unit>
        get() = lambda96100719
}
