/*
 * Collects a project's name and location, checks neither field is empty, inserts them as a
 * tb_proyek row and returns the new row id with both texts to the caller as a RESULT_OK intent.
 * The save_hitung menu item drives the whole path: validation, insert, result, finish. The extras
 * go back under "id", "judul" and "lokasi", and the id is sent as text, not as a number.
 */
package com.fenterix.irab.irabaspal.project;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.fenterix.irab.irabaspal.R;
import com.fenterix.irab.irabaspal.RabDatabaseHelper;

/**
 * Form for a new project's name and location. Saving inserts a tb_proyek row and hands the new
 * id, name and location back to ProjectFragment (request 11); up or back leaves without saving.
 */
public final class ProjectAddActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_add);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The id must name a TextInputLayout, or the cast fails; the EditText comes from that layout,
     * not from its own id.
     */
    private EditText field(int id) {
        return ((TextInputLayout) findViewById(id)).getEditText();
    }

    // Only zero-length text counts as empty: a name or a location need not be a number.
    private static boolean checkEmpty(EditText editText) {
        if (editText.getText().toString().isEmpty()) {
            editText.setError("kosong");
            return true;
        }
        return false;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_hitung, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save_hitung) {
            // The && short-circuits, so when the name is empty the location is not checked and
            // only the first empty field gets the error mark.
            if (!checkEmpty(field(R.id.eJudul)) && !checkEmpty(field(R.id.eLokasi))) {
                String judul = field(R.id.eJudul).getText().toString();
                String lokasi = field(R.id.eLokasi).getText().toString();
                ContentValues values = new ContentValues();
                values.put("proyek", judul);
                values.put("lokasi", lokasi);
                RabDatabaseHelper helper = new RabDatabaseHelper(this);
                SQLiteDatabase db = helper.getWritableDatabase();
                // insert returns the new row id, or -1 if the row could not be added; either value
                // is sent back below.
                long id = db.insert("tb_proyek", null, values);
                db.close();
                Intent data = new Intent();
                // The id travels as text, so row 7 arrives as "7".
                data.putExtra("id", String.valueOf(id));
                data.putExtra("judul", judul);
                data.putExtra("lokasi", lokasi);
                setResult(RESULT_OK, data);
                finish();
            }
            // True is returned even when a field is empty, so the press counts as handled and the
            // form stays open showing the error.
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, leaving without calling setResult, so the caller gets the
            // default cancelled result.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
