/*
 * Shows the "url" argument in a WebView with default settings and reports the "025" view event
 * with "RemoteID" each time the view is created. The inflated view is cached in myview, so a later
 * creation reuses it and loads the URL again.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.olive.component.analytics.AnalyticsAgent;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.utils.BehaviorInfoHelper;

public class WebViewNormalLoadUrlFragment extends BaseFragment {

    WebView mDetail1;
    
    private View myview;

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (myview == null)
            myview = inflater.inflate(R.layout.news_web, container, false);

        mDetail1 = (WebView) myview.findViewById(R.id.detail_page_webview);
        String url = getArguments().getString("url");
        String RemoteID = getArguments().getString("RemoteID");

        AnalyticsAgent.onReport(getActivity(), BehaviorInfoHelper.buildAction(
                "025", RemoteID, ""));

        mDetail1.loadUrl(url);
        return myview;
    }
}
