package com.gallera.stream

// Alt slot used by other call-sites (identity distinct).

class TeamCenterContentTypeAlt(
    private val contentType: (SportData.Game) -> Any?,
    private val items: List<SportData.Game>,
) : Function1<Int, Any?> {

    /**
     * Equal content types let the lazy list reuse composition between rows.
     */
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
