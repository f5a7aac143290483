/*
 * Shows, for one project, the total quantity of each item and unit read from the v_rab view, one
 * text line per group in a plain list. The database is read once in onCreate and closed before the
 * list is shown, and the action bar's up arrow closes the screen.
 */
package com.fenterix.irab.irabaspal;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The needs of the project in the "idproyek" extra: one line per priced item of v_rab with the
 * quantity sum(koefisien * vol_rab) and its unit.
 */
public final class KebutuhanActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kebutuhan);
        setTitle("Kebutuhan");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ArrayList<String> lines = new ArrayList<>();
        RabDatabaseHelper db = new RabDatabaseHelper(this);
        // Grouping by both jenis and satuan means one jenis priced in two units gives two separate
        // lines, each with its own summed product.
        Cursor c = db.getReadableDatabase().rawQuery(
                "select jenis, sum(koefisien * vol_rab), satuan from v_rab where idproyek=? group by jenis, satuan order by jenis",
                new String[]{String.valueOf(getIntent().getStringExtra("idproyek"))});
        while (c.moveToNext()) {
            // Locale.US fixes the separators whatever the device locale, so a sum of 1234.5 shows
            // as "1,234.50".
            lines.add(c.getString(0) + ": " + String.format(Locale.US, "%,.2f", c.getDouble(1)) + " " + c.getString(2));
        }
        // The cursor is closed before the helper, and both before the adapter is set, because the
        // lines are already copied into the list.
        c.close();
        db.close();
        ((ListView) findViewById(R.id.listKebutuhan)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Returning true marks the up press as handled after the screen is finished.
        finish();
        return true;
    }
}
