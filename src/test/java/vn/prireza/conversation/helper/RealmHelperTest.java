/*
 * Checks RealmHelper's save, find, sorted find, delete and clear on HistoryRecordModel records
 * built from a path and a time. The first test shows that saving a record whose path already
 * exists replaces the stored one, that changing an object after saving it does not change the
 * stored copy, and that a missing key finds null. It also shows how sorting by time places a null
 * time. The second test deletes one record, clears one class, then clears everything.
 */
package vn.prireza.conversation.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import io.realm.Sort;
import org.junit.Before;
import org.junit.Test;

import vn.prireza.conversation.model.HistoryRecordModel;

public class RealmHelperTest {
    @Before
    public void start() {
        Realm.init(null);
    }

    private static HistoryRecordModel record(String path, String time) {
        HistoryRecordModel record = new HistoryRecordModel();
        record.setPath(path);
        record.setTime(time);
        return record;
    }

    /**
     * Joins the paths in list order so a whole ordering is checked as one string, such as "cba".
     */
    private static String paths(List<HistoryRecordModel> records) {
        StringBuilder paths = new StringBuilder();
        for (HistoryRecordModel record : records) {
            paths.append(record.getPath());
        }
        return paths.toString();
    }

    @Test
    public void saveReplacesByKeyAndFindsSorted() {
        RealmHelper.save(Arrays.asList(record("a", "2026-01-02"), record("b", "2026-01-01"), record("c", null)));
        HistoryRecordModel again = record("a", "2026-01-03");
        RealmHelper.save(again);
        again.setTime("changed after saving");

        // Three, not four: saving path "a" again replaced its record rather than adding one.
        assertEquals(3, RealmHelper.findAll(HistoryRecordModel.class).size());
        assertEquals("2026-01-03", RealmHelper.findFirst(HistoryRecordModel.class, "path", "a").getTime());
        assertNull(RealmHelper.findFirst(HistoryRecordModel.class, "path", "z"));
        // Ascending puts c (null time) first, then b (01-01), then a (01-03); descending reverses
        // this, so the null time comes last.
        assertEquals("cba", paths(RealmHelper.findAllSorted(HistoryRecordModel.class, "time", Sort.ASCENDING)));
        assertEquals("abc", paths(RealmHelper.findAllSorted(HistoryRecordModel.class, "time", Sort.DESCENDING)));
    }

    @Test
    public void deleteAndClear() {
        RealmHelper.save(Arrays.asList(record("a", "1"), record("b", "2")));
        RealmHelper.delete(RealmHelper.findFirst(HistoryRecordModel.class, "path", "a"));
        assertEquals("b", paths(RealmHelper.findAll(HistoryRecordModel.class)));

        RealmHelper.clear(HistoryRecordModel.class);
        assertEquals(0, RealmHelper.findAll(HistoryRecordModel.class).size());

        RealmHelper.save(record("c", "3"));
        RealmHelper.clear();
        // With every class cleared, findFirst with no field returns null.
        assertNull(RealmHelper.findFirst(HistoryRecordModel.class));
    }
}
