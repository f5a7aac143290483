/*
 * Shows one project's list of work items and its total budget, and lets the user add a work item
 * through one of five volume calculator screens, open the needs screen, or export the budget as
 * CSV. onCreate takes projectId from the launching intent or the saved bundle, loads the project
 * row and wires the views. onPostCreate then calls loadDetails, which queries the work items and
 * their values from the database, rebuilds the list adapter and refreshes the summary header. Each
 * calculator is launched with its own request code, and a RESULT_OK return runs loadDetails again.
 * projectId is the shared key for every query, intent extra and export, and CSV export waits on
 * the storage permission flow that uses request code 17.
 */
package com.fenterix.irab.irabaspal.project.detail

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.DatabaseUtils
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.fenterix.irab.irabaspal.AutoResizeTextView
import com.fenterix.irab.irabaspal.KebutuhanActivity
import com.fenterix.irab.irabaspal.R
import com.fenterix.irab.irabaspal.RabDatabaseHelper
import com.fenterix.irab.irabaspal.project.ProjectItem
import com.fenterix.irab.irabaspal.volume.HitungLapen
import com.fenterix.irab.irabaspal.volume.HitungParit
import com.fenterix.irab.irabaspal.volume.HitungRumput
import com.fenterix.irab.irabaspal.volume.HitungSandsheet
import com.fenterix.irab.irabaspal.volume.HitungTelford

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Locale

class ProjectDetail : AppCompatActivity(), View.OnClickListener {

    /**
     * Rebuilt from scratch on every loadDetails call, so rows deleted or added elsewhere never
     * linger between reloads.
     */
    private var itemList: ArrayList<JobDetail> = ArrayList()
    /**
     * Holds the tb_proyek rows matching projectId; the id is the key, so only element 0 is ever
     * read.
     */
    private var projects: ArrayList<ProjectItem> = ArrayList()
    /**
     * Key for every query and extra in this screen; comes from the "id" intent extra or the saved
     * bundle and is written back in onSaveInstanceState.
     */
    private var projectId: String? = null
    private var recyclerView: RecyclerView? = null
    private lateinit var adapter: ProjectDetailAdapter
    private lateinit var bottomSheet: BottomSheetBehavior<View>
    private lateinit var sheetView: View

    private val logTag = "##########DETAIL"
    /**
     * Parallel to satuanUnits: the key at index i takes the unit at index i, for example
     * "LPB.telford" at index 2 maps to "m3".
     */
    private val pekerjaanKeys = arrayOf(
        "membersihkan.rumput"
        , "membersihkan.parit"
        , "LPB.telford"
        , "LAPEN.sawurpasir"
        , "SHEET.2cmjadi"
    )
    /**
     * Unit written to the CSV SATUAN column for the matching pekerjaanKeys entry; both arrays must
     * keep the same length and order.
     */
    private val satuanUnits = arrayOf(
        "m2"
        ,"m"
        , "m3"
        , "m2"
        , "m2"
    )

    private lateinit var kebutuhanButton: Button

    private lateinit var rumputButton: Button
    private lateinit var paritButton: Button
    private lateinit var telfordButton: Button
    private lateinit var lapenButton: Button
    private lateinit var sandsheetButton: Button

    private lateinit var titleText: TextView
    private lateinit var locationText: TextView
    private lateinit var budgetText: TextView

    private lateinit var mAdView: AdView
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_project_detail)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)



        // Test device ids must be set before ads are requested, so this configuration comes ahead
        // of both loadAd calls below.
        MobileAds.initialize(this)
        var configuration = RequestConfiguration.Builder().setTestDeviceIds(listOf("93E98E15471C9B7BB69EC92801A3A8B9")).build()
        MobileAds.setRequestConfiguration(configuration)

        //====================================================================================START
        //mAdView
        mAdView = findViewById(R.id.adViewprojectdetail)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        //mInterstitialAd
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.inter_adsid)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // Closing the interstitial is one of the two ways to reach the needs screen, and the next
        // ad is loaded so a later tap can show one again.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                startKebutuhanActivity(
                    this@ProjectDetail
                )

                //Load the next interstitial ad
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }
        }
        //==========================================================================================END

//Button
        rumputButton = findViewById(R.id.bsRumput)
        paritButton = findViewById(R.id.bsParit)
        telfordButton = findViewById(R.id.bsTelford)
        lapenButton = findViewById(R.id.bsLapen)
        sandsheetButton = findViewById(R.id.bsSandsheet)
        rumputButton.setOnClickListener(this)
        paritButton.setOnClickListener(this)
        telfordButton.setOnClickListener(this)
        lapenButton.setOnClickListener(this)
        sandsheetButton.setOnClickListener(this)

        // After a process restart the intent may be stale, so the saved bundle takes precedence
        // when present.
        projectId = if (savedInstanceState == null) {
            intent.getStringExtra("id")
        } else {
            savedInstanceState.getString("id")
        }
        Log.d(logTag, "onCreate: $projectId")
        val db = RabDatabaseHelper(this)
        // sqlLiteral quotes the id, so a null projectId becomes the quoted text 'null' and simply
        // matches no row.
        val sql = "select * from tb_proyek where idproyek=${sqlLiteral(projectId)}"
        projects = db.queryProjects(sql)
        db.close()

        //Summary View
        titleText = findViewById<AutoResizeTextView>(R.id.tvjudul)
        locationText = findViewById<AutoResizeTextView>(R.id.tvlokasi)
        budgetText = findViewById<AutoResizeTextView>(R.id.tvanggaran)
        kebutuhanButton = findViewById(R.id.bt_kebutuhan)
        //Button
        kebutuhanButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show()
                } else {
                    startKebutuhanActivity(
                        this@ProjectDetail
                    )
                }
            }
        })
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
        // Guarded because the query can find no row for the id; the title then stays as the layout
        // default.
        if (projects.size > 0) collapsingToolbarLayout.title = projects[0].title

        // The expanded title is hidden, so the project name appears only once the toolbar
        // collapses.
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT)
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.rgb(255, 255, 255))

        //Bottomsheet
        sheetView = findViewById(R.id.bottomsheet_pekerjaan)
        bottomSheet = BottomSheetBehavior.from(sheetView)
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED)

        val fab = findViewById<FloatingActionButton>(R.id.fab)
        // Toggles between the two states; any state other than expanded, including dragging or
        // settling, is treated as collapsed and opens the sheet.
        fab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED)
                } else {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED)
                }
            }
        })

        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        recyclerView = findViewById(R.id.recyclerdetail)

    }



    /**
     * Runs after onCreate and onRestoreInstanceState, so projectId and recyclerView are both set
     * before loadDetails queries and binds the list.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        loadDetails()
    }

    /**
     * Reads projects[0], so it relies on the onCreate query having found the project. The budget
     * is the sum over v_rab of coefficient times volume times unit price; an empty result counts
     * as 0.0. For example a sum of 1234567.5 shows as "Rp 1,234,567.50", because Locale.US fixes
     * comma grouping and two decimals.
     */
    fun updateSummary() {
        //Change summary
        titleText.text = projects[0].title
        locationText.text = projects[0].location
        val anggaran = StringBuilder()
        val db = RabDatabaseHelper(this)
        val sqlQuery = "select sum(koefisien * vol_rab * hargasatuan) as anggaran from v_rab where idproyek=${sqlLiteral(projects[0].id)}"
        val anggaranValue = db.queryFirstValue(sqlQuery)
        val dana = if (anggaranValue.isEmpty()) 0.0 else anggaranValue.toDouble()
        val danaText = String.format(Locale.US, "%,.2f", dana)
        anggaran.append("Rp $danaText")
        budgetText.text = if (anggaran.isEmpty()) "0" else "${anggaran.toString()}"
        db.close()
    }

    /**
     * Each button opens its calculator in "new" mode with a distinct request code (13, 14, 15, 16,
     * 18) that onActivityResult must list to trigger a reload; the sheet is collapsed so it is
     * closed when the user returns.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bsRumput -> {
                val intent = Intent(this, HitungRumput::class.java)
                intent.putExtra("idproyek", projectId)
                intent.putExtra("mode", "new")
                startActivityForResult(intent, 13)
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
            R.id.bsParit -> {
                val intent = Intent(this, HitungParit::class.java)
                intent.putExtra("idproyek", projectId)
                intent.putExtra("mode", "new")
                startActivityForResult(intent, 14)
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
            R.id.bsTelford -> {
                val intent = Intent(this, HitungTelford::class.java)
                intent.putExtra("idproyek", projectId)
                intent.putExtra("mode", "new")
                startActivityForResult(intent, 15)
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
            R.id.bsLapen -> {
                Log.d("######CLICK", "Klik bsKolom")
                val intent = Intent(this, HitungLapen::class.java)
                intent.putExtra("idproyek", projectId)
                intent.putExtra("mode", "new")
                startActivityForResult(intent, 16)
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
            R.id.bsSandsheet -> {
                val intent = Intent(this, HitungSandsheet::class.java)
                intent.putExtra("idproyek", projectId)
                intent.putExtra("mode", "new")
                startActivityForResult(intent, 18)
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

    /**
     * A touch-down outside the expanded sheet's on-screen rectangle collapses it. Raw coordinates
     * are used because getGlobalVisibleRect reports screen positions. The event is still passed
     * on, so the tap also reaches whatever view lies under it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //Cek apakah bottomsheet terbuka
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                val outRect = Rect()
                sheetView.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt()))
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Stores the id under the same "id" key onCreate and onRestoreInstanceState read back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("id", projectId)
        Log.d(logTag, "onSaveInstanceState: ${projectId!!}")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        projectId = savedInstanceState.getString("id")
        Log.d(logTag, "onRestoreInstanceState: ${projectId!!}")
    }

    /**
     * Only a RESULT_OK return from one of the five calculator request codes reloads the list;
     * cancelled returns and other codes leave the screen as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            Log.d(logTag, "onActivityResult: RESULT OK")
            when (requestCode) {
                13, 14, 15, 16, 18 -> loadDetails()
            }

        }
    }
    /**
     * For each tb_pekerjaan row of the project, runs a second query summing coefficient times
     * volume times unit price in v_rab for that idpekerjaan. It builds a JobDetail from the first
     * five columns plus that sum, which stays a raw string and may be empty when a job has no
     * v_rab rows. A new adapter is bound each time, and updateSummary runs last so the header
     * total matches the list.
     */
    private fun loadDetails() {
        Log.d(logTag, "readData: BEGIN")
        itemList = ArrayList()
        val db = RabDatabaseHelper(this)
        val sql = "select * from tb_pekerjaan where idproyek=${sqlLiteral(this.projectId)}"
        val cursor = db.getCursor(sql)!!
        Log.d(logTag, "readData: $cursor")


        while (cursor.moveToNext()) {
            //Get nilaiRAB
            val nilInSql =
                "select sum(koefisien * vol_rab * hargasatuan) as nilai from v_rab where idpekerjaan=${sqlLiteral(cursor.getString(
                    cursor.getColumnIndex("idpekerjaan")
                ))}"
            val nilRAB = db.queryFirstValue(nilInSql)
            Log.d(logTag, "readData: NILAI=$nilRAB")
            val jobDetail = JobDetail(
                cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                nilRAB
            )
            Log.d(logTag, "readData: ${cursor.getString(0).trim()}")
            Log.d(logTag, "readData Pekerjaan: ${cursor.getString(1)}")
            itemList.add(jobDetail)

        }
        cursor.close()
        db.close()

        recyclerView!!.layoutManager = LinearLayoutManager(this)

        val projectDetailAdapter: ProjectDetailAdapter = ProjectDetailAdapter(this, itemList)
        recyclerView!!.adapter = projectDetailAdapter
        this.adapter = projectDetailAdapter
        updateSummary()
    }

    /**
     * Turns any value into a quoted SQL string literal with embedded single quotes doubled, so
     * ab'c becomes 'ab''c'; null becomes the text null inside quotes.
     */
    private fun sqlLiteral(value: Any?): String {
        return DatabaseUtils.sqlEscapeString(value.toString())
    }

    /**
     * Setting RESULT_OK on every back navigation tells the launching screen to treat this visit as
     * a change, whether or not anything was edited.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Mirrors onBackPressed so the toolbar up arrow returns the same result.
     */
    override fun onSupportNavigateUp(): Boolean {
        Log.d(logTag, "onSupportNavigateUp: ")
        setResult(Activity.RESULT_OK)
        finish()
        return true
    }


    /**
     * Writes a CSV with CRLF line endings to an iRAB_export folder on external storage, named
     * after the project name and location, and overwrites any earlier file of that name. Rows come
     * from v_rab grouped by kode_sni and jenis, and a total row closes the table. Any IOException
     * while creating or writing the file ends in a failure toast instead of a snackbar.
     */
    private fun exportCsv() {
        val db = RabDatabaseHelper(this)
        val namaKegiatan = db.queryFirstValue("select proyek from tb_proyek where idproyek=${sqlLiteral(projectId)}")
        val namaLokasi = db.queryFirstValue("select lokasi from tb_proyek where idproyek=${sqlLiteral(projectId)}")
        Log.d("##########export", "writing to csv")
        val dir = File(Environment.getExternalStorageDirectory().toString()+"/iRAB_export")
        if(!dir.exists())
        {
            dir.mkdirs()
        }
        val file = File(dir,"irab_RAB_${namaKegiatan}_${namaLokasi}.csv")
        try
        {
            file.createNewFile()
            var fw = FileWriter(file,false)

            fw.write("RENCANA ANGGARAN BIAYA")
            fw.write("\r\n")
            fw.write("\r\n")
            fw.write("KEGIATAN/PROYEK : "+namaKegiatan)
            fw.write("\r\n")
            fw.write("LOKASI : "+namaLokasi)
            fw.write("\r\n")
            fw.write("\r\n")
            fw.write("NO,JENIS,ANALIS,VOL,SATUAN,HARGASATUAN PEKERJAAN,JUMLAH")
            fw.write("\r\n")
            // Per group this returns the summed volume, the unit price as the sum of coefficient
            // times price, and the amount as the sum of volume times coefficient times price;
            // columns 0 to 5 are read by index below, so the select order must stay fixed.
            val rabSql = "select jenis,kode_sni,sum(vol_rab) as vol,satuan,sum(koefisien*hargasatuan) as kesatuan, sum(vol_rab*koefisien*hargasatuan) as jumlah from v_rab where idproyek="+sqlLiteral(projectId)+" group by kode_sni,jenis order by idpekerjaan asc"

            val dbx = RabDatabaseHelper(this)
            val cursorx = dbx.getCursor(rabSql)!!
            var i = 1
            while (cursorx.moveToNext())
            {
                val volume = cursorx.getString(2)
                val hsat = cursorx.getString(4)
                val hpek = cursorx.getString(5)
                val vol = if(volume.isNotEmpty())volume.toDouble() else 0.0
                val hs = if(hsat.isNotEmpty())hsat.toDouble() else 0.0
                val hp = if(hpek.isNotEmpty())hpek.toDouble() else 0.0
                //Take satuan


                val jenis = cursorx.getString(1)
                val indexOfSatuan = pekerjaanKeys.indexOf(jenis)
                var setSatuan : String? = null
                // A value not found in pekerjaanKeys leaves setSatuan null, which the string
                // template writes as the text null.
                if(indexOfSatuan >= 0)
                {
                    setSatuan = satuanUnits[indexOfSatuan]
                }
                // Numbers are quoted because the Locale.US grouping commas would otherwise split a
                // field; for example a volume of 1234.5 is written as "1,234.50".
                fw.write("$i,${cursorx.getString(0)},${cursorx.getString(1)},\"${String.format(Locale.US, "%,.2f", vol)}\",$setSatuan,\"${String.format(Locale.US, "%,.2f", hs)}\",\"${String.format(Locale.US, "%,.2f", hp)}\"")
                fw.write("\r\n")

                i++
            }
            cursorx.close()

            val sqlSum = "select sum(vol_rab * koefisien * hargasatuan) from v_rab where idproyek=${sqlLiteral(projectId)}"

            val s = dbx.queryFirstValue(sqlSum)
            val jumlahPek = if(s.isNotEmpty()) s.toDouble() else 0.0
            // Five empty fields put TOTAL under the unit price column and the project total under
            // JUMLAH.
            fw.write(",,,,,TOTAL,\"${String.format(Locale.US, "%,.2f", jumlahPek)}\"")
            fw.write("\r\n")
            fw.write("\r\n")
            fw.write("\r\n")
            fw.write("File ini dibuat otomatis dengan Aplikasi iRAB Infrastruktur Desa" + "\r\n"+"https://play.google.com/store/apps/details?id=com.example.app")
            fw.flush()
            fw.close()
            // The snackbar stays until dismissed; its Share action asks whether to send the file
            // or open it.
            Snackbar.make(findViewById<CoordinatorLayout>(R.id.detaillayout),"CSV berhasil dibuat.\n Folder /InternalSDCard/iRab_Export/",Snackbar.LENGTH_INDEFINITE).setAction("Share", View.OnClickListener {
                view ->
                val builder = AlertDialog.Builder(this@ProjectDetail)
                builder.setTitle("CSV File")
                .setMessage("Buka file atau kirim ?")
                .setNegativeButton("Kirim",object : DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // The file is handed out as a content URI from FileProvider, so this
                        // authority string must match a provider declared for the app.
                        val uri = FileProvider.getUriForFile(this@ProjectDetail,"com.fenterix.irab.irabaspal.fileprovider",file)
                        val intent = ShareCompat.IntentBuilder.from(this@ProjectDetail)
                            .setStream(uri)
                            .setType("text/html")
                            .getIntent()
                            .setAction(Intent.ACTION_SEND)
                            .setDataAndType(uri,"text/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        startActivity(intent)
                    }
                })
                .setPositiveButton("Buka",object : DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        val uri = FileProvider.getUriForFile(this@ProjectDetail,"com.fenterix.irab.irabaspal.fileprovider",file)
                        // Same URI as the send branch, but ACTION_VIEW with a text/csv type so a
                        // viewer app is offered instead of a share target.
                        val intent = ShareCompat.IntentBuilder.from(this@ProjectDetail)
                            .setStream(uri)
                            .setType("text/html")
                            .getIntent()
                            .setAction(Intent.ACTION_VIEW)
                            .setDataAndType(uri,"text/csv")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        startActivity(intent)
                    }
                })
                    .show()
            }).show()

        }
        catch (e : IOException)
        {
            e.printStackTrace()
            Toast.makeText(this, "CSV gagal dibuat.", Toast.LENGTH_SHORT).show()
        }
    }



    /**
     * Only grantResults[0] is checked, and both request paths put WRITE_EXTERNAL_STORAGE first, so
     * that result alone decides whether the export runs.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if(requestCode == 17)
        {
            if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                exportCsv()
            }
            else{
                Toast.makeText(this,"Kamu tidak bisa menggunakan fitur ini karena tidak memberikan izin aplikasi, silahkan atur perizinan melalui pengaturan android",Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_rab_csv, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Export runs at once when write permission is already held. Otherwise a rationale dialog
     * whose OK button makes the request, or a direct request, leads to onRequestPermissionsResult
     * with code 17, which finishes the export. The home item goes through onBackPressed so it also
     * returns RESULT_OK.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId)
        {
            R.id.exrabcsv ->{
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                    //Belum diberi ijin
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle("Informasi")
                                .setMessage("Aplikasi membutuhkan izin ini agar dapat menyimpan file di Penyimpanan anda")
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setNeutralButton("OK",PermissionRequestListener(this))
                                .show()
                    }
                    else{
                        // The read-storage permission only exists from this API level, so the
                        // request is made only there; below it the branch does nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ActivityCompat.requestPermissions(this@ProjectDetail, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE), 17)
                        }
                    }
                }
                else{
                    exportCsv()
                }



            }
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    //Listener untuk permission di getExternalStorage
    private class PermissionRequestListener(private val detail : ProjectDetail) : DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int) {
            ActivityCompat.requestPermissions(detail, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 17)
        }
    }

    companion object {

        /**
         * Shared by the direct tap path and the interstitial close callback, so both pass the same
         * idproyek extra to the needs screen.
         */
        private fun startKebutuhanActivity(detail: ProjectDetail) {
            val intent = Intent(detail, KebutuhanActivity::class.java)
            intent.putExtra("idproyek", detail.projectId)
            detail.startActivity(intent)
        }
    }
}
