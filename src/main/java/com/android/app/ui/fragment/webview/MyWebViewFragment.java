package com.android.app.ui.fragment.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.android.app.ui.activity.webview.MyWebViewActivity;

/**
 * The fragment twin of MyWebViewActivity, for the tabs of the home screen: the argument "url" is
 * a protocol string whose own "url" parameter names the page.
 */
public class MyWebViewFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        MyWebViewActivity.loadPage(webView, getArguments() == null ? null : getArguments().getString("url"), requireActivity());
        return webView;
    }

    public void requestTOJs(String protocol, Object value) {
        MyWebViewActivity.sendToPage(webView, protocol, value);
    }
}
