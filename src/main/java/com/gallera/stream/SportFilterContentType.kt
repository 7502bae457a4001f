/*
 * Maps an index to the content type contentType gives for that sport.
 */
package com.gallera.stream

private class SportFilterContentType(
    private val contentType: (SportData.Sport) -> Any?,
    private val items: List<SportData.Sport>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? =
        contentType(items[p1])
}
