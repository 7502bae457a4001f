package com.gallera.stream

import android.app.Activity

// Typ-Filter: lässt nur Activity-Instanzen durch
private object ActivityFilter : (Any?) -> Boolean { override fun invoke(value: Any?): Boolean = value is Activity }
