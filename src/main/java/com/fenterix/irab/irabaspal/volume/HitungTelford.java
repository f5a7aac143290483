/*
 * Collects length, width, height and count for a telford work item, multiplies them into a volume
 * and stores the result in the project database. onCreate either starts with empty fields or, in
 * "edit" mode, refills them from a Bundle saved as a blob in tb_pekerjaan. Pressing save runs
 * validateInputs, then calculateVolume, then writes rows to tb_pekerjaan and tb_rab, and ends with
 * saveAndFinish. saveAndFinish stores the parsed numbers back as a blob and returns a summary
 * Bundle to the caller. These steps share the parsed values and workId through instance fields, so
 * they must run in that order.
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

public final class HitungTelford extends AppCompatActivity {
      /**
       * Set from the "mode" intent extra in onCreate, so it can become null. Any value other than
       * "edit", null included, follows the insert path.
       */
      private String mode = "new";


        /**
         * Raw field text captured by calculateVolume just before it is parsed.
         */
        private String lengthText = "0";
        private String widthText = "0";
        private String heightText= "0";
        private String countText = "0";


        /**
         * Key of the tb_pekerjaan row. In edit mode it comes from the intent; in new mode the save
         * handler sets it after the insert, before saveAndFinish needs it.
         */
        private String workId = "";
        private String projectId = "";
        /**
         * Summary text built by calculateVolume and saved as the ukuran column and result extra.
         */
        private String dimensionsText = "";




        /**
         * Parsed inputs, valid only after calculateVolume; saveAndFinish writes them under the
         * keys "p", "l", "t", "j".
         */
        private double length;
        private double width;

        private double height;
        private double count;


        /**
         * Product of the four inputs, e.g. 2 × 3 × 0.5 × 4 = 12.0.
         */
        private double volume;

        /**
         * Created lazily by findCachedView on first use.
         */
        private HashMap<Integer, View> viewCache;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_hitung_telford);
            this.setSupportActionBar((Toolbar) this.findCachedView(R.id.toolbar));
            ((FloatingActionButton)this.findCachedView(R.id.fab)).setOnClickListener(SnackbarListener.INSTANCE);
            ((FloatingActionButton)this.findCachedView(R.id.fab)).hide();
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
               actionBar.setDisplayHomeAsUpEnabled(true);
            }

            this.projectId = getIntent().getStringExtra("idproyek");
            this.mode = getIntent().getStringExtra("mode");
            // Only edit mode reads saved inputs; new mode leaves the layout's initial field text.
            if ("edit".equals(this.mode)) {
                this.workId = this.getIntent().getStringExtra("idpekerjaan");
                RabDatabaseHelper helper = new RabDatabaseHelper(this);
                Cursor cursor = helper.getWritableDatabase().rawQuery("select bundle from tb_pekerjaan where idpekerjaan=?", new String[]{String.valueOf(this.workId)});

                if (cursor.moveToFirst()) {
                    // The saved inputs are stored as a marshalled Bundle
                    byte[] bytes = cursor.getBlob(0);
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(bytes, 0, bytes.length);
                    // unmarshall leaves the position at the end of the data, so it must be rewound
                    // before readBundle can read from the start.
                    parcel.setDataPosition(0);
                    Bundle bundle = parcel.readBundle(this.getClass().getClassLoader());
                    parcel.recycle();
                    TextInputLayout lengthLayout = (TextInputLayout)this.findCachedView(R.id.ePanjangtelford);
                    EditText editText = lengthLayout.getEditText();
                    if (editText != null) {
                       // String.valueOf on a double always shows a decimal point, so a saved 2
                       // appears as "2.0".
                       editText.setText(String.valueOf(bundle.getDouble("p")));
                    }

                    TextInputLayout widthLayout  = (TextInputLayout)this.findCachedView(R.id.eLebartelford);
                    editText = widthLayout.getEditText();
                    if (editText != null) {
                       editText.setText(String.valueOf(bundle.getDouble("l")));
                    }

                    TextInputLayout heightLayout = (TextInputLayout)this.findCachedView(R.id.eTinggitelford);
                    editText = heightLayout.getEditText();
                    if (editText != null) {
                       editText.setText(String.valueOf(bundle.getDouble("t")));
                    }

                    TextInputLayout countLayout = (TextInputLayout)this.findCachedView(R.id.eJumlahtelford);
                    editText = countLayout.getEditText();
                    if (editText != null) {
                       editText.setText(String.valueOf(bundle.getDouble("j")));
                    }
                }
                // Cursor and helper are closed whether or not a row was found.
                cursor.close();
                helper.close();
            }

            AdRequest adRequest = new AdRequest.Builder().build();
            ((AdView)this.findCachedView(R.id.adstelford)).loadAd(adRequest);
        }

        /**
         * Precondition: validateInputs returned true, so each field holds text that
         * Double.parseDouble accepts.
         */
        private final void calculateVolume() {
            EditText editText;
            TextInputLayout lengthLayout = (TextInputLayout)this.findCachedView(R.id.ePanjangtelford);
            EditText lengthEdit = lengthLayout.getEditText();
            // The text is read with String.valueOf and parsed below, which relies on
            // validateInputs having already accepted every field.
            this.lengthText = String.valueOf(lengthEdit != null ? lengthEdit.getText() : null);
            TextInputLayout widthLayout = (TextInputLayout)this.findCachedView(R.id.eLebartelford);
            EditText widthEdit = widthLayout.getEditText();
            this.widthText = String.valueOf(widthEdit != null ? widthEdit.getText() : null);

            TextInputLayout heightLayout = (TextInputLayout)this.findCachedView(R.id.eTinggitelford);
            EditText heightEdit = heightLayout.getEditText();
            this.heightText = String.valueOf(heightEdit != null ? heightEdit.getText() : null);

            TextInputLayout countLayout = (TextInputLayout)this.findCachedView(R.id.eJumlahtelford);
            EditText countEdit = countLayout.getEditText();
            this.countText = String.valueOf(countEdit != null ? countEdit.getText() : null);
            this.length = Double.parseDouble(this.lengthText);
            this.width = Double.parseDouble(this.widthText);
            this.height = Double.parseDouble(this.heightText);
            this.count = Double.parseDouble(this.countText );
            // Count is parsed as a double too, so a fractional count is multiplied in as entered.
            this.volume = length * width * height * count;

            // The summary repeats each field's text as typed, e.g. "P: 2 m x L: 3 m x T: 0.5 m x
            // Jumlah: 4 \nVolume= 12.00 m3".
            StringBuilder builder = new StringBuilder("P: ");

            lengthLayout = (TextInputLayout)this.findCachedView(R.id.ePanjangtelford);
            editText = lengthLayout.getEditText();
            builder.append(String.valueOf(editText != null ? editText.getText() : null)).append(" m x L: ");

            widthLayout = (TextInputLayout)this.findCachedView(R.id.eLebartelford);
            editText = widthLayout.getEditText();
            builder.append(String.valueOf(editText != null ? editText.getText() : null)).append(" m x T: ");

            heightLayout = (TextInputLayout)this.findCachedView(R.id.eTinggitelford);
            editText = heightLayout.getEditText();
            builder.append(String.valueOf(editText != null ? editText.getText() : null)).append(" m x Jumlah: ");

            countLayout = (TextInputLayout)this.findCachedView(R.id.eJumlahtelford);
            editText = countLayout.getEditText();
            builder.append(String.valueOf(editText != null ? editText.getText() : null)).append(" \nVolume= ");
            // Locale.US with "%,.2f" gives grouping commas and two decimals, e.g. 1234.5 becomes
            // "1,234.50".
            String formatted = String.format(Locale.US, "%,.2f", this.volume);
            this.dimensionsText = builder.append(formatted).append(" m3").toString();
        }

        private final void saveAndFinish() {
            final RabDatabaseHelper helper = new RabDatabaseHelper(this);
            Bundle inputs = new Bundle();
            // These keys must match the ones onCreate reads in edit mode.
            inputs.putDouble("p", this.length);
            inputs.putDouble("l", this.width);
            inputs.putDouble("t", this.height);
            inputs.putDouble("j", this.count);
            Parcel parcel = Parcel.obtain();
            inputs.writeToParcel(parcel, 0);
            // The Bundle becomes a byte array so it can be stored in a blob column; onCreate
            // reverses this with unmarshall.
            byte[] bytes = parcel.marshall();
            parcel.recycle();
            SQLiteDatabase db = helper.getWritableDatabase();
           ContentValues contentValues = new ContentValues();
            contentValues.put("bundle", bytes);
            // Targets the row named by workId, so in new mode it depends on workId having been set
            // from the insert.
            db.update("tb_pekerjaan", contentValues, "idpekerjaan=?", new String[]{this.workId});
            db.close();
            Intent data = new Intent();
            Bundle result = new Bundle();
            // A null or unknown mode is reported to the caller as "new".
            if ("edit".equals(mode)) {
               result.putString("mode", "edit");
            } else {
               result.putString("mode", "new");
            }

            result.putString("jenis", "telford");
            result.putString("idproyek", this.projectId);
            result.putString("ukuran", this.dimensionsText);
            // Unlike the summary text, this value is unformatted, e.g. "12.0".
            result.putString("volume", String.valueOf(this.volume));

            data.putExtra("telford", result);
            // The caller reads every value from the "telford" extra.
            this.setResult(RESULT_OK, data);
            this.finish();
        }

        /**
         * Fields are checked in order and checking stops at the first bad one, so at most one
         * field gets an error per save attempt.
         */
        private final boolean validateInputs() {
            TextInputLayout lengthLayout = (TextInputLayout)this.findCachedView(R.id.ePanjangtelford);
            EditText lengthInput = lengthLayout.getEditText();

            if (showErrorIfEmpty(lengthInput)) {
               return false;
            } else {
               TextInputLayout layout = (TextInputLayout)this.findCachedView(R.id.eLebartelford);
               EditText input = layout.getEditText();

               if (showErrorIfEmpty(input)) {
                  return false;
               } else {
                  layout = (TextInputLayout)this.findCachedView(R.id.eTinggitelford);
                  input = layout.getEditText();

                  if (showErrorIfEmpty(input)) {
                     return false;
                  } else {
                     layout = (TextInputLayout)this.findCachedView(R.id.eJumlahtelford);
                     input = layout.getEditText();

                     return !showErrorIfEmpty(input);
                  }
               }
            }
        }

        /**
         * Returns true when the field is empty or, like " " or ".", holds no number.
         */
        private static boolean showErrorIfEmpty(EditText editText)
        {
            boolean empty = false;
            try {
               // parseDouble ignores surrounding whitespace, so " 2 " counts as a number.
               Double.parseDouble(editText.getText().toString());
            } catch (NumberFormatException e) {
               empty = true;
            }
            if (empty) {
            // The error stays on the field until the user edits it or a later call replaces it.
            editText.setError("kosong");
            return true;
            } else {
            return false;
            }
           }

        @Override
        public final boolean onCreateOptionsMenu(Menu menu) {
            this.getMenuInflater().inflate(R.menu.save_hitung, menu);
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            final RabDatabaseHelper helper;
            Integer itemId;
            // item is treated as possibly null, and a null item falls through to the superclass.
            if (item != null) {
               itemId = item.getItemId();
            } else {
               itemId = null;
            }

            if (itemId != null && itemId == R.id.save_hitung) {
               if ("edit".equals(mode)) {
               // Edit path: rewrite the existing tb_pekerjaan row, then the tb_rab row with code
               // 'LPB.telford' for the same workId, then save the inputs blob.
               if (this.validateInputs()) {
                  this.calculateVolume();
                  helper = new RabDatabaseHelper(this);
                  helper.getWritableDatabase().execSQL("update tb_pekerjaan set jenis='telford',idproyek=?,ukuran=?,volume=? where idpekerjaan=?", new Object[]{String.valueOf(this.projectId), String.valueOf(this.dimensionsText), String.valueOf(this.volume), String.valueOf(this.workId)});

                 helper.getWritableDatabase().execSQL("update tb_rab set vol_rab=? where idpekerjaan=? and kode_sni='LPB.telford'", new Object[]{String.valueOf(this.volume), String.valueOf(this.workId)});
                  helper.close();
                  this.saveAndFinish();
               } } else if (this.validateInputs()) {
                  this.calculateVolume();
                  helper = new RabDatabaseHelper(this);
                   helper.getWritableDatabase().execSQL("insert into tb_pekerjaan (jenis,idproyek,ukuran,volume) values ('telford',?,?,?)", new Object[]{String.valueOf(this.projectId), String.valueOf(this.dimensionsText), String.valueOf(this.volume)});
                   // The highest idpekerjaan is taken as the id of the row just inserted;
                   // saveAndFinish and the tb_rab insert both use it.
                   this.workId = helper.queryFirstValue("select max(idpekerjaan) from tb_pekerjaan");
                   helper.getWritableDatabase().execSQL("insert into tb_rab (idpekerjaan,kode_sni,vol_rab)values(?,'LPB.telford',?)", new Object[]{String.valueOf(this.workId), String.valueOf(this.volume)});
                   helper.close();
                   this.saveAndFinish();
                   }
               // The event counts as handled even when validation fails, so the screen stays open
               // with the field error shown.
               return true;
            }

            if (itemId != null && itemId == android.R.id.home) {
               // The toolbar's up arrow behaves like the back button.
               this.onBackPressed();
               return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Looks each view up once by id and reuses it on later calls.
         */
        private View findCachedView(int id) {
            if (this.viewCache == null) {
               this.viewCache = new HashMap<>();
            }

            View view = this.viewCache.get(id);
            // A null lookup result is cached too, but get returns null for it again, so that id is
            // looked up anew each time.
            if (view == null) {
               view = this.findViewById(id);
               this.viewCache.put(id, view);
            }

            return view;
    }
}
