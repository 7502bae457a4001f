package com.gallera.stream

import androidx.activity.ComponentActivity

object ActivityFilter : Function1<Any?, Boolean> {
    override fun invoke(value: Any?): Boolean {
        // Only ComponentActivity instances pass, and null or any other value gives false.
        return value is ComponentActivity
    }
}
