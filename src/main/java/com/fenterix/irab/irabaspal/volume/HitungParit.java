/*
 * Activity that computes a parit job's volume as length × count, in metres, and records it as one
 * tb_pekerjaan row plus one tb_rab line coded 'membersihkan.parit'. Edit or new is chosen by the
 * intent extra "mode"; for edit, onCreate reads the stored Bundle blob of row "idpekerjaan" back
 * into the two fields. On save the order is validateInputs, computeVolume, the SQL writes, then
 * saveResult, which needs the row key that new mode only learns after its insert, and which ends
 * the activity with the result under "parit".
 */
package com.fenterix.irab.irabaspal.volume;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcel;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.fenterix.irab.irabaspal.R;
import com.fenterix.irab.irabaspal.RabDatabaseHelper;

import java.util.HashMap;
import java.util.Locale;

public final class HitungParit extends AppCompatActivity {

    /**
     * Replaced in onCreate by the intent extra; only "edit" switches to edit behaviour, and null
     * or other values act as new.
     */
    private String mode = "new";

    /**
     * Parsed length and count and their product, shared by computeVolume, the SQL writes and
     * saveResult.
     */
    private double panjang;
    private double jumlah;
    private double volumeValue;

    private String panjangText = "0";
    private String jumlahText = "0";

    /**
     * tb_pekerjaan key: an intent extra in edit mode, max(idpekerjaan) after the insert in new
     * mode; saveResult writes the blob to this row.
     */
    private String pekerjaanId = "";
    private String projectId = "";
    /**
     * Text like "P: 25 m x Jumlah: 2 \nVolume= 50.00 m", stored as ukuran and sent back.
     */
    private String ukuranText = "";

    private HashMap<Integer, View> viewCache;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hitung_parit);
        setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));

        ((FloatingActionButton) findCachedViewById(R.id.fab)).setOnClickListener(HitungParitFabListener.instance);
        ((FloatingActionButton) findCachedViewById(R.id.fab)).hide();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Null when the extra is missing; copied into each row written and into the result.
        projectId = getIntent().getStringExtra("idproyek");
        mode = getIntent().getStringExtra("mode");

        if ("edit".equals(mode)) {
            pekerjaanId = getIntent().getStringExtra("idpekerjaan");
            RabDatabaseHelper pekerjaanDbHelper = new RabDatabaseHelper(this);
            String sqlQuery = "select bundle from tb_pekerjaan where idpekerjaan=?";
            Cursor cursor = pekerjaanDbHelper.getReadableDatabase().rawQuery(sqlQuery, new String[]{pekerjaanId});
            // No matching row leaves the fields as the layout sets them.
            if (cursor.moveToFirst()) {
                // The saved inputs are stored as a marshalled Bundle
                byte[] bundle = cursor.getBlob(0);
                Parcel tempData = Parcel.obtain();
                tempData.unmarshall(bundle, 0, bundle.length);
                // The parcel is read from its start; once the Bundle is out, the parcel goes back
                // to the pool.
                tempData.setDataPosition(0);
                Bundle parcelBundle = tempData.readBundle(getClass().getClassLoader());
                tempData.recycle();
                EditText panjangEdit = ((TextInputLayout) findCachedViewById(R.id.ePanjangparit)).getEditText();
                if (panjangEdit != null) {
                    // A missing "p" or "j" key reads as 0.0, shown as "0.0".
                    panjangEdit.setText(String.valueOf(parcelBundle.getDouble("p")));
                }
                EditText jumlahEdit = ((TextInputLayout) findCachedViewById(R.id.eJumlahparit)).getEditText();
                if (jumlahEdit != null) {
                    jumlahEdit.setText(String.valueOf(parcelBundle.getDouble("j")));
                }
            }
            cursor.close();
            pekerjaanDbHelper.close();
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        ((AdView) findCachedViewById(R.id.adsparit)).loadAd(adRequest);

    }



    /**
     * Call only after validateInputs returned true, which it does only for text that parseDouble
     * accepts.
     */
    private void computeVolume() {
        EditText panjangEdit = ((TextInputLayout) findCachedViewById(R.id.ePanjangparit)).getEditText();
        // A null EditText becomes the text "null" here, which parseDouble then rejects.
        panjangText = String.valueOf(panjangEdit != null ? panjangEdit.getText() : null);
        EditText jumlahEdit = ((TextInputLayout) findCachedViewById(R.id.eJumlahparit)).getEditText();
        jumlahText = String.valueOf(jumlahEdit != null ? jumlahEdit.getText() : null);
        panjang = Double.parseDouble(panjangText);
        jumlah = Double.parseDouble(jumlahText);
        // Example: length 25 and count 2 give 50.0; no width enters this product.
        volumeValue = panjang * jumlah;
        EditText panjangShown = ((TextInputLayout) findCachedViewById(R.id.ePanjangparit)).getEditText();
        EditText jumlahShown = ((TextInputLayout) findCachedViewById(R.id.eJumlahparit)).getEditText();
        // Built from the typed text, so "25" stays "25" while the volume is formatted with
        // Locale.US, two decimals and comma grouping.
        ukuranText = (
                "P: "
                        + String.valueOf(panjangShown != null ? panjangShown.getText() : null) + " m "
                        + "x Jumlah: "
                        + String.valueOf(jumlahShown != null ? jumlahShown.getText() : null)
                        + " \nVolume= "
                        + String.format(Locale.US, "%,.2f", volumeValue)
                        + " m");
    }

    /**
     * Marshals the parsed length and count into the bundle column of row pekerjaanId, the data
     * onCreate restores from, then hands the caller a bundle under "parit" with RESULT_OK and
     * finishes.
     */
    private void saveResult() {
        RabDatabaseHelper database = new RabDatabaseHelper(this);
        Bundle outBundle = new Bundle();
        outBundle.putDouble("p", panjang);
        outBundle.putDouble("j", jumlah);
        Parcel tempData = Parcel.obtain();
        outBundle.writeToParcel(tempData, 0);
        byte[] outData = tempData.marshall();
        tempData.recycle();
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues store = new ContentValues();
        store.put("bundle", outData);
        // No row is changed when pekerjaanId matches none.
        db.update("tb_pekerjaan", store, "idpekerjaan=?", new String[]{pekerjaanId});
        db.close();
        Intent myIntent = new Intent();
        Bundle intentBundle = new Bundle();
        // Null or any other mode is reported back as "new".
        if ("edit".equals(mode)) {
            intentBundle.putString("mode", "edit");
        } else {
            intentBundle.putString("mode", "new");
        }
        intentBundle.putString("jenis", "parit");
        intentBundle.putString("idproyek", projectId);
        intentBundle.putString("ukuran", ukuranText);
        // Sent unrounded, e.g. "50.0", while the summary shows "50.00".
        intentBundle.putString("volume", String.valueOf(volumeValue));
        myIntent.putExtra("parit", intentBundle);
        setResult(RESULT_OK, myIntent);
        finish();
    }


    /**
     * Short-circuit: if the length fails, the count is not checked and gets no error mark.
     */
    private boolean validateInputs() {
        if (checkEmpty(((TextInputLayout) findCachedViewById(R.id.ePanjangparit)).getEditText()) ||
                checkEmpty(((TextInputLayout) findCachedViewById(R.id.eJumlahparit)).getEditText())
        ) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True, with an error set on the field, exactly when its text fails to parse; surrounding
     * whitespace is trimmed by parseDouble.
     */
    private static boolean checkEmpty(EditText editText) {
        // Text that is no number, such as "", " ", "." or "-", counts as empty.
        try {
            Double.parseDouble(editText.getText().toString());
            return false;
        } catch (NumberFormatException e) {
            editText.setError("kosong");
            return true;
        }
    }



    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_hitung, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Save validates, computes, writes and then returns the result; a failed check keeps the
     * screen open. Home acts as back.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // No item means no id, so the superclass handles it.
        Integer itemId = item != null ? item.getItemId() : null;
        if (itemId != null && itemId == R.id.save_hitung) {
            if ("edit".equals(mode)) {
                boolean valid = validateInputs();
                if (valid) {
                    computeVolume();
                    RabDatabaseHelper rabEditDatabaseHelper = new RabDatabaseHelper(this);
                    SQLiteDatabase editDb = rabEditDatabaseHelper.getWritableDatabase();

                    // Edit keeps the row key and rewrites its project, summary and volume.
                    String sqlEditPekerjaan = (
                            "update tb_pekerjaan "
                                    + "set jenis='parit',"
                                    + "idproyek=?,"
                                    + "ukuran=?,"
                                    + "volume=? "
                                    + "where idpekerjaan=?");
                    editDb.execSQL(sqlEditPekerjaan, new Object[]{
                            projectId, ukuranText, String.valueOf(volumeValue), pekerjaanId});

                    // Only the 'membersihkan.parit' line of this job in tb_rab takes the new
                    // volume.
                    String sqlEditRab = ("update tb_rab " +
                            "set vol_rab=? " +
                            "where idpekerjaan=? " +
                            "and kode_sni='membersihkan.parit'");
                    editDb.execSQL(sqlEditRab, new Object[]{String.valueOf(volumeValue), pekerjaanId});
                    editDb.close();


                    saveResult();
                }
            } else {
                boolean valid = validateInputs();
                if (valid) {
                    computeVolume();
                    RabDatabaseHelper rabDatabaseHelper = new RabDatabaseHelper(this);
                    String sqlAddPekerjaan = ("insert into tb_pekerjaan " +
                            "(jenis,idproyek,ukuran,volume) values (" +
                            "'parit',?,?,?)");
                    rabDatabaseHelper.getWritableDatabase().execSQL(sqlAddPekerjaan, new Object[]{
                            projectId, ukuranText, String.valueOf(volumeValue)});

                    // Takes the largest key as the new row's, correct only while no later insert
                    // has happened.
                    pekerjaanId = rabDatabaseHelper.queryFirstValue(
                            "select max(idpekerjaan) from tb_pekerjaan"
                    );

                    // Adds the job's one tb_rab line for code 'membersihkan.parit', carrying the
                    // same volume.
                    String sqlAddRab = ("insert into tb_rab (" +
                            "idpekerjaan," +
                            "kode_sni," +
                            "vol_rab)" +
                            "values(" +
                            "?," +
                            "'membersihkan.parit'," +
                            "?)");

                    rabDatabaseHelper.getWritableDatabase().execSQL(sqlAddRab, new Object[]{
                            pekerjaanId, String.valueOf(volumeValue)});
                    rabDatabaseHelper.close();



                    saveResult();
                }
            }
            // Handled even when validation failed.
            return true;
        } else if (itemId != null && itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Caches view lookups by id
    private View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
