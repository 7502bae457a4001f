/*
 * Carries the fetch result from the background thread to the UI thread: on success data holds the
 * response and error is null; on failure data is null and error holds the exception message.
 */
package com.gallera.stream;

import org.json.JSONObject;

public final class PanelLoginActivity$Ui implements Runnable {
    private final PanelLoginActivity parent;
    private final JSONObject data;
    private final String error;
    public PanelLoginActivity$Ui(PanelLoginActivity parent, JSONObject data, String error) {
        this.parent = parent;
        this.data = data;
        this.error = error;
    }
    @Override
    public void run() {
        this.parent.applyDns(this.data, this.error);
    }
}
