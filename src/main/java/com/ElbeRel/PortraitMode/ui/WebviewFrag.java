/*
 * A fragment whose whole view is a WebView, loading the address stored under the "url" key of its
 * arguments.
 */
package com.ElbeRel.PortraitMode.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows one web page, such as the privacy policy. It needs a "url" argument built by
 * createArguments.
 */
public class WebviewFrag extends Fragment {

    public static Bundle createArguments(String url) {
        Bundle result = new Bundle();
        result.putString("url", url);
        return (result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // Runs at every view creation, so the page loads again whenever the view is rebuilt.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
