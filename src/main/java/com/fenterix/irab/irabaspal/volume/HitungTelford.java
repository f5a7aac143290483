package com.fenterix.irab.irabaspal.volume;

import android.content.ContentValues;
import android.content.Context;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Form for one telford work item. It reads four dimensions, computes the volume, writes it to
 * tb_pekerjaan and tb_rab, then returns the result to the caller.
 */
public final class HitungTelford extends AppCompatActivity {
      /**
       * Only "edit" changes behaviour. Any other value, including null from a missing extra, takes
       * the new-item path.
       */
      private String mode = "new";


        private String lengthText = "0";
        private String widthText = "0";
        private String heightText= "0";
        private String countText = "0";


        private String workId = "";
        private String projectId = "";
        private String dimensionsText = "";




        /**
         * Only calculateVolume fills these. saveAndFinish stores these parsed values, not the
         * field text.
         */
        private double length;
        private double width;

        private double height;
        private double count;


        private double volume;

        private HashMap viewCache;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_hitung_telford);
            this.setSupportActionBar((Toolbar) this.findCachedView(R.id.toolbar));
            ((FloatingActionButton)this.findCachedView(R.id.fab)).setOnClickListener((View.OnClickListener) SnackbarListener.INSTANCE);
            ((FloatingActionButton)this.findCachedView(R.id.fab)).hide();
            ActionBar sba = HitungTelford.this.getSupportActionBar();
            if (sba != null) {
               sba.setDisplayHomeAsUpEnabled(true);
            }

            String extra = getIntent().getStringExtra("idproyek");
            this.projectId = extra;
            extra = getIntent().getStringExtra("mode");
            this.mode = extra;
            if ("edit".equals(this.mode)) {
                extra = this.getIntent().getStringExtra("idpekerjaan");
                this.workId = extra;
                RabDatabaseHelper helper = new RabDatabaseHelper((Context) this);
                Cursor cursor = helper.getWritableDatabase().rawQuery("select bundle from tb_pekerjaan where idpekerjaan=?", new String[]{String.valueOf(this.workId)});

                if (cursor.moveToFirst()) {
                    // The saved inputs are stored as a marshalled Bundle
                    byte[] bl = cursor.getBlob(0);
                    Parcel mParcel = Parcel.obtain();
                    mParcel.unmarshall(bl, 0, bl.length);
                    // unmarshall leaves the read position at the end, so it must be reset before
                    // readBundle or nothing is read.
                    mParcel.setDataPosition(0);
                    Bundle bundle = mParcel.readBundle(this.getClass().getClassLoader());
                    mParcel.recycle();
                    TextInputLayout lengthLayout = (TextInputLayout)this.findCachedView(R.id.ePanjangtelford);
                    EditText editText = lengthLayout.getEditText();
                    if (editText != null) {
                       // Keys "p", "l", "t", "j" must match those written in saveAndFinish. A
                       // whole number comes back as text like "3.0".
                       editText.setText((CharSequence)String.valueOf(bundle.getDouble("p")));
                    }

                    TextInputLayout widthLayout  = (TextInputLayout)this.findCachedView(R.id.eLebartelford);
                    editText = widthLayout.getEditText();
                    if (editText != null) {
                       editText.setText((CharSequence)String.valueOf(bundle.getDouble("l")));
                    }

                    TextInputLayout heightLayout = (TextInputLayout)this.findCachedView(R.id.eTinggitelford);
                    editText = heightLayout.getEditText();
                    if (editText != null) {
                       editText.setText((CharSequence)String.valueOf(bundle.getDouble("t")));
                    }

                    TextInputLayout countLayout = (TextInputLayout)this.findCachedView(R.id.eJumlahtelford);
                    editText = countLayout.getEditText();
                    if (editText != null) {
                       editText.setText((CharSequence)String.valueOf(bundle.getDouble("j")));
                    }
                }
                cursor.close();
                helper.close();
            }

            AdRequest adRequest = (new AdRequest.Builder()).build();
            ((AdView)this.findCachedView(R.id.adstelford)).loadAd(adRequest);
        }

        /**
         * Precondition: validateInputs returned true, so each field holds text that
         * Double.parseDouble accepts.
         */
        private final void calculateVolume() {
            EditText editText;
            TextInputLayout lay;
            lay = (TextInputLayout)this.findCachedView(R.id.ePanjangtelford);
            EditText la = lay.getEditText();
            this.lengthText = String.valueOf(la != null ? la.getText() : null);
            TextInputLayout l=(TextInputLayout)this.findCachedView(R.id.eLebartelford);
            EditText l2 = l.getEditText();
            this.widthText = String.valueOf(l2 != null ? l2.getText() : null);

            TextInputLayout tv=(TextInputLayout)this.findCachedView(R.id.eTinggitelford);
            EditText  tv1= tv.getEditText();
            this.heightText = String.valueOf(tv1 != null ? tv1.getText() : null);

            TextInputLayout Jum = (TextInputLayout)this.findCachedView(R.id.eJumlahtelford);
            EditText  Jum1= Jum.getEditText();
             this.countText = String.valueOf(Jum1 != null ? Jum1.getText() : null);
            this.length = Double.parseDouble(this.lengthText);
            this.width = Double.parseDouble(this.widthText);
            this.height = Double.parseDouble(this.heightText);
            this.count = Double.parseDouble(this.countText );
            // For 10, 4, 0.15 and 2 the volume is 10 × 4 × 0.15 × 2 = 12.0.
            this.volume = length * width * height * count;

            StringBuilder builder = new StringBuilder("P: ");

             lay = (TextInputLayout)this.findCachedView(R.id.ePanjangtelford);
            editText = lay.getEditText();
            builder = builder.append(String.valueOf(editText != null ? editText.getText() : null)).append(" m x L: ");

             l = (TextInputLayout)this.findCachedView(R.id.eLebartelford);
            editText = l.getEditText();
            builder = builder.append(String.valueOf(editText != null ? editText.getText() : null)).append(" m x T: ");

             tv=(TextInputLayout)this.findCachedView(R.id.eTinggitelford);
            editText = tv.getEditText();
            builder = builder.append(String.valueOf(editText != null ? editText.getText() : null)).append(" m x Jumlah: ");

             Jum = (TextInputLayout)this.findCachedView(R.id.eJumlahtelford);
            editText = Jum.getEditText();
            builder = builder.append(String.valueOf(editText != null ? editText.getText() : null)).append(" \nVolume= ");
            Locale locale = Locale.US;
            // Locale.US fixes the separators whatever the device locale, so 1234.5 becomes
            // "1,234.50".
            String formatted = String.format(locale, "%,.2f", Arrays.copyOf(new Object[]{this.volume}, 1));
            // For the example above this gives "P: 10 m x L: 4 m x T: 0.15 m x Jumlah: 2 \nVolume=
            // 12.00 m3".
            this.dimensionsText = builder.append(formatted).append(" m3").toString();
        }

        /**
         * Must run after calculateVolume and once workId names an existing row, since the bundle
         * update targets idpekerjaan=workId.
         */
        private final void saveAndFinish() {
            final RabDatabaseHelper base = new RabDatabaseHelper((Context)this);
             Bundle oks  = new Bundle();
            oks.putDouble("p", this.length);
            oks.putDouble("l", this.width);
            oks.putDouble("t", this.height);
            oks.putDouble("j", this.count);
            Parcel parcel = Parcel.obtain();
            oks.writeToParcel(parcel, 0);
            byte[] gasboleh = parcel.marshall();
            parcel.recycle();
            SQLiteDatabase  bs = base.getWritableDatabase();
           ContentValues contentValues = new ContentValues();
            contentValues.put("bundle", gasboleh);
            // If workId matches no row, this updates nothing and the saved inputs are not kept.
            bs.update("tb_pekerjaan", contentValues, "idpekerjaan=?", new String[]{this.workId});
            bs.close();
            Intent  number = new Intent();
            Bundle o = new Bundle();
            if ("edit".equals(mode)) {
               o.putString("mode", "edit");
            } else {
               o.putString("mode", "new");
            }

            o.putString("jenis", "telford");
            o.putString("idproyek", this.projectId);
            o.putString("ukuran", this.dimensionsText);
            o.putString("volume", String.valueOf(this.volume));

            number.putExtra("telford", o);
            // -1 is Activity.RESULT_OK. The caller reads every value from the "telford" extra.
            this.setResult(-1, number);
            this.finish();
        }

        /**
         * Checks length, width, height, then count, and stops at the first empty one, so only that
         * field shows the error.
         */
        private final boolean validateInputs() {
            TextInputLayout lay = (TextInputLayout)this.findCachedView(R.id.ePanjangtelford);
            EditText lengthInput = lay.getEditText();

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
        private static boolean showErrorIfEmpty(EditText text)
        {
            CharSequence content = (CharSequence)text.getText().toString();
            boolean empty = false;
            try {
               Double.parseDouble(content.toString());
            } catch (NumberFormatException e) {
               empty = true;
            }
            if (empty) {
            text.setError((CharSequence)"kosong");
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
            final RabDatabaseHelper  base  ;
            Integer itemId;
            if (item != null) {
               itemId = item.getItemId();
            } else {
               itemId = null;
            }

            // Returns true even when validation fails, so the event is consumed and the form stays
            // open.
            if (itemId != null && itemId == R.id.save_hitung) {
               if ("edit".equals(mode)) {
               if (this.validateInputs()) {
                  // calculateVolume must run before the SQL, because it sets the volume and
                  // dimensionsText that the statements bind.
                  this.calculateVolume();
                  base = new RabDatabaseHelper((Context)this);
                  // String.valueOf turns a null projectId into the text "null".
                  base.getWritableDatabase().execSQL("update tb_pekerjaan set jenis='telford',idproyek=?,ukuran=?,volume=? where idpekerjaan=?", new Object[]{String.valueOf(this.projectId), String.valueOf(this.dimensionsText), String.valueOf(this.volume), String.valueOf(this.workId)});

                 // Keeps vol_rab of the matching 'LPB.telford' row in step with the edited volume.
                 base.getWritableDatabase().execSQL("update tb_rab set vol_rab=? where idpekerjaan=? and kode_sni='LPB.telford'", new Object[]{String.valueOf(this.volume), String.valueOf(this.workId)});
                  base.close();
                  this.saveAndFinish();
               } } else if (this.validateInputs()) {
                  this.calculateVolume();
                  base = new RabDatabaseHelper((Context)this);
                   base.getWritableDatabase().execSQL("insert into tb_pekerjaan (jenis,idproyek,ukuran,volume) values ('telford',?,?,?)", new Object[]{String.valueOf(this.projectId), String.valueOf(this.dimensionsText), String.valueOf(this.volume)});
                   // The row just inserted is taken to be the highest idpekerjaan. The tb_rab
                   // insert and the bundle update both depend on this id.
                   this.workId = base.queryFirstValue("select max(idpekerjaan) from tb_pekerjaan");
                   base.getWritableDatabase().execSQL("insert into tb_rab (idpekerjaan,kode_sni,vol_rab)values(?,'LPB.telford',?)", new Object[]{String.valueOf(this.workId), String.valueOf(this.volume)});
                   base.close();
                   this.saveAndFinish();
                   }
               return true;
            }

            // The toolbar home arrow behaves like the back button.
            if (itemId != null && itemId == android.R.id.home) {
               this.onBackPressed();
               return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Views are fixed after setContentView, so each id is looked up once. A missing id stores
         * null and is looked up again on the next call.
         */
        private View findCachedView(int id) {
            if (this.viewCache == null) {
               this.viewCache = new HashMap();
            }

            View view = (View)this.viewCache.get(Integer.valueOf(id));
            if (view == null) {
               view = this.findViewById(id);
               this.viewCache.put(Integer.valueOf(id), view);
            }

            return view;
    }
}
