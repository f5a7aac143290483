/*
 * Checks how RabDatabaseHelper answers failed and empty queries, and its project query, against
 * the database as shipped with no projects.
 */
package com.fenterix.irab.irabaspal;

import static com.fenterix.irab.irabaspal.Screens.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RabDatabaseHelperTest {

    @Test
    public void failedOrEmptyQueriesAnswerEmptyNullOrFalse() {
        // No rows, a sum over no rows and a failing query all read as the empty string instead of
        // throwing.
        assertEquals("", db().queryFirstValue("select proyek from tb_proyek"));
        assertEquals("", db().queryFirstValue("select sum(vol_rab) from v_rab"));
        assertEquals("", db().queryFirstValue("select nothing from nowhere"));
        assertNull(db().getCursor("select nothing from nowhere"));
        // A failed statement returns false; a valid delete returns true even when it removes no
        // row.
        assertFalse(db().execSqlStatement("insert into nowhere values (1)"));
        assertTrue(db().execSqlStatement("delete from tb_proyek"));
    }

    @Test
    public void queryProjectsListsEveryMatchingRow() {
        Screens.project("Jalan Desa", "Dusun A");
        Screens.project("Parit Desa", "Dusun B");
        // Each matching row becomes one entry.
        assertEquals(2, db().queryProjects("select * from tb_proyek").size());
    }
}
