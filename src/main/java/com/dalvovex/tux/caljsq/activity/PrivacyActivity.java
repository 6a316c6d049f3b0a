/*
 * Shows one of three bundled HTML pages in a WebView, chosen by an int type passed through the
 * launch intent. Callers use launch or launcher.open, which put the type under the key type.
 * initView reads the type, picks the title and asset, and loads the page. Each time a page
 * finishes loading, the WebView client runs three script functions in it to fill in the company
 * name, the app name and a contact address. Each call has a callback that ignores the result.
 */
package com.dalvovex.tux.caljsq.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.common.TopBarActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class PrivacyActivity extends TopBarActivity {
    public static final PrivacyActivity.Launcher launcher = new PrivacyActivity.Launcher();
    /**
     * Created lazily on the first lookup; keys are boxed view ids.
     */
    private HashMap viewCache;

    public static final void launch(Context ctx, int type) {
        PrivacyActivity.launcher.open(ctx, type);
    }

    // Looks up a view by id once and caches it
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View)this.viewCache.get(id);
        // A null lookup result is stored too, but get returns null for it, so that id is searched
        // again on the next call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void initView() {
        ((QMUITopBarLayout)this.getCachedView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyActivity.this.finish();
            }
        });
        // Defaults to 0, the privacy policy page, when the extra is missing.
        int type = this.getIntent().getIntExtra("type", 0);
        WebSettings ws = ((WebView)this.getCachedView(R.id.webView)).getSettings();
        // JavaScript must be on for the evaluateJavascript calls made after each page load.
        ws.setJavaScriptEnabled(true);
        ((WebView)this.getCachedView(R.id.webView)).setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ((WebView)PrivacyActivity.this.getCachedView(R.id.webView)).evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')", CompanyResultCallback.instance);
                ((WebView)PrivacyActivity.this.getCachedView(R.id.webView)).evaluateJavascript("textModify('" + PrivacyActivity.this.getString(R.string.app_name) + "')", AppNameResultCallback.instance);
                ((WebView)PrivacyActivity.this.getCachedView(R.id.webView)).evaluateJavascript("setQQ('support@mail.example')", QqResultCallback.instance);
            }
        });
        // Type 1 and any value other than 0 or 2 show the user agreement; 2 loads vip.html.
        switch(type) {
            case 0:
                ((QMUITopBarLayout)this.getCachedView(R.id.topbar)).setTitle("隐私政策");
                ((WebView)this.getCachedView(R.id.webView)).loadUrl("file:///android_asset/privacy_policy.html");
                break;
            case 1:
            default:
                ((QMUITopBarLayout)this.getCachedView(R.id.topbar)).setTitle("用户协议");
                ((WebView)this.getCachedView(R.id.webView)).loadUrl("file:///android_asset/user_agreement.html");
                break;
            case 2:
                ((QMUITopBarLayout)this.getCachedView(R.id.topbar)).setTitle("购买须知");
                ((WebView)this.getCachedView(R.id.webView)).loadUrl("file:///android_asset/vip.html");
        }

    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void open(Context ctx, int type) {
            // With a null context, open does nothing.
            if (ctx != null) {
                Pair[] params = new Pair[]{TuplesKt.to("type", type)};
                AnkoInternals.internalStartActivity(ctx, PrivacyActivity.class, params);
            }

        }
    }
}
