/*
 * Robolectric tests of how the app starts and moves between screens: the splash hands over to the
 * menu after one second, the splash hosts a two-step navigation graph, each bottom tab swaps the
 * content fragment and title, the help tab shows its text, and back asks before leaving. One test
 * also checks that ShapeAppearancePathBuilder draws a rounded outline that fits its rectangle. The
 * main looper is idled after each UI action so that work posted to it has run before the checks.
 */
package com.fenterix.irab.irabaspal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.fenterix.irab.irabaspal.forum.ForumFragment;
import com.fenterix.irab.irabaspal.price.HargaFragment;
import com.fenterix.irab.irabaspal.project.ProjectFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensMenuAfterOneSecondAndMenuShowsProject() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.getSupportActionBar().isShowing());
        assertFalse(splash.isFinishing());
        // idleFor advances the main looper's clock by 1000 ms and runs the messages due by then,
        // which is when the splash starts the menu and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());

        // The menu is built from the very intent the splash started, and it opens on the Project
        // tab.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        assertEquals("Project", menu.getTitle().toString());
        assertTrue(content(menu) instanceof ProjectFragment);
    }

    @Test
    public void splashHostsTheNavigationGraphBetweenFirstAndSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) splash.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertEquals(R.id.FirstFragment, host.getNavController().getCurrentDestination().getId());
        // button_first leads to SecondFragment and button_second back to FirstFragment; the looper
        // is idled before each destination check.
        splash.findViewById(R.id.button_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.SecondFragment, host.getNavController().getCurrentDestination().getId());
        splash.findViewById(R.id.button_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.FirstFragment, host.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void eachTabPutsItsFragmentInContentAndSetsTheTitle() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        BottomNavigationView navigation = menu.findViewById(R.id.navigation);
        // The three arrays are read by the same index, so item i must line up with fragment i and
        // title i. Project comes last, which also checks coming back to it after the other tabs.
        int[] items = {R.id.navigation_harga, R.id.navigation_forum, R.id.navigation_tentang, R.id.navigation_home};
        Class<?>[] fragments = {HargaFragment.class, ForumFragment.class, HelpFragment.class, ProjectFragment.class};
        String[] titles = {"Harga Satuan", "Forum", "Help", "Project"};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], content(menu).getClass());
            assertEquals(titles[i], menu.getTitle().toString());
        }
    }

    @Test
    public void helpTabShowsTheHelpText() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((BottomNavigationView) menu.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tentang);
        shadowOf(Looper.getMainLooper()).idle();
        // The help text is taken as the first child of the help fragment's root view.
        TextView help = (TextView) ((android.view.ViewGroup) content(menu).getView()).getChildAt(0);
        assertTrue(help.getText().toString().contains("Harga Satuan"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Back does not leave at once but shows a confirm dialog: the negative button closes it
        // and keeps the menu running, while the positive one finishes the menu.
        menu.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yakin akan keluar?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void shapePathIsOneOutlineOverTheRectangle() {
        // Corners rounded by 10 on a 100 by 50 rectangle still reach every side, so the bounds
        // should match the rectangle within 0.01.
        ShapeAppearanceModel model = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, 10f).build();
        RectF rect = new RectF(0f, 0f, 100f, 50f);
        Path path = new Path();
        // The circle put in first tests that calculatePath rewinds the path: if it stayed, the
        // bounds would reach out to 505.
        path.addCircle(500f, 500f, 5f, Path.Direction.CW);
        new ShapeAppearancePathBuilder().calculatePath(model, 1f, rect, path);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(rect.left, bounds.left, 0.01f);
        assertEquals(rect.top, bounds.top, 0.01f);
        assertEquals(rect.right, bounds.right, 0.01f);
        assertEquals(rect.bottom, bounds.bottom, 0.01f);
    }

    /**
     * Reads whichever fragment is in the menu's content container.
     */
    private static Fragment content(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
