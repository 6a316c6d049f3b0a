package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

/**
 * Small replacement for Anko's activity starter (Anko is not served): starts the activity with
 * each pair put in the intent's extras.
 */
public final class AnkoInternals {
    private AnkoInternals() {
    }

    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(ctx, activity);
        for (Pair<String, ?> param : params) {
            // A Parcelable-only value throws here; Anko accepts it.
            intent.putExtra(param.getFirst(), (Serializable) param.getSecond());
        }
        ctx.startActivity(intent);
    }
}
