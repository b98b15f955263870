/*
 * Shows the bundled privacy policy HTML from the app's assets in a WebView and hides the home
 * toolbar options. The view is inflated once and reused.
 */
package com.peltalia.harvest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.peltalia.harvest.R;
import com.peltalia.harvest.activity.HomeActivity;

public class PrivacyPolicyFragment extends BaseFragment {
    private View view;
    private WebView privatePolicyWebView;

    public PrivacyPolicyFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
            initView(view);
            initListener();
        }

        ((HomeActivity) getActivity()).hideToolbarOptions(true);
        // The page is reloaded, and the toolbar hidden again, on every onCreateView call,
        // including when the cached view is reused.
        privatePolicyWebView.loadUrl("file:///android_asset/privacy_policy.html");

        return view;
    }

    @Override
    protected void initView(View view) {
        privatePolicyWebView = (WebView) view.findViewById(R.id.privacy_policy_web_view);
    }

    @Override
    protected void initListener() {

    }
}
