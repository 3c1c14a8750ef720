/*
 * Loads the "url" argument in a WebView with JavaScript, DOM storage, database and geolocation
 * enabled, and reports a view event carrying the "RemoteID" argument. The inflated view is cached
 * in myview and reused later, but the settings and the load run again on each view creation. When
 * "typeid" equals "9802", a toolbar appears whose buttons move forward, move back and reload in
 * the same WebView. canBack and goBack give callers access to the page history.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.olive.component.analytics.AnalyticsAgent;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.utils.BehaviorInfoHelper;

public class WebViewLoadUrlFragment extends BaseFragment {

    WebView mDetail1;

    private View myview;

    LinearLayout mToolbar;

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once per fragment instance, so a recreated view keeps the same WebView and its
        // history.
        if (myview == null)
            myview = inflater.inflate(R.layout.news_web, container, false);

        mDetail1 = (WebView) myview.findViewById(R.id.detail_page_webview);
        mToolbar = (LinearLayout) myview.findViewById(R.id.webview_toolbar);
        String url = getArguments().getString("url");
        String RemoteID = getArguments().getString("RemoteID");

        // The report is sent on every view creation, including when myview is reused.
        AnalyticsAgent.onReport(getActivity(), BehaviorInfoHelper.buildAction(
                "025", RemoteID, ""));

        mDetail1.setWebViewClient(new webViewClient());
        WebSettings mWebSettings = mDetail1.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDatabaseEnabled(true);
        // Database and geolocation data share one path under the app's own "/CachePath/" cache
        // directory.
        String path = StorageUtils.getOwnCacheDirectory(getActivity(), "/CachePath/").getPath();
        mWebSettings.setDatabasePath(path);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setGeolocationDatabasePath(path);
        // 设置可以支持本地存储
        mWebSettings.setDomStorageEnabled(true);
        mDetail1.loadUrl(url);

        String typeid = getArguments().getString("typeid");
        // typeid may be absent, so it is null-checked first. Any other value leaves the toolbar at
        // its layout visibility.
        if (typeid != null && typeid.equals("9802")) {
            mToolbar.setVisibility(View.VISIBLE);
            ImageView iv = (ImageView) mToolbar.findViewById(R.id.webview_toolbar_next);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Acts only when history allows it, so a tap at either end of the history does
                    // nothing.
                    if (mDetail1.canGoForward())
                        mDetail1.goForward();
                }
            });
            ImageView iv1 = (ImageView) mToolbar.findViewById(R.id.webview_toolbar_prev);
            iv1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDetail1.canGoBack())
                        mDetail1.goBack();
                }
            });
            ImageView iv2 = (ImageView) mToolbar.findViewById(R.id.webview_toolbar_refresh);
            iv2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDetail1.reload();
                }
            });
        }
        return myview;
    }

    /**
     * Keeps link navigation inside this WebView. shouldOverrideUrlLoading loads each requested URL
     * in the same view and returns true. The other overrides only call the superclass.
     */
    class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * mDetail1 is set only in onCreateViewSafe, so calling this before the view exists throws
     * NullPointerException.
     */
    public boolean canBack() {
        return mDetail1.canGoBack();
    }

    public void goBack() {
        if (mDetail1.canGoBack())
            mDetail1.goBack();
    }
}
