/*
 * Shows every row of tb_hargasatuan as an editable price field, saves edited prices back, and can
 * reset them. onViewCreated builds one TextInputLayout per row inside editContainer, then gathers
 * those layouts into inputs. That list is shared by loadPrices and both button handlers, so it
 * must be filled before loadPrices runs. Each field's hint holds the row's name, and that name is
 * the key for every later read and update. Saving parses each field and updates the row by name;
 * resetting calls insertPriceRows and then reloads every field from the database.
 */
package com.fenterix.irab.irabaspal.price

import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenterix.irab.irabaspal.DensityUtils
import com.fenterix.irab.irabaspal.R
import com.fenterix.irab.irabaspal.RabDatabaseHelper
import com.fenterix.irab.irabaspal.TextDrawable
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

class HargaFragment : Fragment() {
    /**
     * Assigned in onViewCreated and used only there to load a banner ad.
     */
    private var adView: AdView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.harga_fragment, container, false)

    }

    // input layouts collected from the container
    private var inputs : ArrayList<TextInputLayout> = ArrayList()

    //keep all input layout dynamically created
    private var inputLayouts: ArrayList<TextInputLayout> = ArrayList()
    /**
     * Set in onViewCreated before any rows are added; the later child scan reads from it, so the
     * order matters.
     */
    private lateinit var editContainer: LinearLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adView = view.findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest)

        val btSimpan = view.findViewById<Button>(R.id.btSimpanHS)
        val btReset = view.findViewById<Button>(R.id.btReset)

        editContainer = view.findViewById(R.id.editContainer)
        // A new list on each view creation keeps layouts from an earlier, destroyed view out of
        // this one.
        inputLayouts = ArrayList()

        //show data
        val dbHelper = RabDatabaseHelper(requireContext())
        // Column 0 becomes the field's tag, column 1 its hint, and column 3 its starting price;
        // the unit is looked up by the column name satuan.
        val c = dbHelper.getCursor("select * from tb_hargasatuan")
        while (c!!.moveToNext()) {
            val vParent = TextInputLayout(requireContext())

            val vHSatuan = TextInputEditText(requireContext())
            vHSatuan.tag = c.getString(0)
            vHSatuan.hint = c.getString(1)
            val vHSatuanNumber: Double = c.getDouble(3)
            // US grouping with two decimals, e.g. 12500.5 becomes "12,500.50"; the save handler
            // parses this same format back.
            val vHSatuanString: String = String.format(Locale.US,"%,.2f", vHSatuanNumber)
            vHSatuan.setText(vHSatuanString)

            // The two flags are distinct bits, so adding them gives the same value as OR-ing them:
            // a decimal number keyboard.
            vHSatuan.inputType = InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL
            vHSatuan.setSelectAllOnFocus(true)

            // Align the text to the end
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                vHSatuan.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            }

            // unit label drawn at the end of the field
            val vSatuan = c.getColumnIndex("satuan")
            val vDrawIcon = c.getString(vSatuan)
            val vDrawTextSize = 16F
            // This plain unit label is temporary, because loadPrices replaces it with the "/UNIT"
            // form and different bounds.
            val vDrawIconText = TextDrawable(vDrawIcon, DensityUtils.dpToPx(vDrawTextSize, requireContext()))
            vDrawIconText.setBounds(
                (DensityUtils.dpToPx(8F, requireContext())).toInt(),
                (DensityUtils.dpToPx(30F, requireContext())).toInt(),
                (DensityUtils.dpToPx(36F, requireContext())).toInt(),
                (DensityUtils.dpToPx(16F, requireContext())).toInt(),
            )
            vHSatuan.setCompoundDrawables(null, null, vDrawIconText, null)

            // layoutParams
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.END
            vHSatuan.layoutParams = layoutParams

            vParent.addView(vHSatuan)

            //collect view for controlling
            inputLayouts.add(vParent)

            editContainer.addView(vParent)
        }
        c.close()
        dbHelper.close()

        inputs = ArrayList()
        // Only TextInputLayout children are collected, so any other view placed in editContainer
        // is skipped by loading and saving.
        val max = editContainer.childCount
        for (i in 0 until max) {
            Log.d("##########HARGA","onViewCreated: loop $i")
            val view1 = editContainer.getChildAt(i)
            if (view1 is TextInputLayout) {
                inputs.add(view1)
                Log.d("##########HARGA","onViewCreated: collect edittext")
            }
        }

        // Overwrites the text and label set in the loop above with a fresh read keyed by each
        // hint.
        loadPrices()

        btSimpan.setOnClickListener {
            // save prices to db
            Log.d("##########HARGA","onClick: Simpan")
            inputs.indices.forEach { ii ->
                var hValue:Number? = null
                val hValueString = inputs[ii].editText?.text.toString()
                // With a US format, "12,500.50" parses to 12500.5. Text that does not start with a
                // number throws ParseException, so hValue stays null and that row is not updated.
                val nf: NumberFormat = NumberFormat.getNumberInstance(Locale.US)

                try {
                    hValue = nf.parse(hValueString)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                if (hValue!=null) {

                    //simpan ke db
                    val db = RabDatabaseHelper(requireContext())
                    val wdb = db.writableDatabase
                    // parse can return a Long for whole values, so "12,500.00" is stored as
                    // "12500". The row is matched by the layout hint, which carries the name set
                    // from column 1.
                    wdb.execSQL(
                        "update tb_hargasatuan set hargasatuan=? where nama=?",
                        arrayOf(hValue.toString(), inputs[ii].hint.toString())
                    )

                    //close connection to db
                    wdb.close()
                }

            }
            // Reloading re-formats each saved value, e.g. typed "3000" shows again as "3,000.00".
            loadPrices()
            Toast.makeText(context, "Data tersimpan", Toast.LENGTH_SHORT).show()
        }

        btReset.setOnClickListener {
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle("Reset Harga?")
                .setMessage("SEMUA data harga akan dikembalikan ke nilai awal.")
                .setNegativeButton("Batal") { _, _ ->
                }
                .setPositiveButton("RESET") { _, _ ->
                    //read from and save to db to set default value
                    val db = RabDatabaseHelper(requireActivity())
                    // The dialog tells the user that all prices go back to their initial values;
                    // after this call every field is reread from the database.
                    db.insertPriceRows()

                    loadPrices()
                    Toast.makeText(activity, "Reset data selesai", Toast.LENGTH_SHORT).show()

                    db.close()
                }.show()

        }

    }

    /** Load current prices from db**/
    private fun loadPrices() {

        Log.d("##########HARGA","readData: ")
        for (i in inputs.indices) {
            Log.d("##########HARGA","readData: ${inputs[i].hint}")

            val db = RabDatabaseHelper(requireActivity())
            // The name is joined directly into the SQL text, so the lookup depends on the hint
            // matching the stored name exactly.
            val ng: Cursor? = db.getCursor(
                "select coalesce(hargasatuan,0) as hargasatuan, satuan from tb_hargasatuan " +
                        "where nama='" + inputs[i].hint + "'"
            )
            ng?.moveToFirst()

            // coalesce turns a missing price into 0, which displays as "0.00".
            val hSatuanNumber = ng?.getDouble(0)
            val hSatuan: String = String.format(Locale.US,"%,.2f", hSatuanNumber)
            inputs[i].editText?.setText(hSatuan)

            // unit label drawn at the end of the field
            val drawText = "/" + ng?.getString(1)?.uppercase(Locale.ROOT)
            val drawTextSize = 16F
            val iconTextSize = DensityUtils.dpToPx(drawTextSize, requireActivity())
            val drawIconText = TextDrawable(drawText, iconTextSize)
            // These bounds differ from the ones set in onViewCreated, and the label set here is
            // the one that stays visible.
            drawIconText.setBounds(
                (DensityUtils.dpToPx(0F, requireActivity())).toInt(),
                (DensityUtils.dpToPx(40F, requireActivity())).toInt(),
                (DensityUtils.dpToPx(36F, requireActivity())).toInt(),
                (DensityUtils.dpToPx(24F, requireActivity())).toInt()
            )
            inputs[i].editText?.setCompoundDrawables(null, null, drawIconText, null)

            //close connection to db
            ng?.close()
            // A helper is opened and closed for each field, so n fields make n separate database
            // round trips.
            db.close()

        }

    }

    /**
     * Only the framework teardown runs here; editContainer and inputs are rebuilt on the next
     * onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object
}
