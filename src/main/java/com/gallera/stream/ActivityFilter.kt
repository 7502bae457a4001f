package com.gallera.stream

import android.app.Activity

private object ActivityFilter : (Any?) -> Boolean {
    /**
     * True only for Activity instances; null and other values give false.
     */
    override fun invoke(value: Any?): Boolean = value is Activity
}
