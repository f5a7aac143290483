/*
 * Checks the forum tab's web view: the forum address it loads, the JavaScript, DOM storage,
 * database and cache settings, and how its client reacts to page events. The client's callbacks
 * are called by hand, with no real page load, to show that the progress bar appears on start,
 * hides on finish and that an error brings a toast.
 */
package com.fenterix.irab.irabaspal;

import static com.fenterix.irab.irabaspal.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    @Test
    public void forumTabLoadsTheForumAndShowsProgressAndErrors() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((BottomNavigationView) menu.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_forum);
        idle();
        WebView web = menu.findViewById(R.id.web);
        // The last loaded URL is the forum address opened when the tab was selected.
        assertEquals("http://community.example/", shadowOf(web).getLastLoadedUrl());
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getDatabaseEnabled());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());

        // The progress bar is shown by onPageStarted and set to GONE, not merely hidden, by
        // onPageFinished.
        WebViewClient client = shadowOf(web).getWebViewClient();
        View progress = menu.findViewById(R.id.progressBar);
        client.onPageStarted(web, "http://community.example/", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(web, "http://community.example/");
        assertEquals(View.GONE, progress.getVisibility());
        // The error callback is given null for the request and the error, so its toast text does
        // not depend on either.
        client.onReceivedError(web, null, null);
        assertEquals("HTTP Error: No Internet Connection?", ShadowToast.getTextOfLatestToast());
    }
}
