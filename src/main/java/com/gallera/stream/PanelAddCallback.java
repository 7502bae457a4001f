/*
 * Kotlin no-argument callback that, when invoked, opens PanelLoginActivity with force_login set,
 * so that activity skips its saved-playlist shortcut and always shows the sign-in form; it returns
 * Unit.
 */
package com.gallera.stream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PanelAddCallback implements Function0 {
    private final Context ctx;

    public PanelAddCallback(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public final Object invoke() {
        Intent i = new Intent(ctx, PanelLoginActivity.class);
        i.putExtra("force_login", true);
        if (!(ctx instanceof Activity)) {
            // The extra flag is added only when the stored context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(i);
        return Unit.INSTANCE;
    }
}
