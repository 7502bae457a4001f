package com.gallera.stream

import android.app.Activity

// Typ-Filter: lässt nur Activity-Instanzen durch
object ActivityFilter : (Any?) -> Boolean {
    /**
     * True only for Activity instances; null and other values give false.
     */
    override fun invoke(value: Any?): Boolean = value is Activity
}
