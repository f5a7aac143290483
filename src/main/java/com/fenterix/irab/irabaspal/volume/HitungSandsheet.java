/*
 * Takes length, width and count for a "sandsheet" work item, multiplies them into a volume, stores
 * it in tb_pekerjaan and in tb_rab under kode_sni "SHEET.2cmjadi", and returns a summary to the
 * caller. onCreate reads mode, idproyek and idpekerjaan from the Intent. When editing, it also
 * restores the three fields from the row's Bundle blob. Saving needs validateInputs to pass first;
 * computeVolume then sets length, width, count, volume and sizeText, which the SQL writes and
 * saveAndFinish depend on.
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

public final class HitungSandsheet extends AppCompatActivity {

    /**
     * getStringExtra gives null without a "mode" extra; since checks use "edit".equals(mode), that
     * case saves as a new record.
     */
    private String mode = "new";
    /**
     * Overwritten by computeVolume before anything reads them, so these "0" defaults never get
     * stored.
     */
    private String lengthText = "0";
    private double length;
    private String widthText = "0";
    private double width;
    private String countText = "0";
    private double count;
    private double volume;
    /**
     * Comes from the Intent when editing, or from the max idpekerjaan query after an insert;
     * saveAndFinish writes the blob to this row.
     */
    private String recordId = "";
    private String projectId="";
    private String sizeText ="";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hitung_sandsheet);
        setSupportActionBar((Toolbar)findViewCached(R.id.toolbar));

        ((FloatingActionButton)findViewCached(R.id.fab)).setOnClickListener(SandsheetFabClickListener.INSTANCE);
        ((FloatingActionButton)findViewCached(R.id.fab)).hide();
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        projectId = this.getIntent().getStringExtra("idproyek");
        this.mode = this.getIntent().getStringExtra("mode");
        if ("edit".equals(this.mode)) {
            this.recordId = this.getIntent().getStringExtra("idpekerjaan");
            String selectQuery = "select bundle from tb_pekerjaan where idpekerjaan=?";
            RabDatabaseHelper helper = new RabDatabaseHelper(this);
            // With no matching row, moveToFirst returns false and the fields keep their layout
            // values.
            Cursor c = helper.getWritableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(this.recordId)});
            if (c.moveToFirst()) {
                // The saved dimensions are stored as a marshalled Bundle blob
                byte[] bundle = c.getBlob(0);
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(bundle, 0, bundle.length);
                // Position goes back to 0 so that readBundle reads from the start of the
                // unmarshalled bytes.
                parcel.setDataPosition(0);
                Bundle theBundle = parcel.readBundle(this.getClass().getClassLoader());
                parcel.recycle();
                EditText editText = ((TextInputLayout)this.findViewCached(R.id.ePanjangsheet)).getEditText();
                if (null != editText) {
                    // String.valueOf(double) always shows a decimal point, so 10 returns as
                    // "10.0"; a missing key gives 0.0 from getDouble.
                    editText.setText(String.valueOf(theBundle.getDouble("p")));
                }

                editText = ((TextInputLayout)this.findViewCached(R.id.eLebarsheet)).getEditText();
                if (null != editText) {
                    editText.setText(String.valueOf(theBundle.getDouble("l")));
                }

                editText = ((TextInputLayout)this.findViewCached(R.id.eJumlahsheet)).getEditText();
                if (null != editText) {
                    editText.setText(String.valueOf(theBundle.getDouble("j")));
                }
            }
            c.close();
            helper.close();
        }
        AdRequest adRequest= new AdRequest.Builder().build();
        ((AdView)findViewCached(R.id.adssheet)).loadAd(adRequest);
    }
    /**
     * Call only after validateInputs passes, so that each field parses with
     * Double.parseDouble. Example: 10, 2.5 and 3 give volume 75.0 and sizeText "P: 10 m x L: 2.5 m
     * x Jumlah: 3 \nVolume= 75.00 m2".
     */
    private final void computeVolume() {
        EditText editText = ((TextInputLayout)this.findViewCached(R.id.ePanjangsheet)).getEditText();
        // With a null EditText, String.valueOf gives "null", which parseDouble below rejects with
        // NumberFormatException.
        this.lengthText = String.valueOf(editText != null ? editText.getText() : null);
        editText = ((TextInputLayout)this.findViewCached(R.id.eLebarsheet)).getEditText();
        this.widthText = String.valueOf(editText != null ? editText.getText() : null);
        editText = ((TextInputLayout)this.findViewCached(R.id.eJumlahsheet)).getEditText();
        this.countText = String.valueOf(editText != null ? editText.getText() : null);
        this.length = Double.parseDouble(this.lengthText);
        this.width = Double.parseDouble(this.widthText);
        this.count = Double.parseDouble(this.countText);
        this.volume = this.length * this.width * this.count;
        StringBuilder sizeBuilder = new StringBuilder();
        EditText shownText = ((TextInputLayout)this.findViewCached(R.id.ePanjangsheet)).getEditText();
        // Text goes in exactly as typed rather than as parsed, so "2.50" stays "2.50" while the
        // volume uses 2.5.
        sizeBuilder.append("P: ").append(String.valueOf(shownText != null ? shownText.getText() : null)).append(" m x L: ");
        shownText = ((TextInputLayout)this.findViewCached(R.id.eLebarsheet)).getEditText();
        sizeBuilder.append(String.valueOf(shownText != null ? shownText.getText() : null)).append(" m x Jumlah: ");
        shownText = ((TextInputLayout)this.findViewCached(R.id.eJumlahsheet)).getEditText();
        sizeBuilder.append(String.valueOf(shownText != null ? shownText.getText() : null)).append(" \nVolume= ");
        // Locale.US keeps the comma grouping and point decimal on any device: 1234.5 gives
        // "1,234.50".
        String formattedVolume = String.format(Locale.US, "%,.2f", this.volume);
        this.sizeText = sizeBuilder.append(formattedVolume).append(" m2").toString();
    }

    /**
     * Relies on the SQL writes having run, because it updates the row named by recordId. The
     * doubles are marshalled under p, l and j, matching what onCreate reads, and the result is set
     * before finishing.
     */
    private final void saveAndFinish() {
        RabDatabaseHelper db = new RabDatabaseHelper(this);
        Bundle bSandsheetbundle = new Bundle();
        bSandsheetbundle.putDouble("p", this.length);
        bSandsheetbundle.putDouble("l", this.width);
        bSandsheetbundle.putDouble("j", this.count);
        Parcel parcel = Parcel.obtain();
        bSandsheetbundle.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        SQLiteDatabase sqdb = db.getWritableDatabase();
        ContentValues colValue = new ContentValues();
        colValue.put("bundle", bytes);
        // If recordId matches no row, the update affects nothing and throws nothing.
        sqdb.update("tb_pekerjaan",colValue,"idpekerjaan=?",new String[]{String.valueOf(recordId)});
        sqdb.close();

        Intent data = new Intent();
        Bundle resultdata= new Bundle();
        // Null or any other value than "edit" is sent back as "new".
        if ("edit".equals(this.mode)) {
            resultdata.putString("mode", "edit");
        } else {
            resultdata.putString("mode", "new");
        }
        resultdata.putString("jenis", "sandsheet");
        resultdata.putString("idproyek", projectId);
        resultdata.putString("ukuran", sizeText);
        // String.valueOf(double) sends 75.0 as "75.0", not the two-place form in ukuran; the
        // caller reads this Bundle under "sandsheet".
        resultdata.putString("volume", String.valueOf(this.volume));
        data.putExtra("sandsheet", resultdata);
        this.setResult(RESULT_OK, data);
        this.finish();
    }

    /**
     * The first failing field ends the check, so only it is marked "kosong"; the rest wait for a
     * later attempt.
     */
    private final boolean validateInputs() {
        EditText editText = ((TextInputLayout)this.findViewCached(R.id.ePanjangsheet)).getEditText();
        if (!isFieldEmpty(editText)) {
            editText = ((TextInputLayout)this.findViewCached(R.id.eLebarsheet)).getEditText();
            if (!isFieldEmpty(editText)) {
                EditText countInput = ((TextInputLayout)this.findViewCached(R.id.eJumlahsheet)).getEditText();
                if (!isFieldEmpty(countInput)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Text that is no number, such as "", " " or ".", is empty.
     */
    private static boolean isFieldEmpty(EditText editText) {
        boolean isEmpty = false;
        try {
            // parseDouble ignores surrounding whitespace and takes "1e2" (100), "-5" or "NaN", so
            // those pass as filled.
            Double.parseDouble(editText.getText().toString());
        } catch (NumberFormatException e) {
            // No branch clears the error, so a mark from an earlier failed save stays after the
            // field becomes valid.
            editText.setError("kosong");
            isEmpty = true;
        }

        return isEmpty;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.save_hitung, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Boxing allows a null item; the null test runs before itemId is unboxed for the
        // comparison.
        Integer itemId = item != null ? item.getItemId() : null;
        if (itemId == null || itemId != R.id.save_hitung) {
            // Going up skips setResult, so the caller gets RESULT_CANCELED and nothing is written.
            if (itemId != null && itemId == android.R.id.home){
                this.onBackPressed();
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        } else {
            // true is returned even on failed validation, leaving the activity open with its error
            // marks.
            if ("edit".equals(this.mode)) {
                if (validateInputs()) {
                    computeVolume();
                    RabDatabaseHelper db = new RabDatabaseHelper(this);
                    SQLiteDatabase sqdb = db.getWritableDatabase();
                    // Editing updates the row and its tb_rab volume first; saveAndFinish then
                    // writes the new blob to the same idpekerjaan.
                    sqdb.execSQL("update tb_pekerjaan set jenis='sandsheet',idproyek=?,ukuran=?,volume=? where idpekerjaan=?",
                            new Object[]{String.valueOf(projectId), String.valueOf(sizeText), String.valueOf(volume), String.valueOf(this.recordId)});
                    sqdb.execSQL("update tb_rab set vol_rab=? where idpekerjaan=? and kode_sni=?",
                            new Object[]{String.valueOf(volume), String.valueOf(recordId), "SHEET.2cmjadi"});
                    sqdb.close();

                    this.saveAndFinish();
                }
            } else if (validateInputs()) {
                computeVolume();
                RabDatabaseHelper db = new RabDatabaseHelper(this);
                SQLiteDatabase sqdb = db.getWritableDatabase();
                // No bundle value is inserted here; saveAndFinish adds it after recordId is found.
                sqdb.execSQL("insert into tb_pekerjaan (jenis,idproyek,ukuran,volume) values ('sandsheet',?,?,?)",
                        new Object[]{String.valueOf(projectId), String.valueOf(this.sizeText), String.valueOf(this.volume)});
                sqdb.close();
                // The highest idpekerjaan right after the insert is taken as the new row's key. It
                // is then used for the tb_rab row and by saveAndFinish, with a new handle opened
                // because the previous one was closed.
                recordId = db.queryFirstValue("select max(idpekerjaan) from tb_pekerjaan");
                sqdb = db.getWritableDatabase();
                sqdb.execSQL("insert into tb_rab (idpekerjaan,kode_sni,vol_rab)values(?,?,?)",
                        new Object[]{String.valueOf(recordId), "SHEET.2cmjadi", String.valueOf(volume)});
                sqdb.close();
                this.saveAndFinish();
            }

            return true;
        }
    }

    private HashMap<Integer, View> viewCache;

    // Looks up a view once and caches it by id
    private View findViewCached(int viewId){
        if(viewCache==null){viewCache=new HashMap<>();}
        View result=viewCache.get(viewId);
        // A null from findViewById is cached too, yet get returns null for it, so that id is
        // searched again each time.
        if (result==null){result=findViewById(viewId);viewCache.put(viewId,result);}
        return result;
    }
}
