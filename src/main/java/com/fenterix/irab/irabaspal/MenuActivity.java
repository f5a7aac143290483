package com.fenterix.irab.irabaspal;

import android.app.AlertDialog;
import android.content.Context;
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

/**
 * Hosts the bottom navigation. Each tab swaps the fragment in R.id.content and sets the screen
 * title.
 */
public final class MenuActivity extends AppCompatActivity {
    private final String logTag = "######MENU";
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public final boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_forum:
                    // The Forum tab reuses the single ForumFragment held by the activity. The
                    // other tabs create a new fragment on every selection.
                    replaceFragment((Fragment) MenuActivity.this.fragmentFactory, "Forum");
                    // Returning true shows the item as selected. Unknown ids return false and
                    // leave the selection unchanged.
                    return true;
                case R.id.navigation_harga:
                    HargaFragment fragmentFactory = new HargaFragment();
                    replaceFragment((Fragment) fragmentFactory, "Harga Satuan");
                    return true;
                case R.id.navigation_home:
                    ProjectFragment fragmentFactory2 = ProjectFragment.Companion.newInstance();
                    replaceFragment((Fragment) fragmentFactory2, "Project");
                    return true;
                case R.id.navigation_tentang:
                    HelpFragment fragmentFactory3 = new HelpFragment();
                    replaceFragment((Fragment) fragmentFactory3, "Help");
                    return true;
                default:
                    return false;
            }
        }
    };
    private ForumFragment fragmentFactory = new ForumFragment();
    private HashMap _$_findViewCache;

    /**
     * Whatever fragment R.id.content holds is replaced, and the title follows the tab label.
     */
    private final void replaceFragment(Fragment fragment, String str) {
        FragmentTransaction data = getSupportFragmentManager().beginTransaction();
        data.disallowAddToBackStack();
        data.replace(R.id.content, fragment);
        data.commit();
        setTitle((CharSequence) str);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        int navigation = R.id.navigation;
        // The view cache is created on first use and keyed by view id, so each id is looked up
        // only once.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = (View) this._$_findViewCache.get(navigation);
        if (view == null) {
            view = findViewById(navigation);
            this._$_findViewCache.put(navigation, view);
        }
        ((BottomNavigationView) view).setOnNavigationItemSelectedListener(this.navigationListener);
        MobileAds.initialize((Context) this, "YOUR_ADMOB_APP_ID");
        RequestConfiguration build = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_ID")).build();
        // Applies to ad requests made after this call.
        MobileAds.setRequestConfiguration(build);
        // Project is the tab shown when the activity is created.
        replaceFragment(ProjectFragment.Companion.newInstance(), "Project");
    }


    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        Log.d(this.logTag, "onActivityResult: " + i + " " + i2);
        // Only request code 12 with RESULT_OK (-1) reloads Project, using a new instance so its
        // data is read again.
        if (i2 == -1 && i == 12) {
            replaceFragment(ProjectFragment.Companion.newInstance(), "Project");
            Log.d(this.logTag, "onActivityResult: performed");
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. "Tidak" closes the dialog and "Ya" finishes the activity.
        new AlertDialog.Builder((Context) this)
                .setTitle((CharSequence) "Exit")
                .setMessage((CharSequence) "Yakin akan keluar?")
                .setIcon(17301543)
                .setNegativeButton((CharSequence) "Tidak", (DialogInterface.OnClickListener) DialogCancelListener.INSTANCE)
                .setPositiveButton((CharSequence) "Ya", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        MenuActivity.this.finish();
                    }
                })
                .show();
    }
}
