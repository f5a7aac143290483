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

import androidx.fragment.app.d;
import androidx.fragment.app.e;
import androidx.lifecycle.v;
import androidx.lifecycle.x;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d_2;
import com.fenterix.irab.irabaspal.R;
import com.fenterix.irab.irabaspal.Res;

import java.io.File;
import java.util.HashMap;

public final class ForumFragment extends d {
    public static final Companion Companion = new Companion((byte) 0);
    private ForumViewModel viewModel;
    private HashMap viewCache;

    @Override
    public final View a(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.forum_fragment, viewGroup, false);
    }

    @Override
    public final void c(Bundle bundle) {
        super.c(bundle);
        v viewModelInstance = x.a(this).a(ForumViewModel.class);
        this.viewModel = (ForumViewModel) viewModelInstance;
        d_2 adRequest = new d_2.a_2().a();
        ((AdView) findCachedView(Res.Id.adView3)).a(adRequest);
        WebView webView = (WebView) findCachedView(Res.Id.web);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
                if (webView == null) {
                    return true;
                }
                webView.loadUrl(str);
                return true;
            }

            @Override
            public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                ForumFragment.getViewModel(ForumFragment.this).loading = true;
                ProgressBar progressBar = (ProgressBar) ForumFragment.this.findCachedView(Res.Id.progressBar);
                if (progressBar != null) {
                    progressBar.setVisibility(0);
                }
            }

            @Override
            public final void onPageFinished(WebView webView, String str) {
                ForumFragment.getViewModel(ForumFragment.this).loading = true;
                ProgressBar progressBar = (ProgressBar) ForumFragment.this.findCachedView(Res.Id.progressBar);
                if (progressBar != null) {
                    progressBar.setVisibility(8);
                }
            }

            @Override
            public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                Toast.makeText(ForumFragment.this.o(), "HTTP Error: No Internet Connection?", 1).show();
            }

            @Override
            public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                Toast.makeText(ForumFragment.this.o(), "HTTP Error: No Internet Connection?", 1).show();
            }
        });
        WebView webView2 = (WebView) findCachedView(Res.Id.web);
        webView2.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView webView, int i) {
                ProgressBar progressBar = (ProgressBar) ForumFragment.this.findCachedView(Res.Id.progressBar);
                if (progressBar != null) {
                    progressBar.setProgress(i);
                }
            }
        });
        WebView webView3 = (WebView) findCachedView(Res.Id.web);
        WebSettings settings = webView3.getSettings();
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
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(-1);
        e activity = q();
        File cacheDir;
        settings.setAppCachePath((activity == null || (cacheDir = activity.getCacheDir()) == null) ? null : cacheDir.getAbsolutePath());
        ((WebView) findCachedView(Res.Id.web)).loadUrl("http://community.example/");
    }

    @Override
    public final void h() {
        super.h();
        ForumViewModel forumViewModel = this.viewModel;
        forumViewModel.loading = false;
    }

    @Override
    public final void k() {
        super.k();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Looks up a view of this fragment by id, caching the result until the view is destroyed.
     */
    public final View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = x();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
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

    public static final ForumViewModel getViewModel(ForumFragment forumFragment) {
        ForumViewModel forumViewModel = forumFragment.viewModel;
        return forumViewModel;
    }
}
