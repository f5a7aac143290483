/*
 * Main screen with a bottom navigation bar that swaps one content fragment at a time into
 * R.id.content and sets the title to match. onCreate wires the bar's listener, sets up MobileAds
 * and shows Project first; every tab change and reload goes through replaceFragment. Forum keeps
 * one fragment instance for the activity's life, while the other tabs get a fresh one on each
 * selection. A result with request code 12 reloads Project, and back press asks for confirmation
 * before finishing.
 */
package com.fenterix.irab.irabaspal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenterix.irab.irabaspal.forum.ForumFragment;
import com.fenterix.irab.irabaspal.price.HargaFragment;
import com.fenterix.irab.irabaspal.project.ProjectFragment;

import java.util.Arrays;
import java.util.HashMap;

public final class MenuActivity extends AppCompatActivity {
    private final String logTag = "######MENU";
    /**
     * Returns true for the four known tabs so the bar marks the item selected; any other id
     * returns false and leaves the current fragment in place.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public final boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_forum:
                    // Reuses the held forumFragment rather than creating one, so the same instance
                    // is shown each time Forum is picked.
                    replaceFragment(MenuActivity.this.forumFragment, "Forum");
                    return true;
                case R.id.navigation_harga:
                    replaceFragment(new HargaFragment(), "Harga Satuan");
                    return true;
                case R.id.navigation_home:
                    replaceFragment(ProjectFragment.Companion.newInstance(), "Project");
                    return true;
                case R.id.navigation_tentang:
                    replaceFragment(new HelpFragment(), "Help");
                    return true;
                default:
                    return false;
            }
        }
    };
    private ForumFragment forumFragment = new ForumFragment();
    /**
     * Lazy cache of views by id, created on first use in onCreate; only the bottom bar is stored
     * in it.
     */
    private HashMap<Integer, View> viewCache;

    private final void replaceFragment(Fragment fragment, String title) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacements never go on the back stack, so back press does not step through tabs and
        // reaches onBackPressed instead.
        transaction.disallowAddToBackStack();
        transaction.replace(R.id.content, fragment);
        transaction.commit();
        setTitle(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Finds the bottom bar through viewCache, filling it on a miss; the cast below assumes
        // R.id.navigation is a BottomNavigationView.
        int navigation = R.id.navigation;
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(navigation);
        if (view == null) {
            view = findViewById(navigation);
            this.viewCache.put(navigation, view);
        }
        ((BottomNavigationView) view).setOnNavigationItemSelectedListener(this.navigationListener);
        // Ads are initialised and configured before the first fragment is shown.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_ID")).build();
        MobileAds.setRequestConfiguration(configuration);
        // Project is the start screen, shown on each onCreate through the same path as the tabs.
        replaceFragment(ProjectFragment.Companion.newInstance(), "Project");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(this.logTag, "onActivityResult: " + requestCode + " " + resultCode);
        // Only request code 12 with RESULT_OK reloads Project, using a new instance so its data is
        // read again.
        if (resultCode == RESULT_OK && requestCode == 12) {
            replaceFragment(ProjectFragment.Companion.newInstance(), "Project");
            Log.d(this.logTag, "onActivityResult: performed");
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back action is replaced by this dialog: "Tidak" only
        // cancels it, "Ya" finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Yakin akan keluar?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton("Tidak", DialogCancelListener.INSTANCE)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        MenuActivity.this.finish();
                    }
                })
                .show();
    }
}
