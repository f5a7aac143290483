/*
 * Tests the project tab of MenuActivity: the list of projects with their budgets, adding through
 * ProjectAddActivity, refusing a project with no name, and the round trip to ProjectDetail.
 * Budgets come from jobs and tb_rab rows inserted straight into the database. Rows are read only
 * after Screens.list lays the list out, so its view holders are bound.
 */
package com.fenterix.irab.irabaspal;

import static com.fenterix.irab.irabaspal.Screens.idle;
import static com.fenterix.irab.irabaspal.Screens.saveIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.fenterix.irab.irabaspal.project.ProjectAddActivity;
import com.fenterix.irab.irabaspal.project.ProjectFragment;
import com.fenterix.irab.irabaspal.project.detail.ProjectDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {

    private static RecyclerView list(MenuActivity menu) {
        return Screens.list(menu, R.id.recyclerproject);
    }

    @Test
    public void firstOpenCopiesTheShippedDatabase() {
        // A fresh database already holds the eight shipped unit prices and no projects.
        assertEquals("8", Screens.db().queryFirstValue("select count(*) from tb_hargasatuan"));
        assertEquals("0", Screens.db().queryFirstValue("select count(*) from tb_proyek"));
    }

    @Test
    public void projectTabListsEveryProjectWithItsBudget() {
        Screens.project("Jalan Desa", "Dusun A");
        String id = Screens.project("Parit Utama", "Dusun B");
        RabDatabaseHelper db = Screens.db();
        // The job id 7 is reused as the tb_rab key, so this cost row belongs to this job.
        db.execSqlStatement("insert into tb_pekerjaan (idpekerjaan, jenis, idproyek, ukuran, volume) values (7, 'rumput', " + id + ", '', 100)");
        db.execSqlStatement("insert into tb_rab values (7, 'membersihkan.rumput', 100)");

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView list = list(menu);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Jalan Desa", Screens.rowText(list, 0, R.id.tJudul));
        // A project without jobs shows a zero budget rather than empty text.
        assertEquals("Rp 0.00", Screens.rowText(list, 0, R.id.tAnggaran));
        assertEquals("Dusun B", Screens.rowText(list, 1, R.id.tLokasi));
        // 100 m2 x (0.04 x 100,000 + 0.004 x 150,000)
        assertEquals("Rp 460,000.00", Screens.rowText(list, 1, R.id.tAnggaran));
    }

    @Test
    public void addingProjectsShowsEachInTheList() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Each add goes through the floating button, which starts ProjectAddActivity for a result
        // that saveIn hands back.
        menu.findViewById(R.id.floatingActionButton).performClick();
        Activity add = saveIn(menu, ProjectAddActivity.class, R.id.eJudul, "Jalan Desa", R.id.eLokasi, "Dusun A");
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        menu.findViewById(R.id.floatingActionButton).performClick();
        saveIn(menu, ProjectAddActivity.class, R.id.eJudul, "Parit Utama", R.id.eLokasi, "Dusun B");

        RecyclerView list = list(menu);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second project appears at position 1, and the list refreshed from the returned
        // result without the menu being rebuilt.
        assertEquals("Parit Utama", Screens.rowText(list, 1, R.id.tJudul));
        assertEquals("Dusun B", Screens.rowText(list, 1, R.id.tLokasi));
        assertEquals("2", Screens.db().queryFirstValue("select count(*) from tb_proyek"));
    }

    @Test
    public void savingWithoutANameShowsKosongAndSavesNothing() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.floatingActionButton).performClick();
        Activity add = saveIn(menu, ProjectAddActivity.class, R.id.eLokasi, "Dusun A");
        // The error sits on the title field; a location alone does not allow a save.
        assertEquals("kosong", Screens.error(add, R.id.eJudul));
        assertTrue(!add.isFinishing());
        assertEquals("0", Screens.db().queryFirstValue("select count(*) from tb_proyek"));
    }

    @Test
    public void tappingAProjectOpensItsDetailAndComingBackReloads() {
        String id = Screens.project("Jalan Desa", "Dusun A");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        list(menu).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a row starts ProjectDetail for a result, with request code 12 and the project id
        // as a string extra.
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(ProjectDetail.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(id, request.intent.getStringExtra("id"));
        assertEquals(12, request.requestCode);

        Object before = menu.getSupportFragmentManager().findFragmentById(R.id.content);
        // Returning RESULT_OK for that request must put a new ProjectFragment in the content area,
        // which is how the list reloads.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        Object after = menu.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(after instanceof ProjectFragment);
        assertNotSame(before, after);
    }
}
