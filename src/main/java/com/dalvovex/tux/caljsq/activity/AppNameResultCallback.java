/*
 * Shared callback for a WebView script result; it receives the returned string and ignores it.
 */
package com.dalvovex.tux.caljsq.activity;

import android.webkit.ValueCallback;

final class AppNameResultCallback implements ValueCallback<String> {

    public static final AppNameResultCallback instance = new AppNameResultCallback();

    @Override
    public final void onReceiveValue(String value) {
    }

}
