/*
 * Shows a forum web page in a WebView next to a banner ad. Once the activity exists,
 * onActivityCreated gets the view model and loads the ad. It then installs a page client that
 * keeps link navigation inside the WebView and shows or hides a progress bar, and a chrome client
 * that feeds the load percentage to that bar, before loading the start page. Both clients reach
 * views through findCachedView and record the loading state in the shared view model, which
 * onPause resets.
 */
package com.fenterix.irab.irabaspal.forum;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.fenterix.irab.irabaspal.R;

import java.util.HashMap;

public final class ForumFragment extends Fragment {
    public static final Companion Companion = new Companion((byte) 0);
    private ForumViewModel viewModel;
    /**
     * Maps view ids to views found under the root view; it is created on first use and emptied in
     * onDestroyView.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.forum_fragment, viewGroup, false);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Scoped to this fragment, so the same instance comes back while the fragment lives,
        // including across configuration changes.
        this.viewModel = new ViewModelProvider(this).get(ForumViewModel.class);
        AdRequest adRequest = new AdRequest.Builder().build();
        ((AdView) findCachedView(R.id.adView3)).loadAd(adRequest);
        WebView webView = (WebView) findCachedView(R.id.web);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true tells the WebView the app handled the URL, and loading it here
                // keeps navigation inside this WebView. A null WebView counts as handled without
                // loading anything.
                if (webView == null) {
                    return true;
                }
                webView.loadUrl(url);
                return true;
            }

            @Override
            public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // getViewModel is the static accessor used from these anonymous clients. The null
                // check covers callbacks that arrive when the fragment has no view, because
                // findCachedView then returns null.
                ForumFragment.getViewModel(ForumFragment.this).loading = true;
                ProgressBar progressBar = (ProgressBar) ForumFragment.this.findCachedView(R.id.progressBar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onPageFinished(WebView webView, String url) {
                // Mirrors onPageStarted: it clears the flag and hides the bar with GONE so the bar
                // takes no layout space.
                ForumFragment.getViewModel(ForumFragment.this).loading = false;
                ProgressBar progressBar = (ProgressBar) ForumFragment.this.findCachedView(R.id.progressBar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // Network errors and HTTP error responses show the same long toast.
                Toast.makeText(ForumFragment.this.getContext(), "HTTP Error: No Internet Connection?", Toast.LENGTH_LONG).show();
            }

            @Override
            public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                Toast.makeText(ForumFragment.this.getContext(), "HTTP Error: No Internet Connection?", Toast.LENGTH_LONG).show();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView webView, int newProgress) {
                // newProgress is a percentage from 0 to 100 and is passed to the bar unchanged.
                ProgressBar progressBar = (ProgressBar) ForumFragment.this.findCachedView(R.id.progressBar);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            }
        });
        WebSettings settings = webView.getSettings();
        // Scripts, DOM storage and the web database are on, while file and file-URL access are
        // off. LOAD_DEFAULT uses cached pages when they are still valid and the network otherwise.
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl("http://community.example/");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Resets the flag whenever the fragment is paused, even if a page is still loading.
        this.viewModel.loading = false;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Emptied so views from a destroyed layout are not returned after a new view is created.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Looks up a view of this fragment by id, caching the result until the view is destroyed.
     */
    public final View findCachedView(int id) {
        // Returns null without caching when getView is null. A null result from findViewById is
        // stored, but get yields null again, so the lookup repeats on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    /**
     * Static accessor for the private view model field, used by the anonymous clients in
     * onActivityCreated.
     */
    public static final ForumViewModel getViewModel(ForumFragment forumFragment) {
        return forumFragment.viewModel;
    }
}
