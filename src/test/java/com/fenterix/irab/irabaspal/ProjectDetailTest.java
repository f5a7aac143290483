/*
 * Exercises ProjectDetail, the screen of one project, together with the five volume calculators it
 * starts for a result. Each test begins from one seeded project opened in detail. add and
 * emptyFieldIsRefused press a job button and complete the started calculator through
 * Screens.saveIn, which feeds the result back so the list and budget reload. assertJobs then
 * compares each row's size and cost with tb_rab. The traced costs give rates of 4,600 per m2 of
 * rumput, 11,500 per m of parit, 447,000 per m3 of telford, 118,800 per m2 of lapen and 46,250 per
 * m2 of sandsheet.
 */
package com.fenterix.irab.irabaspal;

import static com.fenterix.irab.irabaspal.Screens.db;
import static com.fenterix.irab.irabaspal.Screens.idle;
import static com.fenterix.irab.irabaspal.Screens.saveIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenterix.irab.irabaspal.project.detail.ProjectDetail;
import com.fenterix.irab.irabaspal.volume.HitungLapen;
import com.fenterix.irab.irabaspal.volume.HitungParit;
import com.fenterix.irab.irabaspal.volume.HitungRumput;
import com.fenterix.irab.irabaspal.volume.HitungSandsheet;
import com.fenterix.irab.irabaspal.volume.HitungTelford;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {
    private String projectId;
    private ProjectDetail detail;

    @Before
    public void openDetail() {
        projectId = Screens.project("Jalan Desa", "Dusun A");
        detail = open(projectId);
    }

    /**
     * KebutuhanTest uses this too; the project id goes as the string extra "id", the same extra
     * the project list sends.
     */
    static ProjectDetail open(String projectId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetail.class).putExtra("id", projectId);
        return Robolectric.buildActivity(ProjectDetail.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        return Screens.list(detail, R.id.recyclerdetail);
    }

    private String row(int position, int id) {
        return Screens.rowText(list(), position, id);
    }

    /**
     * The calculator must finish with RESULT_OK for the job to count as added.
     */
    private void add(int button, Class<? extends Activity> calculator, Object... fields) {
        detail.findViewById(button).performClick();
        Activity screen = saveIn(detail, calculator, fields);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** Saving with one field left empty, or holding no number, marks it "kosong" and writes nothing. */
    private void emptyFieldIsRefused(int button, Class<? extends Activity> calculator, int emptyField, Object... otherFields) {
        detail.findViewById(button).performClick();
        Activity screen = saveIn(detail, calculator, otherFields);
        assertEquals("kosong", Screens.error(screen, emptyField));
        assertFalse(screen.isFinishing());
        // This holds only while no job exists yet, which is why each test calls this check before
        // add.
        assertEquals("0", db().queryFirstValue("select count(*) from tb_pekerjaan"));
    }

    /**
     * Takes alternating size and cost texts, one pair per row in list order. An empty call checks
     * that no row and no tb_rab entry remain. The tb_rab count assumes one cost row per job.
     */
    private void assertJobs(String... sizesAndValues) {
        assertEquals(sizesAndValues.length / 2, list().getAdapter().getItemCount());
        for (int i = 0; i < sizesAndValues.length; i += 2) {
            assertEquals(sizesAndValues[i], row(i / 2, R.id.tVolume));
            assertEquals(sizesAndValues[i + 1], row(i / 2, R.id.tNilai));
        }
        assertEquals(String.valueOf(sizesAndValues.length / 2), db().queryFirstValue("select count(*) from tb_rab"));
    }

    @Test
    public void detailShowsTheSummaryAndOneRowPerJob() {
        // The row is inserted after @Before has already opened the screen, so the detail is
        // reopened below to load it.
        db().execSqlStatement("insert into tb_pekerjaan (idpekerjaan, jenis, idproyek, ukuran, volume) values (5, 'telford', " + projectId + ", 'P: 1 m', 2)");
        db().execSqlStatement("insert into tb_rab values (5, 'LPB.telford', 2)");
        detail = open(projectId);
        assertEquals("Jalan Desa", text(detail, R.id.tvjudul));
        assertEquals("Dusun A", text(detail, R.id.tvlokasi));
        // Two telford units at 447,000 each give 894,000, which equals the single row's cost.
        assertEquals("Rp 894,000.00", text(detail, R.id.tvanggaran));
        assertEquals("Lapis Pondasi Bawah : Telford", row(0, R.id.tJenis_pekerjaan));
        assertJobs("P: 1 m", "Rp 894,000.00");
    }

    @Test
    public void rumputJobsAreLengthTimesWidthTimesCount() {
        emptyFieldIsRefused(R.id.bsRumput, HitungRumput.class, R.id.eLebarrumput, R.id.ePanjangrumput, "10", R.id.eJumlahrumput, "3");
        // "." is typed as the width; text that parses as no number is refused the same way as an
        // empty field.
        emptyFieldIsRefused(R.id.bsRumput, HitungRumput.class, R.id.eLebarrumput, R.id.ePanjangrumput, "10", R.id.eLebarrumput, ".", R.id.eJumlahrumput, "3");
        add(R.id.bsRumput, HitungRumput.class, R.id.ePanjangrumput, "10", R.id.eLebarrumput, "2.5", R.id.eJumlahrumput, "3");
        // 10 x 2.5 x 3 = 75 m2 at 4,600 gives 345,000.
        assertEquals("Rp 345,000.00", text(detail, R.id.tvanggaran));
        add(R.id.bsRumput, HitungRumput.class, R.id.ePanjangrumput, "10", R.id.eLebarrumput, "1", R.id.eJumlahrumput, "1");
        assertJobs("P: 10 m x L: 2.5 m x Jumlah: 3 \nVolume= 75.00 m2", "Rp 345,000.00",
                "P: 10 m x L: 1 m x Jumlah: 1 \nVolume= 10.00 m2", "Rp 46,000.00");
        // The budget sums both rows: 345,000 + 46,000 = 391,000.
        assertEquals("Rp 391,000.00", text(detail, R.id.tvanggaran));
    }

    @Test
    public void paritJobsAreLengthTimesCount() {
        emptyFieldIsRefused(R.id.bsParit, HitungParit.class, R.id.eJumlahparit, R.id.ePanjangparit, "50");
        emptyFieldIsRefused(R.id.bsParit, HitungParit.class, R.id.eJumlahparit, R.id.ePanjangparit, "50", R.id.eJumlahparit, ".");
        add(R.id.bsParit, HitungParit.class, R.id.ePanjangparit, "50", R.id.eJumlahparit, "2");
        // 50 m x 2 = 100 m at 11,500 gives 1,150,000.
        assertJobs("P: 50 m x Jumlah: 2 \nVolume= 100.00 m", "Rp 1,150,000.00");
        assertEquals("Rp 1,150,000.00", text(detail, R.id.tvanggaran));
    }

    @Test
    public void telfordJobsAreLengthTimesWidthTimesHeightTimesCount() {
        emptyFieldIsRefused(R.id.bsTelford, HitungTelford.class, R.id.eTinggitelford,
                R.id.ePanjangtelford, "10", R.id.eLebartelford, "4", R.id.eJumlahtelford, "2");
        emptyFieldIsRefused(R.id.bsTelford, HitungTelford.class, R.id.eTinggitelford,
                R.id.ePanjangtelford, "10", R.id.eLebartelford, "4", R.id.eTinggitelford, ".", R.id.eJumlahtelford, "2");
        add(R.id.bsTelford, HitungTelford.class,
                R.id.ePanjangtelford, "10", R.id.eLebartelford, "4", R.id.eTinggitelford, "0.15", R.id.eJumlahtelford, "2");
        // 10 x 4 x 0.15 x 2 = 12 m3 at 447,000 gives 5,364,000.
        assertJobs("P: 10 m x L: 4 m x T: 0.15 m x Jumlah: 2 \nVolume= 12.00 m3", "Rp 5,364,000.00");
        assertEquals("Rp 5,364,000.00", text(detail, R.id.tvanggaran));
    }

    @Test
    public void lapenJobsAreLengthTimesWidthTimesCount() {
        emptyFieldIsRefused(R.id.bsLapen, HitungLapen.class, R.id.ePanjang, R.id.eLebar, "3.5", R.id.eJumlah, "2");
        emptyFieldIsRefused(R.id.bsLapen, HitungLapen.class, R.id.ePanjang, R.id.ePanjang, ".", R.id.eLebar, "3.5", R.id.eJumlah, "2");
        add(R.id.bsLapen, HitungLapen.class, R.id.ePanjang, "100", R.id.eLebar, "3.5", R.id.eJumlah, "2");
        // 100 x 3.5 x 2 = 700 m2 at 118,800 gives 83,160,000.
        assertJobs("P: 100 m x L: 3.5 m x Jumlah: 2 \nVolume= 700.00 m2", "Rp 83,160,000.00");
        assertEquals("Rp 83,160,000.00", text(detail, R.id.tvanggaran));
    }

    @Test
    public void sandsheetJobsAreLengthTimesWidthTimesCount() {
        emptyFieldIsRefused(R.id.bsSandsheet, HitungSandsheet.class, R.id.eJumlahsheet, R.id.ePanjangsheet, "10", R.id.eLebarsheet, "2.5");
        emptyFieldIsRefused(R.id.bsSandsheet, HitungSandsheet.class, R.id.eJumlahsheet, R.id.ePanjangsheet, "10", R.id.eLebarsheet, "2.5", R.id.eJumlahsheet, ".");
        add(R.id.bsSandsheet, HitungSandsheet.class, R.id.ePanjangsheet, "10", R.id.eLebarsheet, "2.5", R.id.eJumlahsheet, "3");
        // 10 x 2.5 x 3 = 75 m2 at 46,250 gives 3,468,750.
        assertJobs("P: 10 m x L: 2.5 m x Jumlah: 3 \nVolume= 75.00 m2", "Rp 3,468,750.00");
        assertEquals("Rp 3,468,750.00", text(detail, R.id.tvanggaran));
    }

    @Test
    public void editOpensTheCalculatorFilledAndSavesTheNewSize() {
        add(R.id.bsRumput, HitungRumput.class, R.id.ePanjangrumput, "10", R.id.eLebarrumput, "2.5", R.id.eJumlahrumput, "3");
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_edit).performClick();
        // The request is only peeked, so saveIn below can still take it as the next started
        // activity.
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        assertEquals("edit", request.getStringExtra("mode"));
        HitungRumput filled = Robolectric.buildActivity(HitungRumput.class, request).setup().get();
        // Prefilled values come back as decimals, so "10" returns as "10.0".
        assertEquals("10.0", ((TextInputLayout) filled.findViewById(R.id.ePanjangrumput)).getEditText().getText().toString());
        assertEquals("2.5", ((TextInputLayout) filled.findViewById(R.id.eLebarrumput)).getEditText().getText().toString());
        assertEquals("3.0", ((TextInputLayout) filled.findViewById(R.id.eJumlahrumput)).getEditText().getText().toString());

        // Only the length is retyped; width and count keep their prefilled text, which is why the
        // size reads "Jumlah: 3.0".
        saveIn(detail, HitungRumput.class, R.id.ePanjangrumput, "20");
        // There is still one row and one tb_rab entry, so editing replaces the job: 20 x 2.5 x 3 =
        // 150 m2 at 4,600 gives 690,000.
        assertJobs("P: 20 m x L: 2.5 m x Jumlah: 3.0 \nVolume= 150.00 m2", "Rp 690,000.00");
        assertEquals("Rp 690,000.00", text(detail, R.id.tvanggaran));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheJobAndItsCosts() {
        add(R.id.bsParit, HitungParit.class, R.id.ePanjangparit, "50", R.id.eJumlahparit, "2");
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_hapus).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hapus data ini?", shadowOf(dialog).getMessage().toString());
        // Cancelling leaves the job in place; idle runs any posted refresh before the count is
        // checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, list().getAdapter().getItemCount());

        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_hapus).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With no arguments this checks zero rows and zero tb_rab entries; the job table and the
        // budget are checked next.
        assertJobs();
        assertEquals("0", db().queryFirstValue("select count(*) from tb_pekerjaan"));
        assertEquals("Rp 0.00", text(detail, R.id.tvanggaran));
    }

    @Test
    public void summaryTextShrinksToFitItsWidth() {
        TextView title = detail.findViewById(R.id.tvjudul);
        float full = title.getTextSize();
        // Under Robolectric a text measures one pixel a character.
        title.layout(0, 0, 30, 100);
        title.setText("Peningkatan Jalan Lingkungan Dusun Sukamaju");
        assertTrue(title.getTextSize() < full);
        title.setText("Jalan");
        assertEquals(full, title.getTextSize(), 0f);
    }

    @Test
    public void backAndUpReturnOk() {
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        // Back must leave RESULT_OK, since that result is what makes the project list reload.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // A second screen is opened because the first is already finishing.
        ProjectDetail other = open(projectId);
        other.onSupportNavigateUp();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
    }
}
