/*
 * Checks how QualityLogic ranks stream variants against a quality cap and how that cap follows the
 * setting, the device limits and an extra argument.
 */
package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Test

class QualityLogicTest {
    @Test
    fun bestVariantWithinTheCapComesFirstAndHigherOnesLast() {
        val q = listOf("HD", "4K", null, "FHD")
        // With a cap of 4, the order runs 4K, FHD, HD and then the unlabelled variant; with a cap
        // of 3, 4K drops to the end.
        assertEquals(listOf(1, 3, 0, 2), QualityLogic.order(q, 4))
        assertEquals(listOf(3, 0, 2, 1), QualityLogic.order(q, 3))
    }

    @Test
    fun capFollowsSettingDeviceAndLearnedTrouble() {
        // In these cases only the second argument differs, and it lowers the expected cap from 4
        // to 3; the third argument does the same in the next case.
        assertEquals(4, QualityLogic.cap(0, QualityLogic.deviceMax(2160, true, 0)))
        assertEquals(3, QualityLogic.cap(0, QualityLogic.deviceMax(2160, false, 0)))
        assertEquals(3, QualityLogic.cap(0, QualityLogic.deviceMax(2160, true, 3)))
        assertEquals(2, QualityLogic.cap(3, 4))
    }
}
