/*
 * Drives the unit-price tab of MenuActivity and checks both the on-screen fields and the
 * tb_hargasatuan rows behind them. openPrices must run first in each test, because it creates the
 * activity that save and the button lookups reach through the menu field. The defaults seen here
 * are 100,000 for Pekerja, 150,000 for Mandor and 14,000 for Aspal.
 */
package com.fenterix.irab.irabaspal;

import static com.fenterix.irab.irabaspal.Screens.db;
import static com.fenterix.irab.irabaspal.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HargaTest {
    private MenuActivity menu;

    /**
     * Switches the bottom navigation to the price tab, then drains the main looper so the tab's
     * views exist before the container is looked up.
     */
    private LinearLayout openPrices() {
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((BottomNavigationView) menu.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_harga);
        idle();
        return menu.findViewById(R.id.editContainer);
    }

    /** The field of the price row in that position of tb_hargasatuan (0 Pekerja, 2 Mandor, 7 Aspal). */
    private static EditText field(LinearLayout prices, int row) {
        return ((TextInputLayout) prices.getChildAt(row)).getEditText();
    }

    /**
     * printf gives every price two decimals, so a stored 160000 reads "160000.00" and compares as
     * text.
     */
    private static String price(String nama) {
        return db().queryFirstValue("select printf('%.2f', hargasatuan) from tb_hargasatuan where nama='" + nama + "'");
    }

    /**
     * Only rows 0, 2 and 7 are filled before pressing save, so the other five prices keep the
     * values already shown.
     */
    private void save(LinearLayout prices, String pekerja, String mandor, String aspal) {
        field(prices, 0).setText(pekerja);
        field(prices, 2).setText(mandor);
        field(prices, 7).setText(aspal);
        menu.findViewById(R.id.btSimpanHS).performClick();
    }

    @Test
    public void tabShowsOneFieldPerPriceWithItsUnit() {
        // This is changed before the tab opens, so the field must show the stored value rather
        // than the default 14,000.
        db().execSqlStatement("update tb_hargasatuan set hargasatuan=12500 where nama='Aspal'");
        LinearLayout prices = openPrices();
        assertEquals(8, prices.getChildCount());
        assertEquals("Pekerja", ((TextInputLayout) prices.getChildAt(0)).getHint().toString());
        assertEquals("100,000.00", field(prices, 0).getText().toString());
        assertEquals("Aspal", ((TextInputLayout) prices.getChildAt(7)).getHint().toString());
        assertEquals("12,500.00", field(prices, 7).getText().toString());
        // Index 2 of the compound drawables is the right end of the field, where the unit is
        // drawn.
        assertTrue(field(prices, 7).getCompoundDrawables()[2] instanceof TextDrawable);
    }

    @Test
    public void simpanStoresNumbersAndKeepsPricesWhoseTextIsNoNumber() {
        LinearLayout prices = openPrices();
        // "125,000.5" is stored as 125000.50, so the grouping comma is accepted; "abc" is no
        // number, so Aspal keeps 14,000 while save still reports success.
        save(prices, "125,000.5", "160000", "abc");
        assertEquals("Data tersimpan", ShadowToast.getTextOfLatestToast());
        assertEquals("125000.50", price("Pekerja"));
        assertEquals("160000.00", price("Mandor"));
        assertEquals("14000.00", price("Aspal"));
        assertEquals("125,000.50", field(prices, 0).getText().toString());
        assertEquals("160,000.00", field(prices, 2).getText().toString());
        assertEquals("14,000.00", field(prices, 7).getText().toString());
    }

    @Test
    public void resetBringsEveryPriceBackToItsDefault() {
        LinearLayout prices = openPrices();
        save(prices, "1", "2", "3");
        menu.findViewById(R.id.btReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("100000.00", price("Pekerja"));
        assertEquals("150000.00", price("Mandor"));
        assertEquals("14000.00", price("Aspal"));
        // Reset leaves exactly the eight price rows, with none duplicated or lost.
        assertEquals("8", db().queryFirstValue("select count(*) from tb_hargasatuan"));
        assertEquals("100,000.00", field(prices, 0).getText().toString());
        assertEquals("14,000.00", field(prices, 7).getText().toString());
    }
}
