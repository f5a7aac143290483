/*
 * Checks the item list that ProjectDetail opens, where each line gives one item's quantity and
 * unit summed over all jobs of a project, in name order. Jobs and their tb_rab rows are inserted
 * directly, each tb_rab row carrying the job id, an analysis key and the volume.
 */
package com.fenterix.irab.irabaspal;

import static com.fenterix.irab.irabaspal.Screens.db;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenterix.irab.irabaspal.project.detail.ProjectDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KebutuhanTest {

    /**
     * Presses the needs button and checks that the started intent targets KebutuhanActivity. It
     * then builds that activity from the same intent, so the activity sees the project, and
     * returns each list item's text.
     */
    private static List<String> needsFrom(ProjectDetail detail) {
        detail.findViewById(R.id.bt_kebutuhan).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(KebutuhanActivity.class.getName(), intent.getComponent().getClassName());
        KebutuhanActivity needs = Robolectric.buildActivity(KebutuhanActivity.class, intent).setup().get();
        ListAdapter adapter = ((ListView) needs.findViewById(R.id.listKebutuhan)).getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add(adapter.getItem(i).toString());
        }
        return lines;
    }

    @Test
    public void needsListSumsEachItemOverTheProjectsJobs() {
        String id = Screens.project("Jalan Desa", "Dusun A");
        String empty = Screens.project("Parit Utama", "Dusun B");
        db().execSqlStatement("insert into tb_pekerjaan (idpekerjaan, jenis, idproyek, ukuran, volume) values (1, 'rumput', " + id + ", '', 75)");
        db().execSqlStatement("insert into tb_pekerjaan (idpekerjaan, jenis, idproyek, ukuran, volume) values (2, 'telford', " + id + ", '', 2)");
        // Worked sums: 75 m2 of rumput gives Pekerja 75 x 0.04 = 3.00 and Mandor 0.30, and the two
        // telford units add Pekerja 1.20 and Mandor 0.12, hence 4.20 and 0.42.
        db().execSqlStatement("insert into tb_rab values (1, 'membersihkan.rumput', 75), (2, 'LPB.telford', 2)");

        assertEquals(Arrays.asList("Batu belah 15/20: 2.40 m3", "Mandor: 0.42 OH", "Pasir urug: 0.60 m3",
                "Pekerja: 4.20 OH", "Tukang batu: 0.40 OH"), needsFrom(ProjectDetailTest.open(id)));
        // A project with no jobs yields an empty list, not lines with zero quantities.
        assertEquals(Arrays.asList(), needsFrom(ProjectDetailTest.open(empty)));
    }
}
