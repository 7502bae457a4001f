/*
 * One clickable tile holding a key, title, optional logo and click action.
 */
package com.gallera.stream

internal class BTile(val key: String, val title: String, val logo: String?, val onClick: () -> Unit)
