/*
 * Single shared callback that accepts a WebView script's returned string and does nothing with it.
 */
package com.dalvovex.tux.caljsq.activity;

import android.webkit.ValueCallback;

final class QqResultCallback implements ValueCallback<String> {

    public static final QqResultCallback instance = new QqResultCallback();

    @Override
    public final void onReceiveValue(String value) {
    }

}
