package com.dalvovex.tux.caljsq;

/**
 * View ids that the screens look up through their view caches.
 */
public final class ResIds {
    public static final int topbar = R.id.topbar;
    public static final int webView = R.id.webView;
    public static final int feedback = R.id.feedback;
    public static final int privacyPolicy = R.id.privacyPolicy;
    public static final int userAgreement = R.id.userAgreement;
}
