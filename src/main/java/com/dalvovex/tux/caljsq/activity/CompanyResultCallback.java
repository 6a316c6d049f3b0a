/*
 * Single shared callback passed with a WebView script call; any string the script returns is
 * discarded.
 */
package com.dalvovex.tux.caljsq.activity;

import android.webkit.ValueCallback;

final class CompanyResultCallback implements ValueCallback<String> {

    public static final CompanyResultCallback instance = new CompanyResultCallback();

    @Override
    public final void onReceiveValue(String value) {
    }

}
