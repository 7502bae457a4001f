/*
 * Holds one header tab's label, icon, id and click callback.
 */
package com.gallera.stream

class HeaderTab(
    val label: String,
    val icon: AIcon,
    val id: String,
    val onClick: () -> Unit
)
