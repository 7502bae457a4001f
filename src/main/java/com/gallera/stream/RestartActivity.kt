/*
 * Restarts the app by starting the activity passed as "next", killing the process given as "pid",
 * and then ending its own process.
 */
package com.gallera.stream

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/** Launches the intent passed as "next", kills the process passed as "pid" and exits this one. */
class RestartActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = intent.getParcelableExtra<Intent>("next")
        val pid = intent.getIntExtra("pid", -1)
        if (next != null) startActivity(next)
        // Kill the given process, then finish and exit this one as well.
        if (pid > 0) android.os.Process.killProcess(pid)
        finish()
        Runtime.getRuntime().exit(0)
    }
}
