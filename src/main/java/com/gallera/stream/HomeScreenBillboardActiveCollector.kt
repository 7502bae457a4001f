/*
 * Writes each boolean the collected flow emits into Billboard.active, replacing the previous
 * value.
 */
package com.gallera.stream

import kotlinx.coroutines.flow.FlowCollector

internal object HomeScreenBillboardActiveCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Billboard.active = value
    }
}
