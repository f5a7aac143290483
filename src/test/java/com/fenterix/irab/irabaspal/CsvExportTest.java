/*
 * Robolectric tests of exporting a project's cost plan as CSV from ProjectDetail. Each test starts
 * from one project with two jobs and their tb_rab rows. The first test grants the storage
 * permission, checks the written file line by line and the total shown, then uses the snackbar
 * action to send or open the file by its content URI. The second checks that without the
 * permission it is requested with code 17 and that only a grant writes the file.
 */
package com.fenterix.irab.irabaspal;

import static com.fenterix.irab.irabaspal.Screens.db;
import static com.fenterix.irab.irabaspal.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.fenterix.irab.irabaspal.project.detail.ProjectDetail;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CsvExportTest {
    /**
     * The content URI of the exported file, with the spaces of the file name encoded as %20.
     */
    private static final String URI = "content://com.fenterix.irab.irabaspal.fileprovider/iRAB_export/irab_RAB_Jalan%20Desa_Dusun%20A.csv";
    private ProjectDetail detail;
    private File csv;

    @Before
    public void projectWithTwoJobs() {
        String id = Screens.project("Jalan Desa", "Dusun A");
        // Two jobs with volumes 75 and 100; the multi-row insert below gives each a tb_rab row
        // with the same volume.
        db().execSqlStatement("insert into tb_pekerjaan (idpekerjaan, jenis, idproyek, ukuran, volume) values (1, 'rumput', " + id + ", '', 75)");
        db().execSqlStatement("insert into tb_pekerjaan (idpekerjaan, jenis, idproyek, ukuran, volume) values (2, 'parit', " + id + ", '', 100)");
        db().execSqlStatement("insert into tb_rab values (1, 'membersihkan.rumput', 75), (2, 'membersihkan.parit', 100)");
        detail = ProjectDetailTest.open(id);
        // The export name is built from the project's name and location, so this is where the file
        // is expected.
        csv = new File(Environment.getExternalStorageDirectory(), "iRAB_export/irab_RAB_Jalan Desa_Dusun A.csv");
    }

    /**
     * Clicks a button on the latest dialog, lets its work run, then returns the intent the detail
     * screen started next.
     */
    private Intent answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void exportWritesTheCostPlanAndOffersToSendOrOpenIt() throws Exception {
        // Granting the permission first lets the menu click export at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(detail).clickMenuItem(R.id.exrabcsv);
        idle();

        // Lines are split on CRLF, so each entry is one CSV line without its line ending.
        List<String> lines = Arrays.asList(new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8).split("\r\n"));
        assertEquals(Arrays.asList("RENCANA ANGGARAN BIAYA", "", "KEGIATAN/PROYEK : Jalan Desa", "LOKASI : Dusun A", "",
                "NO,JENIS,ANALIS,VOL,SATUAN,HARGASATUAN PEKERJAAN,JUMLAH"), lines.subList(0, 6));
        List<String> groups = lines.subList(6, 10);
        for (String group : new String[]{
                "Pekerja,membersihkan.rumput,\"75.00\",m2,\"4,000.00\",\"300,000.00\"",
                "Mandor,membersihkan.rumput,\"75.00\",m2,\"600.00\",\"45,000.00\"",
                "Pekerja,membersihkan.parit,\"100.00\",m,\"10,000.00\",\"1,000,000.00\"",
                "Mandor,membersihkan.parit,\"100.00\",m,\"1,500.00\",\"150,000.00\""}) {
            assertTrue(group, groups.stream().anyMatch(line -> line.matches("[1-4]," + java.util.regex.Pattern.quote(group))));
        }
        // The total is 300,000 + 45,000 + 1,000,000 + 150,000 = 1,495,000, and the same sum
        // appears on the detail screen.
        assertEquals(",,,,,TOTAL,\"1,495,000.00\"", lines.get(10));
        assertEquals("Rp 1,495,000.00", ProjectDetailTest.text(detail, R.id.tvanggaran));

        View snackbar = detail.findViewById(com.google.android.material.R.id.snackbar_action);
        snackbar.performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Buka file atau kirim ?", shadowOf(dialog).getMessage().toString());
        // The negative answer sends the file and puts the URI both as the data and as
        // EXTRA_STREAM; the positive answer opens it as text/csv.
        Intent send = answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(URI), send.getData());
        assertEquals(Uri.parse(URI), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The same snackbar action is clicked again to bring the dialog back for the second
        // answer.
        snackbar.performClick();
        idle();
        Intent open = answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/csv", open.getType());
        assertEquals(Uri.parse(URI), open.getData());
    }

    @Test
    public void withoutThePermissionItIsAskedForAndOnlyAGrantExports() {
        // Without the permission the menu click only asks for it, with code 17, and writes
        // nothing.
        shadowOf(detail).clickMenuItem(R.id.exrabcsv);
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertEquals(17, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(csv.exists());

        // A denial shows a toast and still leaves no file; a grant given to the same callback then
        // writes it.
        detail.onRequestPermissionsResult(17, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Kamu tidak bisa menggunakan fitur ini"));
        assertFalse(csv.exists());

        detail.onRequestPermissionsResult(17, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(csv.exists());
    }
}
